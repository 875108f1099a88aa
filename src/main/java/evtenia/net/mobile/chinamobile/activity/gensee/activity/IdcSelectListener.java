/*
 * Radio-group listener that records which IDC line the user picked. On each check change it finds
 * the checked radio button and copies its String tag into the static
 * NetworkOptionPopup.currentIdcName, which other code can read later.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gensee.routine.IDCInfo;

class IdcSelectListener implements RadioGroup.OnCheckedChangeListener {
    final NetworkOptionPopup owner;
    final IDCInfo[] idcInfos;

    IdcSelectListener(NetworkOptionPopup widget, IDCInfo[] infoArray) {
        this.owner = widget;
        this.idcInfos = infoArray;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Locates the checked radio button by its id and takes its position among the children.
        int index = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
        // Going from the id to the child index and back gives the checked button when it is a
        // direct child of the group.
        RadioButton idcButton = (RadioButton) radioGroup.getChildAt(index);
        // The button's tag must be a String, or this cast throws ClassCastException.
        NetworkOptionPopup.currentIdcName = (String) idcButton.getTag();
    }
}
