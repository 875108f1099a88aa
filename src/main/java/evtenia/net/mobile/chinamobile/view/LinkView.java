/*
 * A TextView that renders HTML and replaces its URL spans with clickable spans, so link taps reach
 * an OnLinkClickListener rather than the URL. setLinkText parses the HTML, sets it, enables
 * LinkMovementMethod so spans receive clicks, and then calls rebuildLinks. Links whose URL ends in
 * ".sh" become PlainLinkSpan, drawn black without underline and doing nothing beyond tracing on
 * click; all others become LinkClickSpan, which calls the view's listener. Each constructor
 * installs a LinkViewListener as the default listener.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LinkView extends TextView {

	private OnLinkClickListener linkClickListener;

	public LinkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		linkClickListener = new LinkViewListener(this);
	}

	public LinkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		linkClickListener = new LinkViewListener(this);
	}

	public LinkView(Context context) {
		super(context);
		linkClickListener = new LinkViewListener(this);
	}

	public OnLinkClickListener getLinkClickListener() {
		return linkClickListener;
	}

	public void setLinkClickListener(OnLinkClickListener linkClickListener) {
		this.linkClickListener = linkClickListener;
	}

	public void setLinkText(String text) {
		Spanned spanned = Html.fromHtml(text);
		setText(spanned);
		setMovementMethod(LinkMovementMethod.getInstance());
		rebuildLinks(spanned);
	}

	/**
	 * Replaces the URL spans of the text with clickable spans; links ending
	 * in ".sh" get a plain, non-underlined span.
	 * 
	 * @param spanned
	 */
	public void rebuildLinks(Spanned spanned) {
		CharSequence text = getText();
		if (text instanceof Spannable) {

			// end comes from the current text but is also used to query spanned, which holds the
			// same text when called from setLinkText.
			int end = text.length();
			Spannable sp = (Spannable) getText();
			URLSpan[] oldUrls = sp.getSpans(0, end, URLSpan.class);

			URLSpan[] newUrls = new URLSpan[0];
			if (spanned != null) {
				newUrls = spanned.getSpans(0, end, URLSpan.class);
			}

			if (oldUrls.length != 0 || newUrls.length != 0) {
				// Remove any URL spans used in this text view
				SpannableStringBuilder ssb = new SpannableStringBuilder(text);
				// Spans and positions are read from sp, while the edits go to the copy ssb, so
				// removing spans does not disturb the loop.
				for (URLSpan oldUrl : oldUrls) {
					if (!isHandledLink(oldUrl)) {
						ssb.removeSpan(oldUrl);
						ssb.setSpan(
								new PlainLinkSpan(oldUrl.getURL()),
								sp.getSpanStart(oldUrl), sp.getSpanEnd(oldUrl),
								Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					} else {
						ssb.removeSpan(oldUrl);
						ssb.setSpan(
								new LinkClickSpan(oldUrl.getURL()),
								sp.getSpanStart(oldUrl), sp.getSpanEnd(oldUrl),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// Add any remaining url spans from the spanned text
				for (URLSpan newUrl : newUrls) {
					// Positions here come from spanned, so it must carry the same text as the view
					// for the ranges to line up.
					ssb.removeSpan(newUrl);
					ssb.setSpan(isHandledLink(newUrl)
							? new LinkClickSpan(newUrl.getURL())
							: new PlainLinkSpan(newUrl.getURL()),
							spanned.getSpanStart(newUrl),
							spanned.getSpanEnd(newUrl),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// After this call the view's text carries clickable spans in place of the
				// converted URL spans.
				setText(ssb);
			}
		}
	}

	/**
	 * Returns false only for URLs ending in ".sh"; e.g. "run.sh" gives false and gets a
	 * PlainLinkSpan.
	 */
	public boolean isHandledLink(URLSpan link) {
		return !link.getURL().endsWith(".sh");
	}

	public class LinkClickSpan extends ClickableSpan {

		private String url;

		public LinkClickSpan(String url) {
			super();
			this.url = url;
		}

		@Override
		public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
			// The outer view's current listener is read at click time, so a later
			// setLinkClickListener also applies to spans that were already built.
			linkClickListener.onLinkClick();
            NBSEventTraceEngine.onClickEventExit();
		}

	}

	public interface OnLinkClickListener {
		public void onLinkClick();
	}

	public class PlainLinkSpan extends ClickableSpan {

		private String url;

		public PlainLinkSpan(String url) {
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// 去掉下划线和蓝色
			ds.setColor(Color.BLACK);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            NBSEventTraceEngine.onClickEventExit();
		}

	}
}
