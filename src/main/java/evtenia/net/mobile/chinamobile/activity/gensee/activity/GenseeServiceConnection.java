/*
 * Binds the player activity to GenseeService. On connect it unwraps the local binder and stores
 * the service in the activity's genseeService field; on disconnect it sets that field back to
 * null, so code that uses the field must check for null.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import evtenia.net.mobile.chinamobile.service.GenseeService;

class GenseeServiceConnection implements ServiceConnection {
    final NewGenseePlayerActivity activity;

    GenseeServiceConnection(NewGenseePlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder iBinder) {
        this.activity.genseeService = ((GenseeService.LocalBinder) iBinder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.activity.genseeService = null;
    }
}
