/*
 * Full-screen roll-call popup. It inflates the roll-call layout, sends the close and OK controls
 * to a listener supplied by the caller, and starts a RollCallCountdown posted on timeText for the
 * given number of seconds. When the countdown runs out, it calls showEnded, which switches the
 * title and time texts to an ended state and hides the OK button. The RtSdk argument is accepted
 * but not stored.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.room.RtSdk;

import evtenia.net.mobile.chinamobile.R;

/**
 * 点名popup
 */
public class RollCallPopup extends PopupWindow {
    private View contentView;
    private Activity activity;
    private ImageView deleteButton; //关闭按钮
    private LinearLayout okLayout; //确定按钮
    /**
     * Left package-private so RollCallCountdown can write the remaining time into it and post its
     * ticks on it.
     */
    TextView timeText; //倒计时
    private TextView titleText; //弹框标题
    /**
     * Holds the running countdown so it can be removed from timeText's message queue.
     */
    private Runnable countdownTask = null;


    public RollCallPopup(Activity context, RtSdk rtSdk, int countdown, View.OnClickListener listener) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.gensee_roll_call_option_ly,
                null);
        deleteButton = (ImageView) contentView.findViewById(R.id.gensee_network_delete);
        okLayout = (LinearLayout) contentView.findViewById(R.id.gensee_network_ok_ly);
        titleText = (TextView) contentView.findViewById(R.id.gensee_roll_call_title);
        timeText = (TextView) contentView.findViewById(R.id.gensee_roll_call_time);
        

        // Both controls share the caller's listener, which tells them apart by view id.
        deleteButton.setOnClickListener(listener);
        okLayout.setOnClickListener(listener);

        if(countdownTask != null){
            timeText.removeCallbacks(countdownTask);
        }
        countdownTask = new RollCallCountdown(this, countdown);
        // post queues the first tick, so the starting time is drawn on a later pass of the UI
        // loop, not inside this constructor.
        timeText.post(countdownTask);

        setContentView(contentView);

        // Match-parent size makes the popup cover the screen, and focusable lets it take touches
        // and the back key.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.course_sort_popwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

    }


    /**
     * 点名结束
     */
    protected void showEnded(){
        // Called by the countdown after its last tick, and no further tick is posted after this.
        timeText.setText("点名已经结束了");
        titleText.setText("点名结束");
        timeText.setTextColor(activity.getResources().getColor(R.color.black));
        timeText.setTextSize(12);
        // Hiding OK leaves the close button as the only control on the popup.
        okLayout.setVisibility(View.GONE);
        setFocusable(true);
    }

}
