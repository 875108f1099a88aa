/*
 * Applies on the UI looper the results that the network callbacks stored on the fragment. Message
 * 1 only redraws the footer. Any other message fills the search list, shows the category footer
 * when no categories exist, or fills the category list.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class InforSortHandler2 extends Handler {
    final InforSortFragment fragment;

    InforSortHandler2(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            this.fragment.updateFooterState();
            return;
        }
        if (this.fragment.searching) {
            this.fragment.searchAdapter.setItems(this.fragment.searchResults);
            this.fragment.loadingView.setVisibility(View.INVISIBLE);
            this.fragment.updateRefreshTime();
        } else if (this.fragment.sortItems.isEmpty()) {
            this.fragment.updateFooterState();
        } else {
            this.fragment.loadingView.setVisibility(View.INVISIBLE);
            // Categories are copied in only once, while the adapter is still empty.
            if (this.fragment.sortAdapter.getCount() <= 0) {
                this.fragment.sortAdapter.setItems(this.fragment.sortItems);
            }
        }
        // Clears the in-flight flag set by requestData for every message except 1, category
        // results included.
        this.fragment.resumed = false;
    }
}
