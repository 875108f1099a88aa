/*
 * Opens the host activity's evaluation input when the evaluate area is tapped, passing
 * courseInfo's course id, the fragment's type, empty text, -1 and 0.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.partyconstruction.JumpCourseDetailActivity;

class EvaluateClickListener implements View.OnClickListener {
    final CourseCommentFragment outer;

    EvaluateClickListener(CourseCommentFragment fragment) {
        outer = fragment;
    }

    @Override
    public void onClick(View view) {
        // courseInfo must already have been delivered through onDataTransfer, and the host must be
        // a JumpCourseDetailActivity, or the click throws.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        ((JumpCourseDetailActivity) outer.getActivity()).showEvaluateInput(outer.courseInfo.getCourseId(),
                outer.type, "", -1, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
