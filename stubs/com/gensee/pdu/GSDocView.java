// Stand-in for the Gensee live-class SDK: the view a shared document shows in; taps on it are reported to its listener.
package com.gensee.pdu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws nothing in this stub, unlike Gensee's GSDocView, which shows the shared document's pages.
 */
public class GSDocView extends View {

	public interface OnDocViewEventListener {
		boolean onSingleClicked(GSDocView view);

		boolean onDoubleClicked(GSDocView view);

		boolean onEndHDirection(GSDocView view, int direction, int distance);
	}

	private OnDocViewEventListener docViewListener;
	private final GestureDetector gestures;

	public GSDocView(Context context) {
		this(context, null);
	}

	public GSDocView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GSDocView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return docViewListener != null && docViewListener.onSingleClicked(GSDocView.this);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				return docViewListener != null && docViewListener.onDoubleClicked(GSDocView.this);
			}
		});
	}

	public void setOnDocViewClickedListener(OnDocViewEventListener listener) {
		this.docViewListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
