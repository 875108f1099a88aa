/*
 * Gives a radio option a pressed look while touched and restores it on release or cancel.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.exam.Option;

class RadioTouchListener implements View.OnTouchListener {
    final ExamDetailActivity activity;

    RadioTouchListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final RadioButton rb = (RadioButton) v;
        // The checked state is read from the Option stored in the tag, not from the button itself.
        Option option = (Option) rb.getTag();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the active icon stays only when the option is checked; otherwise the
                // normal icon comes back.
                if (!option.isChecked()) {
                    rb.setButtonDrawable(R.drawable.exam_radio_normal);
                }
                rb.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_DOWN:
                rb.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
                rb.setButtonDrawable(R.drawable.exam_radio_active);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs.
        return false;
    }
}
