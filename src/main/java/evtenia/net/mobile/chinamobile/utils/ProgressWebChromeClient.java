/*
 * Replaces WebView's built-in JavaScript dialogs with AlertDialogs built on the given context;
 * each handler passes the JsResult (and, for prompts, the EditText) to the listeners attached to
 * the dialog's buttons and keys.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;

/**
 * WebChromeClient whose javascript alert()/confirm()/prompt() are shown as AlertDialogs.
 * Subclasses react to onProgressChanged.
 */
public class ProgressWebChromeClient extends WebChromeClient {

	protected final Context context;

	public ProgressWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		// setCancelable(false) keeps the back key and outside taps from cancelling these dialogs,
		// so a button has to be chosen.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new JsAlertConfirmListener(this, result))
				.setOnCancelListener(new JsAlertDismissListener(this, result))
				.setOnKeyListener(new JsAlertKeyListener(this))
				.setCancelable(false).create().show();
		// Returning true tells the WebView that the client shows the dialog itself, so the page's
		// script waits until the JsResult is confirmed or cancelled.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", new JsAlertConfirmListener(this, result))
				.setNegativeButton("取消", new JsAlertCancelListener(this, result))
				.setOnKeyListener(new JsConfirmKeyListener(this))
				.setCancelable(false).create().show();
		return true;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {
		// The input starts with the page's default value, and the prompt's message becomes the
		// dialog title.
		EditText input = new EditText(context);
		input.setText(defaultValue);
		new AlertDialog.Builder(context).setTitle(message).setView(input)
				.setPositiveButton("确定", new JsPromptConfirmListener(this, result, input))
				.setNegativeButton("取消", new JsPromptCancelListener(this, result))
				.setOnKeyListener(new JsPromptKeyListener(this))
				.setCancelable(false).create().show();
		return true;
	}
}
