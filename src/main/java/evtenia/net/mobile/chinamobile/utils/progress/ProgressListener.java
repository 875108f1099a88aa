/*
 * Callback that receives progress as a value out of max.
 */
package evtenia.net.mobile.chinamobile.utils.progress;

/**
 * 进度回调（下载、解压）
 */
public interface ProgressListener {
	void onProgress(int progress, int max);
}
