/*
 * Turns numbered messages into screen states of ExerciseDetailActivity: 0 builds the question
 * pager once questions are loaded, 1 shows a retry screen, 2 shows a not-found screen, and other
 * codes are ignored.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class ExerciseDetailHandler extends Handler {
	final ExerciseDetailActivity activity;

	ExerciseDetailHandler(ExerciseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Message 0 with no questions still falls back to the plain error view.
			if (activity.questions != null) {
				activity.initQuestionViews();
				activity.pagerAdapter = activity.new QuestionPagerAdapter(
						activity.pageViews);
				activity.viewPager
						.setAdapter(activity.pagerAdapter);
				activity.viewPager.setCurrentItem(0);
				activity.showQuestions();
			} else {
				activity.showErrorView();
			}
			break;
		case 1:
			activity.showErrorView();
			activity.refreshImage
					.setBackgroundResource(R.drawable.error_hand);
			activity.loadingText
					.setText(R.string.error_hand_hint);
			// Only this state makes the error area clickable; a tap reloads the questions through
			// RetryClickListener.
			activity.errorLayout
					.setOnClickListener(new RetryClickListener(this));
			break;
		case 2:
			activity.showErrorView();
			activity.refreshImage
					.setBackgroundResource(R.drawable.not_found_serach_data_img);
			activity.loadingText
					.setText(R.string.not_found_search_data);
			break;
		default:
			break;
		}
	}
}
