/*
 * Opens the screen for a tapped course item in an AdapterView, choosing the target by the item's
 * one-letter type. The constructor reads the signed-in user's id from MlsApplication and encrypts
 * it once with CryptoHelper. That value is appended as a userid query parameter to external web
 * pages. The other types build a model object from the item's id and title and pass it as an
 * intent extra to the matching detail activity. Each click is bracketed by NBSEventTraceEngine
 * enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.click;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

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
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class ItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Indexed directly by the clicked position, so its order must match the adapter's rows.
     */
    private List<CourseItem> items;
    
    private Context context;
    
    /**
     * Written only by the W branch and kept between clicks.
     */
    private String url = "";
    
    private String userId;
    
    /**
     * Leaves items, context and userId null; only the two-argument constructor sets what
     * onItemClick reads.
     */
    public ItemClickListener()
    {
    }
    
    public ItemClickListener(Context context, List<CourseItem> items)
    {
        this.context = context;
        this.items = items;
        // Computed once here, so every link from this listener carries the same encrypted id.
        userId =
            String.valueOf(((MlsApplication)this.context.getApplicationContext()).getUserInfo()
                .getUserId());
        userId =
            CryptoHelper.getInstance(context.getApplicationContext()).encryptFixed(userId);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Both return paths below call onItemClickExit to close this trace.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        
        CourseItem item = items.get(position);
        // A null item ends the click with no navigation.
        if (item == null)
        {
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String type = item.getType();
        LogUtils.logInfo("getType是:" + type);
        // A null or unknown type starts nothing, but the trace still exits.
        if (type != null)
        {
            if ("W".equals(type))
            {// 外站
                // A null or empty url also opens nothing.
                if (item.getUrl() != null && !item.getUrl().equals(""))
                {
                    // Example: "/page?a=1" becomes "/page?a=1&userid=" plus the encrypted id, and
                    // "/page" becomes "/page?userid=" plus the encrypted id.
                    if (item.getUrl().indexOf("?") != -1)
                    {
                        url = item.getUrl() + "&userid=" + userId;
                    }
                    else
                    {
                        url = item.getUrl() + "?userid=" + userId;
                    }
                    intent.putExtra("url", url);
                    intent.putExtra("title", item.getTitle());
                    intent.setClass(context, DataWebViewAcitvity.class);
                    context.startActivity(intent);
                }
            }
            else if ("K".equals(type))
            {// 课程--独立的课程，非专题
                Course course = new Course();
                course.setTitle(item.getTitle());
                course.setImageUrl(item.getImageUrl());
                // The same item id fills both courseId and id.
                course.setCourseId(Long.valueOf(item.getId()));
                course.setId(Long.valueOf(item.getId()));
                bundle.putSerializable("currentCourse", course);
                bundle.putBoolean("newStyle", true);
                intent.putExtras(bundle);
                intent.setClass(context, CourseDetailActivity.class);
                context.startActivity(intent);
            }
            else if ("C".equals(type) || "G".equals(type))
            {// 专题
                SpecialSubject specialSubject = new SpecialSubject();
                specialSubject.setId(Long.valueOf(item.getId()));
                specialSubject.setName(item.getTitle());
                specialSubject.setImageUrl(item.getImageUrl());
                intent.putExtra("subject", specialSubject);
                intent.putExtra("imgUrl", item.getImageUrl());
                intent.setClass(context, NewSpecailAreaDetailActivity.class);
                context.startActivity(intent);
            }
            else if ("T".equals(type))
            {// 投票的跳转
                LogUtils.logInfo("投票详情");
                LessonDetail less = new LessonDetail();
                // The item title is stored through setFileType.
                less.setFileType(item.getTitle());
                less.setId(Long.valueOf(item.getId()).longValue());
                intent.putExtra("currentVote", less);
                // The id is sent twice: inside the LessonDetail and as the plain voteId extra.
                intent.putExtra("voteId", less.getId());
                // "1" opens LikeVoteActivity and any other value, null too, opens
                // VoteDetailActivity.
                if ("1".equals(item.getVoteStyle()))
                {
                    intent.setClass(context, LikeVoteActivity.class);
                }
                else
                {
                    intent.setClass(context, VoteDetailActivity.class);
                }
                context.startActivity(intent);
            }
            else if ("B".equals(type))
            {// 班级
                LogUtils.logInfo("班级详情");
                CourseInfo courseInfo = new CourseInfo();
                courseInfo.setId(Long.valueOf(item.getId()));
                courseInfo.setName(item.getTitle());
                intent.putExtra("exam", courseInfo);
                intent.setClass(context, TrainClassDetailActivity.class);
                context.startActivity(intent);
                
            }
            else if ("R".equals(type))
            {// 和阅读
                LogUtils.logInfo("和阅读");
                // Reading opens with no extras, so none of the item's data is passed.
                intent.setClass(context, ReadingActivity.class);
                context.startActivity(intent);
            }
            else if ("Z".equals(type))
            {// 资讯
                LogUtils.logInfo("资讯");
                InfoItem infoItem = new InfoItem();
                infoItem.setId(Long.valueOf(item.getId()));
                infoItem.setTitle(item.getTitle());
                // The category id is always 0 here.
                infoItem.setCategoryId(Long.valueOf(0));
                // A separate intent is built here, so the shared intent and bundle are not used
                // for this type.
                Intent infoIntent =
                    new Intent(context, InformationDetailWebActivity.class);
                infoIntent.putExtra("currentInfor", infoItem);
                infoIntent.putExtra("inforSmallImage", item.getImageUrl());
                infoIntent.putExtra("inforId", Long.valueOf(item.getId()));
                infoIntent.putExtra("inforTitle", item.getTitle());
                context.startActivity(infoIntent);
            }
            
        }
        NBSEventTraceEngine.onItemClickExit();
    }
    
}
