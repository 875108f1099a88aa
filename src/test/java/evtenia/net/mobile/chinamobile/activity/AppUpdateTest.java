package evtenia.net.mobile.chinamobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;

/** Update the app (job 43): the version login reports is offered; "update" downloads its APK and asks to install it; a forced update's cancel exits; half an hour on, the server is asked again. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AppUpdateTest {

	/** The Intent login opens the main screen with, carrying the stand-in's version 1.0.0 as login hands a newer one on. */
	private static Intent mainWithVersion(AppHost host, int index) throws Exception {
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		host.launch();
		Activity login = host.follow(8000);
		((EditText) login.findViewById(R.id.loginNameEdit)).setText("zhangsan");
		((EditText) login.findViewById(R.id.loginpwdEdit)).setText("pass1234");
		login.findViewById(R.id.loginSubmitBtn).performClick();
		Intent intent = null;
		for (int i = 0; i < 100 && intent == null; i++) {
			host.settle(100);
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		ChapterInfo ver = new ChapterInfo();
		ver.setId("/apk/1.0.0.apk");
		ver.setName("1.0.0");
		ver.setPath("1.0.0");
		ver.setTitle("1");
		ver.setIndex(index);
		return intent.putExtra("ver", ver);
	}

	@Test
	public void updateDownloadsTheApkAndAsksToInstallIt() throws Exception {
		AppHost host = new AppHost();
		MainActivity main = host.start(mainWithVersion(host, 0));
		host.settle(1000);
		Dialog offer = ShadowDialog.getLatestDialog();
		Button update = (Button) offer.findViewById(R.id.no);
		assertEquals("更新", update.getText().toString());
		update.performClick();
		ProgressDialog progress = main.progressDialog;
		assertEquals("版本更新", shadowOf(progress).getTitle().toString());
		host.settle(3000);

		Intent install = null;
		for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null;) {
			if (Intent.ACTION_VIEW.equals(next.getAction())) {
				install = next;
			}
		}
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void aForcedUpdatesCancelExits() throws Exception {
		AppHost host = new AppHost();
		MainActivity main = host.start(mainWithVersion(host, 1));
		host.settle(1000);
		Button exit = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.yes);
		assertEquals("退出", exit.getText().toString());
		exit.performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theServerIsAskedAgainAfterHalfAnHour() throws Exception {
		AppHost host = new AppHost();
		// the installed app is older than the stand-in's latest version
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		MainActivity main = host.start(mainWithVersion(host, 0));
		host.settle(1000);
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.yes).performClick();
		// the app times its check from the login it stores, by the wall clock (which the looper's clock does not move)
		SharedPreferences prefs = main.getSharedPreferences("data", Context.MODE_PRIVATE);

		// back ten minutes after logging in: not asked again
		host.leave();
		prefs.edit().putString("loginSuccessTime", String.valueOf(System.currentTimeMillis() - 10 * 60 * 1000L)).commit();
		host.comeBack();
		host.settle(1500);
		assertSame(offer, ShadowDialog.getLatestDialog());
		assertFalse(offer.isShowing());

		// back after half an hour: versionupdate is asked, and its answer offers the update again
		host.leave();
		String loggedIn = String.valueOf(System.currentTimeMillis() - 31 * 60 * 1000L);
		prefs.edit().putString("loginSuccessTime", loggedIn).commit();
		host.comeBack();
		host.settle(1500);
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(offer, again);
		assertTrue(again.isShowing());
		assertEquals("更新", ((Button) again.findViewById(R.id.no)).getText().toString());
		assertNotEquals(loggedIn, prefs.getString("loginSuccessTime", ""));
	}
}
