package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position to a listener, also while it keeps flinging
 * after the finger lifts (ScrollPositionHandler polls until it stops), so a tab bar can stick.
 */
public class StickyScrollView extends ScrollView {

	int lastScrollY;
	OnScrollChangedListener listener;
	final Handler handler = new ScrollPositionHandler(this);

	public StickyScrollView(Context context) {
		super(context);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int scrollY);
	}

	public void setOnScrollListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null) {
			lastScrollY = getScrollY();
			listener.onScrollChanged(lastScrollY);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
		}
		return super.onTouchEvent(ev);
	}
}
