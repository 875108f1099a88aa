/*
 * Contacts screen that sends one protobuf request and keeps the result in contactData and total.
 * onCreate builds the refresh and loading overlays, then the list header, then the list, and the
 * list setup starts the request, guarded by loadStarted. Every outcome of onSuccess posts message
 * 0 to the handler, as do onCancelled and enterOfflineMode. bindHeader, populateUnits,
 * updateRefreshState and updateListState are not called in this class; they read contactData,
 * total and the views built during onCreate.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.ContactResponseProto;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.contact.adapter.ContactSortAdapter;
import evtenia.net.mobile.chinamobile.model.contact.ContactData;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.model.course.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class ContactActivity extends BaseActivity
  implements View.OnClickListener, ResponseCallback
{
  ContactSortAdapter adapter;
  private LinearLayout backButton;
  ContactData contactData;
  private HttpRequest2 dataLoader;
  private LinearLayout groupLayout;
  private TextView headerItemName;
  private TextView headerName;
  private LinearLayout headerView;
  private ImageView headerImage;
  private ImageButton searchButton;
  private LinearLayout secondRow;
  private ImageView startImage;
  private LinearLayout unitLayout;
  /**
   * Item total from the last response with status 1; it stays 0 until one arrives.
   */
  private int total;
  RelativeLayout refreshView;
  RelativeLayout loadingView;
  XListView listView;
  private Handler handler = new ContactActivityHandler(this);
  /**
   * Nothing in this class resets this flag, so once it is set, startLoadOnce sends no further
   * request.
   */
  boolean loadStarted = false;
  Date refreshDate;
  private int[] itemIcons={R.drawable.contact_zb,R.drawable.contact_ydjt};

  /**
   * contactData must be set before this runs, or the first line throws NullPointerException. Each
   * call replaces the group row's click listener.
   */
  final void bindHeader()
  {
    this.headerItemName.setText(this.contactData.getName());
    this.headerName.setVisibility(View.GONE);
    this.headerImage.setBackgroundResource(R.drawable.contact_yd);
    groupLayout.setOnClickListener(new ContactDepartmentOpenListener(this) );
  }



  /**
   * Must run before initListView, which adds headerView to the list; taps on the second row come
   * back to onClick.
   */
  private void initHeaderViews()
  {
    this.headerView = ((LinearLayout)LayoutInflater.from(this).inflate(R.layout.contact_item_header_rl, null));
    this.groupLayout = ((LinearLayout)this.headerView.findViewById(R.id.contact_group_ly));
    this.unitLayout = ((LinearLayout)this.headerView.findViewById(R.id.contact_unit_ly));
    this.secondRow = ((LinearLayout)this.headerView.findViewById(R.id.contact_second_rl));
    this.headerName = ((TextView)this.headerView.findViewById(R.id.contact_item_header_name));
    this.headerImage = ((ImageView)this.headerView.findViewById(R.id.contact_item_header_img));
    this.headerItemName = ((TextView)this.headerView.findViewById(R.id.contact_item_name));
    this.startImage = ((ImageView)this.headerView.findViewById(R.id.contact_start_img));
    this.secondRow.setOnClickListener(this);
  }

  /**
   * Needs headerView, refreshView and loadingView, so initHeaderViews and initRefreshView must run
   * first. Pull refresh, pull load and click refresh are all disabled, so the list itself never
   * asks for data.
   */
  private void initListView()
  {
    this.backButton = ((LinearLayout)findViewById(R.id.goBack));
    this.searchButton = ((ImageButton)findViewById(R.id.search_btn));
    this.searchButton.setVisibility(View.GONE);
    this.backButton.setOnClickListener(this);
    this.searchButton.setOnClickListener(this);
    this.listView = ((XListView)findViewById(R.id.contact_listview));
    this.listView.setDivider(null);
    this.listView.addHeaderView(this.headerView);
    this.listView.setXListViewListener(new ContactActivityRefreshListener(this));
    this.listView.setOnScrollListener(new LiveTableScrollListener(listView));
    this.adapter = new ContactSortAdapter(this);
    this.listView.setAdapter(this.adapter);
    this.listView.setClickRefreshEnable(false);
    this.listView.setPullRefreshEnable(false);
    this.listView.setPullLoadEnable(false);
    this.listView.setLoadMoreView(this.refreshView, new ContactLoadingResetListener(this));
    this.listView.hideFooter();
    this.loadingView.setVisibility(View.VISIBLE);
    startLoadOnce();
  }

  /**
   * Rebuilds one row per unit. removeAllViews runs first so that repeated calls don't stack
   * duplicate rows. contactData and its unit list must be non-null.
   */
  final void populateUnits() {
    String unitname;
    unitLayout.removeAllViews();
    for(int i=0;i<contactData.getUnits().size();i++){
      AccountItem item=(AccountItem) contactData.getUnits().get(i);
      unitname=((AccountItem) contactData.getUnits().get(i)).getName();
      long unitId=((AccountItem) contactData.getUnits().get(i)).getId();
      View view = LayoutInflater.from(this)
          .inflate(R.layout.contact_item_layout, null);
      TextView itemNameView = (TextView) view
          .findViewById(R.id.contact_item_name);
      ImageView itemIconView = (ImageView) view
          .findViewById(R.id.contact_item_header_img);
      if(i==0){
        itemIconView.setImageResource(itemIcons[0] );
        // The cast needs the icon's background to be a GradientDrawable, or it throws
        // ClassCastException. With three units, row 0 gets itemIcons[0] on white, and rows 1 and 2
        // get itemIcons[1].
        GradientDrawable gradientDrawable = (GradientDrawable) itemIconView.getBackground();
        gradientDrawable.setColor(getResources().getColor(R.color.white));
      }else {
        itemIconView.setImageResource(itemIcons[1] );
      }

      itemNameView.setText(unitname);
      unitLayout.addView(view);
      view.setOnClickListener(new UnitOpenListener(this,unitname,unitId,item));
    }

  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    switch (view.getId())
    {
    case R.id.goBack:
      finish();
      break;
    case R.id.search_btn:
      Intent intent = new Intent();
      intent.setClass(this, ContactSearchActivity.class);
      startActivityForResult(intent, 1);
      break;
    case R.id.contact_second_rl:
      // An unselected row posts message 1 and becomes selected; a selected row posts message 0 and
      // becomes unselected.
      if (!secondRow.isSelected())
      {
        handler.sendEmptyMessage(1);

        setStarred(false);
      }
      else
      {
        handler.sendEmptyMessage(0);

        setStarred(true);
      }
      break;
    default:
      break;
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  /**
   * The argument is the row's state before the click: true clears the selection and shows
   * contact_start_user; false selects the row and shows contact_start_user_right.
   */
  private void setStarred(boolean isSelected){
    if (isSelected)
    {
      secondRow.setSelected(false);
      startImage.setImageResource(R.drawable.contact_start_user);
    }
    else
    {
      secondRow.setSelected(true);

      startImage.setImageResource(R.drawable.contact_start_user_right);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Runs for every request code and result, but sends a request only if loadStarted is false at
    // that moment.
    startLoadOnce();
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_layout);
    // Order matters: refreshView, loadingView and headerView must exist before initListView uses
    // them and starts the load.
    initRefreshView();
    initHeaderViews();
    initListView();
  }

  @Override
  public void enterOfflineMode()
  {
    handler.sendEmptyMessage(0);
  }

  @Override
  public void onCancelled()
  {
    this.handler.sendEmptyMessage(0);
  }

  @Override
  public void onSuccess(byte[] result){
    // A null body, a parse failure or a status other than 1 leaves contactData and total
    // unchanged. Only status 1 replaces them.
    if (result == null){
      LogUtils.logError("\u8bfe\u7a0b\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
      handler.sendEmptyMessage(0);
    }else {
      ContactResponseProto.ContactResponse resp=null;

      try {
        resp= ContactResponseProto.ContactResponse.parseFrom(result);
        // The header goes to onSessionError as soon as parsing succeeds, before its status is
        // checked.
        onSessionError(resp.getHeader());
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        LogUtils.logError("\u8bfe\u7a0b\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
        e.printStackTrace();
      }
      // resp is null here only when parseFrom threw, so that failure is logged twice.
      if (resp==null){
        LogUtils.logError("\u8bfe\u7a0b\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
        handler.sendEmptyMessage(0);
      }else if (resp.getHeader().getStatus() == 1){

        contactData = new ContactData();
        total = resp.getTotal();
        contactData.setId(resp.getId());
        contactData.setName(resp.getName());
        List<CourseProto2.CourseItem> listCourseItems = resp.getCourseItemsList();
        LogUtils.logError("total\uff1a"+total);

        List<AccountItem> listItems = new ArrayList<>();
        // Units are set only when course items exist; each becomes an AccountItem with its id,
        // name and code.
        if (listCourseItems != null && !listCourseItems.isEmpty()) {

          for (CourseProto2.CourseItem courseItem :listCourseItems) {
            AccountItem item = new AccountItem();
            item.setId(courseItem.getId());
            item.setName(courseItem.getName());
            item.setCode(courseItem.getCode());
            listItems.add(item);
          }
          contactData.setUnits(listItems);
        }
        List<ResetPwdParams.ResourceItem> listSubCourseItems = resp.getResourceItemsList();
        List<CourseInfo> listCourses = new ArrayList<>();
        if (listSubCourseItems != null && !listSubCourseItems.isEmpty()) {
          // Each resource item becomes a CourseInfo: its duration takes the item's id and its
          // course id takes the trimmed name, so " A1 " becomes "A1".
          for (ResetPwdParams.ResourceItem subCourseItem:listSubCourseItems) {
            CourseInfo info = new CourseInfo();
            info.setDuration(subCourseItem.getId());
            info.setCourseId((subCourseItem.getName()).trim());
            listCourses.add(info);

          }
          contactData.setCourses(listCourses);

        }
        handler.sendEmptyMessage(0);
      }else{
        handler.sendEmptyMessage(0);
      }
    }
  }

  /**
   * Sends a LiveRequest with no fields set; the reply arrives through this activity's
   * ResponseCallback methods.
   */
  private void requestData(){
    ApiMessages.LiveRequest.Builder liveRequestBuilder= ApiMessages.LiveRequest.newBuilder();
    dataLoader=new HttpRequest2(AppConfig.addressIndexUrl,null);
    dataLoader.setBody(liveRequestBuilder.build().toByteArray());
    dataLoader.setCallback(this);
    dataLoader.runAsync(this);

  }

  final void startLoadOnce(){
    if (!loadStarted) {
      refreshView.setVisibility(View.GONE);
      loadStarted = true;
      requestData();
    }
  }
  /**
   * Picks the overlay state from refreshView's Integer tag. 0 makes it invisible and enabled, 1
   * shows the error image and hint, and 2 shows the not-found image and text. Cases 1 and 2 change
   * nothing if it is already visible. The initial tag -1 matches no case, so only the loading
   * overlay is hidden.
   */
  final void updateRefreshState(){
    loadingView.setVisibility(View.INVISIBLE);
    switch ((Integer) refreshView.getTag()) {
      case 0:
        if (refreshView.getVisibility() == View.VISIBLE || refreshView.getVisibility() == View.GONE) {
          refreshView.setVisibility(View.INVISIBLE);
        }
        refreshView.setEnabled(true);
        break;
      case 1:
        if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
          ((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.error_hand);
          ((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
          refreshView.setVisibility(View.VISIBLE);
          refreshView.setEnabled(true);
        }
        break;
      case 2:
        if (refreshView.getVisibility() == View.INVISIBLE || refreshView.getVisibility() == View.GONE) {
          ((ImageView) refreshView.getTag(R.id.refresh_hand_btn)).setImageResource(R.drawable.not_found_serach_data_img);
          ((TextView) refreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
          refreshView.setVisibility(View.VISIBLE);
          refreshView.setEnabled(true);
        }
        break;
    }
  }

  final void updateListState(){

    // Reports no more data once the adapter count reaches total: 20 items with a total of 20
    // counts as complete, and so does any count while total is still 0.
    this.listView.setNoMoreData(this.adapter.getCount() >= total);
    this.refreshDate = new Date();
    this.listView.setRefreshTime(DateUtils.formatDate(this.refreshDate));
  }

  /**
   * Keeps the overlay's image and text views as keyed tags so that updateRefreshState can reach
   * them, and sets the state tag to -1, which selects no state.
   */
  private void initRefreshView() {
    this.refreshView = ((RelativeLayout) findViewById(R.id.clickRefreshView));
    this.refreshView.setTag(Integer.valueOf(-1));
    ImageView imageView = (ImageView) this.refreshView.findViewById(R.id.refresh_hand_btn);
    this.refreshView.setTag(R.id.refresh_hand_btn, imageView);
    TextView textView = (TextView) this.refreshView.findViewById(R.id.txt_loading);
    this.refreshView.setTag(R.id.txt_loading, textView);
    this.loadingView = ((RelativeLayout) findViewById(R.id.loadingView));
    this.loadingView.setVisibility(View.INVISIBLE);
  }
}
