/*
 * Keeps one tb_cache record per current user and model type, holding a base time, the device time
 * of the last save and a total. saveCache inserts or updates that record in a transaction, the
 * three getters read one column back with "0" or 0 as fallback, and clear deletes the user's
 * records; every method is synchronized on the instance.
 */
package evtenia.net.mobile.chinamobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import evtenia.net.mobile.chinamobile.MlsApplication;

public class CacheDao {
	
	private DownloadDatabaseHelper dbHelper;
	private final MlsApplication app;
	/**
	 * The context's application object is cast to MlsApplication, so it must be that class or
	 * construction throws.
	 */
	public CacheDao(Context context) {
		dbHelper = DownloadDatabaseHelper.getInstance(context);
		app = (MlsApplication)context.getApplicationContext();
	}
	//保存缓存数据
	public synchronized void saveCache(String modelType,String baseTime,int total){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//开启事物
		db.beginTransaction();
		try {
			int count = 0;//'0'数据库里没有数据   '1'数据库里已经有数据
			String sqlMax = 	"SELECT count(*)  FROM  tb_cache  WHERE  userId=? and modeltype=?";
			// The count picks insert or update, and the user id is read from the application at
			// call time, so after a user switch a different row is touched.
			Cursor cursorMax = db.rawQuery(sqlMax,new String[]{String.valueOf(app.getUserInfo().getUserId()),modelType});
			cursorMax.moveToFirst();
			count = cursorMax.getInt(0);
			cursorMax.close();
			if(count ==0){
				//没有数据时新建
				db.execSQL("INSERT INTO tb_cache(userId, modeltype,basetime,phonetime,total) VALUES(?,?,?,?,?)", 
						new Object[]{app.getUserInfo().getUserId(),modelType,baseTime,String.valueOf(System.currentTimeMillis()),total});
			}else {
				//已存在时更新
				db.execSQL("update  tb_cache set basetime=?,phonetime=?,total=? where userId=? and modeltype=?",
						new Object[]{baseTime,String.valueOf(System.currentTimeMillis()),total,app.getUserInfo().getUserId(),modelType});
			}
			// Reached only when no step threw; otherwise the endTransaction below rolls back the
			// write and the exception is just printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//关闭事物
		db.endTransaction();
	}
	//根据条件查询时间戳值
	public synchronized String getPhoneTime(String modelType){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor cursor ;
		// Stays "0" when no row matches or the query throws, so callers cannot tell a missing
		// record from a failure.
		String phoneTime = "0";
		try {
			String sql = "SELECT phonetime from  tb_cache where  userId=? and modeltype=? ";
			cursor = NBSSQLiteInstrumentation.rawQuery(db,sql,new String[]{String.valueOf(app.getUserInfo().getUserId()),modelType});
			// If several rows match, only the first row's value is returned.
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				phoneTime = cursor.getString(0);
			}else{
				phoneTime = "0";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneTime;
	}
	//根据条件查询基准时间
	public synchronized String getBaseTime(String modelType){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String phoneTime = "0";
		Cursor cursor;
		try {
			String sql= "SELECT basetime from  tb_cache where  userId=? and modeltype=? ";
			cursor =NBSSQLiteInstrumentation.rawQuery(db,sql,new String[]{String.valueOf(app.getUserInfo().getUserId()),modelType});
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				phoneTime = cursor.getString(0);
			}else{
				phoneTime = "0";
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return phoneTime;
	}
	//根据条件查询总数
	public synchronized int getTotal(String modelType){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Returns 0 for a missing row or a failed query, like the string getters.
		int phoneTime = 0;
		Cursor cursor;
		try {
			String sql = "SELECT total from  tb_cache where  userId=? and modeltype=? ";
			cursor = NBSSQLiteInstrumentation.rawQuery(db,sql,new String[]{String.valueOf(app.getUserInfo().getUserId()),modelType});
			if(cursor.getCount()!=0){
				cursor.moveToFirst();
				phoneTime = cursor.getInt(0);
			}else{
				
				phoneTime = 0;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phoneTime;
	}
	//清理缓存数据
	public synchronized void clear(){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		//开启事物
		db.beginTransaction();
		try {
			// Removes all model types of the current user; SQLite treats userid and userId as the
			// same column.
			db.execSQL("DELETE FROM tb_cache   WHERE userid=?", new String[]{String.valueOf(app.getUserInfo().getUserId())});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			//关闭事物
			db.endTransaction();
		}
	}
}
