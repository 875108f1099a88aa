package evtenia.net.mobile.chinamobile.utils;

import android.app.Activity;

/**
 * Opens a downloaded attachment with the app that handles its type.
 */
public class OpenFileUtil {

	/** ext is the file's extension with its dot, e.g. ".pdf". */
	public static void openFile(Activity activity, String path, String ext) {
		activity.startActivity(IntentFactory.openWithTool(path.endsWith(ext) ? path : path + ext, true));
	}
}
