/*
 * BaseDialog that shows a message in a white 14sp TextView with 20px padding, added to the content
 * area in the constructor; setMessage changes the text by resource id or by string.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文本对话框，一个输出消息的弹出窗口
 * 
 */
public class TextDialog extends BaseDialog {
    private TextView textView;

    public TextDialog(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setPadding(20, 20, 20, 20);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);

        layout.addContent(textView);
    }
    
    public void setMessage(int messageId) {
        setMessage(getContext().getResources().getString(messageId));
    }
    
	public void setMessage(String message) {
		textView.setText(message);
	}
}
