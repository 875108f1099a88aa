/*
 * Persists login accounts in the user table of the DownloadDatabaseHelper database. saveUser and
 * updateUser pass the password through CryptoHelper.encryptFixed before writing it. getUsers reads
 * every account back with the most recent login first and returns the password column exactly as
 * stored. updatePassword writes the value it is given directly. The constructor obtains the
 * application by casting the context's application context to MlsApplication.
 */
package evtenia.net.mobile.chinamobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;

public class UserDao {
	private DownloadDatabaseHelper dbHelper;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	final MlsApplication application;
	private CryptoHelper cipher = null;
	
	
	/**
	 * The application context must be an MlsApplication, or the cast throws ClassCastException;
	 * the helper and the cipher come from their getInstance factories.
	 */
	public UserDao(Context context) {
		dbHelper = DownloadDatabaseHelper.getInstance(context);
		application = (MlsApplication) context.getApplicationContext();
		if(cipher == null) {
			cipher = CryptoHelper.getInstance(application);
		}
	}
	
	/**
	 * Updates the user if one with the same username and site exists, otherwise inserts it.
	 * The password is stored encrypted.
	 */
	public void saveUser(UserInfo2 user) {
		try{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int result = 0;
			// An account is identified by username plus siteId, and the count decides between
			// update and insert. Any exception, including one from encryption, is printed and
			// swallowed.
			Cursor cur = db.rawQuery("SELECT    count(*)  from user WHERE  username=? and siteId=?", new String[] {user.getUsername(),String.valueOf(user.getSiteId())});
			cur.moveToFirst();
			result = cur.getInt(0);
			cur.close();
			if(result != 0){
				db.execSQL("update user set userid=? , siteid=?, siteName=?  ,password=? , name=?  ,department=?  ,lastlogintime=?  ,mobilephone=? where username=? and siteId=?", 
						new Object[] {user.getUserId(), user.getSiteId(),user.getSiteName(),cipher.encryptFixed(user.getPassword()),user.getName(),user.getDepartment(),user.getLastLoginTime(),user.getMobilePhone(),user.getUsername(),user.getSiteId()});
			}else{
				db.execSQL("INSERT INTO user(userid ,siteid ,username , password  , name ,department ,lastlogintime ,siteName,mobilephone) VALUES(?,?,?,?,?,?,?,?,?)",
						new Object[]{user.getUserId(),user.getSiteId(), user.getUsername(), cipher.encryptFixed(user.getPassword()), user.getName(), user.getDepartment(), user.getLastLoginTime(), user.getSiteName(),user.getMobilePhone()});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void updateUser(UserInfo2 user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Unlike saveUser, rows are matched by username and siteName rather than by siteId.
		// siteName and mobilephone are left unchanged, and exceptions reach the caller.
		db.execSQL("update user set userid=?,siteid=?,password=?,name=?,department=?,lastlogintime=?  where username=? and siteName=?", 
				new Object[]{user.getUserId(),user.getSiteId(), cipher.encryptFixed(user.getPassword()),
				user.getName(), user.getDepartment(), user.getLastLoginTime(), user.getUsername(),user.getSiteName()});
	}
	
	public List<UserInfo2> getUsers(){
		List<UserInfo2> listUser = new ArrayList<UserInfo2>();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null){
			// The column names are passed as one comma-separated string. SQLiteDatabase.query
			// joins the array with commas, so the SELECT list still comes out as eight columns.
			// Sorting by lastlogintime desc puts the most recent login first.
			Cursor cur = db.query("user", new String[] {"userid,username,password,siteid,siteName,name,mobilephone,department"},null, null, null, null,"lastlogintime desc", null);
			while(cur.moveToNext()){
				UserInfo2 user=new UserInfo2();
				user.setUserId(cur.getInt(cur.getColumnIndex("userid")));
				user.setUsername(cur.getString(cur.getColumnIndex("username")));
				user.setSiteId(cur.getLong(cur.getColumnIndex("siteid")));
				user.setSiteName(cur.getString(cur.getColumnIndex("siteName")));
				user.setName(cur.getString(cur.getColumnIndex("name")));
				user.setPassword(cur.getString(cur.getColumnIndex("password")));
				user.setMobilePhone(cur.getString(cur.getColumnIndex("mobilephone")));
				user.setDepartment(cur.getString(cur.getColumnIndex("department")));
				listUser.add(user);
			}
			cur.close();
		}
		
		return listUser;
	}
	
	public void updatePassword(String userid, String password) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		
		values.put("password", password);
		String whereStr = "userid = ?";
		String[] whereArgs= new String[]{userid};
		
		// Every row with this userid is updated, whatever its site, and the password is stored
		// exactly as passed, without encryption.
		db.update("user", values, whereStr, whereArgs);
	}
}
