/*
 * Reveals the reply input: flips the footer switcher to its next child, makes the EditText
 * visible, focuses it and asks the input method to show the soft keyboard.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 显示输入框
 */
class ShowInputClickListener implements View.OnClickListener {

    ShowInputClickListener(TopicDetailActivity activity) {
        this.activity = activity;
    }

    private final TopicDetailActivity activity;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        activity.footSwitcher.showNext();
        activity.editText.setVisibility(View.VISIBLE);
        // Focus is requested before showSoftInput because the input method acts on the focused
        // view.
        activity.editText.requestFocus();
        activity.editText.requestFocusFromTouch();
        activity.inputMethodManager.showSoftInput(activity.editText, 0);
        NBSEventTraceEngine.onClickEventExit();
    }
}
