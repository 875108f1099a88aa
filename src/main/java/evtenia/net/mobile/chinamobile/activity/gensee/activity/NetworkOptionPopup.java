/*
 * A PopupWindow that lists the IDCInfo entries from rtSdk as radio buttons and checks the one
 * whose id matches rtSdk.getCurIDC. The constructor inflates the layout and builds one button per
 * entry, with the name as text and the id as tag. It hands selection changes to an
 * IdcSelectListener together with the raw array, and routes the delete and ok clicks to the
 * listener passed in. The popup is 250dp wide, wraps its height and takes focus.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;

public class NetworkOptionPopup extends PopupWindow {

    private View contentView;
    private ImageView deleteButton;
    private LinearLayout okLayout;
    /**
     * Static, so one value is shared by every instance; this constructor never writes it.
     */
    public static String currentIdcName;


    public NetworkOptionPopup(Activity context, RtSdk rtSdk, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.gensee_network_option_ly, null);

        deleteButton = (ImageView) contentView.findViewById(R.id.gensee_network_delete);
        RadioGroup group = (RadioGroup) contentView.findViewById(R.id.gensee_network_rg);
        okLayout = (LinearLayout) contentView.findViewById(R.id.gensee_network_ok_ly);

        // This id is compared with each entry's id below to decide which button starts checked.
        String idcInfoId = rtSdk.getCurIDC();

        IDCInfo[] idcInfos = rtSdk.getIDCs();
        List<IDCInfo> list = new ArrayList<IDCInfo>();
        // A null or empty array leaves the list empty, so the group gets no buttons, while
        // IdcSelectListener still receives the raw, possibly null, array.
        if (idcInfos != null && idcInfos.length > 0) {
            for (int i = 0; i < idcInfos.length; i++) {
                list.add(idcInfos[i]);
            }
        }

        // Removes any children the inflated layout already had, so only the buttons added below
        // remain.
        group.removeAllViews();
        //动态创建
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RadioButton idcButton = (RadioButton) inflater.inflate(R.layout.gensee_network_item, null);
                idcButton.setText(list.get(i).getName());
                idcButton.setTag(list.get(i).getId());
                group.addView(idcButton);
                // Only an entry whose id equals the current one starts checked; if none match, no
                // button is checked.
                if (idcInfoId.equals(list.get(i).getId())) {
                    idcButton.setChecked(true);
                }
            }
        }
        // The listener is attached after the initial setChecked calls, so that initial check does
        // not reach it.
        group.setOnCheckedChangeListener(new IdcSelectListener(this, idcInfos));
        deleteButton.setOnClickListener(itemsOnClick);
        okLayout.setOnClickListener(itemsOnClick);
        this.setContentView(contentView);
        // DensityUtils.dip2px converts the fixed 250dp width to pixels for the device.
        this.setWidth(DensityUtils.dip2px(context, 250.0F));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input such as the back key; the transparent drawable
        // set below gives it a background without visible colour.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.course_sort_popwindow_anim_style);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
