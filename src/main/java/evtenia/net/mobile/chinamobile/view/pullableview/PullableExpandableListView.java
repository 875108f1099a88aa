package evtenia.net.mobile.chinamobile.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * The expandable list that sits inside a PullToRefreshLayout. The layout pulls it down while it
 * is scrolled to its top and up while it is scrolled to its end.
 */
public class PullableExpandableListView extends ExpandableListView {

	public PullableExpandableListView(Context context) {
		super(context);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
