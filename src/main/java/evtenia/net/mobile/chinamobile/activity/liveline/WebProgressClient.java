package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Context;
import android.webkit.WebView;

import evtenia.net.mobile.chinamobile.utils.ProgressWebChromeClient;

class WebProgressClient extends ProgressWebChromeClient {
    final LiveInfoWebActivity activity;

    WebProgressClient(LiveInfoWebActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Intermediate progress values are ignored, and super is not called. startTimer (which starts the title timer) runs
        // each time 100 is reported.
        if (newProgress == 100) {
            activity.startTimer();
        }
    }
}
