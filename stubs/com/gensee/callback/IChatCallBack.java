// Stand-in for the Gensee live-class SDK: a room's chat events.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
	void onChatEnable(boolean enable);

	void onChatJoinConfirm(boolean ok);

	/** A private message this client sent to userId. */
	void onChatToPersion(long userId, String text, String richText);

	void onChatWithPersion(UserInfo sender, String text, String richText);

	void onChatWithPublic(UserInfo sender, String text, String richText);
}
