/*
 * Manages the single SQLite file download.db at schema version 17, which holds user, course,
 * chapter, download, learning-record and cache tables. A new database gets every table, with all
 * its columns, from createTables. An older one goes through onUpgrade, which adds columns and
 * tables one statement at a time. For versions below 13, onUpgrade also fills allDataEnc and key
 * in cst_performance. getInstance must run before the database is opened, because that upgrade
 * step reads the current user's id from the application object that getInstance stores.
 */
package evtenia.net.mobile.chinamobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;

/**
 * The constructor is private, so instances come only from getInstance. SQLiteOpenHelper opens the
 * file lazily, so onCreate or onUpgrade runs on the first request for a readable or writable
 * database, not when the helper is built.
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Built on the first getInstance call and returned unchanged on every later call.
	 */
	private static DownloadDatabaseHelper sInstance;
	private static Context sContext;
	/**
	 * Overwritten on every getInstance call. updateEncryptedPerformance reads the user id from it,
	 * and it stays null until getInstance has run.
	 */
	private static MlsApplication sApplication;

	private DownloadDatabaseHelper(Context context) {
		// Raising this version number is what makes onUpgrade run on devices that hold an older
		// file. The null cursor factory selects default cursors.
		super(context, "download.db", null, 17);
	}
	
	/**
	 * Synchronized so that two threads cannot each build a helper. Only the application context is
	 * kept, so the caller's Activity or Service is not retained. The cast throws
	 * ClassCastException if the application object is not an MlsApplication.
	 */
	public static synchronized DownloadDatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DownloadDatabaseHelper(context.getApplicationContext());
		}
		// Assigned after construction but before any open, which is early enough for onUpgrade
		// because opening happens only when a caller later asks for a database.
		sApplication = (MlsApplication) context.getApplicationContext();
		sContext = context.getApplicationContext();
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Fresh installs get every column directly in the CREATE statements, so none of the ALTER
		// steps in onUpgrade apply to them.
		createTables(db);
	}

	/**
	 * Runs the same sequence whatever oldVersion is, except for the encryption step. Each
	 * statement sits in its own try block, so an ALTER that fails because the column already
	 * exists or the table is absent is swallowed, and the next step still runs. A device several
	 * versions behind therefore gets every missing column in one pass.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i("", "数据库升级");
		// createTables already declares states, so on a database created at a recent version this
		// ALTER throws and the error is ignored.
		try{
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE learn_enroll ADD states VARCHAR(10)");
		}catch (Exception e) {
		}
		// 用户表增加 mobilephone
				try{
					NBSSQLiteInstrumentation.execSQL(db,
							"ALTER TABLE user ADD mobilephone VARCHAR(20)");
				}catch (Exception e) {
				}

		try{
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE user_icr_rco ADD lastupdatetime  INTEGER ");
		}catch (Exception e) {
		}
			
		try {
			// 下载资源增加
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE rco ADD duration VARCHAR(20)");
		} catch (Exception exception) {
		}

		try {
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE implement_class_relation ADD isFavorites INTEGER");
		} catch (Exception exception) {
		}
		try {
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE implement_class_relation ADD createTime VARCHAR(20)");
		} catch (Exception exception) {
		}
		// allDataEnc, key and lastUpdateTimes must exist before updateEncryptedPerformance runs
		// further down, because its UPDATE writes all three.
		try {
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE cst_performance ADD COLUMN allDataEnc VARCHAR(4000)");
		} catch (Exception exception) {
		}
		try {
			NBSSQLiteInstrumentation.execSQL(
					db,
					"ALTER TABLE cst_performance ADD COLUMN key VARCHAR(4000)");
		} catch (Exception exception) {
		}

		try {
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE cst_performance ADD firstUpdateTimes VARCHAR(100)");
		} catch (Exception exception) {
		}
		try {
			NBSSQLiteInstrumentation.execSQL(db,
					"ALTER TABLE cst_performance ADD lastUpdateTimes VARCHAR(100)");
		} catch (Exception exception) {
		}
		try{
			 
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE learn_enroll ADD downloadId INTEGER ");
		 
		}
		catch(Exception e){
			
		}
		// Unlike most steps, a failure of this ALTER is printed rather than silently dropped.
		try{
 
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE learn_enroll ADD downloadUri VARCHAR(100)");
		 
		}
		catch(Exception e){
			e.printStackTrace();
		}
			// IF NOT EXISTS keeps these CREATE steps harmless on a database that already has the
			// table. They add tables that older schemas lacked, using the same definitions as
			// createTables.
			try {
				// 课程缓存表
				NBSSQLiteInstrumentation.execSQL(db,

						"CREATE TABLE IF NOT EXISTS course_cache_table(userId INTEGER,"
								+ "courseId INTEGER," + "imagepath VARCHAR(1024),"
								+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
								+ "createTime VARCHAR(20), isFavorites INTEGER,"
								+ "type VARCHAR(10)," + "model INTEGER,sortId INTEGER,"
								+ "timestamp VARCHAR(100)," + "other VARCHAR(100)," + "url VARCHAR(100),"
								+ "srcType INTEGER,"
								+ "PRIMARY KEY(courseId,userId,type,model))");

			} catch (Exception e) {
			}

			try {
				// 资讯缓存表
				NBSSQLiteInstrumentation.execSQL(db,
						"CREATE TABLE IF NOT EXISTS infor_cache_table(userId INTEGER,"
								+ "inforId INTEGER," + "imagepath VARCHAR(1024),"
								+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
								+ "createTime VARCHAR(20)," + "ctime INTEGER,"
								+ " isFavorites INTEGER," + "type VARCHAR(10),"
								+ "model INTEGER," + "sortId INTEGER,"
								+ "timestamp VARCHAR(100),"
								+ " PRIMARY KEY(inforId,userId,type,model))");

			} catch (Exception e) {
			}

			try {
				// 专栏缓存表
				NBSSQLiteInstrumentation.execSQL(db,
						"CREATE TABLE IF NOT EXISTS special_cache_table(userId INTEGER,"
								+ "specId INTEGER," + "imagepath VARCHAR(1024),"
								+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
								+ "createTime VARCHAR(20)," + "type VARCHAR(10),"
								+ "sortId INTEGER," + "timestamp VARCHAR(100),"
								+ " PRIMARY KEY(specId,userId))");

			} catch (Exception e) {
			}

			try {
				// 浏览次数缓存表
				NBSSQLiteInstrumentation.execSQL(db,
						"CREATE TABLE IF NOT EXISTS click_cache_table(userId INTEGER,"
								+ "objectId INTEGER," + "category VARCHAR(10),"
								+ "type VARCHAR(10)," + "hits INTEGER,"
								+ " PRIMARY KEY(objectId,userId))");

			} catch (Exception e) {
			}

		// Only databases older than version 13 have their cst_performance rows given a key and an
		// allDataEnc value during upgrade.
		if (oldVersion < 13) {// 加密字段更新
			updateEncryptedPerformance(db);
		}
 

			// These ALTERs take effect only when course_cache_table existed before other, url and
			// srcType were added. If the CREATE above has just made the table, the columns are
			// already present and the resulting error is swallowed.
			try {
				// 课程缓存表增加 other
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE course_cache_table ADD other VARCHAR(100)");
			} catch (Exception e) {
			}
			try {
				// 课程缓存表增加 url
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE course_cache_table ADD url VARCHAR(100)");
			} catch (Exception e) {
			}

			// The key names userId while the column is declared userid. SQLite matches column
			// names without regard to case, so the key resolves, allowing one row per user and
			// model type.
			try {
				// 基准时间表
				NBSSQLiteInstrumentation.execSQL(
						db,
						"CREATE TABLE IF NOT EXISTS tb_cache(userid INTEGER,"
								+ "modeltype VARCHAR(10),"
								+ "basetime VARCHAR(100)," + "phonetime VARCHAR(100)," +

								"total INTEGER," + "PRIMARY KEY(userId,modeltype))");

			} catch (Exception e) {
			}
			try {
				// 模块排行表
				NBSSQLiteInstrumentation.execSQL(db,
						"CREATE TABLE IF NOT EXISTS new_modeldata_table(userId INIEGER,"
						+ "data VARCHAR(1000),"
						+ "time VARCHAR(100))");

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// 课程缓存表增加 srcType
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE course_cache_table ADD srcType INTEGER");
			} catch (Exception e) {
			}
			try{
				NBSSQLiteInstrumentation.execSQL(db,
						"ALTER TABLE learn_enroll ADD downloadUri VARCHAR(100)");
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			// id is an AUTOINCREMENT primary key, so SQLite assigns it and does not reuse values
			// from deleted rows.
			try {
                // 附件表
                NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS tb_attachment (id INTEGER " +
                        "PRIMARY KEY  AUTOINCREMENT  NOT NULL , userID VARCHAR, taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR," +
                        " fileSize VARCHAR, downLoadSize VARCHAR )");
            } catch (Exception e) {
                e.printStackTrace();
            }

	}


	
	/**
	 * Has no try blocks, so any failing statement throws out to the caller, and in onCreate that
	 * aborts creation. Every statement uses IF NOT EXISTS, so a second call on an existing
	 * database leaves present tables untouched even if their columns differ. Composite primary
	 * keys allow one learn_enroll row per course and user, one cst_performance or user_icr_rco row
	 * per chapter, course and user, and one downloadinfo row per path, thid and user.
	 */
	public void createTables(SQLiteDatabase db){
			// 用户表
			NBSSQLiteInstrumentation.execSQL(db,

					"CREATE TABLE IF NOT EXISTS user( userid INTEGER,"
							+ "siteid  INTEGER,"
							+ " username VARCHAR(30),"
							+ "password VARCHAR(100)," + "name VARCHAR(100),"
							+ "department VARCHAR(100)," 
							+ "lastlogintime  VARCHAR(100),"
							+ "siteName VARCHAR(100),"
							+ "mobilephone VARCHAR(20),"
							+ "PRIMARY KEY(userid))");

			// 课程表
			NBSSQLiteInstrumentation.execSQL(
					db,
							"CREATE TABLE IF NOT EXISTS  implement_class_relation( courseId INTEGER,"
									+ "imagepath VARCHAR(1024),"
									+ " savePath VARCHAR(1024),"
									+ "title  VARCHAR(1000),"
									+ " decribe VARCHAR(5000),"
									+ "cobject VARCHAR(5000),"
									+ " ctarget   VARCHAR(5000),"
									+ " cNum  VARCHAR(30)," + "tbcId INTEGER,"
									+ " classroomid VARCHAR(30),"
									+ " period VARCHAR(10)," 
									+ " level VARCHAR(10),"
									+ "  sortName  VARCHAR(200),"
									+ "stime  VARCHAR(20)," + "etime   VARCHAR(20),"
									+ " hits VARCHAR(20),"
									+ "isElectives INTEGER,"
									+ "size INTEGER,"
									+ "rcoId INTEGER,"
									+ "zipUrl  VARCHAR(100),"
									+ "isFavorites INTEGER,"
									+ "createTime VARCHAR(20),"
									+ "PRIMARY KEY(courseId))");

		// 用户课程下载表
			NBSSQLiteInstrumentation.execSQL(
					db,
							"CREATE TABLE IF NOT EXISTS learn_enroll( courseId INTEGER, userid INTEGER,"
									+ "zipSavePath VARCHAR(300),"// 课程压缩包下载到本地后路径
									+ "finishSum INTEGER,"// 完成课程大小
									+ " finishUnzip VARCHAR(1) default 'N',"// 解压完成
									+ "downloadState INTEGER  ," // 下载状态
									+ "finishDate  VARCHAR(20)," // 完成时间
									+ " createDate INTEGER ,"
									+ " ltimes  VARCHAR(10), states VARCHAR(10),downloadId INTEGER,downloadUri VARCHAR(100),PRIMARY KEY(courseId,userid))");

		// 课程内容表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS rco( chapterId INTEGER,"
					+ " num INTEGER,"
					+ "size INTEGER,"
					+ " type  VARCHAR(20),"
					+ "trackingType VARCHAR(1),"
					+ " title  VARCHAR(1000),"
					+ "  url VARCHAR(1000),"
					+ "savePath VARCHAR(1000),"
					+ " parentId INTEGER," + "level INTEGER ," + "state VARCHAR(20)," + "duration VARCHAR(20),PRIMARY KEY(chapterId))");

		// 课程内容和课程关系表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS icr_rco("
					+ " courseId  INTEGER," + "chapterId  INTEGER,"
					
					+ "PRIMARY KEY(chapterId,courseId))");

		// 学习记录表
				NBSSQLiteInstrumentation
						.execSQL(
								db,
								"CREATE TABLE IF NOT EXISTS cst_performance(userid INTEGER ,"
										+ "courseId  INTEGER,"
										+ "chapterId  INTEGER,"
										+ " classroomid VARCHAR(30),"
										+ "tbcId  INTEGER,"
										+ "offltimes  INTEGER ,"
										+ "suspendData VARCHAR(4000),"
										+ "grade float, "
										+ "time INTEGER ," + "status  VARCHAR(1),"
										+ "timestamp INTEGER , location VARCHAR(4000), allDataEnc VARCHAR(4000), key VARCHAR(4000),firstUpdateTimes VARCHAR(100),lastUpdateTimes VARCHAR(100),PRIMARY KEY(chapterId,courseId,userid))");

		// 下载信息表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS downloadinfo( userid INTEGER,"
					+ "start_pos INTEGER, "
					+ "end_pos INTEGER ,"
							+ "path VARCHAR(1024), thid INTEGER,"
							+ " done INTEGER," + "size INTEGER,"
							+ "state INTEGER,"
							+ "savePath VARCHAR(300)," + "courseId INTEGER,"
							+ "PRIMARY KEY(path, thid,userid))");

		// 用户和课程内容关系表
			NBSSQLiteInstrumentation
					.execSQL(
							db,

							"CREATE TABLE IF NOT EXISTS   user_icr_rco ( userid INTEGER  ,"
									+ "courseId  INTEGER , "
									+ "chapterId INTEGER  ,"

									+ "  state VARCHAR(10)  , "

									+ "grade VARCHAR(10)  , "

									+ "suspendData VARCHAR(4000), "
									+ "playTime  INTEGER  , "

									+ "location   VARCHAR(4000) , lastupdatetime  INTEGER  ,"

									+ "PRIMARY KEY(userid,courseId,chapterId))");

			// 课程缓存表
			NBSSQLiteInstrumentation.execSQL(db,

					"CREATE TABLE IF NOT EXISTS course_cache_table(userId INTEGER,"
							+ "courseId INTEGER," + "imagepath VARCHAR(1024),"
							+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
							+ "createTime VARCHAR(20), isFavorites INTEGER,"
							+ "type VARCHAR(10)," + "model INTEGER,sortId INTEGER,"
							+ "timestamp VARCHAR(100)," + "other VARCHAR(100),"
							+ "url VARCHAR(100),srcType INTEGER,"
							+ "PRIMARY KEY(courseId,userId,type,model))");

			// 资讯缓存表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS infor_cache_table(userId INTEGER,"
							+ "inforId INTEGER," + "imagepath VARCHAR(1024),"
							+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
							+ "createTime VARCHAR(20)," + "ctime INTEGER,"
							+ " isFavorites INTEGER," + "type VARCHAR(10),"
							+ "model INTEGER," + "sortId INTEGER,"
							+ "timestamp VARCHAR(100),"
							+ " PRIMARY KEY(inforId,userId,type,model))");

			// 专栏缓存表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS special_cache_table(userId INTEGER,"
							+ "specId INTEGER," + "imagepath VARCHAR(1024),"
							+ "title  VARCHAR(1000)," + "browseTimes INTEGER,"
							+ "createTime VARCHAR(20)," + "type VARCHAR(10),"
							+ "sortId INTEGER," + "timestamp VARCHAR(100),"
							+ " PRIMARY KEY(specId,userId))");

			// 浏览次数缓存表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS click_cache_table(userId INTEGER,"
							+ "objectId INTEGER," + "category VARCHAR(10),"
							+ "type VARCHAR(10)," + "hits INTEGER,"
							+ " PRIMARY KEY(objectId,userId))");

			// 基准时间表
			NBSSQLiteInstrumentation.execSQL(
					db,
					"CREATE TABLE IF NOT EXISTS tb_cache(userid INTEGER,"
					+ "modeltype VARCHAR(10)," + "basetime VARCHAR(100)," + "phonetime VARCHAR(100),"
							+ "total INTEGER," + "PRIMARY KEY(userId,modeltype))");

			// 模块排行表
			NBSSQLiteInstrumentation.execSQL(db,
					"CREATE TABLE IF NOT EXISTS new_modeldata_table(userId INIEGER,"
					+ "data VARCHAR(1000)," + "time VARCHAR(100))");

			// 附件表
			NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE IF NOT EXISTS tb_attachment (id INTEGER " +
					"PRIMARY KEY  AUTOINCREMENT  NOT NULL , userID VARCHAR, taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR," +
					" fileSize VARCHAR, downLoadSize VARCHAR )");
	}

	
	//老库加密字段更新 表 cst_performance
    private void updateEncryptedPerformance(SQLiteDatabase db) {
        // Gives each selected learning record a fresh random key and a digest of its fields, then
        // writes both back with the current local time in lastUpdateTimes. All rows are read, and
        // the cursor closed, before any UPDATE runs. Any exception is printed and the upgrade
        // continues without these values, including a NullPointerException when getInstance has
        // not stored the application or getUserInfo returns null.
        try {
        	PerformanceRecord record;
            // Rows for the current user and rows with userid 0 are both read. The UPDATE further
            // down matches on each row's own userid, so both kinds of row are written back.
            Cursor cur = NBSSQLiteInstrumentation.rawQuery(db, "SELECT courseId,"
            		+ "chapterId,offltimes,"
                    + "time,timestamp,"
                    + "classroomId,suspendData ,"
                    + "grade ,status, "
                    + "location,userid"
                    + " from cst_performance where   userid=? or userid"
                    + "=0 ", new String[]{String.valueOf(sApplication.getUserInfo().getUserId())});
            // records and userIds are parallel lists: entry i of each comes from the same cursor
            // row. The update loop depends on that pairing, because the user id is not set on
            // PerformanceRecord.
            List<PerformanceRecord> records = new ArrayList<PerformanceRecord>();
            List<Long> userIds = new ArrayList<Long>();
            while (cur.moveToNext()) {
                record = new PerformanceRecord();
                // Columns are read by position, so these indexes must follow the SELECT list
                // above, from courseId at 0 to userid at 10.
                long courseId = cur.getLong(0);
                long chapterId = cur.getLong(1);
                int offlTimes = cur.getInt(2);
                int time = cur.getInt(3);
                int timeStamp = cur.getInt(4);
                String classroomId = cur.getString(5);
                String suspendData = cur.getString(6);
                float grade = cur.getFloat(7);
                String status = cur.getString(8);
                String location = cur.getString(9);
                userIds.add(cur.getLong(10));
                // Removing the four hyphens from the 36-character UUID string leaves 32 hex
                // characters. The pieces are 8, 4, 4, 4 and 12 characters long, taken around the
                // hyphens at indexes 8, 13, 18 and 23.
                String key = UUID.randomUUID().toString();
                key = key.substring(0, 8) + key.substring(9, 13) + key.substring(14, 18)
                        + key.substring(19, 23) + key.substring(24);
                StringBuffer data = new StringBuffer();
                // Values are joined with no separators. For example, courseId 12, chapterId 3,
                // offltimes 0, time 60 and timestamp 5 start the string as 1230605. Then come
                // classroomId, suspendData, a grade such as 85.0, status, location and the key.
                data.append(courseId).append(chapterId).append(offlTimes)
                        .append(time).append(timeStamp)
                        .append(classroomId).append(suspendData)
                        .append(grade).append(status).append(location).append(key);
                // Null strings append as the text null, and replace removes every occurrence of
                // that text, including any inside real data. The same cleaned bytes, encoded with
                // the platform default charset, are passed to CryptoHelper.hmacSha1 as both
                // arguments.
                String dataEnc = CryptoHelper.hmacSha1(data.toString().replace("null", "").getBytes(), data
                        .toString().replace("null", "").getBytes());
                record.setCourseId(courseId);
                record.setChapterId(chapterId);
                record.setAllDataEnc( dataEnc );
                record.setKey(key);
                records.add(record);
            }
            cur.close();
            // Each UPDATE matches on chapterId, userid and courseId, the table's whole primary
            // key, so it changes at most one row. datetime('now','localtime') stores the device's
            // local time as text.
            if ((records != null) && (records.size() > 0)) {
                for (int i = 0; i < records.size(); i++) {
                    PerformanceRecord entry = records.get(i);
                    db.execSQL("update cst_performance set "
                            + "allDataEnc=?, key"
                            + "=? ,lastUpdateTimes=datetime('now','localtime') where chapterId=? and "
                            + "userid=? and courseId=? ",
                            new Object[]{entry.getAllDataEnc(), entry.getKey(), entry.getChapterId(),
                                    userIds.get(i),
                                    entry.getCourseId()});
                }
            }

        } catch (Exception e) {
            // Reached from any failing query, read or update. Rows updated before the failure keep
            // their new values, and the remaining rows stay as they were.
            e.printStackTrace();
        }
    }
}
