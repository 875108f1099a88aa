/*
 * Forwards a tap on a course row's favorite button to the adapter's handler as a message with what
 * set to 1, carrying the holder's course under the key "mCourse".
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfavorites.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CourseFavoriteClickListener implements View.OnClickListener {
    final FavoriteCourseAdapter.CourseViewHolder holder;

    CourseFavoriteClickListener(FavoriteCourseAdapter.CourseViewHolder holder) {
        this.holder = holder;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        // The course is read from the holder at click time, so after bind swaps the course in a
        // recycled row, the message carries the course now shown.
        bundle.putSerializable("mCourse", this.holder.course);
        msg.setData(bundle);
        this.holder.adapter.handler.sendMessage(msg);
        NBSEventTraceEngine.onClickEventExit();
    }
}
