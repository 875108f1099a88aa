/*
 * Turns download-task messages into updates on the fragment's activity: what 0 refreshes the
 * download icon and shows the Wi-Fi warning dialog, what 1 only refreshes the icon, and other
 * values do nothing.
 */
package evtenia.net.mobile.chinamobile.activity.learn.callback;

import android.os.Handler;
import android.os.Message;

/**
 * 用于课件文件下载的状态控制
 *
 */
class CourseDetailHandler2 extends Handler {
	
	final CourseDetailFragment courseFragment;
	
	CourseDetailHandler2(CourseDetailFragment courseFragment){
		this.courseFragment = courseFragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 刷新下载按钮
			courseFragment.courseActivity.refreshDownloadIcon();
			courseFragment.courseActivity.showWifiWarningDialog();
		
			break;
		case 1:
			courseFragment.courseActivity.refreshDownloadIcon();
			
			break;
		default:
			break;
		}
	};
}
