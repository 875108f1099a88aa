/*
 * Builds the player's options menu as a wrap-content PopupWindow. It inflates the option layout
 * and wires the exchange, network and share rows to one click listener supplied by the caller. It
 * then sets the popup as focusable and gives it the menu animation and a transparent background.
 * Because all three rows share that listener, the caller tells them apart by view id.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import evtenia.net.mobile.chinamobile.R;

/**
 * 播放器选项popup
 */
public class PlayerOptionPopup extends PopupWindow {
    private View contentView;
    private LinearLayout exchangeLayout; //切换
    private LinearLayout shareLayout;  //分享
    private LinearLayout networkLayout; //线路

    public PlayerOptionPopup(Activity context, View.OnClickListener listener) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.gensee_player_option_layout, null);
        exchangeLayout = (LinearLayout) contentView.findViewById(R.id.option_exchange_layout);
        networkLayout = (LinearLayout) contentView.findViewById(R.id.option_network_layout);
        shareLayout = (LinearLayout) contentView.findViewById(R.id.option_share_layout);

        // The same listener goes on every row, so its onClick must switch on view.getId() to act
        // on the right one.
        exchangeLayout.setOnClickListener(listener);
        networkLayout.setOnClickListener(listener);
        shareLayout.setOnClickListener(listener);
        setContentView(contentView);

        // Wrap-content in both directions sizes the popup to the inflated rows rather than to the
        // screen.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.gensee_more_anim_style);
        // The background drawable is transparent, so only the inflated layout is drawn.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(dw);

    }
}
