/*
 * Downloads one attachment on a pool thread into a temp file named "(sanitized key)extension" in
 * the cache temp directory, then renames it to the task's path. If a saved byte offset exists, it
 * resumes from there with an HTTP Range header. The worker thread updates shared fields (lengths,
 * retryCount, task, running) and posts message codes to a Handler, which calls the notify methods
 * so listeners run on the handler's thread rather than the download thread. When retryEnabled is
 * set, progress is saved through DownloadRecordStore so a later instance can resume; otherwise
 * errors and stops reset the offset to zero. start() and stop() each do nothing unless the worker
 * is in the matching state.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.DownloadRecordStore;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core.FileCache;
import evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity.DownloadInfo;

/**
 * 它负责创建下载线程、通知下载线程的状态、恢复和停止下载进程。
 * RetryEnabled 表示是暂停还是真正停止。
 * */
public class AttachmentDownloader {

	public static interface OnFinishListener {

		void onFinished(String fileName);
	}

	/**
	 * Message codes posted by the worker and matched by DownloadHandler, which reads them through
	 * its reference to this object.
	 */
	int MSG_START = 0;
	int MSG_STOP = 1;
	int MSG_PROGRESS = 2;
	int MSG_ERROR = 3;
	int MSG_FINISH = 4;
	private OnFinishListener listener;
	private final String downloadDir = FileCache.getTempDir();
	private DownloadThread task;
	private boolean retryEnabled = false;
	private ThreadPoolExecutor executor;
	private long totalLength = 0;
	private long downloadedLength = 0;
	private int retryCount = 0;
	/**
	 * Attempts per start(); the worker also sets retryCount to this value to mean the download is
	 * finished or abandoned.
	 */
	private int maxRetries = 3;
	private String taskKey;
	private DownloadInfo downloadTask;
	/**
	 * Listeners keyed by a caller-chosen key, so putting a second listener under the same key
	 * replaces the first.
	 */
	private HashMap<String, DownloadListener2> callbacks;
	private DownloadRecordStore recordStore;
	// 下载状态
	private boolean running = false;

	/**
	 * 
	 * @param resumable
	 *            下载出现错误时是否重试
	 * */
	public AttachmentDownloader(Context context, DownloadInfo task, ThreadPoolExecutor executor, String key,
			boolean resumable, boolean immediately) {
		super();
		retryEnabled = resumable;
		this.executor = executor;
		taskKey = key;
		totalLength = task.getTotalLength();
		downloadedLength = task.getDownloadedLength();
		recordStore = new DownloadRecordStore(context);
		callbacks = new HashMap<String, DownloadListener2>();
		downloadTask = task;
		// With immediately set, and only if resumable, the record is saved before any byte
		// arrives.
		if (immediately) {
			persistProgress();
		}
	}

	public String getFileName() {
		return downloadTask.getTaskKey();
	}

	/**
	 * Created during construction, so messages are handled on the looper of the thread that built
	 * this downloader.
	 */
	Handler handler = new DownloadHandler(this);

	/**
	 * 开始下载
	 * */
	public void start() {
		// Only one worker per instance. Resetting retryCount gives each start a fresh set of
		// maxRetries attempts.
		if (task == null) {
			retryCount = 0;
			running = true;
			handler.sendEmptyMessage(MSG_START);
			task = new DownloadThread();
			executor.execute(task);
		}
	}

	/**
	 * 停止下载，该方法不恢复保存到本地
	 * */
	public void stop() {
		if (task != null) {
			running = false;
			// The cancelled flag stops the read loop if the thread is already running; remove()
			// only drops the task if it is still queued.
			task.cancel();
			executor.remove(task);
			task = null;
		}
	}

	/**
	 * 下载进度回调，
	 * */
	public void putCallback(String key, DownloadListener2 callback) {
		// A null callback removes any listener under that key instead of storing null.
		if (callback == null) {
			removeCallback(key);
		} else {
			callbacks.put(key, callback);
		}
	}

	public void removeCallback(String key) {
		if (callbacks.containsKey(key)) {
			callbacks.remove(key);
		}
	}

	public void setListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public boolean isRunning() {
		return running;
	}

	public DownloadInfo getTask() {
		// Copies the live counter into the entity so every listener sees the current offset.
		downloadTask.setDownloadedLength(downloadedLength);
		return downloadTask;
	}

