/*
 * Opens the screen for a tapped carousel banner, choosing the target by the banner's one-letter
 * type, which is listed in the comment inside onItemClick. The constructor caches the signed-in
 * user's id, encrypted by CryptoHelper, for the userid parameter of external pages. A position is
 * reduced modulo the banner count, so positions past the end wrap around to a real banner. Most
 * types build a model from the banner's object id and title and start the matching activity. Type
 * L instead asks GenseeSkipper to fetch live information for that id.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.base.adapter.OnDataViewClickListener;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.skip.GenseeSkipper;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 轮播图点击监听器
 */
public class ItemLauncher implements OnDataViewClickListener
{
    
    /**
     * The banners shown by the carousel; onItemClick indexes this list modulo its size.
     */
    private List<Banner> items;
    
    private Activity activity;
    
    /**
     * Written only by the W branch; the value persists between clicks.
     */
    private String url = "";
    
    private String userId;
    
    /**
     * Leaves every field null; only the two-argument constructor prepares what onItemClick reads.
     */
    public ItemLauncher()
    {
    }
    
    public ItemLauncher(Activity activity, List<Banner> items)
    {
        this.activity = activity;
        this.items = items;
        // Read once at construction, so every link from this launcher carries the same encrypted
        // id.
        userId =
            String.valueOf(((MlsApplication)this.activity.getApplicationContext()).getUserInfo()
                .getUserId());
        userId =
            CryptoHelper.getInstance(activity.getApplicationContext()).encryptFixed(userId);
    }
    
    @Override
    public void onItemClick(int position)
    {
        // An empty list ignores the click, which also keeps the modulo below from dividing by
        // zero.
        if (items.size() > 0)
        {
            // Example: with 3 banners, position 7 maps to index 1.
            int index = position % items.size();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Banner banner = items.get(index);
            LogUtils.logInfo("getType是:" + banner.getType());
            
            /**
             * 类型：W 外站，K 单课程，C G 专题，T 投票，B 班级，R 和阅读，Z 资讯，L 直播
             */
            String type = banner.getType();
            // A null or unlisted type starts nothing.
            if (type != null)
            {
                if ("W".equals(type))
                {// 外站
                    // A banner with a null or empty url opens nothing.
                    if (banner.getUrl() != null && !banner.getUrl().equals(""))
                    {
                        // Example: "/page?a=1" gains "&userid=" and the encrypted id, while
                        // "/page" gains "?userid=" instead.
                        if (banner.getUrl().indexOf("?") != -1)
                        {
                            url = banner.getUrl() + "&userid=" + userId;
                        }
                        else
                        {
                            url = banner.getUrl() + "?userid=" + userId;
                        }
                        intent.putExtra("url", url);
                        intent.putExtra("title", banner.getTitle());
                        intent.setClass(activity, DataWebViewAcitvity.class);
                        activity.startActivity(intent);
                    }
                }
                else if ("K".equals(type))
                {// 课程--独立的课程，非专题
                    Course course = new Course();
                    course.setTitle(banner.getTitle());
                    course.setImageUrl(banner.getImageUrl());
                    // Banners carry the target id in objectId, which fills both courseId and id.
                    course.setCourseId(Long.valueOf(banner.getObjectId()));
                    course.setId(Long.valueOf(banner.getObjectId()));
                    bundle.putBoolean("newStyle", true);
                    bundle.putSerializable("currentCourse", course);
                    intent.putExtras(bundle);
                    intent.setClass(activity, CourseDetailActivity.class);
                    activity.startActivity(intent);
                }
                else if ("C".equals(type) || "G".equals(type))
                {// 专题
                    SpecialSubject specialSubject = new SpecialSubject();
                    specialSubject.setId(Long.valueOf(banner.getObjectId()));
                    specialSubject.setName(banner.getTitle());
                    specialSubject.setImageUrl(banner.getImageUrl());
                    intent.putExtra("subject", specialSubject);
                    intent.putExtra("imgUrl", banner.getImageUrl());
                    intent.setClass(activity, NewSpecailAreaDetailActivity.class);
                    activity.startActivity(intent);
                }
                else if ("T".equals(type))
                {// 投票的跳转
                    LogUtils.logInfo("投票详情");
                    LessonDetail less = new LessonDetail();
                    // The banner title is stored through setFileType.
                    less.setFileType(banner.getTitle());
                    less.setId(Long.valueOf(banner.getObjectId()).longValue());
                    intent.putExtra("currentVote", less);
                    // The id is sent twice: inside the LessonDetail and as the plain voteId extra.
                    intent.putExtra("voteId", less.getId());
                    // "1" opens LikeVoteActivity and any other value, null too, opens
                    // VoteDetailActivity.
                    if ("1".equals(banner.getVoteStyle()))
                    {
                        intent.setClass(activity, LikeVoteActivity.class);
                    }
                    else
                    {
                        intent.setClass(activity, VoteDetailActivity.class);
                    }
                    activity.startActivity(intent);
                }
                else if ("B".equals(type))
                {// 班级
                    LogUtils.logInfo("班级详情");
                    CourseInfo courseInfo = new CourseInfo();
                    courseInfo.setId(Long.valueOf(banner.getObjectId()));
                    courseInfo.setName(banner.getTitle());
                    intent.putExtra("exam", courseInfo);
                    intent.setClass(activity, TrainClassDetailActivity.class);
                    activity.startActivity(intent);
                    
                }
                else if ("R".equals(type))
                {// 和阅读
                    LogUtils.logInfo("和阅读");
                    // Reading opens with no extras.
                    intent.setClass(activity, ReadingActivity.class);
                    activity.startActivity(intent);
                }
                else if ("Z".equals(type))
                {// 资讯
                    LogUtils.logInfo("资讯");
                    InfoItem infoItem = new InfoItem();
                    infoItem.setId(Long.valueOf(banner.getObjectId()));
                    infoItem.setTitle(banner.getTitle());
                    // The category id is always 0 here.
                    infoItem.setCategoryId(Long.valueOf(0));
                    // A separate intent is built here, so the shared intent and bundle are not
                    // used for this type.
                    Intent infoIntent =
                        new Intent(activity, InformationDetailWebActivity.class);
                    infoIntent.putExtra("currentInfor", infoItem);
                    infoIntent.putExtra("inforSmallImage", banner.getImageUrl());
                    infoIntent.putExtra("inforId", Long.valueOf(banner.getObjectId()));
                    infoIntent.putExtra("inforTitle", banner.getTitle());
                    activity.startActivity(infoIntent);
                }
                else if ("L".equals(type))
                { // 直播
                    // No activity is started here. GenseeSkipper is given the activity and, after
                    // setLive(false), requests live information for the banner's object id.
                    GenseeSkipper skipper =
                        new GenseeSkipper(activity);
                    skipper.setLive(false);
                    skipper.requestLiveInfo(Long.valueOf(banner.getObjectId()).longValue());
                    
                }
            }
        }
    }
    
}
