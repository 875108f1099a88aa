/*
 * Runs the Q&A list refresh on the looper of the thread that created it, reading and writing the
 * fragment's package-private fields directly.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.qa;

import android.os.Handler;
import android.os.Message;

import evtenia.net.mobile.chinamobile.R;

class QaFragmentHandler extends Handler {
    final QaFragment fragment;

    QaFragmentHandler(QaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 0 is handled; other codes are ignored.
        switch( msg.what ) {
            case 0:
                // Both branches set the icon and mineOnly from mineChecked, hand the whole
                // questions list to the adapter, then select the last row.
                if( fragment.mineChecked ) {
                    fragment.headerImage.setImageResource(R.drawable.gensee_chat_mine_checked);
                    fragment.adapter.mineOnly = true;
                    fragment.adapter.setQuestions(fragment.questions);
                    fragment.listView.setSelection(fragment.questions.size() - 1);
                } else {
                    fragment.headerImage.setImageResource(R.drawable.gensee_chat_mine_unchecked);
                    fragment.adapter.mineOnly = false;
                    fragment.adapter.setQuestions(fragment.questions);
                    fragment.listView.setSelection(fragment.questions.size() - 1);
                }

                break;
        }

    }
}
