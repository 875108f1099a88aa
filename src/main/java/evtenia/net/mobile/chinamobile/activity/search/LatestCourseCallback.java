/*
 * Turns a newest-course reply into CourseInfo rows in the activity's searchResultItems. It wakes
 * the activity's handler with message 2 on every outcome except a null payload and a cancel.
 * onSuccess parses the protobuf, passes the header to the activity's session check, then maps each
 * course entry. Offline mode empties the list and still signals. Each reply path that sets
 * pageSize also sets the header view's tag to the same value. pageIndex only advances when a page
 * brings entries, so the next request asks for the following page.
 */
package evtenia.net.mobile.chinamobile.activity.search;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import evtenia.net.banner.proto.CourseDetailProto;
import evtenia.net.protocol.mobile.api.message.NewCourseResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

class LatestCourseCallback implements ResponseCallback {
	
	/**
	 * Activity whose list, paging fields, header view and handler this callback writes directly.
	 */
	final SearchActivity activity;
	
	LatestCourseCallback(SearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(byte[] data) {
		// Fills searchResultItems from a newest-course reply and signals with handler message 2. A
		// null reply only logs; an unparsable one clears the items and still sends message 2.
		if (data == null) {
			LogUtils.logError("最新课程读取失败！！！");
		} else {
			NewCourseResponseProto.NewCourseResponse newCourseResponse = null;
			try {
				newCourseResponse = NewCourseResponseProto.NewCourseResponse.parseFrom(data);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("最新课程读取失败！！！");
			}
			if (newCourseResponse == null) {
				LogUtils.logError("最新课程读取失败！！！");
				activity.pageSize = 1;
				activity.headView.setTag(1);
				activity.searchResultItems.clear();
				activity.handler.sendEmptyMessage(2);
			} else {
				ResultProto.ResponseHeader responseHeaderData = newCourseResponse.getHeader();
				
				// session出错处理
				activity.onSessionError(responseHeaderData);
				
				int resultCode = responseHeaderData.getCode();
				// Cleared once a header is read; a failed parse clears it above.
				activity.searchResultItems.clear();
				if (resultCode == 1) {
					// Total reported by the server, which load-more compares with the adapter's
					// row count.
					activity.resultCount = newCourseResponse.getTotal();
					List<CourseDetailProto.CourseDetail> courseDetailList = newCourseResponse.getCourseList();
					if (courseDetailList != null && !courseDetailList.isEmpty()) {
						for (CourseDetailProto.CourseDetail courseDetail : courseDetailList) {
							CourseInfo courseInfo = new CourseInfo();
							courseInfo.setId(courseDetail.getId());
							courseInfo.setTitle(courseDetail.getTitle());
							courseInfo.setUnit(courseDetail.getUnit());
							courseInfo.setPlace(courseDetail.getPlace());
							// Start and end dates are stored as exam time and cut-off time. The
							// count becomes the trainee text as a decimal string, so 35 gives
							// "35".
							courseInfo.setExamTime(courseDetail.getStartDate());
							courseInfo.setCutOffTime(courseDetail.getEndDate());
							courseInfo.setInTrainee(String.valueOf(courseDetail.getCount()));
							courseInfo.setVerifyCode(courseDetail.getEnrollCode());
							courseInfo.setDescription(courseDetail.getDescription());
							activity.searchResultItems.add(courseInfo);
						}
						// Advanced only after a non-empty page. After a refresh resets pageIndex
						// to 1, a page of results leaves it at 2 for the next load.
						activity.pageIndex++;
						activity.handler.sendEmptyMessage(2);
					} else {
						// An empty page on a good reply sets pageSize and the tag to 2, unlike the
						// non-1 code and failure paths, which use 1.
						activity.pageSize = 2;
						activity.headView.setTag(2);
						// 为公用的adapter设置不加载更多
						activity.searchResultAdapter.freshLoad = false;
						activity.handler.sendEmptyMessage(2);
					}
				} else {
					activity.pageSize = 1;
					activity.headView.setTag(1);
					activity.searchResultAdapter.freshLoad = false;
					activity.handler.sendEmptyMessage(2);
				}
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Only offline zeroes resultCount; the other paths leave it as it was, so a later
		// load-more compares the adapter count with zero.
		activity.resultCount = 0;
		activity.pageSize = 1;
		activity.headView.setTag(1);
		activity.searchResultItems.clear();
		activity.handler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {
		// Cancel only resets pageSize; the list, tag and handler are left untouched, so no message
		// 2 is sent.
		activity.pageSize = 1;
	}

}
