/*
 * Handles the server's answer to the check of whether the current exam may be entered. The bytes
 * are parsed as a VoteResponse. Header code 1 goes on to generate the exam. Every other outcome
 * dismisses the loading dialog, and failing codes or an empty reply also post a message for the
 * fragment's handler to toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 检查能否进入考试的回调
 * 
 */
class ExamRequestCallback implements ResponseCallback {
	final MyExamFragment fragment;

	ExamRequestCallback(MyExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(byte[] retBytes) {
		if (retBytes != null) {
			try {
				VoteResponse response = VoteResponse.parseFrom(retBytes);
				ResponseHeader header=response.getHeader();
				((MyExamActivity)fragment.getActivity()).onSessionError(header);
				// Code 1 leaves the loading dialog showing and passes the exam stored by the item
				// click to generateExam.
				if (header.getCode() == 1) {
						// 创建考试
					fragment.generateExam(fragment.currentExam);
				} else {
					((BaseFragmentActivity) fragment.hostActivity)
							.dismissDialogs();
					if (header.getCode() == 2) {
						fragment.handler.sendEmptyMessage(2);
					} else if (header.getCode() == 3) {
						fragment.handler.sendEmptyMessage(3);
					} else if (header.getCode() == 4) {
						fragment.handler.sendEmptyMessage(4);
					}else if (header.getCode() == 10) {//连接超时
						fragment.handler.sendEmptyMessage(9);
					} else {
						fragment.handler.sendEmptyMessage(10);

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				((BaseFragmentActivity) fragment.hostActivity).dismissDialogs();
			}
		} else {
			((BaseFragmentActivity) fragment.hostActivity).dismissDialogs();
			fragment.handler.sendEmptyMessage(10);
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
