/*
 * Handles taps on the cells of a resource group grid. The constructor reads the current user's id
 * once and encrypts it for later use in web links. A tap either opens LearnClassifyingActivity for
 * a category cell or hands the item to openItem, which routes on the item's type letter to a web
 * page, course, special subject, vote, class, reading or information screen. This mirrors the
 * carousel banner handler, but ids and urls come from the ResourceItem. A null type or an unknown
 * letter opens nothing.
 */
package evtenia.net.mobile.chinamobile.activity.resource.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.TrainClassDetailActivity;
import evtenia.net.mobile.chinamobile.activity.information.InformationDetailWebActivity;
import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.DataWebViewAcitvity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.LikeVoteActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.model.detail.LessonDetail;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class ResourceItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Holds the last web url built in openItem, and it is overwritten before each use.
     */
    private String userUrl = "";
    /**
     * Encrypted user id, computed once in the four-argument constructor; with the no-argument
     * constructor it stays null.
     */
    private String userId;
    private List<ResourceItem> items;
    /**
     * The full group list, which is forwarded as sortsList when a category cell is opened.
     */
    private ArrayList<ResourceItem> sorts;
    private Context context;
    private String title;

    public ResourceItemClickListener() {
    }

    public ResourceItemClickListener(Context context, List<ResourceItem> items, String title, ArrayList<ResourceItem> sorts) {
        this.context = context;
        this.items = items;
        this.sorts = sorts;
        this.title = title;
        // The context must be backed by MlsApplication, because the application context is cast to
        // it in order to read the user.
        userId = String.valueOf(((MlsApplication) context.getApplicationContext()).getUserInfo().getUserId());
        // Encrypting here means every click reuses the same token instead of encrypting again,
        // unlike the banner handler.
        userId = CryptoHelper.getInstance(context.getApplicationContext()).encryptFixed(userId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The position indexes the same list that the grid adapter shows, padding items included.
        ResourceItem item = items.get(position);
        // A cell's item type is its other field ("" for a category, as the reply and the saved copy
        // give it). Padding cells added by ResourceGroupAdapter have none and go to openItem, which
        // returns without opening anything.
        if (!"".equals(item.getOther())) {
            openItem(item);
        } else { // 打开分类界面
            // Category cells send their title and id as strings; unlike the title-row handler, no
            // isParent extra is added.
            String classfyingTitle = item.getTitle();
            String classfyingId = String.valueOf(item.getId());
            Intent intent = new Intent(context, LearnClassifyingActivity.class);
            intent.putExtra("classfyingTitle", classfyingTitle);
            intent.putExtra("classfyingId", classfyingId);
            intent.putExtra("sortsList", sorts);
            context.startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * 打开具体的Item，对不同的类型进行判断打开
     *
     * @param itemList 要打开的Item
     */
    private void openItem(ResourceItem itemList) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        LogUtils.logInfo("getType是:" + itemList.getOther());
        String itemType = itemList.getOther();
        // A null type returns before any branch, and a type that matches no branch also falls
        // through without opening anything.
        if (itemType == null) {
            return;
        }
        if ("W".equals(itemType)) {
            if (itemList.getUrl() != null && !itemList.getUrl().equals("")) {
                // Query join example: "p?a=1" becomes "p?a=1&userid=TOKEN", and "p" becomes
                // "p?userid=TOKEN".
                if (itemList.getUrl().indexOf("?") != -1) {
                    userUrl = itemList.getUrl() + "&userid=" + userId;
                } else {
                    userUrl = itemList.getUrl() + "?userid=" + userId;
                }
                intent.putExtra("url", userUrl);
                intent.putExtra("title", itemList.getTitle());
                intent.setClass(context, DataWebViewAcitvity.class);
                context.startActivity(intent);
            }
        } else if ("K".equals(itemType)) {// 课程的图片点击跳转
            Course crs = new Course();
            crs.setTitle(itemList.getTitle());
            crs.setImageUrl(itemList.getImageUrl());
            // The item id fills both courseId and id, and the course travels in a Bundle with
            // newStyle set to true.
            crs.setCourseId(Long.valueOf(itemList.getId()));
            crs.setId(Long.valueOf(itemList.getId()));
            bundle.putBoolean("newStyle", true);
            bundle.putSerializable("currentCourse", crs);
            intent.putExtras(bundle);
            intent.setClass(context, CourseDetailActivity.class);
            context.startActivity(intent);
        } else if ("C".equals(itemType) || "G".equals(itemType)) {// 专题和活动的专题相同，点击进入专题详情
            // C and G share this branch, and the image url goes both inside the subject and as the
            // imgUrl extra.
            SpecialSubject subject = new SpecialSubject();
            subject.setId(Long.valueOf(itemList.getId()));
            subject.setTitle(itemList.getTitle());
            subject.setImageUrl(itemList.getImageUrl());
            intent.putExtra("subject", subject);
            intent.putExtra("imgUrl", itemList.getImageUrl());
            intent.setClass(context, NewSpecailAreaDetailActivity.class);
            context.startActivity(intent);
        } else if ("T".equals(itemType)) {// 投票
            LogUtils.logInfo("投票详情");
            LessonDetail vote = new LessonDetail();
            vote.setFileType(itemList.getTitle());
            vote.setId(Long.valueOf(itemList.getId()).longValue());
            intent.putExtra("currentVote", vote);
            intent.putExtra("voteId", vote.getId());
            // For votes the item's url value picks the screen: exactly "1" opens LikeVoteActivity,
            // and anything else, null included, opens VoteDetailActivity.
            if ("1".equals(itemList.getUrl())) {
                intent.setClass(context, LikeVoteActivity.class);
            } else {
                intent.setClass(context, VoteDetailActivity.class);
            }
            context.startActivity(intent);
        } else if ("B".equals(itemType)) {// 班级
            LogUtils.logInfo("班级详情");
            CourseInfo examInfo = new CourseInfo();
            // The class goes out as a CourseInfo under the key exam, carrying only an id and a
            // name.
            examInfo.setId(Long.valueOf(itemList.getId()));
            examInfo.setName(itemList.getTitle());
            intent.putExtra("exam", examInfo);
            intent.setClass(context, TrainClassDetailActivity.class);
            context.startActivity(intent);
        } else if ("R".equals(itemType)) {// 和阅读
            LogUtils.logInfo("和阅读");
            // Reading opens with no extras.
            intent.setClass(context, ReadingActivity.class);
            context.startActivity(intent);
        } else if ("Z".equals(itemType)) {// 资讯
            LogUtils.logInfo("资讯");
            InfoItem info = new InfoItem();
            info.setId(Long.valueOf(itemList.getId()));
            info.setTitle(itemList.getTitle());
            // The channel id is always 0, and the id and title are also sent as separate extras
            // beside the InfoItem.
            info.setChannelId(Long.valueOf(0));
            Intent infoIntent = new Intent(context, InformationDetailWebActivity.class);
            infoIntent.putExtra("currentInfor", info);
            infoIntent.putExtra("inforSmallImage", itemList.getImageUrl());
            infoIntent.putExtra("inforId", itemList.getId());
            infoIntent.putExtra("inforTitle", itemList.getTitle());
            context.startActivity(infoIntent);
        }
    }
}
