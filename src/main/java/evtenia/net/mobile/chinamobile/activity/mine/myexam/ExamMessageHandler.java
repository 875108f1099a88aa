/*
 * Turns numeric messages for the exam fragment into UI work on the handler's thread. Message 0
 * pushes the fragment's loaded examList into the adapter, hides the loading view and refreshes the
 * list. Codes 2 to 10 each show a short toast. Any other code is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class ExamMessageHandler extends Handler {
	final MyExamFragment fragment;

	ExamMessageHandler(MyExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			fragment.adapter.setExams(fragment.examList);
			fragment.loadingView.setVisibility(View.INVISIBLE);
			fragment.refreshList();
			fragment.resumed = false;
			break;
		// ExamRequestCallback sends 2, 3 and 4 for the server codes of the same value, 9 for
		// server code 10, and 10 for any other failure.
		case 2:
			Toast.makeText(fragment.context, "未到考试时间", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(fragment.context, "已过允许进入截止考试时间", Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(fragment.context, "超过考试次数", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			Toast.makeText(fragment.context, "操作失败!", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			Toast.makeText(fragment.context, "不能连接到请求文件服务器!", Toast.LENGTH_SHORT).show();
			break;
		case 7:
			Toast.makeText(fragment.context, "请求文件服务器异常!", Toast.LENGTH_SHORT).show();
			break;
		case 8:
			Toast.makeText(fragment.context, "文件不存在!", Toast.LENGTH_SHORT).show();
			break;
		case 9:
			Toast.makeText(fragment.context, "连接超时!", Toast.LENGTH_SHORT).show();
			break;
		case 10:
			Toast.makeText(fragment.context, "操作失败!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
