/*
 * Parses the class detail protobuf for TrainClassInfoFragment, fills its noticeItems with Course
 * rows and reports to its uiHandler. It sends message 0 with the CourseDetail under key "mcourse"
 * on success. It sends message 2 with error tag 2 when the status is not 1 or the detail is null,
 * and message 0 with tag 1 when anything throws. Offline mode clears both lists and sends message
 * 2 with tag 1.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.os.Message;

import java.util.List;

import evtenia.net.banner.proto.ClassDetailResponseProto;
import evtenia.net.banner.proto.CourseDetailProto;
import evtenia.net.banner.proto.CourseInfoProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * Handles the class detail response for TrainClassInfoFragment. Every callback clears the resumed
 * flag so that a new request can start.
 */
final class  ClassDetailLoadCallback implements ResponseCallback {

	final  TrainClassInfoFragment activity;
	

	ClassDetailLoadCallback(TrainClassInfoFragment activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] response) {
		activity.resumed = false;
		// A null response sends no message, so nothing but resumed changes on the fragment.
		if (response != null) {
			try {
				ClassDetailResponseProto.ClassDetailResponse result = ClassDetailResponseProto.ClassDetailResponse
						.parseFrom(response);
				ResultProto.ResponseHeader respHeader = result
						.getHeader();
				activity.noticeItems.clear();
				if (1 == respHeader.getStatus()) {
					// loadingNotices is set only when the status is 1, before the detail is
					// checked.
					activity.loadingNotices = true;
					CourseDetailProto.CourseDetail detail = result.getCourseDetail();

					List<CourseInfoProto.CourseInfo> list = result.getCourseInfoList();
					if (detail != null) {

						if (list != null && list.size() > 0) {
							for (CourseInfoProto.CourseInfo proto : list) {
								Course course = new Course();
								course.setCourseId(proto.getCourseId());
								course.setCourseName(proto.getCourseName());
								course.setDescription(proto.getDescription());
								// Image paths are relative to the server host, so the scheme and
								// AppConfig.serverDomain are prefixed here.
								course.setImageUrl("http://"
										+ AppConfig.serverDomain + proto.getImagePath());
								activity.noticeItems.add(course);
							}
						}

						Message msg = new Message();
						Bundle data = new Bundle();
						data.putSerializable(
								"mcourse",
								detail);
						msg.setData(data);
						msg.what = 0;
						activity.uiHandler.sendMessage(msg);
					} else {

						activity.pageCount = 2;
						activity.errorView.setTag(Integer.valueOf(2));
						activity.uiHandler.sendEmptyMessage(2);
					}

				} else {
					activity.pageCount = 2;
					activity.errorView.setTag(Integer.valueOf(2));
					activity.uiHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				// Any exception lands here, whether from parseFrom or from building a Course in
				// the loop, and sets error tag 1 with message 0.
				activity.pageCount = 1;
				activity.errorView.setTag(Integer.valueOf(1));
				activity.uiHandler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		activity.resumed = false;
		activity.noticeList.clear();
		activity.noticeItems.clear();
		activity.pageCount = 1;
		activity.errorView.setTag(Integer.valueOf(1));
		activity.uiHandler.sendEmptyMessage(2);
	}

	@Override
	public void onCancelled() {
		activity.resumed = false;
		activity.pageCount = 1;
	}

}
