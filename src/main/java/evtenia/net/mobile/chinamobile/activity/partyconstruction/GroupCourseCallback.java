/*
 * Turns a server page of courses for one group into CourseItems and appends them to that group's
 * list. It then tells the activity's handler to redraw (message 12) or only to end loading
 * (message 13). groupIndex is the group's list position, where 0 is the header, so its courses
 * live at subjectLists index groupIndex - 1. The activity's filteredItems list serves as a scratch
 * buffer for the conversion.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;

/**
 * 分组课程加载回调
 */
class GroupCourseCallback implements ResponseCallback {
    final PartySpecialAreaDetailActivity activity;
    final int groupIndex;

    GroupCourseCallback(PartySpecialAreaDetailActivity activity, int groupIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onSuccess(byte[] result) {
        // A null payload is only logged; no handler message is sent.
        if (result == null) {
            LogUtils.logError("课程读取失败！！！");
            return;
        }
        CourseResponse response = null;

        try {
            response = CourseResponse.parseFrom(result);
            // The header goes to the activity's session check before its result code is read.
            activity.onSessionError(response.getHeader());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        if (response == null) {
            LogUtils.logError("课程读取失败！！！");
            activity.uiHandler.sendEmptyMessage(13);
            return;
        }
        activity.filteredItems.clear();
        // Any code other than 1 counts as failure and ends the load with nothing added.
        if (response.getHeader().getCode() != 1) {
            activity.uiHandler.sendEmptyMessage(13);
            return;
        }


        List<CourseInfo> list = response.getModelListList();
        if (list == null || list.isEmpty()) {
            activity.uiHandler.sendEmptyMessage(13);
            return;
        }

        // Numeric fields become strings; hits fills both hits and view count, and cover fills both
        // cover and thumb.
        for (CourseInfo item : list) {
            CourseItem pageItem = new CourseItem();
            pageItem.setId(item.getId());
            pageItem.setName(item.getName());
            pageItem.setTitle(item.getName());
            pageItem.setScore(String.valueOf(item.getScore()));
            pageItem.setStartTime(item.getStartTime());
            pageItem.setEndTime(item.getEndTime());
            pageItem.setCredit(item.getCredit());
            pageItem.setStatus(item.getStatus());
            pageItem.setProgress(item.getProgress());
            pageItem.setCover(item.getCover());
            pageItem.setHits(String.valueOf(item.getHits()));
            pageItem.setViewCount(String.valueOf(item.getHits()));
            pageItem.setCommentCount(String.valueOf(item.getCommentCount()));
            pageItem.setThumb(item.getCover());
            pageItem.setStudyCount(String.valueOf(item.getStudyCount()));
            pageItem.setRating(String.valueOf(item.getRating()));
              pageItem.setTeacher(item.getTeacher());
              pageItem.setDesc(item.getDesc());
            activity.filteredItems.add(pageItem);
        }
        // addAll keeps the courses already shown, so each page extends the group; for example, 10
        // shown plus 10 loaded gives 20.
        activity.subjectLists.get(groupIndex - 1).addAll(activity.filteredItems);
        activity.uiHandler.sendEmptyMessage(12);
    }

    @Override
    public void enterOfflineMode() {
        // Offline mode and cancellation both only end the loading state.
        activity.uiHandler.sendEmptyMessage(13);
    }

    @Override
    public void onCancelled() {
        activity.uiHandler.sendEmptyMessage(13);
    }
}
