/*
 * A TextView that draws its text in red and scrolls it right to left in a loop, started and
 * stopped by tapping the view. measure must run after the text is set and before the first draw,
 * since onDraw uses the paint and positions it computes. Each onDraw moves the text by STEP and
 * calls invalidate to get the next frame. After each full pass it hides the view given to
 * setGoneView, and SavedState keeps the offset and the scrolling flag across a save and restore.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;

public class AutoScrollTextView extends TextView implements View.OnClickListener {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();

	/**
	 * 循环滚动的移动速度
	 */
	private static final float STEP = 4.0f;

	/**
	 * 文本长度
	 */
	private float textWidth = 0.0f;

	/**
	 * 执行动画的宽度
	 */
	private float viewWidth = 0.0f;

	/**
	 * 绘制文本每次循环开始的位置
	 */
	private float scrollStart = 0.0f;

	/**
	 * 绘制文本每次循环结束的位置
	 */
	private float scrollEnd = 0.0f;

	/**
	 * 开始滚动后每次刷新绘制text的位移
	 */
	private float scrollOffset = 0.0f;

	/**
	 * The y coordinate for drawText, set in measure to the text size plus the top padding.
	 */
	private float baseline = 0.0f;

	/**
	 * 是否正在滚动
	 */
	public boolean scrolling = false;

	/**
	 * 文本画笔对象
	 */
	private Paint paint = null;

	/**
	 * 文本对象
	 */
	private String text = "";

	/**
	 * 已完成的滚动圈数
	 */
	private int loopCount;

	public AutoScrollTextView(Context context) {
		super(context);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnClickListener(this);
	}

	/**
	 * 初始化内容，在获取了Text后调用(只在 setText(text)之后调用有效).
	 */
	public void measure(WindowManager windowManager) {
		paint = this.getPaint();
		text = this.getText().toString();
		textWidth = paint.measureText(text);

		// getWidth returns 0 before layout, so the display width is used when a WindowManager is
		// given.
		viewWidth = this.getWidth();
		if (viewWidth == 0 && windowManager != null) {
			viewWidth = windowManager.getDefaultDisplay().getWidth();
		}

		// The text is drawn at x = scrollStart - scrollOffset, starting at viewWidth. Example:
		// viewWidth 1080 and textWidth 200 give start 1280 and end 1480. The offset rises by 4 per
		// frame and passes 1480 at 1484 after 321 frames, with x at -204, off the left edge.
		scrollOffset = textWidth;
		scrollStart = viewWidth + textWidth;
		scrollEnd = viewWidth + textWidth * 2.0f;
		baseline = this.getTextSize() + this.getPaddingTop();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		// Measured widths are not saved, so measure has to run again after a restore.
		ss.scrollOffset = scrollOffset;

		ss.scrolling = scrolling;
		return ss;

	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());

			scrollOffset = ss.scrollOffset;

			scrolling = ss.scrolling;
		}

	}

	public void startScroll() {
		scrolling = true;
		invalidate();
	}

	public void stopScroll() {
		scrolling = false;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		paint.setColor(this.getResources().getColor(R.color.red));
		// 绘制text的起点x坐标
		canvas.drawText(text, scrollStart - scrollOffset, baseline, paint);
		if (scrolling) {
			scrollOffset += STEP;
			if (scrollOffset > scrollEnd) {
				scrollOffset = textWidth;
				loopCount++;
			}

			// loopCount goes back to 0 after each pass, so goneView is hidden after every pass and
			// must be set before the first one ends.
			if (loopCount == 1) {
				goneView.setVisibility(View.GONE);
				loopCount = 0;
			}
			invalidate();
		}
	}

	public static class SavedState extends BaseSavedState {

		public boolean scrolling = false;
		public float scrollOffset = 0.0f;

		SavedState(Parcel in) {
			super(in);

			// Reads in the order writeToParcel writes: the boolean array first, then the float.
			boolean[] barray = in.createBooleanArray();
			if (barray != null && barray.length > 0) {
				scrolling = barray[0];
			}
			scrollOffset = in.readFloat();
		}

		SavedState(Parcelable superState) {
			super(superState);

		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);

			// 辅助滚动
			boolean[] barray = { scrolling };
			dest.writeBooleanArray(barray);
			dest.writeFloat(scrollOffset);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		if (scrolling) {
			this.stopScroll();
		} else {
			this.startScroll();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 标志位View的显示与隐藏
	 */
	private View goneView;

	/**
	 * @param goneView 滚动一圈后隐藏的View
	 */
	public void setGoneView(View goneView) {
		this.goneView = goneView;
	}
}
