/*
 * Downloads an update APK on its own thread and reports to the activity through uiHandler
 * messages. run builds the URL from AppConfig.publicMlearnUrl plus versionInfo.getId() and writes
 * the body into a vertemp folder under activity.basePath. It posts what codes in this order: 0
 * with the size in KB, 1 after each chunk with the running KB total, then 10 with the saved path.
 * A non-200 response or any exception posts 100 instead. uiHandler is read at each send, so the
 * handler must be in place before the first message goes out.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.utils.FileUtils;

//单线程下载
class ApkDownloadThread extends Thread {
	/**
	 * Source of versionInfo, basePath and uiHandler; each is read while run executes rather than
	 * copied at construction.
	 */
	final MobileMainActivity activity;

	ApkDownloadThread(MobileMainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(AppConfig.publicMlearnUrl
					+ this.activity.versionInfo.getId())
					.openConnection());
			// Bounds only the connect phase, at 30 seconds.
			connection.setConnectTimeout(30000);

			// Keeps the text after the last slash and drops the last three characters, so an id
			// ending in files/app-2.1.apk gives app-2.1., which gets apk appended below.
			String fileName = activity.versionInfo.getId().substring(
					1 + activity.versionInfo.getId().lastIndexOf("/"),
					-3 + activity.versionInfo.getId().length());
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {//获取成功
				int contentLength = connection.getContentLength();
				Message message = new Message();
				message.what = 0;
				// Size in whole KB by integer division, so 2,560,000 bytes gives 2500. An unknown
				// length of -1 gives 0.
				message.getData().putInt("fileLen", contentLength / 1024);
				this.activity.uiHandler.sendMessage(message);
				String apkPath = activity.basePath
						+ "/ChinaMobileLearning/vertemp/" + fileName + "apk";
				File apkFile = new File(apkPath);
				// An earlier copy with the same name is deleted so the stream writes a fresh file.
				if (FileUtils.fileExists(apkPath)) {
					FileUtils.deleteByPath(apkPath);
				}
                // Creates the vertemp folder on first use, because FileOutputStream fails when the
                // parent directory is missing.
                if (!FileUtils.fileExists(apkFile.getParent())) {
                	FileUtils.makeDirs(apkFile.getParent());
                }
                
                InputStream inputStream = connection.getInputStream();
                BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
                BufferedOutputStream bufferedOutput = new BufferedOutputStream(new FileOutputStream(apkFile));
                // Each call reads up to 100 KB, and each read that returns data yields one
                // progress message.
                byte[] buffer = new byte[102400];
                int downloaded = 0;
                while (true) {
                   int count = bufferedInput.read(buffer);
                   // read returns -1 at end of stream, which ends the loop.
                   if (count <= -1)
                        break;
                   Message progressMessage = new Message();
                   downloaded += count;
                   bufferedOutput.write(buffer, 0, count);
                   progressMessage.what = 1;
                   // This is the running total rather than the chunk size, so the handler can set
                   // it directly as progress in the same KB unit as fileLen.
                   progressMessage.getData().putInt("sum", downloaded / 1024);
                   this.activity.uiHandler.sendMessage(progressMessage);
                 }
                 inputStream.close();
                 bufferedInput.close();
                 bufferedOutput.close();
                 Message doneMessage = new Message();
                 // 10 is the completion code, and path points the handler at the finished file.
                 doneMessage.what = 10;
                 doneMessage.getData().putString("path", apkFile.getPath());
                 this.activity.uiHandler.sendMessage(doneMessage);
			} 
			
			else {//获取失败
				Message message = new Message();
				// 100 is the failure code that the progress handlers treat as a failed update.
				message.what = 100;
				this.activity.uiHandler.sendMessage(message);
				Log.d("Downloader", "更新失败，网络连接异常");
				Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// An exception while connecting, reading or writing also posts 100, so the UI leaves
			// its progress state.
			Message message = new Message();
			message.what = 100;
			this.activity.uiHandler.sendMessage(message);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}

}
