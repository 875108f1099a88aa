/*
 * Shows the avatar at the activity's faceUrl in its face view through the activity's bitmapUtils
 * when run.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

/**
 * 初始化时加载网络头像
 */
class InitFaceRunnable implements Runnable {
	final PersonInforActivity activity;

	InitFaceRunnable(PersonInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bitmapUtils.display(activity.faceView, activity.faceUrl); // 这段程序负责下载对应url的图
	}
}
