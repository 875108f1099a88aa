/*
 * Mirrors one row of the download table and downloads it on its own thread. DownloadInfoReader
 * fills the public fields from a cursor while holding the instance's lock. needsRun takes the same
 * lock and starts one DownloadThread at a time, guarded by running. The thread streams the HTTP
 * body to localPath and writes status and byte counts back through the content resolver. In its
 * finally it clears running and notifies CONTENT_URI so the row is looked at again. A failure
 * becomes either a final status or WAITING_TO_RETRY, and getDelay turns the latter into a wait
 * counted from the row's lastMod.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One row of the download table, as DownloadService keeps it, and the thread that downloads it
 * over HTTP into its local file (resuming a partial file with a Range request).
 */
public class DownloadInfo {

	/**
	 * The fields mirror the table's columns and are refreshed from it by
	 * DownloadInfoReader.updateFromCursor; values the download thread writes to the row reach them
	 * only after the next read.
	 */
	public long id;
	public String uri;
	public String localPath;
	public String mimeType;
	public String title;
	public int visibility;
	public int control;
	public int status;
	public int numFailed;
	public long retryAfter;
	public long lastMod;
	public long totalBytes;
	public long currentBytes;
	public boolean scanRequired;

	private final Context context;
	private final SystemFacade systemFacade;
	/**
	 * Set under the lock in needsRun and cleared in the thread's finally; volatile so that clear
	 * is seen without taking the lock.
	 */
	private volatile boolean running;
	private long lastUpdate;

	private DownloadInfo(Context context, SystemFacade systemFacade) {
		this.context = context;
		this.systemFacade = systemFacade;
	}

	private Uri rowUri() {
		return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
	}

	/** Whether the row can be downloaded now. */
	private boolean isReadyToStart(long now) {
		if (control == Downloads.CONTROL_PAUSED) {
			return false;
		}
		// A row left in RUNNING also counts as ready, so a row whose thread is gone is started
		// again.
		if (status == Downloads.STATUS_PENDING || status == Downloads.STATUS_RUNNING) {
			return true;
		}
		// A WAITING_TO_RETRY row becomes ready once getDelay has counted down to 0; a paused row
		// never is.
		return status == Downloads.STATUS_WAITING_TO_RETRY && getDelay(now) == 0;
	}

	/** Starts the download thread when the row is ready; true while it runs. */
	public boolean needsRun() {
		// The lock keeps two callers from both seeing running false and starting two threads for
		// one row.
		synchronized (this) {
			if (!running && isReadyToStart(systemFacade.currentTimeMillis())) {
				running = true;
				systemFacade.startThread(new DownloadThread());
			}
			return running;
		}
	}

	/** ms until a failed download is tried again: 0 now, -1 never. */
	public long getDelay(long now) {
		if (status != Downloads.STATUS_WAITING_TO_RETRY || control == Downloads.CONTROL_PAUSED) {
			return -1;
		}
		// lastMod is the time of the failing write, because the provider stamps every update.
		// Example: lastMod 10000, retryAfter 30000 and now 25000 leave 15000 ms; a time already
		// past clamps to 0.
		long wait = lastMod + retryAfter - now;
		return wait > 0 ? wait : 0;
	}

	public void setLastUpdate(long now) {
		lastUpdate = now;
	}

	public void dump() {
		Log.v("DownloadManager", "DownloadInfo id=" + id + " uri=" + uri + " path=" + localPath + " status=" + status
				+ " control=" + control + " bytes=" + currentBytes + "/" + totalBytes + " failed=" + numFailed
				+ " lastUpdate=" + lastUpdate);
	}

	private void write(ContentValues values) {
		// Updates only this row, through its id URI; the provider stamps lastmod and notifies
		// CONTENT_URI on each change.
		context.getContentResolver().update(rowUri(), values, null, null);
	}

	/** Reads the rows of a cursor over Downloads.CONTENT_URI into DownloadInfos. */
	public static class DownloadInfoReader {
		private final Cursor cursor;

		public DownloadInfoReader(ContentResolver resolver, Cursor cursor) {
			this.cursor = cursor;
		}

		public DownloadInfo createInfo(Context context, SystemFacade systemFacade) {
			DownloadInfo info = new DownloadInfo(context, systemFacade);
			updateFromCursor(info);
			return info;
		}

		private String string(String column) {
			return cursor.getString(cursor.getColumnIndexOrThrow(column));
		}

		private long number(String column) {
			return cursor.getLong(cursor.getColumnIndexOrThrow(column));
		}

