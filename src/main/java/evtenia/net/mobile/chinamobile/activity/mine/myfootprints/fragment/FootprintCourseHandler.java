/*
 * Applies FootprintCourseFragment's load results to its views, driven by the codes that the
 * fragment sends: 0 after a successful response, 2 after any failure, cancellation or offline
 * mode. Both paths clear the fragment's resumed flag and the adapter's loading flag, which lets
 * the next loadData call go through.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.R;

class FootprintCourseHandler extends Handler {
    final FootprintCourseFragment fragment;

    FootprintCourseHandler(FootprintCourseFragment browser) {
        this.fragment = browser;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // An empty result sets isEmpty, which showEmptyState and the empty-view click
                // read. A non-empty result reveals the footer.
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
                // Example: loadedCount 20 of itemCount 35 shows the show-more text, and 35 of 35
                // shows the all-shown text.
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
                // The error path clears isEmpty so that a tap on the empty view retries the load.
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
