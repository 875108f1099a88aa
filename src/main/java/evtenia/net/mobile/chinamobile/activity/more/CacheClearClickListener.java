/*
 * Handles the confirm click of the clear-cache dialog. It closes the dialog and clears the app's
 * cache manager. It then deletes the external ChinaMobileLearning/cache folder on a background
 * CacheClearTask, or reports result code 1 through MoreInfo right away if the folder is absent.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;

class CacheClearClickListener implements View.OnClickListener {
	final MoreInfo moreInfo;
	final CustomDialog dialog;

	CacheClearClickListener(MoreInfo moreInfo, CustomDialog dialog) {
		this.moreInfo = moreInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dialog.cancel();
		File file = new File(
				Environment.getExternalStorageDirectory().getPath()
						+ "/ChinaMobileLearning/cache/");
		// The cache manager is cleared on every click, whether or not the folder exists.
		moreInfo.app.getCacheManager().clear();
		if (file.exists()) { // 清除缓存操作异步处理
			AsyncTask<Void, Void, Void> asyncTask = new CacheClearTask(
					this, file);
			NBSAsyncTaskInstrumentation.execute(asyncTask, new Void[0]);
		} else {
			// There is no folder to delete, so the result is shown at once and no task is started.
			moreInfo.showClearResult(1);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
