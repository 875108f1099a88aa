/*
 * Runs on the UI thread and turns the download thread's messages into progress dialog updates,
 * then decrypts and opens the finished file. Code 0 sets the dialog maximum, 1 sets the progress,
 * and 100 reports a network failure. Any other code counts as completion. The file at the save
 * path is then decrypted with a key built from a fixed prefix plus the course id, and a viewer is
 * picked by the URL's extension.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Locale;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.IntentFactory;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;

class CourseDownloadHandler extends Handler {
	final MyCourseDetailActivity activity;

	CourseDownloadHandler(MyCourseDetailActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		if (message.what == 100) {
			activity.progressDialog.cancel();
			Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
		} else if (message.what == 0) {
			activity.progressDialog.setMax(Integer.valueOf(message
					.getData().getInt("fileLen")));
		} else if (message.what == 1) {
			activity.progressDialog.setProgress(Integer.valueOf(message
					.getData().getInt("sum")));
		} else {
			this.activity.progressDialog.setProgress(this.activity.progressDialog.getMax());
			this.activity.progressDialog.cancel();
			// The extension keeps its dot and is lowercased, so a URL ending in "Notes.PDF" gives
			// ".pdf".
			String extension = this.activity.downloadUrl.substring(this.activity.downloadUrl.lastIndexOf(".")).toLowerCase(Locale.CHINA);
			String decryptedPath = XorCrypto
					.decryptFile(
							this.activity.savePath,
							"mobileilearning"
									+ this.activity.currentCourse.getCourseId());
			// An empty result is treated as a failed decryption, and no viewer is started.
			if ("".equals(decryptedPath)) {
				Toast.makeText(this.activity, "解密文件失败", Toast.LENGTH_SHORT).show();
			} else {
				// Keeps the decrypted path in a static field shared by the activity class.
				MyCourseDetailActivity.lastTag = decryptedPath;
				try {
					// Only pdf, doc/docx, xls/xlsx and ppt/pptx start a viewer; any other
					// extension is decrypted but opens nothing.
					if (".pdf".equals(extension)) {
						Intent pdfIntent = IntentFactory
								.createPdfIntent(decryptedPath);
						this.activity.startActivity(pdfIntent);
					} else if (".doc".equals(extension)
							|| (".docx".equals(extension.toLowerCase(Locale.CHINA)))) {

						Intent wordIntent = IntentFactory
								.createWordIntent(decryptedPath);
						this.activity.startActivity(wordIntent);
					} else if (".xls".equals(extension)
							|| (".xlsx".equals(extension.toLowerCase(Locale.CHINA)))) {

						Intent excelIntent = IntentFactory
								.createExcelIntent(decryptedPath);
						this.activity.startActivity(excelIntent);
					} else if (".ppt".equals(extension)
							|| (".pptx".equals(extension.toLowerCase(Locale.CHINA)))) {

						Intent pptIntent = IntentFactory
								.createPptIntent(decryptedPath);
						this.activity.startActivity(pptIntent);
					}
				} catch (Exception e) {
					// Starting the intent can throw, for example when no installed app handles the
					// type, so the user sees the not-found message instead.
					Toast.makeText(this.activity,
							R.string.other_course_tool_notfind, Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}

		super.handleMessage(message);
	}
}
