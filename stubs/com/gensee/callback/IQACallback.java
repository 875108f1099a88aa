// Stand-in for the Gensee live-class SDK: a room's question-and-answer events.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
	void onQaJoinConfirm(int result);

	/** type 0 is a new question, 1 an answer to a listed question, 2 a follow-up, 3 a removal. */
	void onQaQuestion(QaQuestion question, int type);

	void onQaSettingUpdate(boolean enable, boolean autoDispatch, boolean autoPublish);
}
