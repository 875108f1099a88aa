/*
 * Handles the popup's all-users entry: it resets the fragment's chat target to -1000, which the
 * send button treats as public chat, and sets a fixed recipient label.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class AllUsersClickListener implements View.OnClickListener
{
    final GenseeChatFragment fragment;

    AllUsersClickListener( GenseeChatFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        fragment.targetUserId = -1000;
        fragment.targetUserName = "所有人";
        // Message 1 makes ChatHandler show the new label before the popup closes.
        fragment.handler.sendEmptyMessage(1);
        fragment.dismissUserPopup();
        NBSEventTraceEngine.onClickEventExit();
    }
}
