/*
 * setMText rebuilds a SpannableStringBuilder from the stored text each time, and
 * setParagraphSpacingDP re-runs it so new spacing also reaches text already shown. Paragraphs are
 * lines after CRLF is normalised, each trimmed, with blank ones dropped.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Body text set paragraph by paragraph: each paragraph starts indented by two full-width spaces,
 * with the given line and paragraph spacing (dp).
 */
public class StartCustomTextView extends TextView {

	private int paragraphSpacing;
	private String text = "";

	public StartCustomTextView(Context context) {
		super(context);
	}

	public StartCustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StartCustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private int px(int dp) {
		// Rounds to the nearest pixel: 9 dp at density 1.5 gives 13.5 + 0.5 = 14.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setLineSpacingDP(int dp) {
		setLineSpacing(px(dp), 1.0f);
	}

	public void setParagraphSpacingDP(int dp) {
		paragraphSpacing = px(dp);
		setMText(text);
	}

	public void setMText(String text) {
		this.text = text == null ? "" : text;
		SpannableStringBuilder sb = new SpannableStringBuilder();
		String[] paragraphs = text.replace("\r\n", "\n").split("\n");
		for (int i = 0; i < paragraphs.length; i++) {
			String paragraph = paragraphs[i].trim();
			if (paragraph.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("\n");
				if (paragraphSpacing > 0) {
					// an empty line of the paragraph spacing's height
					int start = sb.length();
					// The spacer line holds a single space so the size span has a character that
					// sets its height; "a\n\nb" gives two indented paragraphs with one spacer line
					// between them.
					sb.append(" \n");
					sb.setSpan(new AbsoluteSizeSpan(paragraphSpacing), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			sb.append("\u3000\u3000").append(paragraph);
		}
		setText(sb);
	}
}
