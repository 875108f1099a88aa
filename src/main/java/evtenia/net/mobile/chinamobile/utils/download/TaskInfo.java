/*
 * Holds the state of one download task as plain fields with getters and setters; startTime,
 * lastUpdate and userAgent have setters only. formatTotalBytes is the only method with logic: it
 * turns a byte count into a short size label, switching units at one mebibyte.
 */
package evtenia.net.mobile.chinamobile.utils.download;

import java.text.DecimalFormat;

//文件名，总文件，已下载，下载状态
public class TaskInfo {

	/**
	 * Holds the state of one download task.
	 */
	private String localPath;
	private String title;

	private boolean paused;

	private boolean visible;
	private long totalBytes;
	private long downloadedBytes;
	private long startTime;

	private long lastUpdate;

	private int status;

	private int errorCode;

	private String mimeType;

	private String description;

	private String userAgent;

	/**
	 * Static, so all instances share it; formatTotalBytes replaces it with a new pattern on every
	 * call.
	 */
	private static DecimalFormat sizeFormat = null;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public void setDownloadedBytes(long downloadBytes) {
		this.downloadedBytes = downloadBytes;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
		
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	

	public String formatTotalBytes() {
		String result;
		// Below 1024*1024 the value is shown as whole kilobytes, e.g. 512000 / 1024 = 500 gives
		// "500K". At or above it, it is shown as megabytes with one decimal, e.g. 1572864 /
		// 1048576 = 1.5 gives "1.5M".
		if (lastUpdate / (1024.0 * 1024) < 1) { // 如果小于1M则单位转换成K
			sizeFormat = new DecimalFormat("#0");
			result = sizeFormat.format(lastUpdate / 1024.0) + "K";
		} else {// 否则单位转换成M
			sizeFormat = new DecimalFormat("#0.0");
			result = sizeFormat.format(lastUpdate / (1024.0 * 1024)) + "M";
		}
		return result;
	}

}
