/*
 * Handles a tap on one row of the account chooser for ExternalLoginActiviy. The row's tag indexes
 * the activity's accountList, and the chosen account and its user name are recorded on the
 * activity. Then either the forget-password request or a login with the account id is sent, and
 * the chooser is closed.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class ExternalAccountClickListener implements View.OnClickListener {

	final ExternalLoginActiviy activity;
	final CustomDialog dialog;
	
	ExternalAccountClickListener(ExternalLoginActiviy activity,
			CustomDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each row must carry an Integer tag that is a valid index into accountList. A missing tag
		// fails on unboxing, and an out-of-range index fails in get.
		int clickIndex = (Integer) v.getTag();
		activity.selectedAccount = activity.accountList.get(clickIndex);
		activity.lastAccountName = activity.selectedAccount.getUserName();
		activity.isRetry = true;
		// In forget-password mode, both the mobile number and the user name go through
		// encryptFixed before requestUserLogin. The plain mobile is also kept in mobileAccount.
		if (activity.isForgetPwd) {
			String pwdMobile = activity.cipherUtil
					.encryptFixed(activity.selectedAccount.getMobile());
			activity.mobileAccount = activity.selectedAccount.getMobile();
			String encryptAccount = activity.cipherUtil
					.encryptFixed(activity.selectedAccount.getUserName());
			activity.requestUserLogin(encryptAccount,
					activity.selectedAccount.getId(), pwdMobile);
		} else {
			activity.doLogin(activity.selectedAccount.getId());
		}

		dialog.dismiss();
		NBSEventTraceEngine.onClickEventExit();
	}

}
