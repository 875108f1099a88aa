/*
 * Builds a special-subject zone detail page much like the new-zone variant. It reads the subject
 * and extras from the Intent, builds a top bar, a recommendation ListView, an expandable course
 * list and a vote list with a click-to-retry footer, then sends a zone-detail request to
 * AppConfig.zoneDetailNewUrl. The reply is handled by SpecialAreaDataCallback, and both adapters
 * share the SpecialAreaHandler created with this activity. No pull-to-refresh listener is attached
 * here; the refresh container starts invisible instead. The back key either finishes the page or,
 * for a live subject, opens MainActivity with the version.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.proto.mls.api.request.ZoneDetailProto.ZoneDetailRequest;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.AreaDetailAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.AreaDetailAdapter2;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.pullableview.PullableExpandableListView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class SpecialAreaDetailActivity extends BaseActivity {
	/**
	 * Static, so all instances share it; the last page created decides which subject id
	 * requestData sends.
	 */
	public static long subjectId;
	String title;
	String subTitle;

	boolean isLive;
	String imageUrl;
	ChapterInfo version;

	private SpecialSubject subject;

	private LinearLayout backButton;
	private ImageButton topicButton;

	RelativeLayout refreshView;
	RelativeLayout loadingView;
	/**
	 * The refresh container around the content, hidden in initContentView.
	 */
	private RelativeLayout refreshContainer;
	public ImageView refreshHandButton;
	public TextView loadingText;

	private RelativeLayout voteButtonLayout;

	boolean isLoading = false;
	private HttpRequest2 httpRequest;
	int	pageIndex = 1;
	
	private PullableExpandableListView contentView;
	private ListView listView;
	
	List<Course> items = new ArrayList<Course>();
	List<List<Course>> groupCourses = new ArrayList<List<Course>>();
	private List<Course> pendingItems = new ArrayList<Course>();
	private List<List<Course>> pendingGroups = new ArrayList<List<Course>>();
	private List<Course> listItems=new ArrayList<Course>();
	List<Course> groupCourseList = null;

	private AreaDetailAdapter groupAdapter;
	private AreaDetailAdapter2 childAdapter;
	public int screenWidth;
	
	private TextView titleView;
	
	int[] groupStates;
	String shareImageUrl;
	String description;
	/**
	 * Created during field initialisation, before onCreate, so it exists when both adapters
	 * receive it.
	 */
	Handler handler = new SpecialAreaHandler(this);
	
	private XListView voteListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_course_detail);
		
		if(getIntent() != null){
			// The subject extra is cast without a type check. Spaces are stripped from the title,
			// so "Java Basics" becomes "JavaBasics". The live flag is read under the lower-case
			// key "islive".
			subject = (SpecialSubject)getIntent().getSerializableExtra("subject");
			
			subjectId = subject.getId();
			title = subject.getTitle();
			title=title.replaceAll(" ", "");
			description = subject.getDescription();
			
			isLive = getIntent().getBooleanExtra("islive", false);
			imageUrl = getIntent().getStringExtra("imgUrl");

			version = (ChapterInfo)getIntent().getSerializableExtra("ver");
		}
		
		// Must be measured before initRecommendList and initContentView, which pass screenWidth
		// into their adapters.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		
		// This assigns refreshView and loadingView. It must run before
		// initVoteView and before loadingView is shown below.
		initRefreshView();
		initTopBar();
		initContentView();
		initVoteView();

		initRecommendList();

		
		// initRefreshView hid loadingView, so it is shown here for the pending request.
		loadingView.setVisibility(View.VISIBLE);
		startLoading();
	}

	private void initRecommendList() {
		listView = (ListView) findViewById(R.id.specail_listView);
		groupAdapter = new AreaDetailAdapter(this, screenWidth,handler);
		listView.setAdapter(groupAdapter);
		// Taps on recommended courses are handled by SpecialAreaItemClickListener, which receives
		// this activity.
		listView.setOnItemClickListener(new SpecialAreaItemClickListener(this));
	
	}

	private void initRefreshView() {
		refreshView = (RelativeLayout) findViewById(R.id.clickRefreshView);
		refreshView.setTag(-1);
		// The hand button and loading text are kept as keyed tags on refreshView so holders of
		// refreshView can reach them directly.
		refreshHandButton = (ImageView) refreshView.findViewById(R.id.refresh_hand_btn);
		refreshView.setTag(R.id.refresh_hand_btn, refreshHandButton);
		loadingText = (TextView) refreshView.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, loadingText);
		
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.GONE);
	}
	
	private void initContentView() {
		refreshContainer = (RelativeLayout) findViewById(R.id.refresh_view);
		// INVISIBLE keeps the container's space in the layout while hiding it.
		refreshContainer.setVisibility(View.INVISIBLE);

		
		contentView = (PullableExpandableListView) findViewById(R.id.content_view);
		// Passing null removes the default expand/collapse arrow from group rows.
		contentView.setGroupIndicator(null);
	
		childAdapter = new AreaDetailAdapter2(this, contentView, screenWidth,handler,this);
		contentView.setAdapter(childAdapter);
		contentView.setOnChildClickListener(new SpecialAreaChildClickListener(this));
		
		contentView.setOnGroupClickListener(new SpecialAreaGroupClickListener(this));
	}

	
	private void initVoteView() {
		voteListView = (XListView)findViewById(R.id.vote_listview);
		// Only click-to-refresh is on, so tapping the footer (handled by
		// SpecialAreaRetryClickListener) is the list's retry path.
		voteListView.setClickRefreshEnable(true);
		voteListView.setPullRefreshEnable(false);
		voteListView.setPullLoadEnable(false);
		voteListView.setLoadMoreView(refreshView, new SpecialAreaRetryClickListener(this));
	}

	private void initTopBar(){
		titleView = (TextView)findViewById(R.id.vote_detail_title);
		// Shows the title with its spaces already removed in onCreate.
		titleView.setText(title);
		topicButton = (ImageButton)findViewById(R.id.topic_btn);
		topicButton.setVisibility(View.INVISIBLE);
		topicButton.setOnClickListener(new SpecialAreaDiscussClickListener(this));
		backButton = (LinearLayout)findViewById(R.id.goBack);
		backButton.setOnClickListener(new SpecialAreaBackClickListener(this));
		voteButtonLayout = (RelativeLayout)findViewById(R.id.vote_btn_rlayout);
		// Hidden at start but already given ShareClickListener, so it responds as soon as it is
		// made visible.
		voteButtonLayout.setVisibility(View.GONE);
		voteButtonLayout.setOnClickListener(new ShareClickListener(this));
	}
	
	/**
	 * Only one request runs at a time. While isLoading is true, further calls show a toast and
	 * return. SpecialAreaDataCallback clears it when the reply or the failure arrives.
	 */
	final void startLoading() {
		if(isLoading){
			ToastHelper.showToast("正在读取数据请稍等...");
			return;
		}else{
			isLoading = true;
			requestData();
			
		}
	}

	private void requestData() {
		// The request carries only the subject id; unlike the new-zone detail page, no IsLive
		// field is set here.
		ZoneDetailRequest.Builder builder = ZoneDetailRequest.newBuilder();
		builder.setSubjectId(subjectId);
		httpRequest = new HttpRequest2(AppConfig.zoneDetailNewUrl, null);
		httpRequest.setBody(builder.build().toByteArray());
		httpRequest.runAsync(this);
		httpRequest.setCallback(new SpecialAreaDataCallback(this));
		httpRequest.runAsync(this);
	}

	void initGroupStates(List<Course> items) {
		// Example: three groups give {1, 1, 1}; an empty list gives a zero-length array.
		groupStates = new int[items.size()];
		for (int i = 0; i < items.size(); i++) {
			groupStates[i] = 1;
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on the first ACTION_DOWN of the back key, ignoring repeats. For a live
		// subject, MainActivity is started with the version and this activity stays open. The
		// event is then passed on to super in every case.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if(!isLive ){
				this.finish();
			}else{
				Intent intent = new Intent(this,MainActivity.class);
				intent.putExtra("ver", version);
				startActivity(intent);
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
