/*
 * Pull-down header of XListView. It holds a container inflated at height 0, which XListView
 * resizes as the user drags, and an arrow, hint and progress bar for the normal, ready and
 * refreshing states. setState compares the new state with the stored one to choose the arrow
 * animation and to swap the arrow for the progress bar. setVisiableHeight and getVisiableHeight
 * set and read the container's height.
 */
package evtenia.net.mobile.chinamobile.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

/**
 * 刷新的头部效果区域
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    private LinearLayout container;
    private ImageView arrowImage;
    private TextView hintText;
    /**
     * The last state applied; setState compares against it to pick the arrow animation and ignores
     * repeated calls with the same state.
     */
    private int state = STATE_NORMAL;

    private Animation rotateUp;
    private Animation rotateDown;
    private ProgressBar progressBar;

    private final int rotateDuration = 180;

    public XListViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // the header starts with a height of 0.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        addView(container, lp);
        // Children are aligned to the header's bottom edge.
        setGravity(Gravity.BOTTOM);

        arrowImage = (ImageView) findViewById(R.id.xlistview_header_arrow);
        hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        progressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotates the arrow about its center from 0 to -180 degrees; fillAfter keeps the end pose
        // after the 180 ms run, and rotateDown turns it back.
        rotateUp = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setDuration(rotateDuration);
        rotateUp.setFillAfter(true);
        rotateDown = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setDuration(rotateDuration);
        rotateDown.setFillAfter(true);
    }

    public void setState(int state) {

        if (state == this.state)
            return;

        // The progress bar replaces the arrow only while refreshing; leaving that state shows the
        // arrow again.
        if (state == STATE_REFRESHING) { // 显示进度
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else { // 显示箭头图片
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        switch (state) {
            case STATE_NORMAL:
                // Coming back from READY turns the arrow down with an animation; coming back from
                // REFRESHING just drops its held rotation.
                if (this.state == STATE_READY) {
                    arrowImage.startAnimation(rotateDown);
                }
                if (this.state == STATE_REFRESHING) {
                    arrowImage.clearAnimation();
                }
                hintText.setText(R.string.xlistview_header_hint_normal);
                break;
            case STATE_READY:
                if (this.state != STATE_READY) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUp);
                    hintText.setText(R.string.xlistview_header_hint_ready);
                }
                break;
            case STATE_REFRESHING:
                hintText.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
        }

        this.state = state;
    }

    public void setVisiableHeight(int height) {
        // Negative heights are clamped to 0, so dragging up past closed leaves the header at zero
        // height.
        if (height < 0)
            height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the laid-out height, so a value set by setVisiableHeight shows here only after
        // the next layout pass.
        return container.getHeight();
    }

}
