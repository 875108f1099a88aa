/*
 * Lists the user's exams with title, start and end time, a status label and an optional score.
 * setExams adds data into either the full list or the filtered list, depending on the public
 * filtered flag. refreshShown then points shownExams at that same list object, so the adapter
 * displays the backing list directly. The public replace flag controls clearing: setting it false
 * makes the next setExams start from empty. Each row's ExamHolder is filled by xUtils view
 * injection and is rebound when the row is recycled.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.model.exam.Exam;

/**
 * 考试列表适配器
 * 
 */
public class ExamListAdapter extends ActivityListAdapter {

	private ArrayList<Exam> allExams;
	private ArrayList<Exam> filteredExams;
	private ArrayList<Exam> shownExams;
	/**
	 * When false, the next setExams clears the target list first and then resets this to true, so
	 * later calls append, as in paged loading.
	 */
	public boolean replace = true; // 替换还是追加
	/**
	 * Selects which backing list setExams fills and refreshShown displays.
	 */
	public boolean filtered = false;

	public ExamListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public int getCount() {
		// Stays zero until setExams has run and the chosen backing list exists.
		return shownExams != null ? shownExams.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shownExams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Exam exam = shownExams.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myexam_listview_item, null);
			ExamHolder holder = new ExamHolder(exam);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindData();
		} else {
			ExamHolder holder = (ExamHolder) convertView.getTag();
			holder.bindExam(exam);
		}
		return convertView;
	}

	public void setExams(List<Exam> exams) {
		if (shownExams == null) {
			shownExams = new ArrayList<Exam>();
		}

		if (filtered) {
			if (filteredExams == null) {
				filteredExams = new ArrayList<Exam>();
			}
			if (!replace) {
				filteredExams.clear();
				replace = true;
			}
			filteredExams.addAll(exams);
			refreshShown();
		} else {
			if (allExams == null) {
				allExams = new ArrayList<Exam>();
			}
			if (!replace) {
				allExams.clear();
				replace = true;
			}
			allExams.addAll(exams);
			refreshShown();
		}
		super.notifyDataSetChanged();
	}

	public void refreshShown() {
		if (filtered) {
			shownExams = filteredExams;
		} else {
			// Leaving filtered mode empties the filtered results, so a later filter starts fresh.
			if (filteredExams != null) {
				filteredExams.clear();
			}
			shownExams = allExams;
		}
	}

	public class ExamHolder {
		@ViewInject(R.id.subjectTitle_tv)
		public TextView subjectTitleView;
		@ViewInject(R.id.examination_time_tv)
		public TextView examTimeView;
		@ViewInject(R.id.cut_off_time_tv)
		public TextView cutOffTimeView;
		@ViewInject(R.id.examination_state_tv)
		public TextView stateView;
		@ViewInject(R.id.score_tv)
		public TextView scoreView;
		@ViewInject(R.id.exam_score_relayout)
		public RelativeLayout scoreLayout;
		public Exam exam;

		public ExamHolder(Exam exam) {
			this.exam = exam;
		}

		public void bindData() {
			subjectTitleView.setText(exam.getTitle());
			examTimeView
					.setText(exam.getStartTime());
			cutOffTimeView.setText(exam.getEndTime());
			String status = exam.getStatus();
			// "NT" and "NC" both hide the score; any other status, including null, is shown as
			// completed.
			if ("NT".equals(status)) {
				stateView.setText("待考试");
				stateView.setTextColor(context.getResources().getColor(
						R.color.exam_examStatus_TextColor));
				scoreLayout.setVisibility(View.GONE);
			} else if ("NC".equals(status)) {
				stateView.setText("考试中");
				stateView.setTextColor(context.getResources().getColor(
						R.color.exam_examstate_TextColor));
				scoreLayout.setVisibility(View.GONE);
			} else {
				stateView.setText("已完成");
				stateView.setTextColor(context.getResources().getColor(
						R.color.exam_examstate_TextColor));
				if (!exam.getScorePolicy().equals("NO")
						&& exam.getAllowViewScore().equals("Y")) {// 是否允许查看考试成绩
					// Rounds to one decimal place: 87.46 becomes 874.6, rounds to 875, and divides
					// back to 87.5.
					double score = Math.round(exam.getScore() * 10.0F) / 10.0;
					scoreView.setText(score + "分");
					scoreLayout.setVisibility(View.VISIBLE);
				} else {
					scoreLayout.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Called for recycled rows so that the holder's injected views show the new exam.
		 */
		public void bindExam(Exam exam) {
			this.exam = exam;
			bindData();
		}
	}
}
