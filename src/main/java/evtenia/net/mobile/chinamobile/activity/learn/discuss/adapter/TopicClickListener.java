/*
 * Click handler bound to one list row. It forwards the captured position to
 * TopicListAdapter.onItemClick, wrapped in NBSEventTraceEngine enter and exit calls for click
 * tracing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TopicClickListener implements View.OnClickListener {
    final TopicListAdapter adapter;
    final int position;

    TopicClickListener(TopicListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        adapter.onItemClick(position);
        NBSEventTraceEngine.onClickEventExit();
    }

}