		/**
		 * Reads the cursor's current row, so the caller positions the cursor first; a column
		 * missing from the projection throws IllegalArgumentException from getColumnIndexOrThrow.
		 */
		public void updateFromCursor(DownloadInfo info) {
			synchronized (info) {
				info.id = number("_id");
				info.uri = string(Downloads.COLUMN_URI);
				info.localPath = string(Downloads.COLUMN_DATA);
				info.mimeType = string(Downloads.COLUMN_MIME_TYPE);
				info.title = string(Downloads.COLUMN_TITLE);
				info.visibility = (int) number(Downloads.COLUMN_VISIBILITY);
				info.control = (int) number(Downloads.COLUMN_CONTROL);
				info.status = (int) number(Downloads.COLUMN_STATUS);
				info.numFailed = (int) number(Downloads.COLUMN_FAILED_CONNECTIONS);
				info.retryAfter = number(Downloads.COLUMN_RETRY_AFTER);
				info.lastMod = number(Downloads.COLUMN_LAST_MODIFICATION);
				info.totalBytes = number(Downloads.COLUMN_TOTAL_BYTES);
				info.currentBytes = number(Downloads.COLUMN_CURRENT_BYTES);
			}
		}
	}

	/** Downloads the row's uri into localPath, writing progress and the outcome to the row. */
	private class DownloadThread extends Thread {

		DownloadThread() {
			super("DownloadThread " + id);
		}

		/** Whether the row was paused or removed since the thread began. */
		private boolean stopped() {
			// A null cursor or a missing row counts as stopped, like a paused one, so a deleted
			// download ends its thread at the next check.
			Cursor c = context.getContentResolver().query(rowUri(), new String[] { Downloads.COLUMN_CONTROL }, null, null, null);
			if (c == null) {
				return true;
			}
			try {
				return !c.moveToFirst() || c.getInt(0) == Downloads.CONTROL_PAUSED;
			} finally {
				c.close();
			}
		}

		@Override
		public void run() {
			HttpURLConnection conn = null;
			ContentValues values = new ContentValues();
			try {
				File file = new File(localPath);
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				// A partial file already on disk sets the starting byte count, which becomes the
				// start of the Range header.
				long done = file.exists() ? file.length() : 0;
				values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_RUNNING);
				write(values);
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				// A 200 means the whole body is coming, whether or not a Range was sent, so the
				// file is rewritten from byte 0. Any answer other than 200 or 206 ends the
				// attempt: a 5xx becomes status 0 (retry), and any other code becomes the row's
				// status.
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new RetryException(code >= 500 ? 0 : code);
				}
				long length = conn.getContentLength();
				// Example: 1000 bytes on disk and a 206 with Content-Length 4000 give a total of
				// 5000; an unknown length stays -1.
				long total = length < 0 ? -1 : done + length;
				values.clear();
				values.put(Downloads.COLUMN_TOTAL_BYTES, total);
				values.put(Downloads.COLUMN_MIME_TYPE, conn.getContentType());
				write(values);
				InputStream in = conn.getInputStream();
				// The stream appends only when resuming; after a 200, done is 0 and the file is
				// truncated.
				FileOutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buffer = new byte[16 * 1024];
					long lastWrite = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						long now = systemFacade.currentTimeMillis();
						// lastWrite starts at 0, so the first chunk is reported at once. After
						// that, the row is checked for a pause or deletion, and progress is
						// written, at most about every 500 ms. Returning here leaves the row's
						// status unchanged, and the finally still runs.
						if (now - lastWrite > 500) {
							lastWrite = now;
							if (stopped()) {
								return;
							}
							values.clear();
							values.put(Downloads.COLUMN_CURRENT_BYTES, done);
							write(values);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				// The final counts use done, so the total equals the bytes actually received even
				// when the length was unknown.
				values.clear();
				values.put(Downloads.COLUMN_CURRENT_BYTES, done);
				values.put(Downloads.COLUMN_TOTAL_BYTES, done);
				values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
				write(values);
			} catch (Exception e) {
				Log.w("DownloadManager", "download " + id + " failed: " + e);
				values.clear();
				// Only RetryException carries a status; any other exception (I/O, timeout,
				// malformed URL) takes the retry path.
				int httpError = e instanceof RetryException ? ((RetryException) e).status : 0;
				if (httpError != 0) {
					values.put(Downloads.COLUMN_STATUS, httpError);
				} else if (numFailed + 1 < Downloads.MAX_RETRIES) {
					values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_WAITING_TO_RETRY);
					values.put(Downloads.COLUMN_RETRY_AFTER, 30000L * (numFailed + 1));
				} else {
					values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_HTTP_DATA_ERROR);
				}
				values.put(Downloads.COLUMN_FAILED_CONNECTIONS, numFailed + 1);
				// A row that was paused or removed keeps its state; the failure is not written
				// over it.
				if (!stopped()) {
					write(values);
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
				// Cleared before the change notice, so a needsRun call prompted by that notice can
				// start a new thread.
				running = false;
				// wake the service so that it looks at the row again
				context.getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
			}
		}
	}

	/** An HTTP answer that ends the download: status is the row's final status, 0 to retry. */
	private static class RetryException extends Exception {
		final int status;

		RetryException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}
}
