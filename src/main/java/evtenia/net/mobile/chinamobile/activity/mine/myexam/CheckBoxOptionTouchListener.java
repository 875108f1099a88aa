/*
 * Touch listener that gives a multiple-choice checkbox pressed feedback. On press it shows a green
 * background and the active box. On release or cancel it restores a white background, and the
 * normal box drawable only when the tagged Option reports unchecked.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.exam.Option;

class CheckBoxOptionTouchListener implements View.OnTouchListener
{
    final SelfTestDetailActivity activity;
    
    CheckBoxOptionTouchListener(SelfTestDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(android.view.View v, MotionEvent event)
    {
        CheckBox checkbox = (CheckBox)v;
        // The view's tag must be the Option it shows, because release and cancel read its checked
        // state.
        Option option = (Option)checkbox.getTag();
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                checkbox.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
                checkbox.setButtonDrawable(R.drawable.exam_checkbox_active);
                break;
            case MotionEvent.ACTION_UP:
                if (!option.isChecked())
                {
                    checkbox.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                checkbox.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!option.isChecked())
                {
                    checkbox.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                checkbox.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
        // Returning false leaves the event unconsumed, so the checkbox still handles the touch and
        // toggles as a normal click.
        return false;
    }
}
