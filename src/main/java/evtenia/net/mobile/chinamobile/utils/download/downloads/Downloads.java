/*
 * Holds the provider's authority, the collection URI, the column names, the control and status
 * codes, and the two range checks that classify a status.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.net.Uri;

/**
 * The download table behind DownloadProvider: its URI, columns and status codes (HTTP-like:
 * 1xx in progress, 2xx done, 4xx/5xx failed).
 */
public final class Downloads {

	public static final String AUTHORITY = "evtenia.net.mobile.chinamobile.downloads";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_MIME_TYPE = "mimetype";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_DESCRIPTION = "description";
	public static final String COLUMN_VISIBILITY = "visibility";
	public static final String COLUMN_CONTROL = "control";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_FAILED_CONNECTIONS = "numfailed";
	public static final String COLUMN_RETRY_AFTER = "retry_after";
	public static final String COLUMN_LAST_MODIFICATION = "lastmod";
	public static final String COLUMN_TOTAL_BYTES = "total_bytes";
	public static final String COLUMN_CURRENT_BYTES = "current_bytes";

	/**
	 * Control is kept apart from status: a paused row keeps its status, and DownloadInfo skips it
	 * until control is back to CONTROL_RUN.
	 */
	public static final int CONTROL_RUN = 0;
	public static final int CONTROL_PAUSED = 1;

	/**
	 * The 1xx codes are not completed, so a row holding any of them may still be run.
	 */
	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED_BY_APP = 193;
	public static final int STATUS_WAITING_TO_RETRY = 194;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_CANCELED = 490;
	public static final int STATUS_HTTP_DATA_ERROR = 495;
	public static final int STATUS_INSUFFICIENT_SPACE_ERROR = 498;

	/** Retries before a failing download gives up. */
	public static final int MAX_RETRIES = 5;

	public static boolean isStatusCompleted(int status) {
		// Example: 194 is neither completed nor an error, 200 is completed only, and 404 is both;
		// 300 to 399 counts as neither.
		return (status >= 200 && status < 300) || (status >= 400 && status < 600);
	}

	public static boolean isStatusError(int status) {
		return status >= 400 && status < 600;
	}
}
