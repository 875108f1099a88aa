/*
 * Handles taps on the emoji grid. Positions within iconIds append that emoji to the reply input as
 * an image span laid over its text label, and positions past the icons act as a delete key.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.CommonUtils;

/**
 * 表情点击
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    EmojiItemClickListener(TopicDetailActivity activity, int[] iconIds, String[] labels) {
        this.activity = activity;
        this.iconIds = iconIds;
        this.labels = labels;
    }

    private final TopicDetailActivity activity;
    private final int[] iconIds;
    private final String[] labels;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // Only position 20 deletes, and only when the input holds non-blank text; other positions
        // beyond iconIds do nothing.
        if (position >= iconIds.length) {// 删除按钮
            if (position == 20 && !CommonUtils.isBlank(activity.editText.getText().toString())) {
                // A synthetic DEL key-down lets the EditText delete before the cursor, as the
                // keyboard's delete key would.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                activity.editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            }
            NBSEventTraceEngine.onItemClickExit();
            return;
        }
        // position is already below iconIds.length here, so the modulo leaves it unchanged; labels
        // must be at least as long as iconIds.
        Drawable drawable = activity.getResources().getDrawable((iconIds[position % iconIds.length]));
        // Fixed 35x35-pixel bounds; ImageSpan needs bounds on the drawable to draw it at a size.
        drawable.setBounds(0, 0, 35, 35);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString spanString = new SpannableString(labels[position].substring(0, labels[position].length()));
        // The span covers the whole label, so the text keeps the label string while the view shows
        // the icon.
        spanString.setSpan(span, 0, labels[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.editText.append(spanString);
        NBSEventTraceEngine.onItemClickExit();
    }
}
