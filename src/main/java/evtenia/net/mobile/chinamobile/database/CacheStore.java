/*
 * Caches course, information and special-subject list items per signed-in user in three SQLite
 * tables, plus a click table that holds hit counts per object. Each save method counts rows with
 * the item's key, then inserts or updates. Each of the three list readers loads one user's rows of
 * a type, left-joins them to the click table for hits, and orders them by sortId. The user id
 * always comes from the application's current user info at call time, so every read and write
 * follows whoever is signed in then. The readers refill list fields held by this instance rather
 * than building new lists, and the delete methods clear one type for the current user.
 */
package evtenia.net.mobile.chinamobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

/**
 * 缓存存储型数据库
 */
public class CacheStore {

    /**
     * Shared helper from getInstance; every method asks it for the writable database, the read
     * methods included.
     */
    private DownloadDatabaseHelper dbHelper = null;

    /**
     * Application context cast to MlsApplication; its current user info supplies the userId that
     * scopes every query and write.
     */
    final MlsApplication application;

    /**
     * Reused by getCourses, which clears and refills it on each call, so a list returned earlier
     * changes contents with the next call.
     */
    private ArrayList<Course> courseList;

    /**
     * Reused by getInfors in the same way: cleared and refilled on every call, never replaced once
     * created.
     */
    private ArrayList<InfoItem> inforList = null;

    /**
     * Reused by getSpecials; callers holding an earlier result see it emptied and refilled by the
     * next call.
     */
    private ArrayList<SpecialSubject> specialList;

    public CacheStore(Context context) {
        this.dbHelper = DownloadDatabaseHelper.getInstance(context);
        // getApplicationContext gives the application object whatever kind of Context is passed,
        // so the cast does not depend on the caller being an Activity.
        application = (MlsApplication) context.getApplicationContext();
    }

