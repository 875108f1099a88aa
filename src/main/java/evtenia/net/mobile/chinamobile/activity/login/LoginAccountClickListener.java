/*
 * Handles a tap on one row of LoginActivity's account chooser. The row's tag indexes the
 * activity's accounts list, the chosen account is recorded, and usingSavedName is set. Then either
 * the forget-password verify-code request or a login with the account id is sent, and the chooser
 * is dismissed.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class LoginAccountClickListener implements View.OnClickListener {

	final LoginActivity activity;
	final CustomDialog dialog;
	

	LoginAccountClickListener(LoginActivity activity,
			CustomDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each row must carry an Integer tag that is a valid index into accounts. A missing tag
		// fails on unboxing, and an out-of-range index fails in get.
		int clickIndex = (Integer) v.getTag();
		activity.selectedAccount = activity.accounts.get(clickIndex);
		activity.savedAccount = activity.selectedAccount.getUserName();
		activity.usingSavedName = true;
		// In forget-password mode, both the mobile number and the user name go through
		// encryptFixed before requestVerifyCode. The plain mobile is also kept in savedMobile.
		if (activity.isForgetPwd) {
			String pwdMobile = activity.cryptoHelper
					.encryptFixed(activity.selectedAccount.getMobile());
			activity.savedMobile = activity.selectedAccount.getMobile();
			String encryptAccount = activity.cryptoHelper
					.encryptFixed(activity.selectedAccount.getUserName());
			activity.requestVerifyCode(encryptAccount,
					activity.selectedAccount.getId(), pwdMobile);
		} else {
			activity.submitLogin(activity.selectedAccount.getId());
		}
		dialog.dismiss();		
		NBSEventTraceEngine.onClickEventExit();

	}

}
