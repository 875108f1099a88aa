/*
 * Shows the course list of one special subject zone. initViews reads zoneId, title and image URL
 * from the SpecialSubject intent extra, and loadData then requests that zone's courses. onSuccess
 * converts each CourseInfo into a Course in courses and posts 2 to SpecialSubjectDetailHandler, or
 * sets a failure state and posts 0. updateList hands courses to the adapter, or lets
 * updateRefreshView pick the error panel from refreshView's tag. That tag holds 1 for a load
 * failure and 2 for no data, and loadState mirrors it. The message row opens DiscussActivity for
 * the same zone.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.DiscussActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.adapter.CourseListAdapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseListProtos.CourseListResponse;

public class SpecialSubjectDetailActivity extends BaseActivity implements
		OnClickListener, ResponseCallback {

	private TextView titleView;

	private long zoneId;
	private String title;
	private String imageUrl;
	private int total;
	/**
	 * Set to 1 after a load failure and 2 when the server has no courses; saved under
	 * currentBackgoundState.
	 */
	private int loadState;
	
	private SingleImageLayout  headerView;

	/**
	 * 课程列表
	 */
	private MyListView listView;	
	private CourseListAdapter adapter;

	/**
	 * 加载视图与刷新异常视图
	 */
	RelativeLayout loadingLayout;
	protected View refreshView;

	private List<Course> courses;
	/**
	 * Blocks overlapping loads; it is set by loadData and cleared by updateList and at the end of
	 * onSuccess.
	 */
	private boolean loading = false;
	/**
	 * Static, so one instance is shared by all activities of this class; showHeaderImage fetches
	 * it from the application on first use.
	 */
	protected static BitmapUtils bitmapUtils = null;
	/** 获取数据的task */
	private HttpRequest2 dataLoader;

	/**
	 * 网络请求回调
	 */
	private Handler handler = new SpecialSubjectDetailHandler(this);

	
	LinearLayout imageLayout;

	/**
	 * currentPage, like total, is only saved and restored in this class.
	 */
	private int currentPage = 1;

	/**
	 * 我要提问的RelativeLayout
	 */
	RelativeLayout messageLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialsubject_detail_layout);
		initViews();
		loadData();
	}

	private void initViews() {
		imageLayout = (LinearLayout) findViewById(R.id.special_imageview_layout);
		titleView = (TextView) findViewById(R.id.subjectTitle_tv);
		// Without the extra, zoneId stays 0 and title and imageUrl stay null, and the request is
		// still sent.
		SpecialSubject subject =(SpecialSubject) getIntent().getSerializableExtra("subject");
		if (subject != null) {
			zoneId = subject.getId();
			title=subject.getTitle();
			imageUrl = subject.getImageUrl();
			titleView.setText(title);
		}	
		
		//我要提问的RelativeLayout
		messageLayout = (RelativeLayout)findViewById(R.id.special_message_rlayout);
		messageLayout.setOnClickListener(this);
		
		/**
		 * 异常界面
		 */
		refreshView = findViewById(R.id.clickRefreshView);
		// Tag -1 matches no case in updateRefreshView, so the panel is left as it is until a
		// failure sets 1 or 2.
		refreshView.setTag(-1);
		ImageView clickRefreshImage = (ImageView) refreshView
				.findViewById(R.id.refresh_hand_btn);
		// The keyed tags store the panel's image and text views so updateRefreshView can change
		// them without looking them up.
		refreshView.setTag(R.id.refresh_hand_btn, clickRefreshImage);
		TextView clickRefreshText = (TextView) refreshView
				.findViewById(R.id.txt_loading);
		refreshView.setTag(R.id.txt_loading, clickRefreshText);
		refreshView.setOnClickListener(new SpecialSubjectDetailClickListener(this));

		loadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
		loadingLayout.setVisibility(View.VISIBLE);

		listView = (MyListView) findViewById(R.id.specialSubjectDetailListView);
		courses = new ArrayList<Course>();
		adapter = new CourseListAdapter(this);
		listView.setAdapter(adapter);
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
	}

	/**
	 * 显示专区封面图片
	 */
	public void showHeaderImage() {
		if (bitmapUtils == null) {
			bitmapUtils = ((MlsApplication) getApplication())
					.getCourseBitmapUtils();
		}
		headerView = new SingleImageLayout(this);
		bitmapUtils.display(headerView, imageUrl,
				new SpecialSubjectDetailImageCallback(this));
		imageLayout.addView(headerView);
	}

	/**
	 * 根据获取的数据更新课程列表
	 */
	public void updateList() {
		// The adapter also gets imageUrl. With no courses, the panel chosen by the tag is shown
		// instead, and the loading view is hidden either way.
		if (!courses.isEmpty()) {
			adapter.setCourses(courses, imageUrl);
		} else {
			updateRefreshView();
		}
		loadingLayout.setVisibility(View.INVISIBLE);
		loading = false;
	}

	/**
	 * 返回按钮监听事件
	 * 
	 * @param v
	 */
	public void onClickForGoback(View v) {
		finish();
	}

	/**
	 * 初始化数据
	 */
	final void loadData() {
		// A call while a load is running is ignored.
		if (loading) {
			return;
		}
		loadingLayout.setVisibility(View.VISIBLE);
		loading = true;
		requestData();
	}

	/**
	 * 向服务器请求数据
	 */
	private void requestData() {
		LiveRequest.Builder builder = LiveRequest.newBuilder();
		LogUtils.logError("zoneId:::::::"+zoneId);
		// The body carries only the zone id.
		builder.setZoneId(zoneId);
		dataLoader = new HttpRequest2(AppConfig.zoneDetailUrl, null);
		dataLoader.setBody(builder.build().toByteArray());
		dataLoader.setCallback(this);
		dataLoader.runAsync(this);
	}

	/**
	 * 请求后服务器返回的数据
	 */
	@Override
	public void onSuccess(byte[] data) {
		// Null data counts as a load failure: the tag is set to 1, courses is emptied and message
		// 0 is posted.
		if (data == null) {
			LogUtils.logError("数据错误");
			loadState = 1;
			refreshView.setTag(1);
			courses.clear();
			handler.sendEmptyMessage(0);
		} else {
			CourseListResponse response = null;
			try {
				response = CourseListResponse.parseFrom(data);
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			if (response == null) {
				LogUtils.logError("数据错误");
				loadState = 1;
				refreshView.setTag(1);
				courses.clear();
				handler.sendEmptyMessage(0);
			} else {
				LogUtils.logError("getCourseCount::"
						+ response.getCourseCount());
				int code = response.getHeader().getCode();
				// The header goes to the session check before its code is tested.
				onSessionError(response.getHeader());
				if (code == 1) {
					List<CourseInfo> list = response.getCoursesList();
					if (list != null && !list.isEmpty()) {
						courses.clear();
						for (CourseInfo model : list) {
							Course course = new Course();							
							// This raw path is overwritten below by the serverBaseUrl-prefixed
							// one.
							course.setImageUrl(model.getImageUrl());
							course.setName(model.getName());
							course.setLive(model.getLive() ? 1 : 0);
							course.setDescribe(model.getDescribe());
							// Here URLs are prefixed with AppConfig.serverBaseUrl; for example,
							// thumb path "/t/1.png" becomes serverBaseUrl + "/t/1.png".
							course.setThumbUrl(AppConfig.serverBaseUrl+model.getThumbUrl());
							course.setCoverUrl(AppConfig.serverBaseUrl+model.getImageUrl());
							course.setImageUrl(AppConfig.serverBaseUrl+model.getImageUrl());
							course.setCourseId(model.getId());
							course.setTitle(model.getTitle());
							course.setViewCount(model.getViewCount()+"");
							course.setTeacher(model.getTeacher());
							course.setCourseType(model.getCourseType());
							String progress=model.getProgress()+"";
							if(progress.isEmpty()){
								progress="0";
							}
							course.setProgress(progress);
							String score=model.getScore()+"";
							if (!score.isEmpty()) {
								course.setScore(score);
							}
							course.setDescription(model.getDescription());
							course.setLink(model.getLink());	
							course.setStudyCount(model.getStudyCount()+"");
							course.setCommentCount(model.getCommentCount()+"");
							course.setDuration(model.getDuration()+"");
							course.setRating(model.getCourseType()+"");
							course.setCourseType(model.getCourseType());
							course.setDefaultImageRes(R.drawable.my_course_default);
							courses.add(course);
						}
						// Message 2 marks a filled list, and all failure paths use 0.
						Message msg = handler.obtainMessage();
						msg.what = 2;
						handler.sendMessage(msg);
					} else {
						// An empty list under a success code is treated as no data, like a
						// non-success code.
						loadState = 2;
						refreshView.setTag(2);
						handler.sendEmptyMessage(0);
					}
				} else {
					loadState = 2;
					refreshView.setTag(2);
					handler.sendEmptyMessage(0);
				}
			}
		}
		// This runs on every path, including data == null.
		loading = false;
	}

	/**
	 * 请求失败时调用
	 */
	@Override
	public void enterOfflineMode() {
		// Treated like null data: the tag is set to 1, courses is emptied and message 0 is posted.
		loadState = 1;
		refreshView.setTag(1);
		courses.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		// Only loadState changes; the tag, courses and loading flag are left as they are, and no
		// message is posted.
		loadState = 1;
	}

	final void updateRefreshView() {
		// The tag must be an Integer; -1 and any value other than 0, 1 or 2 fall through and
		// change nothing.
		switch ((Integer) refreshView.getTag()) {
		case 0:
			// State 0 hides the panel but keeps it clickable.
			if (refreshView.getVisibility() == View.VISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				refreshView.setVisibility(View.INVISIBLE);
			}
			refreshView.setEnabled(true);
			break;
		case 1:
			// The panel is set up only when it is not already visible, so a repeated failure does
			// not redo it; it stays clickable.
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn))
						.setImageResource(R.drawable.error_hand);
				((TextView) refreshView.getTag(R.id.txt_loading))
						.setText(R.string.error_hand_hint);
				refreshView.setVisibility(View.VISIBLE);
				refreshView.setEnabled(true);
			}
			break;
		case 2:
			if (refreshView.getVisibility() == View.INVISIBLE
					|| refreshView.getVisibility() == View.GONE) {
				((ImageView) refreshView.getTag(R.id.refresh_hand_btn))
						.setImageResource(R.drawable.not_found_serach_data_img);
				((TextView) refreshView.getTag(R.id.txt_loading))
						.setText(R.string.not_found_search_data);
				refreshView.setVisibility(View.VISIBLE);
				// A disabled view does not call its click listener, so the no-data panel ignores
				// taps.
				refreshView.setEnabled(false);
			}
			break;
		}
	}

	/**
	 * Results from started activities are ignored, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the message row is handled; DiscussActivity gets the zone id as trainid and the
		// title as trainTitle.
		switch (v.getId()) {
		case R.id.special_message_rlayout:
			Intent intent = new Intent();
			intent.putExtra("trainid",zoneId);
			intent.putExtra("trainTitle",title);
			intent.setClass(this, DiscussActivity.class);
			startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 当Activity周期内销毁会调用此方法保留数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d("SpecialSubjectDetailActivity", "onSaveInstanceState方法执行");
		// The keys are spelled as written here and must match those read in
		// onRestoreInstanceState.
		outState.putInt("currentBackgoundState", loadState);
		outState.putInt("currentPage", currentPage);
		outState.putInt("total", total);
		outState.putLong("zoneId", zoneId);
		outState.putString("specialTitle", title);
		outState.putString("specialImageUrl", imageUrl);
		outState.putBoolean("isLoading", loading);

		super.onSaveInstanceState(outState);
	}

	/**
	 * 
	 * 恢复储存的数据
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("SpecialSubjectDetailActivity", "onRestoreInstanceState方法执行");
		if (savedInstanceState != null) {
			// This runs after onCreate, so restored values replace those initViews read and the
			// loading flag loadData set. The first request has already used the intent's zoneId.
			loadState = savedInstanceState.getInt("currentBackgoundState");
			currentPage = savedInstanceState.getInt("currentPage");
			total = savedInstanceState.getInt("total");
			zoneId=savedInstanceState.getLong("zoneId");
			title = savedInstanceState.getString("specialTitle");
			imageUrl = savedInstanceState.getString("specialImageUrl");
			loading = savedInstanceState.getBoolean("isLoading");
		}

		super.onRestoreInstanceState(savedInstanceState);
	}
}
