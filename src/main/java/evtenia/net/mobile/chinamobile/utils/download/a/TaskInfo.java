package evtenia.net.mobile.chinamobile.utils.download.a;

import java.text.DecimalFormat;

//文件名，总文件，已下载，下载状态
public class TaskInfo {

	/**
	 * Holds the state of one download task. Everything is read and written through short accessor
	 * names: a() and a(String) for localPath, d() and a(long) for totalBytes, e() and b(long) for
	 * downloadedBytes, f() and a(int) for status.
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

	private static DecimalFormat sizeFormat = null;

	public String a() {
		return localPath;
	}

	public void a(String localPath) {
		this.localPath = localPath;
	}

	public boolean b() {
		return paused;
	}

	public void a(boolean paused) {
		this.paused = paused;
	}

	public boolean c() {
		return visible;
	}

	public void b(boolean visible) {
		this.visible = visible;
	}

	public long d() {
		return totalBytes;
	}

	public void a(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	public long e() {
		return downloadedBytes;
	}

	public void b(long downloadBytes) {
		this.downloadedBytes = downloadBytes;
	}

	public void c(long startTime) {
		this.startTime = startTime;
	}

	public void d(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public int f() {
		return status;
	}

	public void a(int status) {
		this.status = status;
	}

	public int g() {
		return errorCode;
	}

	public void b(int errorCode) {
		this.errorCode = errorCode;
	}

	public String h() {
		return title;
	}

	public void b(String title) {
		this.title = title;
	}

	public String i() {
		return mimeType;
	}

	public void c(String mimeType) {
		this.mimeType = mimeType;
		
	}

	public String j() {
		return description;
	}

	public void d(String description) {
		this.description = description;
	}

	public void e(String userAgent) {
		this.userAgent = userAgent;
	}

	

	/**
	 * Formats lastUpdate as a size: below 1 MiB as whole K, otherwise as M with one decimal. For
	 * example, 512000 gives "500K" and 1572864 gives "1.5M".
	 */
	public String k() {
		String result;
		// DecimalFormat rounds half-even, so 1048575 becomes 1023.999 and prints as "1024K", not
		// "1.0M".
		if (lastUpdate / (1024.0 * 1024) < 1) { // 如果小于1M则单位转换成K
			// The shared static sizeFormat is replaced on every call and holds no state between
			// calls.
			sizeFormat = new DecimalFormat("#0");
			result = sizeFormat.format(lastUpdate / 1024.0) + "K";
		} else {// 否则单位转换成M
			sizeFormat = new DecimalFormat("#0.0");
			result = sizeFormat.format(lastUpdate / (1024.0 * 1024)) + "M";
		}
		return result;
	}

}
