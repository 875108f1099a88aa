package evtenia.net.mobile.chinamobile.activity.partyconstruction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;
import evtenia.net.mobile.chinamobile.utils.Base64Encoder;

/** The party app opens this one with its user's pid: the splash shows its page, signs the user in and opens the party courses. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class PartyEntryTest {

	private final AppHost host = new AppHost();

	@Test
	public void thePartyAppsUserIsSignedInAndSeesThePartyCourses() throws Exception {
		MineLogin.login(host, "zhangsan", "pass1234");
		// The party app encrypts "account,name,time" with the key the two apps share, as the splash decrypts it.
		Cipher des = Cipher.getInstance("DES");
		des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("DES_KEY_PLACEHOLDER".getBytes())));
		String pid = Base64Encoder.encode(des.doFinal(("zhangsan,张三," + System.currentTimeMillis()).getBytes("UTF-8")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JumpSplashActivity.class)
				.putExtra("DJJump", "djapp://open?type=zone&pid=" + pid);
		JumpSplashActivity splash = Robolectric.buildActivity(JumpSplashActivity.class, intent).setup().get();
		assertEquals("file:///android_asset/dj/index.html", shadowOf((WebView) splash.findViewById(R.id.dj_web)).getLastLoadedUrl());

		// DJAPPLogin signs the user in; the party courses open in place of the splash.
		Activity courses = host.follow(5000);
		assertEquals(JumpSpecialAreaActivity.class, courses.getClass());
		assertTrue(splash.isFinishing());
		host.settle(2000);
		assertTrue(AppHost.texts(courses.getWindow().getDecorView()).contains("高效沟通的艺术"));
	}
}
