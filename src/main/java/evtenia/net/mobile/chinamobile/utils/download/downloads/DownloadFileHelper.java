package evtenia.net.mobile.chinamobile.utils.download.downloads;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.ContentUris;

/**
 * File bookkeeping of finished downloads.
 */
class DownloadFileHelper {

	/**
	 * A finished file that waits for a media scan. The app's downloads are course packages for its
	 * own use, not media, so the scan is recorded as done (the row's visibility is kept).
	 */
	static void scanFile(ContentResolver resolver, long id, String path, String mimeType) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_DATA, path);
		resolver.update(ContentUris.withAppendedId(Downloads.CONTENT_URI, id), values, null, null);
	}
}
