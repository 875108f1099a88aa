/*
 * Abstract wrapper that builds a confirm dialog from custom_common_dialog_layout each time show is
 * called; subclasses supply onConfirm and onCancel. The constructors only record the message or
 * message resource, the button labels and two flags. buildDialog then creates the window, fills in
 * the text, wires the single, yes and no buttons to listeners in this package, and applies the
 * flags. The view-changing methods, cancelDialog and dismissDialog all use the window or views
 * that buildDialog creates, so show must have run first.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

public abstract class ConfirmDialog {

	/**
	 * Held by each instance, so cancel or dismiss acts on the window this instance built last.
	 */
	private CustomDialog window;
	private Context context;
	private int titleResId;
	private int yesResId;
	private int noResId;
	private TextView contentView;
	private TextView networkText;
	private LinearLayout singleLayout;
	private LinearLayout doubleLayout;
	private Button singleButton;
	private Button yesButton;
	private Button noButton;
	private String yesText;
	private String noText;
	private String message;
	private View yesNoView;
	/**
	 * When true, buildDialog hides the no button and the yes_no_view.
	 */
	private boolean hideButtons = true;
	/**
	 * Read by NoButtonListener: false makes the no button cancel the window, true calls onCancel
	 * instead.
	 */
	boolean cancelOnNo = false;

	public ConfirmDialog(Context context, String text, int yesResId,
			int noResId, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.message = text;
		this.yesResId = yesResId;
		this.noResId = noResId;
	}

	public ConfirmDialog(Context context, String text, String yesButtonText,
			String noButtonText, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.message = text;
		this.yesText = yesButtonText;
		this.noText = noButtonText;
	}
	
	public ConfirmDialog(Context context, String text, boolean hideButtons,
			boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.message = text;
	}

	public ConfirmDialog(Context context, int titleResId, int yesResId,
			int noResId, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.titleResId = titleResId;
		this.yesResId = yesResId;
		this.noResId = noResId;
	}

	public ConfirmDialog(Context context, int titleResId, String yesButtonText,
			String noButtonText, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.titleResId = titleResId;
		this.yesText = yesButtonText;
		this.noText = noButtonText;
	}
	
	public ConfirmDialog(Context context, int titleResId, boolean hideButtons,
			boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.titleResId = titleResId;

	}
	

	public void show() {
		// Every call builds a new window, replacing the stored window and all view fields.
		buildDialog();
		window.show();
	}

	public void cancelDialog() {
		window.cancel();
	}

	public void dismissDialog() {
		window.dismiss();
	}

	public void alignTextLeft() {
		// START follows the layout direction, so right-to-left text aligns to the right.
		contentView.setGravity(Gravity.START);
	}

	public void showNetworkMessage(int resId) {
		// Swaps the message for the network text; both views belong to the window that was built
		// last.
		networkText.setText(resId);
		contentView.setVisibility(View.GONE);
		networkText.setVisibility(View.VISIBLE);
	}

	public void applyPressedBackgrounds() {
		yesButton
				.setBackgroundResource(R.drawable.clear_cache_button_pressed_cancel);
		noButton.setBackgroundResource(R.drawable.clear_cache_button_pressed_bg);
	}

	public void showSingleButton() {
		doubleLayout.setVisibility(View.GONE);
		singleLayout.setVisibility(View.VISIBLE);
	}

	private void buildDialog() {
		window = new CustomDialog(context,
				R.layout.custom_common_dialog_layout);

		contentView = (TextView) window.findViewById(R.id.logout_content);
		//由message和messageId构造的，优先输出messageId对应的文本
		if(titleResId != 0){
			String dialogMessage = context.getResources().getString(titleResId);
			contentView.setText(dialogMessage);
		}else{
			contentView.setText(message);
		}
		singleButton = (Button) window.findViewById(R.id.single_btn);
		singleButton.setOnClickListener(new SingleButtonListener(this));
		doubleLayout = (LinearLayout) window.findViewById(R.id.double_layout);
		singleLayout = (LinearLayout) window.findViewById(R.id.single_layout);
		// Both button rows are wired, but the double row starts visible; showSingleButton swaps
		// them.
		singleLayout.setVisibility(View.GONE);
		doubleLayout.setVisibility(View.VISIBLE);
		yesButton = (Button) window.findViewById(R.id.yes);
		yesButton.setOnClickListener(new YesButtonListener(this));
		noButton = (Button) window.findViewById(R.id.no);
		networkText = (TextView) window.findViewById(R.id.network_txt);
		noButton.setOnClickListener(new NoButtonListener(this));

		// A nonzero resource id wins, then a non-empty string; with neither, the layout's own
		// label stays.
		if (yesResId != 0) {
			yesButton.setText(yesResId);
		} else if (yesText != null && !yesText.equals("")) {
			yesButton.setText(yesText);
		}

		if (noResId != 0) {
			noButton.setText(noResId);
		} else if (noText != null && !noText.equals("")) {
			noButton.setText(noText);
		}

		yesNoView = (View) window.findViewById(R.id.yes_no_view);

		// Only the no button and the yes_no_view are hidden; the yes button stays visible.
		if (hideButtons) {
			yesNoView.setVisibility(View.GONE);
			noButton.setVisibility(View.GONE);
		}
	}

	public abstract void onConfirm();

	public abstract void onCancel();


	// The same calls under the names other callers use.
	public void showDialog() {
		show();
	}

	public void display() {
		show();
	}
}
