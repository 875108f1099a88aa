/*
 * Reads and writes the learn_enroll table, which holds per course and user the download id, zip
 * path, learn times, a finish flag (finishSum) and an unzip flag (finishUnzip); some reads join
 * implement_class_relation on courseId for titles and course details. Every query filters on the
 * user id read from the application at call time, so results follow whoever is signed in then.
 * saveEnroll creates or resets the row, and the update methods change nothing until that row
 * exists. The list methods then read rows back by their finish and unzip flags. All writes except
 * deleteEnroll run inside the static LOCK block, while several readers rely on instance
 * synchronization instead.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

/**
 * Repository for enroll records: learn times, download progress, finish state,
 * zip paths, and unzip state.
 */
public class EnrollRepository {

  /**
   * Static, so one monitor is shared by every instance; methods declared synchronized lock the
   * instance instead, and the two do not exclude each other.
   */
  private static final byte[] LOCK = new byte[0];
  private DownloadDatabaseHelper dbHelper;
  /**
   * Supplies the current user id that every query in this class filters on.
   */
  final MlsApplication app;

  public EnrollRepository(DownloadDatabaseHelper dbHelper, MlsApplication app) {
    this.dbHelper = dbHelper;
    this.app = app;
  }

  /**
   * Creates the enroll row for the current user and course, or overwrites the existing one; the
   * count query picks the branch, so repeated calls reuse a single row. The caller supplies the
   * database, and any failure is printed and logged rather than thrown.
   */
  public void saveEnroll(SQLiteDatabase db, long mCourseId, String learnTimes, String savePath,
      String downloadId) {
    synchronized (LOCK) {
      try {
        Cursor c =
            db.rawQuery("SELECT count(*)  FROM learn_enroll WHERE courseId=? and userid=?",
                new String[] {mCourseId + "", app.getUserInfo().getUserId() + ""});
        // count(*) always yields exactly one row, so moveToFirst and getInt(0) are valid even for
        // a new course.
        c.moveToFirst();
        int num = c.getInt(0);
        c.close();

        if (num == 0) {
          db.execSQL(
              "INSERT INTO learn_enroll(courseId,userid ,finishDate,zipSavePath,createDate,finishSum ,ltimes,downloadState,states,downloadId,downloadUri) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
              new Object[] {mCourseId, app.getUserInfo().getUserId(), null, savePath,
                  System.currentTimeMillis(), 0, learnTimes, 5,
                  downloadId, 0});
        } else {
          // Re-enrolling resets the row: finishSum goes back to 0, downloadState to 5 and
          // finishDate to null, so the course reads as unfinished again.
          db.execSQL(
              "update learn_enroll set  finishDate=?,zipSavePath=?,createDate=?,finishSum=?,ltimes=?,downloadState=?,states=?,downloadUri=? WHERE courseId=? and userid=?",
              new Object[] {null, savePath, System.currentTimeMillis(), 0, learnTimes,
                  5, downloadId, null, mCourseId, app.getUserInfo().getUserId()});
        }
      } catch (Exception e) {
        e.printStackTrace();
        LogUtils.logInfo("111---error--->" + e.toString());
      }
    }
  }

