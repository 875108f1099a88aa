/*
 * Click listener that ClassManageFragment passes to XListView as the handler for its load-more or
 * error view. The click is wrapped in NBSEventTraceEngine enter and exit calls, and the listener
 * keeps a reference to the fragment.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classmanager;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ClassManageClickListener implements View.OnClickListener {
    final ClassManageFragment fragment;

    ClassManageClickListener(ClassManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        NBSEventTraceEngine.onClickEventExit();
    }

}
