/*
 * Shows the user's selected courses for one vote, lets them remove entries or submit the list, and
 * reports back to the screen that opened it. onCreate reads the selection and the vote settings
 * from the launching intent, builds the views, and posts message 0 to the handler when the list
 * has entries. Tapping the bottom bar checks that exactly likeSum courses are chosen before it
 * opens a confirm dialog. submitVote posts one protobuf item per course and onSuccess parses the
 * reply, while deleting a row sends a like request through its own callback.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.api.message.request.LikeMessages.LikeRequest;
import evtenia.net.protocol.api.message.request.LikeMessages.LikeRequest;
import evtenia.net.protocol.mobile.api.request.VoteProto.VoteRequest;
import evtenia.net.protocol.mobile.api.request.VoteProto.VoteRequest;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.adapter.VoteDeleteAdapter;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

public class SubmitVoteActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, VoteDeleteAdapter.OnDeleteListener, ResponseCallback {

	private TextView submitTitleView;
	private LinearLayout backButton;
	private LinearLayout emptyView;

	ListView listView;
	VoteDeleteAdapter adapter;
	TextView countView;

	RelativeLayout bottomBar;
	ConfirmDialog submitDialog;

	/**
	 * Courses the user has picked, taken from the intent's likeList extra; used both to build the
	 * submit request and to enforce the likeSum count.
	 */
	List<LessonDetail> likeList;

	/**
	 * Identifies the vote in every request; defaults to 0 when the launching intent omits it.
	 */
	private long voteId;

	private int userType;

	private int voteCountdown;

	/**
	 * Exact number of courses a submission must contain; 0 if the intent omits it.
	 */
	private int likeSum;

	/**
	 * Once true, the bottom bar shows the submitted state and deletes are refused.
	 */
	boolean isSubmitted;

	private TextView noticeView;

	private boolean isFinished;

	boolean isChanged;

	TextView statusView;

	private String voteTitle;

	/**
	 * Receives message 0 after a non-empty list loads and message 1 after a successful submit; how
	 * it reacts is defined by SubmitVoteHandler.
	 */
	Handler handler = new SubmitVoteHandler(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_vote_layout);
		app = (MlsApplication) this.getApplicationContext();

		likeList = new ArrayList<LessonDetail>();
		adapter = new VoteDeleteAdapter(this);

		// The launching intent must carry a likeList ArrayList extra; this value replaces the
		// empty list created above.
		likeList = (ArrayList<LessonDetail>) this.getIntent().getExtras()
				.getSerializable("likeList");

		isSubmitted = this.getIntent().getBooleanExtra("isSubmit", false);
		voteId = getIntent().getLongExtra("voteId", 0l);
		userType = getIntent().getIntExtra("userType", 0);
		voteCountdown = getIntent().getIntExtra("voteCountdown", 0);
		likeSum = getIntent().getIntExtra("likeSum", 0);
		isFinished = getIntent().getBooleanExtra("isFinished", false);
		voteTitle = getIntent().getStringExtra("voteTitle");

		initViews();
		startLoadIfNotEmpty();

	}

	private void initViews() {
		submitTitleView = (TextView) findViewById(R.id.submit_title);
		submitTitleView.setText(voteTitle);

		backButton = (LinearLayout) findViewById(R.id.goBack);
		bottomBar = (RelativeLayout) findViewById(R.id.rlBottomBar);
		listView = (ListView) findViewById(R.id.demo_shop_listView);
		countView = (TextView) findViewById(R.id.countTv);
		emptyView = (LinearLayout) findViewById(R.id.submit_vote_list_empty);
		noticeView = (TextView) findViewById(R.id.notice_testView);
		statusView = (TextView) findViewById(R.id.textView1);
		// The prompt embeds the required count, so likeSum 5 puts 5 into the text.
		noticeView.setText("请提交您心目中" + likeSum + "名最有可能夺冠的智慧之星喔！");

		// A vote that was already submitted hides the counter, shows the submitted label and
		// switches the bar background.
		if (isSubmitted) {
			countView.setVisibility(View.GONE);
			statusView.setText("已提交");
			bottomBar.setBackgroundResource(R.color.hwer);
		}

		// The empty view appears whenever the adapter has no rows.
		listView.setEmptyView(emptyView);
		listView.setOnItemClickListener(this);

		bottomBar.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	private void startLoadIfNotEmpty() {
		// An empty selection posts nothing, so the handler never runs its load step.
		if (likeList.size() != 0) {
			handler.sendEmptyMessage(0);
		}
	}

	final void submitVote() {
		showLoadingDialog(R.string.course_loading_wait);
		VoteRequest.Builder bonRequest = VoteRequest.newBuilder();
		List<LiveRequest> requestList = new ArrayList<LiveRequest>();
		// Builds one LiveRequest per selected course, each with the same voteId and userType;
		// three courses give three items, and an empty list gives a request with no items.
		if (likeList.size() > 0) {
			for (int i = 0; i < likeList.size(); i++) {
				LiveRequest.Builder moreRequestBuilder = LiveRequest.newBuilder();
				moreRequestBuilder.setVoteId(voteId);
				moreRequestBuilder.setCourseId(likeList.get(i).getId());
				moreRequestBuilder.setUserType(userType);
				requestList.add(moreRequestBuilder.build());
			}
		}

		bonRequest.addAllItems(requestList);

		// The reply comes back through this activity's ResponseCallback methods below.
		HttpRequest2 httpRequest = new HttpRequest2(AppConfig.likeSubmitUrl, null);
		httpRequest.setBody(bonRequest.build().toByteArray());
		httpRequest.setCallback(this);
		httpRequest.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] bytes) {
		// A null body counts as a failure: the loading dialog closes and only a log line is
		// written.
		if (bytes == null) {
			dismissDialogs();
			LogUtils.logError("删除失败！！！");
		} else {
			try {
				VoteResponse getLikeListResponse = VoteResponse.parseFrom(bytes);

				if (getLikeListResponse == null) {
					LogUtils.logError("读取失败！！！");
				} else {
					ResponseHeader responseHeader = getLikeListResponse.getHeader();
					// Flag 1 means success, 0 means failure with an optional server reason, and 10
					// means a timeout; any other flag only closes the dialog.
					int flag = responseHeader.getFlag();
					String reason = responseHeader.getReason();
					LogUtils.logDebug("------flag" + flag);
					if (flag == 1) {// 成功
						dismissDialogs();
						// An empty reason falls back to a default success toast.
						if (reason.equals("")) {
						ToastHelper.showToast("提交成功");
						} else {
							ToastHelper.showToast(reason);
						}
						// Message 1 tells the handler the submission went through.
						handler.sendEmptyMessage(1);
					} else if (flag == 0) {// 失败
						dismissDialogs();
						if (!reason.equals("")) {
							ToastHelper.showToast(reason);
						} else {
						ToastHelper.showToast(R.string.network_error);
						}
					} else if (flag == 10) {
						dismissDialogs();
						ToastHelper.showToast("连接超时!");
					}
					// Runs for every flag, so an unexpected flag still clears the loading dialog.
					dismissDialogs();
				}

			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				dismissDialogs();
				ToastHelper.showToast(R.string.network_error);
				e.printStackTrace();
				LogUtils.logError("读取失败！！！");
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast(R.string.network_error);
		dismissDialogs();
	}

	@Override
	public void onCancelled() {
		ToastHelper.showToast(R.string.network_error);
		dismissDialogs();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		// Clears the list and returns isChanged to the caller under result code 990.
		case R.id.goBack:
			likeList.clear();
			Intent intent = new Intent();
			intent.putExtra("isChanged", isChanged);
			setResult(990, intent);
			this.finish();
			break;
		case R.id.rlBottomBar:
			// An ended vote blocks the bar entirely, and a vote that was already submitted makes
			// the tap do nothing.
			if (isFinished) {
				ToastHelper.showToast("活动已结束");
			} else {

				if (!isSubmitted) {
					int selectSum = likeList.size();
					// Only an exact count opens the confirm dialog: with likeSum 5, three picks
					// report two places left, seven report too many, zero asks the user to add
					// courses first, and five proceeds.
					if (selectSum < likeSum && selectSum > 0) {
						ToastHelper.showToast("请选择您心目中的" + likeSum + "名，还有"
								+ (likeSum - selectSum) + "个名额待您选择哦！");
					} else if (selectSum > likeSum) {
						ToastHelper.showToast("看来这些都是您喜爱的，可惜只能选择" + likeSum + "名哦！");
					} else if (selectSum == 0) {
						ToastHelper.showToast("您暂无选择课程，请先去添加！");
					} else {
						if (isSubmitted) {
							ToastHelper.showToast("你已参与过此活动!");
							NBSEventTraceEngine.onClickEventExit();
							return;
						}

						submitDialog = new SubmitVoteListView(this, this,
								R.string.submit_vote, false, false);
						submitDialog.showDialog();

					}
				}
			}
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onDelete(int postion) {
		// Adapter delete callback; ignored once the vote is submitted.
		if (!isSubmitted) {
			submitLike(postion);
		}

	}

	private void submitLike(int position) {
		showLoadingDialog(R.string.course_loading_wait);

		// position indexes likeList directly, so the adapter rows must follow the list's order.
		LessonDetail lesson = likeList.get(position);

		LikeRequest.Builder likeRequest = LikeRequest.newBuilder();
		likeRequest.setVoteId(voteId);
		likeRequest.setCourseId(lesson.getId());
		likeRequest.setDuration(lesson.getDuration());
		likeRequest.setDepartment(lesson.getDepartment());
		likeRequest.setFileType(lesson.getFileType());
		likeRequest.setSubtitle(lesson.getSubtitle());
		likeRequest.setTitle(lesson.getTitle());
		// Copies the lesson's id, title, subtitle, duration, department and file type into the
		// request and sets status 0.
		likeRequest.setStatus(0L);

		HttpRequest2 httpRequest2 = new HttpRequest2(AppConfig.doLikeUrl, null);
		httpRequest2.setBody(likeRequest.build().toByteArray());
		// A separate callback keeps the row position, so this reply does not go to onSuccess
		// above.
		httpRequest2.setCallback(new VoteDeleteCallback(this, position));
		httpRequest2.runAsync(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		Intent intent = new Intent();
		// Opens the course detail in vote mode with the selected lesson, vote context and
		// countdown; request code 990 matches the result code this screen returns.
		LessonDetail detail = likeList.get(position);
		intent.putExtra("isVote", true);
		intent.putExtra("isDolike", true);
		intent.putExtra("voteId", voteId);
		intent.putExtra("userType", userType);
		intent.putExtra("currentVote", detail);
		intent.putExtra("voteCountdown", voteCountdown);
		intent.setClass(this, CourseDetailActivity.class);
		startActivityForResult(intent, 990);
		NBSEventTraceEngine.onItemClickExit();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first press of the back key is handled here; this result also carries isSubmit,
		// and returning true stops the default back handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			likeList.clear();
			Intent intent = new Intent();
			intent.putExtra("isChanged", isChanged);
			intent.putExtra("isSubmit", isSubmitted);
			setResult(990, intent);
			this.finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
}
