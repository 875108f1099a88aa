/*
 * Applies a timetable load to TimetableFragment's views; message 0 is the only one handled. It
 * clears the pending flag, hides the loading layout and chooses among three cases: several groups,
 * one group, or none. The first group's name becomes the popup title and its entries go to the
 * adapter. An empty first group, or an empty items list, leads to the no-data status view.
 * updateRefreshTime runs at the end in every case.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class TimetableHandler extends Handler {
    final TimetableFragment fragment;

    TimetableHandler(TimetableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                fragment.resumed = false;
                fragment.loadingLayout.setVisibility(View.GONE);
                if (fragment.items != null && fragment.items.size() > 0) {
                    // With a single group there is nothing to choose, so the sort header, image
                    // and popup anchor are hidden. With two or more they are shown so the popup
                    // can be opened.
                    if (fragment.items.size() <= 1) {
                        fragment.sortHeaderLayout.setVisibility(View.GONE);
                        fragment.timetableImage.setVisibility(View.GONE);
                        fragment.popupAnchor.setVisibility(View.GONE);
                    } else {
                        fragment.popupAnchor.setVisibility(View.VISIBLE);
                        fragment.sortHeaderLayout.setVisibility(View.VISIBLE);
                        fragment.timetableImage.setVisibility(View.VISIBLE);
                    }
                    fragment.popupTitle.setText(fragment.items.get(0).getName());
                    if (fragment.items.get(0).getEntries().size() > 0) {
                        fragment.clickRefreshView.setVisibility(View.GONE);
                        fragment.timetableAdapter.setItems(fragment.items.get(0).getEntries());
                    } else {
                        fragment.timetableAdapter.setItems(fragment.items.get(0).getEntries());
                        // Hidden first so updateStatusView shows the no-data content for tag 2.
                        fragment.clickRefreshView.setVisibility(View.GONE);
                        fragment.pageCount = 2;
                        fragment.clickRefreshView.setTag(2);
                        fragment.updateStatusView();
                    }
                } else {
                    fragment.timetableImage.setVisibility(View.GONE);
                    fragment.clickRefreshView.setVisibility(View.GONE);
                    fragment.pageCount = 2;
                    fragment.clickRefreshView.setTag(2);
                    fragment.updateStatusView();
                }
                fragment.updateRefreshTime();
                break;
        }
    }
}
