/*
 * Converts one page of search results into CourseItems in the activity's pageItems buffer. It has
 * the handler append them to the search list (message 9), show the not-found view (10) or show the
 * error view (11). It also records the total match count and advances pageIndex, which
 * RefreshListener uses to decide whether another page can be fetched and which both
 * RefreshListener and SearchToggleListener reset to 1 for a fresh query.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.CourseResponseProto.CourseResponse;

/**
 * 搜索结果回调
 */
class SearchResultCallback implements ResponseCallback {
    final PartySpecialAreaDetailActivity activity;

    SearchResultCallback(PartySpecialAreaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] result) {
        // A null payload is only logged, with no handler message.
        if (result == null) {
            LogUtils.logError("课程读取失败！！！");
            return;
        }
        CourseResponse response = null;
        try {
            response = CourseResponse.parseFrom(result);
            activity.onSessionError(response.getHeader());
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

        if (response == null) {
            LogUtils.logError("课程读取失败！！！");
            activity.uiHandler.sendEmptyMessage(11);
            return;
        }
        // pageItems holds only the latest page; clearing it before the code check means a failed
        // response leaves it empty.
        activity.pageItems.clear();
        if (response.getHeader().getCode() != 1) {
            activity.uiHandler.sendEmptyMessage(11);
            return;
        }
        // Total and page index update on any code-1 response, even one whose list is empty; for
        // example, after the first page of 25 matches, totalCount is 25 and pageIndex is 2.
        activity.totalCount = response.getTotal();
        activity.pageIndex++;
        List<CourseInfo> list = response.getModelListList();
        if (list == null || list.isEmpty()) {
            activity.uiHandler.sendEmptyMessage(10);
            return;
        }
        // The field mapping matches the group course load: hits also fills view count, and cover
        // also fills thumb.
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
            activity.pageItems.add(pageItem);
        }
        if (activity.pageItems.size() > 0) {
            activity.uiHandler.sendEmptyMessage(9);
        } else {
            activity.uiHandler.sendEmptyMessage(10);
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.uiHandler.sendEmptyMessage(11);
    }

    @Override
    public void onCancelled() {
        activity.uiHandler.sendEmptyMessage(11);
    }
}
