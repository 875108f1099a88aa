/*
 * Reveals the comment input: it advances the footer switcher to its next view, makes the edit text
 * visible and focused, then asks the input method to show the soft keyboard for it.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ShowInputClickListener
  implements View.OnClickListener
{
  final DiscussTopicDetailActivity activity;

  ShowInputClickListener(DiscussTopicDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTraceEngine.onClickEventEnter(view, this);
    this.activity.footSwitcher.showNext();
    this.activity.editText.setVisibility(View.VISIBLE);
    this.activity.editText.requestFocus();
    this.activity.editText.requestFocusFromTouch();
    this.activity.inputMethodManager.showSoftInput(this.activity.editText, 0);
    NBSEventTraceEngine.onClickEventExit();
  }
}
