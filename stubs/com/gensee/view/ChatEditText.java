// Stand-in for the Gensee live-class SDK: the chat box; an inserted expression shows as its picture and stays its text key.
package com.gensee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.gensee.chat.gif.SpanResource;

public class ChatEditText extends EditText {

	public ChatEditText(Context context) {
		super(context);
	}

	public ChatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Inserts the expression of that text key at the cursor; the int is unused. */
	public void insertAvatar(String key, int unused) {
		Drawable picture = SpanResource.getBrowMap(getContext()).get(key);
		Editable text = getText();
		int start = Math.max(getSelectionStart(), 0);
		text.insert(start, key);
		if (picture != null) {
			text.setSpan(new ImageSpan(picture), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/** The typed text, expressions as their text keys. */
	public String getChatText() {
		return getText().toString();
	}

	/** The typed text, expressions as their rich keys, in a SPAN. */
	public String getRichText() {
		return "<SPAN>" + SpanResource.toRichText(getContext(), getChatText()) + "</SPAN>";
	}
}
