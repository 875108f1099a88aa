/*
 * Lists exercises with title, release date, attempt count and unit, plus two buttons that open a
 * detail screen for the row's exam. setExercises adds incoming data into one of three backing
 * lists, chosen by the public filtered and practice flags, with filtered taking precedence.
 * refreshShown then makes the shown list that same list object. The replace flag works as a
 * one-time reset: when it is false, the next load clears the target list first. Button clicks
 * build an Intent carrying the Exam and start either the self-test or the exercise detail
 * activity.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.adapter.ActivityListAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.ExerciseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.SelfTestDetailActivity;
import evtenia.net.mobile.chinamobile.model.exam.Exam;

/**
 * 练习列表适配器
 * 
 */
public class ExerciseListAdapter extends ActivityListAdapter {

	private ArrayList<Exam> shownExercises;
	private ArrayList<Exam> allExercises;
	private ArrayList<Exam> filteredExercises;
	private ArrayList<Exam> practiceExercises;

	/**
	 * Set this false to clear the target list on the next setExercises; it is switched back to
	 * true after that clear, so later calls append.
	 */
	public boolean replace = true; // 替换还是追加
	public boolean filtered = false;
	/**
	 * Only takes effect when filtered is false, and then selects the practice list.
	 */
	public boolean practice = false;

	public ExerciseListAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public int getCount() {
		return shownExercises != null ? shownExercises.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return shownExercises.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Exam exam = shownExercises.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myexercise_listview_item,
					null);
			ExerciseHolder holder = new ExerciseHolder(exam);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bindData();
		} else {
			ExerciseHolder holder = (ExerciseHolder) convertView.getTag();
			holder.bindExam(exam);
		}
		return convertView;
	}

	public void setExercises(List<Exam> exercises) {
		if (shownExercises == null) {
			shownExercises = new ArrayList<Exam>();
		}

		// The order is filtered, then practice, then all, matching refreshShown, so the list that
		// gets filled is the list that gets shown.
		if (filtered) {
			if (filteredExercises == null) {
				filteredExercises = new ArrayList<Exam>();
			}
			if (!replace) {
				filteredExercises.clear();
				replace = true;
			}
			filteredExercises.addAll(exercises);
		} else if (practice) {
			if (practiceExercises == null) {
				practiceExercises = new ArrayList<Exam>();
			}
			if (!replace) {
				practiceExercises.clear();
				replace = true;
			}
			practiceExercises.addAll(exercises);
		} else {
			if (allExercises == null) {
				allExercises = new ArrayList<Exam>();
			}
			if (!replace) {
				allExercises.clear();
				replace = true;
			}
			allExercises.addAll(exercises);
		}
		refreshShown();
		super.notifyDataSetChanged();
	}

	public void refreshShown() {
		if (filtered) {
			shownExercises = filteredExercises;
		} else if (practice) {
			shownExercises = practiceExercises;
		} else {
			// Returning to the full list empties both the filtered and the practice results.
			if (filteredExercises != null) {
				filteredExercises.clear();
			}
			if (practiceExercises != null) {
				practiceExercises.clear();
			}
			shownExercises = allExercises;
		}
	}

	public class ExerciseHolder {
		@ViewInject(R.id.subjectTitle_tv)
		public TextView titleView;
		@ViewInject(R.id.release_date_tv)
		public TextView releaseDateView;
		@ViewInject(R.id.exercise_times_tv)
		public TextView timesView;
		@ViewInject(R.id.unit_tv)
		public TextView unitView;
		@ViewInject(R.id.testing_btn)
		public Button testButton;
		@ViewInject(R.id.exercise_btn)
		public Button exerciseButton;
		public Exam exam;

		public ExerciseHolder(Exam exam) {
			this.exam = exam;
		}

		public void bindData() {
			titleView.setText(exam.getTitle());
			releaseDateView.setText(exam.getStartTime());
			timesView.setText(exam.getExerciseTimes());
			unitView.setText(exam.getUnit());
			// Both listeners are replaced on every bind, so a recycled row's buttons act on the
			// current exam rather than the one it was first bound to.
			testButton.setOnClickListener(new DetailClickListener(exam, 0));
			exerciseButton.setOnClickListener(new DetailClickListener(exam, 1));
		}

		public void bindExam(Exam exam) {
			this.exam = exam;
			bindData();
		}
	}

	/**
	 * The int field picks the target screen: 0 opens the self-test detail, and any other value
	 * opens the exercise detail.
	 */
	private class DetailClickListener implements View.OnClickListener {
		Exam exam;
		int position;

		public DetailClickListener(Exam exam, int position) {
			this.exam = exam;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The enter and exit tracing calls bracket the whole handler.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			// The exam is sent under the key "texam". putExtra accepts it only as a Serializable
			// or a Parcelable.
			intent.putExtra("texam", exam);
			if (position == 0) {
				intent.setClass(context, SelfTestDetailActivity.class);
			} else {
				intent.setClass(context, ExerciseDetailActivity.class);
			}
			activity.startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}

	}
}
