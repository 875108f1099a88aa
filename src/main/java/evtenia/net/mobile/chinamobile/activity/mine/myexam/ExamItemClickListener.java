/*
 * Handles a tap on an exam row: it shows a wait dialog on the fragment's host, stores the tapped
 * exam on the fragment, and asks the fragment to check whether that exam may be entered.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.model.exam.Exam;

class ExamItemClickListener implements AdapterView.OnItemClickListener {
	final MyExamFragment fragment;

	ExamItemClickListener(MyExamFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		((BaseFragmentActivity) fragment.hostActivity)
				.showLoadingDialog(R.string.course_loading_wait);
		// This must be stored before the check, because ExamRequestCallback later reads
		// currentExam to generate the exam.
		fragment.currentExam = (Exam) parent.getItemAtPosition(position);
		fragment.checkExam(fragment.currentExam.getId());
		NBSEventTraceEngine.onItemClickExit();
	}

}
