/*
 * Stores per-chapter learning results for the signed-in user in the cst_performance table, keyed
 * by chapter id, user id and course id, and reads back, counts or deletes them. savePerformance
 * creates or accumulates a row and signs its fields with an HMAC-SHA1 over a fresh random key,
 * while savePerformanceIfTimed writes the record's own signature and key. Several queries limit
 * rows to the bounds from CommonUtils.getTodayRange, compared as text against lastUpdateTimes,
 * which both save methods set with datetime('now','localtime'). Every method catches exceptions
 * and prints them, returning an empty, false or zero result where it has one.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.learning.PerformanceRecord;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;

/***
 * 保存成绩的类
 */
public class CstPerformanceDao {
    /**
     * Every method opens its database through this helper's getWritableDatabase.
     */
    private DownloadDatabaseHelper dbHelper;
    /**
     * Supplies the current user id that scopes the queries; if getUserInfo throws inside a method,
     * that method prints the error and falls back.
     */
    final MlsApplication app;

    public CstPerformanceDao(DownloadDatabaseHelper dbHelper,
                             MlsApplication app) {
        this.dbHelper = dbHelper;
        this.app = app;
    }

    /**
     * Creates the row for this chapter, user and course on the first save, or adds to it on later
     * saves: the offline count goes up by one and study time is summed. The fields are signed into
     * allDataEnc with a new key on each call, and pr's classroom id is replaced by "0" when null
     * or empty.
     */
    public void savePerformance(PerformanceRecord pr) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The argument order must match the placeholders: chapterId, userid, courseId.
            String[] conditionArgs = {String.valueOf(pr.getChapterId()), String.valueOf(app.getUserInfo().getUserId()), String.valueOf(pr.getCourseId())};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                // count(*) always yields one row. offltimes and time carry values only when a row
                // matches, and they are read only in that case.
                c = db.rawQuery("SELECT  count(*), offltimes, time FROM cst_performance  WHERE  chapterId=?  and  userid=? and  courseId=?",
                        conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db,
                        "SELECT  count(*), offltimes, time FROM cst_performance  WHERE  chapterId=?  and  userid=? and  courseId=?",
                        conditionArgs);
            }
            // The key is a random UUID with its four hyphens cut out: the substrings skip
            // positions 8, 13, 18 and 23 of the 36-character form, leaving 32 hex characters.
            String key = UUID.randomUUID().toString();
            key = key.substring(0, 8) + key.substring(9, 13) + key.substring(14,
                    18) + key.substring(19, 23) + key.substring(24);
            // In the insert this value fills offltimes, so a new row starts at one offline save;
            // the status column takes pr.getStatus() instead.
            int status = 1;
            if (pr.getClassroomId() == null || pr.getClassroomId().equals("")) {
                pr.setClassroomId("0");
            }
            try {
            if (c.moveToFirst()) {
                if (c.getInt(0) == 0) {
                    StringBuffer sb = new StringBuffer();
                    // The signed text joins courseId, chapterId, the offline count, time,
                    // timestamp, classroomId, grade and key with no separators. For course 5,
                    // chapter 7, count 1 and time 60, the text starts "57160".
                    sb.append(pr.getCourseId()).append(pr.getChapterId()).append(status)
                            .append(pr.getTime()).append(pr.getTimestamp()).append(pr.getClassroomId())
                            .append(pr.getGrade())
                            .append(key);
                    // Every "null" substring, as written for absent values, is removed before
                    // signing, and the same bytes are passed as both arguments to
                    // CryptoHelper.hmacSha1.
                    String allDataEnc = CryptoHelper.hmacSha1(sb.toString()
                            .replace("null", "").getBytes(), sb.toString()
                            .replace("null", "").getBytes());
                    db.execSQL(
                            "INSERT INTO cst_performance(userid ,courseId, classroomId ,chapterId,offltimes,time,timestamp ,suspendData ,grade ,status, location, allDataEnc, key,firstUpdateTimes,lastUpdateTimes) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,datetime('now','localtime'),datetime('now','localtime'))",
                            new Object[]{
                                    String.valueOf(app.getUserInfo().getUserId()),
                                    pr.getCourseId(), pr.getClassroomId(), pr.getChapterId(), status,
                                    pr.getTime(), pr.getTimestamp(), pr.getSuspendData(),
                                    pr.getGrade(), pr.getStatus(), pr.getLocation(), allDataEnc, key});
                } else {
                    // Columns are looked up by name because count(*) occupies index 0.
                    int offltimes = c.getInt(c.getColumnIndex("offltimes"));
                    int time = c.getInt(c.getColumnIndex("time"));
                    StringBuffer sb = new StringBuffer();
                    // The signature covers the new totals. A row holding offltimes 2 and time 300,
                    // saved again with time 60, is signed and stored as 3 and 360.
                    sb.append(pr.getCourseId()).append(pr.getChapterId())
                            .append((offltimes + 1)).append((time + pr.getTime()))
                            .append(pr.getTimestamp()).append(pr.getClassroomId()).append(pr.getGrade())
                            .append(key);
                    String allDataEnc = CryptoHelper.hmacSha1(sb.toString()
                            .replace("null", "").getBytes(), sb.toString()
                            .replace("null", "").getBytes());
                    db.execSQL(
                            "update cst_performance set classroomId=?, offltimes=?, time=?, timestamp=? ,suspendData=? ,grade=? ,status=?, location=?, allDataEnc=?, key=? ,lastUpdateTimes=datetime('now','localtime') where chapterId=? and userid=? and courseId=? ",
                            new Object[]{
                                    pr.getClassroomId(), (offltimes + 1),
                                    (time + pr.getTime()), pr.getTimestamp(), pr.getSuspendData(),
                                    pr.getGrade(), pr.getStatus(), pr.getLocation(), allDataEnc,
                                    key, pr.getChapterId(), app.getUserInfo().getUserId(),
                                    pr.getCourseId()});
                }
            }
            } finally {
                // The cursor is closed whether the insert or update succeeds or throws; the outer
                // catch then prints the error.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips records with zero time. Unlike savePerformance, it writes time as given instead of
     * adding it, and it keeps offltimes and classroomId of an existing row. A new row starts with
     * offltimes 1, and pr's allDataEnc and key are stored unchanged.
     */
    public void savePerformanceIfTimed(PerformanceRecord pr) {
        if (pr.getTime() == 0)
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] conditionArgs = {String.valueOf(pr.getChapterId()), String.valueOf(app.getUserInfo().getUserId()), String.valueOf(pr.getCourseId())};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(
                        "SELECT  count(*) FROM cst_performance  WHERE  chapterId=?  and  userid=? and  courseId=?",
                        conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db,
                        "SELECT  count(*) FROM cst_performance  WHERE  chapterId=?  and  userid=? and  courseId=?",
                        conditionArgs);
            }
            // count(*) always returns a row, so moveToFirst lands on it before getInt(0).
            c.moveToFirst();
            if (c.getInt(0) == 0) {
                db.execSQL(
                        "INSERT INTO cst_performance(userid ,courseId, classroomId ,chapterId,offltimes,time,timestamp ,suspendData ,grade ,status, location, allDataEnc, key ,firstUpdateTimes,lastUpdateTimes) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,datetime('now','localtime'),datetime('now','localtime'))",
                        new Object[]{String.valueOf(app.getUserInfo().getUserId()), pr.getCourseId(),
                                pr.getClassroomId(), pr.getChapterId(), 1, pr.getTime(), pr.getTimestamp(),
                                pr.getSuspendData(), pr.getGrade(), pr.getStatus(),
                                pr.getLocation(), pr.getAllDataEnc(), pr.getKey()});
            } else {
                db.execSQL(
                        "update cst_performance set time=?,timestamp=? ,suspendData=? ,grade=? ,status=?, location=?, allDataEnc=?, key=?,lastUpdateTimes=datetime('now','localtime')  where chapterId=? and userid=? and courseId=? ",
                        new Object[]{pr.getTime(), pr.getTimestamp(), pr.getSuspendData(),
                                pr.getGrade(), pr.getStatus(), pr.getLocation(), pr.getAllDataEnc(),
                                pr.getKey(), pr.getChapterId(), app.getUserInfo().getUserId(), pr.getCourseId()});
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<PerformanceRecord> getPerformanceList() {
        // The two bounds from getTodayRange are compared as strings against lastUpdateTimes, so
        // they must sort the same way as the stored datetime text.
        String[] dateArray = CommonUtils.getTodayRange();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        List<PerformanceRecord> list = new ArrayList<PerformanceRecord>();
        try {
            String[] conditionArgs = {dateArray[0], dateArray[1], String.valueOf(app.getUserInfo().getUserId())};
            // Lists only rows of the current user, not userid 0 rows; the select order fixes the
            // indexes 0 to 12 read below.
            String sql = "SELECT courseId,chapterId,offltimes,time,timestamp,classroomId,suspendData ," +
                    "grade ,status, location, allDataEnc, key,lastUpdateTimes from cst_performance " +
                    "where (lastUpdateTimes>=? and lastUpdateTimes<=?) and userid=? ";
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, conditionArgs);
            }
            while (c.moveToNext()) {
                PerformanceRecord pr = new PerformanceRecord();
                pr.setCourseId(c.getLong(0));
                pr.setChapterId(c.getLong(1));
                pr.setOfflTimes(c.getInt(2));
                pr.setTime(c.getInt(3));
                pr.setTimestamp(c.getInt(4));
                pr.setClassroomId(c.getString(5));
                pr.setSuspendData(c.getString(6));
                pr.setGrade(c.getFloat(7));
                pr.setStatus(c.getString(8));
                pr.setLocation(c.getString(9));
                pr.setAllDataEnc(c.getString(10));
                pr.setKey(c.getString(11));
                pr.setLastUpdateTimes(c.getString(12));
                list.add(pr);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Deletes only the current user's rows for the course; rows with userid 0 stay.
     */
    public void deleteByCourse(long courseId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.execSQL("delete from cst_performance  where courseId=? and  userid=?", new String[]{String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the rows inside today's range and removes the current user's rows on either side of
     * it.
     */
    public void deleteByTimeRange() {
        String[] dateArray = CommonUtils.getTodayRange();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.execSQL("delete from cst_performance  where (lastUpdateTimes<? or lastUpdateTimes>?) and  userid=?", new String[]{dateArray[0], dateArray[1], String.valueOf(app.getUserInfo().getUserId())});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAll() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        // Stays 0 when getUserInfo or getUserId throws, which makes the delete below clear the
        // whole table.
        long uid = 0;
        try {
            uid = app.getUserInfo().getUserId();
        } catch (Exception e) {
        }
        try {
            if (uid == 0) {
                if (!(db instanceof SQLiteDatabase)) {
                    db.execSQL("delete from cst_performance");
                } else {
                    NBSSQLiteInstrumentation.execSQL(db, "delete from cst_performance");
                }
            } else {
                // With a known user, that user's rows and the userid 0 rows are removed; other
                // users' rows remain.
                db.execSQL("delete from cst_performance  where userid=? or userid=0", new String[]{String.valueOf(uid).trim()});
            }
            // If either delete throws, this is skipped and endTransaction rolls the delete back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("CstPerformanceDao", e.getMessage());
        } finally {
            db.endTransaction();
        }
    }

    /***
     * 是否有记录
     */
    public boolean hasAnyPerformance() {
        // Counts the user's rows together with userid 0 rows; returns false on any error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] conditionArgs = {String.valueOf(app.getUserInfo().getUserId())};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery("SELECT count(*) FROM cst_performance where  userid=? or userid=0",
                        conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db,
                        "SELECT count(*) FROM cst_performance where  userid=? or userid=0", conditionArgs);
            }
            c.moveToFirst();
            boolean flag = (c.getInt(0) != 0);

            c.close();
            return flag;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Uses the same range and user filter as countPerformanceInRange, which includes userid 0
     * rows, unlike getPerformanceList. Returns false on error.
     */
    public boolean hasPerformanceInRange() {
        String[] dateArray = CommonUtils.getTodayRange();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] conditionArgs = {dateArray[0], dateArray[1], String.valueOf(app.getUserInfo().getUserId())};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery("SELECT count(*) FROM cst_performance where (lastUpdateTimes>=? and lastUpdateTimes<=?) and (userid=? or userid=0)",
                        conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db,
                        "SELECT count(*) FROM cst_performance where (lastUpdateTimes>=? and lastUpdateTimes<=?) and (userid=? or userid=0)",
                        conditionArgs);
            }
            c.moveToFirst();
            boolean flag = (c.getInt(0) != 0);

            c.close();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 0 on error as well as when no row matches.
     */
    public int countPerformanceInRange() {
        String[] dateArray = CommonUtils.getTodayRange();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String[] conditionArgs = {dateArray[0], dateArray[1], String.valueOf(app.getUserInfo().getUserId())};
            Cursor c;
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery("SELECT count(*) FROM cst_performance where (lastUpdateTimes>=? and lastUpdateTimes<=?) and (userid=? or userid=0)",
                        conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db,
                        "SELECT count(*) FROM cst_performance where (lastUpdateTimes>=? and lastUpdateTimes<=?) and (userid=? or userid=0)",
                        conditionArgs);
            }
            c.moveToFirst();
            int cnt = c.getInt(0);
            c.close();
            return cnt;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取学习时长
     */
    public int getCourseTime(long courseId) {
        // Returns the time of the first matching row only, not a sum across the course's chapters.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            String sql = "SELECT time FROM cst_performance where courseId=? and userid=? ";
            String[] conditionArgs = {String.valueOf(courseId), String.valueOf(app.getUserInfo().getUserId())};
            if (!(db instanceof SQLiteDatabase)) {
                c = db.rawQuery(sql, conditionArgs);
            } else {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, conditionArgs);
            }
            c.moveToFirst();
            return (c.getInt(0) != 0) ? c.getInt(0) : 0;
        } catch (CursorIndexOutOfBoundsException ex) {
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // c stays null when the query itself throws, so it is closed only when it was opened.
            if (c != null) {
                c.close();
            }
        }
    }

}
