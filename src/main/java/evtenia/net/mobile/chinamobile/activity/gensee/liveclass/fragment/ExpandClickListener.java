/*
 * Toggles the intro text of SeriesSpecialDetailActivity between a three-line view ending in an
 * ellipsis and the full text. The activity's showMoreButton flag holds the current state, and the
 * label in moreText is switched to match.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

//展开和收起处理
class ExpandClickListener implements View.OnClickListener {
    final SeriesSpecialDetailActivity activity;

    ExpandClickListener(SeriesSpecialDetailActivity UI) {
        this.activity = UI;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // showMoreButton true means the text is currently collapsed, so expanding removes the
        // ellipsis and the line limit, marks the view spread and sets the label to collapse.
        if (activity.showMoreButton) {
            activity.showMoreButton = false;
            activity.introContentView.setEllipsize(null);
            activity.introContentView.setSingleLine(false);
            activity.introContentView.setIsSpread(true);
            activity.moreText.setText("收起");
        } else {
            // Collapsing restores the end ellipsis and the three-line limit, clears the spread
            // mark and sets the see-more label, so the next tap expands again.
            activity.showMoreButton = true;
            activity.introContentView.setEllipsize(TextUtils.TruncateAt.END);
            activity.introContentView.setLines(3);
            activity.introContentView.setIsSpread(false);
            activity.moreText.setText("查看更多");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
