/*
 * Dialog with the given theme that shows the clock_loading_layout view. The view is inflated in
 * the constructor, so setMessage can change its text before or after creation, and onCreate
 * installs it as the content.
 */
package evtenia.net.mobile.chinamobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;

public class LoadingDialog extends Dialog {
	private View view;
	private Context context;
	private TextView textView;
	public  LoadingDialog(Context context, int theme){
		super(context, theme);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.clock_loading_layout, null);
		textView = (TextView) view.findViewById(R.id.txt_loading);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(view);
	}
	
	public void setMessage(String message){
		textView.setText(message);
	}
}
