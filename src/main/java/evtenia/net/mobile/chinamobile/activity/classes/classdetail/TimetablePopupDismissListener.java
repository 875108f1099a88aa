/*
 * Restores the screen after the timetable popup closes. It clears popupShowing, hides the dim and
 * header overlays that showPopupWindow made visible, and replaces the anchor's selector background
 * with the plain one.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.view.View;
import android.widget.PopupWindow;

import evtenia.net.mobile.chinamobile.R;

class TimetablePopupDismissListener implements PopupWindow.OnDismissListener {
    final TimetableFragment fragment;

    TimetablePopupDismissListener(TimetableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.popupShowing = false;
        fragment.blackLayout.setVisibility(View.GONE);
        fragment.hideLayout.setVisibility(View.GONE);
        fragment.popupAnchor.setBackgroundResource(R.drawable.corner_main_color_bg);
    }
}
