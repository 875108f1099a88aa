/*
 * Persists attachment download records in tb_attachment through the database helper. save counts
 * the rows that match the user and task, then inserts or updates; remove deletes by the same pair.
 * The two readers share one query that builds a DownloadInfo for each row, either for every user
 * or for one user.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;

/**
 * Attachment download records, one row of tb_attachment per user and task, so that unfinished
 * downloads can be resumed after a restart.
 */
public class DownloadRecordStore {

	private DownloadDatabaseHelper dbHelper;

	public DownloadRecordStore(Context context) {
		dbHelper = DownloadDatabaseHelper.getInstance(context);
	}

	/** Inserts the task's record, or updates the one the user already has for that task. */
	public synchronized void save(DownloadInfo info) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The task key is the file's url, so the user id and that url identify a row. Because save
		// is synchronized on this store, another save or remove on the same instance cannot run
		// between the count and the write.
		Cursor cursor = db.rawQuery("SELECT count(*) FROM tb_attachment WHERE userID=? and taskID=?",
				new String[] {String.valueOf(info.getUserId()), info.getTaskKey()});
		// count(*) always yields exactly one row, so moveToFirst succeeds and gives 0 when no
		// record exists yet.
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		if (count == 0) {
			db.execSQL("INSERT INTO tb_attachment(userID, taskID, url, filePath, fileName, fileSize, downLoadSize) VALUES(?,?,?,?,?,?,?)",
					new Object[] {String.valueOf(info.getUserId()), info.getTaskKey(), info.getUrl(), info.getPath(),
							info.getFileName(), info.getTotalLength(), info.getDownloadedLength()});
		} else {
			// Only the download fields change; the row keeps its user and task.
			db.execSQL("UPDATE tb_attachment SET url=?, filePath=?, fileName=?, fileSize=?, downLoadSize=? WHERE userID=? and taskID=?",
					new Object[] {info.getUrl(), info.getPath(), info.getFileName(), info.getTotalLength(),
							info.getDownloadedLength(), String.valueOf(info.getUserId()), info.getTaskKey()});
		}
	}

	/** Removes the user's record of the task. */
	public synchronized void remove(String userId, String taskKey) {
		dbHelper.getWritableDatabase().execSQL("DELETE FROM tb_attachment WHERE userID=? and taskID=?",
				new Object[] {String.valueOf(userId), taskKey});
	}

	public ArrayList<DownloadInfo> getAllRecords() {
		return query(null);
	}

	public ArrayList<DownloadInfo> getRecords(String userId) {
		return query(userId);
	}

	private ArrayList<DownloadInfo> query(String userId) {
		String sql = "SELECT userID, taskID, url, filePath, fileName, fileSize, downLoadSize FROM tb_attachment";
		// A null user selects every row; both forms order the rows by the id column.
		Cursor cursor = userId == null ? dbHelper.getWritableDatabase().rawQuery(sql + " ORDER BY id", null)
				: dbHelper.getWritableDatabase().rawQuery(sql + " WHERE userID=? ORDER BY id", new String[] {userId});
		// An empty table gives an empty list, not null.
		ArrayList<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		while (cursor.moveToNext()) {
			DownloadInfo info = new DownloadInfo();
			info.setUserId(cursor.getString(0));
			// Column 1 is taskID and goes back into fileUrl, because getTaskKey returns fileUrl;
			// column 2 is the fetch address.
			info.setFileUrl(cursor.getString(1));
			info.setDownloadUrl(cursor.getString(2));
			info.setLocalPath(cursor.getString(3));
			info.setFileName(cursor.getString(4));
			info.setTotalLength(cursor.getLong(5));
			info.setDownloadedLength(cursor.getLong(6));
			infos.add(info);
		}
		cursor.close();
		return infos;
	}
}
