/*
 * Reads each touch in dispatchTouchEvent before any child sees it. Vertical finger movement,
 * damped by ratio, becomes offset when the content is at its top or pullDistance when it is at its
 * end, and onLayout moves the header, content and footer by their sum. Crossing the height of the
 * header or footer switches the hint state. Lifting the finger starts a refresh or load if one is
 * armed and, in every case, schedules ReboundTimer, whose ticks go to PullRefreshScrollHandler.
 * onFinishInflate must have run, since it creates the hint views and picks the content view.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more, around one scrollable child. Pulled past the
 * threshold and released, it calls onRefresh / onLoadMore and holds there until finishRefresh.
 * States: 0 init, 1 release to refresh, 2 refreshing, 3 release to load, 4 loading, 5 done.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public static final int INIT = 0;
	public static final int RELEASE_TO_REFRESH = 1;
	public static final int REFRESHING = 2;
	public static final int RELEASE_TO_LOAD = 3;
	public static final int LOADING = 4;
	public static final int DONE = 5;
	public static final int SUCCEED = 0;

	int state = INIT;
	/** pull-down distance (>= 0) and pull-up distance (<= 0) */
	float offset;
	float pullDistance;
	/**
	 * Set in onLayout to the header's measured height; pulling down this far arms a refresh.
	 */
	float refreshThreshold;
	/**
	 * The footer's measured height, the pull-up distance that arms a load.
	 */
	float loadThreshold;
	/** distance the rebound moves per tick */
	float step = 8;
	/** true while a finger holds a refresh or load: the rebound then does not stop at the threshold */
	boolean disabled;
	View contentView;
	final ReboundTimer callback = new ReboundTimer(new PullRefreshScrollHandler(this));

	private PullRefreshCallback listener;
	private TextView headView;
	private TextView footView;
	private float lastY;
	/**
	 * Divides finger movement; it is recomputed on every move so the pull gets stiffer as it
	 * grows.
	 */
	private float ratio = 2;
	/**
	 * Set when a second finger goes down or up, so the next move is not applied and only resets
	 * lastY, avoiding a jump in Y.
	 */
	private boolean pointerDown;
	private boolean canDown = true;
	private boolean canUp = true;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface PullRefreshCallback {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);

		void onStateChanged(int state);
	}

	/** Moves the rebound one tick at a time until onUpdate() stops it. */
	class ReboundTimer implements Runnable {
		private final Handler handler;
		private boolean running;

		ReboundTimer(Handler handler) {
			this.handler = handler;
		}

		/**
		 * Removing first keeps a single pending tick even when schedule is called repeatedly.
		 */
		void schedule() {
			running = true;
			handler.removeCallbacks(this);
			handler.post(this);
		}

		@Override
		public void run() {
			// Each tick sends message 0 to the handler and re-posts itself 5 ms later, for as long
			// as running is set.
			if (running) {
				handler.sendEmptyMessage(0);
				handler.postDelayed(this, 5);
			}
		}

		/** Stops the rebound. */
		void onUpdate() {
			running = false;
			handler.removeCallbacks(this);
		}
	}

	public void setOnRefreshListener(PullRefreshCallback listener) {
		this.listener = listener;
	}

	/** Whether pulling down (refresh) is allowed. */
	public void setIsDown(boolean isDown) {
		canDown = isDown;
	}

	/** Whether pulling up (load more) is allowed. */
	public void setIsUp(boolean isUp) {
		canUp = isUp;
	}

	/** Shows or hides the pull hints. */
	public void setVisiblePull(boolean visible) {
		headView.setVisibility(visible ? VISIBLE : INVISIBLE);
		footView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}

	public void setState(int to) {
		// The listener hears the new state before the hint text changes; DONE and unknown values
		// leave both texts as they are.
		state = to;
		if (listener != null) {
			listener.onStateChanged(to);
		}
		switch (state) {
		case INIT:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** Ends a refresh or load: result 0 succeeded; the hint stays a second, then the view rebounds. */
	public void finishRefresh(int result) {
		String text = result == SUCCEED ? "成功" : "失败";
		// Still pulled open: show the result in both hints and let PullRefreshFinishHandler act
		// after 1000 ms. Otherwise nothing is visible, so mark DONE and rebound at once.
		if (offset > 0 || pullDistance < 0) {
			headView.setText("刷新" + text);
			footView.setText("加载" + text);
			new PullRefreshFinishHandler(this).sendEmptyMessageDelayed(0, 1000);
		} else {
			setState(DONE);
			finishRefresh();
		}
	}

	public void refreshFinish(int result) {
		finishRefresh(result);
	}

	public void finishLoading(int result) {
		finishRefresh(result);
	}

	/** Lets the view rebound. */
	void finishRefresh() {
		callback.schedule();
	}

	private boolean canPullDown() {
		// Pulling down is possible only when the content cannot scroll further up, that is, when
		// it is at its top.
		return canDown && !contentView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		return canUp && !contentView.canScrollVertically(1);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			// A new touch stops any running rebound so the finger takes over at the current
			// offset.
			callback.onUpdate();
			pointerDown = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			pointerDown = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pointerDown) {
				// Example: a 40 px finger move at ratio 2 pulls by 20 px.
				float dy = (ev.getY() - lastY) / ratio;
				// A pull already under way continues in its own direction. A new pull down needs
				// no pull-up in progress, a downward move, the content at its top and no load
				// running; the pull-up branch mirrors this.
				if (offset > 0 || (pullDistance == 0 && dy > 0 && canPullDown() && state != LOADING)) {
					// Clamped to 0..height, so moving back up past the start ends the pull-down
					// instead of turning it into a pull-up.
					offset = Math.max(0, Math.min(getMeasuredHeight(), offset + dy));
					if (state == REFRESHING) {
						disabled = true;
					}
				} else if (pullDistance < 0 || (dy < 0 && canPullUp() && state != REFRESHING)) {
					pullDistance = Math.min(0, Math.max(-getMeasuredHeight(), pullDistance + dy));
					if (state == LOADING) {
						disabled = true;
					}
				}
			}
			pointerDown = false;
			lastY = ev.getY();
			// ratio = 2 + 2·tan(π/2 · pulled / height): 2 at rest, 4 at half the height, and
			// growing without bound toward the full height.
			ratio = (float) (2 + 2 * Math.tan(Math.PI / 2 / getMeasuredHeight() * (offset + Math.abs(pullDistance))));
			if (offset > 0 || pullDistance < 0) {
				requestLayout();
			}
			if (offset > 0) {
				// Dropping back under the threshold disarms the refresh. DONE is also reset to
				// INIT, so a new pull after a finished refresh starts fresh.
				if (offset <= refreshThreshold && (state == RELEASE_TO_REFRESH || state == DONE)) {
					setState(INIT);
				}
				if (offset >= refreshThreshold && state == INIT) {
					setState(RELEASE_TO_REFRESH);
				}
			} else if (pullDistance < 0) {
				if (-pullDistance <= loadThreshold && (state == RELEASE_TO_LOAD || state == DONE)) {
					setState(INIT);
				}
				if (-pullDistance >= loadThreshold && state == INIT) {
					setState(RELEASE_TO_LOAD);
				}
			}
			if (offset + Math.abs(pullDistance) > 8) {
				// a pull is no click on the list
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released beyond the threshold: clear disabled so the rebound can stop at the
			// threshold again.
			if (offset > refreshThreshold || -pullDistance > loadThreshold) {
				disabled = false;
			}
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				setState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			// Always rebound on release, whether or not a refresh or load started.
			finishRefresh();
			break;
		default:
			break;
		}
		// Children still get the event, possibly turned into a cancel above, and returning true
		// keeps the whole gesture coming here even when no child takes the down.
		super.dispatchTouchEvent(ev);
		return true;
	}

	private TextView hint(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.GRAY);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Read before the hints are added: once the header goes in at index 0, child 0 is no
		// longer the content.
		contentView = getChildAt(0);
		headView = hint("下拉刷新");
		footView = hint("上拉加载更多");
		addView(headView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		refreshThreshold = headView.getMeasuredHeight();
		loadThreshold = footView.getMeasuredHeight();
		// Example: offset 60 puts the content's top at 60 with the header ending just above it at
		// 60; a pullDistance of -50 moves the content up 50 and exposes the footer below it.
		int top = (int) (offset + pullDistance);
		int width = getMeasuredWidth();
		// The content gets the layout's full height, so when nothing is pulled the footer starts
		// just below the visible area.
		int contentHeight = getMeasuredHeight();
		headView.layout(0, top - headView.getMeasuredHeight(), width, top);
		contentView.layout(0, top, width, top + contentHeight);
		footView.layout(0, top + contentHeight, width, top + contentHeight + footView.getMeasuredHeight());
	}

	public void setRefreshState(int result) {
		finishRefresh(result);
	}
}
