package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import evtenia.net.mobile.chinamobile.R;

class CheckBoxTouchListener implements View.OnTouchListener {
    final ExamDetailActivity activity;

    CheckBoxTouchListener(ExamDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final CheckBox checkBox = (CheckBox) v;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The active box set on press stays only on a checked box; a click that checks the
                // box runs after this and shows the active box again.
                if (!checkBox.isChecked()) {
                    checkBox.setButtonDrawable(R.drawable.exam_checkbox_normal);
                }
                checkBox.setBackgroundColor(activity.getResources().getColor(R.color.white));
                break;
            // A press highlights the row in green and shows the active box.
            case MotionEvent.ACTION_DOWN:
                checkBox.setBackgroundColor(activity.getResources().getColor(R.color.main_color_green));
                checkBox.setButtonDrawable(R.drawable.exam_checkbox_active);
                break;
            default:
                break;
        }
        // Returning false lets the checkbox process the touch itself, so it still toggles on
        // click.
        return false;
    }
}
