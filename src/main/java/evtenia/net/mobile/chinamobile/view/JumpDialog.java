/*
 * Abstract two-button dialog built from custom_common_jump_dialog_layout; subclasses supply
 * onConfirm and onCancel. The constructors store the message or message resource, the button label
 * resource ids and two flags. show builds a fresh window through buildDialog and then shows it.
 * The yes button goes to JumpYesClickListener and the no button to ExpandClickListener.
 */
package evtenia.net.mobile.chinamobile.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

public abstract class JumpDialog {

	/**
	 * Held by each instance, so cancelDialog acts on the window this instance built last.
	 */
	private CustomDialog window;
	private Context context;
	private int titleResId;
	private int yesResId;
	private int noResId;
	private TextView contentView;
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
	 * Stored for other classes in this package; buildDialog does not read it.
	 */
	boolean cancelOnNo = false;

	public JumpDialog(Context context, String text, int yesResId,
			int noResId, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.message = text;
		this.yesResId = yesResId;
		this.noResId = noResId;
	}


	public JumpDialog(Context context, int titleResId, int yesResId,
			int noResId, boolean hideButtons, boolean cancelOnNo) {
		this.context = context;
		this.hideButtons = hideButtons;
		this.cancelOnNo = cancelOnNo;
		this.titleResId = titleResId;
		this.yesResId = yesResId;
		this.noResId = noResId;
	}

	
	/**
	 * Builds a new window on each call. Until this JumpDialog has been shown, window is null.
	 */
	public void show() {
		buildDialog();
		window.show();
	}

	public void cancelDialog() {
		window.cancel();
	}

	private void buildDialog() {
		window = new CustomDialog(context,
				R.layout.custom_common_jump_dialog_layout);

		contentView = (TextView) window.findViewById(R.id.logout_content);
		//由message和messageId构造的，优先输出messageId对应的文本
		if(titleResId != 0){
			String dialogMessage = context.getResources().getString(titleResId);
			contentView.setText(dialogMessage);
		}else{
			contentView.setText(message);	
		}
		
		
		yesButton = (Button) window.findViewById(R.id.yes);
		yesButton.setOnClickListener(new JumpYesClickListener(this));
		noButton = (Button) window.findViewById(R.id.no);
		// Every build attaches new listeners, because each call creates new button views.
		noButton.setOnClickListener(new ExpandClickListener(this));

		// A nonzero resource id sets the label, otherwise a non-empty string; with neither, the
		// layout's own text stays.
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
}
