package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.data.entity;

/**
 * One attachment download: the file's url (the task's key), the address it is fetched from, the
 * place it ends up and how far it got.
 */
public class DownloadInfo {

	private String userId;
	private String fileUrl;
	private String fileName;
	private String downloadUrl;
	private String localPath;
	private long totalLength;
	private long downloadedLength;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getTotalLength() {
		return totalLength;
	}

	public void setTotalLength(long totalLength) {
		this.totalLength = totalLength;
	}

	public long getDownloadedLength() {
		return downloadedLength;
	}

	public void setDownloadedLength(long downloadedLength) {
		this.downloadedLength = downloadedLength;
	}

	/** Tasks are keyed by the file's url. */
	public String getTaskKey() {
		return fileUrl;
	}

	/** The address the file is fetched from. */
	public String getUrl() {
		return downloadUrl;
	}

	/** Where the finished file is moved to. */
	public String getPath() {
		return localPath;
	}

	/** The file name's extension with its dot, e.g. ".pdf"; empty when the name has none. */
	public String getExtension() {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot);
	}
}
