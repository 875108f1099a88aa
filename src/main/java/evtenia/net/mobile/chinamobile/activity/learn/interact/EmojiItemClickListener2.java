/*
 * Handles taps in the emoji grid of AddTopicActivity: icon cells append an image-backed emoji to
 * the content field, and cells past the icon array act as keys.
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

class EmojiItemClickListener2 implements AdapterView.OnItemClickListener {

	final AddTopicActivity activity;
	final int[] emojiIcons;
	final String[] emojiNames;

	EmojiItemClickListener2(AddTopicActivity activity,
			int[] emojiIcons, String[] emojiNames) {
		this.activity = activity;
		this.emojiIcons = emojiIcons;
		this.emojiNames = emojiNames;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Positions beyond the icon array are not emoji; only position 20 acts, and only when the
		// content field is not blank.
		if (position >= emojiIcons.length) {
			// position 20 is the delete key
			if (position == 20
					&& !CommonUtils.isBlank(activity.contentInput
							.getText().toString())) {
				// Feeding a synthetic DEL key press to the field deletes text the same way a typed
				// backspace would.
				KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_DEL);
				activity.contentInput.onKeyDown(KeyEvent.KEYCODE_DEL,
						keyEventDown);
			}
		} else {
			Drawable drawable = activity.getResources().getDrawable(
					emojiIcons[position % emojiIcons.length]);
			// Fixed 35 by 35 bounds keep every inserted emoji the same size in the text.
			drawable.setBounds(0, 0, 35, 35);
			ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			// The span covers the whole name, so the name text is stored and the icon drawn over
			// it; a 4-character name gets a span from 0 to 4.
			SpannableString spanStr = new SpannableString(emojiNames[position]
					.substring(0, emojiNames[position].length()));
			spanStr.setSpan(span, 0, emojiNames[position].length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			activity.contentInput.append(spanStr);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
