/*
 * Stores and reads each user's video play progress in the user_icr_rco table. Rows are keyed by
 * the current user's id, which is read from the application's user info on every call, plus a
 * course id and a chapter id. The two save methods upsert by counting matching rows and then
 * inserting or updating. They are synchronized so that the count and the write from one instance
 * do not interleave, and getLastChapterId relies on the lastupdatetime that savePlayRecord writes.
 * Failures are printed and swallowed, so callers get no signal that a call failed.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import evtenia.net.mobile.chinamobile.MlsApplication;

public class CourseProgressDao {
	private DownloadDatabaseHelper dbHelper;
	final MlsApplication application;
	
	public CourseProgressDao(DownloadDatabaseHelper dbHelper,
			MlsApplication appication) {
		super();
		this.dbHelper = dbHelper;
		this.application = appication;
	}

	/**
	 * 保存播放视屏的进度记录
	 * @param chapterId 不是指章节Id，就是用户下载的rcoId
	 */
	public synchronized void savePlayRecord(long courseId, long chapterId, int playTime,long lastupdatetime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			int result = 0;

			// Counting first turns the write into a two-step upsert: a count of 0 means no row
			// exists yet for this user, course and chapter.
			Cursor cur = db.rawQuery("SELECT count(*)  FROM user_icr_rco WHERE userid=? and courseId=? and chapterId=? ", new String[] { String.valueOf(application.getUserInfo().getUserId()), String.valueOf(courseId),String.valueOf(chapterId) });
			if (cur != null) {
				try {
				if (cur.moveToFirst()) {
					result = cur.getInt(0);
					if(result == 0) {
						db.execSQL("INSERT INTO user_icr_rco(userid,courseId,chapterId,playTime,lastupdatetime) VALUES(?,?,?,?,?)",
								new Object[] { application.getUserInfo().getUserId(), courseId, chapterId, playTime,lastupdatetime});
					}else{
						// Both playTime and lastupdatetime are overwritten, which makes this row
						// the newest one for getLastChapterId.
						db.execSQL("update user_icr_rco set playTime=? , lastupdatetime=? where userid=? and courseId=? and chapterId=? ", 
								new Object[] {  playTime,lastupdatetime,application.getUserInfo().getUserId(), courseId, chapterId});
					}
				}
				} finally {
					cur.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 保存播放视屏的进度记录
	 * @param chapterId 不是指章节Id，就是用户下载的rcoId
	 */
	public synchronized void savePlayTime(long courseId, long chapterId, int playTime) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			int result = 0;

			Cursor cur = db.rawQuery("SELECT count(*)  FROM user_icr_rco WHERE userid=? and courseId=? and chapterId=? ", new String[] { String.valueOf(application.getUserInfo().getUserId()), String.valueOf(courseId),String.valueOf(chapterId) });
			if (cur != null) {
				try {
				if (cur.moveToFirst()) {
					result = cur.getInt(0);
					if(result == 0) {
						// No lastupdatetime is written here, so an update keeps the row's previous
						// timestamp and its place in getLastChapterId's ordering.
						db.execSQL("INSERT INTO user_icr_rco(userid,courseId,chapterId,playTime) VALUES(?,?,?,?)",
								new Object[] { application.getUserInfo().getUserId(), courseId, chapterId, playTime});
					}else{
						db.execSQL("update user_icr_rco set playTime=? where userid=? and courseId=? and chapterId=?",
								new Object[] { playTime,application.getUserInfo().getUserId(), courseId, chapterId});
					}
				}
				} finally {
					cur.close();
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * 根据课程ID，和chapterId(rcoId)获取播放进度
	 * @param chapterId  不是指章节Id，就是用户下载的rcoId
	 */
	public int getPlayTime(long courseId,long chapterId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// Returns 0 both when no row matches and when the query throws.
		int playTime=0;
		try{
			Cursor cur = db.rawQuery("SELECT  playTime  FROM user_icr_rco  WHERE  userid=? and courseId=? and chapterId=? ", new String[] {String.valueOf(application.getUserInfo().getUserId()) , String.valueOf(courseId),String.valueOf(chapterId)});
			if(cur.getCount() != 0){
				if(cur.moveToNext()){
					playTime = cur.getInt(0);
				}
			}
			cur.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return playTime;
	}
	
	
	
	/**
	 * 根据课程ID，获取用户最后一次播放的章节ID 
	 */
	public long getLastChapterId(long courseId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		long chapterId= -1;
		try{
			// Rows are sorted newest lastupdatetime first, so the first row is the chapter most
			// recently saved through savePlayRecord. Returns -1 when the user has no row for this
			// course or when the query fails.
			Cursor cur = db.rawQuery("SELECT  chapterId ,lastupdatetime FROM user_icr_rco  WHERE  userid=? and courseId=? order by lastupdatetime desc", new String[] {String.valueOf(application.getUserInfo().getUserId()) , String.valueOf(courseId)});
			if(cur.getCount() != 0){
				if(cur.moveToFirst()){
					chapterId = cur.getLong(0);
				}
			}
			cur.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return chapterId;
	}
	
	
	
	/**
	 * 根据课程ID，和chapterId(rcoId)删除播放进度
	 * @param chapterId  不是指章节Id，就是用户下载的rcoId
	 */
	public  synchronized void deleteRecord(long courseId,long chapterId){
		 SQLiteDatabase db = dbHelper.getWritableDatabase();
			if ((db != null) && (db.isOpen())) {
				// The delete runs in a transaction that is marked successful only if execSQL
				// returns normally; after an exception, endTransaction rolls it back. Nothing
				// happens when the database is null or closed.
				db.beginTransaction();
				try {
					db.execSQL("DELETE FROM user_icr_rco   WHERE   courseId=? and chapterId=?  and  userid=?", new String[] { String.valueOf(courseId),String.valueOf(chapterId), String.valueOf(application.getUserInfo().getUserId())});
					
					db.setTransactionSuccessful();

				}
				catch (Exception e) {

					e.printStackTrace();
				}
				finally {
					
					db.endTransaction();
				}
			}
	 }
}
