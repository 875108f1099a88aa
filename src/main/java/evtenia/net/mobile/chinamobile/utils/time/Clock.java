package evtenia.net.mobile.chinamobile.utils.time;

/**
 * Running count of the bytes the playback proxy has passed to the player; the player shows the
 * buffering speed from its growth between two ticks.
 */
public class Clock {
	public static long currentTime = 0;
}
