/*
 * Forwards a click on one banner item to the cycle view's item click listener with the clicked
 * view and that item's data, bracketed by the NBSEventTraceEngine enter and exit calls.
 */
package evtenia.net.mobile.chinamobile.activity.homepage.view;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ItemClickListener implements View.OnClickListener {
    final ImageCycleView.CycleAdapter cycleAdapter;
    final ImageCycleView.BannerItem imageInfo;

    ItemClickListener(ImageCycleView.CycleAdapter cycleAdapter, ImageCycleView.BannerItem imageInfo) {
        this.cycleAdapter = cycleAdapter;
        this.imageInfo = imageInfo;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The listener is optional; without one the click is only traced.
        if (cycleAdapter.imageCycleView.itemClickListener != null) {
            cycleAdapter.imageCycleView.itemClickListener
                    .onItemClick(v, imageInfo);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
