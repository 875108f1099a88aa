/*
 * Loads the timetable of the current training class as named groups of entries, turns each group
 * into a MenuItem holding TimetableEntry objects, and shows the first group's entries in an
 * XListView. onCreateView inflates the layout once and calls loadData, which sends a request only
 * when none is pending. onSuccess and enterOfflineMode store the outcome in items and in
 * clickRefreshView's tag, then post message 0 to TimetableHandler, which picks the visible views,
 * may call updateStatusView, and ends with updateRefreshTime. With more than one group the handler
 * shows popupAnchor, and showPopupWindow lists every group in a drop-down that
 * TimetablePopupDismissListener tears down.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos;
import evtenia.net.protocol.api.message.response.TimetableEntryProto;
import evtenia.net.protocol.api.message.response.TimetableResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.PopupMenuAdapter;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.TimetableAdapter;
import evtenia.net.mobile.chinamobile.model.list.MenuItem;
import evtenia.net.mobile.chinamobile.model.timetable.TimetableEntry;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class TimetableFragment extends BaseFragment {

    TextView popupTitle;
    RelativeLayout popupAnchor;
    RelativeLayout sortHeaderLayout;
    XListView listView;
    RelativeLayout clickRefreshView;
    RelativeLayout loadingLayout;
    private RelativeLayout rootView;
    ImageView timetableImage;
    private ListView popupListView;
    PopupWindow popupWindow;
    FrameLayout hideLayout;
    FrameLayout blackLayout;

    TimetableAdapter timetableAdapter;
    PopupMenuAdapter popupAdapter;

    /**
     * True from showPopupWindow until TimetablePopupDismissListener clears it.
     */
    boolean popupShowing;
    /**
     * One entry per timetable group, in server order. Index 0 is the group shown after each load
     * and the only one marked selected with 0.
     */
    List<MenuItem> items = new ArrayList<>();

    private Handler handler = new TimetableHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because initViews2 sets it on the list and
        // TimetableHandler fills it.
        timetableAdapter = new TimetableAdapter(getActivity());
    }

    /**
     * Marks the list as having no more data once the adapter holds at least itemCount rows, for
     * example 5 rows against an itemCount of 5. It then stamps the inherited lastUpdateTime and
     * shows it as the refresh time.
     */
    protected void updateRefreshTime() {
        listView.setNoMoreData(timetableAdapter.getCount() >= itemCount);
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A later onCreateView on the same instance reuses the inflated view after detaching it
        // from its old parent. This fragment does not retain its instance, so a recreated fragment
        // inflates and loads again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

        } else {
            rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_new_timetable_layout, container, false);
            initLoadingViews();
            initViews2();
            // The loading layout stays visible until TimetableHandler hides it.
            loadingLayout.setVisibility(View.VISIBLE);
            loadData();
        }
        return rootView;
    }

    /**
     * 显示popwindow
     */
    final void showPopupWindow() {

        // The dim and header overlays go up with the popup and come down in
        // TimetablePopupDismissListener.
        blackLayout.setVisibility(View.VISIBLE);
        hideLayout.setVisibility(View.VISIBLE);
        popupAnchor.setBackgroundResource(R.drawable.corner_main_color_selector_bg);
        LayoutInflater inflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.new_table_popupwindow_item_layout, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.new_table_pop_layout);
        LogUtils.logDebug("showPopupWindow:" + linearLayout.getWidth());
        popupListView = (ListView) view.findViewById(R.id.new_timetable_popupWindow_listView);
        // A new adapter over the shared items list is built each time the popup opens, so it lists
        // the groups of the latest load.
        popupAdapter = new PopupMenuAdapter(getActivity(), items);
        popupListView.setAdapter(popupAdapter);
        // More than 7 groups caps the height at 272 dp converted to pixels, so 8 groups scroll
        // inside a fixed box while 7 or fewer wrap their content. The width always matches the
        // anchor.
        if (items.size() > 7) {
            popupWindow = new PopupWindow(view, popupAnchor.getWidth(), DensityUtils.dipToPx(hostActivity, 272.0F));
        } else {
            popupWindow = new PopupWindow(view, popupAnchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Outside touch, focus and a background drawable together let a tap outside the popup, or
        // the back key, close it. Older platform versions dismiss on an outside touch only when a
        // background is set.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
        popupWindow.setFocusable(true);
        popupShowing = true;
        DisplayMetrics dm = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The popup drops below the anchor, raised by 5 pixels.
        popupWindow.showAsDropDown(popupAnchor, 0, -5);
        popupWindow.update();
        popupWindow.setOnDismissListener(new TimetablePopupDismissListener(this));

        popupListView.setOnItemClickListener(new PopupItemClickListener2(this));
    }

    /**
     * 初始化第一次加载、错误提示、加载过多的视图
     */
    private void initLoadingViews() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loadingView);
        clickRefreshView = (RelativeLayout) rootView.findViewById(R.id.clickRefreshView);
        clickRefreshView.setTag(-1);
        ImageView refreshImage = (ImageView) clickRefreshView.findViewById(R.id.refresh_hand_btn);
        clickRefreshView.setTag(R.id.refresh_hand_btn, refreshImage);
        TextView loadingText = (TextView) clickRefreshView.findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading, loadingText);
        clickRefreshView.setOnClickListener(new ExpandClickListener(this));
    }

    /**
     * The anchor starts hidden; TimetableHandler shows it only when more than one group arrives.
     * clickRefreshView also serves as the list's load-more view, and pull and load events go to
     * RefreshLoadListener.
     */
    private void initViews2() {
        sortHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.header_sort_layout);
        listView = (XListView) rootView.findViewById(R.id.new_timetable_listView);
        popupAnchor = (RelativeLayout) rootView.findViewById(R.id.popupWindow_layout);
        popupTitle = (TextView) rootView.findViewById(R.id.new_time_table_popWindow);
        timetableImage = (ImageView) rootView.findViewById(R.id.new_timetable_image);
        blackLayout = (FrameLayout) rootView.findViewById(R.id.new_table_black_layout);
        hideLayout = (FrameLayout) rootView.findViewById(R.id.header_hide_layout);
        popupAnchor.setVisibility(View.GONE);
        popupAnchor.setOnClickListener(new PopupToggleClickListener(this));
        listView.setClickRefreshEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.hideFooter();
        listView.setLoadMoreView(clickRefreshView, new ShowPanelClickListener(this));
        listView.setXListViewListener(new RefreshLoadListener(this));
        listView.setAdapter(timetableAdapter);
    }

    /**
     * 加载数据
     */
    final void loadData() {
        // Same in-flight guard as the course list: resumed is set here and cleared in onSuccess
        // and again in TimetableHandler.
        if (!resumed) {
            clickRefreshView.setVisibility(View.GONE);
            resumed = true;
            requestTimetable();
        }
    }

    /**
     * 获取课程数据
     */
    private void requestTimetable() {
        // The page index is fixed at 0, so every load asks for the first page of the class's
        // timetable.
        ReplyRequestProtos.ReplyRequest.Builder builder = ReplyRequestProtos.ReplyRequest.newBuilder();
        builder.setClassId(TrainClassDetailActivity.trainClassId);
        builder.setPageIndex(0);

        requestTask = new HttpRequest2(AppConfig.newTrainClassCallListUrl, null);//新培训班详情接口课程表
        requestTask.setBody(builder.build().toByteArray());
        requestTask.setCallback(this);
        requestTask.runAsync(getActivity());
    }

    @Override
    public void onSuccess(byte[] result) {
        // A null result changes nothing on screen and posts no message.
        resumed = false;
        if (result != null) {
            try {
                TimetableResponseProto.TimetableResponse response = TimetableResponseProto.TimetableResponse.parseFrom(result);
                evtenia.net.banner.proto.ResultProto.ResponseHeader header = response.getHeader();
                int code = header.getCode();
                ((TrainClassDetailActivity) getActivity()).onSessionError(header);
                // Cleared before the code check, so a non-success code leaves items empty.
                // TimetableHandler then takes its empty branch and sets tag 2 for the no-data
                // view.
                items.clear();//清空
                if (code == 1) {//正常
                    List<TimetableResponseProto.TimetableResponse.TimetableGroup> groupsList = response.getGroupsList();
                    for (int j = 0; j < groupsList.size(); j++) {
                        MenuItem menuItem = new MenuItem();
                        menuItem.setName(groupsList.get(j).getName());
                        menuItem.setDescription(groupsList.get(j).getDescription());
                        // Only the first group is marked selected, which matches the group
                        // TimetableHandler shows.
                        if (j == 0) {
                            menuItem.setSelected(0);
                        } else {
                            menuItem.setSelected(-1);
                        }
                        List<TimetableEntryProto.TimetableItem> timetableItems = groupsList.get(j).getEntriesList();
                        List<TimetableEntry> timetableEntries = new ArrayList<>();
                        // Entries are copied field by field from the response and keep the
                        // server's order.
                        for (int i = 0; i < timetableItems.size(); i++) {
                            TimetableEntry timetableEntry = new TimetableEntry();
                            timetableEntry.setTeacher(timetableItems.get(i).getTeacher());
                            timetableEntry.setDate(timetableItems.get(i).getDate());
                            timetableEntry.setPlace(timetableItems.get(i).getPlace());
                            timetableEntry.setId(timetableItems.get(i).getId());
                            timetableEntry.setStartDate(timetableItems.get(i).getStartDate());
                            timetableEntry.setCount(timetableItems.get(i).getCount());
                            timetableEntry.setTitle(timetableItems.get(i).getTitle());
                            timetableEntry.setTime(timetableItems.get(i).getTime());
                            timetableEntry.setStatus(timetableItems.get(i).getStatus());
                            timetableEntry.setOrder(timetableItems.get(i).getOrder());
                            timetableEntry.setAttachmentUrl(timetableItems.get(i).getAttachmentUrl());
                            timetableEntry.setAttachmentName(timetableItems.get(i).getAttachmentName());
                            timetableEntry.setWay(timetableItems.get(i).getWay());
                            timetableEntry.setDepartment(timetableItems.get(i).getDepartment());
                            timetableEntry.setJob(timetableItems.get(i).getJob());
                            timetableEntries.add(timetableEntry);
                        }

                        menuItem.setEntries(timetableEntries);
                        items.add(menuItem);
                    }
                    handler.sendEmptyMessage(0);//success
                } else {
                    pageCount = 1;
                    clickRefreshView.setTag(1);
                    handler.sendEmptyMessage(0);
                }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                pageCount = 1;
                clickRefreshView.setTag(1);
                handler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * items stays as it was, so the handler redraws the last loaded groups; the handler also
     * resets resumed.
     */
    @Override
    public void enterOfflineMode() {
        pageCount = 1;
        clickRefreshView.setTag(1);
        handler.sendEmptyMessage(0);
    }

    /**
     * Posts no message, so the loading layout and list stay as they were.
     */
    @Override
    public void onCancelled() {
        pageCount = 1;
    }

    /**
     * 根据页面状态更新提示UI
     */
    final void updateStatusView() {
        loadingLayout.setVisibility(View.INVISIBLE);
        switch ((Integer) clickRefreshView.getTag()) {
            case 0:
                if (clickRefreshView.getVisibility() == View.VISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    clickRefreshView.setVisibility(View.INVISIBLE);
                }
                clickRefreshView.setEnabled(true);
                break;
            case 1:
                if (clickRefreshView.getVisibility() == View.INVISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(true);
                }
                break;
            case 2:
                if (clickRefreshView.getVisibility() == View.INVISIBLE || clickRefreshView.getVisibility() == View.GONE) {
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(false);
                }
                break;
        }
    }

}
