// Stand-in for the Gensee live-class SDK: a document view that tells when a page has opened.
package com.gensee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.gensee.pdu.GSDocView;

public class GSDocViewEx extends GSDocView {

	public interface OnPageOpenListener {
		void onPageOpenComplete(int currentPage, int totalPages);
	}

	protected OnPageOpenListener pageOpenListener;

	public GSDocViewEx(Context context) {
		super(context);
	}

	public GSDocViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GSDocViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnPageOpenListener(OnPageOpenListener listener) {
		this.pageOpenListener = listener;
	}
}
