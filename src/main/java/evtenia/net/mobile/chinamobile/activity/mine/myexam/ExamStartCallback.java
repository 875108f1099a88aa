/*
 * Handles the server reply to a request to start an exam from MyExamFragment. It closes the host's
 * dialogs, parses the reply header and passes it to MyExamActivity, then either opens
 * ExamCommonActivity for the held exam or posts a numbered message to the fragment's handler.
 * Status 1 opens the exam and sets needReload on the fragment. Statuses 0, 2, 3, 4 and 10 post
 * messages 5, 6, 7, 8 and 9 in that order, and any other status posts 10.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.content.Intent;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.model.exam.Exam;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

class ExamStartCallback implements ResponseCallback {
	final MyExamFragment fragment;
	final Exam exam;

	ExamStartCallback(MyExamFragment fragment, Exam exam) {
		this.fragment = fragment;
		this.exam = exam;
	}

	@Override
	public void onSuccess(byte[] data) {
		// With null data no dialog is dismissed and nothing is posted.
		if (data != null) {
			((BaseFragmentActivity) fragment.hostActivity).dismissDialogs();

			try {
				ResultProto.ResponseHeader header = VoteResponseProto.VoteResponse.parseFrom(data).getHeader();
				((MyExamActivity) fragment.getActivity()).onSessionError(header);
				if (header.getStatus() == 1) {
					fragment.needReload = true;
					Intent intent = new Intent(fragment.context,
							ExamCommonActivity.class);
					intent.putExtra("texam", exam);
					intent.putExtra("uId", fragment.userId);
					intent.putExtra("stateFlag", "class");
					fragment.startActivity(intent);
				} else if (header.getStatus() == 0) {

					fragment.handler.sendEmptyMessage(5);

				} else if (header.getStatus() == 2) {

					fragment.handler.sendEmptyMessage(6);
				} else if (header.getStatus() == 3) {
					fragment.handler.sendEmptyMessage(7);
				} else if (header.getStatus() == 4) {
					fragment.handler.sendEmptyMessage(8);
				} else if (header.getStatus() == 10) {
					fragment.handler.sendEmptyMessage(9);
				} else {
					fragment.handler.sendEmptyMessage(10);
				}

			} catch (Exception e) {
				((BaseFragmentActivity) fragment.hostActivity)
						.dismissDialogs();
				// A parse failure only closes the dialogs and prints the trace; no message is
				// posted.
				e.printStackTrace();

			}
		}

	}

	@Override
	public void enterOfflineMode() {
		((BaseFragmentActivity) fragment.hostActivity).dismissDialogs();
	}

	@Override
	public void onCancelled() {
		((BaseFragmentActivity) fragment.hostActivity).dismissDialogs();
	}
}
