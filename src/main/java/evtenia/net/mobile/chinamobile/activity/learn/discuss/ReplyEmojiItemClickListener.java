/*
 * Handles taps on the reply screen's face grid. A position inside emojiIds appends that emoji's
 * name text to contentEdit, covered by an image span. A position past the ids can act as a delete
 * key instead.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class ReplyEmojiItemClickListener implements AdapterView.OnItemClickListener {

    final DiscussReplyCommentActivity activity;
    /**
     * Both arrays are indexed by the same grid position, so emojiNames must be at least as long as
     * emojiIds.
     */
    final int[] emojiIds;
    final String[] emojiNames;

    ReplyEmojiItemClickListener(DiscussReplyCommentActivity activity, int[] emojiIds, String[] emojiNames) {
        this.activity = activity;
        this.emojiIds = emojiIds;
        this.emojiNames = emojiNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // For example, with 20 ids, positions 0 to 19 insert; position 20 sends one delete key
        // press only when the text is not blank; any higher position does nothing.
        if (position >= emojiIds.length) {
            // position 20 is the delete key of the face grid
            if (position == 20 && !CommonUtils.isBlank(activity.contentEdit.getText().toString())) {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
            }
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        Resources resources = activity.getResources();
        Drawable drawable = resources.getDrawable(emojiIds[position % emojiIds.length]);
        drawable.setBounds(0, 0, 35, 35);

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(emojiNames[position].substring(0, emojiNames[position].length()));
        // The span covers the whole name, so the text keeps the name while the field shows the 35
        // by 35 image. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
        spannableString.setSpan(imageSpan, 0, emojiNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.contentEdit.append(spannableString);
        NBSEventTraceEngine.onItemClickExit();
    }
}
