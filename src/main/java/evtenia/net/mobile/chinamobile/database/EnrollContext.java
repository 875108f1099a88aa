/*
 * Bundles a DownloadDatabaseHelper with the application object; the constructor sets both fields
 * once.
 */
package evtenia.net.mobile.chinamobile.database;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * Holds the database helper and the application.
 */
public class EnrollContext {

  private DownloadDatabaseHelper dbHelper;
  final MlsApplication app;

  public EnrollContext(DownloadDatabaseHelper dbHelper, MlsApplication app) {
    this.dbHelper = dbHelper;
    this.app = app;
  }

}
