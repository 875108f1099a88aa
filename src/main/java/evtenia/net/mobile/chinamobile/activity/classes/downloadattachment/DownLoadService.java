/*
 * Android service that owns one DownloadManager in a static field, so other code can reach it
 * through getManager. The manager is created in onCreate, recreated in onStart if missing, and
 * paused and cleared in onDestroy. onBind returns null, so the service can only be started, not
 * bound.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownLoadService extends Service {

    private static DownloadManager manager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Returns null until onCreate has run and again after onDestroy, so callers must check the
     * result.
     */
    public static DownloadManager getManager() {
        return manager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = new DownloadManager(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All tasks are stopped before the static reference is dropped, because nothing can reach
        // the manager to pause them afterwards.
        manager.pauseAll();
        manager = null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (manager == null) {
            manager = new DownloadManager(this);
        }
    }
}
