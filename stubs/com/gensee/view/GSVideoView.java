// Stand-in for the Gensee live-class SDK: the view a remote video shows in (no video is sent here, so it stays blank).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GSVideoView extends View {

	public GSVideoView(Context context) {
		super(context);
	}

	public GSVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GSVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onReceiveFrame(byte[] data, int width, int height) {
		postInvalidate();
	}
}
