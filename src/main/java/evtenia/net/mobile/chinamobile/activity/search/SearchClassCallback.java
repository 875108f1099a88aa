/*
 * Turns a course search reply into CourseItem rows in the activity's courseItems. It wakes its
 * handler with message 0 on every success, parse-failure and offline path. The parsed header goes
 * to the activity's session check, then the result code picks between filling the list and leaving
 * it empty with pageSize and the header tag set to 2. pageIndex moves on only after a non-empty
 * page; onCancelled only resets pageSize to 1 and sends nothing.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.CourseResponseProto;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class SearchClassCallback implements ResponseCallback {

	final SearchActivity activity;
	
	SearchClassCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(byte[] data) {
		// Stays null if parsing throws, and the null branch then logs and sends message 0. onSessionError runs
		// only when parsing succeeds.
		CourseResponseProto.CourseResponse response = null;
		try {
			response = CourseResponseProto.CourseResponse.parseFrom(data);
			activity.onSessionError(response.getHeader());
		} catch (InvalidProtocolBufferException e1) {
			e1.printStackTrace();
		}

		if (response == null) {
			LogUtils.logError("ozData解析错误");
			activity.courseItems.clear();
			activity.pageSize = 2;
			activity.headView.setTag(2);
			activity.handler.sendEmptyMessage(0);
		} else {
			int result = response.getHeader().getCode();
			if (result == 1) {
				// The total is narrowed with an int cast before load-more compares it with the
				// adapter count.
				activity.resultCount = (int) response.getTotal();
				List<CourseInfoProto.CourseInfo> courses = response.getModelListList();
				// Cleared on every result code before message 0 is sent.
				activity.courseItems.clear();
				if (courses != null && !courses.isEmpty()) {
					for (CourseInfoProto.CourseInfo courseInfo : courses) {
						CourseItem item = new CourseItem();
						item.setId(courseInfo.getId());
						item.setTitle(courseInfo.getTitle());
						// Counts are kept as decimal strings, so a view count of 120 is stored as
						// "120".
						item.setViewCount(String.valueOf(courseInfo.getViewCount()));
						item.setIsNew(courseInfo.getIsNew());
						item.setDescription(courseInfo.getDescription());
						item.setCredit(courseInfo.getCredit());
						item.setSortOrder(courseInfo.getSortOrder());
						item.setType(courseInfo.getType());
						item.setTreeInfo(courseInfo.getTreeInfo());
						item.setParentTreeInfo(courseInfo.getTreeInfo());
						item.setFavoriteCount(String.valueOf(courseInfo.getFavoriteCount()));
						item.setCommentCount(String.valueOf(courseInfo.getCommentCount()));
						item.setLikeCount(String.valueOf(courseInfo.getLikeCount()));
						item.setImageUrl(courseInfo.getImageUrl());
						activity.courseItems.add(item);
					}
					// Each non-empty page moves pageIndex on by one, so the next load asks for the
					// following page.
					activity.pageIndex = activity.pageIndex + 1;
					if (activity.courseItems.size() > 0) {
						activity.handler.sendEmptyMessage(0);
					} else {
						activity.pageSize = 2;
						activity.headView.setTag(2);
						activity.handler.sendEmptyMessage(0);
					}
				} else {
					// A good reply with no entries keeps the cleared list and sets pageSize and
					// the tag to 2.
					activity.pageSize = 2;
					activity.headView.setTag(2);
					activity.handler.sendEmptyMessage(0);
				}
			} else {
				activity.pageSize = 2;
				activity.headView.setTag(2);
				// Only a non-1 result code clears the adapter's needsReset flag here; the list is
				// cleared as on the other paths.
				activity.courseAdapter.needsReset = false;
				activity.courseItems.clear();
				activity.handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline uses 1 for pageSize and the tag, unlike the 2 used on the reply paths that come
		// back empty.
		activity.pageSize = 1;
		activity.headView.setTag(1);
		activity.courseItems.clear();
		activity.handler.sendEmptyMessage(0);
	}

	@Override
	public void onCancelled() {
		activity.pageSize = 1;
	}

}
