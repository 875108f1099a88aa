// Stand-in for the Gensee live-class SDK: a room's video events.
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IVideoCallBack {
	void onVideoActived(UserInfo user, boolean active);

	void onVideoCameraAvailiable(boolean available);

	void onVideoCameraClosed();

	void onVideoCameraOpened();

	void onVideoDataRender(long userId, int width, int height, int rotation, float reserved, byte[] data);

	void onVideoDisplay(UserInfo user);

	void onVideoJoin(UserInfo user);

	void onVideoJoinConfirm(boolean ok);

	void onVideoLeave(long userId);

	void onVideoUndisplay(long userId);
}
