// Stand-in for the Gensee live-class SDK: a room's screen-sharing events.
package com.gensee.callback;

public interface IAsCallBack {
	void onAsBegin(long userId);

	void onAsData(byte[] data, int width, int height);

	void onAsEnd();

	void onAsJoinConfirm(boolean ok);
}
