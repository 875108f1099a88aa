// Stand-in for the Gensee live-class SDK: a chat line; the expressions in it (either key) show as their pictures.
package com.gensee.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.gensee.chat.gif.SpanResource;

import java.util.Map;

public class MyTextViewEx extends TextView {

	public MyTextViewEx(Context context) {
		super(context);
	}

	public MyTextViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setRichText(String richText) {
		String text = richText == null ? "" : richText;
		SpannableString shown = new SpannableString(text);
		for (Map.Entry<String, Drawable> expression : SpanResource.getBrowMap(getContext()).entrySet()) {
			String key = expression.getKey();
			for (int at = text.indexOf(key); at >= 0; at = text.indexOf(key, at + key.length())) {
				shown.setSpan(new ImageSpan(expression.getValue()), at, at + key.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		setText(shown);
	}
}
