/*
 * Switches a special-detail activity between its loading, content and message views on the main
 * thread. Code 0 shows the discussion layout and loads the banner from the "url" value in the
 * message data. Code 1 shows the message layout, and code 2 shows it with the not-found image and
 * text; other codes do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class SpecialDetailHandler extends Handler {
    final SpecialDetailActivity activity;

    SpecialDetailHandler(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.discussLayout.setVisibility(View.VISIBLE);
                // imageUrl has to be set before loadBanner; a message without "url" sets it to
                // null.
                activity.imageUrl = msg.getData().getString("url");
                activity.loadBanner();
                break;
            case 1:
                activity.loadingLayout.setVisibility(View.GONE);
                activity.messageRemindLayout.setVisibility(View.VISIBLE);
                break;
            case 2:// 该条件下没有专题
                activity.loadingLayout.setVisibility(View.GONE);
                activity.refreshImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
                activity.loadingText.setText(R.string.not_found_search_data);
                activity.messageRemindLayout.setVisibility(View.VISIBLE);
                break;
        }
    }
}
