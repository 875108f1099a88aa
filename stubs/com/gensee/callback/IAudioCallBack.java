// Stand-in for the Gensee live-class SDK: a room's audio events.
package com.gensee.callback;

public interface IAudioCallBack {
	void onAudioJoinConfirm(boolean ok);

	void onAudioLevel(int level, long userId);

	void onAudioMicAvailable(boolean available);

	void onAudioMicClosed();

	void onAudioMicOpened();

	void onAudioSpeakerClosed();

	void onAudioSpeakerOpened();
}
