/*
 * Applies FootprintListFragment's load results to its views. Code 0 follows a successful response
 * and code 2 follows a failure, cancellation or offline mode. Both codes clear the fragment's
 * resumed flag and the adapter's loading flag, which re-enables loadData.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class FootprintListHandler extends Handler {
    final FootprintListFragment fragment;

    FootprintListHandler(FootprintListFragment browser) {
        this.fragment = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // An empty result sets isEmpty for showEmptyState and the empty-view click.
                // Otherwise the footer becomes visible.
                if(fragment.items.size() == 0){
                    fragment.isEmpty =true;
                   }else{
                    fragment.footerView.setVisibility(View.VISIBLE);
                }

                fragment.adapter.updateItems(fragment.items);
                 fragment.loadingView.setVisibility(View.GONE);
                fragment.listView.setVisibility(View.VISIBLE);
                fragment.refreshLayout.refreshFinish(0);
                 fragment.resumed = false;
                // Example: 20 loaded of 25 total shows the show-more text, and 25 of 25 shows the
                // all-shown text.
                if(fragment.loadedCount < fragment.itemCount){
                    fragment.footerText.setText("显示更多");
                }else{
                     fragment.footerText.setText("已展示所有内容");
                 }
                 fragment.adapter.loading = false;
                break;
            }
            case 2: {
                fragment.resumed = false;
                // Clearing isEmpty here lets a tap on the error view trigger a reload.
                fragment.isEmpty = false;
                fragment.errorHintText.setText(R.string.error_hand_hint);
                fragment.emptyView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
                 fragment.emptyImage.setBackgroundResource(R.drawable.error_hand);
                fragment.loadingView.setVisibility(View.GONE);
                fragment.refreshLayout.refreshFinish(0);
                fragment.adapter.loading = false;
                break;
            }
         }
     }
 }
