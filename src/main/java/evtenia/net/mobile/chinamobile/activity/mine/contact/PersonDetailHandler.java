/*
 * Updates ContactPersonDetailActivity on the main thread. Message 0 ends the detail load, showing
 * the filled layout when a course came back or the retry view otherwise. Message 1 follows a
 * successful request and flips the favorite flag, its icon and a toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class PersonDetailHandler extends Handler {

    final ContactPersonDetailActivity activity;

    PersonDetailHandler(ContactPersonDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Cleared on both outcomes of the load.
                activity.loaded = false;
                activity.loadingView.setVisibility(View.GONE);
                if (activity.course != null) {
                    activity.detailLayout.setVisibility(View.VISIBLE);
                    activity.fillViews();
                } else {
                    activity.detailLayout.setVisibility(View.GONE);
                    // Tag 1 is set before updateRefreshView, as the other handlers do on failure.
                    activity.refreshView.setTag(1);
                    activity.updateRefreshView();
                }
                break;
            case 1:
                activity.dismissDialogs();
                // The url field carries the flag: "Y" becomes "N" with the empty icon, and any
                // other value becomes "Y" with the filled one.
                if (activity.course.getUrl().equals("Y")) {
                    activity.course.setUrl("N");
                    activity.favoriteImg.setBackgroundResource(R.drawable.collection_no);
                    ToastHelper.showToast("取消星标同事成功");
                } else {
                    activity.course.setUrl("Y");
                    activity.favoriteImg.setBackgroundResource(R.drawable.collection_yes);
                    ToastHelper.showToast("添加成功，再按一次取消标记");
                }
                break;
        }
    }
}
