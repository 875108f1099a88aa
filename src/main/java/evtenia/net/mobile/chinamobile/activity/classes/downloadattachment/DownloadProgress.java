/*
 * Holds one download's URL, file name, byte counts and paused flag; only the percent is computed.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

/**
 * 下载进度对象
 * */
public class DownloadProgress {
	private boolean paused;

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	private long totalLength = 0;
	private long downloadedLength = 0;
	private String url;

	/**
	 * Truncated whole percent, e.g. 333 of 1000 gives 33. A zero total returns 0, so a size that
	 * is not yet known never divides by zero.
	 */
	public int getPercent() {
		if (totalLength == 0) {
			return 0;
		} else {
			return (int) (downloadedLength * 100 / totalLength);
		}
	}

	private String fileName;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTotalLength(long length) {
		this.totalLength = length;
	}

	public void setDownloadedLength(long length) {
		this.downloadedLength = length;
	}

}
