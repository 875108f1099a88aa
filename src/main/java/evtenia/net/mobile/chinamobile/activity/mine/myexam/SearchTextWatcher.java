/*
 * Writes every edit of an answer field into the given Question, keeping its answer text and
 * answered flag in step with the field.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinamobile.model.exam.Question;

class SearchTextWatcher implements TextWatcher {
	final ExerciseDetailActivity activity;
	final Question searchState;

	SearchTextWatcher(ExerciseDetailActivity activity,
			Question searchState) {
		this.activity = activity;
		this.searchState = searchState;
	}

	/**
	 * Only the text after each change is used, so the before and after hooks are empty.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchState.setAnswer(s.toString());
		// answered follows whether the current text is non-empty.
		searchState.setAnswered(s.length() > 0);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
