/*
 * Applies chat UI changes that the fragment and its listeners post as messages. Message 0 redraws
 * the message list for the current onlyMine filter and scrolls to the last entry, and message 1
 * copies the chosen recipient name into the label; any other code is ignored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class ChatHandler extends Handler
{
    final GenseeChatFragment fragment;

    ChatHandler( GenseeChatFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 0:
                // The two branches differ only in the header icon and the adapter's mineOnly flag;
                // each resets the adapter's messages and jumps to the last index.
                if (fragment.onlyMine) {
                    fragment.headerImage.setImageResource(R.drawable.gensee_chat_mine_checked);
                    fragment.chatAdapter.mineOnly = true;
                    fragment.chatAdapter.setMessages(fragment.messages);
                    fragment.chatListView.setSelection(fragment.messages.size() - 1);
                } else {
                    fragment.headerImage.setImageResource(R.drawable.gensee_chat_mine_unchecked);
                    fragment.chatAdapter.mineOnly = false;
                    fragment.chatAdapter.setMessages(fragment.messages);
                    fragment.chatListView.setSelection(fragment.messages.size() - 1);
                }
                break;
            case 1:
                // An empty name leaves the label as it was.
                if (!"".equals(fragment.targetUserName)) {
                    fragment.chatToView.setText(fragment.targetUserName);
                }
        }
    }
}
