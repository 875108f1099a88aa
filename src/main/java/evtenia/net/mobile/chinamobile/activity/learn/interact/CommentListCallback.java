/*
 * Turns a protobuf comment-list response into CommentModel.CommentItem entries appended to the
 * activity's comments list, then switches the activity between its empty, comment and error views.
 * Page 1 first wipes the list, the adapter and total, so a refresh replaces the old comments;
 * later pages only append. A successful non-empty page advances currentPage, which is the page the
 * next submitReply request asks for. Every path ends with dismissDialogs, and every path except
 * cancellation clears isLoading.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import java.text.SimpleDateFormat;

import evtenia.net.banner.proto.CommentListProto;
import evtenia.net.banner.proto.CommentProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.CommentModel;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HtmlUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 获取评论列表的回调
 */
class CommentListCallback implements ResponseCallback {
    CommentListCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onSuccess(byte[] bytes) {
        // Cleared first so RefreshListener can start another request even when parsing fails
        // below.
        activity.isLoading = false;
        if (bytes != null) {
            try {
                CommentListProto.CommentListResponse response = CommentListProto.CommentListResponse.parseFrom(bytes);
                ResultProto.ResponseHeader header = response.getHeader();
                // Only header code 1 counts as success; every other code shows the error view.
                if (header.getCode() == 1) {
                    if (activity.currentPage == 1) {
                        activity.comments.clear();
                        activity.adapter.clear();
                        activity.total = 0;
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.total = response.getTotal();
                    for (CommentProto.CommentEntry item : response.getListList()) {
                        CommentModel.CommentItem entry = new CommentModel.CommentItem();
                        entry.setId(item.getId());
                        entry.setRawContent(item.getContent());
                        entry.setContent(HtmlUtils.parseHtml(item.getContent()));
                        entry.setPlainContent(CommonUtils.removeImageTags(item.getContent()));
                        entry.setImageSrcs(CommonUtils.extractImageSrcs(item.getContent()));
                        entry.setHasText(!CommonUtils.isBlank(entry.getPlainContent()));
                        // Create time arrives in seconds: 0 displays as 无, otherwise it is scaled
                        // to milliseconds (90 becomes 90000) before formatting as yyyy-MM-dd
                        // HH:mm.
                        if(item.getCreateTime() == 0){
                            entry.setCreateTime("无");
                        }else {
                            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getCreateTime()*1000L);
                            entry.setCreateTime(time);
                        }
                        entry.setPhotoUrl(AppConfig.serverBaseUrl + item.getPhotoPath());
                        entry.setAuthor(item.getAuthor());
                        entry.setPublic(item.getPublic());
                        entry.setPhotoUrl(item.getAvatarUrl());
                        // A quote is split at its first '#': the text before it is the quoted
                        // author and the text after it is parsed as HTML, so 'A#<b>hi</b>' gives
                        // author 'A' and the parsed '<b>hi</b>'. Blank quotes become empty strings
                        // rather than null.
                        if (!CommonUtils.isNullOrBlank(item.getQuote())) {
                            entry.setQuoteAuthor(item.getQuote().substring(0, item.getQuote().indexOf("#")));
                            entry.setQuote(HtmlUtils.parseHtml(item.getQuote().substring(item.getQuote().indexOf("#")+1, item.getQuote().length())));
                        } else {
                            entry.setQuoteAuthor("");
                            entry.setQuote("");
                        }
                        activity.comments.add(entry);
                    }

                    if (activity.comments == null || activity.comments.size() <= 0) {
                        activity.showEmpty();
                    } else {
                        // The adapter is handed the list only on page 1; later pages only add to
                        // activity.comments.
                        if (activity.currentPage == 1) {
                            activity.adapter.setComments(activity.comments);
                        }
                        // Advanced only when the list is non-empty, so an empty first page leaves
                        // currentPage at 1.
                        activity.currentPage++;
                    }
                    if(activity.comments.size()>0){
                        activity.showComments();
                    }
                } else {
                    if (header.getCode() == 10) {
                    }
                    activity.showError();
                }
                activity.dismissDialogs();
            } catch (Exception e) {
                activity.showError();
                e.printStackTrace();
                activity.dismissDialogs();
            }
        }else {
            activity.dismissDialogs();
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.isLoading = false;
        activity.showError();
        activity.dismissDialogs();
    }

    /**
     * Cancellation only dismisses dialogs and leaves isLoading unchanged.
     */
    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}