	/**
	 * 是否可恢复,是否停止并遗留
	 * */
	public void setResumable(boolean resumable) {
		retryEnabled = resumable;
	}

	/**
	 * True if the directory exists or was created; false if mkdirs fails or throws.
	 */
	private boolean ensureDownloadDir() {
		boolean result = true;
		try {
			File dirFile = new File(downloadDir);
			if (dirFile.exists()) {
				return result;
			} else {
				if (dirFile.mkdirs()) {
					return result;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;

	}

	/**
	 * Does nothing when not resumable, so non-resumable downloads leave no saved record.
	 */
	private void persistProgress() {
		if (retryEnabled) {
			downloadTask.setDownloadedLength(downloadedLength);
			recordStore.save(downloadTask);
		}
	}

	final void notifyStarted() {
		// 下载就绪，那么就触发下载就绪事件
		if (!callbacks.isEmpty()) {
			for (DownloadListener2 item : callbacks.values()) {
				item.onTaskStarted(getTask());
			}
		}
	}

	final void notifyProgress() {
		if (!callbacks.isEmpty()) {
			for (DownloadListener2 item : callbacks.values()) {
				item.onTaskUpdated(getTask(), retryEnabled);
			}
		}
	}

	final void notifyStopped() {
		// A non-resumable stop drops progress, so the next start writes from byte zero of the
		// existing temp file.
		if (!retryEnabled) {
			// 回到最原始
			downloadedLength = 0;
		}
		// 下载停止，那么就触发停止事件
		if (!callbacks.isEmpty()) {
			for (DownloadListener2 item : callbacks.values()) {
				item.onTaskResumed(getTask(), retryEnabled);
			}
		}
	}

	final void notifyError() {
		// 下载出错，那么就触发出错事件
		if (!callbacks.isEmpty()) {
			for (DownloadListener2 item : callbacks.values()) {
				item.onTaskRemoved(getTask());
			}
		}
	}

	final void notifyFinished() {
		// 下载完成，那么就触发完成事件
		if (!callbacks.isEmpty()) {
			for (DownloadListener2 item : callbacks.values()) {
				item.onTaskPaused(getTask());
			}
		}
		// 通知完成
		if (listener != null) {
			listener.onFinished(downloadTask.getTaskKey());
		}
	}

	class DownloadThread extends Thread {
		private URL url;
		private RandomAccessFile file;
		private HttpURLConnection connection;
		private InputStream input;
		private int lastPercent = -1;
		private boolean active = true;

		public DownloadThread() {
			super();
		}

		@Override
		public void run() {
			while (retryCount < maxRetries) {
				try {
					// 已经完成了
					if (downloadedLength == totalLength && totalLength > 0) {
						running = false;
						Message message = new Message();
						message.what = MSG_PROGRESS;
						message.arg1 = 100;
						handler.sendMessage(message);
						retryCount = maxRetries;
						task = null;
						break;
					}

					url = new URL(downloadTask.getUrl());
					connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
					connection.setConnectTimeout(5 * 1000);
					connection.setReadTimeout(10 * 1000);
					// A total below 1 means the size is unknown, so prepareFile creates a new file
					// sized to Content-Length.
					if (totalLength < 1) {// 创建一个文件
						prepareFile();
					} else {// 直接打开文件继续下载数据
						// Resume path: with total 1000 and 400 downloaded, the file is opened,
						// seeks to 400 and requests "bytes=400-".
						File tempFile = new File(downloadDir + "/(" + FileCache.sanitizeFileName(downloadTask.getTaskKey())
								+ ")" + downloadTask.getExtension());
						if (tempFile.exists()) {
							file = new RandomAccessFile(downloadDir + "/("
									+ FileCache.sanitizeFileName(downloadTask.getTaskKey()) + ")"
									+ downloadTask.getExtension(), "rwd");
							// 重新定位文件游标的位置
							file.seek(downloadedLength);
							connection.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
						} else {
							// The partial file is gone, so both counters are zeroed, that state is
							// saved, and the download restarts from scratch.
							totalLength = 0;
							downloadedLength = 0;
							persistProgress();
							prepareFile();
						}

					}
					input = connection.getInputStream();
					byte[] buffer = new byte[4096];
					int len = -1;
					// active is checked after each read, so cancel() takes effect within one
					// 4096-byte buffer.
					while ((len = input.read(buffer)) != -1 && active) {
						file.write(buffer, 0, len);
						downloadedLength += len;// 实时更新已完成的任务进度
						// Posts progress only when the whole percent rises; lastPercent starts at
						// -1, so each start posts at most 101 progress messages (0 to 100).
						int percent = (int) (downloadedLength * 100 / totalLength);
						if (percent > lastPercent) {
							lastPercent = percent;
							handler.sendEmptyMessage(MSG_PROGRESS);
						}
					}
					// 检查是否已下载完整
					if (downloadedLength == totalLength) {
						if (moveToFinal()) {
							handler.sendEmptyMessage(MSG_FINISH);
						} else {
							new File(downloadDir + "/(" + FileCache.sanitizeFileName(downloadTask.getTaskKey()) + ")"
									+ downloadTask.getExtension()).delete();
							handler.sendEmptyMessage(MSG_ERROR);
						}
						recordStore.remove(taskKey, downloadTask.getTaskKey());
						task = null;
						running = false;

					} else if (active) {
						// Turns a stream that ended short, while not cancelled, into an exception
						// handled by the retry logic.
						throw new IOException("Stream ended before all bytes arrived");
					}
					// Success or cancellation: end the loop.
					retryCount = maxRetries;
				} catch (Exception ex) {
					// Failures after cancel() only end the loop and notify no one.
					if (active) {
						// Resumable: each failure uses one attempt, and the next pass resumes from
						// downloadedLength. On the last attempt, progress is saved if the size is
						// known, then an error is reported.
						if (retryEnabled) {
							retryCount += 1;
							if (retryCount >= maxRetries) {
								if (totalLength > 0) {
									persistProgress();
								}
								executor.remove(task);
								task = null;
								running = false;
								handler.sendEmptyMessage(MSG_ERROR);
							}
						} else {
							downloadedLength = 0;
							retryCount = maxRetries;
							running = false;
							task = null;
							handler.sendEmptyMessage(MSG_ERROR);
						}
					} else {
						retryCount = maxRetries;
					}
					ex.printStackTrace();
				} finally {
					// Releases the connection, stream and file each pass, so a retry opens fresh
					// ones.
					try {
						if (connection != null) {
							connection.disconnect();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (input != null) {
							input.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (file != null) {
							file.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		/**
		 * Called from stop(). It saves progress only once the size is known, and posts MSG_STOP so
		 * listeners hear of it.
		 */
		public void cancel() {
			this.active = false;
			retryCount = maxRetries;
			if (AttachmentDownloader.this.totalLength > 0) {
				persistProgress();
			}
			handler.sendEmptyMessage(MSG_STOP);
		}

		/**
		 * Preallocates the temp file to Content-Length and records that size as the total. Nothing
		 * happens when the length is 0 or unknown (-1). The record is not saved if the download
		 * was cancelled meanwhile.
		 */
		private void prepareFile() throws Exception {
			long length = connection.getContentLength();
			if (length > 0) {
				ensureDownloadDir();
				file = new RandomAccessFile((downloadDir + "/(" + FileCache.sanitizeFileName(downloadTask.getTaskKey())
						+ ")" + downloadTask.getExtension()), "rwd");

				file.setLength(length);
				downloadTask.setTotalLength(length);
				totalLength = length;
				if (active)
					persistProgress();
			}
		}

	}

	/**
	 * 将临时文件移动到目标路径
	 * 
	 * */
	public boolean moveToFinal() {
		// Replaces any existing target, creates its parent directory (the path up to the last
		// '/'), then renames the temp file. The path must contain '/'. Returns whether the rename
		// succeeded.
		File finalFile = new File(downloadTask.getPath());
		if (finalFile.exists()) {
			finalFile.delete();
		}
		File tempFile = new File(downloadDir + "/(" + FileCache.sanitizeFileName(downloadTask.getTaskKey()) + ")"
				+ downloadTask.getExtension());
		String path = downloadTask.getPath();
		String dir = path.substring(0, path.lastIndexOf("/"));
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		return tempFile.renameTo(finalFile);
	}
}
