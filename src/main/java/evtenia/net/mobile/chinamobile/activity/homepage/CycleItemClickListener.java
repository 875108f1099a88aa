/*
 * Handles a tap on a home banner page by mapping it back to a Banner in firstBannerList and
 * opening the screen its type selects. Most branches build a small model from the banner's title,
 * image URL and object id and pass it as an intent extra. W opens a web page with the encrypted
 * user id appended, K a course, C or G a special subject, T a vote, B a training class, R reading
 * and Z an information article. L asks a GenseeSkipper for live info. Other types, a null type or
 * an empty banner list do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.GenseeSkipper;
import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.TrainClass;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class CycleItemClickListener implements ImageCycleView.ItemClickListener {
	final HomePageActivity activity;

	CycleItemClickListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onItemClick(View view, ImageCycleView.BannerItem item) {
		if (activity.firstBannerList.size() > 0) {
			// The position is wrapped with a modulo to stay inside the list; for example, position
			// 7 with 3 banners selects index 1.
			int index = item.position % activity.firstBannerList.size();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			Banner banner = (Banner) activity.firstBannerList.get(index);
			LogUtils.logInfo("getType是:" + banner.getType());
			String type = banner.getType();
			if (type != null) {
				if ("W".equals(type)) {
					// W banners with a null or empty URL are ignored.
					if (banner.getUrl() != null && !banner.getUrl().equals("")) {
						MlsApplication application = (MlsApplication) activity
								.getApplicationContext();
						String userId = String.valueOf(application
								.getUserInfo().getUserId());
						CryptoHelper helper = CryptoHelper
								.getInstance(activity.getApplicationContext());
						// The user id is encrypted with the fixed method before it goes into the
						// query string.
						String userIdEncrypted = helper.encryptFixed(userId);
						String webUrl;
						// The separator depends on whether the URL already has a query: a URL
						// containing ? gets &userid=..., and any other URL gets ?userid=...
						// appended.
						if (banner.getUrl().indexOf("?") != -1) {
							webUrl = banner.getUrl() + "&userid="
									+ userIdEncrypted;
						} else {
							webUrl = banner.getUrl() + "?userid="
									+ userIdEncrypted;
						}
						intent.putExtra("url", webUrl);
						intent.putExtra("title", banner.getTitle());
						intent.setClass(activity,
								DataWebViewAcitvity.class);
						activity.startActivity(intent);
					}
				} else if ("K".equals(type)) {
					Course course = new Course();
					course.setName(banner.getTitle());
					course.setImageUrl(banner.getImageUrl());
					// The object id serves as both the course id and the row id.
					course.setCourseId(Long.valueOf(banner.getObjectId()));
					course.setId(Long.valueOf(banner.getObjectId()));
					bundle.putBoolean("newStyle", true);
					bundle.putSerializable("currentCourse", course);
					intent.putExtras(bundle);
					intent.setClass(activity,
							CourseDetailActivity.class);
					activity.startActivity(intent);
				} else if ("C".equals(type) || "G".equals(type)) {
					// C and G share this branch, and both open the special area detail screen.
					SpecialSubject specialSubject = new SpecialSubject();
					specialSubject.setId(Long.valueOf(banner.getObjectId()));
					specialSubject.setTitle(banner.getTitle());
					specialSubject.setImageUrl(banner.getImageUrl());
					intent.putExtra("subject", specialSubject);
					intent.putExtra("imgUrl", banner.getImageUrl());
					intent.setClass(activity,
							NewSpecailAreaDetailActivity.class);
					activity.startActivity(intent);
				} else if ("T".equals(type)) {
					LogUtils.logInfo("投票详情");
					LessonDetail vote = new LessonDetail();
					// The banner title is stored as the vote's file type, and the id is also
					// passed separately as voteId.
					vote.setFileType(banner.getTitle());
					vote.setId(Long.valueOf(banner.getObjectId()).longValue());
					intent.putExtra("currentVote", vote);
					intent.putExtra("voteId", vote.getId());
					// Vote style "1" opens the like-vote screen; any other value, including null,
					// opens the general vote detail screen.
					if ("1".equals(banner.getVoteStyle()))
						intent.setClass(activity, LikeVoteActivity.class);
					else
						intent.setClass(activity,
								VoteDetailActivity.class);
					activity.startActivity(intent);
				} else if ("B".equals(type)) {
					LogUtils.logInfo("班级详情");
					TrainClass trainClass = new TrainClass();
					trainClass.setId(Long.valueOf(banner.getObjectId()));
					trainClass.setName(banner.getTitle());

					// The training class is passed under the key "exam".
					intent.putExtra("exam", trainClass);
					intent.setClass(activity,TrainClassDetailActivity.class);
					activity.startActivity(intent);
				} else if ("R".equals(type)) {
					LogUtils.logInfo("和阅读");
					intent.setClass(activity, ReadingActivity.class);
					activity.startActivity(intent);
				} else if ("Z".equals(type)) {
					LogUtils.logInfo("资讯");
					// The article is sent with a read count of zero. Its image, id and title also
					// go as separate extras.
					InfoItem infoItem=new InfoItem();
					infoItem.setId(Long.valueOf(banner.getObjectId()));
					infoItem.setTitle(banner.getTitle());
					infoItem.setReadCount(Long.valueOf(0));
					// This branch builds its own intent instead of using the shared one declared
					// above.
					Intent inforIntent=new Intent(activity,InformationDetailWebActivity.class);
					inforIntent.putExtra("currentInfor", infoItem);
					inforIntent.putExtra("inforSmallImage", banner.getImageUrl());
					inforIntent.putExtra("inforId",Long.valueOf(banner.getObjectId()));
					inforIntent.putExtra("inforTitle", banner.getTitle());
					activity.startActivity(inforIntent);
				}else if ("L".equals(type)) {
					GenseeSkipper liveSkipper = new GenseeSkipper(
							activity);
					// setLive(false) is applied before the request, and this branch starts no
					// activity directly.
					liveSkipper.setLive(false);
					liveSkipper.requestLiveInfo(Long.valueOf(
							banner.getObjectId()).longValue());
				}
			}
		}
	}
}
