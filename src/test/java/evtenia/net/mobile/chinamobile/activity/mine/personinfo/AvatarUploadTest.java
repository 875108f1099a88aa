package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.mine.MineLogin;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Avatar (job 29): a picture picked from the album is uploaded, shown, handed back to the Mine tab,
 * and kept as the user's avatar. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class AvatarUploadTest {

	@Test
	public void pickedPictureIsUploadedAndHandedBack() throws Exception {
		AppHost host = new AppHost();
		MineLogin.login(host, "zhangsan", "pass1234");
		// as the Mine tab's header opens it
		Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonInforActivity.class).putExtra("faceUrl", "");
		PersonInforActivity profile = host.start(open);
		host.settle(1500);

		profile.findViewById(R.id.user_face_imgs).performClick();
		profile.photoDialog.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

		// the album hands back the cropped picture
		Bitmap picture = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		host.answer(Activity.RESULT_OK, new Intent().putExtra("data", picture));
		host.settle(3000);

		assertTrue(profile.faceUrl, profile.faceUrl.startsWith("http://" + System.getProperty("mls.serverDomain") + "/mls/upload/"));
		try (InputStream in = new URL(profile.faceUrl).openStream()) {
			assertTrue(in.readAllBytes().length > 0);
		}
		profile.findViewById(R.id.return_btn_layout).performClick();
		assertTrue(shadowOf(profile).getResultIntent().getBooleanExtra("updateFace", false));
		assertEquals(profile.faceUrl, MlsApplication.userInfo.getFaceUrl());

		// reopened, the profile shows the uploaded picture as the user's avatar
		PersonInforActivity again = host.start(open);
		host.settle(1500);
		assertEquals(profile.faceUrl, again.faceUrl);
	}
}
