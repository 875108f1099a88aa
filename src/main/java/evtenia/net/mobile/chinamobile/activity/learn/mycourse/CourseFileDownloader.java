/*
 * Background thread that downloads a course file over HTTP, through the configured proxy if one is
 * set, and stores it encrypted at the activity's save path. It reports to the activity's download
 * handler with message 0 for the total size in KB, 1 for the KB received so far, 10 when the
 * encrypted file is written, and 100 on failure. Raw bytes go first to a temp file beside the
 * target. Clearing the loaded flag stops the copy, and then no completion message is sent.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

import evtenia.net.mobile.chinamobile.utils.Base64Encoder;
import evtenia.net.mobile.chinamobile.utils.FileUtils;
import evtenia.net.mobile.chinamobile.utils.ProxySettings;
import evtenia.net.mobile.chinamobile.utils.XorCrypto;
import evtenia.net.mobile.chinamobile.utils.proxy.ProxyBuilder;

class CourseFileDownloader extends Thread {
	final MyCourseDetailActivity activity;
	final long courseId;
	final String title;
	final long chapterId;
	final String url;

	CourseFileDownloader(MyCourseDetailActivity activity,
			String url, long courseId, long chapterId,
			String title) {
		this.activity = activity;
		this.url = url;
		this.courseId = courseId;
		this.chapterId = chapterId;
		this.title = title;
	}

	public void run() {
		try {
			URL downloadUrl = new URL(this.url);
			HttpURLConnection connection;
			// The proxy is used only when it is enabled and a host is set; when both a username
			// and a password exist, they are sent as a Basic Proxy-Authorization header holding
			// the base64 of user:password.
			if ((ProxySettings.enabled) && (ProxySettings.host != null)) {
				Proxy proxy = ProxyBuilder.create(Proxy.Type.HTTP, ProxySettings.host,
								ProxySettings.port);
				connection = (HttpURLConnection) NBSInstrumentation
						.openConnectionWithProxy(downloadUrl.openConnection(proxy));
				if ((ProxySettings.username != null)
						&& (ProxySettings.password != null)) {
					String authorization = "Basic "
							+ Base64Encoder.encode((ProxySettings.username
									+ ":" + ProxySettings.password).getBytes());
					connection.setRequestProperty(
							"Proxy-Authorization", authorization);
				}
			} else {
				connection = (HttpURLConnection) NBSInstrumentation
						.openConnection(downloadUrl.openConnection());
			}
			// Only the connect timeout is set here; reads use the connection's default.
			connection.setConnectTimeout(30000);
			int responseCode = connection.getResponseCode();
			// Any status other than 200 skips this block and falls through to the failure message.
			if (responseCode == 200) {
				int contentLength = connection.getContentLength();
				Message lengthMessage = new Message();
				lengthMessage.what = 0;
				// Sizes are sent in KB using integer division, so 1,500,000 bytes gives 1464 and
				// an unknown length of -1 gives 0.
				lengthMessage.getData().putInt("fileLen", contentLength / 1024);
				activity.downloadHandler.sendMessage(lengthMessage);
				// The temp file sits in the same folder with "temp" before the name, so /a/b/c.pdf
				// becomes /a/b/tempc.pdf.
				String tempPath = this.activity.savePath.substring(0, this.activity.savePath.lastIndexOf("/") + 1)
						+ "temp" + this.activity.savePath.substring(1 + this.activity.savePath.lastIndexOf("/"));
				File tempFile = new File(tempPath);
				if (FileUtils.fileExists(tempPath)) {
					FileUtils.deleteByPath(tempPath);
				}
				if (!FileUtils.fileExists(tempFile.getParent())) {
					FileUtils.makeDirs(tempFile.getParent());
				}
				InputStream connectionStream = connection.getInputStream();
				BufferedInputStream inputStream = new BufferedInputStream(connectionStream);
				BufferedOutputStream outputStream = new BufferedOutputStream(
						new FileOutputStream(tempFile));
				byte[] buffer = new byte[20480];
				// Set before the loop, so a cancel that clears it stops the copy between two
				// reads.
				activity.loaded = true;
				int sum = 0;
				while (true) {
					int read = inputStream.read(buffer);
					if (read <= -1 || !activity.loaded) {
						break;
					}
					Message progressMessage = new Message();
					sum += read;
					outputStream.write(buffer, 0, read);
					progressMessage.what = 1;
					progressMessage.getData().putInt("sum", sum / 1024);
					activity.downloadHandler.sendMessage(progressMessage);
				}
				connectionStream.close();
				inputStream.close();
				outputStream.close();
				// A cleared flag means the download was cancelled, so the temp file is left in
				// place and nothing more is sent.
				if (activity.loaded) {
					File savedFile = new File(activity.savePath);
					if (savedFile.exists()) {
						savedFile.delete();
					}
					savedFile.createNewFile();
					// Store the downloaded temp file encrypted under the save path
					InputStream tempInput = new FileInputStream(
							tempFile);
					OutputStream savedOutput = new FileOutputStream(
							savedFile);
					// Each chunk of up to 256 KB is XORed with a key made of a fixed prefix plus
					// the course id, and only the bytes actually read are written.
					byte[] cryptBuffer = new byte[262144];
					while (true) {
						int read = tempInput.read(cryptBuffer);
						if (read < 0) {
							break;
						}
						cryptBuffer = XorCrypto
								.xorWithKey(
										cryptBuffer,
										"mobileilearning"
												+ activity.currentCourse.getCourseId());
						savedOutput.write(cryptBuffer, 0, read);
					}
					tempInput.close();
					savedOutput.close();
					if (tempFile.exists()) {
						tempFile.delete();
					}
					Message doneMessage = new Message();
					doneMessage.what = 10;
					doneMessage.getData().putString("path",
							savedFile.getPath());
					// Copies this thread's ids, its title and the current time into activity
					// fields before the completion message is posted.
					activity.upChapterId = courseId;
					activity.upCourseId = chapterId;
					activity.needsRefresh = true;
					activity.startTime = System.currentTimeMillis();
					activity.upClassroomId = title;
					activity.downloadHandler.sendMessage(doneMessage);
				}

				return;
			}

			Message failMessage = new Message();
			failMessage.what = 100;
			activity.downloadHandler.sendMessage(failMessage);
			Log.d("Downloader", "更新失败，网络连接异常");
			Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Message errorMessage = new Message();
			errorMessage.what = 100;
			activity.downloadHandler.sendMessage(errorMessage);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}
}
