/*
 * Keeps the icr_rco table, which pairs course ids with chapter ids, in step with a course's
 * chapter list. It inserts pairs that are missing, lists the chapter ids stored for a course,
 * deletes all pairs of a course and finds some other course that still has rows. Reads go through
 * NBSSQLiteInstrumentation.rawQuery for a SQLiteDatabase handle, and writes go straight to
 * execSQL. insertMissingChapters works on a database handle the caller passes in, while the other
 * methods open one through the helper's getWritableDatabase. Insert, delete and the lookup of
 * another course are synchronized on the DAO instance.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;

/***
 * 课件章节管理类
 */
public class CourseChapterDao {
    /**
     * Source of the writable database for every method except insertMissingChapters, which uses
     * the handle given to it.
     */
    private DownloadDatabaseHelper dbHelper;
    final MlsApplication app;

    public CourseChapterDao(DownloadDatabaseHelper dbHelper,
                            MlsApplication app) {
        this.dbHelper = dbHelper;
        this.app = app;
    }

    /***
     * 把缺失的章节插入到数据库章节表中
     */
    public synchronized void insertMissingChapters(SQLiteDatabase downDb, long courseId,
                                                   List<Chapter> cpList) {
        // All inserts of one call share a single transaction. If any query or insert throws, the
        // exception is printed and swallowed, setTransactionSuccessful is skipped, and
        // endTransaction rolls back every pair added so far in this call.
        downDb.beginTransaction();
        try {
            Cursor cursor = null;
            for (Chapter c : cpList) {
                // A chapter id of 0 is stored with the course id in its place, so for course 42 a
                // chapter with id 0 is checked and inserted as the pair (42, 42).
                if (c.getChapterId() == 0) {
                    if (!(downDb instanceof SQLiteDatabase)) {
                        cursor = downDb.rawQuery("SELECT count(*)  FROM icr_rco WHERE courseId=? and chapterId=? ",
                                new String[]{String.valueOf(courseId), String.valueOf(courseId)});
                    } else {
                        cursor = NBSSQLiteInstrumentation.rawQuery(downDb, "SELECT count(*)  FROM icr_rco WHERE courseId=? and chapterId=? ",
                                new String[]{String.valueOf(courseId), String.valueOf(courseId)});
                    }
                } else {
                    if (!(downDb instanceof SQLiteDatabase)) {
                        cursor = downDb.rawQuery("SELECT count(*)  FROM icr_rco WHERE courseId=? and chapterId=? ",
                                new String[]{String.valueOf(courseId), String.valueOf(c.getChapterId())});
                    } else {
                        cursor = NBSSQLiteInstrumentation.rawQuery(downDb, "SELECT count(*)  FROM icr_rco WHERE courseId=? and chapterId=? ",
                                new String[]{String.valueOf(courseId), String.valueOf(c.getChapterId())});
                    }
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // Inserts only when the count is zero. A pair already present, or a
                        // chapter listed twice in cpList, therefore leaves one row, because the
                        // second check sees the row inserted earlier in the same transaction.
                        if (cursor.getInt(0) == 0) {
                            if (c.getChapterId() == 0) {
                                downDb.execSQL("INSERT INTO icr_rco(courseId,chapterId) VALUES(?,?)", new Object[]{courseId, courseId});
                            } else {
                                downDb.execSQL("INSERT INTO icr_rco(courseId,chapterId) VALUES(?,?)", new Object[]{courseId, c.getChapterId()});
                            }
                        }
                    }
                    // Each per-chapter cursor is closed before the next iteration reuses the
                    // variable.
                    cursor.close();
                }
            }
            downDb.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            downDb.endTransaction();
        }
    }

    /**
     * 根据课件id获取课件章节列表
     *
     * @param courseId 课件id
     */
    public List<String> getChapterIds(long courseId) {
        // Collects the course's chapter ids as text in the order SQLite returns them. The list is
        // empty when the course has no rows, the database is null or the query throws.
        List<String> chapteridArr = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            try {
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery("SELECT  c.chapterId  FROM icr_rco c WHERE  c.courseId=? ",
                            new String[]{String.valueOf(courseId)});
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, "SELECT  c.chapterId  FROM icr_rco c WHERE  c.courseId=? ",
                            new String[]{String.valueOf(courseId)});
                }
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        chapteridArr.add(cursor.getString(0));
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return chapteridArr;
    }

    public synchronized void deleteByCourse(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null && db.isOpen()) {
            try {
                // The delete runs in a transaction. On an exception setTransactionSuccessful is
                // skipped, so the endTransaction below rolls the delete back, and the error is
                // only printed.
                db.beginTransaction();
                db.execSQL("DELETE FROM icr_rco  WHERE   courseId=? ",
                        new String[]{String.valueOf(courseId)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            }
            db.endTransaction();
        }
    }

    /**
     * 章节表里是否存在其它课件章节
     *
     * @param courseId 课件id
     */
    public synchronized String getFirstOtherCourseId(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Matches rows of any course other than the given one. With no ORDER BY, the row returned
        // is whichever one SQLite yields first.
        String selectOtherCourseSql = "SELECT  c.courseId  FROM icr_rco c WHERE  c.courseId!=?";
        String[] selectOtherCourseArgs = {String.valueOf(courseId)};
        Cursor cursor;
        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(selectOtherCourseSql, selectOtherCourseArgs);
        } else {
            cursor = NBSSQLiteInstrumentation.rawQuery(db, selectOtherCourseSql, selectOtherCourseArgs);
        }
        String courseIdOther;
        // An empty result gives null, which tells callers that no other course has chapter rows.
        // Otherwise the first row's course id is returned as text.
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            courseIdOther = cursor.getString(0);
        } else {
            courseIdOther = null;
        }
        cursor.close();
        return courseIdOther;
    }
}
