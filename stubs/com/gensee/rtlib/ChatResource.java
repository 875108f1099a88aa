// Stand-in for the Gensee live-class SDK: loads the chat expressions.
package com.gensee.rtlib;

import android.content.Context;

import com.gensee.chat.gif.SpanResource;

public class ChatResource {
	public static void initChatResource(Context context) {
		SpanResource.getBrowMap(context);
	}
}
