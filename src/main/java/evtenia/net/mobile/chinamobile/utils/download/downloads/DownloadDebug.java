package evtenia.net.mobile.chinamobile.utils.download.downloads;

/**
 * Both switches are false, so every log call guarded by them is skipped.
 */
public class DownloadDebug {
	/**
	 * Switches for log statements of the download service.
	 */
	
	public static final boolean DEBUG = false;
	public static final boolean VERBOSE = false;
}
