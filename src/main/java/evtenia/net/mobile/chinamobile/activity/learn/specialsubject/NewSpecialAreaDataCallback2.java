/*
 * Parses the protobuf CourseDetailResponse for the new area screen and fills the activity's shared
 * fields: status, image URL, title, subtitle, the items list of group Courses and the parallel
 * groupCourses list of CourseItems. It then posts message 0 to the activity's handler when groups
 * were loaded. It posts 6 when the flag is not 1 or no groups came back, and 3 on network failure.
 * A null body or a parse failure is only logged and posts no message.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import java.util.ArrayList;
import java.util.List;

import com.google.protobuf.InvalidProtocolBufferException;

import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse;
import evtenia.net.banner.proto.CourseDetailResponseProto.CourseDetailResponse.CourseGroup;
import evtenia.net.banner.proto.CourseInfoProto.CourseInfo;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class NewSpecialAreaDataCallback2 implements ResponseCallback {

	final NewSpecailAreaDetailActivity activity;

	NewSpecialAreaDataCallback2(NewSpecailAreaDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] bodyBytes) {
		if (bodyBytes == null) {
			LogUtils.logError("\u6700\u65b0\u8bfe\u7a0b\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
		} else {

			CourseDetailResponse response = null;
			try {
				response = CourseDetailResponse.parseFrom(bodyBytes);
				// The header goes to onSessionError straight after parsing, before the flag is
				// checked. A parse exception skips this call and leaves response null.
				activity.onSessionError(response.getHeader());
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
			}

			if (response == null) {
				LogUtils.logError("\u8bfb\u53d6\u5931\u8d25\uff01\uff01\uff01");
			} else {
				ResponseHeader header = response.getHeader();

				int flag = header.getFlag();
				System.out.println("flag\u7684\u503c----:" + flag);
				// Only flag 1 counts as a usable result. Any other flag posts message 6 and leaves
				// the lists untouched.
				if (flag == 1) {
					activity.status = String.valueOf(header.getStatus());
					// Status "N" shows the login dialog with the server message, or an empty
					// string when that is blank, unless isYouke is "Y". A status of "Y" or a blank
					// status skips the dialog. In every case, processing of the response goes on.
					if (CommonUtils.isNotBlank(activity.status)
							&& !activity.status.equals("Y")) {
						if (activity.status.equals("N")) {
							if (!activity.isYouke.equals("Y")) {
								if (CommonUtils.isNotBlank(header.getMessage())) {
									activity.showLoginDialog(header.getMessage());
								} else {
									activity.showLoginDialog("");
								}
							}
						}
					}

					if (activity.isLive && activity.imageUrl != null&& (!"".equals(activity.imageUrl))) {
						activity.subjectDesc = "http://" + AppConfig.serverDomain
														+ activity.imageUrl;
					} else {
						activity.subjectDesc = "http://" + AppConfig.serverDomain
										+ response.getImagePath();
					}

					LogUtils.logError("imageUrl:" + activity.subjectDesc);

					// A title the activity already holds is kept. Only a missing title is taken
					// from the response and shown in the title view.
					if (activity.title == null) {
						activity.title = response.getName();
						activity.titleView.setText(activity.title);
					}

					activity.subTitle = response.getSubTitle();
					// Spaces are stripped from the subtitle, which also becomes the groupName of
					// each group Course below.
					activity.subTitle = activity.subTitle.replaceAll(" ", "");

					// All three lists are emptied before filling, so a refresh replaces the old
					// data rather than appending. listItems is cleared here but not refilled.
					activity.items.clear();
					activity.groupCourses.clear();
					activity.listItems.clear();
					List<CourseGroup> groups = response.getGroupsList();
					if (groups != null && groups.size() > 0) {

						// items and groupCourses stay parallel: entry i in each comes from group
						// i. Long.parseLong throws an uncaught NumberFormatException for a
						// non-numeric group id.
						for (CourseGroup group : groups) {
							Course course = new Course();
							course.setId(Long.parseLong(group.getId()));
							course.setName(group.getName());
							course.setGroupName(activity.subTitle);
							course.setDescription(group.getDescription());
							course.setIntroduction(group.getDescription());
							activity.items.add(course);
							List<CourseInfo> courseInfos = group.getCoursesList();
							List<CourseItem> courseItems = new ArrayList<CourseItem>();
							for (CourseInfo courseInfo : courseInfos) {
								CourseItem courseItem = new CourseItem();
								courseItem.setId(courseInfo.getId());
								courseItem.setName(courseInfo.getName());
								courseItem.setTitle(courseInfo.getName());
								// Numeric fields are stored as Strings through String.valueOf, and
								// the link is stored as both link and url.
								courseItem.setCourseId(String.valueOf(courseInfo.getCourseId()));
								courseItem.setCoverUrl(courseInfo.getCoverUrl());
								courseItem.setTeacher(courseInfo.getTeacher());
								courseItem.setStartTime(courseInfo.getStartTime());
								courseItem.setEndTime(courseInfo.getEndTime());
								courseItem.setStatus(courseInfo.getStatus());
								courseItem.setDuration(courseInfo.getDuration());
								courseItem.setViewCount(String.valueOf(courseInfo.getViewCount()));
								courseItem.setCommentCount(String.valueOf(courseInfo.getCommentCount()));
								courseItem.setLink(courseInfo.getLink());
								courseItem.setScore(String.valueOf(courseInfo.getScore()));
								courseItem.setRating(String.valueOf(courseInfo.getRating()));
								courseItem.setDescription(courseInfo.getDescription());
								courseItem.setUrl(courseInfo.getLink());
								courseItems.add(courseItem);
							}
							activity.groupCourses.add(courseItems);
						}
						// initGroupStates gets the new items before message 0 is posted.
						activity.initGroupStates(activity.items);
						activity.handler.sendEmptyMessage(0);
					} else {
						activity.handler.sendEmptyMessage(6);
					}
				} else {
					activity.handler.sendEmptyMessage(6);
				}
			}
		}
	}

	@Override
	public void onCancelled() {

	}

	@Override
	public void enterOfflineMode() {
		// A network failure shows the network error toast and posts message 3 instead of parsing
		// anything.
		ToastHelper.showToast(R.string.network_error);
		activity.handler.sendEmptyMessage(3);
	}

}
