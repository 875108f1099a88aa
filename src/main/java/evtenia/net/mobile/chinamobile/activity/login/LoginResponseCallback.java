/*
 * Handles the login response for LoginActivity. With code 1 and freshLogin set, it records
 * loginType; when more than one item arrives, it fills accounts, clears freshLogin and posts
 * message 2 so the user can pick a row. Otherwise it toasts any server message, writes the
 * push-token value to the shared user info and the "data" preferences, and posts message 4. Code 0
 * sets freshLogin back to true and toasts. Offline and cancel also set freshLogin true and
 * usingSavedName false, so the next attempt starts over.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.ResetPwdResponse;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class LoginResponseCallback implements ResponseCallback {

	final LoginActivity activity;
	
	LoginResponseCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] result) {
		activity.dismissDialogs();
		// A null body only closes the dialogs, so no flags change and no message is posted.
		if (result != null) {
			try {
				ResetPwdResponse.Response response = ResetPwdResponse.Response
						.parseFrom(result);
				if (response.getResult().getCode() == 1) {
					List<CourseProto2.CourseItem> courseItems = response.getItemList();
					// loginType is updated on every fresh login, even when one item comes back and
					// the success path runs.
					if (activity.freshLogin) {
						if (!response.getMobile().equals("")) {
							activity.savedMobile = response.getMobile();
							activity.loginType = "mobile";
						} else {
							activity.loginType = "employee";
						}
						// For example, three items fill three rows, log each one, and return
						// early. The push token and preferences are not touched on this response.
						if (courseItems.size() > 1) {
							activity.accounts.clear();
							for (int i = 0; i < courseItems.size(); ++i) {
								AccountItem accountItem = new AccountItem();
								accountItem.setId(courseItems.get(i).getId());
								accountItem.setSiteName(courseItems.get(i).getSiteName());
								accountItem.setUserName(courseItems.get(i).getUserName());
								accountItem.setUserId(courseItems.get(i).getUserId());
								accountItem.setName(courseItems.get(i).getName());
								accountItem.setMobile(courseItems.get(i).getMobile());
								LogUtils.logInfo("setId:::"
										+ courseItems.get(i).getId()
										+ "setSiteName:::"
										+ courseItems.get(i).getSiteName()
										+ "setUserName:::"
										+ courseItems.get(i).getUserName()
										+ "setUserID:::"
										+ courseItems.get(i).getUserId()
										+ "setName:::"
										+ courseItems.get(i).getName());
								activity.accounts.add(accountItem);
							}
							// Clearing the flag means a later response skips this list step and
							// goes straight to the success path.
							activity.freshLogin = false;
							activity.uiHandler
									.sendEmptyMessage(2);

							return;
						}
					}
					if (!"".equals(response.getResult().getMessage())) {
						ToastHelper.showToast(response.getResult().getMessage());
					}
					// The user info is shared through a static on MlsApplication and may not exist
					// yet, so it is only updated when present.
					if (MlsApplication.userInfo != null) {
						MlsApplication.userInfo.setPushToken("D");
					}
					// The static preferences may not be loaded yet.
					if (LoginActivity.prefs == null) {
						LoginActivity.prefs = activity.getSharedPreferences("data",
								Context.MODE_PRIVATE);
					}
					SharedPreferences.Editor R_edit = LoginActivity.prefs.edit();
					R_edit.putString("p", "D");
					R_edit.putString("strPushToken", "D");
					// commit writes synchronously, so the values are stored before message 4 is
					// handled.
					R_edit.commit();
					activity.uiHandler
							.sendEmptyMessage(4);
				} else if (response.getResult().getCode() == 0) {
					// Keeping freshLogin true after a rejection means a corrected name asks for
					// the account list again. With an empty message, only the name-error toast
					// shows and nothing is posted. Codes other than 0 and 1 only close the
					// dialogs.
					activity.freshLogin = true;
					if ("".equals(response.getResult().getMessage())) {
						ToastHelper.showToast(R.string.login_name_error);
						return;
					}
					ToastHelper.showToast(response.getResult().getMessage());
					activity.uiHandler
							.sendEmptyMessage(4);
					return;
				}
			} catch (Exception e) {

				e.printStackTrace();
				ToastHelper.showToast(R.string.login_error);
				return;

			}
		}
	}

	@Override
	public void enterOfflineMode() {
		// Resetting both flags after a failed network call lets the next attempt ask for the
		// account list again.
		activity.freshLogin = true;
		activity.usingSavedName = false;
		activity.dismissDialogs();
		ToastHelper.showToast(R.string.network_error);
	}

	@Override
	public void onCancelled() {
		activity.freshLogin = true;
		activity.usingSavedName = false;
		activity.dismissDialogs();
	}

}
