/*
 * Builds per-user cache directory paths under external storage, strips listed characters from
 * download file names, checks whether a download already exists on disk, and turns byte counts
 * into short size strings. The two directory paths are stored static strings built from
 * cacheRootDir and userName, so setUserName has to run before the getters for them to carry the
 * current user's segment. isFileCached relies on getFileTempDir and sanitizeFileName to form the
 * same path a cached download would have.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment.core;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class FileCache {

	private static String cacheRootDir = Environment.getExternalStorageDirectory().toString() + "/ChinaMobileLearning/cache/temp/";
	private static String userName = "luffy";
	/**
	 * Built once when the class loads, from the default user name; only setUserName replaces it.
	 */
	private static String fileTempDir = cacheRootDir + "/" + FileCache.userName + "/FILETEMP";
	private static String tempDir = cacheRootDir + "/" + FileCache.userName + "/TEMPDir";
	
	public static String getFileTempDir() {
		return FileCache.fileTempDir;
	}

	public static String getTempDir() {
		return FileCache.tempDir;
	}

	/**
	 * Both paths are stored strings rather than computed when read, so they must be rebuilt here
	 * or the getters would keep returning the previous user's directories.
	 */
	public static void setUserName(String userName) {
		FileCache.userName = userName;
		FileCache.fileTempDir = FileCache.cacheRootDir + "/" + FileCache.userName + "/FILETEMP";
		FileCache.tempDir = FileCache.cacheRootDir + "/" + FileCache.userName + "/TEMPDir";
	}
	
	/*
	 * 用于过滤下载文件名
	 */
	private static String[] illegalChars = {"/", "\\", "*", "?", "<", ">", "\"", "|"};

	/**
	 * Removes every occurrence of each listed character, so "a/b?.txt" becomes "ab.txt"; a null
	 * name is returned as null.
	 */
	public static String sanitizeFileName(String fileName) {
		String result = fileName;
		if (fileName != null) {
			for (int i = 0; i < illegalChars.length; i++) {
				String illegalChar = illegalChars[i];
				if (result.contains(illegalChar)) {
					result = result.replace(illegalChar, "");
				}
			}
		}
		return result;
	}

	/*
	 * 判断文件是否为已下载存在
	 */
	public static boolean isFileCached(String fileName, String suffix, String path) {
		String filePath = null;
		// With no explicit path, the name is sanitized and wrapped as "/(" + name + ")" + suffix
		// under the file temp directory, so "doc" with ".pdf" gives ".../FILETEMP/(doc).pdf";
		// otherwise fileName and suffix are ignored and only the given path is checked.
		if (path == null) {
			filePath = FileCache.getFileTempDir() + "/("
					+ FileCache.sanitizeFileName(fileName) + ")" + suffix;
			File file = new File(filePath);
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		} else {
			File file = new File(path);
			if (file.exists()) {
				return true;
			} else {
				return false;
			}
		}
	}
	/*
	 * 文件大小格式化
	 */
	public static String formatFileSize(long fileSize) {
		// The pattern keeps one decimal place, and each branch divides by a power of 1024, so 1536
		// gives "1.5KB" and 3145728 gives "3.0M".
		DecimalFormat df = new DecimalFormat("#.0");
		String fileSizeString = "";
		if (fileSize < 1024) {
			fileSizeString = df.format((double) fileSize) + "B";
		} else if (fileSize < 1048576) {
			fileSizeString = df.format((double) fileSize / 1024) + "KB";
		} else if (fileSize < 1073741824) {
			fileSizeString = df.format((double) fileSize / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileSize / 1073741824) + "G";
		}
		return fileSizeString;
	}
}
