package evtenia.net.mobile.chinamobile.view.pullableview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The expandable list that sits inside a PullToRefreshLayout. The layout pulls it down while it
 * is scrolled to its top and up while it is scrolled to its end. A header view given to
 * setHeaderView is pinned over the top for the group in view, as the adapter's GroupCallback
 * says (getHeaderState: 0 hidden, 1 shown, 2 pushed up by the next group).
 */
public class PullableExpandableListView extends ExpandableListView {

	private View headerView;
	private boolean headerVisible;

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setHeaderView(View view) {
		headerView = view;
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void configureHeaderView() {
		headerVisible = false;
		if (headerView == null || !(getExpandableListAdapter() instanceof GroupCallback) || getChildCount() == 0) {
			return;
		}
		GroupCallback callback = (GroupCallback) getExpandableListAdapter();
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		int state = callback.getHeaderState(group, child);
		if (state == 0) {
			return;
		}
		int height = headerView.getMeasuredHeight();
		int top = 0;
		if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			top = bottom < height ? bottom - height : 0;
		}
		callback.configureHeader(headerView, group, child, 255);
		callback.updateGroupView(headerView, group, child, 255);
		headerView.layout(0, top, headerView.getMeasuredWidth(), top + height);
		headerVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		configureHeaderView();
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	/** What an adapter tells about the pinned group header; only getHeaderState is required. */
	public interface GroupCallback {
		int getHeaderState(int groupPosition, int childPosition);

		default void configureHeader(View header, int groupPosition, int childPosition, int alpha) {
		}

		default void updateGroupView(View header, int groupPosition, int childPosition, int alpha) {
		}

		default int getGroupState(int groupPosition) {
			return 0;
		}

		default void setGroupState(int groupPosition, int state) {
		}

		default int getGroupClickStatus(int groupPosition) {
			return 0;
		}

		default void setGroupClickStatus(int groupPosition, int status) {
		}

		default void onHeaderClick(int groupPosition, int position) {
		}

		default int getHeaderPosition(int groupPosition) {
			return groupPosition;
		}
	}
}
