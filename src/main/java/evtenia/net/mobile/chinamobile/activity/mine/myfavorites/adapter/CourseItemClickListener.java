/*
 * Turns a tap on a course row into a call to the adapter's onItemClick with the row index fixed at
 * construction; getView makes a new listener on every call, so a recycled row always carries its
 * current index.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseItemClickListener implements View.OnClickListener {
    final FavoriteCourseAdapter adapter;
    final int position;

    CourseItemClickListener(FavoriteCourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.adapter.onItemClick(this.position);
        NBSEventTraceEngine.onClickEventExit();
    }
}
