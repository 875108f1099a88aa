/*
 * A Dialog that loads a given layout with the dialog style, a corner_round window background and a
 * window y offset of -35. Back-key and outside-touch cancelling are turned off. findViewById
 * searches the window, and setViewClickListener attaches a listener to a view by id, dismissing
 * the dialog when the listener is null.
 */
package evtenia.net.mobile.chinamobile.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import evtenia.net.mobile.chinamobile.R;

public class CustomDialog extends Dialog {

	private Window window;

	public CustomDialog(Context context, int layoutResId) {
		super(context, R.style.dialog);
		this.setContentView(layoutResId);
		window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.y = -35;
		window.setAttributes(params);
		window.setBackgroundDrawableResource(R.drawable.corner_round);
		this.setCancelable(false);
	}

	/**
	 * 通过界面Id，来设置相应的点击事件；监听为空时关闭对话框
	 */
	public void setViewClickListener(int id, View.OnClickListener onClickListener) {
		if(onClickListener==null){
			dismiss();
		}else{
			// The id must exist in the loaded layout, since a null lookup would throw here.
			window.findViewById(id).setOnClickListener(onClickListener);
		}
	}
	
	
	@Override
	public View findViewById(int id) {
		return window.findViewById(id);
	}


	public void setOnViewClickListener(int id, View.OnClickListener onClickListener) {
		setViewClickListener(id, onClickListener);
	}
}
