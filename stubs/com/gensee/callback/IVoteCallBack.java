// Stand-in for the Gensee live-class SDK: a room's vote and answer-card events.
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

public interface IVoteCallBack {
	void onVoteAdd(VoteGroup group);

	void onVoteDeadline(VoteGroup group);

	void onVoteDel(VoteGroup group);

	void onVoteJoinConfirm(boolean ok);

	void onVotePostUrl(String url, long userId);

	void onVotePublish(VoteGroup group);

	void onVotePublishResult(VoteGroup group);

	void onVoteSubmit(VoteGroup group);

	void onCardEnd();

	void onCardPublish(Card card);

	void onCardResultPublish(int total, int answered, int[] options, int[] counts);

	void onCardSubmit(long userId, int[] choices);
}
