/*
 * Applies the result of a list request to the fragment's views when message 0 arrives, clearing
 * the in-flight flag so the next request is accepted.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainingclass;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TrainingClassHandler extends Handler {
    final TrainingClassListFragment activity;

    TrainingClassHandler(TrainingClassListFragment fragment) {
        activity = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch ( msg.what ) {
            case 0:
                activity.resumed = false;
                this.activity.loadingView.setVisibility(View.INVISIBLE);
                // A non-empty items list holds the page just parsed and goes to the adapter; an
                // empty one means error or no data, shown through the error view's tag.
                if ( this.activity.items.size() > 0 ) {
                    activity.adapter.updateList(this.activity.items);
                    activity.updateRefreshUI();
                }
                else {
                    activity.updateStateView();
                }
                break;
            default:
                break;
        }
    }
}
