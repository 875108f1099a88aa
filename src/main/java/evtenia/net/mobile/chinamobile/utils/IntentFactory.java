/*
 * Builds ACTION_VIEW intents that hand a local file (or, for text, a URL) to whatever installed
 * app handles its MIME type. Most public methods end in viewFile with a fixed type, while
 * openWithTool and openFile first derive the type from the extension through mimeTypeOf; the
 * createXxx and openTypeN methods only forward to these. Intents carry FLAG_ACTIVITY_NEW_TASK
 * unless the caller asks otherwise, because openFile starts them from the application context
 * rather than from an activity. unzip stands apart: it expands a downloaded package through
 * ZipUtils.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * Intents that open a downloaded file with an outside viewer ("open with").
 */
public class IntentFactory {

	private static Intent viewFile(String path, String mimeType) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Required when the intent is started from a non-activity context, such as the application
		// context used by openFile; openWithTool can clear it again.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
		return intent;
	}

	/** MIME type of a file from its extension; any type when unknown. */
	static String mimeTypeOf(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		if (ext.equals("pdf")) return "application/pdf";
		if (ext.equals("doc") || ext.equals("docx")) return "application/msword";
		if (ext.equals("xls") || ext.equals("xlsx")) return "application/vnd.ms-excel";
		if (ext.equals("ppt") || ext.equals("pptx")) return "application/vnd.ms-powerpoint";
		if (ext.equals("chm")) return "application/x-chm";
		if (ext.equals("txt")) return "text/plain";
		if (ext.equals("htm") || ext.equals("html")) return "text/html";
		if (ext.equals("mp4") || ext.equals("3gp") || ext.equals("flv") || ext.equals("avi")) return "video/*";
		if (ext.equals("mp3") || ext.equals("wav") || ext.equals("amr")) return "audio/*";
		if (ext.equals("jpg") || ext.equals("jpeg") || ext.equals("png") || ext.equals("gif") || ext.equals("bmp")) return "image/*";
		if (ext.equals("apk")) return "application/vnd.android.package-archive";
		return "*/*";
	}

	public static Intent getPdfFileIntent(String path) {
		return viewFile(path, "application/pdf");
	}

	public static Intent getWordFileIntent(String path) {
		return viewFile(path, "application/msword");
	}

	public static Intent getExcelFileIntent(String path) {
		return viewFile(path, "application/vnd.ms-excel");
	}

	public static Intent getPptFileIntent(String path) {
		return viewFile(path, "application/vnd.ms-powerpoint");
	}

	public static Intent getChmFileIntent(String path) {
		return viewFile(path, "application/x-chm");
	}

	public static Intent getVideoFileIntent(String path) {
		return viewFile(path, "video/*");
	}

	public static Intent getHtmlFileIntent(String path) {
		Uri uri = Uri.parse(path).buildUpon().encodedAuthority("com.android.htmlfileprovider")
				.scheme("content").encodedPath(path).build();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "text/html");
		return intent;
	}

	/** A text file; with paramIsUrl the path is a URL rather than a local file. */
	public static Intent getTextFileIntent(String path, boolean paramIsUrl) {
		if (paramIsUrl) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse(path), "text/plain");
			return intent;
		}
		return viewFile(path, "text/plain");
	}

	public static Intent createPdfIntent(String path) {
		return getPdfFileIntent(path);
	}

	public static Intent createWordIntent(String path) {
		return getWordFileIntent(path);
	}

	public static Intent createExcelIntent(String path) {
		return getExcelFileIntent(path);
	}

	public static Intent createPptIntent(String path) {
		return getPptFileIntent(path);
	}

	/** Any file: the MIME type comes from its extension. */
	public static Intent openWithTool(String path, boolean newTask) {
		Intent intent = viewFile(path, mimeTypeOf(path));
		if (!newTask) {
			// Clearing all flags removes the FLAG_ACTIVITY_NEW_TASK that viewFile set, for callers
			// that start the intent from an activity.
			intent.setFlags(0);
		}
		return intent;
	}

	public static Intent openType3(String path) {
		return openWithTool(path, true);
	}

	public static Intent openType4(String path) {
		return openWithTool(path, true);
	}

	public static Intent openType5(String path) {
		return openWithTool(path, true);
	}

	public static Intent openType6(String path) {
		return openWithTool(path, true);
	}

	/** Opens the file with the app that handles its type. */
	public static void openFile(String path) {
		MlsApplication.getAppContext().startActivity(openWithTool(path, true));
	}

	/** Unzips a downloaded package into the folder of the same name beside it. */
	public static void unzip(String path) throws Exception {
		// The target folder is the path minus its extension, e.g. "/sdcard/dl/course.zip" unpacks
		// into "/sdcard/dl/course/"; a path without a dot makes substring throw, and any result
		// other than "3" is treated as failure.
		String result = ZipUtils.unzipFile(path, path.substring(0, path.lastIndexOf('.')) + "/", null, false);
		if (!"3".equals(result)) {
			throw new Exception("unzip failed: " + result);
		}
	}
}
