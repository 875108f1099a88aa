/*
 * Advances the question pager by one unless the user already changed page or the last question is
 * showing; with 10 questions, page 9 stays put.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

class NextPageRunnable implements Runnable {
	final ExerciseDetailActivity activity;

	NextPageRunnable(ExerciseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pageChanged) {
			if (activity.currentPage != activity.questions.size() - 1)
				activity.viewPager
						.setCurrentItem(activity.currentPage + 1);
		}

	}
}
