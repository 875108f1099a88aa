/*
 * Updates PerfectInfoActivity on the looper of the thread that created this handler. Message 0
 * hides the loading and refresh views, shows the form and fills it from activity.userInfo. Message
 * 1 hides the loading view and toasts a network error. Both cases clear loadingInProgress, and any
 * other message code is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PerfectInfoHandler extends Handler {
	final PerfectInfoActivity activity;

	PerfectInfoHandler(PerfectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.loadingView.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.GONE);
			activity.bodyLayout.setVisibility(View.VISIBLE);
			activity.loadingInProgress = false;

			// Concatenating each getter result with an empty string turns it into a String before
			// setText.
			activity.nameView.setText(activity.userInfo.getCourseId() + "");
			activity.idcardView.setText(activity.userInfo.getCourseName() + "");
			activity.phoneView.setText(activity.userInfo.getTeacher() + "");
			activity.emailEdit.setText(activity.userInfo.getStartTime() + "");
			// Of the editable fields, only emailEdit is explicitly re-enabled here.
			activity.emailEdit.setEnabled(true);
			activity.jobNameEdit.setText(activity.userInfo.getEndTime() + "");
			activity.departEdit.setText(activity.userInfo.getRoom() + "");
			activity.postEdit.setText(activity.userInfo.getCover() + "");
			// Each cursor move uses the same getter value as the text just set, so the caret lands
			// after that field's content.
			CommonUtils.moveCursorToEnd(activity.userInfo.getStartTime(),
					activity.emailEdit);
			CommonUtils.moveCursorToEnd(activity.userInfo.getEndTime(),
					activity.jobNameEdit);
			CommonUtils.moveCursorToEnd(activity.userInfo.getRoom(),
					activity.departEdit);
			CommonUtils.moveCursorToEnd(activity.userInfo.getCover(),
					activity.postEdit);

			// The masked strings replace the plain values set above, so these two views end up
			// showing the masked form. These calls must stay after the earlier setText calls.
			String idcardNo = activity.userInfo.getCourseName();
			activity.idcardView.setText(CommonUtils.maskRange(2, 2, idcardNo));

			String phoneNo = activity.userInfo.getTeacher();
			activity.phoneView.setText(CommonUtils.maskRange(3, 3, phoneNo));
			break;
		case 1:
			activity.loadingView.setVisibility(View.GONE);
			activity.loadingInProgress = false;
			ToastHelper.showToast(R.string.network_error);
			break;
		}
	}
}
