/*
 * Copies the text typed for a question into that question's user answer as it changes.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.text.Editable;
import android.text.TextWatcher;

import evtenia.net.mobile.chinamobile.model.exam.Question;

class SearchTextWatcher3 implements TextWatcher {
    final ExamDetailActivity activity;
    final Question questionItem;

    SearchTextWatcher3(ExamDetailActivity activity, Question questionItem) {
        this.activity = activity;
        this.questionItem = questionItem;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String input = s.toString();
        // Each change overwrites the answer with the whole current text, and cleared input stores
        // an empty string.
        questionItem.setUserAnswer(input);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
