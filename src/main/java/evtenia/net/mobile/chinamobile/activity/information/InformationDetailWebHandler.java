/*
 * Applies UI updates for InformationDetailWebActivity on the thread whose looper it was created
 * on. Message 0, posted after a favorite request succeeds, sets currentInfor's favorite flag from
 * the "stamp" extra and swaps favButton's drawable. Message 1 reads the flag from the serialized
 * "cInfor" item instead. Message 2 hides the loading layout and shows messageView, and messages 0
 * and 1 also reveal voteLayout when AppConfig.isAutoLogin is set.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;

class InformationDetailWebHandler extends Handler {
    final InformationDetailWebActivity activity;

    InformationDetailWebHandler(InformationDetailWebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                if (AppConfig.isAutoLogin) {
                    // The vote bar is shown only when auto login is on.
                    activity.voteLayout.setVisibility(View.VISIBLE);
                }
                // Stamp 1 means favorited and shows btn_fav_no_info; any other value, including a
                // missing key read as 0, means not favorited.
                if (1 == message.getData().getInt("stamp")) {
                    activity.currentInfor.setFavorite(true);
                    activity.favButton.setBackgroundResource(R.drawable.btn_fav_no_info);
                    return;
                } else {
                    activity.currentInfor.setFavorite(false);
                    activity.favButton.setBackgroundResource(R.drawable.btn_fav);
                    return;
                }

            case 1:
                if (AppConfig.isAutoLogin) {
                    activity.voteLayout.setVisibility(View.VISIBLE);
                }
                // Only the button is changed here; currentInfor's flag is left unchanged.
                boolean flag = ((InfoItem) message.getData().getSerializable("cInfor")).isFavorite();
                if (flag) {
                    activity.favButton.setBackgroundResource(R.drawable.btn_fav_no_info);
                    return;
                } else {
                    activity.favButton.setBackgroundResource(R.drawable.btn_fav);
                    return;
                }

            case 2:
                // The loading layout keeps its space in the layout.
                activity.loadingLayout.setVisibility(View.INVISIBLE);
                activity.messageView.setVisibility(View.VISIBLE);
                return;
        }
    }
}
