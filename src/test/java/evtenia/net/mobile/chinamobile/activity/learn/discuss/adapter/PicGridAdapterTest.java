/*
 * Drives PicGridAdapter's first grid cell through a real picture load. setUp sets AppConfig's
 * domain from a system property and starts a bare Activity through AppHost. showPicture then
 * builds an adapter over one relative path, asks for the cell's view and pumps the main looper
 * until the picture changes. The tests check either a decoded bitmap plus a cache file named from
 * the full URL, or the default drawable with no cache file. setUp must run first so the adapter
 * has an activity and AppConfig has the domain from mls.serverDomain.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** A discussion's picture grid loads each picture from the server, and keeps it where sharing looks for it. */
@RunWith(StandInRunner.class)
public class PicGridAdapterTest {

	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// The domain comes from the mls.serverDomain system property, so the build has to set it;
		// without it, null is passed to setServerDomain.
		AppConfig.setServerDomain(System.getProperty("mls.serverDomain"));
		activity = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
	}

	private ImageView showPicture(String url) throws InterruptedException {
		List<String> urls = Arrays.asList(url);
		// The same one-element list is passed for both of the adapter's list arguments.
		PicGridAdapter adapter = new PicGridAdapter(activity, urls, urls);
		ImageView image = (ImageView) adapter.getView(0, null, new FrameLayout(activity)).findViewById(R.id.picture);
		Drawable loading = image.getDrawable();
		// The wait compares against the first drawable by identity, so any replacement ends it:
		// the loaded picture or the default one. Each round sleeps 50 ms so the background load
		// can progress, then idles the main looper to run what it posted. After 200 rounds, about
		// 10 seconds, it returns anyway and the caller's assertions tell success from timeout.
		for (int i = 0; i < 200 && image.getDrawable() == loading; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return image;
	}

	/**
	 * The cache name is MD5FileNameGenerator over the full URL plus ".0", inside the external
	 * storage directory's ExampleLearning/cache folder.
	 */
	private static File cacheFile(String url) {
		return new File(Environment.getExternalStorageDirectory() + "/ExampleLearning/cache/",
				new MD5FileNameGenerator().generate(url) + ".0");
	}

	@Test
	public void showsThePictureFromTheServerAndCachesIt() throws Exception {
		// The adapter gets only the relative path, but the cache file is looked up under
		// serverBaseUrl plus that path. So the test expects the adapter to cache under the
		// absolute address.
		String url = AppConfig.serverBaseUrl + "/mls/images/topic7.png";
		ImageView image = showPicture("/mls/images/topic7.png");

		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		// A width of 32 separates the decoded server picture from any placeholder of another size.
		assertEquals(32, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertTrue(cacheFile(url).isFile());
	}

	@Test
	public void aPictureTheServerLacksShowsTheDefaultPicture() throws Exception {
		String url = AppConfig.serverBaseUrl + "/mls/topic7/missing.zip";
		ImageView image = showPicture("/mls/topic7/missing.zip");

		// getCreatedFromResId ties the shown drawable to the default picture resource. A server
		// miss must also leave no cache file behind.
		assertEquals(R.drawable.interact_default_pic, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertFalse(cacheFile(url).exists());
	}
}
