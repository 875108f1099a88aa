/*
 * Downloads an update package on a background thread and reports to the activity's handler through
 * messages. It opens a connection to a URL built from the configured base plus the version id,
 * derives a local file name from that id, and on an OK response streams the body into a file under
 * the external storage base path, replacing any earlier copy. Messages sent: what 0 carries the
 * total size in KB, what 1 the running total after each read, what 10 the saved path, and what 100
 * a non-OK response or any exception.
 */
package evtenia.net.mobile.chinamobile.activity;

import android.os.Bundle;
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

class DownloadThread extends Thread {

	final MainActivity activity;

	DownloadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			final HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(AppConfig.publicMlearnUrl+ activity.versionInfo.getId()).openConnection());
			conn.setConnectTimeout(30000);
			// Takes the text after the last "/" and drops its last three characters while keeping
			// the dot, e.g. id "a/b/app.zip" gives "app.", and "apk" is appended below to make
			// "app.apk"; with no "/" the cut starts at index 0.
			String filename = activity.versionInfo.getId().substring(activity.versionInfo.getId().lastIndexOf("/")+1,activity.versionInfo.getId().length() - 3);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength returns -1 when the server sends no length, which the integer
				// division below turns into 0.
				int fileLenth = conn.getContentLength();
				Message msg = new Message();
				msg.what = 0; // 设置下载文件长度的标志位

				Bundle bundle = msg.getData();
				// Integer division truncates, so a 1500-byte file reports 1 and anything under
				// 1024 bytes reports 0.
				bundle.putInt("fileLen", fileLenth / 1024);
				activity.handler.sendMessage(msg);

				String downFilepath = (activity.basePath + "/ChinaMobileLearning/vertemp/" + filename + "apk");

				File downFile = new File(downFilepath);
				// A leftover file from an earlier attempt is removed, and the vertemp directory is
				// created if absent, because FileOutputStream fails when the parent directory does
				// not exist.
				if (FileUtils.fileExists(downFilepath)) {
					FileUtils.deleteByPath(downFilepath);
				}

				if (!FileUtils.fileExists(downFile.getParent())) {
					FileUtils.makeDirs(downFile.getParent());
				}

				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(downFile));
				// 定义已下载的长度
				int hasDownLenth = 0;
				// 缓存
				byte[] buffer = new byte[1024 * 100];
				int length;
				// read returns -1 only at end of stream; each read of up to 100 KB sends one
				// progress message, even a read of 0 bytes.
				while ((length = bis.read(buffer)) > -1) {
					Message msgSize = new Message();
					hasDownLenth += length;
					bos.write(buffer, 0, length);
					msgSize.what = 1; // 表示文件下载中
					bundle = msgSize.getData();
					bundle.putInt("sum", hasDownLenth / 1024);
					activity.handler.sendMessage(msgSize);
				}

				is.close();
				bis.close();
				bos.close();

				// The path is sent only after bos.close() has flushed the buffered output, so the
				// receiver gets a complete file.
				Message msgDownsucess = new Message();
				msgDownsucess.what = 10;
				Bundle downBundle = msgDownsucess.getData();
				downBundle.putString("path", downFile.getPath());
				activity.handler.sendMessage(msgDownsucess);
			} else {
				Message msgDownError = new Message();
				msgDownError.what = 100;
				activity.handler.sendMessage(msgDownError);
				Log.d("Downloader", "更新失败，网络连接异常");
				Toast.makeText(this.activity,"更新失败，网络连接异常",Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any exception, including a malformed URL or an I/O error mid-stream, sends the same
			// what 100 as a non-OK response.
			Message msg = new Message();
			msg.what = 100;
			activity.handler.sendMessage(msg);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}
}
