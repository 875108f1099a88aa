/*
 * Builds the subject area page from a CourseDetailResponse. It records the header image URL and
 * title, then turns each group into a Course in zoneItems and the group's courses into a parallel
 * CourseItem list in subjectLists, so index i of both lists describes the same group. On success
 * it sets up the expand state and posts message 0. On parse, server or network failure it sets
 * requestType to 3 and posts message 3, so the retry view reloads the whole subject list; a
 * response with no groups posts message 6.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;

/**
 * 最新课程回调
 */
class LatestCourseCallback implements ResponseCallback {
    final PartySpecialAreaDetailActivity activity;

    LatestCourseCallback(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] result) {
        // A null payload is only logged, with no handler message.
        if (result == null) {
            LogUtils.logError("最新课程读取失败！！！");
            return;
        }

        CourseDetailResponse response = null;
        try {
            response = CourseDetailResponse.parseFrom(result);
            activity.onSessionError(response.getHeader());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtils.logError("读取失败！！！");
        }
        if (response == null) {
            LogUtils.logError("读取失败！！！");
            activity.requestType = 3;
            activity.uiHandler.sendEmptyMessage(3);
            return;
        }

        // All three lists are emptied once parsing succeeds and before the result code is checked,
        // so a failed code also leaves the page with no groups.
        activity.zoneItems.clear();
        activity.subjectLists.clear();
        activity.searchResults.clear();

        int flag =  response.getHeader().getCode();

        System.out.println("flag的值----:" +flag);
        if (flag != 1) {
            activity.requestType = 3;
            activity.uiHandler.sendEmptyMessage(3);
            return;
        }
        if (activity.isLoadingMore && activity.currentKeyword != null
                && !"".equals(activity.currentKeyword)) {
            activity.userName = "http://" + AppConfig.serverDomain
                    + activity.currentKeyword;
        } else {
            activity.userName = "http://" + AppConfig.serverDomain
                    + response.getImageName();
        }
        LogUtils.logError("imageUrl:" + activity.userName);
        activity.title = response.getTitle();

        List<CourseDetailResponse.CourseGroup> groups = response.getGroupsList();
        if (groups == null || groups.size() <= 0) {
            activity.uiHandler.sendEmptyMessage(6);
            return;
        }

        for (CourseDetailResponse.CourseGroup group : groups) {
            Course contentitem = new Course();
            // Long.parseLong throws NumberFormatException on a non-numeric group id, and this
            // method does not catch it.
            contentitem.setId(Long.valueOf(Long.parseLong(group.getId())));
            contentitem.setName(group.getName());
            // Every group Course carries the page title rather than a title of its own.
            contentitem.setTitle(activity.title);
            contentitem.setIntroduction(group.getDesc());
            contentitem.setImage(group.getCover());
            activity.zoneItems.add(contentitem);

            response.getCount();

            List<CourseInfo> infos = group.getCoursesList();
            List<CourseItem> _item = new ArrayList<CourseItem>();

            for (CourseInfo info : infos) {
                CourseItem pageItem = new CourseItem();
                pageItem.setId(info.getId());
                pageItem.setName(info.getName());
                pageItem.setTitle(info.getName());
                pageItem.setScore(String.valueOf(info.getScore()));
                pageItem.setStartTime(info.getStartTime());
                pageItem.setEndTime(info.getEndTime());
                pageItem.setCredit(info.getCredit());
                pageItem.setStatus(info.getStatus());
                pageItem.setProgress(info.getProgress());
                pageItem.setCover(info.getCover());
                pageItem.setHits(String.valueOf(info.getHits()));
                pageItem.setViewCount(String.valueOf(info.getHits()));
                pageItem.setCommentCount(String.valueOf(info.getCommentCount()));
                pageItem.setThumb(info.getCover());
                pageItem.setStudyCount(String.valueOf(info.getStudyCount()));
                pageItem.setRating(String.valueOf(info.getRating()));
                pageItem.setTeacher(info.getTeacher());
                pageItem.setDesc(info.getDesc());
                _item.add(pageItem);
            }
            // Adding one list per group, even an empty one, keeps subjectLists aligned with
            // zoneItems.
            activity.subjectLists.add(_item);
        }
        // Expand state is set up from the final zoneItems before message 0 makes the handler draw
        // them.
        activity.initExpandState(activity.zoneItems);
        activity.uiHandler.sendEmptyMessage(0);
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode also shows a network error toast before falling back to the retry view.
        ToastHelper.showToast(R.string.network_error);
        activity.requestType = 3;
        activity.uiHandler.sendEmptyMessage(3);
    }

    @Override
    public void onCancelled() {
        activity.requestType = 3;
        activity.uiHandler.sendEmptyMessage(3);
    }
}
