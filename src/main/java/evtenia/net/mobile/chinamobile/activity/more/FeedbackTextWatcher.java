/*
 * Caps the Feedback content field at 300 characters. After each edit that leaves the text longer
 * than that, it shows a reused short toast and deletes the character just before the cursor.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class FeedbackTextWatcher implements TextWatcher {
    final Feedback feedback;
    /**
     * Created on the first overflow and reused after that, so repeated overflows re-show one toast
     * instead of queuing a new one each time.
     */
    Toast toast;

    FeedbackTextWatcher(Feedback feedback)
    {
        this.feedback = feedback;
        toast = null;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        int selectionStart = feedback.contentEdit.getSelectionStart();
        int selectionEnd = feedback.contentEdit.getSelectionEnd();
        boolean tooLong = false;
        // The limit is inclusive: 300 characters pass and 301 trigger a trim.
        if(editable.length() > 300)
            tooLong = true;
        if(tooLong)
        {
            if(toast == null)
                toast = Toast.makeText(feedback, "\u8F93\u5165\u5185\u5BB9\u8FC7\u957F\uFF0C\u8BF7\u63A7\u5236\u5728300\u5B57\u5185!", Toast.LENGTH_SHORT);
            toast.show();
            // Removes the range from one before the selection start to the selection end. For
            // example, typing a 301st character leaves the cursor at 301, so range 300..301 is
            // deleted, which is the character just typed.
            editable.delete(selectionStart - 1, selectionEnd);
            feedback.contentEdit.setTextKeepState(editable);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }
}
