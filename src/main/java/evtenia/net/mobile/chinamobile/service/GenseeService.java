package evtenia.net.mobile.chinamobile.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by the live-class player: routes the class's sound to the loudspeaker or back (e.g.
 * during a phone call).
 */
public class GenseeService extends Service {

	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
		public GenseeService getService() {
			return GenseeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private AudioManager audio() {
		return (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	}

	public void openSpeaker() {
		AudioManager audio = audio();
		audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
		audio.setSpeakerphoneOn(true);
	}

	public void closeSpeaker() {
		AudioManager audio = audio();
		audio.setSpeakerphoneOn(false);
		audio.setMode(AudioManager.MODE_NORMAL);
	}
}
