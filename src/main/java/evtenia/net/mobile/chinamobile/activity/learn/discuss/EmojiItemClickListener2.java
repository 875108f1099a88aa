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

class EmojiItemClickListener2 implements AdapterView.OnItemClickListener {
	final DiscussAddTopicActivity activity;
	final int[] faceIcons;
	final String[] faceNames;

	EmojiItemClickListener2(DiscussAddTopicActivity activity,
			int[] faceIcons, String[] faceNames) {
		this.activity = activity;
		this.faceIcons = faceIcons;
		this.faceNames = faceNames;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Positions past the icon array are not emoji; position 20 sends a KEYCODE_DEL press,
		// only if the content is not blank.
		if (position >= this.faceIcons.length) {
			if ((position == 20)
					&& (!CommonUtils.isBlank(this.activity.contentEdit.getText()
							.toString()))) {
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
				this.activity.contentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
			}
			NBSEventTraceEngine.onItemClickExit();
		} else {
			Drawable drawable = this.activity.getResources().getDrawable(
					this.faceIcons[(position % this.faceIcons.length)]);
			// 35x35 bounds, bottom alignment. The span covers the whole name and is
			// SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at its edges stays outside the image.
			drawable.setBounds(0, 0, 35, 35);
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			SpannableString spannableString = new SpannableString(
					this.faceNames[position].substring(0,
							this.faceNames[position].length()));
			spannableString.setSpan(imageSpan, 0,
					this.faceNames[position].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.activity.contentEdit.append(spannableString);
			NBSEventTraceEngine.onItemClickExit();
		}
	}
}
