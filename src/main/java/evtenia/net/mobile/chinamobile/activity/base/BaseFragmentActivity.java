/*
 * FragmentActivity base that turns off the title bar, records screen width, height and density,
 * joins the application's activity stack, and links a row of tab views to a ViewPager. Subclasses
 * pass in the pager and the tab views, and a click on a tab selects the pager page at the same
 * index. Dialog ids 5 and 10 are framework-managed wait dialogs, while ids 12 and 13 build logout
 * dialogs and post a message to handler instead of returning a dialog. The current user and server
 * domain are saved and restored with instance state.
 */
package evtenia.net.mobile.chinamobile.activity.base;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.database.DownloadDatabaseHelper;
import evtenia.net.mobile.chinamobile.database.EnrollRepository;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.NetworkBroadcast;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;
import evtenia.net.mobile.chinamobile.view.JumpDialog;
import evtenia.net.mobile.chinamobile.view.LoadingDialog;
import evtenia.net.mobile.chinamobile.view.WaitDialog;

/**
 * FragmentActivity基类，将部分统一的处理流程放在此处
 */
public class BaseFragmentActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Metrics of the default display, filled in onCreate.
	 */
	protected DisplayMetrics displayMetrics;
	private List<View> tabViews;
	private ViewPager viewPager;
	public MlsApplication app;
	/**
	 * Pixel width of the default display, set in onCreate and recomputed in
	 * onRestoreInstanceState.
	 */
	public int screenWidth;
	private int messageResId = 0;
	protected int screenHeight;
	ConfirmDialog sessionDialog;
	JumpDialog forcedLogoutDialog;
	protected float screenDensity;
	private UserInfo2 currentUser;
	SharedPreferences prefs;
	public boolean active = false;
	/**
	 * Handler built with this activity; onCreateDialog posts message 0 after building
	 * sessionDialog and message 1 after building forcedLogoutDialog.
	 */
	private Handler handler = new FragmentMessageHandler(this);
	private CryptoHelper cipher;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		dm.scaledDensity = dm.density;

		// A window feature must be requested before content is set, so subclasses must call
		// super.onCreate before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		displayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		app = (MlsApplication) this.getApplication();
		app.getActivityStack().pushActivity(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;
	}

	@Override
	protected void onResume() {
		NetworkBroadcast.active = true;
		super.onResume();
		// Refreshes currentUser from the application each time the screen comes back.
		currentUser = app.getUserInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		cipher = null;
		NetworkBroadcast.active = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
		cipher = null;
		// This removes itself from the stack with removeActivity, after super.onDestroy.
		app.getActivityStack().removeActivity(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogUtils.logDebug("onLowMemory");
		cipher = null;
	}

	/**
	 * 设置当前Activity差值的ViewPager对象
	 * 
	 * @param viewPager
	 *            ViewPager
	 */
	protected void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/**
	 * 设置顶部菜单的View
	 * 
	 * @param tabViews
	 *            顶部菜单的View列表
	 */
	protected void setTabViews(List<View> tabViews) {
		// The list is created on first use and then reused; later calls replace its contents, so
		// the order given here decides which page each tab selects. A null argument throws.
		if (this.tabViews == null)
			this.tabViews = new ArrayList<View>(tabViews.size());
		this.tabViews.clear();
		this.tabViews.addAll(tabViews);
		for (View view : this.tabViews) {
			view.setOnClickListener(this);
		}
	}

	/**
	 * 点击顶部TAB时会响应并切换Fragment的View
	 */
	public void onClick(View v) {
		// The enter and exit calls wrap the handler for the NBS click-tracing agent.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The page index is the tab's position: with tabs [a, b, c], clicking c selects page 2.
		// Clicks on other views, or before setViewPager, are ignored.
		if (tabViews != null && tabViews.contains(v) && viewPager != null) {
			viewPager.setCurrentItem(tabViews.indexOf(v));
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Only code 403 opens id 12; other codes are ignored.
	 */
	public void onSessionError(ResultProto.ResponseHeader header) {
		if (header.getCode() == 403) {
			this.showSessionOvertime();
		}
	}
	
	/**
	 * A 403 opens id 13, the FinishLogoutAction dialog.
	 */
	public void onLogoutError(ResultProto.ResponseHeader header) {
		if (header.getCode() == 403) {
			this.showForcedLogout();
		}
	}

	
	public void showSessionOvertime() {
		this.showDialog(12);
	}
	
	public void showForcedLogout() {
		this.showDialog(13);
	}

	public void showLoadingDialog(int messageId) {
		this.messageResId = messageId;
		this.showDialog(5);
	}

	public void showWaitDialog(int messageId) {
		this.messageResId = messageId;
		this.showDialog(10);
	}

	/**
	 * Only the two framework-managed ids are removed; removing them makes the next show rebuild
	 * them with the current messageResId.
	 */
	public void dismissDialogs() {
		this.removeDialog(5);
		this.removeDialog(10);
	}

	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {

		case 5:
			WaitDialog loadingDialog = new WaitDialog(this);
			loadingDialog.setCancelable(false);
			loadingDialog.setMessage(this.getString(messageResId));
			dialog = loadingDialog;
			break;
		case 10:

			LoadingDialog waitDialog = new LoadingDialog(this, R.style.add_dialog);
			waitDialog.setCancelable(false);
			waitDialog.setMessage(this.getString(messageResId));
			dialog = waitDialog;
			break;
		case 12:
			// Stores the dialog in sessionDialog and posts message 0 instead of showing it here;
			// returning null leaves the framework nothing to show.
			sessionDialog = new FragmentLogoutAction(this, this, R.string.session_overtime, R.string.confirm, R.string.cencel, true, false);
			handler.sendEmptyMessage(0);
			dialog = null;
			break;
		case 13:
			// Same pattern with forcedLogoutDialog and message 1; both dialogs use the
			// session_overtime title.
			forcedLogoutDialog = new FinishLogoutAction(this, this, R.string.session_overtime, R.string.confirm, R.string.cencel, true, false);
			handler.sendEmptyMessage(1);
			dialog = null;
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Each unfinished download id is removed from the queue, and a failure for one id is ignored.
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
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restores the user and server domain saved under user and ip, then reads the display
		// width again, since it can differ after a rotation recreates the activity.
		if (savedInstanceState != null) {
			UserInfo2 user = (UserInfo2) savedInstanceState
					.getSerializable("user");
			app.setUserInfo(user);
			String ip = (String) savedInstanceState.getSerializable("ip");
			AppConfig.setServerDomain(ip);
		}
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("user", app.getUserInfo());
		outState.putSerializable("ip", AppConfig.serverDomain);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Callback contract for a confirm or cancel choice, plus a text message.
	 */
	public interface ActionListener {
		public void onConfirm();

		public void onCancel();

		public void onMessage(String message);
	}
}
