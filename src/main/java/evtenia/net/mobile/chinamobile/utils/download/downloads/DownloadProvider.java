/*
 * Stores downloads in one SQLite table and serves it through the collection URI and single-row
 * URIs addressed by id. Every query cursor watches CONTENT_URI. Every insert, and each update or
 * delete that changes rows, notifies CONTENT_URI so that lists and the service query again. Each
 * insert and update stamps lastmod with the current time, which DownloadInfo.getDelay counts
 * retries from. Inserts, and updates that carry the control column, also start DownloadService.
 */
package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The content provider of Downloads.CONTENT_URI: one SQLite row per download. Every change is
 * announced on CONTENT_URI, which wakes DownloadService and the download lists; a new row
 * or a paused/resumed one starts the service.
 */
public class DownloadProvider extends ContentProvider {

	/**
	 * UriMatcher codes: MY_DOWNLOADS for the whole table, MY_DOWNLOADS_ID for a single row whose
	 * numeric id ends the path.
	 */
	private static final int MY_DOWNLOADS = 1;
	private static final int MY_DOWNLOADS_ID = 2;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(Downloads.AUTHORITY, "my_downloads", MY_DOWNLOADS);
		MATCHER.addURI(Downloads.AUTHORITY, "my_downloads/#", MY_DOWNLOADS_ID);
	}

	private SQLiteOpenHelper helper;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, "downloads.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The column defaults give a new row status 190 (STATUS_PENDING), control 0
			// (CONTROL_RUN) and total_bytes -1 for an unknown size, so an insert with only uri and
			// _data is ready to run.
			db.execSQL("CREATE TABLE downloads(_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, _data TEXT,"
					+ " mimetype TEXT, title TEXT, description TEXT, visibility INTEGER DEFAULT 0,"
					+ " control INTEGER DEFAULT 0, status INTEGER DEFAULT 190, numfailed INTEGER DEFAULT 0,"
					+ " retry_after INTEGER DEFAULT 0, lastmod INTEGER, total_bytes INTEGER DEFAULT -1,"
					+ " current_bytes INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public boolean onCreate() {
		helper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Any URI that is not a single row, unknown ones included, reports the directory type.
		return MATCHER.match(uri) == MY_DOWNLOADS_ID ? "vnd.android.cursor.item/download" : "vnd.android.cursor.dir/download";
	}

	/**
	 * For a row URI, the id is prepended and the caller's selection is wrapped in parentheses.
	 * Example: a URI ending in /7 with selection "status=200 OR status=404" gives "_id=7 AND
	 * (status=200 OR status=404)", so the OR cannot reach other rows. An unknown URI throws
	 * IllegalArgumentException.
	 */
	private static String where(Uri uri, String selection) {
		int match = MATCHER.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		if (match == MY_DOWNLOADS) {
			return selection;
		}
		String byId = "_id=" + ContentUris.parseId(uri);
		return selection == null ? byId : byId + " AND (" + selection + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query("downloads", projection, where(uri, selection),
				selectionArgs, null, null, sortOrder);
		// Watching CONTENT_URI rather than the row's own URI lets any change to the table refresh
		// this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), Downloads.CONTENT_URI);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		// The uri argument is not matched here; every insert goes into the downloads table.
		long id = helper.getWritableDatabase().insert("downloads", null, values);
		getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
		getContext().startService(new Intent(getContext(), DownloadService.class));
		return ContentUris.withAppendedId(Downloads.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		// Read before the update because only changes to control (pause or resume) start the
		// service; other updates only notify.
		boolean control = values.containsKey(Downloads.COLUMN_CONTROL);
		int count = helper.getWritableDatabase().update("downloads", values, where(uri, selection), selectionArgs);
		// Nothing is announced when no row matched.
		if (count > 0) {
			getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
			if (control) {
				getContext().startService(new Intent(getContext(), DownloadService.class));
			}
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete("downloads", where(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(Downloads.CONTENT_URI, null);
		}
		return count;
	}
}
