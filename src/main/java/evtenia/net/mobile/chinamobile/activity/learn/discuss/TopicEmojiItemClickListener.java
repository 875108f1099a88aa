/*
 * Handles taps on the topic detail screen's face grid. An index below emojiIds.length appends that
 * emoji to editText as its name text shown through an ImageSpan. Higher indexes never insert
 * anything.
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

class TopicEmojiItemClickListener implements AdapterView.OnItemClickListener {

    final DiscussTopicDetailActivity activity;
    /**
     * emojiNames is read at the same index as emojiIds, so it needs at least as many entries as
     * emojiIds.
     */
    final int[] emojiIds;
    final String[] emojiNames;

    TopicEmojiItemClickListener(DiscussTopicDetailActivity activity, int[] emojiIds, String[] emojiNames) {
        this.activity = activity;
        this.emojiIds = emojiIds;
        this.emojiNames = emojiNames;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // For example, with 20 ids, tapping 20 on text that is not blank sends one KEYCODE_DEL
        // down event to editText. Tapping 20 on blank text, or any index above 20, is ignored.
        if (position >= emojiIds.length) {
            // position 20 is the delete key of the face grid
            if (position == 20 && !CommonUtils.isBlank(activity.editText.getText().toString())) {
                KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                activity.editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
            }
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        Resources resources = activity.getResources();
        Drawable drawable = resources.getDrawable(emojiIds[position % emojiIds.length]);
        drawable.setBounds(0, 0, 35, 35);

        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spannableString = new SpannableString(emojiNames[position].substring(0, emojiNames[position].length()));
        // The span runs over every character of the name, so the stored text is the name while the
        // field shows the bounded drawable. Text typed beside it stays outside the span.
        spannableString.setSpan(imageSpan, 0, emojiNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.editText.append(spannableString);
        NBSEventTraceEngine.onItemClickExit();
    }
}
