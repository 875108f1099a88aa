/*
 * Builds a feedback message from the Feedback screen's fields and starts sending it once the user
 * confirms. On confirm it closes the contact dialog held by Feedback, shows a wait dialog and
 * passes the message to sendFeedback. onCancel adds no action of its own.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Context;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

class FeedbackConfirmDialog extends ConfirmDialog {
    final Feedback feedback;

    FeedbackConfirmDialog(Feedback feedback, Context context, String text, String yesButtonText, String noButtonText, boolean hideButtons, boolean cancelOnNo)
    {
        super(context, text, yesButtonText, noButtonText, hideButtons, cancelOnNo);
        this.feedback = feedback;
    }

    @Override
    public void onCancel()
    {
    }

    @Override
    public void onConfirm()
    {
        feedback.contactConfirmDialog.dismissDialog();
        feedback.showWaitDialog(R.string.submit_data);
        // The message is the content text, a newline with a fixed label, then the phone text. If
        // the phone field is empty, the label still ends the message.
        feedback.sendFeedback((new StringBuilder()).append(feedback.contentEdit.getText().toString()).append("\n\u8054\u7cfb\u4eba\uff1a").append(feedback.phoneEdit.getText().toString()).toString());
    }
}
