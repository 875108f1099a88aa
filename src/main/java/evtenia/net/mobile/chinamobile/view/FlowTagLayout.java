/*
 * Builds one child view per adapter item and places the children left to right, starting a new row
 * when the next tag would pass the right padding. setAdapter registers a data observer, so every
 * data change rebuilds all tags through reloadData, which also resets every selection flag to
 * false. onMeasure and onLayout walk the children in order and add each child's margins to its
 * measured size. Both cast layout params to MarginLayoutParams, which the overrides at the end
 * guarantee. Clicks on each tag go to a per-tag listener built from this layout, the tag and its
 * index.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import evtenia.net.mobile.chinamobile.activity.search.adapter.TagClickListener;
import evtenia.net.mobile.chinamobile.activity.search.adapter.TagSelectListener;

/**
 * Tags from a ListAdapter laid out in rows that wrap. Tapping a tag reports it (mode 0) or
 * selects it: one at a time (mode 1) or any number (mode 2).
 */
public class FlowTagLayout extends ViewGroup {

	public static final int FLOW_TAG_CHECKED_NONE = 0;
	public static final int FLOW_TAG_CHECKED_SINGLE = 1;
	public static final int FLOW_TAG_CHECKED_MULTI = 2;

	/**
	 * Only stored by setTagCheckedMode; nothing in this class branches on it.
	 */
	int tagCheckMode = FLOW_TAG_CHECKED_NONE;
	/**
	 * Selection flag per adapter index; reloadData refills it with false for every index from 0 to
	 * count-1 each time the data changes.
	 */
	SparseBooleanArray checkedTagArray = new SparseBooleanArray();
	ListAdapter adapter;
	TagClickListener onTagClickListener;
	TagSelectListener onTagSelectListener;
	/**
	 * Kept as a single instance so the same object can be unregistered from the old adapter when
	 * setAdapter swaps adapters.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTagCheckedMode(int mode) {
		tagCheckMode = mode;
	}

	public void setOnTagClickListener(TagClickListener listener) {
		onTagClickListener = listener;
	}

	public void setOnTagSelectListener(TagSelectListener listener) {
		onTagSelectListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		// Detach from the previous adapter first, otherwise its changes would keep rebuilding this
		// layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		reloadData();
	}

	private void reloadData() {
		removeAllViews();
		checkedTagArray.clear();
		for (int i = 0; i < adapter.getCount(); i++) {
			// convertView is null, so the adapter builds a fresh view for each index; the old tag
			// views were discarded by removeAllViews above.
			View tag = adapter.getView(i, null, this);
			checkedTagArray.put(i, false);
			// MarginLayoutParams is required, because onMeasure and onLayout cast every child's
			// params to it.
			addView(tag, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			tag.setOnClickListener(new evtenia.net.mobile.chinamobile.view.TagClickListener(this, tag, i));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = 0, lineHeight = 0, height = 0, width = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Wrap only when the row already holds a tag, so a tag wider than maxWidth still gets
			// a row to itself; with an UNSPECIFIED width everything stays on one row. Example:
			// maxWidth 300 and tags 120, 120 and 120 wide give rows of 240 and 120, so the width
			// is 240 plus padding and the height is two row heights.
			if (!unbounded && lineWidth + w > maxWidth && lineWidth > 0) {
				width = Math.max(width, lineWidth);
				height += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
		}
		// Close the last row, which the loop never flushes.
		width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Same wrap rule, tested against the right padding edge; x > left padding keeps an
			// oversized tag from leaving an empty row before it.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			// Margins are applied at the tag's own edges, while w and h include them for advancing
			// x and for the row height.
			child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
					y + lp.topMargin + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * Returning false for plain LayoutParams makes ViewGroup convert them through
	 * generateLayoutParams(LayoutParams), so the casts in measure and layout hold.
	 */
	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof MarginLayoutParams;
	}
}
