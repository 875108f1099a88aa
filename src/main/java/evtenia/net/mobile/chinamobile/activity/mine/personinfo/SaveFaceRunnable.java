/*
 * Shows the avatar in the face view once onSuccess has rebuilt faceUrl from the server's face
 * path.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

/**
 * 获取个人信息后，加载头像
 */
class SaveFaceRunnable implements Runnable {
	final PersonInforActivity activity;

	SaveFaceRunnable(PersonInforActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.bitmapUtils.display(activity.faceView, activity.faceUrl); //会重新加载一遍图片
	}
}