    /**
     * Upserts one course for the current user, keyed by userId, courseId, type and model; the
     * count and the insert or update run in one transaction so they commit together. The update
     * leaves title out, so an existing row keeps the title it was first inserted with.
     */
    public synchronized void saveCourse(Course course) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            String sql = "SELECT count(*)  FROM  course_cache_table  WHERE  userId=? and courseId=? and type=? and model=? ";
            String[] args = {application.getUserInfo().getUserId() + "", course.getCourseId() + "", course.getType(), course.getModel() + ""};
            Cursor cursor;
            // A non-null db always passes instanceof, so the query goes through
            // NBSSQLiteInstrumentation.rawQuery; the direct rawQuery branch is taken only when db
            // is null.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            // count(*) always yields exactly one row, so moveToFirst and getInt(0) need no
            // emptiness check here.
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            if (count == 0) {
                // isFavorites is stored as 1 or 0; ids and model are bound as objects here, while
                // the count query above bound them as strings.
                db.execSQL("INSERT INTO course_cache_table(userId, courseId,imagepath,title,browseTimes,createTime,isFavorites,type,model,sortId,other,url,srcType)" +
                        " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{application.getUserInfo().getUserId(), course.getCourseId(), course.getImagePath(), course.getTitle(),
                        course.getBrowseTimes(), course.getCreateTime(), course.isFavorites() ? 1 : 0, course.getType(), course.getModel(), course.getSortId(),
                        course.getOther(), course.getUrl(), course.getSrcType()});
            } else {
                // This update matches rows by userId, courseId, type and model, the same key as
                // the count above.
                db.execSQL("update  course_cache_table set imagepath=?, browseTimes=?,createTime=? ,isFavorites=? ," +
                        "type=? ,model=?,sortId=? ,other=? ,url=? ,srcType=?" +
                        "where userId=? and courseId=? and type=? and model=?", new Object[]{course.getImagePath(), course.getBrowseTimes(), course.getCreateTime(), course.isFavorites() ? 1 : 0,
                        course.getType(), course.getModel(), course.getSortId(), course.getOther(), course.getUrl(), course.getSrcType(), application.getUserInfo().getUserId(), course.getCourseId(),
                        course.getType(), course.getModel()});
            }
            // Reached only when the count and the write both succeed; if anything throws, the
            // catch prints it and endTransaction below rolls everything back, leaving the table as
            // it was.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }

    /**
     * Upserts an information item keyed by userId, inforId, type and model, like saveCourse but
     * without a transaction, so each statement commits on its own. The insert stamps timestamp
     * with the current time in milliseconds as text; the update leaves timestamp and title
     * untouched.
     */
    public synchronized void saveInfor(InfoItem infor) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "SELECT count(*)  FROM  infor_cache_table  WHERE  userId=? and inforId=? and type=? and  model=?";
            String[] args = {application.getUserInfo().getUserId() + "", infor.getInforId() + "", infor.getType(), infor.getModel() + ""};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            // Guards against a null cursor and an empty result; if there is no first row, nothing
            // is written and the method just returns.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int count = cursor.getInt(0);
                    if (count == 0) {
                        db.execSQL("INSERT INTO infor_cache_table(userId, inforId,imagepath,title,browseTimes,createTime,ctime,isFavorites,type,model,sortId,timestamp)" +
                                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{application.getUserInfo().getUserId(), infor.getInforId(), infor.getImagePath(), infor.getTitle(),
                                infor.getBrowseTimes(), infor.getCreateTime(), infor.getCtime(), infor.isFavorites() ? 1 : 0, infor.getType(), infor.getModel(),
                                infor.getSortId(), System.currentTimeMillis() + ""});
                    } else {
                        db.execSQL("update infor_cache_table set imagepath=?, browseTimes=?,createTime=?,ctime=?,isFavorites=?, " +
                                        "type=?,model=?,sortId=? where userId=? and inforId=? and type=? and model=?",
                                new Object[]{infor.getImagePath(), infor.getBrowseTimes(), infor.getCreateTime(), infor.getCtime(), infor.isFavorites() ? 1 : 0,
                                        infor.getType(), infor.getModel(), infor.getSortId(), application.getUserInfo().getUserId(), infor.getInforId(),
                                        infor.getType(), infor.getModel()});
                    }
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Errors are printed, logged and swallowed, so the caller cannot tell from the return
            // that the save failed.
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
    }

    /**
     * Upserts a special subject keyed by userId, specId and the type argument. Insert and update
     * both write special.getType() into the type column, so a later call finds the row only when
     * its argument equals that stored type.
     */
    public synchronized void saveSpecial(SpecialSubject special, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            String sql = "SELECT count(*)  FROM  special_cache_table  WHERE  userId=? and specId=? and type=?";
            String[] args = {application.getUserInfo().getUserId() + "", special.getSpecId() + "", type};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            if (count == 0) {
                db.execSQL("INSERT INTO special_cache_table(userId, specId,imagepath,title,browseTimes,createTime,type,sortId)" +
                        " VALUES(?,?,?,?,?,?,?,?)", new Object[]{application.getUserInfo().getUserId(), special.getSpecId(), special.getImagePath(), special.getTitle(),
                        special.getBrowseTimes(), special.getCreateTime(), special.getType(), special.getSortId()});
            } else {
                db.execSQL("update  special_cache_table set imagepath=?, browseTimes=?,createTime=?,type=? ," +
                        "sortId=? where userId=? and specId=? and type=?", new Object[]{special.getImagePath(), special.getBrowseTimes(),
                        special.getCreateTime(), special.getType(), special.getSortId(), application.getUserInfo().getUserId(), special.getSpecId(), type});
            }
            // As in saveCourse, skipping this on an exception lets endTransaction roll back the
            // count-and-write pair.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }

    /**
     * Loads the current user's cached information items of one type, lowest sortId first, each
     * with its hit count from click_cache_table for the given category. A null search returns
     * every match; otherwise only titles containing search are returned. On an error the list
     * holds whatever rows were read before it.
     */
    public ArrayList<InfoItem> getInfors(String category, String type, String search) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (inforList == null) {
            inforList = new ArrayList<>();
        } else {
            inforList.clear();
        }
        try {
            if (search == null) {
                // The join matches click rows on objectId, type, category and user; since
                // saveClick keeps one row per user and object, hits appear only when that object's
                // last saveClick used this same category and type.
                String sql = "SELECT a.inforId,a.imagepath,a.title,a.browseTimes,a.createTime,a.ctime,a.isFavorites,a.type,a.model,a.sortId,b.hits,a.timestamp from " +
                        " infor_cache_table a  left  outer join  click_cache_table  b   on (a.inforId=b.objectId and a.type=b.type and b.category=? and b.userId=a.userId) where a.userId=? and a.type=? order by a.sortId asc";
                // Argument order follows the placeholders: the category placeholder sits in the
                // join clause, ahead of the two in the where clause.
                String[] args = {category, application.getUserInfo().getUserId() + "", type};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                // Indexes follow the select list; an item with no matching click row has a null
                // hits column, which the SQLite cursor's getInt reads as 0.
                while (cursor.moveToNext()) {
                    InfoItem infor = new InfoItem();
                    infor.setInforId(cursor.getLong(0));
                    infor.setImagePath(cursor.getString(1));
                    infor.setTitle(cursor.getString(2));
                    infor.setBrowseTimes(cursor.getInt(3));
                    infor.setCreateTime(cursor.getString(4));
                    infor.setCtime(cursor.getLong(5));
                    // isFavorites is stored as 1 or 0; any nonzero value is taken as true.
                    if (cursor.getInt(6) == 0) {
                        infor.setFavorites(false);
                    } else {
                        infor.setFavorites(true);
                    }
                    infor.setType(cursor.getString(7));
                    infor.setModel(cursor.getInt(8));
                    infor.setSortId(cursor.getInt(9));
                    infor.setHits(cursor.getInt(10));
                    inforList.add(infor);
                }
                cursor.close();
            } else {
                // the search text is bound as a LIKE argument
                String sql = "SELECT a.inforId,a.imagepath,a.title,a.browseTimes,a.createTime,a.ctime,a.isFavorites,a.type,a.model,a.sortId,b.hits,a.timestamp from " +
                        " infor_cache_table a  left  outer join  click_cache_table  b   on (a.inforId=b.objectId and a.type=b.type and b.category=? and b.userId=a.userId) where a.userId=? and a.type=? and a.title like ? order by a.sortId asc";
                // Example: search "java" binds "%java%", matching any title that contains java; a
                // % or _ inside search also acts as a wildcard.
                String[] args = {category, application.getUserInfo().getUserId() + "", type, "%" + search + "%"};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }

                while (cursor.moveToNext()) {
                    InfoItem infor = new InfoItem();
                    infor.setInforId(cursor.getLong(0));
                    infor.setImagePath(cursor.getString(1));
                    infor.setTitle(cursor.getString(2));
                    infor.setBrowseTimes(cursor.getInt(3));
                    infor.setCreateTime(cursor.getString(4));
                    // ctime is read as a long while createTime stays a string, matching how
                    // saveInfor stores the two columns.
                    infor.setCtime(cursor.getLong(5));
                    if (cursor.getInt(6) == 0) {
                        infor.setFavorites(false);
                    } else{
                        infor.setFavorites(true);
                    }
                    infor.setType(cursor.getString(7));
                    infor.setModel(cursor.getInt(8));
                    infor.setSortId(cursor.getInt(9));
                    infor.setHits(cursor.getInt(10));
                    inforList.add(infor);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
        return inforList;
    }

    /**
     * Course counterpart of getInfors with the same join, filter and ordering; besides the shared
     * fields it also fills other, url and srcType.
     */
    public ArrayList<Course> getCourses(String category, String type, String search) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (courseList == null) {
            courseList = new ArrayList<>();
        } else {
            courseList.clear();
        }
        try {
            if (search == null) {
                String sql = "SELECT a.courseId,a.imagepath,a.title,a.browseTimes,a.createTime,a.isFavorites,a.type,a.model,a.sortId,b.hits,a.timestamp,a.other,a.url,a.srcType from " +
                        " course_cache_table a  left  outer join  click_cache_table  b   on (a.courseId=b.objectId and a.type=b.type and b.category=? and b.userId=a.userId) where a.userId=? and a.type=? " +
                        " order by a.sortId asc";
                String[] args = {category, application.getUserInfo().getUserId() + "", type};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                while (cursor.moveToNext()) {
                    Course course = new Course();
                    course.setCourseId(cursor.getLong(0));
                    course.setImagePath(cursor.getString(1));
                    course.setTitle(cursor.getString(2));
                    // browseTimes is read as text and parsed; a null or non-numeric value throws
                    // NumberFormatException, which the outer catch swallows, so the list ends just
                    // before that row.
                    course.setBrowseTimes(Integer.parseInt(cursor.getString(3)));
                    course.setCreateTime(cursor.getString(4));
                    if (cursor.getInt(5) == 0) {
                        course.setFavorites(false);
                    } else {
                        course.setFavorites(true);
                    }
                    course.setType(cursor.getString(6));
                    course.setModel(cursor.getInt(7));
                    course.setSortId(cursor.getInt(8));
                    // Course keeps hits as a string; a course with no click row gets "0".
                    course.setHits(String.valueOf(cursor.getInt(9)));
                    // Index 10 is timestamp in the select list, so other, url and srcType sit at
                    // 11 to 13.
                    course.setOther(cursor.getString(11));
                    course.setUrl(cursor.getString(12));
                    course.setSrcType(cursor.getInt(13));
                    courseList.add(course);
                }
                cursor.close();
            } else {
                // the search text is bound as a LIKE argument
                String sql = "SELECT a.courseId,a.imagepath,a.title,a.browseTimes,a.createTime,a.isFavorites,a.type,a.model,a.sortId,b.hits,a.timestamp,a.other,a.url,a.srcType from " +
                        " course_cache_table a  left  outer join  click_cache_table  b   on (a.courseId=b.objectId and a.type=b.type and b.category=? and b.userId=a.userId )" +
                        " where a.userId=? and a.type=? and a.title like ? order by a.sortId asc";
                // Same LIKE binding as getInfors: search "net" becomes "%net%", with category
                // first because its placeholder is in the join.
                String[] args = {category, application.getUserInfo().getUserId() + "", type, "%" + search + "%"};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                while (cursor.moveToNext()) {
                    Course course = new Course();
                    course.setCourseId(cursor.getLong(0));
                    course.setImagePath(cursor.getString(1));
                    course.setTitle(cursor.getString(2));
                    // Same text-to-int parse as the unfiltered branch, with the same effect on a
                    // non-numeric value.
                    course.setBrowseTimes(Integer.parseInt(cursor.getString(3)));
                    course.setCreateTime(cursor.getString(4));
                    if (cursor.getInt(5) == 0) {
                        course.setFavorites(false);
                    } else {
                        course.setFavorites(true);
                    }
                    course.setType(cursor.getString(6));
                    course.setModel(cursor.getInt(7));
                    course.setSortId(cursor.getInt(8));
                    course.setHits(String.valueOf(cursor.getInt(9)));
                    course.setOther(cursor.getString(11));
                    course.setUrl(cursor.getString(12));
                    course.setSrcType(cursor.getInt(13));
                    courseList.add(course);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
        return courseList;
    }

    /**
     * Loads the current user's specials of one type ordered by sortId. Unlike the course and
     * information readers, the join has no category condition, so a click row for the object
     * counts whatever category it was saved with, as long as its type matches.
     */
    public ArrayList<SpecialSubject> getSpecials(String type, String search) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (specialList == null) {
            specialList = new ArrayList<>();
        } else {
            specialList.clear();
        }
        try {
            if (search == null) {
                String sql = "SELECT a.specId,a.imagepath,a.title,a.browseTimes,a.createTime,a.type,a.sortId,b.hits from " +
                        " special_cache_table a  left  outer join  click_cache_table  b   on (a.specId=b.objectId and a.type=b.type and b.userId=a.userId ) where a.userId=? and a.type=?" +
                        " order by a.sortId asc";
                // No category placeholder in this query, so the user id is bound first.
                String[] args = {application.getUserInfo().getUserId() + "", type};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                while (cursor.moveToNext()) {
                    SpecialSubject special = new SpecialSubject();
                    special.setSpecId(cursor.getLong(0));
                    special.setImagePath(cursor.getString(1));
                    special.setTitle(cursor.getString(2));
                    special.setBrowseTimes(cursor.getInt(3));
                    special.setCreateTime(cursor.getString(4));
                    special.setType(cursor.getString(5));
                    special.setSortId(cursor.getInt(6));
                    special.setHits(cursor.getInt(7));
                    specialList.add(special);
                }
                cursor.close();
            } else {
                // the search text is bound as a LIKE argument
                String sql = "SELECT a.specId,a.imagepath,a.title,a.browseTimes,a.createTime,a.type,a.sortId,b.hits from " +
                        " special_cache_table a  left  outer join  click_cache_table  b   on (a.specId=b.objectId and a.type=b.type and b.userId=a.userId ) where a.userId=? and a.type=?" +
                        " and a.title like ? order by a.sortId asc";
                // The pattern wraps search in % on both sides, so an empty search matches every
                // title, as a null search does.
                String[] args = {application.getUserInfo().getUserId() + "", type, "%" + search + "%"};
                Cursor cursor;
                if (!(db instanceof SQLiteDatabase)) {
                    cursor = db.rawQuery(sql, args);
                } else {
                    cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
                }
                while (cursor.moveToNext()) {
                    SpecialSubject special = new SpecialSubject();
                    special.setSpecId(cursor.getLong(0));
                    special.setImagePath(cursor.getString(1));
                    special.setTitle(cursor.getString(2));
                    special.setBrowseTimes(cursor.getInt(3));
                    special.setCreateTime(cursor.getString(4));
                    special.setType(cursor.getString(5));
                    special.setSortId(cursor.getInt(6));
                    special.setHits(cursor.getInt(7));
                    specialList.add(special);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
        return specialList;
    }

    /**
     * Stores the hit count for one object of the current user, with the list type the cached lists
     * join on. A row is matched by userId and objectId only, so a later call with another category
     * or type overwrites category, type and hits on that row.
     */
    public synchronized void saveClick(long objectId, String category, String type, int hits) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // Ignoring category and type in the lookup is what keeps a single click row per user
            // and object.
            String sql = "SELECT count(*)  FROM  click_cache_table  WHERE  userId=? and objectId=? ";
            String[] args = {application.getUserInfo().getUserId() + "", objectId + ""};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            if (count == 0) {
                db.execSQL("INSERT INTO click_cache_table(userId, objectId,category,type,hits)" +
                        " VALUES(?,?,?,?,?)", new Object[]{application.getUserInfo().getUserId(), objectId, category, type, hits});
            } else {
                db.execSQL("update  click_cache_table set category=?, type=?, hits=? where userId=? and objectId=?",
                        new Object[]{category, type, hits, application.getUserInfo().getUserId(), objectId});
            }
            // Commits the count and the write together; on an exception endTransaction rolls both
            // back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
    }


    /**
     * Returns the stored hits for the current user's object when both category and type match,
     * else 0; an error also yields 0.
     */
    public synchronized int getHitsForType(long objectId, String category,String type) {
        int hits = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "SELECT hits from  click_cache_table where  userId=? and objectId=? and category=? and type=? ";
            String[] args = {application.getUserInfo().getUserId() + "", objectId + "", category, type};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            // getCount runs the query; with no row hits stays 0, and with several rows only the
            // first is read.
            if(cursor.getCount() !=0){
                cursor.moveToFirst();
                hits = cursor.getInt(0);
            }else {
                hits = 0;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
        return hits;
    }

    /**
     * Like getHitsForType but ignores type, so a row saved for any type under this category is
     * found; with no row, or on an error, it returns 0.
     */
    public synchronized int getHits(long objectId, String category) {
        int hits = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            String sql = "SELECT hits from  click_cache_table where  userId=? and objectId=? and category=? ";
            String[] args = {application.getUserInfo().getUserId() + "", objectId + "", category};
            Cursor cursor;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(sql, args);
            } else {
                cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            }
            if(cursor.getCount() !=0){
                cursor.moveToFirst();
                hits = cursor.getInt(0);
            }else {
                hits = 0;
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("---->" + e.toString());
        }
        return hits;
    }


    /**
     * Removes all cached courses of one type for the current user; click rows stay, so hits
     * reappear if the same objects are cached again with the same category and type.
     */
    public synchronized void deleteCourses(String type){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            // The column is written userid here; SQLite matches column names without regard to
            // case, so this compares the userId column.
            db.execSQL("DELETE FROM course_cache_table   WHERE   type=?  and  userid=?", new String[] {type, application.getUserInfo().getUserId() + ""});
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Runs in finally, so the transaction is always ended, and rolled back when
            // setTransactionSuccessful was not reached.
            db.endTransaction();
        }
    }

    /**
     * Same as deleteCourses for information items; saveInfor never removes rows, so this is what
     * clears stale items of a type.
     */
    public synchronized void deleteInfors(String type){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            db.execSQL("DELETE FROM infor_cache_table   WHERE   type=?  and  userid=?", new String[] {type, application.getUserInfo().getUserId() + ""});
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
    /**
     * Special-subject counterpart; the type matched is the stored column, which saveSpecial fills
     * from the object rather than from its type argument.
     */
    public synchronized void deleteSpecials(String type){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try{
            // Click rows for these specials are kept, as in the other delete methods.
            db.execSQL("DELETE FROM special_cache_table   WHERE   type=?  and  userid=?", new String[] {type, application.getUserInfo().getUserId() + ""});
            db.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
    }
}
