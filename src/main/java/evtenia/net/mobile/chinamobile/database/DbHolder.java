/*
 * Holds a reference to the database helper passed at construction.
 */
package evtenia.net.mobile.chinamobile.database;

public class DbHolder {

	private DownloadDatabaseHelper dbHelper;
	public DbHolder(DownloadDatabaseHelper dbHelper){
		this.dbHelper = dbHelper;
	}
}