  /** Whether the course has been marked as finished. */
  public synchronized boolean isFinished(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    boolean isFinished = false;
    try {
      Cursor cursor = db.rawQuery(
          "SELECT  c.finishSum  FROM learn_enroll c WHERE  c.courseId=? and userid=? ",
          new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
      // Without a row, flag stays 0, so a missing course and a failed query both read as not
      // finished; only the first matching row is checked.
      int flag = 0;
      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        flag = cursor.getInt(0);
      }
      isFinished = 1 == flag;
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isFinished;
  }

  /**
   * Downloads whose zip has not been unzipped successfully (finishUnzip<>1).
   */
  public List<TaskInfo> getUnfinishedDownloads() {
    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    try {
      synchronized (LOCK) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // finishUnzip<>1 takes both never-unzipped (0) and failed (2) rows, but not NULL ones,
        // since NULL<>1 is not true in SQL. The inner join drops enroll rows with no matching
        // implement_class_relation course, and rows with the newest finishDate come first.
        Cursor cursor =
            db.rawQuery(
                "SELECT  d.courseId,d.downloadId,d.zipSavePath ,c.imagepath ,c.title ,c.period ,d.finishUnzip,d.downloadUri FROM implement_class_relation c ,learn_enroll d WHERE d.finishUnzip<>1 and d.courseId=c.courseId and d.userid=? order by d.finishDate desc",
                new String[] {app.getUserInfo().getUserId() + ""});
        while (cursor.moveToNext()) {
          TaskInfo taskInfo = new TaskInfo();
          // Long.valueOf throws on a NULL or non-numeric value; the catch then ends the loop and
          // the tasks built so far are returned.
          taskInfo.setTotalBytes(Long.valueOf(cursor.getString(0)).longValue());
          taskInfo.setDownloadedBytes(Long.valueOf(cursor.getString(1)).longValue());
          taskInfo.setTitle(cursor.getString(2));
          taskInfo.setDescription(cursor.getString(3));
          taskInfo.setMimeType(cursor.getString(4));
          taskInfo.setUserAgent(cursor.getString(5));
          taskInfo.setLocalPath(cursor.getString(7));
          // The finishUnzip column is only logged, not stored on the task.
          LogUtils.logDebug(cursor.getString(6));
          tasks.add(taskInfo);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return tasks;
  }

  /** Local zip path recorded for a finished course; null if unavailable. */
  public synchronized String getFinishedZipPath(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // finishSum=1 limits this to finished rows, so a row with finishSum 0 yields null here and its
    // path comes from getUnfinishedZipPath instead; a row holding any other value matches neither
    // method.
    Cursor cursor = db.rawQuery(
        "SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=? and c.userid=?  and finishSum=1",
        new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
    String savePath = null;
    if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      savePath = cursor.getString(0);
    }
    cursor.close();
    return savePath;
  }


  /** Local zip path recorded for a course not yet finished; null if unavailable. */
  public synchronized String getUnfinishedZipPath(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery(
        "SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=? and c.userid=?  and finishSum=0",
        new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
    String savePath = null;
    if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      savePath = cursor.getString(0);
    }
    cursor.close();
    return savePath;
  }

  /**
   * Whether a finished course has a zip path recorded.
   */
  public synchronized boolean hasFinishedZip(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery(
        "SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=?  and c.userid=? and finishSum=1",
        new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
    String savePath = null;
    if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      savePath = cursor.getString(0);
    }
    // True only when a finished row exists and its zipSavePath is not NULL; both branches close
    // the cursor before returning.
    if (savePath != null) {
      cursor.close();
      return true;
    }

    cursor.close();
    return false;
  }

  /** Local zip path recorded for a course enroll row; null if unavailable. */
  public synchronized String getZipPath(SQLiteDatabase db, long courseId) {
    String savePath = null;
    // Unlike the finished and unfinished variants, this ignores finishSum and reads through the
    // database handle the caller passes in rather than one from dbHelper.
    Cursor cursor = db.rawQuery(
        "SELECT  c.zipSavePath  FROM learn_enroll c WHERE  c.courseId=?  and c.userid=?",
        new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
    if (cursor.getCount() != 0) {
      cursor.moveToFirst();
      savePath = cursor.getString(0);
    }
    cursor.close();
    return savePath;
  }

  /** Remove an enroll record. */
  public synchronized void deleteEnroll(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // A null or closed handle makes the call do nothing.
    if (db != null && db.isOpen()) {
      db.beginTransaction();
      try {
        db.execSQL("DELETE FROM learn_enroll   WHERE   courseId=?  and  userid=?",
            new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
        // Reached only if the delete did not throw, so endTransaction commits on success and rolls
        // back after a caught failure.
        db.setTransactionSuccessful();
      } catch (Exception e) {
        e.printStackTrace();
      }
      db.endTransaction();
    }
  }

  /** Set the download state of a course (0 downloading, 1 paused, 5 waiting). */
  public void updateState(int state, long courseId) {
    // There is no catch here, so an SQL failure reaches the caller, unlike setLearnTimes and
    // resetUnzip, which swallow it; with no matching row nothing changes.
    synchronized (LOCK) {
      dbHelper.getWritableDatabase().execSQL(
          "update learn_enroll set downloadState=? where courseId=? and userid=?",
          new Object[] {state, courseId, String.valueOf(app.getUserInfo().getUserId())});
    }
  }

  /** Set the state of the course's rows in downloadinfo. */
  public void updateItemState(int state, long courseId) {
    synchronized (LOCK) {
      // Targets the downloadinfo table, not learn_enroll, and updates every row of the course for
      // the current user.
      dbHelper.getWritableDatabase().execSQL(
          "update downloadinfo set state=? where courseId=? and userid=?",
          new Object[] {state, courseId, String.valueOf(app.getUserInfo().getUserId())});
    }
  }

  /** Mark a course's zip as unzipped successfully. */
  public void markUnzipped(long courseId) {
    synchronized (LOCK) {
      // Setting 1 moves the course out of getUnfinishedDownloads and into getUnzippedDownloads.
      dbHelper.getWritableDatabase().execSQL(
          "update learn_enroll set finishUnzip=1 where courseId=? and userid=?",
          new Object[] {courseId, String.valueOf(app.getUserInfo().getUserId())});
    }
  }

  /** Mark a course's unzip as failed. */
  public void markUnzipFailed(long courseId) {
    synchronized (LOCK) {
      // The value 2 is still not 1, so a failed course stays in getUnfinishedDownloads.
      dbHelper.getWritableDatabase().execSQL(
          "update learn_enroll set finishUnzip=2 where courseId=? and userid=?",
          new Object[] {courseId, String.valueOf(app.getUserInfo().getUserId())});
    }
  }

  /** Reset a course's unzip state. */
  public void resetUnzip(long courseId) {
    synchronized (LOCK) {
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      // Failures are printed and swallowed, so the caller cannot tell whether the reset took
      // place.
      try {
        db.execSQL("update learn_enroll set finishUnzip=0 where courseId=? and userid=?",
            new Object[] {courseId, String.valueOf(app.getUserInfo().getUserId())});

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /** Unzip state of a course (0 unfinished, 1 success, 2 failure). */
  public int getUnzipState(long courseId) {
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Stays 0 when no row matches or the query throws, so those cases read the same as an
    // unfinished unzip.
    int isFinished = 0;
    try {
      Cursor cursor = db.rawQuery(
          "SELECT  c.finishUnzip  FROM learn_enroll c WHERE  c.courseId=? and c.userid=?  ",
          new String[] {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});

      if (cursor.getCount() != 0) {
        cursor.moveToFirst();
        isFinished = cursor.getInt(0);
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return isFinished;
  }

  /** Set the learn times of a course. */
  public void setLearnTimes(String time, long courseId) {
    // The try wraps the whole locked block, so any failure is printed and dropped instead of
    // reaching the caller.
    try {
      synchronized (LOCK) {
        dbHelper.getWritableDatabase().execSQL(
            "update learn_enroll set ltimes=? where courseId=? and userid=? ",
            new Object[] {time, courseId, String.valueOf(app.getUserInfo().getUserId())});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Record the download id, local path and download uri of a course's zip. */
  public void updateDownloadInfo(String id, String localpath, long courseId, String downloadpath) {
    try {
      synchronized (LOCK) {
        // Arguments bind by position: id goes to downloadId, localpath to zipSavePath and
        // downloadpath to downloadUri. This differs from the parameter order, in which courseId
        // comes third.
        dbHelper
            .getWritableDatabase()
            .execSQL(
                "update learn_enroll set downloadId = ? ,zipSavePath = ?,downloadUri = ?  where courseId=? and userid=? ",
                new Object[] {id, localpath, downloadpath, courseId,
                    String.valueOf(app.getUserInfo().getUserId())});
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Mark the course finished for the given download id. */
  public void markFinishedByDownloadId(String fileLength, long downloadId) {
    synchronized (LOCK) {
      // Rows are matched by downloadId, not courseId, so every row of the current user carrying
      // that id gets finishSum=1; exceptions propagate to the caller.
      dbHelper.getWritableDatabase().execSQL(
          "update learn_enroll set finishDate=? ,finishSum=1  where downloadId=? and userid=? ",
          new Object[] {fileLength, downloadId, String.valueOf(app.getUserInfo().getUserId())});
      LogUtils.logDebug("updateStateWithDowloadId:----------------");
    }
  }

  /**
   * Course title (title column) for the given download id.
   *
   * @param name the download id
   * @return the course title
   */
  public String getTitleByDownloadId(String name) {
    String id = "";
    try {
      synchronized (LOCK) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor =
            db.rawQuery(
                "SELECT  c.title FROM learn_enroll  r ,implement_class_relation c WHERE downloadId=? and c.courseId = r.courseId and userid=?",
                new String[] {name, String.valueOf(app.getUserInfo().getUserId())});
        // If several rows match, the loop keeps the last title; with no match or a caught failure,
        // the initial empty string is returned.
        while (cursor.moveToNext()) {
          id = cursor.getString(0);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id;
  }

  /**
   * Id of the course associated with the given download id.
   *
   * @param name the download id
   * @return the course id
   */
  public long getCourseIdByDownloadId(String name) {
    long id = 0L;
    try {
      synchronized (LOCK) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor =
            db.rawQuery(
                "SELECT  c.courseId FROM learn_enroll  r ,implement_class_relation c WHERE downloadId=? and c.courseId = r.courseId and userid=?",
                new String[] {name, String.valueOf(app.getUserInfo().getUserId())});
        // The last matching row wins. The id is assigned only after Long.valueOf succeeds, so if
        // the second of three rows holds a non-numeric value, the first row's id is returned; no
        // row gives 0.
        while (cursor.moveToNext()) {
          id = Long.valueOf(cursor.getString(0));
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id;
  }

  /**
   * Persist the latest course state string for a course.
   *
   * @param isActive the current status
   * @param courseId the course id
   */
  public void setStates(String isActive, long courseId) {
    synchronized (LOCK) {
      // Stores the given string unchanged in the states column; exceptions reach the caller.
      dbHelper.getWritableDatabase().execSQL(
          "update learn_enroll set states=? where courseId=? and userid=?",
          new Object[] {isActive, courseId, String.valueOf(app.getUserInfo().getUserId())});
    }
  }

  /**
   * Downloads whose zip has been unzipped successfully (finishUnzip=1).
   */
  public List<TaskInfo> getUnzippedDownloads() {
    List<TaskInfo> tasks = new ArrayList<TaskInfo>();
    try {
      synchronized (LOCK) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Uses the same column-to-field mapping as getUnfinishedDownloads but without the
        // downloadUri column, so the returned tasks carry no local path.
        Cursor cursor =
            db.rawQuery(
                "SELECT  d.courseId,d.downloadId,d.zipSavePath ,c.imagepath ,c.title ,c.period ,d.finishUnzip FROM implement_class_relation c ,learn_enroll d WHERE d.finishUnzip=1 and d.courseId=c.courseId and d.userid=? order by d.finishDate desc",
                new String[] {app.getUserInfo().getUserId() + ""});
        while (cursor.moveToNext()) {
          TaskInfo taskInfo = new TaskInfo();
          taskInfo.setTotalBytes(Long.valueOf(cursor.getString(0)).longValue());
          taskInfo.setDownloadedBytes(Long.valueOf(cursor.getString(1)).longValue());
          taskInfo.setTitle(cursor.getString(2));
          taskInfo.setDescription(cursor.getString(3));
          taskInfo.setMimeType(cursor.getString(4));
          taskInfo.setUserAgent(cursor.getString(5));
          LogUtils.logDebug(cursor.getString(6));
          tasks.add(taskInfo);
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return tasks;
  }

  /**
   * All courses that have been marked finished.
   */
  public List<Course> getFinishedCourses() {
    // Runs outside LOCK; a failure while reading stops the loop and returns the courses read so
    // far.
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    List<Course> res = new ArrayList<Course>();
    try {
      // Rows come newest finishDate first, and each enroll row needs a matching
      // implement_class_relation course to appear. ltimes comes from the enroll row, while every
      // other field comes from the course row.
      Cursor cursor =
          db.rawQuery(
              "SELECT  c.courseId,c.imagepath,c.savePath,c.title,c.decribe,c.cobject,c.ctarget,"
                  + "c.cNum,c.classroomid,c.period,c.level,c.sortName,c.stime,c.etime,c.hits,"
                  + "c.isElectives,r.ltimes,c.rcoid"
                  + " from  learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId and r.finishSum=1 and r.userid=?  "
                  + "order by r.finishDate desc ", new String[] {String.valueOf(app.getUserInfo().getUserId())});
      while (cursor.moveToNext()) {
        Course course = new Course();
        course.setCourseId(cursor.getLong(0));
        course.setImagePath(cursor.getString(1));
        course.setSavePath(cursor.getString(2));
        course.setTitle(cursor.getString(3));
        course.setDescription(cursor.getString(4));
        course.setCourseObject(cursor.getString(5));
        course.setCourseTarget(cursor.getString(6));
        course.setCourseNum(cursor.getString(7));
        course.setClassroomId(cursor.getString(8));
        course.setPeriod(cursor.getString(9));
        course.setLevel(cursor.getString(10));
        course.setSortName(cursor.getString(11));
        course.setStartTime(cursor.getString(12));
        course.setEndTime(cursor.getString(13));
        course.setHits(cursor.getString(14));
        course.setIsElectives(cursor.getInt(15));
        course.setLearnTimes(cursor.getString(16));
        course.setRcoId(cursor.getLong(17));
        res.add(course);
      }
      cursor.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }

  /**
   * Download ids of enroll records that are not marked as finished.
   */
  public List<Long> getUnfinishedDownloadIds() {
    List<Long> res = new ArrayList<Long>();
    try {
      synchronized (LOCK) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor =
            db.rawQuery("SELECT  downloadId FROM learn_enroll WHERE finishSum<>1 and userid=? ",
                new String[] {app.getUserInfo().getUserId() + ""});
        while (cursor.moveToNext()) {
          // A NULL or non-numeric downloadId makes Long.valueOf throw, which ends the loop and
          // returns the ids collected before it.
          res.add(Long.valueOf(cursor.getString(0)));
        }
        cursor.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return res;
  }
}
