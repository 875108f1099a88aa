/*
 * Reads and deletes download progress rows in the downloadinfo table for the current user, and
 * builds a Course from the course's enrollment and class relation rows. getDownloadInfos reads
 * through a database handle passed in by the caller, while the other methods open one from
 * DownloadDatabaseHelper. Each downloadinfo row becomes one CourseItem holding start and end
 * positions, path, thread id, done, size, state, save path and course id.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;

public class DownloadInfoDao {

    private DownloadDatabaseHelper dbHelper;
    final MlsApplication app;
    private SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    public DownloadInfoDao(DownloadDatabaseHelper dbHelper, MlsApplication app) {
        this.dbHelper = dbHelper;
        this.app = app;
    }

    /**
     * Exceptions from the query propagate to the caller. A course with no rows for the user yields
     * an empty list.
     */
    public List<CourseItem> getDownloadInfos(SQLiteDatabase downDb, Long courseid) {
        List<CourseItem> dcList = new ArrayList<CourseItem>();
        Cursor cursor;
        // The column order fixes the indexes 0 to 8 read below.
        String sql = "select start_pos , end_pos   ,path , thid  , done ,size  ,state ,savePath  ,courseId from downloadinfo where courseId=? and userid=? ";
        String[] conditionArgs = {String.valueOf(courseid), String.valueOf(app.getUserInfo().getUserId())};
        if (!(downDb instanceof SQLiteDatabase)) {
            cursor = downDb.rawQuery(sql, conditionArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(downDb, sql, conditionArgs);
        }
        while (cursor.moveToNext()) {
            CourseItem dc = new CourseItem();
            dc.setStartPos(cursor.getInt(0));
            dc.setEndPos(cursor.getInt(1));
            dc.setPath(cursor.getString(2));
            dc.setThreadId(cursor.getInt(3));
            dc.setDone(cursor.getInt(4));
            dc.setSize(cursor.getInt(5));
            dc.setState(cursor.getInt(6));
            dc.setSavePath(cursor.getString(7));
            dc.setCourseId(cursor.getLong(8));
            dcList.add(dc);
        }
        cursor.close();
        return dcList;
    }

    public void deleteByCourse(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // On an exception, setTransactionSuccessful is skipped, so endTransaction rolls the delete
        // back.
        db.beginTransaction();
        try {
            db.execSQL("DELETE FROM downloadinfo WHERE courseId=? and userid=? ", new Object[]{courseId, String.valueOf(app.getUserInfo().getUserId())});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }

    /**
     * Returns a Course even when nothing matches or an error occurs, holding only its default
     * values in that case. If the join yields several rows, each overwrites the fields, so the
     * last row wins.
     */
    public Course getCourseInfo(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor;
        Course course = new Course();
        try {
            // Joins class and enrollment rows on courseId. A course with a class row but no
            // enrollment for this user matches nothing.
            String sql = "SELECT  c.rcoid, c.classroomid,c.period,c.level,c.createTime,r.ltimes,c.decribe,c.isFavorites,c.sortName,c.imagepath,c.title from learn_enroll  r ,implement_class_relation c where c.courseId = r.courseId and c.courseId=? and r.userid=?";
            String[] conditionArgs = {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())};
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, conditionArgs);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, conditionArgs);
            }
            while (cursor.moveToNext()) {
                course.setRcoId(cursor.getLong(0));
                course.setClassroomId(cursor.getString(1));
                course.setPeriod(cursor.getString(2));
                course.setLevel(cursor.getString(3));
                course.setCreateTime(cursor.getString(4));
                // The learn count comes from the enrollment row r; every other field comes from
                // the class row c.
                course.setLearnTimes(cursor.getString(5));
                course.setDescribe(cursor.getString(6));
                course.setFavorites(cursor.getInt(7) != 0);
                course.setSortName(cursor.getString(8));
                course.setImagePath(cursor.getString(9));
                // The same image column fills both the path and the URL.
                course.setImageUrl(cursor.getString(9));
                course.setTitle(cursor.getString(10));
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return course;
    }
}
