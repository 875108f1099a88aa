/*
 * Base Activity that locks screens to portrait, makes text ignore the font-size setting, joins the
 * application's activity stack, and owns the app's numbered dialogs. Subclasses call the show
 * methods and header callbacks, which store a message id and call showDialog; onCreateDialog then
 * builds the dialog for that id. ConfirmDialog and JumpDialog subclasses show themselves and are
 * kept in dialog or timeoutDialog so onDestroy can dismiss them, while plain Dialogs are returned
 * for the framework to manage. The logged-in user and server domain are saved with instance state
 * and put back on recreation. enterOfflineMode opens the download screen from the first cached
 * user without a server login.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.activity.mine.download.DownloadFragementActivity;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetworkBroadcast;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.JumpDialog;
import evtenia.net.mobile.chinamobile.view.LoadingDialog;
import evtenia.net.mobile.chinamobile.view.TextDialog;
import evtenia.net.mobile.chinamobile.view.WaitDialog;

public class BaseActivity extends Activity {
	public Activity activity;
	/**
	 * Local user cache built in onCreate; enterOfflineMode reads the saved users from it.
	 */
	public UserDao courseCache;
	/**
	 * Holds the latest ConfirmDialog built in onCreateDialog; ServiceConnectErrorDialog cancels
	 * itself through this field and onDestroy dismisses it.
	 */
	public ConfirmDialog dialog;
	public JumpDialog timeoutDialog;
	public boolean resumed = true;
	public String message = "";
	public MlsApplication app = null;
	/**
	 * Message resource read by onCreateDialog for ids 5 and 10; it must be set before showDialog
	 * and only affects a dialog when that dialog is first built.
	 */
	private int messageResId = 0;
	private int promptResId = 0;
	boolean active = true;
	/**
	 * Click handler for the submit button of dialog 9, read when that dialog is built; while it is
	 * null the button has no handler.
	 */
	View.OnClickListener submitClickListener = null;
	/**
	 * Last WaitDialog built for id 5, returned by getLoadingDialog; it stays null until that
	 * dialog is first created.
	 */
	private WaitDialog loadingDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;

		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Makes sp units render the same as dp, so text sizes ignore the system font scale.
		dm.scaledDensity = dm.density;
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		app = (MlsApplication) this.getApplication();
		// The stack entry is removed again through finishActivity, both on Back and in onDestroy.
		app.getActivityStack().pushActivity(this);

		this.courseCache = new UserDao(this);
	}

	protected void onResume() {
		this.resumed = true;
		// Set on resume and cleared on pause; when moving between two such screens it ends up
		// true, because the old screen pauses before the new one resumes.
		NetworkBroadcast.active = true;
		super.onResume();
	}

	protected void onPause() {
		NetworkBroadcast.active = false;
		super.onPause();
	}

	/**
	 * Id 10 builds a LoadingDialog and id 5 a WaitDialog; the framework keeps each by id, so call
	 * dismissDialogs before showing one again with a different message.
	 */
	public void showWaitDialog(int messageId) {
		this.messageResId = messageId;
		this.showDialog(10);
	}

	public void showLoadingDialog(int messageId) {
		this.messageResId = messageId;
		this.showDialog(5);
	}

	/**
	 * Same as showLoadingDialog, but with the fixed login message.
	 */
	public void showLoginWait() {
		this.messageResId = R.string.login_now_please_wait;
		this.showDialog(5);
	}

	public void showSessionOvertime() {
		this.showDialog(12);
	}

	/**
	 * Empty hook that subclasses can override to receive progress sizes.
	 */
	public void onProgress(long size) {

	}

	public WaitDialog getLoadingDialog() {
		return loadingDialog;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Cases that build a ConfirmDialog or JumpDialog subclass show it themselves and leave
		// this local null, so the framework has nothing to show for those ids.
		Dialog dialog = null;
		switch (id) {

		case 5:
			loadingDialog = new WaitDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(this.getString(messageResId));
			dialog = loadingDialog;
			break;
		case 1:
			this.dialog = new ExitAppDialog(this, this, R.string.confirm_exit, R.string.confirm, R.string.cencel, false, false);
			this.dialog.showDialog();
			dialog = null;
			break;
		case 10:

			LoadingDialog waitDialog = new LoadingDialog(this, R.style.add_dialog);
			waitDialog.setCancelable(false);
			waitDialog.setMessage(this.getString(this.messageResId));
			dialog = waitDialog;
			break;
		case 4:
			this.dialog = new LogoutAction(this, this,
					R.string.islogout, R.string.confirm, R.string.cencel,
					false, false);
			this.dialog.showDialog();
			dialog = null;
			break;
		case 12:
			this.dialog = new LogoutWithDownloadStopAction(this, this,
					R.string.session_overtime, R.string.confirm, R.string.cencel,
					true, false);
			// Skips showing onto a window that is already finishing.
			if(!isFinishing())
			{
				this.dialog.showDialog();
			}
			dialog = null;
			break;
		case 8:
			this.dialog = new DismissLoadingWithMessageAction(this, this,
					R.string.forget_password, "确定", "取消", true, false);
			this.dialog.showDialog();
			dialog = null;
			break;

		case 7:
			TextDialog textDialog = new TextDialog(this);
			textDialog.setTitle(R.string.friendship_prompt);
			// promptResId must hold a valid string id when this case runs.
			textDialog.setMessage(promptResId);
			textDialog.setOkButton(R.string.confirm, new FinishOnDialogCloseListener(this));

			dialog = textDialog;
			break;
		case 11:
			this.dialog = new ExitOfflineLoginDialog(this, BaseActivity.this, R.string.confirm_exit_offline_login, R.string.confirm, R.string.cencel, false, false);
			this.dialog.showDialog();
			dialog = null;
			break;
		case 2:
			this.dialog = new DismissLoadingAction(this, this,
					R.string.network_error, R.string.confirm, R.string.cencel,
					true, false);
			this.dialog.showDialog();
			dialog = null;
			break;
		case 15:
			// Stored in timeoutDialog, not this.dialog, because LogoutDialog.onConfirm cancels it
			// through that field. onDestroy dismisses it.
			timeoutDialog = new LogoutDialog(this, this,
					R.string.session_overtime, R.string.confirm, R.string.cencel,
					true, false);
			if(!isFinishing())
			{
				timeoutDialog.showDialog();
			}
			dialog = null;
			break;
		case 13:
			this.dialog = new ServiceConnectErrorDialog(this, this, R.string.service_connect_error,R.string.exitapp, R.string.offlinelogin, false, true);
			this.dialog.showDialog();
			dialog = null;
			break;
		case 9:
			// Builds a plain Dialog from a layout with a fixed warning that playing courseware
			// over the carrier network costs large data charges; submit uses submitClickListener,
			// and cancel gets a listener that holds this dialog.
			LayoutInflater inflater = LayoutInflater.from(this);
			View selectionVew = inflater.inflate(R.layout.select_course_dialog,
					null);

			Button cancelButton = (Button) selectionVew
					.findViewById(R.id.cancel_btn);
			Button submitButton = (Button) selectionVew
					.findViewById(R.id.submit_btn);
			TextView selectionStatus = (TextView) selectionVew
					.findViewById(R.id.select_course_dialog_content);

			selectionStatus
					.setText("您当前处于运营商网络，播放课件将会产生较大资费，确定要播放吗。");

			dialog = new Dialog(this, R.style.dialog);

			dialog.setContentView(selectionVew);
			dialog.setCancelable(false);

			submitButton.setOnClickListener(this.submitClickListener);
			cancelButton
					.setOnClickListener(new DialogCancelClickListener(this,
							dialog));
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Removes from the download queue every download the repository reports as unfinished; an
	 * exception for one id is swallowed, so the loop goes on with the rest.
	 */
	public void deleteOfflineCourses() {
		EnrollRepository repository = new EnrollRepository(
				DownloadDatabaseHelper.getInstance(this), app);

		List<Long> ids = repository.getUnfinishedDownloadIds();
		for (Long id : ids) {
			try {
				CourseDownloadManager.getInstance(this).getDownloadQueue().removeDownload(id);
			} catch (Exception e) {

			}
		}
	}

	public void dismissDialogs() {
		// removeDialog dismisses the dialog and drops the framework's copy, so the next showDialog
		// for that id rebuilds it with the current messageResId.
		this.removeDialog(5);
		this.removeDialog(9);
		this.removeDialog(10);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed on both press and release, so the default back handling never runs;
		// only the first press, not auto-repeats, finishes this activity through the stack.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				app.getActivityStack().finishActivity(this);
			}
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * 离线进入首页
	 */
	void enterOfflineMode() {
		CryptoHelper cipher = null;
		if (cipher == null)
			cipher = CryptoHelper.getInstance(BaseActivity.this);
		// Only the first cached user is used; with no cached user the login screen opens instead.
		List<UserInfo2> users = courseCache.getUsers();
		if (users != null && users.size() > 0) {
			UserInfo2 user = users.get(0);
			UserInfo2 userInfo = new UserInfo2();
			userInfo.setAccount(user.getAccount());
			// The stored password is decrypted before the user is handed to the application.
			userInfo.setPassword(cipher.decryptFixed(user.getPassword()));
			userInfo.setUserId(user.getUserId());
			userInfo.setUserName(user.getUserName());
			userInfo.setLoginTime(user.getLoginTime());

			app.setUserInfo(userInfo);
			try{
				// The limit is 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int; a
				// last login older than that shows a toast and stays here. Any exception from this
				// check is printed and entry goes on.
				if (System.currentTimeMillis()
						- Long.valueOf(userInfo.getLastLoginTime()) > 7 * 24 * 60 * 60 * 1000) // 大于一周
				{
					ToastHelper.showToast(R.string.offline_Overtime_Week);
					return;
				}	
			}catch(Exception e){
				e.printStackTrace();
			}
			Intent autoIntent = new Intent();
			autoIntent.putExtra("from", "login");
			autoIntent.setClass(this, DownloadFragementActivity.class);
			startActivity(autoIntent);
			finish();
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	public String getOfflineLogin() {
		// Reads offlinelogin from the private data preferences file and returns an empty string
		// when the key is absent; the static sharedPrefs is reassigned on every call.
		sharedPrefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		return sharedPrefs.getString("offlinelogin", "");

	}
	static SharedPreferences sharedPrefs = null;

	/**
	 * Only code 403 opens the session-expired dialog (id 12); other codes are ignored here.
	 */
	public void onSessionError(ResultProto.ResponseHeader header) {
		if (header.getCode() == 403) {
			this.showSessionOvertime();
		}
	}
	/**
	 * A 403 here opens dialog 15, the LogoutDialog, instead of id 12.
	 */
	public void onForbiddenLogout(ResultProto.ResponseHeader header) {
		if (header.getCode() == 403) {
			this.showLogoutDialog();
		}
	}



	private void showLogoutDialog() {
		this.showDialog(15);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		LogUtils.logDebug("onRestoreInstanceState---------------");
		// Puts back what onSaveInstanceState wrote under user and ip: the user goes onto the
		// application and the server domain into AppConfig, before the framework restores the
		// views.
		if (savedInstanceState != null) {
			UserInfo2 user = (UserInfo2) savedInstanceState
					.getSerializable("user");
			app.setUserInfo(user);
			String ip = (String) savedInstanceState.getSerializable("ip");
			AppConfig.setServerDomain(ip);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		LogUtils.logDebug("onSaveInstanceState---------------");
		// Saves the application's current user and the static server domain so that a recreated
		// activity can restore them.
		outState.putSerializable("user", app.getUserInfo());
		
		outState.putSerializable("ip", AppConfig.serverDomain);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// 关闭对话框，防止dialog泄露内存
		if (dialog != null) {
			try {
				dialog.dismissDialog();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The timeout dialog is cancelled rather than dismissed; a failure in either step is only
		// printed, so super.onDestroy still runs.
		if (timeoutDialog != null) {
			try {
				timeoutDialog.cancelDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
		// Leaves the activity stack only after super.onDestroy.
		app.getActivityStack().finishActivity(this);
	}
}
