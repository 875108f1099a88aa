/*
 * A frame animation on an ImageView: run() loops with sleeps, so it belongs on its own thread;
 * every 400 ms it advances currentFrame and calls postInvalidate, and onDraw then sets the current
 * frame's resource from imageIds. The loop ends once the view detaches, through the volatile
 * stopped flag.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView implements Runnable {

	private int[] imageIds;
	private volatile boolean stopped = false;
	private int currentFrame = 0;
	/**
	 * Stays 1 until a non-empty array is set, so the modulo below never divides by zero.
	 */
	private int frameCount = 1;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageIds(int[] imageIds) {
		this.imageIds = imageIds;
		if (this.imageIds != null && this.imageIds.length > 0) {
			frameCount = imageIds.length;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (imageIds != null && imageIds.length > 0) {
			this.setImageResource(imageIds[currentFrame]);
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			// With 3 ids the frames run 1, 2, 0, 1 and so on.
			currentFrame = (++currentFrame) % frameCount;
			postInvalidate();
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
