/*
 * Turns an info search reply into CourseItem rows in the activity's infoItems and wakes its
 * handler with message 3. onSuccess clears the list, parses the protobuf, runs the session check
 * on the header, and fills the list only when the code is 1. Any exception along the way is caught
 * and still sends message 3. A null payload only logs, sends nothing and leaves the list as it
 * was.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import java.util.List;

import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.CourseResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 资讯搜索回调接口
 */
class SearchInfoCallback implements ResponseCallback {

	final SearchActivity activity;
	
	SearchInfoCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(byte[] data) {
		if (data != null) {
			try {
				// Cleared before parsing. A parse exception is caught and still sends message 3,
				// so the list is left empty.
				activity.infoItems.clear();
				CourseResponseProto.CourseResponse courseResponse = CourseResponseProto.CourseResponse.parseFrom(data);
				ResultProto.ResponseHeader responseHeaderData = courseResponse.getHeader();
				
				// session出错处理
				activity.onSessionError(responseHeaderData);
				
				int searchResultCode = responseHeaderData.getCode();
				if (searchResultCode == 1) {
					// The total is cast to int and later compared with the adapter count in
					// load-more.
					activity.resultCount = (int) courseResponse.getTotal();
					List<CourseInfoProto.CourseInfo> courseInfoList = courseResponse.getModelListList();
					if (courseInfoList != null && courseInfoList.size() > 0) {
						for (CourseInfoProto.CourseInfo courseInfo : courseInfoList) {
							CourseItem item = new CourseItem();
							item.setId(courseInfo.getId());
							item.setDescription(courseInfo.getDescription());
							item.setFavoriteCount(String.valueOf(courseInfo.getFavoriteCount()));
							item.setViewCount(String.valueOf(courseInfo.getViewCount()));
							// Hits and view count both come from the view count, so 57 becomes
							// "57" in both fields.
							item.setHits(String.valueOf(courseInfo.getViewCount()));
							item.setCreateTime(courseInfo.getCreateTime());
							item.setTitle(courseInfo.getTitle());
							// Every info item is typed "Z".
							item.setType("Z");
							activity.infoItems.add(item);
						}
						// pageIndex steps forward only after a non-empty page.
						activity.pageIndex++;
						activity.handler.sendEmptyMessage(3);
					} else {
						// An empty good page sets pageSize and the tag to 2; a non-1 code below
						// sets them to 1.
						activity.pageSize = 2;
						activity.headView.setTag(2);
						// 为公用的adapter设置不加载更多
						activity.infoAdapter.isInitialLoad = false;
						activity.handler.sendEmptyMessage(3);
					}
				} else {
					activity.pageSize = 1;
					activity.headView.setTag(1);
					activity.infoAdapter.isInitialLoad = false;
					activity.handler.sendEmptyMessage(3);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(3);
			}
		} else {
			LogUtils.logError("资讯读取失败！！！");
		}
	}

	@Override
	public void enterOfflineMode() {
		// Offline shows the network error toast, then empties the list when it exists and signals
		// with message 3.
		ToastHelper.showToast(R.string.network_error);
		activity.pageSize = 1;
		activity.headView.setTag(1);
		if (activity.infoItems != null) {
			activity.infoItems.clear();
		}
		activity.handler.sendEmptyMessage(3);
	}

	@Override
	public void onCancelled() {
		activity.pageSize = 1;
	}

}
