/*
 * Turns a special-zone search reply into SpecialSubject rows in the activity's specialSubjectItems
 * and wakes its handler with message 1. After parsing, the header goes to the session check and
 * the list is emptied. A code of 1 fills the list from the entries, with a running index kept in
 * searchCount across pages. A null payload only logs; an unparsable payload empties the list and
 * signals; offline shows the network error toast, empties the list and signals. Each non-empty
 * page moves pageIndex on so that load-more fetches the next page.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.SubjectListMessage;
import evtenia.net.banner.proto.SubjectEntryMessage;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 专区搜索回调接口
 */
class SpecialZoneCallback implements ResponseCallback {

    final SearchActivity activity;

    SpecialZoneCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(byte[] data) {
        if (data == null) {
            LogUtils.logError("数据加载出错！");
        } else {
            // Stays null when parseFrom throws, which routes to the parse-failure branch below.
            SubjectListMessage.SubjectListResponse response = null;
            try {
                response = SubjectListMessage.SubjectListResponse.parseFrom(data);
            } catch (InvalidProtocolBufferException e1) {
                e1.printStackTrace();
            }
            if (response == null) {
                LogUtils.logError("课程解析失败");
                // A parse failure uses 1 for pageSize and the tag and still sends message 1, so
                // the list shows empty.
                activity.pageSize = 1;
                activity.headView.setTag(1);
                activity.specialSubjectItems.clear();
                activity.handler.sendEmptyMessage(1);
            } else {
                ResultProto.ResponseHeader resHead = response.getHeader();

                // session出错处理
                activity.onSessionError(resHead);

                int result = resHead.getCode();
                // The list holds only the current page. Positions across pages come from
                // searchCount, not from the list size.
                activity.specialSubjectItems.clear();
                if (result == 1) {
                    // Kept for load-more, which restarts from page 1 once the adapter holds this
                    // many rows.
                    activity.resultCount = response.getTotal();
                    // searchCount is a running index across pages, restarted only for page 1. With
                    // 10 entries per page, page 1 numbers its subjects 1 to 10 and page 2 numbers
                    // them 11 to 20.
                    if (activity.pageIndex == 1) {
                        activity.searchCount = 0;
                    }
                    List<SubjectEntryMessage.SubjectEntry> specials = response
                            .getEntriesList();
                    if (specials != null && !specials.isEmpty()) {
                        for (SubjectEntryMessage.SubjectEntry subjectEntry : specials) {
                            activity.searchCount++;

                            SpecialSubject subject = new SpecialSubject();
                            // The entry id is boxed into a Long for the subject's id.
                            subject.setId(Long.valueOf(subjectEntry.getId()));
                            subject.setTitle(subjectEntry.getTitle());

                            // The entry image becomes the cover, and the subtitle is stored as the
                            // sort order.
                            subject.setCover(subjectEntry.getImage());
                            subject.setSortOrder(subjectEntry.getSubtitle());
                            subject.setUrl("http://" + AppConfig.serverDomain
                                    + subjectEntry.getPath());

                            subject.setIndex(activity.searchCount);
                            // Every subject is tagged with the category "special".
                            subject.setCategory("special");
                            subject.setDescription(subjectEntry.getDescription());
                            // The cached hit count is looked up by the entry id with the fixed "S"
                            // and "special" arguments.
                            subject.setStatus(activity.dataCache.getHitsForType(subjectEntry.getId(), "S", "special"));
                            activity.specialSubjectItems.add(subject);
                        }
                        activity.pageIndex = activity.pageIndex + 1;
                        activity.handler
                                .sendEmptyMessage(1);
                    } else {
                        // An empty good page uses 2 for pageSize and the tag; a non-1 code below
                        // uses 1.
                        activity.pageSize = 2;
                        activity.headView.setTag(2);
                        // 为公用的adapter设置不加载更多
                        activity.specialSubjectAdapter.refreshed = false;
                        activity.handler
                                .sendEmptyMessage(1);
                    }
                } else {
                    // The list stays empty from the clear above, and the adapter's refreshed flag
                    // is cleared before the signal.
                    activity.pageSize = 1;
                    activity.headView.setTag(1);
                    activity.specialSubjectAdapter.refreshed = false;
                    activity.handler
                            .sendEmptyMessage(1);
                }
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast(R.string.network_error);
        activity.pageSize = 1;
        activity.headView.setTag(1);
        activity.specialSubjectItems.clear();
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onCancelled() {
        // Cancel only resets pageSize; it sends no message and keeps the list.
        activity.pageSize = 1;
    }

}
