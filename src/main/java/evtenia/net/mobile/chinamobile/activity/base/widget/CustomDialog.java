/*
 * Non-cancelable dialog built from a layout resource with the app's dialog style. One constructor
 * sizes the window to 95% of screen width and 60% of screen height. The other lifts the window and
 * gives it a rounded background. View lookups and click wiring go through the dialog's window.
 */
package evtenia.net.mobile.chinamobile.activity.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import evtenia.net.mobile.chinamobile.R;

/**
 * 自定义弹出框
 * 
 * 
 */
public class CustomDialog extends Dialog {

	private Window window;
	private Context context;

	public CustomDialog(Context context, int layout, Boolean customStyle) {
		super(context, R.style.dialog);
		this.setContentView(layout);
		this.context = context;
		this.window = this.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// On a 1080x1920 screen this gives 0.60 * 1920 = 1152 px high and 0.95 * 1080 = 1026 px
		// wide.
		windowParams.height = (int) (0.60 * dm.heightPixels);
		windowParams.width = (int) (0.95 * dm.widthPixels);
		window.setAttributes(windowParams);
		// The back key and outside touches do not close it, so callers must call dismiss.
		this.setCancelable(false);
	}

	public CustomDialog(Context context, int layout) {
		super(context, R.style.dialog);
		this.setContentView(layout);
		// This constructor leaves the context field unset; later methods use only the window.
		this.window = this.getWindow();
		WindowManager.LayoutParams windowParams = window.getAttributes();
		windowParams.y = -105;
		window.setAttributes(windowParams);
		// 设置圆角边框
		window.setBackgroundDrawableResource(R.drawable.corner_round);
		this.setCancelable(false);
	}

	public void setViewClickListener(int resId, View.OnClickListener onClickListener) {
		// A null listener closes the dialog instead of attaching anything.
		if (onClickListener == null) {
			this.dismiss();
		} else {
			// resId must exist in the content layout, because the lookup goes through this window.
			View view = window.findViewById(resId);
			// 设置view的点击事件
			view.setOnClickListener(onClickListener);
		}
	}

	@Override
	public View findViewById(int id) {
		return window.findViewById(id);
	}

}
