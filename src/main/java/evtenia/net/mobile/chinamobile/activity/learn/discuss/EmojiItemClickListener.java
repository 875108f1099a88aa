/*
 * Handles taps in the emoji grid. A cell within the icon array appends that emoji's name to the
 * comment box, drawn as its icon. A cell at or past the end of the array does nothing, except
 * position 20, which acts as a delete key.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class EmojiItemClickListener implements AdapterView.OnItemClickListener {
    final DiscussCommentListActivity activity;
    final int[] emojiIds;
    final String[] emojiNames;

    EmojiItemClickListener(DiscussCommentListActivity activity, int[] emojiIds, String[] emojiNames) {
        this.activity = activity;
        this.emojiIds = emojiIds;
        this.emojiNames = emojiNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (position >= emojiIds.length) {
            if (position == 20) {
                // Delete is only sent when the box holds non-blank text, by feeding a KEYCODE_DEL
                // down event straight to the EditText.
                if (!CommonUtils.isBlank(activity.commentEditText.getText().toString())) {
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    activity.commentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                }
            }
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        Drawable drawable = activity.getResources().getDrawable(emojiIds[position % emojiIds.length]);
        // Fixed 35 by 35 pixel bounds are set because an ImageSpan draws the drawable at its
        // bounds.
        drawable.setBounds(0, 0, 35, 35);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spanStr = new SpannableString(emojiNames[position].substring(0, emojiNames[position].length()));
        // The span covers every character of the name, so the stored text keeps the name while the
        // view shows the icon.
        spanStr.setSpan(span, 0, emojiNames[position].length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        activity.commentEditText.append(spanStr);
        NBSEventTraceEngine.onItemClickExit();
    }
}
