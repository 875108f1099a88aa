/*
 * Turns a tap on a ResourceActivity carousel slide into navigation. The tapped slide's position is
 * mapped onto the activity's bannerList, and the chosen Banner's type letter picks the target: a
 * web page, course, special subject, vote, class, reading, information article or live session.
 * Most branches fill a small model object from the banner's object id, title and image, and pass
 * it as an Intent extra to the matching detail activity. Nothing happens when bannerList is empty,
 * when the type is null or when the letter matches no branch.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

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
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * The owning activity's bannerList is read at each click, so the handler uses whatever list the
 * activity holds at that moment.
 */
class ResourceBannerClickListener implements ImageCycleView.ItemClickListener {
    final ResourceActivity activity;

    ResourceBannerClickListener(ResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View imageView, ImageCycleView.BannerItem item) {
        // Guards the modulo below against division by zero; with an empty list the tap does
        // nothing.
        if (activity.bannerList.size() > 0) {
            // Wraps the carousel position onto the list: with 3 banners, position 5 gives 5 % 3 =
            // 2, which selects the third banner.
            int index = item.position % activity.bannerList.size();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Banner itemBanner = (Banner) activity.bannerList.get(index);
            LogUtils.logInfo("getType是:" + itemBanner.getType());
            String itemType = itemBanner.getType();
            // A banner without a type cannot be routed, so the tap ends here after the type has
            // been logged.
            if (itemType == null) {
                return;
            }
            if ("W".equals(itemType)) {
                // Web banners need a non-empty url; without one nothing opens.
                if (itemBanner.getUrl() != null && !itemBanner.getUrl().equals("")) {
                    // The user id from MlsApplication's user info is turned into a string and then
                    // encrypted with encryptFixed, so the page receives the encrypted form and not
                    // the raw id.
                    String userToken = String.valueOf(((MlsApplication) activity.getApplicationContext()).getUserInfo().getUserId());
                    userToken = CryptoHelper.getInstance(activity.getApplicationContext()).encryptFixed(userToken);
                    String targetUrl = itemBanner.getUrl();
                    // Appends userid as one more query parameter: "a?x=1" becomes
                    // "a?x=1&userid=TOKEN", while "a" becomes "a?userid=TOKEN".
                    if (targetUrl.indexOf("?") != -1)
                        targetUrl = targetUrl + "&userid=" + userToken;
                    else
                        targetUrl = targetUrl + "?userid=" + userToken;
                    intent.putExtra("url", targetUrl);
                    intent.putExtra("title", itemBanner.getTitle());
                    intent.setClass(activity, DataWebViewAcitvity.class);
                    activity.startActivity(intent);
                }
            } else if ("K".equals(itemType)) {// 课程的图片点击跳转
                Course crs = new Course();
                crs.setTitle(itemBanner.getTitle());
                crs.setImageUrl(itemBanner.getImageUrl());
                // The banner's object id fills both courseId and id of the course.
                crs.setCourseId(Long.valueOf(itemBanner.getObjectId()));
                crs.setId(Long.valueOf(itemBanner.getObjectId()));
                // The course travels inside a Bundle together with newStyle set to true, whereas
                // the other branches put their extras directly on the Intent.
                bundle.putBoolean("newStyle", true);
                bundle.putSerializable("currentCourse", crs);
                intent.putExtras(bundle);
                intent.setClass(activity, CourseDetailActivity.class);
                activity.startActivity(intent);
            } else if ("C".equals(itemType) || "G".equals(itemType)) {// 专题和活动的专题相同，点击进入专题详情
                // Types C and G build the same SpecialSubject, and the image url is passed both
                // inside the subject and as a separate imgUrl extra.
                SpecialSubject subject = new SpecialSubject();
                subject.setId(Long.valueOf(itemBanner.getObjectId()));
                subject.setTitle(itemBanner.getTitle());
                subject.setImageUrl(itemBanner.getImageUrl());
                intent.putExtra("subject", subject);
                intent.putExtra("imgUrl", itemBanner.getImageUrl());
                intent.setClass(activity, NewSpecailAreaDetailActivity.class);
                activity.startActivity(intent);
            } else if ("T".equals(itemType)) {// 投票
                LogUtils.logInfo("投票详情");
                // A LessonDetail carries the vote: its fileType holds the banner title and its id
                // holds the object id, and that id is also sent on its own as voteId.
                LessonDetail vote = new LessonDetail();
                vote.setFileType(itemBanner.getTitle());
                vote.setId(Long.valueOf(itemBanner.getObjectId()).longValue());
                intent.putExtra("currentVote", vote);
                intent.putExtra("voteId", vote.getId());
                // Only a voteStyle of exactly "1" opens LikeVoteActivity; any other value, null
                // included, opens VoteDetailActivity.
                if ("1".equals(itemBanner.getVoteStyle())) {
                    intent.setClass(activity, LikeVoteActivity.class);
                } else {
                    intent.setClass(activity, VoteDetailActivity.class);
                }
                activity.startActivity(intent);
            } else if ("B".equals(itemType)) {// 班级
                LogUtils.logInfo("班级详情");
                // The class is sent as a CourseInfo under the key exam, and it carries only an id
                // and a name.
                CourseInfo examInfo = new CourseInfo();
                examInfo.setId(Long.valueOf(itemBanner.getObjectId()));
                examInfo.setName(itemBanner.getTitle());
                intent.putExtra("exam", examInfo);
                intent.setClass(activity, TrainClassDetailActivity.class);
                activity.startActivity(intent);
            } else if ("R".equals(itemType)) {// 和阅读
                LogUtils.logInfo("和阅读");
                // Reading uses no banner data and opens ReadingActivity with no extras.
                intent.setClass(activity, ReadingActivity.class);
                activity.startActivity(intent);
            } else if ("Z".equals(itemType)) {// 资讯
                LogUtils.logInfo("资讯");
                InfoItem info = new InfoItem();
                info.setId(Long.valueOf(itemBanner.getObjectId()));
                info.setTitle(itemBanner.getTitle());
                // The channel id is always 0 here, and the article's id and title are also sent as
                // separate extras next to the InfoItem.
                info.setChannelId(Long.valueOf(0));
                // This branch builds its own Intent with the target class set when it is created.
                Intent infoIntent = new Intent(activity, InformationDetailWebActivity.class);
                infoIntent.putExtra("currentInfor", info);
                infoIntent.putExtra("inforSmallImage", itemBanner.getImageUrl());
                infoIntent.putExtra("inforId", Long.valueOf(itemBanner.getObjectId()));
                infoIntent.putExtra("inforTitle", itemBanner.getTitle());
                activity.startActivity(infoIntent);
            } else if ("L".equals(itemType)) {// 直播
                GenseeSkipper skipper = new GenseeSkipper(activity);
                // No Intent is built for live entries. The skipper is configured before
                // requestLiveInfo is called with the banner's object id.
                skipper.setLive(false);
                skipper.requestLiveInfo(Long.valueOf(itemBanner.getObjectId()).longValue());
            }
        }
    }

}
