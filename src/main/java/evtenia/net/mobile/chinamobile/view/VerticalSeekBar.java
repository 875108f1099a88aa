/*
 * SeekBar drawn and operated vertically. The measure and size callbacks swap width and height.
 * onDraw rotates the canvas so the inherited horizontal drawing runs bottom to top. onTouchEvent
 * replaces the inherited touch handling by mapping the touch's y to progress. Tracking start and
 * stop go to the bar's own OnSeekChangeListener, through an overload of setOnSeekBarChangeListener
 * that takes that interface.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 自定义垂直的SeekBar,通过坐标变换和触屏事件的捕获,来实现垂直SeekBar,
 */
public class VerticalSeekBar extends SeekBar {

    public interface OnSeekChangeListener  {
        public void onStartTracking(VerticalSeekBar seekBar);
        public void onStopTracking(VerticalSeekBar seekBar);
    }

    private OnSeekChangeListener seekListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);

    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public void setOnSeekBarChangeListener(OnSeekChangeListener listener) {
        seekListener = listener;
    }
    void notifyStartTracking()
    {
        if(null != seekListener)
        {
            seekListener.onStartTracking(this);
        }
    }
    void notifyStopTracking()
    {
        if(null != seekListener)
        {
            seekListener.onStopTracking(this);
        }
    }
    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by -height puts the start at the bottom.
        // Example: on a view 300px tall, horizontal x=0 lands at y=300 and x=300 lands at y=0.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result, so the bar's length is measured
        // against the height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
    // 调用setThumb()后,必须调用onSizeChanged()方法,才能是滑块在上下拖动时,正常绘制
    private Drawable thumb;
    @Override
    public void setThumb(Drawable thumb) {
         this.thumb = thumb; 
         super.setThumb(thumb);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
        // Passes the height as the width, so the inherited track and thumb layout use the vertical
        // length.
        super.onSizeChanged(h, w, oldw, oldh);
    }  
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                notifyStartTracking();
                updateProgress(event);
                // Repeated after every handled event, so the thumb is positioned again for the new
                // progress.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(event);
                // Stops parents such as scroll views from taking over the gesture once the finger
                // moves.
                requestParentNoIntercept();
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_UP:
                updateProgress(event);
                notifyStopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifyStopTracking();
                setPressed(false);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
            break;
        default:
            break;
        }
        // While the bar is enabled every event is consumed, including actions not handled above.
        return true;
    }
    private void updateProgress(MotionEvent event){
        final int height = getHeight();
        final int available = height - getPaddingBottom() - getPaddingTop();
        int y        = (int)event.getY();
        float scale;
        float progress = 0;
        // Touches below the bottom padding give 0 and touches above the top padding give max.
        // Example: with height 300, padding 10 on each side and y=150, scale is
        // (300-10-150)/280=0.5, so max 100 gives 50.
        if (y > height - getPaddingBottom()) {
            scale = 0.0f;
        } else if (y < getPaddingTop()) {
            scale = 1.0f;
        } else {
            scale = (float)(height - getPaddingBottom() - y) / (float)available;
        }
        final int max = getMax();
        progress += scale * max;
        // The cast truncates, so progress reaches max only at or above the top padding.
        setProgress((int) progress);
    }

    private void requestParentNoIntercept(){
        if(getParent() != null){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
