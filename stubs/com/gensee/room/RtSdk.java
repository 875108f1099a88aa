// Stand-in for the Gensee live-class SDK: RtSdk is the client's seat in a room. The room is kept in this
// process and holds this user only (no host, so nothing is published to it but its own actions). Each call
// reports on the UI thread, in order: first the task's OnTaskRet (may be null), then the room's callbacks:
// initWithParam -> onInit; join -> onJoin, onRoomJoin(0, self), onRoomPublish(S_RUNNING); chat, questions,
// votes, roll call and hand-up come back to their callbacks with the data given; leave -> onRoomLeave(0).
package com.gensee.room;

import android.os.Handler;
import android.os.Looper;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.qa.QaQuestion;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.LocalVideoView;
import com.gensee.vote.VoteGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class RtSdk {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private IRoomCallBack roomCallBack;
	private IVideoCallBack videoCallBack;
	private IAudioCallBack audioCallBack;
	private IVoteCallBack voteCallBack;
	private IChatCallBack chatCallBack;
	private IQACallback qaCallback;
	private UserInfo self;
	private boolean joined;
	private String curIdc;
	private int questionCount;
	private final List<UserInfo> users = new ArrayList<UserInfo>();

	public void initWithParam(String url, final String sessionId, final IRoomCallBack callBack) {
		post(null, () -> {
			InitParam param = RtComp.getSessionParam(sessionId);
			roomCallBack = callBack;
			self = param == null ? null : new UserInfo(param.getUserId(), param.getNickName());
			return self != null;
		}, ok -> callBack.onInit(ok));
	}

	public void join(OnTaskRet ret) {
		post(ret, () -> {
			joined = self != null && roomCallBack != null;
			users.clear();
			if (joined) {
				users.add(self);
			}
			return joined;
		}, ok -> {
			if (roomCallBack == null) {
				return;
			}
			roomCallBack.onJoin(ok);
			if (ok) {
				roomCallBack.onRoomJoin(0, self);
				roomCallBack.onRoomPublish(State.S_RUNNING);
			}
		});
	}

	public void leave(boolean endRoom, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			joined = false;
			users.clear();
			if (ok) {
				roomCallBack.onRoomLeave(0);
			}
		});
	}

	public void release(OnTaskRet ret) {
		post(ret, () -> {
			joined = false;
			users.clear();
			roomCallBack = null;
			videoCallBack = null;
			audioCallBack = null;
			voteCallBack = null;
			chatCallBack = null;
			qaCallback = null;
			return true;
		}, ok -> {
		});
	}

	public void setGSDocViewGx(GSDocViewGx docView) {
	}

	public void setLocalVideoView(LocalVideoView localVideoView) {
	}

	public void setVideoCallBack(IVideoCallBack callBack) {
		videoCallBack = callBack;
	}

	public void setAudioCallback(IAudioCallBack callBack) {
		audioCallBack = callBack;
	}

	/** No screen is shared here. */
	public void setAsCallBack(IAsCallBack callBack) {
	}

	public void setVoteCallback(IVoteCallBack callBack) {
		voteCallBack = callBack;
	}

	/** No recorded item is played here. */
	public void setLodCallBack(ILodCallBack callBack) {
	}

	/** No document is shared here. */
	public void setDocCallback(IDocCallBack callBack) {
	}

	public void setChatCallback(IChatCallBack callBack) {
		chatCallBack = callBack;
	}

	public void setQACallback(IQACallback callBack) {
		qaCallback = callBack;
	}

	/** Shows the video of another user in the room; nobody else is here, so it fails. */
	public void displayVideo(final long userId, OnTaskRet ret) {
		post(ret, () -> other(userId) != null, ok -> {
			if (ok && videoCallBack != null) {
				videoCallBack.onVideoDisplay(other(userId));
			}
		});
	}

	public void unDisplayVideo(final long userId, OnTaskRet ret) {
		post(ret, () -> other(userId) != null, ok -> {
			if (ok && videoCallBack != null) {
				videoCallBack.onVideoUndisplay(userId);
			}
		});
	}

	public void videoCloseCamera(OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && videoCallBack != null) {
				videoCallBack.onVideoCameraClosed();
			}
		});
	}

	public void audioOpenSpeaker(OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && audioCallBack != null) {
				audioCallBack.onAudioSpeakerOpened();
			}
		});
	}

	public void audioCloseSpeaker(OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && audioCallBack != null) {
				audioCallBack.onAudioSpeakerClosed();
			}
		});
	}

	public void roomHandup(final String data, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok) {
				roomCallBack.onRoomHandup(self.getId(), data);
			}
		});
	}

	public void roomHanddown(boolean all, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok) {
				roomCallBack.onRoomHanddown(self.getId());
			}
		});
	}

	public void roomRollcallAck(OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok) {
				roomCallBack.onRoomRollcallAck(self.getId());
			}
		});
	}

	/** The message comes back to the chat callback as a public message from this user. */
	public void chatWithPublic(final String text, final String richText, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && chatCallBack != null) {
				chatCallBack.onChatWithPublic(self, text, richText);
			}
		});
	}

	/** The message comes back to the chat callback as sent to that user, who must be in the room. */
	public void chatWithPersion(final String text, final String richText, final long userId, OnTaskRet ret) {
		post(ret, () -> joined && other(userId) != null, ok -> {
			if (ok && chatCallBack != null) {
				chatCallBack.onChatToPersion(userId, text, richText);
			}
		});
	}

	/** The users in the room, in a new list the caller may change. */
	public List<UserInfo> getAllUsers() {
		return new ArrayList<UserInfo>(users);
	}

	/** The data centres to choose from: none here. */
	public IDCInfo[] getIDCs() {
		return null;
	}

	public String getCurIDC() {
		return curIdc;
	}

	public void setCurIDC(final String idc, OnTaskRet ret) {
		post(ret, () -> {
			curIdc = idc;
			return true;
		}, ok -> {
		});
	}

	/** The question comes back as a new, unpublished question (type 0) of this user. */
	public void qaAddQuestion(final String question, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && qaCallback != null) {
				qaCallback.onQaQuestion(new QaQuestion(String.valueOf(++questionCount), question,
						self.getName(), null, System.currentTimeMillis(), false, null), 0);
			}
		});
	}

	public void voteSubmit(final VoteGroup group, OnTaskRet ret) {
		post(ret, () -> joined, ok -> {
			if (ok && voteCallBack != null) {
				voteCallBack.onVoteSubmit(group);
			}
		});
	}

	/** Another user in the room with that id, or null. */
	private UserInfo other(long userId) {
		for (UserInfo user : users) {
			if (user.getId() == userId && user != self) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Runs a task on the UI thread: whether it can be done (task), then the OnTaskRet hears the result,
	 * then the task reports to the room's callbacks (fire).
	 */
	private static void post(final OnTaskRet ret, final BooleanSupplier task, final Consumer<Boolean> fire) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				boolean ok = task.getAsBoolean();
				if (ret != null) {
					ret.onTaskRet(ok, 0, ok ? "" : "failed");
				}
				fire.accept(ok);
			}
		});
	}
}
