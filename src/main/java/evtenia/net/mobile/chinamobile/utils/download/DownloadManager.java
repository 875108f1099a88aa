/*
 * Wraps a content-provider table of downloads: enqueue inserts a pending row, pause and
 * resumeDownload rewrite its control and status columns, remove deletes rows and files, and query
 * maps the raw status through PROJECTION. DownloadRequest and DownloadQuery are builders whose
 * fields enqueue and query read; Query only narrows their return types for chaining. Methods such
 * as removeDownload and pauseDownload forward to the same code.
 */
package evtenia.net.mobile.chinamobile.utils.download;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.utils.download.downloads.Downloads;

/**
 * The app's download queue, kept in the table of Downloads.CONTENT_URI and worked through by
 * downloads.DownloadService. Queries return the columns _id, title, uri, local_filename, status
 * (1 pending, 2 running, 4 paused, 8 successful, 16 failed), reason, total_size and bytes_so_far.
 */
public class DownloadManager {

	public static final int STATUS_PENDING = 1;
	public static final int STATUS_RUNNING = 2;
	public static final int STATUS_PAUSED = 4;
	public static final int STATUS_SUCCESSFUL = 8;
	public static final int STATUS_FAILED = 16;

	/**
	 * The CASE is tested in order: success first, then any raw status of 400 or above as failed,
	 * then paused-by-app or waiting-to-retry as paused, running as running, and everything else as
	 * pending. The raw code is kept as reason.
	 */
	private static final String[] PROJECTION = new String[] { "_id", Downloads.COLUMN_TITLE,
			Downloads.COLUMN_URI, Downloads.COLUMN_DATA + " AS local_filename",
			"CASE WHEN status=" + Downloads.STATUS_SUCCESS + " THEN " + STATUS_SUCCESSFUL
					+ " WHEN status>=400 THEN " + STATUS_FAILED
					+ " WHEN status=" + Downloads.STATUS_PAUSED_BY_APP + " OR status=" + Downloads.STATUS_WAITING_TO_RETRY
					+ " THEN " + STATUS_PAUSED
					+ " WHEN status=" + Downloads.STATUS_RUNNING + " THEN " + STATUS_RUNNING
					+ " ELSE " + STATUS_PENDING + " END AS status",
			"status AS reason", Downloads.COLUMN_TOTAL_BYTES + " AS total_size",
			Downloads.COLUMN_CURRENT_BYTES + " AS bytes_so_far" };

	private final ContentResolver resolver;
	private final String packageName;

	public DownloadManager(ContentResolver resolver, String packageName) {
		this.resolver = resolver;
		this.packageName = packageName;
	}

	/** Queues a download; returns its id. */
	public long enqueue(DownloadRequest request) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_URI, request.uri.toString());
		values.put(Downloads.COLUMN_DATA, request.destination);
		values.put(Downloads.COLUMN_TITLE, request.title);
		// The description column holds the caller's package name, not text about the download.
		values.put(Downloads.COLUMN_DESCRIPTION, packageName);
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		Uri row = resolver.insert(Downloads.CONTENT_URI, values);
		// parseId reads the id from the last path segment of the inserted row's URI.
		return ContentUris.parseId(row);
	}

	public Cursor query(DownloadQuery query) {
		// Sorted by _id; a null selection returns every row.
		return resolver.query(Downloads.CONTENT_URI, PROJECTION, query.selection(), null, "_id");
	}

	/** Cancels the downloads and deletes their rows and files. */
	public int remove(long... ids) {
		int count = 0;
		for (long id : ids) {
			Uri row = ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
			// The file path is read before the delete, because the row that holds it is gone
			// afterwards; a failed file delete is ignored, and the count reports only deleted
			// rows.
			Cursor c = resolver.query(row, new String[] { Downloads.COLUMN_DATA }, null, null, null);
			if (c != null) {
				if (c.moveToFirst() && c.getString(0) != null) {
					new File(c.getString(0)).delete();
				}
				c.close();
			}
			count += resolver.delete(row, null, null);
		}
		return count;
	}

	public int removeDownload(long id) {
		return remove(id);
	}

	public void pause(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_PAUSED);
		// Setting the status as well as the control lets query report 4 (paused) right after this
		// update.
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PAUSED_BY_APP);
		resolver.update(ContentUris.withAppendedId(Downloads.CONTENT_URI, id), values, null, null);
	}

	public void pauseDownload(long id) {
		pause(id);
	}

	public void resumeDownload(long id) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_CONTROL, Downloads.CONTROL_RUN);
		// The status goes back to pending rather than running, so query reports 1 for this row.
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		resolver.update(ContentUris.withAppendedId(Downloads.CONTENT_URI, id), values, null, null);
	}

	/** What to download and where to. */
	public static class DownloadRequest {
		final Uri uri;
		String destination;
		String title;

		public DownloadRequest(Uri uri) {
			this.uri = uri;
		}

		/** The file dir/name under external storage, e.g. "/ChinaMobileLearning/download/", "a.zip". */
		public DownloadRequest setDestination(Context context, String dir, String name) {
			// mkdirs creates any missing parent folders and its result is ignored; destination
			// stays null until this method is called, so enqueue would then store a null path.
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			folder.mkdirs();
			destination = new File(folder, name).getPath();
			return this;
		}

		public DownloadRequest setDestinationInExternalPublicDir(Context context, String dir, String name) {
			return setDestination(context, dir, name);
		}

		public DownloadRequest setDestinationInExternalDir(Context context, String dir, String name) {
			return setDestination(context, dir, name);
		}

		public DownloadRequest setTitle(String title) {
			this.title = title;
			return this;
		}
	}

	/** Which downloads a query returns; all of them by default. */
	public static class DownloadQuery {
		boolean completed, activeOnly, visibleOnly;

		public DownloadQuery setCompleted(boolean completed) {
			this.completed = completed;
			return this;
		}

		public DownloadQuery setActiveOnly(boolean activeOnly) {
			this.activeOnly = activeOnly;
			return this;
		}

		public DownloadQuery setShowAll(boolean showAll) {
			if (showAll) {
				// Only true resets the filters; false leaves earlier settings unchanged.
				completed = activeOnly = visibleOnly = false;
			}
			return this;
		}

		public DownloadQuery setVisibleOnly(boolean visibleOnly) {
			this.visibleOnly = visibleOnly;
			return this;
		}

		String selection() {
			List<String> parts = new ArrayList<String>();
			if (completed) {
				parts.add("status=" + Downloads.STATUS_SUCCESS);
			}
			if (activeOnly) {
				parts.add("status<200");
			}
			if (visibleOnly) {
				parts.add(Downloads.COLUMN_VISIBILITY + "!=2");
			}
			// E.g. completed plus visibleOnly give "status=<success code> AND <visibility
			// column>!=2"; with no flags set, the null selection matches every row.
			return parts.isEmpty() ? null : android.text.TextUtils.join(" AND ", parts);
		}
	}

	/** The same query under its other name. */
	public static class Query extends DownloadQuery {
		/**
		 * Each override calls the parent setter and returns this as a Query, so chained calls keep
		 * the subclass type.
		 */
		@Override
		public Query setCompleted(boolean completed) {
			super.setCompleted(completed);
			return this;
		}

		@Override
		public Query setActiveOnly(boolean activeOnly) {
			super.setActiveOnly(activeOnly);
			return this;
		}

		@Override
		public Query setShowAll(boolean showAll) {
			super.setShowAll(showAll);
			return this;
		}

		@Override
		public Query setVisibleOnly(boolean visibleOnly) {
			super.setVisibleOnly(visibleOnly);
			return this;
		}
	}
}
