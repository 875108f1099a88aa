/*
 * BaseDialog that adds the dialog_wait_layout view to its content area and keeps the title hidden;
 * setMessage sets the text of that layout's message view.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

public class WaitDialog extends BaseDialog {
    private TextView messageView;

    public WaitDialog(Context context) {
        super(context);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_wait_layout, null);
        messageView = (TextView) view.findViewById(R.id.message);
        layout.addContent(view);
        layout.titleView.setVisibility(View.GONE);
    }
    
	public void setMessage(String message) {
		messageView.setText(message);
	}
}
