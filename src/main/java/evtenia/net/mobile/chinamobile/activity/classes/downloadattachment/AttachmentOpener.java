/*
 * Opens a local file by its extension: ".jpg" shows in ImageViewActivity and other types go to
 * OpenFileUtil. Any exception shows a not-found toast instead.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import android.app.Activity;
import android.content.Intent;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.openinfo.ImageViewActivity;
import evtenia.net.mobile.chinamobile.utils.OpenFileUtil;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class AttachmentOpener {
	public static void open(String url, Activity activity) {
		try {
			// Takes the extension from the last '.', lowercased, so "x/B.JPG" gives ".jpg". A path
			// with no dot throws here and reaches the toast.
			java.lang.String prop = url.substring(url.lastIndexOf(".")).toLowerCase();
			if (".jpg".equals(prop)) {
				Intent intent = new Intent(activity, ImageViewActivity.class);
				intent.putExtra("path", url);
				activity.startActivity(intent);
			} else
				OpenFileUtil.openFile(activity, url, prop);
		} catch (Exception ex) {
			ToastHelper.showToast(R.string.other_course_tool_notfind);
			ex.printStackTrace();
		}
	}
}
