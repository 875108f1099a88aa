/*
 * Handles a click on a CustomDialog button by closing the dialog and switching the exam screen
 * into answer-viewing mode from the first question.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class ResetExamClickListener implements View.OnClickListener {
    final ExamDetailActivity activity;
    final CustomDialog dialog;

    ResetExamClickListener(ExamDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        dialog.cancel();
        // The send button is hidden, the next control stops taking clicks, and swiping is turned
        // on.
        activity.sendButton.setVisibility(View.GONE);
        activity.nextLayout.setClickable(false);
        activity.viewPager.setScrollble(true);
        activity.showAnswers();
        // The page scroller is injected both before and after the jump to page 0, bracketing
        // setCurrentItem.
        activity.pageScroller.injectScroller(activity.viewPager);
        activity.viewPager.setCurrentItem(0);
        activity.pageScroller.injectScroller(activity.viewPager);
        NBSEventTraceEngine.onClickEventExit();
    }
}
