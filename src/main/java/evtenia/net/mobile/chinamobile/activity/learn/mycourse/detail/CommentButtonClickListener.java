/*
 * Click handler for the comment button in the evaluation list's header row. It reads the hosting
 * activity through the adapter and shows the unregister dialog when that activity's youkeFlag is
 * "T". Otherwise it opens the evaluation input for a new comment on the adapter's course.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;

class CommentButtonClickListener implements View.OnClickListener {
    final EvaluateListAdapter adapter;

    CommentButtonClickListener(EvaluateListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Any exception, including a failed cast when the adapter's activity is not a
        // CourseDetailActivity, is printed and swallowed so the exit trace call still runs.
        try {
            CourseDetailActivity courseDetailActivity = (CourseDetailActivity) this.adapter.activity;
            if (courseDetailActivity.youkeFlag.equals("T"))
                courseDetailActivity.showUnregisterDialog();
            else
                ((CourseDetailActivity) this.adapter.activity).showEvaluateInput(this.adapter.courseId, this.adapter.mode, "", -1, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
