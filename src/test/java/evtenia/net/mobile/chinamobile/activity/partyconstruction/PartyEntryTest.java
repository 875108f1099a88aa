/*
 * Starts JumpSplashActivity the way the party app does, with a DJJump link whose pid is
 * "account,name,time" DES-encrypted and then Base64-encoded. The tests check the splash page, the
 * sign-in that replaces the splash with JumpSpecialAreaActivity, the question asked when another
 * account is signed in, and the error dialog for a pid whose time is not a number. The
 * two-argument helper stamps the current time and delegates to the three-argument one, which
 * builds the pid and the Intent.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.SelfTestTest;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.Base64Encoder;

/** The party app opens this one with its user's pid: the splash shows its page, signs the user in and opens the party courses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PartyEntryTest {

	private final AppHost host = new AppHost();

	/** As the party app starts the splash: "account,name,time" encrypted with the key the two apps share. */
	private JumpSplashActivity openFromThePartyApp(String account, String name) throws Exception {
		// The time is System.currentTimeMillis() as decimal digits, so a pid from this helper
		// always carries a numeric time.
		return openFromThePartyApp(account, name, String.valueOf(System.currentTimeMillis()));
	}

	private JumpSplashActivity openFromThePartyApp(String account, String name, String time) throws Exception {
		// On the standard JDK, the bare "DES" transformation means ECB mode with PKCS5 padding, so
		// the splash must decrypt with the same transformation and key.
		Cipher des = Cipher.getInstance("DES");
		// DESKeySpec uses the first 8 bytes of the key string's bytes in the default charset and
		// rejects a key shorter than 8 bytes.
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
		// The plain text is encoded as UTF-8 so the Chinese display name survives. The ciphertext
		// becomes text through the app's Base64Encoder before it goes into the link's pid
		// parameter.
		String pid = Base64Encoder.encode(des.doFinal((account + "," + name + "," + time).getBytes("UTF-8")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpSplashActivity.class)
				.putExtra("DJJump", "djapp://open?type=zone&pid=" + pid);
		return host.start(intent);
	}

	@Test
	public void thePartyAppsUserIsSignedInAndSeesThePartyCourses() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		JumpSplashActivity splash = openFromThePartyApp("zhangsan", "张三");
		// The splash loads its page from the app's assets before any sign-in happens.
		assertEquals("file:///android_asset/dj/index.html", shadowOf((WebView) splash.findViewById(R.id.dj_web)).getLastLoadedUrl());

		// DJAPPLogin signs the user in; the party courses open in place of the splash.
		Activity courses = host.follow(5000);
		// host.follow returns the next activity started within 5000 ms. The splash finishing shows
		// that the course list replaced it rather than stacking on top of it.
		assertEquals(JumpSpecialAreaActivity.class, courses.getClass());
		assertTrue(splash.isFinishing());
		SelfTestTest.await(host, courses.getWindow().getDecorView(), "高效沟通的艺术");
	}

	@Test
	public void anotherUserSignedInHereIsAskedBeforeThePartyUserSignsIn() throws Exception {
		// A different account is signed in here, so the splash asks before the party user takes
		// over.
		MineLogin.login(host, "chenqi", "pass7777");
		openFromThePartyApp("zhangsan", "张三");
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("当前登录账号为张三，是否继续？"));
		// The yes button lets the party user's sign-in go on to the course list.
		ask.findViewById(R.id.yes).performClick();
		assertEquals(JumpSpecialAreaActivity.class, host.follow(5000).getClass());
	}

	@Test
	public void aPidWhoseTimeIsNoNumberEndsInADialogNotOnTheSplash() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		openFromThePartyApp("zhangsan", "张三", "2026-12-17");
		Dialog told = ShadowDialog.getLatestDialog();
		// The null check comes first, so a missing dialog fails the assert instead of throwing.
		assertTrue(told != null && told.isShowing());
		assertTrue(AppHost.texts(told.getWindow().getDecorView()).contains("网络异常，是否重试？"));
	}
}
