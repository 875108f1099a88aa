/*
 * Switches SignUpActivity between its loading, error and form views, and clears the loading flag
 * for messages 0, 1 and 2. Message 0 shows the error layout. Message 1 shows the form, fills the
 * dropdown adapter with classOptions and prefills number, name, telephone and email from the
 * message bundle. Message 2 only shows the form again; SignUpCallback posts it.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

 class SignUpHandler extends Handler {
final SignUpActivity activity;
	
	SignUpHandler(SignUpActivity activity) {
	    this.activity = activity;
    }
	
	@Override
	public void handleMessage(Message msg) {
    	super.handleMessage(msg);
    	switch (msg.what) {
        case 0:
        	activity.scrollView.setVisibility(View.GONE);
        	activity.loadingView.setVisibility(View.GONE);
        	activity.errorHandLayout.setVisibility(View.VISIBLE);
        	activity.loading = false;
            break;
        case 1:
            activity.loading = false;
        	activity.errorHandLayout.setVisibility(View.GONE);
        	activity.loadingView.setVisibility(View.GONE);
        	activity.scrollView.setVisibility(View.VISIBLE);
        	// The adapter receives classOptions, so the request that posts message 1 must fill
        	// classOptions before sending it.
        	activity.dropdownAdapter.setItems(activity.classOptions);
        	Bundle bundle = msg.getData();
        	// The bundle keys must match the sender's. A missing key gives null, which setText
        	// shows as empty text.
        	activity.numberEdit.setText(bundle.getString("number"));
        	activity.nameEdit.setText(bundle.getString("name"));
        	activity.phoneEdit.setText(bundle.getString("telephone"));
        	activity.emailEdit.setText(bundle.getString("email"));
            break;
        case 2:
        	activity.loading = false;
        	activity.errorHandLayout.setVisibility(View.GONE);
        	activity.loadingView.setVisibility(View.GONE);
        	activity.scrollView.setVisibility(View.VISIBLE);
            break;
        default:
            break;
    }
    }
}
