/*
 * Stores course rows in implement_class_relation and ties them to the enroll and download-info
 * repositories built on the same helper. saveCourse is the main path: in one transaction it checks
 * download infos and the stored zip path, writes enrollment data, then inserts or updates the
 * course row. findCourseId maps an rcoId back to a saved course id, and updateFavorite sets one
 * course's favourite flag.
 */
package evtenia.net.mobile.chinamobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

public class CourseDao {
	/**
	 * Zero-length array used only as a static monitor, so findCourseId calls are serialized across
	 * all CourseDao instances, unlike the instance-synchronized saveCourse.
	 */
	private static final byte[] LOCK =new byte[0];
	private static final String IMPLEMENT_CLASS_RELATION = "implement_class_relation";
	private DownloadDatabaseHelper dbHelper;
	public DbHolder holder;
	public EnrollRepository courseInfoDao;
	public DownloadInfoDao courseStatusDao;
	final MlsApplication app ;
	
	/**
	 * The holder and both repositories are built from the given helper and share it with this
	 * object.
	 */
	public CourseDao(DownloadDatabaseHelper dbHelper, MlsApplication  app){
		this.dbHelper = dbHelper;
		this.holder = new DbHolder(this.dbHelper);
		this.courseInfoDao = new EnrollRepository(this.dbHelper, app);
		this.courseStatusDao = new DownloadInfoDao(this.dbHelper, app);
		this.app = app;
	}
	/**
	 * This constructor builds courseStatusDao and courseInfoDao from the shared helper of the context.
	 */
	public CourseDao(Context context){
		dbHelper = DownloadDatabaseHelper.getInstance(context);
		this.app = (MlsApplication)context.getApplicationContext();
		this.courseInfoDao = new EnrollRepository(this.dbHelper, this.app);
		this.courseStatusDao = new DownloadInfoDao(this.dbHelper, this.app);
	}
	/**
	 * 查询课程是否已经保存。
	 *
	 * @param rcoId
	 * @return 课程ID，未找到时为0
	 */
	public long findCourseId(long rcoId){
		long courseId = 0;
		try {
			synchronized (LOCK) {
				SQLiteDatabase db = dbHelper.getWritableDatabase(); 
				//查询课程是否已经保存到数据库
				Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db,"SELECT courseId FROM "+IMPLEMENT_CLASS_RELATION+" WHERE rcoId=?", new String[]{rcoId+""});
				// Each matching row overwrites courseId, so the last row wins; with no match the
				// result stays 0, and after an exception it keeps whatever was read before.
				while (cursor.moveToNext()) {
					courseId = Long.valueOf(cursor.getString(0));
				}
				cursor.close();
			} 
		} catch (Exception e) {
			e.printStackTrace();					
		}
		return courseId;
	}

	/**
	 * 保存课程信息到数据库
	 * 
	 * @param c
	 *            课程对象
	 * @param chapter
	 *            课程目录
	 * @return int
	 */
	public synchronized int saveCourse(Course c ,Chapter chapter) { 
		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		List<CourseItem> ciList = null;
		int status = 1;// 1标识保存成功，0标识保存失败，100标识课程已存在；
		//开启事物
		db.beginTransaction();
		try {
			// A course that already has download infos, or a stored zip path, counts as existing
			// and gets status 100 with nothing written.
			ciList = this.courseStatusDao.getDownloadInfos(db, c.getCourseId());
			if (ciList == null || ciList.size() == 0) {
				if (this.courseInfoDao.getZipPath(db, c.getCourseId()) == null) {
					// Enrollment data and chapters go through the same db inside this transaction,
					// so they roll back together with the course row if a later step throws.
					this.courseInfoDao.saveEnroll(db, c.getCourseId(),c.getEnrollInfo(), chapter.getChapterList(), c.getEnrollType());
					//查询课程是否已经保存到数据库
					Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db,"SELECT count(*)  FROM "+IMPLEMENT_CLASS_RELATION+" WHERE courseId=? ", new String[]{String.valueOf(c.getCourseId())});
					cursor.moveToFirst();
					int count = cursor.getInt(0);
					cursor.close();
					// Zero rows means a new course row; otherwise every row with this courseId is
					// overwritten with the new values.
					if(count==0){
						//没有查询到数据
						db.execSQL("INSERT INTO "+IMPLEMENT_CLASS_RELATION+"( courseId,imagepath,savePath," +
								"title,decribe,cobject,ctarget,cNum,tbcId,classroomid,period,level,sortName,stime,etime," +
								"hits,isElectives,rcoId,zipUrl,isFavorites,createTime) " +
								"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
								new Object[]{c.getCourseId(),
								c.getImagePath(),
								c.getSavePath(),
								c.getTitle(),
								c.getDescribe(),
								c.getCourseObject(),
								c.getCourseTarget(),
								c.getCourseNum(),
								Integer.parseInt(c.getClassroomId()),
								c.getClassroomId(),
								c.getPeriod(),
								c.getLevel(),
								c.getSortName(),
								c.getStartTime(),
								c.getEndTime(),
								c.getHits(),
								c.getIsElectives(),
								c.getRcoId(),
								c.getZipUrl(),
								c.isFavorites()==true?1:0,
								c.getCreateTime()
								});
					}else {
						//查询到一行数据，用新课程的信息更新原有的课程信息
						db.execSQL("update "+IMPLEMENT_CLASS_RELATION+" set imagepath=?,savePath=?," +
								"title=?,decribe=?,cobject=?,ctarget=?,cNum=?,tbcId=?,classroomid=?," +
								"period=?,level=?,sortName=?,stime=?,etime=?,hits=?,isElectives=? " +
								",rcoId=?,zipUrl=?,isFavorites=?,createTime=? where courseId=?", 
								new Object[]{c.getImagePath(),
								c.getSavePath(),
								c.getTitle(),
								c.getDescribe(),
								c.getCourseObject(),
								c.getCourseTarget(),
								c.getCourseNum(),
								Integer.parseInt(c.getClassroomId()),
								c.getClassroomId(),
								c.getPeriod(),
								c.getLevel(),
								c.getSortName(),
								c.getStartTime(),
								c.getEndTime(),
								c.getHits(),
								c.getIsElectives(),
								c.getRcoId(),
								c.getZipUrl(),
								c.isFavorites()==true?1:0,
								c.getCreateTime(),
								c.getCourseId()
								});
					}
					
				}else {
					status = 100;
				}
			}else {
				status = 100;
			}
			// Committed for both status 1 and status 100; only an exception skips this call, so
			// endTransaction rolls back and the status is 0.
			db.setTransactionSuccessful(); 
		} catch (Exception ex) {
			ex.printStackTrace();
			status =0;
			Log.d("CourseDAO", ex.getMessage());
		} 
		//关闭事物
		db.endTransaction();

		// Empties the list returned by getDownloadInfos once its size has been checked.
		if(ciList != null) ciList.clear();

		return status;
	}
	/**
	 * Writes flag unchanged into isFavorites, where saveCourse stores 1 or 0; an unknown courseId
	 * matches no row and the empty update still commits.
	 */
	public void updateFavorite(int flag,long courseId){
		SQLiteDatabase db = dbHelper.getWritableDatabase(); 
		//开启事物
		db.beginTransaction();
		try {
			String sql="UPDATE "+IMPLEMENT_CLASS_RELATION+" SET isFavorites=? WHERE courseId=?";
			db.execSQL(sql,new Object[]{flag,courseId});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
	}
}
