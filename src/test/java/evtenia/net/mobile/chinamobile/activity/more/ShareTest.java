/*
 * Opens the share screen and taps two share targets. Robolectric installs no chat client, so the
 * chat target must show the not-installed toast. The SMS target must start an ACTION_SENDTO
 * activity whose sms_body holds the mobile.jsp download link built from AppConfig.serverDomain.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Share (job 21): without WeChat the chat share reports the missing client; the SMS share sends the download link. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ShareTest {

	@Test
	public void wechatMissingIsToldAndSmsCarriesTheLink() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// as the Mine tab's "分享" row opens it
		MoreShareActivity share = new AppHost().start(new Intent(app, MoreShareActivity.class));
		share.findViewById(R.id.share_weixin).performClick();
		// A 300 ms settle lets the toast posted by the click appear.
		new AppHost().settle(300);
		assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

		share.findViewById(R.id.share_sms).performClick();
		new AppHost().settle(300);
		// getNextStartedActivity returns the earliest start not read yet. The chat tap started
		// none, so this is the SMS intent.
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// sms_body is also the failure message, so a missing link shows the body that was actually
		// sent.
		assertTrue(sms.getStringExtra("sms_body"),
				sms.getStringExtra("sms_body").contains("http://" + AppConfig.serverDomain + "/mls/mls/jsp/mobile.jsp"));
	}
}
