// Stand-in for the Gensee live-class SDK: what a room reports to the client that joined it.
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public interface IRoomCallBack {
	void onInit(boolean success);

	void onJoin(boolean success);

	void onRoomJoin(int result, UserInfo self);

	void onRoomLeave(int reason);

	void onRoomLock(boolean locked);

	void onRoomPublish(State state);

	void onRoomRecord(State state);

	void onRoomReconnecting();

	void onRoomUserJoin(UserInfo user);

	void onRoomUserLeave(UserInfo user);

	void onRoomUserUpdate(UserInfo user);

	void onRoomRollcall(int seconds);

	void onRoomRollcallAck(long userId);

	void onRoomHandup(long userId, String data);

	void onRoomHanddown(long userId);

	void onRoomData(String key, long value);

	void onRoomBroadcastMsg(String msg);

	void onNetworkReport(byte status);

	void onNetworkBandwidth(int bandwidth, int network);

	void onLottery(byte type, String name);

	Context onGetContext();

	void onFreeMode(boolean enable);

	void onChatMode(int mode);

	ServiceType getServiceType();

	void OnUpgradeNotify(String version);

	void onSettingSet(String key, String value);

	void onSettingSet(String key, int value);

	int onSettingQuery(String key, int def);

	String onSettingQuery(String key);
}
