/*
 * When a popup row is tapped, its position indexes fragment.userList, the list the popup was built
 * from. That user's id and name become the private-chat target.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class UserItemClickListener implements AdapterView.OnItemClickListener
{
    final GenseeChatFragment fragment;

    UserItemClickListener( GenseeChatFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        fragment.targetUserId = fragment.userList.get(position).getId();
        fragment.targetUserName = fragment.userList.get(position).getName();
        // Message 1 updates the label, and then the popup closes.
        fragment.handler.sendEmptyMessage(1);
        fragment.dismissUserPopup();
        NBSEventTraceEngine.onItemClickExit();
    }
}
