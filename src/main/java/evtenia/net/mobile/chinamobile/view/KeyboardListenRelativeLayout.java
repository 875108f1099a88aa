/*
 * Detects the soft keyboard by watching this layout's bottom edge. The first layout reports INIT
 * and records b; later layouts keep the largest bottom seen so far, and a bottom below that
 * maximum is taken to mean the keyboard is shown. SHOW is reported on every layout pass while the
 * bottom stays below the maximum, and HIDE is reported once when it returns to the maximum after
 * being shown.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

	private static final String TAG = KeyboardListenRelativeLayout.class
			.getSimpleName();
	private OnKeyboardStateChangedListener stateListener;
	private boolean initialized = false;
	private int maxLayoutBottom;
	private boolean keyboardShown = false;

	public static interface OnKeyboardStateChangedListener {
		public final static int KEYBOARD_STATE_INIT = -1;
		public final static int KEYBOARD_STATE_HIDE = -2;
		public final static int KEYBOARD_STATE_SHOW = -3;

		public void onKeyboardStateChanged(int state);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public KeyboardListenRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardListenRelativeLayout(Context context) {
		super(context);
	}

	public void setOnKeyboardStateChangedListener(
			OnKeyboardStateChangedListener stateListener) {
		this.stateListener = stateListener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!initialized) {
			initialized = true;
			maxLayoutBottom = b;
			if (stateListener != null)
				stateListener
						.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_INIT);
		} else {
			int currentBottom = b;
				// The maximum only grows, so a taller later layout (for example after rotation)
				// becomes the new reference.
				maxLayoutBottom = maxLayoutBottom < currentBottom ? currentBottom
						: maxLayoutBottom;
		}
		// Trace: maximum 1800 and a layout at b=1000 reports SHOW; a later layout back at 1800
		// reports HIDE and clears keyboardShown.
		if (initialized && (maxLayoutBottom > b)) {
			keyboardShown = true;
			if (stateListener != null)
				stateListener
						.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_SHOW);
		}
		if (initialized && keyboardShown && (maxLayoutBottom == b)) {
			keyboardShown = false;
			if (stateListener != null)
				stateListener
						.onKeyboardStateChanged(OnKeyboardStateChangedListener.KEYBOARD_STATE_HIDE);
		}
	}

}
