/*
 * Touch listener that gives a single-choice radio option pressed feedback. On press it shows a
 * green background and the active radio drawable. On release or cancel it restores a white
 * background, and the normal drawable only when the tagged Option reports unchecked.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.exam.Option;

class RadioOptionTouchListener implements View.OnTouchListener
{
    final SelfTestDetailActivity activity;
    
    RadioOptionTouchListener(SelfTestDetailActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(android.view.View v, MotionEvent event)
    {
        RadioButton radio = (RadioButton)v;
        // The tag must be the Option this button shows, because release and cancel read its
        // checked state.
        Option option = (Option)radio.getTag();
        int action = event.getAction();
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                radio.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
                radio.setButtonDrawable(R.drawable.exam_radio_active);
                break;
            case MotionEvent.ACTION_UP:
                if (!option.isChecked())
                {
                    radio.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                radio.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!option.isChecked())
                {
                    radio.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                radio.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
        }
        // Returning false lets the radio button go on to handle the touch as a normal click.
        return false;
    }
}
