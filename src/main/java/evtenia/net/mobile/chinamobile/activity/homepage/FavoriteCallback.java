/*
 * Parses the protobuf favourites response into CourseItem models in the home activity's likeList,
 * and saves them when the server reports success with at least one entry. A failed result code
 * hides the loading view and tags the refresh view with 2. After any of these outcomes it posts
 * message 2 to the activity's handler, which pairs with message 1 from the banner callback.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.os.Message;
import android.view.View;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.FavoriteListProto;
import evtenia.net.banner.proto.ResultProto;

class FavoriteCallback implements ResponseCallback {
	final HomePageActivity activity;

	FavoriteCallback(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onSuccess(byte[] data) {
		if (data == null) {
			LogUtils.logError("读取失败！！！");
		} else {
			// Stays null when parseFrom throws, and the check below then reports a read failure.
			FavoriteListProto.FavoriteListResponse response = null;
			try {
				response = FavoriteListProto.FavoriteListResponse.parseFrom(
						data);
				activity.onSessionError(response.getHeader());
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("读取失败！！！");
			}
			if (response == null) {
				LogUtils.logError("读取失败！！！");
			} else {
				ResultProto.ResponseHeader header = response.getHeader();
				header.getMessage();
				if (header.getResultCode() == 1) {
					LogUtils.logDebug("Like请求成功");
					List<CourseInfoProto.CourseInfo> favortes =
							response.getLikeListList();
					LogUtils.logDebug("favortes.size()" + favortes.size());
					// Unlike the banner callback, this one clears likeList only when the new list
					// is non-empty, so an empty success keeps the previous entries.
					if (favortes.size() != 0) {
						activity.likeList.clear();
						for (CourseInfoProto.CourseInfo modelItem : favortes) {
							CourseItem courseItem = new CourseItem();
							// The course id fills both id and courseId, and the name fills both
							// name and title.
							courseItem.setId(modelItem.getCourseId());
							courseItem.setCourseId(modelItem.getCourseId());
							courseItem.setName(modelItem.getName());
							courseItem.setTitle(modelItem.getName());
							courseItem.setViewCount(modelItem.getViewCount());
							// Class hours and the study, like and comment counts are stored as
							// strings through String.valueOf.
							courseItem.setClassHour(String.valueOf(modelItem.getClassHour()));
							courseItem.setDescription(modelItem.getDescription());
							courseItem.setImageUrl(modelItem.getImageUrl());
							courseItem.setCourseType(modelItem.getCourseType());
							courseItem.setCreateDate(modelItem.getCreateDate());
							courseItem.setTeacher(modelItem.getTeacher());
							courseItem.setScore(modelItem.getScore());
							courseItem.setStudyCount(String.valueOf(modelItem.getStudyCount()));
							// The score is stored twice, as the score and as the star level.
							courseItem.setStarLevel(modelItem.getScore());
							courseItem.setLikeCount(String.valueOf(modelItem.getLikeCount()));
							courseItem.setCommentCount(String.valueOf(modelItem.getCommentCount()));
							// The proto's object type becomes the item's type.
							courseItem.setType(modelItem.getObjectType());
							courseItem.setCoursewareType(modelItem.getCoursewareType());
							activity.likeList.add(courseItem);
						}
						activity.saveLikeList();
					}
				} else {
					LogUtils.logDebug("Like请求失败！");
					activity.loadingView.setVisibility(View.GONE);
					activity.clickRefreshView.setTag(2);
				}
			}
		}
		// Message 2 tells the handler that the favourites request has finished.
		Message hMsg = new Message();
		hMsg.what = 2;
		activity.handler.sendMessage(hMsg);
	}

	@Override
	public void enterOfflineMode() {

	}

	@Override
	public void onCancelled() {

	}
}
