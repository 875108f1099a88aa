/*
 * Keeps one selected index, currentPosition, which the tab click handlers, the ViewPager listener
 * and onDraw all share. A tab click only asks the pager to change page. The pager's onPageSelected
 * then calls select, which marks the tab, scrolls it toward the centre, redraws the indicator and
 * repeats the selection on the mirror strip. Page events are also forwarded unchanged to the
 * listener from setOnPageChangeListener. Clicks do nothing until setViewPager has been called.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of tabs bound to a ViewPager: tapping a tab turns to its page, turning a page selects its
 * tab and draws the indicator under it. A second strip given to setTabStrip follows this one.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	private final Paint indicatorPaint = new Paint();
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegate;
	private PagerSlidingTabStrip mirror;
	private int currentPosition;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the tab row to the strip's width so the weighted tabs share it when they fit.
		setFillViewport(true);
		// Lets onDraw run so the indicator is painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(Color.rgb(0x2e, 0x8b, 0xe6));
	}

	/** Adds a tab; its index is its page. */
	public void addTab(View tab) {
		// Captured before adding, so the first tab gets page 0, the second page 1, and so on.
		final int position = tabsContainer.getChildCount();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pager != null) {
					pager.setCurrentItem(position);
				}
			}
		});
		// Zero width with weight 1 gives every tab an equal share of the row.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		// Re-applies the current selection so a tab added after setViewPager picks up its selected
		// state.
		select(currentPosition);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (delegate != null) {
					delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				select(position);
				if (mirror != null) {
					mirror.select(position);
				}
				if (delegate != null) {
					delegate.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (delegate != null) {
					delegate.onPageScrollStateChanged(state);
				}
			}
		});
		// Syncs the tabs with the page the pager already shows.
		select(pager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegate = listener;
	}

	/** Another strip that shows the same selection as this one. */
	public void setTabStrip(PagerSlidingTabStrip other) {
		mirror = other;
		other.select(currentPosition);
	}

	void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			tabsContainer.getChildAt(i).setSelected(i == position);
		}
		View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// Centres the tab in the strip: a tab at left 300, 100 wide, in a 400-wide strip gives
			// 300 - 200 + 50 = 150; the max keeps the target from going negative near the start.
			smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2), 0);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			// The indicator is 2 dp tall and spans the selected tab from its left to its right
			// edge along the bottom.
			int height = (int) (2 * getResources().getDisplayMetrics().density);
			canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
