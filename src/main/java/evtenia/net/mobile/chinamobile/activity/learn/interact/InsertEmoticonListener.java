/*
 * Inserts an emoticon into the reply text box when a grid cell is tapped. Cell positions index the
 * parallel arrays of drawable ids and names, and each chosen name is appended as text covered by
 * an image span, so the box shows the picture while its text keeps the name. A position past the
 * ids acts as a backspace cell.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

/**
 * 表情选择监听类
 */
class InsertEmoticonListener implements AdapterView.OnItemClickListener {
    final ReplyCommentActivity activity;
    final int[] emoticonIds;
    final String[] emoticonNames;

    InsertEmoticonListener(ReplyCommentActivity activity, int[] ids, String[] names) {
        this.activity = activity;
        this.emoticonIds = ids;
        this.emoticonNames = names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // For example, with 20 ids, position 20 sends one DEL key press to the edit box, but only
        // when the box holds non-blank text; other positions past the ids do nothing.
        if (position >= this.emoticonIds.length) {
            if ((position == 20) && (!CommonUtils.isBlank(this.activity.contentEdit.getText().toString()))) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
            NBSEventTraceEngine.onItemClickExit();
            return;
        }

        // Position is below the array length here, so the index equals position; with 20 ids,
        // position 5 picks entry 5. The names array must be at least that long.
        Drawable drawable = activity.getResources().getDrawable(this.emoticonIds[(position % this.emoticonIds.length)]);
        // The drawable needs bounds before the ImageSpan can draw it; here they are 35 by 35
        // pixels.
        drawable.setBounds(0, 0, 35, 35);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString ss = new SpannableString(this.emoticonNames[position].substring(0, this.emoticonNames[position].length()));
        ss.setSpan(span, 0, this.emoticonNames[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.contentEdit.append(ss);
        NBSEventTraceEngine.onItemClickExit();
    }
}
