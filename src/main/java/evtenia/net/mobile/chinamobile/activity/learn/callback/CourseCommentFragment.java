/*
 * Shows a course's introduction header above a paged list of comments, and sends comment writes
 * for the host CourseDetailActivity. Loads start from setUserVisibleHint or the list listeners
 * through loadComments, which builds a CommentRequest. The fragment itself receives the reply in
 * onSuccess, fills commentList and posts message 0 to CommentHandler, which copies the list into
 * the adapter and binds the header on the first load. Writes go through submitComment, with one
 * CommentRequestCallback per request. The listener and callback classes in this package read and
 * write pageIndex, commentList, itemCount and resumed directly.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.protocol.mobile.message.request.CommentRequestProto.CommentRequest;
import evtenia.net.banner.proto.CommentDataProto.CommentData;
import evtenia.net.banner.proto.CommentResponseProto.CommentResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.LiveTableScrollListener;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail.EvaluateListAdapter;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.CustomTextView;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

@SuppressLint("HandlerLeak")
public class CourseCommentFragment extends BaseFragment implements
		View.OnClickListener, DataTransferListener {

	protected LinearLayout topLayout;
	protected LinearLayout bottomLayout;
	protected ImageView topImage;
	protected ImageView bottomImage;

	private TextView introductionTitleView;// 课程名称
	private RelativeLayout headerLayout;// 课程介绍等详情头部

	CustomTextView introductionContentView;// 课程简介内容
	private LinearLayout levelLayout;// 课程等级布局
	LinearLayout commentLayout;// 课程评论列表
	private RelativeLayout headerEvaluateLayout;// 课程评价条
	private TextView scanTimeView;// 浏览次数
	private TextView noIntroductionView;// 无简介Label
	RelativeLayout evaluateContentLayout;// 评价内容布局
	/**
	 * Created with the fragment, so messages run on the Looper of the thread that constructs the
	 * fragment.
	 */
	protected Handler handler = new CommentHandler(this);

	// 展开隐藏操作
	private RelativeLayout chapterMoreLayout;// 更多布局
	TextView commentCountView;// 评论数显示
	TextView moreView;// 更多文字
	Boolean expanded = true;// 简介是否处于收起状态
	/**
	 * Set by pull-to-refresh; when true, bindCourseInfo reuses the stored lineCount instead of
	 * measuring again.
	 */
	boolean needReload = false;
	private int lineCount;// 课程简介行数
	/**
	 * 1 means the next load replaces the list; higher values append from commentList.size() + 1.
	 * onSuccess increments it after each non-empty reply.
	 */
	int pageIndex = 1;
	boolean firstLoad = true;
	EvaluateListAdapter commentAdapter;
	CourseDetailActivity courseDetailActivity;
	private RelativeLayout rootLayout;
	DataTransferListener transferListener;
	public int resourceId;
	private long courseId;
	public Course introduction;
	XListView evaluateListView;// 评论列表
	/**
	 * Grows across pages; the adapter is built with this list and later refreshed with copies of
	 * it.
	 */
	List<CommentItem> commentList;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host must implement DataTransferListener and be a CourseDetailActivity; the
			// rethrown exception names the host that fails the first cast.
			transferListener = (DataTransferListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement DataTransferListener");
		}
		courseDetailActivity = (CourseDetailActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentList = new ArrayList<CommentItem>();
		// The retained instance keeps commentList and rootLayout across configuration changes,
		// which onCreateView relies on to reuse the view.
		setRetainInstance(true);
		courseDetailActivity = (CourseDetailActivity) getHostActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A retained rootLayout may still be attached to the old container; it is detached first
		// because a View that already has a parent cannot be added again.
		if (rootLayout != null) {
			ViewGroup parent = (ViewGroup) rootLayout.getParent();
			if (parent != null) {
				parent.removeView(rootLayout);
			}
		} else {
			rootLayout = (RelativeLayout) inflater.inflate(
					R.layout.cm_coursedetail_comment_layout, container, false);
			initHeaderViews();
			rootLayout.addView(loadingView, centerLayoutParams);
			rootLayout.addView(errorView, errorLayoutParams);
			evaluateContentLayout = (RelativeLayout) rootLayout
					.findViewById(R.id.evaluate_content_layout);
			evaluateContentLayout
					.setOnClickListener(new CommentWriteClickListener(this));

			evaluateListView = (XListView) rootLayout
					.findViewById(R.id.evaluateListView);
			evaluateListView.addHeaderView(headerLayout);

			evaluateListView.setClickRefreshEnable(true);
			evaluateListView.setPullRefreshEnable(true);
			evaluateListView.setPullLoadEnable(true);
			evaluateListView.setXListViewListener(new CommentListListener(this));
			// errorView doubles as the load-more footer, so tapping it after a failure retries
			// through RetryClickListener.
			evaluateListView.setLoadMoreView(errorView,
					new RetryClickListener(this));
			evaluateListView.setOnScrollListener(new LiveTableScrollListener(
					evaluateListView));
			// courseId holds its default 0 on first creation; setUserVisibleHint writes the real
			// id into the adapter before loading.
			commentAdapter = new EvaluateListAdapter(
					(CourseDetailActivity) this.getHostActivity(), this,
					commentList, courseId, resourceId);
			evaluateListView.setAdapter(commentAdapter);
		}
		return rootLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * resumed marks a request in flight. While it is set, a second call only shows a toast. It is
	 * cleared in onSuccess, in onCancelled, in CommentHandler message 0, and when building the
	 * request fails.
	 */
	final void loadComments() {
		if (resumed) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			resumed = true;
			requestComments();
		}
	}

	private void requestComments() {
		try {
			CommentRequest.Builder builder = CommentRequest.newBuilder();
			builder.setCourseId(courseId);
			builder.setType(0);
			// Page 1 starts at index 1; later pages continue after the loaded rows, e.g. 20 loaded
			// comments give start index 21.
			if (1 == pageIndex) {
				builder.setStartIndex(1);
			} else {
				builder.setStartIndex(commentList.size() + 1);
			}
			// A non-numeric appTypeId throws here and lands in the catch, which clears resumed so
			// later loads are not blocked.
			builder.setAppTypeId(Integer.parseInt(AppConfig.appTypeId));
			CommentRequest commentRequest = builder.build();
			HttpRequest2 httpRequest = new HttpRequest2(
					AppConfig.evaluateListUrl, null);
			httpRequest.setBody(commentRequest.toByteArray());
			// The fragment itself is the callback, so the reply arrives in its onSuccess,
			// enterOfflineMode or onCancelled.
			httpRequest.setCallback(this);
			httpRequest.runAsync(getHostActivity());
		} catch (Exception e) {
			resumed = false;
			e.printStackTrace();
		}
	}

	final void refreshListView() {
		// pageCount is stored on the error view as its tag: the error and offline paths set 1, and
		// an empty result sets 2.
		errorView.setTag(pageCount);
		// There is no more data once the adapter holds the server total, e.g. 20 rows with
		// itemCount 20.
		evaluateListView.setNoMoreData(commentAdapter.getCount() >= itemCount);
		if (commentAdapter.getCount() >= itemCount) {
			evaluateListView.showNoMoreData();
		}
		lastUpdateTime = new Date();
		evaluateListView.setRefreshTime(DateUtils.formatDate(lastUpdateTime));
	}

	@Override
	public void onSuccess(byte[] result) {
		if (loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
		}
		// Cleared before parsing so a load can start again even if this reply fails.
		resumed = false;
		try {
			if (result != null) {
				CommentResponse commentResponse = CommentResponse
						.parseFrom(result);
				ResponseHeader header = commentResponse.getHeader();
				// Every header is handed to the host before its code is checked.
				courseDetailActivity.onSessionError(header);
				if (header.getCode() == 1) {
					// 依据分页情况加载数据
					if (pageIndex == 1) {
						commentList.clear();
						commentAdapter.clear();
						itemCount = 0;
					}
					// itemCount is the server's total across all pages, not the size of this page.
					itemCount = commentResponse.getTotal();
					List<CommentData> list = commentResponse.getCommentList();
					for (CommentData commentData : list) {
						CommentItem item = new CommentItem();
						item.setId(Long.valueOf(commentData.getId()));
						item.setObjectId(Long.valueOf(commentData.getObjectId()));
						item.setUserName(commentData.getUserName());
						item.setContent(commentData.getContent());
						item.setUserId(String.valueOf(commentData.getUser().getId()));
						item.setCreateTime(commentData.getCreateTime());
						item.setAvatarUrl(commentData.getAvatar().getUrl());
						item.setLikeCount(commentData.getLikeCount());
						item.setDislikeCount(commentData.getDislikeCount());
						item.setScore(commentData.getScore());
						item.setVoted(false);
						commentList.add(item);
					}
					// 依据是否有数据刷新列表或隐藏列表
					if (commentList != null && commentList.size() > 0) {
						errorView.setVisibility(View.INVISIBLE);
						// pageIndex advances only when rows exist, so the next load-more asks for
						// the following page.
						pageIndex++;
						handler.sendEmptyMessage(0);
					} else {
						loadingView.setVisibility(View.GONE);
						evaluateListView.setVisibility(View.GONE);
						// An empty result hides the list and marks pageCount 2 before the handler
						// finishes the load.
						pageCount = 2;
						handler.sendEmptyMessage(0);
					}
					Bundle bundle = new Bundle();
					bundle.putInt("totalEvaluation", itemCount);
					// The total is passed to the host under totalEvaluation, with fromId 4 and
					// toId 0.
					transferListener.onDataTransfer(bundle, 4, 0);
				} else {
					// Any code other than 1 marks pageCount 1 and still posts message 0 so the
					// loading state is cleared.
					pageCount = 1;
					handler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			pageCount = 1;
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline mode resets the count and the adapter, then posts message 0 so the header and
		// footer refresh.
		itemCount = 0;
		pageCount = 1;
		commentAdapter.clear();
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		pageCount = 1;
		resumed = false;
	}

	public void setHeaderViews(LinearLayout topLayout, ImageView topImage,
			LinearLayout bottomLayout, ImageView bottomImage) {
		this.topLayout = topLayout;
		this.bottomLayout = bottomLayout;
		this.topImage = topImage;
		this.bottomImage = bottomImage;
	}

	public void confirmDeleteComment(final long id, final int position) {
		// The dialog reuses the clear_current_cache layout with its text replaced; the yes button
		// passes id and position on to the delete request.
		final CustomDialog dialog = new CustomDialog(courseDetailActivity,
				R.layout.clear_current_cache);
		TextView text = (TextView) dialog
				.findViewById(R.id.clear_cache_content);
		text.setText("您确定要删除此评论吗？");
		dialog.setViewClickListener(R.id.yes, new DeleteConfirmListener(this,
				dialog, id, position));
		dialog.setViewClickListener(R.id.no,
				new CancelClickListener(this, dialog));
		dialog.show();
	}

	public void submitComment(long liveId, int replyId, int position,
			String content, int type) {
		try {
			// CommentRequestCallback hides the loading view shown here. If building the request
			// throws, the exception is only printed and the loading view stays visible.
			loadingView.setVisibility(View.VISIBLE);
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setReplyId(replyId);
			builder.setLiveId(liveId);
			builder.setContent(content);
			builder.setType(String.valueOf(type));
			LiveRequest liveRequest = builder.build();
			HttpRequest2 httpRequest = new HttpRequest2(AppConfig.evaluateUrl,
					null);
			httpRequest.setBody(liveRequest.toByteArray());
			httpRequest.setCallback(new CommentRequestCallback(this, type,
					position, content));
			httpRequest.runAsync(this.getHostActivity());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Loads only once the view exists, the list holds 0 or 1 rows, and the host's course
			// has an id; otherwise becoming visible does nothing.
			if (commentAdapter != null && commentAdapter.getCount() <= 1) {
				if (courseDetailActivity.course != null
						&& courseDetailActivity.course.getId() != null) {
					this.courseId = courseDetailActivity.course.getId();
					// The adapter was built with the old courseId, so the id is copied into it as
					// well.
					commentAdapter.courseId = courseId;
					loadComments();
				}
			}
		}
	}

	@Override
	public void onDataTransfer(Bundle bundle, int fromFragment, int toFragment) {
		LogUtils.logInfo("由Activity传输过来的信息");
		this.introduction = (Course) bundle
				.getSerializable("simpleintroduction");
		// Before the view is created, the title is not set here; bindCourseInfo sets it after the
		// first load.
		if (introductionTitleView != null) {
			introductionTitleView.setText(introduction.getTitle());
		}
	}

	private void initHeaderViews() {
		// Inflated without a parent because onCreateView attaches it later as the list header.
		headerLayout = (RelativeLayout) LayoutInflater.from(getHostActivity())
				.inflate(R.layout.chapters_header_layout, null);
		introductionTitleView = (TextView) headerLayout
				.findViewById(R.id.introdution_title);
		introductionContentView = (CustomTextView) headerLayout
				.findViewById(R.id.course_introdution_content_tv);
		levelLayout = (LinearLayout) headerLayout
				.findViewById(R.id.course_level_layout);
		commentLayout = (LinearLayout) headerLayout
				.findViewById(R.id.comment_ly);
		scanTimeView = (TextView) headerLayout
				.findViewById(R.id.course_scan_time_tv);
		noIntroductionView = (TextView) headerLayout
				.findViewById(R.id.no_introdution_content_tv);
		commentCountView = (TextView) headerLayout
				.findViewById(R.id.comment_txt);
		chapterMoreLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.chapter_more_layout);
		headerEvaluateLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.evaluate_content_layout);
		moreView = (TextView) headerLayout.findViewById(R.id.more_tv);
		// -1 表示当前无网络
		if (MlsApplication.instance.getNetworkType() == -1) {
			// With no network the comment section starts hidden; CommentHandler shows it once a
			// load completes.
			commentLayout.setVisibility(View.GONE);
		} else {
			commentLayout.setVisibility(View.VISIBLE);
		}
		chapterMoreLayout.setOnClickListener(new ExpandClickListener(this));
	}

	final void bindCourseInfo() {
		commentCountView.setText("评论(" + itemCount + ")");
		introductionTitleView.setText(introduction.getTitle());
		// View counts over 10000 are shown in units of 10000 with the 万 suffix, e.g. 123456
		// becomes 12.3456 before formatOneDecimal; smaller counts are shown as they are after a
		// space.
		if (Integer.valueOf(introduction.getViewCount()) > 10000) {
			scanTimeView.setText(CommonUtils.formatOneDecimal(Integer
					.valueOf(introduction.getViewCount()) / 10000.0)
					+ "万");
		} else {
			scanTimeView.setText(" " + introduction.getViewCount());
		}
		showStarRating(Float.parseFloat(introduction.getLevel()), levelLayout);
		if (introduction.getIntroduction() != null
				&& !introduction.getIntroduction().equals("")) {
			// All spaces are stripped from the trimmed text, then one trailing space is added.
			introductionContentView.setText(introduction.getIntroduction()
					.trim().replaceAll(" ", "")
					+ " ");
		} else {
			introductionContentView.setText(" 暂无简介内容 ");
		}
		// lineCount is measured only when no pull-to-refresh has set needReload; otherwise the
		// earlier count is reused.
		if (!needReload) {
			lineCount = introductionContentView.getLineCount();
			needReload = false;
		}
		introductionContentView.setTextLine(lineCount);
		// Text longer than three lines starts collapsed at three lines with an end ellipsis and
		// shows the more control; ExpandClickListener toggles it from there.
		if (lineCount > 3) {
			introductionContentView.setMaxLines(3);
			moreView.setText("更多");
			expanded = true;
			introductionContentView.setIsSpread(false);
			introductionContentView.setEllipsize(TextUtils.TruncateAt.END);
			chapterMoreLayout.setVisibility(View.VISIBLE);
		} else {
			chapterMoreLayout.setVisibility(View.GONE);
		}
	}

	private void showStarRating(float rating, LinearLayout layout) {
		// The rating is split on its decimal point as text: 3.5 gives whole part 3 and fraction 5,
		// so intLevel becomes 4 with doublelevel 1; 3.0 keeps intLevel 3 and doublelevel 0.
		String string = Float.toString(rating);
		int index = string.indexOf(".");
		// intLevel用于判断有多少颗星为满星
		int intLevel = 0;
		// float类型的整数部分
		String intNum = string.substring(0, index);
		// float类型的小数部分
		String doubleNum = string.substring(index + 1, string.length());
		intLevel = Integer.parseInt(intNum);
		int doublelevel = 0;
		if (!doubleNum.equals("0")) {
			intLevel++;
			doublelevel = 1;
		}
		// Child 0 is left alone. Children below intLevel get a_star_gr, the child at intLevel gets
		// a_star_gb when there is a fraction and a_star_gr otherwise, and later children get
		// a_star_gk. For 3.5 that gives children 1 to 3 a_star_gr, child 4 a_star_gb and the rest
		// a_star_gk.
		for (int i = 1; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			if (view != null) {
				if (i < intLevel) {
					view.setBackgroundResource(R.drawable.a_star_gr);
				} else if (i == intLevel) {
					if (doublelevel == 1) {
						view.setBackgroundResource(R.drawable.a_star_gb);
					} else {
						view.setBackgroundResource(R.drawable.a_star_gr);
					}
				} else {
					view.setBackgroundResource(R.drawable.a_star_gk);
				}
			}
		}
	}

}
