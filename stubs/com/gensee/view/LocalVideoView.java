// Stand-in for the Gensee live-class SDK: the view the local camera shows in (the camera is not used here).
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LocalVideoView extends FrameLayout {

	public LocalVideoView(Context context) {
		super(context);
	}

	public LocalVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LocalVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 1 portrait, 2 landscape. */
	public void setOrientation(int orientation) {
		requestLayout();
	}
}
