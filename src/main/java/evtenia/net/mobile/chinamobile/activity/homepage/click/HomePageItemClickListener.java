/*
 * Handles clicks on a home-page section: its three "more" headers and, through the default branch,
 * the course items inside it. The constructors store the context, the section and, optionally, the
 * item. They also encrypt the application's current user id once, for use in web links. onClick
 * switches on the clicked view's id. Each of the three more-layouts opens a list or theme screen
 * keyed by the section's style id, more type and title. Any other view falls through to the same
 * one-letter type dispatch on the item, and every screen is started from the context with
 * startActivity. Click-trace enter and exit calls wrap each click.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageMoreDataActivity;
import evtenia.net.mobile.chinamobile.activity.homepage.HomePageThemeActivity;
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
import evtenia.net.mobile.chinamobile.model.home.HomeItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class HomePageItemClickListener implements OnClickListener {

	/**
	 * Launches every screen; nothing here needs it to be an Activity, and no result is ever
	 * requested.
	 */
	private Context context;
	/**
	 * Supplies the extras for the three more-layouts.
	 */
	private HomeItem section;

	/**
	 * Stays null when the two-argument constructor is used.
	 */
	private CourseItem item;
	private String url = "";
	// encoded user id appended to web links
	private String userId;

	/**
	 * Suits views with one of the three more-layout ids; the default branch reads item, which this
	 * constructor leaves null.
	 */
	public HomePageItemClickListener(Context context, HomeItem section) {
		this.section = section;
		this.context = context;
		this.userId = String.valueOf(((MlsApplication) context
				.getApplicationContext()).getUserInfo().getUserId());
		this.userId = CryptoHelper.getInstance(context.getApplicationContext()).encrypt(
				this.userId);
	}

	/**
	 * Needed for item views, whose ids fall through to the default branch.
	 */
	public HomePageItemClickListener(Context context, HomeItem section,
			CourseItem item) {
		this.section = section;
		this.item = item;
		this.context = context;
		// Both constructors repeat the same lookup and encryption, so the id is fixed at the
		// moment the listener is built.
		this.userId = String.valueOf(((MlsApplication) context
				.getApplicationContext()).getUserInfo().getUserId());
		this.userId = CryptoHelper.getInstance(context.getApplicationContext()).encrypt(
				this.userId);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		Bundle bundle = null;
		// The branch depends only on the clicked view's resource id, not on the section or item
		// contents.
		switch (v.getId()) {
		// The course and info headers send the same four extras and open the same list screen;
		// only the course header adds moreStyle true.
		case R.id.course_more_layout:
			intent.setClass(context, HomePageMoreDataActivity.class);
			intent.putExtra("styleId", this.section.getStyleId());
			intent.putExtra("moreType", this.section.getMoreType());
			intent.putExtra("moreTitle", this.section.getTitle());
			intent.putExtra("style", section.getType());
			intent.putExtra("moreStyle", true);
			context.startActivity(intent);
			break;
		case R.id.info_more_layout:
			intent.setClass(context, HomePageMoreDataActivity.class);
			intent.putExtra("styleId", this.section.getStyleId());
			intent.putExtra("moreType", this.section.getMoreType());
			intent.putExtra("moreTitle", this.section.getTitle());
			intent.putExtra("style", section.getType());
			context.startActivity(intent);
			break;
		// The theme screen gets no style extra, unlike the two list branches.
		case R.id.theme_more_layout:
			intent.setClass(context, HomePageThemeActivity.class);
			intent.putExtra("styleId", this.section.getStyleId());
			intent.putExtra("moreType", this.section.getMoreType());
			intent.putExtra("moreTitle", this.section.getTitle());
			context.startActivity(intent);
			break;

		default:
			// Created only on this path, and only the course branch uses it.
			bundle = new Bundle();
			String type = item.getType();
			LogUtils.debug("getType是:" + type);
			// A null or unknown type falls through and opens nothing.
			if (type != null) {
				if ("W".equals(type)) {
					// A null or empty URL leaves the click with no screen opened.
					if (item.getUrl() != null && !item.getUrl().equals("")) {
						// Appends the encrypted id with '?' or '&' depending on whether a query
						// string is already there: 'list' gives 'list?userid=X', and 'list?p=2'
						// gives 'list?p=2&userid=X'.
						if (item.getUrl().indexOf("?") != -1) {
							url = item.getUrl() + "&userid=" + userId;
						} else {
							url = item.getUrl() + "?userid=" + userId;
						}
						intent.putExtra("url", url);
						intent.putExtra("title", item.getTitle());
						intent.setClass(context, DataWebViewAcitvity.class);
						context.startActivity(intent);
					}
				} else if ("K".equals(type)) {// 课程
					Course course = new Course();
					course.setTitle(item.getTitle());
					course.setImageUrl(item.getImageUrl());
					// The item id fills both courseId and id.
					course.setCourseId(Long.valueOf(item.getId()));
					course.setId(Long.valueOf(item.getId()));
					bundle.putBoolean("newStyle", true);
					bundle.putSerializable("currentCourse", course);
					intent.putExtras(bundle);
					intent.setClass(context, CourseDetailActivity.class);
					// Started plainly from the context, so unlike the activity-based listener no
					// result comes back.
					context.startActivity(intent);
				} else if ("C".equals(type) || "G".equals(type)) {
					SpecialSubject spe = new SpecialSubject();
					spe.setId(Long.valueOf(item.getId()));
					spe.setName(item.getTitle());
					spe.setImageUrl(item.getImageUrl());
					intent.putExtra("subject", spe);
					intent.putExtra("imgUrl", item.getImageUrl());
					intent.setClass(context, NewSpecailAreaDetailActivity.class);
					context.startActivity(intent);

				} else if ("T".equals(type)) {
					LogUtils.debug("投票详情");
					LessonDetail lessonDetail = new LessonDetail();
					lessonDetail.setTitle(item.getTitle());
					lessonDetail.setId(Long.valueOf(item.getId()));
					intent.putExtra("currentVote", lessonDetail);
					intent.putExtra("voteId", lessonDetail.getId());
					// A vote type of "1" picks the like-vote screen; any other value picks the
					// vote detail screen.
					if (item.getVoteType().equals("1")) {
						intent.setClass(context, LikeVoteActivity.class);
					} else {
						intent.setClass(context, VoteDetailActivity.class);
					}
					context.startActivity(intent);
				} else if ("B".equals(type)) {
					LogUtils.debug("班级详情");
					CourseInfo course = new CourseInfo();
					course.setId(Long.valueOf(item.getId()));
					course.setName(item.getTitle());
					// The class is stored under the key "exam".
					intent.putExtra("exam", course);
					intent.setClass(context, TrainClassDetailActivity.class);
					context.startActivity(intent);
				} else if ("R".equals(type)) {
					LogUtils.debug("和阅读");
					// Opened with no extras.
					intent.setClass(context, ReadingActivity.class);
					context.startActivity(intent);
				} else if ("Z".equals(type)) {//资讯
					LogUtils.debug("资讯");
					InfoItem information = new InfoItem();
					information.setId(Long.valueOf(item.getId()));
					information.setTitle(item.getTitle());
					// The column id is fixed at 0 instead of coming from the item.
					information.setColumnId(Long.valueOf(0));
					// Built as a fresh Intent, so the shared intent and bundle go unused here.
					Intent toInforIntent = new Intent(context,
							InformationDetailWebActivity.class);
					toInforIntent.putExtra("currentInfor", information);
					toInforIntent.putExtra("inforSmallImage", item.getImageUrl());
					// The id and title go both inside the InfoItem and as separate extras.
					toInforIntent.putExtra("inforId", Long.valueOf(item.getId()));
					toInforIntent.putExtra("inforTitle", item.getTitle());
					context.startActivity(toInforIntent);
				}
			}
			break;
		}
		// Runs after any branch, including the breaks from the more-layouts, to close the trace.
		NBSEventTraceEngine.onClickEventExit();
	}

}
