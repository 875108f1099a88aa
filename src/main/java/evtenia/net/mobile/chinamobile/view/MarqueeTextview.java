/*
 * A TextView that always reports focus, so focus-dependent effects such as marquee scrolling keep
 * running; onFocusChanged is overridden empty, so real focus changes never reach TextView's own
 * handling.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextview extends TextView {
	
	
	public MarqueeTextview(Context context, AttributeSet attrs,
			int defStyle){
		super(context, attrs, defStyle);
	}

	public MarqueeTextview(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public MarqueeTextview(Context context){
		super(context);
	}
	
	/**
	 * Always reports focus so the marquee keeps scrolling.
	 */
	@Override
	public boolean isFocused() {
		return true;
		
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

}
