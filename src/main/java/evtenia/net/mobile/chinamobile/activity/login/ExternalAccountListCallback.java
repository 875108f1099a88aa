/*
 * Parses a ResetPwdResponse for ExternalLoginActiviy and turns it into UI feedback. Code 1 with
 * more than one item while isNewRequest is set records the account type, rebuilds accountList and
 * posts message 2 to the activity's handler; otherwise any server message is toasted. Code 0
 * toasts either a fixed name-error string or the server message, and with a server message it also
 * posts message 3. Offline and cancel only close the progress dialogs, and offline also toasts a
 * network error.
 */
package evtenia.net.mobile.chinamobile.activity.login;

import java.util.List;

import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.ResetPwdResponse;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * Handles the account-list response for ExternalLoginActiviy. Only id, site name, user name and
 * mobile are copied per account, and isNewRequest is never cleared here.
 */
class ExternalAccountListCallback implements ResponseCallback {

	final ExternalLoginActiviy activity;
	
	
	ExternalAccountListCallback(ExternalLoginActiviy activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(byte[] result) {
		// Dialogs are closed first, so every outcome leaves no progress dialog showing, including
		// a null body or a parse failure.
		activity.dismissDialogs();
		if (result != null) {
			try {
				ResetPwdResponse.Response response = ResetPwdResponse.Response
						.parseFrom(result);
				if (response.getResult().getCode() == 1) {					
					List<CourseProto2.CourseItem> courseItems = response.getItemList();				
					// A single item, or isNewRequest false, falls through to the toast branch. For
					// example, two items with isNewRequest true rebuild the list with two rows.
					if (activity.isNewRequest && courseItems.size() > 1) {
						// A non-empty mobile sets accountType to mobile and keeps the number in
						// mobileAccount. An empty one sets employee and leaves mobileAccount as it
						// was.
						if (!response.getMobile().equals("")) {
							activity.mobileAccount = response.getMobile();
							activity.accountType = "mobile";
						} else {
							activity.accountType = "employee";
						}
						// Clearing first keeps entries from an earlier response out of the list
						// that the chooser indexes by row tag.
						activity.accountList.clear();
						for (int i = 0; i < courseItems.size(); ++i) {
							AccountItem accountItem = new AccountItem();
							accountItem.setId(courseItems.get(i).getId());
							accountItem.setSiteName(courseItems.get(i).getSiteName());
							accountItem.setUserName(courseItems.get(i).getUserName());
							accountItem.setMobile(courseItems.get(i).getMobile());
							activity.accountList.add(accountItem);
						}
                        activity.handler.sendEmptyMessage(2);

					}else{
						// An empty server message shows nothing, so this path can end silently.
						if(!"".equals(response.getResult().getMessage())){
							ToastHelper.showToast(response.getResult().getMessage());
						}								
					}
				} else if (response.getResult().getCode() == 0) {
					// With code 0 and an empty message, only the fixed toast appears and no
					// message is posted. Codes other than 0 and 1 do nothing beyond closing the
					// dialogs.
					if ("".equals(response.getResult().getMessage())) {
						ToastHelper.showToast(R.string.login_name_error);
					}else{
						ToastHelper.showToast(response.getResult().getMessage());
						activity.handler.sendEmptyMessage(3);
					}					
				}
			} catch (Exception e) {
				// Any parse or field error ends in the generic login error toast, and nothing is
				// posted to the handler.
				e.printStackTrace();
				ToastHelper.showToast(R.string.login_error);
			}
		}
	}

	@Override
	public void enterOfflineMode() {		
		activity.dismissDialogs();
		ToastHelper.showToast(R.string.network_error);
	}

	@Override
	public void onCancelled() {		
		activity.dismissDialogs();
	}

}
