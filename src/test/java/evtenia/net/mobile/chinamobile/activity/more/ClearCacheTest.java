/*
 * Seeds one file in the external-storage cache folder, opens the settings screen, taps the
 * clear-cache row and confirms the dialog. It then checks that the dialog has closed, the seeded
 * file is gone and the latest toast reports the clearing. The file is created before the screen
 * starts, so the clearing is the step expected to remove it.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.host.AppHost;
import evtenia.net.mobile.chinamobile.host.StandInRunner;

/** Settings (job 41): clearing the cache, once confirmed, empties the image cache folder and says so. */
@RunWith(StandInRunner.class)
@Config(application = MlsApplication.class)
public class ClearCacheTest {

	@Test
	public void confirmedClearEmptiesTheCacheFolder() throws Exception {
		// The path is built from the external storage root, so the seeded file lands in the folder
		// the clearing is expected to empty.
		File cache = new File(Environment.getExternalStorageDirectory().getPath() + "/ChinaMobileLearning/cache/");
		cache.mkdirs();
		File cached = new File(cache, "cached.0");
		// createNewFile returns false when the file is left over from an earlier run, so exists()
		// stops the setup check from failing in that case.
		assertTrue(cached.createNewFile() || cached.exists());

		MoreInfo more = new AppHost().start(new Intent(RuntimeEnvironment.getApplication(), MoreInfo.class).putExtra("newInterface", true));
		more.findViewById(R.id.more_delete_cache).performClick();
		// The latest dialog is taken to be the confirmation opened by the click just before.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.yes).performClick();
		// The host is given up to 1000 ms before the checks, since the clearing may finish after
		// the click returns.
		new AppHost().settle(1000);
		assertFalse(ask.isShowing());
		assertFalse(cached.exists());
		assertEquals("本地数据清空！", ShadowToast.getTextOfLatestToast());
	}
}
