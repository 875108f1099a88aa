/*
 * Puts the recipient label's background back to gensee_chat_input_list_up whenever the user popup
 * closes, by any route.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.widget.PopupWindow;

import evtenia.net.mobile.chinamobile.R;

class PopupDismissListener implements PopupWindow.OnDismissListener
{
    final GenseeChatFragment fragment;

    PopupDismissListener( GenseeChatFragment fragment )
    {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss()
    {
        fragment.chatToView.setBackgroundResource(R.drawable.gensee_chat_input_list_up);
    }
}
