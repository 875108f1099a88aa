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
	final MobileMainActivity activity;

	ApkDownloadThread(MobileMainActivity paramMobileMainActivity) {
		this.activity = paramMobileMainActivity;
	}

	public void run() {
		try {
			HttpURLConnection localHttpURLConnection = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(AppConfig.publicMlearnUrl
					+ this.activity.versionInfo.getId())
					.openConnection());
			localHttpURLConnection.setConnectTimeout(30000);

			String str = activity.versionInfo.getId().substring(
					1 + activity.versionInfo.getId().lastIndexOf("/"),
					-3 + activity.versionInfo.getId().length());
			if (localHttpURLConnection.getResponseCode() == 200) {//获取成功
				int i = localHttpURLConnection.getContentLength();
				Message localMessage = new Message();
				localMessage.what = 0;
				localMessage.getData().putInt("fileLen", i / 1024);
				this.activity.uiHandler.sendMessage(localMessage);
				String sb = activity.basePath
						+ "/ChinaMobileLearning/vertemp/" + str + "apk";
				File localFile = new File(sb);
				if (FileUtils.fileExists(sb)) {
					FileUtils.deleteByPath(sb);
				}
                if (!FileUtils.fileExists(localFile.getParent())) {
                	FileUtils.makeDirs(localFile.getParent());
                }
                
                InputStream localInputStream = localHttpURLConnection.getInputStream();
                BufferedInputStream localBufferedInputStream = new BufferedInputStream(localInputStream);
                BufferedOutputStream localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
                byte[] arrayOfByte = new byte[102400];
                int j = 0;
                while (true) {
                   int k = localBufferedInputStream.read(arrayOfByte);
                   if (k <= -1)
                        break;
                   Message localMessage2 = new Message();
                   j += k;
                   localBufferedOutputStream.write(arrayOfByte, 0, k);
                   localMessage2.what = 1;
                   localMessage2.getData().putInt("sum", j / 1024);
                   this.activity.uiHandler.sendMessage(localMessage2);
                 }
                 localInputStream.close();
                 localBufferedInputStream.close();
                 localBufferedOutputStream.close();
                 Message localMessage1 = new Message();
                 localMessage1.what = 10;
                 localMessage1.getData().putString("path", localFile.getPath());
                 this.activity.uiHandler.sendMessage(localMessage1);
			} 
			
			else {//获取失败
				Message localMessage = new Message();
				localMessage.what = 100;
				this.activity.uiHandler.sendMessage(localMessage);
				Log.d("Downloader", "更新失败，网络连接异常");
				Toast.makeText(activity, "更新失败，网络连接异常", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Message localMessage = new Message();
			localMessage.what = 100;
			this.activity.uiHandler.sendMessage(localMessage);
			Log.d("Downloader", "文件下载失败，网络连接异常");
			e.printStackTrace();
		}
	}

}
