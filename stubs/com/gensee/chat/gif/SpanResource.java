// Stand-in for the Gensee live-class SDK: the chat expressions. Each has a text key, typed in the chat box, and a rich key, sent in the
// rich text; the map holds all text keys first, then all rich keys, each with the expression's picture
// (a plain coloured disc).
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class SpanResource {

	private static final String[] NAMES = { "微笑", "大笑", "鼓掌", "赞", "疑问", "难过", "惊讶", "再见" };
	private static final int[] COLORS = { 0xFFF5B700, 0xFFF57C00, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF546E7A,
			0xFFE53935, 0xFF00897B };
	private static Map<String, Drawable> browMap;

	public static synchronized Map<String, Drawable> getBrowMap(Context context) {
		if (browMap == null) {
			int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
			LinkedHashMap<String, Drawable> map = new LinkedHashMap<String, Drawable>();
			Drawable[] pictures = new Drawable[NAMES.length];
			for (int i = 0; i < NAMES.length; i++) {
				GradientDrawable disc = new GradientDrawable();
				disc.setShape(GradientDrawable.OVAL);
				disc.setColor(COLORS[i]);
				disc.setBounds(0, 0, size, size);
				pictures[i] = disc;
				map.put(textKey(NAMES[i]), disc);
			}
			for (int i = 0; i < NAMES.length; i++) {
				map.put(richKey(NAMES[i]), pictures[i]);
			}
			browMap = Collections.unmodifiableMap(map);
		}
		return browMap;
	}

	/** The rich-text form of a typed text (keys replaced by their rich keys). */
	public static String toRichText(Context context, String text) {
		for (String name : NAMES) {
			text = text.replace(textKey(name), richKey(name));
		}
		return text;
	}

	private static String textKey(String name) {
		return "[" + name + "]";
	}

	private static String richKey(String name) {
		return "<IMG src=\"emotion/" + name + ".gif\"/>";
	}
}
