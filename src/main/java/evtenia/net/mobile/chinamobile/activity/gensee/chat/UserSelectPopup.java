/*
 * Builds a fixed-size, focusable popup that lists users under an all-users entry, with the click
 * handling passed in, and shows it just above a given view.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gensee.routine.UserInfo;

import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter.UserOptionAdapter;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class UserSelectPopup extends PopupWindow
{

    private View contentView;
    private TextView allButton;
    private ListView userListView;
    private UserOptionAdapter userAdapter;

    /**
     * allListener handles the "all" entry. userListener handles list rows, whose positions follow the order of
     * allUsers.
     */
    public UserSelectPopup(Activity context, View.OnClickListener allListener, AdapterView.OnItemClickListener userListener, List<UserInfo> allUsers)
    {
        super(context);
        this.contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.gensee_chat_option_layout, null);
        allButton = (TextView)contentView.findViewById(R.id.gensee_chat_option_all);
        userListView = (ListView)contentView.findViewById(R.id.gensee_chat_option_listview);
        // The adapter gets the list as passed, so row positions follow its order.
        userAdapter = new UserOptionAdapter(context, allUsers);
        userListView.setAdapter(userAdapter);
        allButton.setOnClickListener(allListener);
        userListView.setOnItemClickListener(userListener);
        setContentView(contentView);
        // Width and height are fixed at 120 and 200 dp, converted through DensityUtils;
        // showAboveView relies on this height.
        setWidth(DensityUtils.dp2px(context, 120.0f));
        setHeight(DensityUtils.dp2px(context, 200.0f));
        setFocusable(true);
        setAnimationStyle(R.style.gensee_more_anim_style);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Places the popup's top at the parent's screen top minus the popup height, so the popup's
     * bottom meets the parent. For example, a parent top of 1500 px and a height of 600 px give y
     * 900, and x stays 0.
     */
    public void showAboveView(View parent)
    {
        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        showAtLocation(parent, Gravity.NO_GRAVITY, 0, location[1] - getHeight());
    }
}
