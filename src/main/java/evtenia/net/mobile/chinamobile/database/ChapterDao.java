/*
 * Stores and reads chapter rows in the rco table, where courses are linked to chapters through the
 * icr_rco table. insertChapters works on a database and transaction owned by the caller, and it
 * adds only chapters whose id is not yet present. deleteChapters runs its own transaction. In
 * both, a chapter id of 0 is mapped to the course id. loadChapters joins rco with icr_rco for one
 * course and returns top-level rows before child rows. updateState and delete act on every rco row
 * linked to a course, and loadSavePath reads one row's path.
 */
package evtenia.net.mobile.chinamobile.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.chapter.Chapter;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class ChapterDao {
    /**
     * Supplies the database for every method except insertChapters, which takes one as an
     * argument.
     */
    private DownloadDatabaseHelper dbHelper;

    public ChapterDao(DownloadDatabaseHelper dbHelper) {
        super();
        this.dbHelper = dbHelper;
    }

    /**
     * The application argument is ignored, so this behaves the same as the one-argument
     * constructor.
     */
    public ChapterDao(DownloadDatabaseHelper dbHelper, MlsApplication app) {
        this(dbHelper);
    }

    /**
     * The caller owns the database and any transaction around it. Any failure is rethrown as a
     * RuntimeException.
     */
    public synchronized void insertChapters(SQLiteDatabase database,
                                            long courseId, List<Chapter> chapters) {
        try {
            Cursor cursor;
            for (Chapter chapter : chapters) {
                LogUtils.logInfo("插入chapter");
                // A chapter id of 0 is stored under the course id. For example, with courseId 42
                // and chapter id 0, the method counts and inserts rows with chapterId 42.
                if (chapter.getChapterId() == 0) {
                    cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT count(*)  from rco  WHERE chapterId=?",
                            new String[]{String.valueOf(courseId)});
                } else {

                    cursor = NBSSQLiteInstrumentation.rawQuery(database, "SELECT count(*)  from rco  WHERE chapterId=?",
                            new String[]{String.valueOf(chapter.getChapterId())});
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // A count of 0 means no row exists yet. Chapters already present are
                        // skipped, not updated, so repeated calls add no duplicates.
                        if (cursor.getInt(0) == 0) {

                            if (chapter.getChapterId() == 0) {
                                database.execSQL(
                                        "INSERT INTO rco( chapterId,type,title,url,savePath,parentId,level,state) VALUES(?,?,?,?,?,?,?,?)",
                                        new Object[]{courseId, chapter.getType(),
                                                chapter.getTitle(),
                                                chapter.getUrl(),
                                                chapter.getSavePath(), chapter.getParentId(), chapter.getLevel(), chapter.getState()});
                            } else {
                                database.execSQL(
                                        "INSERT INTO rco( chapterId,type,title,url,savePath,parentId,level,state) VALUES(?,?,?,?,?,?,?,?)",
                                        new Object[]{chapter.getChapterId(), chapter.getType(),
                                                chapter.getTitle(), chapter.getUrl(),
                                                chapter.getSavePath(), chapter.getParentId(), chapter.getLevel(), chapter.getState()});
                            }
                        }
                    }
                    // The cursor is closed on each pass, before the next chapter's query opens a
                    // new one.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // An exception ends the loop and is passed on to the caller, so the caller's
            // transaction is not committed with a partial set.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The ids arrive as strings, and the string "0" is mapped to the course id, as in
     * insertChapters.
     */
    public synchronized void deleteChapters(long courseId, List<String> chapterId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        if (database != null && database.isOpen()) {
            try {
                database.beginTransaction();
                for (String e : chapterId) {
                    if (e.equals("0")) {
                        database.execSQL("DELETE FROM rco WHERE chapterId=? ",
                                new Object[]{String.valueOf(courseId)});
                    } else {
                        database.execSQL("DELETE FROM rco WHERE chapterId=? ",
                                new Object[]{e});
                    }

                }

                // This is reached only when every delete succeeds. If any delete throws, the
                // exception is printed, and endTransaction rolls back all the deletes in the list.
                database.setTransactionSuccessful();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The transaction is ended on both paths, so a failed batch is rolled back rather than
            // left open.
            database.endTransaction();
        }

    }

    /**
     * Returns the course's top-level chapters first, then their child rows, each group in cursor
     * order.
     */
    public ArrayList<Chapter> loadChapters(long courseId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        ArrayList<Chapter> chaps = new ArrayList<Chapter>();//章
        ArrayList<Chapter> chapters = new ArrayList<Chapter>();//节

        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.rawQuery(database,
                    "SELECT  a.title,a.url,a.savePath,a.chapterId,a.parentId,a.level,a.state ,a.type,a.duration from rco a ,icr_rco c WHERE c.courseId=? and a.chapterId= c.chapterId  ",
                    new String[]{String.valueOf(courseId)});
            while (cursor.moveToNext()) {

                Chapter chap = new Chapter();
                chap.setTitle(cursor.getString(0));
                chap.setUrl(cursor.getString(1));
                chap.setSavePath(cursor.getString(2));
                chap.setChapterId(cursor.getLong(3));
                chap.setParentId(cursor.getLong(4));
                chap.setLevel(cursor.getInt(5));
                chap.setState(cursor.getString(6));
                chap.setType(cursor.getString(7));
                chap.setDuration(cursor.getString(8));

                // A non-zero parentId marks a child row, and 0 marks a top-level row. For example,
                // rows A(parent 0), B(parent 5), C(parent 0) come back as A, C, B.
                if (cursor.getLong(4) != 0) {
                    chapters.add(chap);//节
                } else {
                    chaps.add(chap);//章
                }
            }
            // Child rows are appended only after the loop finishes. If the query throws partway
            // through, the list returned holds only the top-level rows read so far.
            if (chapters.size() > 0) {
                for (Chapter c : chapters) {
                    chaps.add(c);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chaps;
    }

    /** Sets the state of every chapter of the course (rows linked through icr_rco). */
    public synchronized void updateState(int state, long courseId) {
        // The state is bound as a string. Link rows in icr_rco decide which chapters change.
        dbHelper.getWritableDatabase().execSQL(
                "UPDATE rco SET state=? WHERE chapterId IN (SELECT chapterId FROM icr_rco WHERE courseId=?)",
                new Object[]{String.valueOf(state), courseId});
    }

    /** Deletes the chapters of the course (rows linked through icr_rco). */
    public synchronized void delete(long courseId) {
        // Only rco rows are removed. This statement leaves the icr_rco link rows in place.
        dbHelper.getWritableDatabase().execSQL(
                "DELETE FROM rco WHERE chapterId IN (SELECT chapterId FROM icr_rco WHERE courseId=?)",
                new Object[]{courseId});
    }

    /**
     * 查找存储路径
     */
    public String loadSavePath(long chapterId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        String savePath = "";
        Cursor cursor = null;
        try {
            cursor = NBSSQLiteInstrumentation.rawQuery(database,
                    "SELECT   savePath   from rco  WHERE  chapterId=?",
                    new String[]{String.valueOf(chapterId)});
            // With no matching row, the result is an empty string. With several matching rows, the
            // first row's path is used.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                savePath = cursor.getString(0);
            } else {
                savePath = "";
            }
            cursor.close();
        } catch (Exception e) {
            // On an error the method returns an empty string, or the path if it was already read.
            e.printStackTrace();
        }
        return savePath;
    }
}
