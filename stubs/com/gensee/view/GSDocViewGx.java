// Stand-in for the Gensee live-class SDK: the document view a room draws its shared document into; no document is shared here.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

public class GSDocViewGx extends GSDocViewEx {

	public GSDocViewGx(Context context) {
		super(context);
	}

	public GSDocViewGx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GSDocViewGx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void closeDoc() {
		invalidate();
	}
}
