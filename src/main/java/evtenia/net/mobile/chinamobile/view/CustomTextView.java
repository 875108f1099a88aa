package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * An introduction text that folds to a few lines and spreads out to all of them (setIsSpread).
 */
public class CustomTextView extends TextView {

	private int textLine;
	private boolean spread;

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The number of lines of the whole text, measured while it was unfolded. */
	public void setTextLine(int lineCount) {
		textLine = lineCount;
	}

	/** true shows every line; false leaves the folded line limit the caller sets. */
	public void setIsSpread(boolean isSpread) {
		spread = isSpread;
		if (spread) {
			setMaxLines(textLine > 0 ? textLine : Integer.MAX_VALUE);
		}
	}

	public boolean isSpread() {
		return spread;
	}
}
