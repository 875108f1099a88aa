/*
 * A LinearLayout whose children can be dragged within its bounds by a ViewDragHelper. A tap on
 * targetView shows hiddenView with a highlight background, which hides again after three seconds.
 * setViews must run before any touch, since the touch code reads targetView. Hiding goes from the
 * Timer thread through HideTask, which sends message 0 to HideHandler so the views change on the
 * handler's thread.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Timer;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

@SuppressLint("ClickableViewAccessibility")
public class CustomView extends LinearLayout {
	private ViewDragHelper dragHelper;
	Handler handler = new HideHandler(this);
	private Timer hideTimer;
	private boolean pressed;
	private float touchX;
	private float touchY;
	View targetView;
	View hiddenView;

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDragHelper();
	}

	public void initDragHelper() {
		// callback是CustomView的內部类
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			int[] location = new int[2];
			targetView.getLocationOnScreen(location);
			// A press counts as a tap when targetView's screen position at ACTION_UP equals the
			// one stored at ACTION_DOWN, meaning the view wasn't dragged.
			if (touchX == location[0] && touchY == location[1]) {
				if (hiddenView.getVisibility() == View.INVISIBLE) {
					hiddenView.setVisibility(View.VISIBLE);
					targetView.setBackgroundColor(MlsApplication.getAppContext().getResources().getColor(R.color.gensee_video_ly));
					scheduleHide();
				} else {
					// A tap while hiddenView is visible hides it at once with the message the
					// timer would send.
					handler.sendEmptyMessage(0);
				}
			}
			pressed = false;
			break;
		case MotionEvent.ACTION_DOWN:
			if (isTouchInside(event)) {
				pressed = true;
			} else {
				pressed = false;
			}
			break;
		default:
			break;
		}
		dragHelper.processTouchEvent(event);
		// The value returned for ACTION_DOWN decides whether this view keeps getting the gesture,
		// so a press outside targetView gives false.
		return pressed;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_CANCEL:
			// Clears any capture left from an earlier gesture.
			dragHelper.cancel();
		}
		// 将整个事件交给Helper处理
		// 需要调用该Helper的shouldInterceptTouchEvent()方法来判断是否拦截事件

		return dragHelper.shouldInterceptTouchEvent(event);
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			// 所有子View均可捕获
			return true;
		}

		// 回调该方法时
		// 参数分别是当前拖拽View
		// 移动到的位置
		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			// Keeps left between paddingLeft and width minus child width. With padding 10, width
			// 500 and child 100, a left of 450 becomes 400 and -5 becomes 10.
			if (getPaddingLeft() > left) {
				// 如果移动到的位置小于左边距
				// 则将其赋值为左边距的位置
				left = getPaddingLeft();
			} else if ((getWidth() - child.getWidth()) < left) {
				// 如果移动到的位置大于右边距
				// 则将其赋值为右边距的位置
				left = getWidth() - child.getWidth();
			}
			// 返回移动到的位置
			return left;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			// 设置在竖直方向上
			// 所以与水平方向上情景是一样的
			if (getPaddingTop() > top) {
				top = getPaddingTop();
			} else if ((getHeight() - child.getHeight()) < top) {
				top = getHeight() - child.getHeight();
			}
			return top;
		}

		@Override
		public void onViewDragStateChanged(int state) {
			switch (state) {
			case 0:
				// 如果当前拖拽状态为静止
				// 即没有被拖拽或拖拽结束
				Log.i("state", "拖动结束");
				break;
			case 1:
				// 如果当前拖拽状态为被拖拽中
				Log.i("state", "正在被拖动");
				break;
			case 2:
				Log.i("state", "View  重置完毕了。");
				break;
			}
			super.onViewDragStateChanged(state);
		}
	}

	public void setViews(View targetView, View hiddenView) {
		this.targetView = targetView;
		this.hiddenView = hiddenView;
	}

	/**
	 * 是否单击到view上
	 *
	 * @param event
	 *            事件
	 * @return 是否在view范围内
	 */
	private boolean isTouchInside(MotionEvent event) {
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		int pointX = (int) event.getRawX();
		int pointY = (int) event.getRawY();

		int viewX = targetView.getWidth();
		int viewY = targetView.getHeight();

		// Stores targetView's position even when the touch falls outside, for the check at
		// ACTION_UP.
		touchX = x;
		touchY = y;

		LogUtils.logDebug("x:" + x + "y:" + y + "handX:" + pointX + "handY:" + pointY + "viewX:" + viewX + "viewY:"
				+ viewY);

		// Bounds are exclusive: a view at (100,200) sized 300 by 150 accepts x from 101 to 399 and
		// y from 201 to 349.
		if (pointX > x && pointX < (x + viewX) && pointY > y && pointY < y + viewY) {
			return true;
		}

		return false;
	}

	private void scheduleHide() {
		HideTask task = new HideTask(this);
		// Cancelling the old timer drops any pending hide, so each show gets the full 3000 ms. The
		// true argument makes the timer thread a daemon.
		if (hideTimer != null) {
			hideTimer.cancel();
			hideTimer = null;
			hideTimer = new Timer(true);
			hideTimer.schedule(task, 3000);
		} else {
			hideTimer = new Timer(true);
			hideTimer.schedule(task, 3000);
		}
	}
}
