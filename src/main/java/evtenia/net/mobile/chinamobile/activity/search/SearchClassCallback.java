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
		// Stays null if parsing throws, and the null branch then only logs. onSessionError runs
		// only when parsing succeeds.
		CourseResponseProto.CourseResponse courseresponsecache = null;
		try {
			courseresponsecache = CourseResponseProto.CourseResponse.parseFrom(data);
			activity.onSessionError(courseresponsecache.k());
		} catch (InvalidProtocolBufferException e1) {
			e1.printStackTrace();
		}

		if (courseresponsecache == null) {
			LogUtils.logError("ozData解析错误");
		} else {
			// Reads the same header checked for session errors. Result 1 is success.
			int result = courseresponsecache.k().k();
			if (result == 1) {
				activity.resultCount = (int) courseresponsecache.m();
				List<CourseInfoProto.CourseInfo> courses = courseresponsecache.n();
				// Cleared only on a successful result code. On other codes the old items stay, and
				// message 0 is sent anyway.
				activity.courseItems.clear();
				if (courses != null && !courses.isEmpty()) {
					for (CourseInfoProto.CourseInfo courseInfo : courses) {
						CourseItem item = new CourseItem();
						item.i(courseInfo.k());
						item.j(courseInfo.m());
						item.k(String.valueOf(courseInfo.o()));
						item.l(courseInfo.q());
						item.m(courseInfo.s());
						item.n(courseInfo.x());
						item.o(courseInfo.z());
						item.p(courseInfo.B());
						item.g(courseInfo.F());
						item.h(courseInfo.F());
						item.d(String.valueOf(courseInfo.H()));
						item.e(String.valueOf(courseInfo.J()));
						item.f(String.valueOf(courseInfo.L()));
						item.b(courseInfo.P());
						activity.courseItems.add(item);
					}
					activity.pageIndex = activity.pageIndex + 1;
					if (activity.courseItems.size() > 0) {
						activity.handler.sendEmptyMessage(0);
					} else {
						// pageSize 2 with the matching head view tag is used on every non-offline
						// path that yields no rows.
						activity.pageSize = 2;
						activity.headView.setTag(2);
						activity.handler.sendEmptyMessage(0);
					}
				} else {
					activity.pageSize = 2;
					activity.headView.setTag(2);
					activity.handler.sendEmptyMessage(0);
				}
			} else {
				activity.pageSize = 2;
				activity.headView.setTag(2);
				activity.courseAdapter.resetOnLoad = false;
				activity.handler.sendEmptyMessage(0);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// When offline, items are cleared and message 0 still goes out, so the loading view can be
		// replaced.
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
