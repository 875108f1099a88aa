/*
 * Switches the course introduction between three ellipsized lines and its full length each time
 * the more/less label is clicked.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.text.TextUtils;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ExpandClickListener implements View.OnClickListener {
    final CourseCommentFragment detailFragment;

    ExpandClickListener(CourseCommentFragment fragment) {
        detailFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The tracing engine's enter and exit calls bracket the whole click body.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The flag is true while the text is collapsed. A click with it set shows the full text
        // and the collapse label, and the next click restores three lines with an end ellipsis.
        if (detailFragment.expanded) {
            detailFragment.expanded = false;
            detailFragment.introText.setEllipsize(null);
            detailFragment.introText.setSingleLine(false);
            detailFragment.introText.setIsSpread(true);
            detailFragment.moreText.setText("收起");
        } else {
            detailFragment.expanded = true;
            detailFragment.introText.setEllipsize(TextUtils.TruncateAt.END);
            detailFragment.introText.setIsSpread(false);
            detailFragment.introText.setMaxLines(3);
            detailFragment.moreText.setText("更多");
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
