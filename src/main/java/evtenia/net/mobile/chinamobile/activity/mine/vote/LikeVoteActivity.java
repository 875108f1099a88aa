/*
 * Shows one vote activity: it fetches the vote's categories and items, shows each category as a
 * tab over a list, and lets the user like items or search them by text. onCreate reads intent
 * extras and screen size, builds the views, and then calls loadVotes, which posts an async
 * protobuf request whose reply arrives in onSuccess. onSuccess fills the parallel lists categories
 * and votesByCategory and signals uiHandler, which is expected to build the tabs and show the
 * list. The refresh view's Integer tag, set from refreshState, carries the last load result to
 * updateLoadingState. The requesting flag is shared by loading and liking, so only one of them
 * starts at a time.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lidroid.xutils.BitmapUtils;
import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.protocol.api.message.request.LikeMessages;
import evtenia.net.banner.proto.SurveyItemProto;
import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.SearchTextWatcher;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteListAdapter;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.detail.LoginInfo;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * The activity is the click listener for both adapters' like buttons and the ResponseCallback for
 * the vote-detail request; the like request reports to a separate LikeVoteDataCallback.
 */
public class LikeVoteActivity extends BaseActivity implements evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteListAdapter.OnLikeClickListener,
evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteAdapter.OnLikeClickListener, ResponseCallback{


    /**
     * Message code sent to uiHandler once a parsed reply has at least one category; codes 2, 3 and
     * 6 are also sent for no search hits, search hits and a failed load.
     */
    private static final int RENDER_TITLE=0x01;
    Handler uiHandler=new LikeVoteHandler(this);
    com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack<ImageView> imageCallback=new LikeVoteImageLoadCallback(this);

    /**
     * Set by updateRefreshTime and shown as the list's refresh time.
     */
    Date lastRefreshDate;
    private TextView titleView;
    TextView likeCount;
    ImageView headImage,clearButton,searchButton;
    private LinearLayout headerView,goBackButton;
    RelativeLayout clickRefreshView,searchLayout,loadingView,likeLayout;

    XListView listView;
    EditText searchEdit;
    ListView searchList;
    BitmapUtils bitmapUtils;
    VoteListAdapter searchAdapter;

    //vote parameter
    long voteId;
    public int voteType;
    String votingTime;
    private int voteMode,voteScope,voteCycle;
    String endTime;
    int voteLimit;
    private String startTime;
    private String ruleText;
    private String categoryTitle;

    /**
     * Filled in onCreate from the default display before initViews runs, since the banner height
     * is computed from screenWidth.
     */
    protected int screenWidth,screenHeight;
    protected float density;
    /**
     * Load outcome: 1 for offline, 2 for a failed or empty reply. hideSearch copies it back into
     * the refresh view's tag.
     */
    private int refreshState;
    /**
     * Index of the selected tab. It is used both in categories and in votesByCategory, which
     * onSuccess fills in the same order.
     */
    int currentIndex;
    VoteAdapter likeVoteAdapter;
    LessonDetail currentVoteItem;
    InputMethodManager inputManager;

    HorizontalScrollView tabbarScroll;
    private LinearLayout contentContainer,tabbarContent;
    RadioGroup tabGroup,contentGroup;
    private String selectedTab;
    LinearLayout tabContainer;
    HorizontalScrollView scrollTabs;

    LinearLayout.LayoutParams headerLayoutParams=null;
    /**
     * Parallel to votesByCategory: entry i names the category whose items are held in
     * votesByCategory.get(i).
     */
    ArrayList<LoginInfo> categories = new ArrayList<LoginInfo>();
    ArrayList<ArrayList<LessonDetail>> votesByCategory=new ArrayList<>();
    private ArrayList<LessonDetail> allVotes,tempVotes;
    /**
     * availableVotesList collects items onSuccess treats as votable or already voted;
     * searchResults holds the current keyword matches and is what list positions refer to while
     * inSearch is true.
     */
    ArrayList<LessonDetail> searchResults=new ArrayList<>(),availableVotesList=new ArrayList<>();
    private List<LessonDetail> voteList;
    List<Integer> selectedIds=new ArrayList<>();
    ChapterInfo versionInfo;
    /**
     * requesting is set before a load or like request, so a second request is refused; inSearch
     * decides whether positions index searchResults or the current category.
     */
    boolean isLive,requesting=false,inSearch,hasSubmitted,hasEnded;

    private int totalCount=0;
    LessonDetail currentVote;
    String keyword;

    private LayoutInflater inflater;


    /**
     * Order matters: metrics and intent extras must be read before initViews, which uses
     * screenWidth and currentVoteItem, and initLoadingView must run before loadVotes, which
     * touches loadingView and clickRefreshView.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_demo_new_vote_layout);
        inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth=metrics.widthPixels;
        screenHeight=metrics.heightPixels;
        density=metrics.density;

        voteList = new ArrayList<LessonDetail>();
        allVotes=new ArrayList<LessonDetail>();

        // The item passed in must be present, because initViews and requestVotes both dereference
        // it.
        currentVoteItem = (LessonDetail) getIntent().getSerializableExtra("currentVote");
        voteId=getIntent().getLongExtra("voteId",0);
        isLive=getIntent().getBooleanExtra("islive",false);
        versionInfo=(ChapterInfo) getIntent().getSerializableExtra("ver");
        likeVoteAdapter=new VoteAdapter(this,this);
        inflater = LayoutInflater.from(getApplicationContext());

        initViews();
        initSearchViews();
        initLoadingView();
        loadVotes("");

        if (bitmapUtils==null){
            // Image cache directory under external storage; it is created only when no BitmapUtils
            // exists yet.
            bitmapUtils=new BitmapUtils(this,Environment.getExternalStorageDirectory()+"/ChinaMobileLearning/cache/");
        }
    }

    /**
     * Wires the search UI: typing toggles the clear button through SearchTextWatcher, the keyboard
     * action and clear button go to their listeners, and taps on a hit go to
     * LikeVoteItemClickListener2.
     */
    private void initSearchViews(){
        searchAdapter=new VoteListAdapter(this,this);
        searchList=(ListView)findViewById(R.id.vote_like_searchListView);
        searchList.setAdapter(searchAdapter);
        searchList.setOnItemClickListener(new LikeVoteItemClickListener2(this));
        searchButton=(ImageView)findViewById(R.id.subjectSearch_btn);
        searchLayout=(RelativeLayout) findViewById(R.id.search_et_rlayout);
        searchEdit=(EditText) findViewById(R.id.search_et);
        clearButton=(ImageView) findViewById(R.id.del_iview);
        searchEdit.addTextChangedListener(new SearchTextWatcher(clearButton));
        searchEdit.setOnEditorActionListener(new LikeVoteSearchActionListener(this));
        clearButton.setOnClickListener(new LikeVoteSearchClearListener(this));
    }

    /**
     * Gatekeeper for the detail request: returns at once while another request is running,
     * otherwise shows the spinner, hides the retry view and marks the activity busy before
     * sending.
     */
    void loadVotes(String key){
        if (requesting)return;
        loadingView.setVisibility(View.VISIBLE);
        clickRefreshView.setVisibility(View.GONE);
        requesting=true;
        requestVotes(key);
    }
    /**
     * The body is only the id of the vote item received in the intent, serialized as a
     * LiveRequest. The reply comes back through this activity's onSuccess, enterOfflineMode or
     * onCancelled.
     */
    private void requestVotes(String key){
        ApiMessages.LiveRequest.Builder builder= ApiMessages.LiveRequest.newBuilder();
        builder.setId(currentVoteItem.getId());
        HttpRequest2 request=new HttpRequest2(AppConfig.voteDetailUrl,null);
        request.setBody(builder.build().toByteArray());
        request.setCallback(this);
        request.runAsync(this);
    }

    /**
     * Marks the list as having no more data once the adapter holds at least totalCount rows, then
     * stamps the current time as the refresh time.
     */
    final void updateRefreshTime(){
        listView.setNoMoreData(likeVoteAdapter.getCount()>=totalCount);
        lastRefreshDate=new Date();
        listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
    }

    /**
     * Builds the list with a header made of the banner image and a tab bar, plus a second tab
     * group in the activity layout. All pull, click and load-more refreshing is disabled, so
     * reloads come only from explicit loadVotes calls.
     */
    private void initViews(){
        titleView=(TextView)findViewById(R.id.vote_title);
        titleView.setText(currentVoteItem.getFileType());
        likeCount=(TextView)findViewById(R.id.vote_like_count);
        listView=(XListView)findViewById(R.id.demo_listView);

        listView.setXListViewListener(new LikeVoteRefreshListener(this));
        listView.setOnScrollListener(new LikeVoteScrollListener(this));
        headerView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.like_vote_header_new_layout,null);
        headImage=(ImageView)headerView.findViewById(R.id.vote_head_image);

        tabbarScroll = (HorizontalScrollView) headerView.findViewById(R.id.hs_activity_tabbar);
        tabbarContent = (LinearLayout) headerView.findViewById(R.id.ll_activity_tabbar_content);

        // The tab buttons are added later by addTabs; this group only gives them a horizontal
        // container inside the header's scroll view.
        tabGroup = new RadioGroup(LikeVoteActivity.this);
        tabGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        tabGroup.setOrientation(LinearLayout.HORIZONTAL);
        tabbarContent.addView(tabGroup);

        tabContainer=(LinearLayout) findViewById(R.id.activity_new_vote_tab);
        scrollTabs = (HorizontalScrollView) findViewById(R.id.activity_new_vote_scroll);
        contentContainer=(LinearLayout) findViewById(R.id.activity_new_vote_content);
        contentGroup = new RadioGroup(LikeVoteActivity.this);
        contentGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentGroup.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(contentGroup);
        // Banner keeps a 64:27 width-to-height ratio across the full screen width; for a 1080 px
        // wide screen the height is 1080*27/64 = 455 px after integer division.
        headerLayoutParams=new LinearLayout.LayoutParams(screenWidth,screenWidth*27/64);
        headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        headImage.setLayoutParams(headerLayoutParams);
        headImage.setBackgroundResource(R.drawable.ibanner);

        listView.addHeaderView(headerView);
        listView.setAdapter(likeVoteAdapter);
        listView.setClickRefreshEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.hideFooter();
        listView.setLoadMoreView(clickRefreshView,new LikeVoteCancelSearchListener(this));
        listView.setOnItemClickListener(new LikeVoteItemClickListener(this));

        goBackButton=(LinearLayout) findViewById(R.id.goBack);
        goBackButton.setOnClickListener(new LikeVoteBackListener(this));

        likeLayout=(RelativeLayout) findViewById(R.id.vote_like_layout);
        likeLayout.setOnClickListener(new LikeVoteSubmitListener(this));
    }

    /**
     * Handles only the first back-key press: it is consumed in every branch, and held or repeated
     * presses and all other keys go to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean tmp;
        if (event.getKeyCode()== KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN&&event.getRepeatCount()==0){
            // While a request is in flight, back in search mode is swallowed and nothing changes,
            // so the search results stay on screen until the reply arrives.
            if (inSearch){
                if (!requesting){
                    listView.setVisibility(View.VISIBLE);
                    hideSearch();
                }
            } else {
                // When entered from a live context, back opens MainActivity with the version info
                // instead of finishing this activity.
                if (isLive) {
                    Intent intent = new Intent();
                    intent.setClass(LikeVoteActivity.this, MainActivity.class);
                    intent.putExtra("ver",versionInfo);
                    startActivity(intent);
                }else{
                    finish();
                }
            }
            tmp=true;
        }else{
            tmp=super.dispatchKeyEvent(event);
        }
        return tmp;
    }

    /**
     * Leaves search mode: hides the search UI, clears any typed text, drops focus and the
     * keyboard, and shows the like bar again.
     */
    protected void hideSearch(){
        searchEdit.setVisibility(View.INVISIBLE);
        searchLayout.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
        searchList.setVisibility(View.GONE);
        clickRefreshView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(searchEdit.getText().toString())){
            searchEdit.setText("");
            clearButton.setVisibility(View.INVISIBLE);
        }
        if (searchEdit.isFocusable()){
            searchEdit.setFocusable(false);
        }
        inputManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        inSearch =false;
        likeLayout.setVisibility(View.VISIBLE);
        // Search may have set the tag to 2 for no hits; restoring refreshState makes the next
        // updateLoadingState reflect the list load instead of the search.
        clickRefreshView.setTag(refreshState);
    }

    /**
     * Returns how far the first visible row is scrolled above the list's top edge, e.g. a child at
     * top -120 gives 120. This is only the offset within that row, not the total list scroll, and
     * it is 0 when the list has no children.
     */
    public int getScrollY(){
        View view=listView.getChildAt(0);
        if (view!=null){
            return -view.getTop();
        }
        return 0;
    }

    /**
     * Tag -1 matches no case in updateLoadingState, so before the first reply that method only
     * hides the spinner. The image and text views are cached under keyed tags so they can be
     * changed without another lookup.
     */
    private void initLoadingView(){
        clickRefreshView=(RelativeLayout) findViewById(R.id.clickRefreshView);
        clickRefreshView.setTag(-1);
        ImageView imageView=(ImageView)clickRefreshView.findViewById(R.id.refresh_hand_btn);
        clickRefreshView.setTag(R.id.refresh_hand_btn,imageView);
        TextView textView=(TextView)clickRefreshView.findViewById(R.id.txt_loading);
        clickRefreshView.setTag(R.id.txt_loading,textView);
        loadingView=(RelativeLayout)findViewById(R.id.loadingView);
        loadingView.setVisibility(View.INVISIBLE);
        clickRefreshView.setOnClickListener(new LikeVoteLoadListener(this));
    }

    /**
     * Called with the reply body. A null body, a body that fails to parse, a header code other
     * than 1, and a reply with no categories all take the same path: refreshState and the tag
     * become 2 and message 6 is sent.
     */
    @Override
    public void onSuccess(byte[] bytes) {
        if (bytes==null){
            LogUtils.logError("读取失败！！！");
            refreshState=2;
            clickRefreshView.setTag(2);
            uiHandler.sendEmptyMessage(6);
        }else {
            VoteResponseProto.VoteResponseMessage voteMessages = null;
            try {
                voteMessages = VoteResponseProto.VoteResponseMessage.parseFrom(bytes);
                // The parsed header is passed to onSessionError before its code is checked.
                onSessionError(voteMessages.getHeader());
            }catch (com.google.protobuf.InvalidProtocolBufferException e) {
                e.printStackTrace();
                LogUtils.logError("读取失败！！！");
            }
            if (voteMessages==null){
                LogUtils.logError("读取失败！！！");
                refreshState=2;
                clickRefreshView.setTag(2);
                uiHandler.sendEmptyMessage(6);
            }else if (voteMessages.getHeader().getCode()==1){
                // The lists are cleared before refilling so a reload does not append to the
                // previous data.
                categories.clear();
                votesByCategory.clear();
                availableVotesList.clear();
                voteType=voteMessages.getVoteType();
                votingTime=voteMessages.getVotingTime();
                LogUtils.logInfo("投票的时间："+votingTime);
                voteMode=voteMessages.getVoteMode();
                voteScope=voteMessages.getVoteScope();
                voteCycle=voteMessages.getVoteCycle();
                endTime=voteMessages.getEndTime();
                voteLimit=voteMessages.getVoteLimit();
                startTime=voteMessages.getStartTime();
                ruleText=voteMessages.getRuleText();
                categoryTitle=voteMessages.getCategoryTitle();
                // Builds one LoginInfo per category and one list of items per category in the same
                // order, so index i in categories matches index i in votesByCategory.
                for (VoteResponseProto.VoteResponseMessage.VoteCategoryMessage message:voteMessages.getCategoryList()){
                    LoginInfo info = new LoginInfo();
                    info.setCode(message.getCode());
                    info.setName(message.getName());
                    categories.add(info);
                    tempVotes=new ArrayList<>();
                    for (SurveyItemProto.SurveyItemMessage subMessage:message.getItemList()){
                        LessonDetail subInfo=new LessonDetail();
                        subInfo.setId(subMessage.getId());
                        subInfo.setCategoryId(message.getCode());
                        LogUtils.logDebug("voteId:"+subMessage.getId());
                        subInfo.setFileType(subMessage.getFileType());
                        subInfo.setDepartment(subMessage.getDepartment());
                        subInfo.setCover(subMessage.getCover());
                        subInfo.setUrl(subMessage.getUrl());
                        subInfo.setSubtitle(subMessage.getSubtitle());
                        subInfo.setTitle(subMessage.getTitle());
                        subInfo.setTeacher(subMessage.getTeacher());
                        subInfo.setFinished(subMessage.getFinished());
                        subInfo.setSummary(subMessage.getSummary());
                        subInfo.setCreateTime(subMessage.getCreateTime());
                        subInfo.setLocation(subMessage.getLocation());
                        subInfo.setDuration(subMessage.getDuration());
                        LogUtils.logDebug("categoryVoteList:"+subMessage.getDuration());
                        subInfo.setSortOrder(subMessage.getSortOrder());
                        tempVotes.add(subInfo);
                        // sortOrder 1 items are always collected; sortOrder 2 items only when
                        // voted, which also sets hasSubmitted; sortOrder 3 sets hasEnded for any
                        // such item and collects it only when voted.
                        if (subInfo.getSortOrder()==1){
                            availableVotesList.add(subInfo);
                        }else if (subInfo.getSortOrder()==2&&subInfo.isVoted()){
                            hasSubmitted=true;
                            availableVotesList.add(subInfo);
                        }else if (subInfo.getSortOrder()==3){
                            hasEnded=true;
                            if (subInfo.isVoted()){
                                availableVotesList.add(subInfo);
                            }
                        }
                    }
                    votesByCategory.add(tempVotes);
                }//end for
                if(categories.size() > 0){
                    uiHandler.sendEmptyMessage(RENDER_TITLE);
                } else {
                    refreshState=2;
                    clickRefreshView.setTag(2);
                    uiHandler.sendEmptyMessage(6);
                }
            } else {
                refreshState=2;
                clickRefreshView.setTag(2);
                uiHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Offline mode is state 1, which updateLoadingState shows as a tappable error hint instead of
     * the disabled not-found hint.
     */
    @Override
    public void enterOfflineMode() {
        refreshState=1;
        clickRefreshView.setTag(1);
        uiHandler.sendEmptyMessage(6);
    }

    @Override
    public void onCancelled() {

    }

    /**
     * Reads the tag as an Integer: 0 hides the retry view, 1 shows the error hint and keeps it
     * clickable, and 2 shows the not-found hint and disables clicks.
     */
    final void updateLoadingState(){
        loadingView.setVisibility(View.GONE);
        switch ((Integer)clickRefreshView.getTag()){
            case 1:
                // The error hint is shown only when the view is GONE; an INVISIBLE view stays as
                // it is.
                if(clickRefreshView.getVisibility() == View.GONE) {
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.error_hand);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.error_hand_hint);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(true);
                }
                break;
            case 0:
                // Visible or gone both end up GONE, while an INVISIBLE view keeps its state; in
                // every case clicks are re-enabled.
                if (clickRefreshView.getVisibility()==View.VISIBLE||clickRefreshView.getVisibility()==View.GONE){
                    clickRefreshView.setVisibility(View.GONE);
                }
                clickRefreshView.setEnabled(true);
                break;
            case 2:
                // Skipped when the view is already VISIBLE, so an error hint already on screen is
                // not replaced by the not-found hint.
                if(clickRefreshView.getVisibility()==View.INVISIBLE||clickRefreshView.getVisibility()==View.GONE){
                    ((ImageView) clickRefreshView.getTag(R.id.refresh_hand_btn)).setBackgroundResource(R.drawable.not_found_serach_data_img);
                    ((TextView) clickRefreshView.getTag(R.id.txt_loading)).setText(R.string.not_found_search_data);
                    clickRefreshView.setVisibility(View.VISIBLE);
                    clickRefreshView.setEnabled(false);
                }
                break;
        }
    }

    /**
     * position refers to searchResults while searching, otherwise to the selected category's list.
     * sortOrder 2 or 3 only shows a toast; any other value starts a like request.
     */
    @Override
    public void onLikeClick(int position,View view) {
        LessonDetail currentLesson;
        if (inSearch){
            currentLesson=searchResults.get(position);
        }else{
            currentLesson=votesByCategory.get(currentIndex).get(position);
        }

        int tmp = currentLesson.getSortOrder();
        if (tmp==2){
            ToastHelper.showToast("您已参与过此活动!");
        }else if (tmp==3){
            ToastHelper.showToast("活动已结束!");
        }else {
            showLoadingDialog(R.string.course_loading_wait);
            startVoteSubmit(position,view);
        }

    }

    /**
     * Shares the requesting flag with loadVotes, so a like cannot start while a load or another
     * like is running.
     */
    private void startVoteSubmit(int position,View view) {
        if (requesting)return;
        requesting=true;
        submitVote(position,view);
    }

    /**
     * Resolves the item again from inSearch and currentIndex, so these must not change between the
     * click and this call. The like flag is 1 only for sortOrder 0; for example, an item with
     * sortOrder 1 is sent with flag 0.
     */
    private void submitVote(int position,View view) {
        LikeMessages.LikeRequest.Builder builder=LikeMessages.LikeRequest.newBuilder();
        LessonDetail currentVote;
        if (inSearch){
            currentVote=searchResults.get(position);
        }else{
            currentVote=votesByCategory.get(currentIndex).get(position);
        }
        builder.setVoteId(voteId);
        builder.setItemId(currentVote.getId());
        builder.setCategoryId(currentVote.getCategoryId());
        builder.setOptionType(currentVote.getOptionType());
        builder.setFileType(currentVote.getFileType());
        builder.setSubtitle(currentVote.getSubtitle());
        builder.setTitle(currentVote.getTitle());
        if (currentVote.getSortOrder()==0){
            builder.setLikeFlag(1L);
        }else {
            builder.setLikeFlag(0L);
        }
        HttpRequest2 request=new HttpRequest2(AppConfig.doLikeUrl,null);
        request.setBody(builder.build().toByteArray());
        // The reply goes to LikeVoteDataCallback with the row position, not to this activity's
        // onSuccess.
        request.setCallback(new LikeVoteDataCallback(this, position));
        request.runAsync(this);
    }


    /**
     * Adds one button for each of the first length categories, so length must not exceed
     * categories.size().
     */
    void addTabs(int length,RadioGroup radioGroup){
        for ( int i = 0; i < length; i++) {
            String name = categories.get(i).getName();
            RadioButton radioButton = new RadioButton(this);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setBackgroundResource(R.drawable.radiobtn_selector);
            ColorStateList colorStateList = this.getResources().getColorStateList(R.color.radiobtn_text_color);
            radioButton.setTextColor(colorStateList);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 17));
            radioButton.setText(name);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
            // Padding is in raw pixels, not dp, so it looks narrower on denser screens.
            radioButton.setPadding(25, 0, 25, 0);
            // The tag is the same String object as the category name; TabCheckListener finds the
            // category by comparing references, so it must not be replaced by an equal copy.
            radioButton.setTag(name);
            radioGroup.addView(radioButton);
        }
    }


    /**
     * Result 990 for request 1 updates hasSubmitted and reloads when isChanged is set; result 888
     * for request 2 reloads when isChanged is set, and both of its branches behave the same. Each
     * reload hides the list, like bar and search list first.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == 990) {
            boolean isChanged = data.getBooleanExtra("isChanged", false);
            hasSubmitted = data.getBooleanExtra("isSubmit", hasSubmitted);
            if (isChanged) {
                listView.setVisibility(View.GONE);
                likeLayout.setVisibility(View.GONE);
                searchList.setVisibility(View.GONE);
                loadVotes("");
            }
        } else if(requestCode==2&&resultCode==888){
            boolean isLiked=data.getBooleanExtra("isChanged",false);
            if (isLiked){
                if (inSearch){
                    listView.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    loadVotes("");
                }else{
                    listView.setVisibility(View.GONE);
                    likeLayout.setVisibility(View.GONE);
                    searchList.setVisibility(View.GONE);
                    loadVotes("");
                }
            }
        }

    }
    /**
     * Searches every category for items whose file type, subtitle or title contains keyword.
     * keyword must be non-null, since String.contains throws on null; an empty keyword matches
     * every item.
     */
    final void refreshSearchResults(){
        searchResults.clear();
        if (!votesByCategory.isEmpty()){
            for (ArrayList<LessonDetail> votes:votesByCategory){
                for (LessonDetail vote:votes){
                    String fileType=vote.getFileType();
                    String title=vote.getSubtitle();
                    String category=vote.getTitle();
                    if (fileType.contains(keyword)||title.contains(keyword)||category.contains(keyword)){
                        searchResults.add(vote);
                    }
                }
            }
        }
        // No hits set the tag to 2 for the not-found hint but leave refreshState alone, so
        // hideSearch can restore the list's own state later.
        if(searchResults.isEmpty()){
            clickRefreshView.setTag(2);
            uiHandler.sendEmptyMessage(2);
        }else{
            uiHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Keeps two tab groups in step: selecting a tab scrolls its bar, shows that category's items
     * and checks the button at the same index in linkedGroup.
     */
    class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
        private HorizontalScrollView scrollView;
        private HorizontalScrollView otherScrollView;
        private RadioGroup radioGroup;
        private RadioGroup linkedGroup;

        public TabCheckListener(HorizontalScrollView scrollView, HorizontalScrollView otherScrollView,
                RadioGroup radioGroup, RadioGroup linkedGroup) {
            this.scrollView = scrollView;
            this.otherScrollView = otherScrollView;
            this.radioGroup = radioGroup;
            this.linkedGroup = linkedGroup;
        }

        /**
         * Runs on every check change in the group it is attached to.
         */
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int checkedRadioButtonId = group.getCheckedRadioButtonId();
            // The button is looked up by the id RadioGroup gives its child views, since addTabs
            // sets none.
            RadioButton button = (RadioButton) LikeVoteActivity.this.findViewById(checkedRadioButtonId);
            selectedTab = (String) button.getTag();
            float left = button.getLeft();
            // Scrolls so the chosen tab sits about 140 dp from the left edge; for example, a
            // button at left 600 px on a density-3 screen gives 600 - 420 = 180. smoothScrollTo
            // clamps a negative target to 0.
            int offset = DensityUtils.dp2px(LikeVoteActivity.this, 140.0F);
            scrollView.smoothScrollTo((int) left - offset, 0);
            // Matching by name reference selects the category with the same index as the tab,
            // provided both groups were built from categories in its current order.
            for (int i = 0; i < categories.size(); i++) {
                // the tab tag is the same String instance as the category name
                if (categories.get(i).getName() == selectedTab) {
                    // The adapter gets the vote settings before its items, and a later onLikeClick
                    // uses this index.
                    currentIndex = i;
                    likeVoteAdapter.setVoteInfo(voteType, votingTime, voteId);
                    likeVoteAdapter.setVotes(votesByCategory.get(i));
                    ((RadioButton) linkedGroup.getChildAt(i)).setChecked(true);
                }
            }
        }
    }
}
