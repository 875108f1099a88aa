/*
 * Maps a protobuf topic-detail response onto a new TopicModel.Topic stored in activity.topicModel,
 * then fills the title, author, time, reply count, content, image and vote badges from it. Only
 * header code 1 changes anything; other codes, parse errors, null bytes, offline mode and
 * cancellation just dismiss dialogs. SupportCallback and CommentPostCallback later compute their
 * badge numbers from this model's counts, so they depend on this response having arrived.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import java.text.SimpleDateFormat;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.banner.proto.TopicDetailProto;
import evtenia.net.banner.proto.TopicProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.TopicModel;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 获取原贴回调
 */
class TopicDetailCallback implements ResponseCallback {

    TopicDetailCallback(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onSuccess(byte[] bytes) {
        activity.isLoading = false;
        activity.dismissDialogs();
        if (bytes!=null){
            try {
                TopicDetailProto.TopicDetail response = TopicDetailProto.TopicDetail.parseFrom(bytes);
                ResultProto.ResponseHeader header = response.getHeader();
                if (header.getCode() == 1) {
                    TopicProto.TopicItem item = response.getTopic();
                    // A fresh object replaces any earlier topic, so fields such as liked come only
                    // from this response.
                    activity.topicModel = new TopicModel.Topic();
                    activity.topicModel.setId(item.getId());
                    activity.topicModel.setTitle(item.getTitle());
                    activity.topicModel.setZoneId(item.getZoneId());
                    activity.topicModel.setAuthor(item.getAuthor());
                    // Create time is in seconds: 0 shows 无, otherwise 120 becomes 120000 ms before
                    // yyyy-MM-dd HH:mm formatting.
                    if(item.getCreateTime() == 0){
                        activity.topicModel.setTime("无");
                    }else {
                        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.getCreateTime()*1000L);
                        activity.topicModel.setTime(time);
                    }
                    activity.topicModel.setAvatarUrl(item.getAvatarUrl());
                    activity.topicModel.setContent(item.getContent());
                    activity.topicModel.setDownCount(item.getDownCount());
                    // Only the image URL is prefixed with serverBaseUrl; thumbUrl and avatarUrl
                    // are stored as received.
                    activity.topicModel.setImageUrl(AppConfig.serverBaseUrl + item.getImageUrl());
                    activity.topicModel.setThumbUrl(item.getThumbUrl());
                    activity.topicModel.setUpCount(item.getUpCount());
                    activity.topicModel.setReplyCount(item.getReplyCount());
                    activity.topicModel.setLiked(item.getLiked());
                    // The image is displayed from topicModel's prefixed URL, so this call must
                    // follow setImageUrl.
                    activity.bitmapUtils.display(activity.topicImage, activity.topicModel.getImageUrl());

                    activity.titleView.setText(activity.topicModel.getTitle());
                    activity.nameView.setText(activity.topicModel.getAuthor());
                    activity.timeView.setText(activity.topicModel.getTime());
                    activity.replyView.setText(String.valueOf(activity.topicModel.getReplyCount()));
                    activity.showDetailContent();
                    activity.loadContent(activity.topicModel.getContent());
                    // The reply count is shown both in replyView and in this badge, and
                    // CommentPostCallback updates both.
                    activity.commentBadge.setText(String.valueOf(activity.topicModel.getReplyCount()));
                    activity.upBadge.setText(String.valueOf(activity.topicModel.getUpCount()));
                    activity.downBadge.setText(String.valueOf(activity.topicModel.getDownCount()));
                }  else {
                    if (header.getCode() == 10) {
                    }
                }
                activity.dismissDialogs();
            } catch (Exception e) {
                e.printStackTrace();
                activity.dismissDialogs();
            }
        }else {
            activity.dismissDialogs();
        }
    }

    @Override
    public void enterOfflineMode() {
        activity.dismissDialogs();
    }

    @Override
    public void onCancelled() {
        activity.dismissDialogs();
    }
}
