/*
 * Opens the right screen for one home-page course item when its view is clicked. The constructor
 * stores the hosting activity and the item. It also reads the application's current user id once,
 * turns it into a string and encrypts it with CryptoHelper. onClick then branches on the item's
 * one-letter type, builds an Intent with the extras that screen takes, and starts it from the
 * activity. Each click is wrapped by the click-trace enter and exit calls, and a type that matches
 * no branch starts nothing.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class HomePageActivityClickListener implements OnClickListener {

	/**
	 * Serves as the Intent's context and launches every screen; the course branch relies on it
	 * being an Activity so it can call startActivityForResult.
	 */
	private Activity activity;

	private CourseItem item;
	/**
	 * Rebuilt on each web-link click, so it only ever holds the last link opened.
	 */
	private String url = "";
	// encoded user id appended to web links
	private String userId;

	/**
	 * Leaves activity, item and userId null, so onClick needs an instance made with the
	 * two-argument constructor.
	 */
	public HomePageActivityClickListener() {
	}

	public HomePageActivityClickListener(Activity activity, CourseItem item) {
		this.activity = activity;
		this.item = item;
		// Read once at construction, so links from this listener keep the id of the user signed in
		// at that time.
		this.userId = String.valueOf(((MlsApplication) activity
				.getApplicationContext()).getUserInfo().getUserId());
		// Replaces the plain id with its encrypted form; only the encrypted form is ever put into
		// a URL.
		this.userId = CryptoHelper.getInstance(activity.getApplicationContext()).encrypt(
				this.userId);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		Bundle bundle = null;
		// One bundle is made per click, but only the course branch fills it.
		bundle = new Bundle();
		String type = item.getType();
		LogUtils.debug("getType是:" + type);
		// A null type skips every branch, so the click opens nothing.
		if (type != null) {
			if ("W".equals(type)) {// 外部链接
				// A null or empty URL ends the click quietly with no screen opened.
				if (item.getUrl() != null && !item.getUrl().equals("")) {
					// Picks the separator so userid becomes one more query parameter: 'page'
					// becomes 'page?userid=X', while 'page?a=1' becomes 'page?a=1&userid=X'.
					if (item.getUrl().indexOf("?") != -1) {
						url = item.getUrl() + "&userid=" + userId;
					} else {
						url = item.getUrl() + "?userid=" + userId;
					}
					intent.putExtra("url", url);
					intent.putExtra("title", item.getTitle());
					intent.setClass(activity, DataWebViewAcitvity.class);
					activity.startActivity(intent);
				}
			} else if ("K".equals(type)) {// 课程
				Course course = new Course();
				course.setTitle(item.getTitle());
				course.setImageUrl(item.getImageUrl());
				// The item id is set as both courseId and id, and newStyle true is sent alongside
				// the course.
				course.setCourseId(Long.valueOf(item.getId()));
				course.setId(Long.valueOf(item.getId()));
				bundle.putSerializable("currentCourse", course);
				bundle.putBoolean("newStyle", true);
				intent.putExtras(bundle);
				intent.setClass(activity, CourseDetailActivity.class);
				// Unlike the other branches, this one waits for a result with request code 1,
				// which comes back to the host activity's onActivityResult.
				activity.startActivityForResult(intent, 1);
			} else if ("C".equals(type) || "G".equals(type)) {
				SpecialSubject spe = new SpecialSubject();
				spe.setId(Long.valueOf(item.getId()));
				spe.setName(item.getTitle());
				spe.setImageUrl(item.getImageUrl());
				intent.putExtra("subject", spe);
				intent.putExtra("imgUrl", item.getImageUrl());
				intent.setClass(activity, NewSpecailAreaDetailActivity.class);
				activity.startActivity(intent);

			} else if ("T".equals(type)) {
				LogUtils.debug("投票详情");
				LessonDetail lessonDetail = new LessonDetail();
				lessonDetail.setTitle(item.getTitle());
				lessonDetail.setId(Long.valueOf(item.getId()));
				intent.putExtra("currentVote", lessonDetail);
				intent.putExtra("voteId", lessonDetail.getId());
				// A vote type of "1" opens the like-vote screen; any other value opens the vote
				// detail screen.
				if (item.getVoteType().equals("1")) {
					intent.setClass(activity, LikeVoteActivity.class);
				} else {
					intent.setClass(activity, VoteDetailActivity.class);
				}
				activity.startActivity(intent);
			} else if ("B".equals(type)) {// 班级
				LogUtils.debug("班级详情");
				CourseInfo course = new CourseInfo();
				course.setId(Long.valueOf(item.getId()));
				course.setName(item.getTitle());
				// The class is passed under the key "exam".
				intent.putExtra("exam", course);
				intent.setClass(activity, TrainClassDetailActivity.class);
				activity.startActivity(intent);
			} else if ("R".equals(type)) {// 和阅读
				LogUtils.debug("和阅读");
				// No item data is sent; the reading screen opens on its own.
				intent.setClass(activity, ReadingActivity.class);
				activity.startActivity(intent);
			} else if ("Z".equals(type)) {//资讯跳转
				LogUtils.debug("资讯");
				InfoItem information = new InfoItem();
				information.setId(Long.valueOf(item.getId()));
				information.setTitle(item.getTitle());
				// The column id is fixed at 0 instead of being taken from the item.
				information.setColumnId(Long.valueOf(0));
				// A fresh Intent is built here, so the shared intent and bundle go unused in this
				// branch.
				Intent toInforIntent = new Intent(activity,
						InformationDetailWebActivity.class);
				toInforIntent.putExtra("currentInfor", information);
				toInforIntent.putExtra("inforSmallImage", item.getImageUrl());
				// The id and title are sent twice: inside the InfoItem and as separate extras.
				toInforIntent.putExtra("inforId", Long.valueOf(item.getId()));
				toInforIntent.putExtra("inforTitle", item.getTitle());
				activity.startActivity(toInforIntent);
			}
		}
		// Reached on every path that does not throw, closing the trace opened at the top.
		NBSEventTraceEngine.onClickEventExit();
	}
}
