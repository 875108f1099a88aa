package evtenia.net.mobile.chinamobile.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Keeps a course video's sound playing while its screen is in the background.
 * playerCMD 1 plays mp4Path from seekBarStopPosition (ms); at the end it broadcasts
 * "Intent.ACTION_COMPLETE_PLAY". playerCMD 3 stops and broadcasts "Intent.ACTION_SEEKBAR_INFO"
 * with the position reached (seekBarCurrentPosition, ms), so the screen goes on from there.
 * Both broadcasts carry the seconds played here (mp4StudyTime).
 */
public class Mp4Service extends Service {

	private MediaPlayer player;
	private long startedAt;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int cmd = intent.getIntExtra("playerCMD", 0);
			if (cmd == 1) {
				play(intent.getStringExtra("mp4Path"), intent.getIntExtra("seekBarStopPosition", 0));
			} else if (cmd == 3) {
				Intent info = new Intent("Intent.ACTION_SEEKBAR_INFO");
				info.putExtra("seekBarCurrentPosition", player != null ? player.getCurrentPosition() : 0);
				info.putExtra("mp4StudyTime", stop());
				sendBroadcast(info);
			}
		}
		return START_NOT_STICKY;
	}

	private void play(String path, int position) {
		stop();
		if (path == null) {
			return;
		}
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					Intent done = new Intent("Intent.ACTION_COMPLETE_PLAY");
					done.putExtra("mp4StudyTime", stop());
					sendBroadcast(done);
				}
			});
			player.prepare();
			player.seekTo(position);
			player.start();
			startedAt = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}

	/** Stops playing; returns the seconds played since play(). */
	private int stop() {
		int seconds = 0;
		if (player != null) {
			seconds = (int) ((System.currentTimeMillis() - startedAt) / 1000);
			player.release();
			player = null;
		}
		return seconds;
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
