/*
 * Handles the keyboard Done action in the login activity's account field: it hides the soft
 * keyboard and then calls submitLogin. Before submitting, if the trimmed field text differs from
 * the last account for the current type ("employee" checks lastAccountName, "mobile" checks
 * mobileAccount), it marks the request as new, clears the retry flag and resets the selected
 * account id to 0. Any other action returns false, so the platform's default handling runs.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 实现OnEditorActionListener接口，<br>增加点击确定时关闭软键盘的处理
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener{
	final ExternalLoginActiviy activity;

	LoginEditorActionListener(ExternalLoginActiviy loginActivity) {
		this.activity = loginActivity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		//当点击完成时，将键盘隐藏
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.submitButton.getWindowToken(), 0);
			if(activity.accountType.equals("employee")) {
				if(!activity.lastAccountName.equals(activity.accountEdit.getText().toString().trim())) {
					activity.isNewRequest = true;
	    			activity.isRetry = false;
	    			activity.selectedAccount.setId(0L);
				}
			}else if(activity.accountType.equals("mobile")) {
				if(!activity.mobileAccount.equals(activity.accountEdit.getText().toString().trim())) {
					activity.isNewRequest = true;
	    			activity.isRetry = false;
	    			activity.selectedAccount.setId(0L);
				}
			}
			activity.submitLogin();
			handled = true;
		}
		return handled;
	}

}
