/*
 * Dismiss listener that sets the activity's dropdownPopup field to null, so the field is empty
 * once the popup has closed.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.widget.PopupWindow;

class ExercisesPopupDismissListener implements PopupWindow.OnDismissListener
{
    final ExercisesScreenActivity activity;
    
    ExercisesPopupDismissListener(ExercisesScreenActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss()
    {
        activity.dropdownPopup = null;
    }
}
