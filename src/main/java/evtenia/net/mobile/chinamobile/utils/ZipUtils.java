/*
 * Extracts zip archives into a folder and reports the outcome as the status strings "0" to "4"
 * given in the methods' comments. unzipFile reads entry names as GBK, checks storage and free
 * space, and counts the entries so the listener gets progress as (total, done). It then hands each
 * entry to extractEntry, while unzipDecrypted does the same work with extraction written inline.
 * Both skip entries whose canonical path leaves the target folder. listFileItems lists one
 * directory for a tree view, directories first.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;

import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import evtenia.net.mobile.chinamobile.model.tree.TreeElementBean;
import evtenia.net.mobile.chinamobile.utils.progress.ProgressListener;

public class ZipUtils {

	public static String unzipFile(String zipfile, String folderPath,
			ProgressListener listener, boolean decrypt) {

		// 1 存储卡未挂载 2 存储空间不足 3 解压完成 0 没有找到课件 4 课件异常不能解压

		if (zipfile == null || "".equals(zipfile.trim())) {
			return "0";
		}
		LogUtils.logError("=================");
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		} else {
			// File.delete removes only an empty directory, so an existing folder keeps its
			// contents and matching files are overwritten.
			folder.delete();
			folder.mkdirs();
		}
		LogUtils.logError("=================");
		File file = new File(zipfile);
		// The target folder is created before the archive is checked, so a missing archive still
		// leaves the folder behind.
		if (!file.exists()) {
			return "0";
		}
		LogUtils.logError("=================");
		ZipFile zf = null;
		try {
			zf = new ZipFile(file, Charset.forName("GBK"));
		} catch (IOException e) {
			e.printStackTrace();
			return "4";
		}
		LogUtils.logError("=================");
		if (!FileUtils.isSdCardMounted()) {
			closeQuietly(zf);
			return "1";
		}
		// Passes the compressed archive size in whole megabytes, rounded down: 5,500,000 bytes
		// gives 5, and anything under 1 MB gives 0.
		if (!FileUtils.hasEnoughSpace(file.length() / 1024 / 1024)) {
			closeQuietly(zf);
			return "2";
		}

		Enumeration<? extends ZipEntry> entries = zf.entries();
		ZipEntry entry = null;
		int count = 0;
		// This first pass only counts entries, so the listener's total is known before extraction
		// starts.
		while (entries.hasMoreElements()) {
			entry = entries.nextElement();
			count++;
		}

		Enumeration<? extends ZipEntry> ent = zf.entries();

		int index = 0;

		String prePath = folder.getAbsolutePath();
		while (ent.hasMoreElements()) {
			try {
				ZipUtils.extractEntry(zf, ent.nextElement(), prePath, decrypt);
			} catch (RuntimeException e) {
				closeQuietly(zf);
				return "4";
			}

			index++;

			if (listener != null) {
				listener.onProgress(count, index);
			}
		}

		closeQuietly(zf);
		return "3";
	}

	/**
	 * 将zip包中的指定文件存放到指定的目录
	 * 
	 * @param zf
	 *            需要解压的zip包
	 * @param entry
	 *            需要解压的文件
	 * @param filePath
	 *            解压到主文件夹位置
	 */
	private static void extractEntry(ZipFile zf, ZipEntry entry,
			String filePath, boolean decrypt) {
		String zipEntryName = entry.getName();
		// Backslashes become slashes before the check because the written path converts them too,
		// so the check sees the path that will be used. A skipped entry returns silently and still
		// advances progress.
		if (!isWithin(filePath, filePath + File.separator
				+ zipEntryName.replace('\\', '/'))) {
			return;
		}
		if (!entry.isDirectory()) {
			// this is a file
			String preString = "";
			String fileName = zipEntryName;
			// fileName keeps its leading separator: for a/b/c.txt, preString is a/b and fileName
			// is /c.txt, so the path becomes filePath/a/b/c.txt.
			int posi = zipEntryName.lastIndexOf(File.separator);
			if (posi == -1) {
				posi = zipEntryName.lastIndexOf("\\");
			}
			if (posi != -1) {
				fileName = zipEntryName.substring(posi, zipEntryName.length());
				preString = zipEntryName.substring(0, posi);
				File outDir = new File(filePath + File.separator + preString);
				if (!outDir.exists()) {
					outDir.mkdirs();
				}
			}
			String path = new StringBuilder().append(filePath)
					.append(File.separator).append(preString)
					.append(fileName).toString()
					.replaceAll("\\\\", "/");
			File file = new File(path);
			InputStream in = null;
			FileOutputStream fos = null;
			try {
				in = zf.getInputStream(entry);
				if (!file.exists()) {
					file.createNewFile();
				}
				// 覆盖原文件缓存
				fos = new FileOutputStream(file);

				int bytesRead;

				int size = 256 * 1024;

				byte[] buffer = new byte[size];
				// The key starts over at each 256 KB block of the entry, as XorCrypto.encryptFile
				// scrambles it; a read stops at the block's end to keep the key position.
				int pos = 0;
				// Since pos stays below size, each request is for at least one byte, so read
				// returns no zeros and the loop ends only at -1. Example: reads of 200,000 and
				// then 62,144 bytes take pos to 200,000 and then back to 0.
				while ((bytesRead = in.read(buffer, 0, size - pos)) >= 0) {
					if (decrypt) {
						// The key index for this chunk is pos modulo the key length, because
						// XorCrypto reduces the offset that way.
						XorCrypto.xorWithOffset(buffer, "YOUR_FILE_KEY".getBytes(), bytesRead, pos);
					}
					pos = (pos + bytesRead) % size;
					fos.write(buffer, 0, bytesRead);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Rethrown unchecked so unzipFile can map it to status "4".
				throw new RuntimeException(e);
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		} else {
			File outDir = new File(filePath + File.separator + zipEntryName);
			if (!outDir.exists()) {
				outDir.mkdirs();
			}
		}
	}

	private static boolean isWithin(String basePath, String targetPath) {
		try {
			String base = new File(basePath).getCanonicalPath();
			String target = new File(targetPath).getCanonicalPath();
			// The separator suffix stops a sibling such as /data/out2 from passing as inside
			// /data/out, and an I/O error counts as outside.
			return target.equals(base)
					|| target.startsWith(base.endsWith(File.separator) ? base
							: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static void closeQuietly(ZipFile zf) {
		try {
			zf.close();
		} catch (IOException e) {
		}
	}

	public static ArrayList<TreeElementBean> listFileItems(String folderPath) {
		ArrayList<TreeElementBean> resultNodes = new ArrayList<TreeElementBean>();
		ArrayList<TreeElementBean> nodes = new ArrayList<TreeElementBean>();
		ArrayList<TreeElementBean> files = new ArrayList<TreeElementBean>();
		TreeElementBean node;
		try {
			resultNodes.clear();
			nodes.clear();
			files.clear();
			File rootFile = new File(folderPath);
			// If folderPath can't be listed, listFiles returns null and the catch below turns that
			// into an empty list.
			File fileArray[] = rootFile.listFiles();
			for (int i = 0; i < fileArray.length; i++) {
				File item = fileArray[i];
				// Files get level 1 and directories level 0, both named by their absolute path;
				// hidden items are left out.
				if (item.isFile() && !item.isHidden()) {
					node = new TreeElementBean();
					node.setLevel(1);
					node.setNodeName(item.getAbsolutePath());
					node.setPath(item.getAbsolutePath());
					files.add(node);
				}
				if (item.isDirectory() && !item.isHidden()) {
					node = new TreeElementBean();
					node.setLevel(0);
					node.setNodeName(item.getAbsolutePath());
					node.setPath(item.getAbsolutePath());
					nodes.add(node);
				}
			}
			// Directories are appended first and files after, each group in listFiles order.
			for (TreeElementBean n : nodes) {
				resultNodes.add(n);
			}
			for (TreeElementBean n : files) {
				resultNodes.add(n);
			}
		} catch (Exception e) {
		}
		return resultNodes;
	}

	/**
	 * @param zipfile
	 *            需要解压的zip压缩文件路径
	 * @param folderPath
	 *            需要保存的路径
	 * @param listener
	 *            ProgressListener
	 * @return String
	 */
	public static String unzipDecrypted(String zipfile, String folderPath,
			ProgressListener listener, boolean decrypt) {
		// 1 存储卡未挂载 2 存储空间不足 3 解压完成 0 没有找到课件 4 课件异常不能解压

		if (zipfile == null || "".equals(zipfile.trim())) {
			return "0";
		}
		LogUtils.logError("=================");
		File folder = new File(folderPath);
		if (!folder.exists()) {
			folder.mkdirs();
		} else {
			folder.delete();
			folder.mkdirs();
		}
		LogUtils.logError("=================");
		File file = new File(zipfile);
		if (!file.exists()) {
			return "0";
		}
		LogUtils.logError("=================");
		ZipFile zf = null;
		try {
			zf = new ZipFile(file, Charset.forName("GBK"));
		} catch (IOException e) {
			e.printStackTrace();
			return "4";
		}
		LogUtils.logError("=================");
		if (!FileUtils.isSdCardMounted()) {
			closeQuietly(zf);
			return "1";
		}
		if (!FileUtils.hasEnoughSpace(file.length() / 1024 / 1024)) {
			closeQuietly(zf);
			return "2";
		}

		Enumeration<? extends ZipEntry> entries = zf.entries();
		ZipEntry entry = null;
		int count = 0;
		while (entries.hasMoreElements()) {
			entry = entries.nextElement();
			count++;
		}
		BufferedOutputStream bos = null;
		BufferedInputStream bin = null;
		try {
			Enumeration<? extends ZipEntry> e = zf.entries();
			int index = 0;
			while (e.hasMoreElements()) {
				entry = e.nextElement();
				String name = entry.getName();
				// 要解压的文件写入到这个目录
				String outPath = folderPath + File.separator + name;
				if (!isWithin(folderPath, outPath)) {
					LogUtils.logInfo("跳过解压" + " - " + name);
				} else if (!entry.isDirectory()) {
					LogUtils.logInfo("正在创建解压" + "文件" + " - " + name);
					String dirPath = outPath.substring(0,
							outPath.lastIndexOf("/"));

					File dir = new File(dirPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					bos = new BufferedOutputStream(new FileOutputStream(
							folderPath + File.separator + name));
					bin = new BufferedInputStream(zf.getInputStream(entry));
					int rb;

					int size = 256 * 1024;

					byte[] buffer = new byte[size];

					while ((rb = bin.read(buffer)) >= 0) {

						if (decrypt) {
							// xorWithKey XORs the whole buffer with the key restarting at index 0
							// on each read; only the first rb bytes are written.
							buffer = XorCrypto.xorWithKey(buffer, "YOUR_FILE_KEY");
						}
						
						bos.write(buffer, 0, rb);
					}
					bos.close();
					bin.close();
				} else {
					LogUtils.logInfo("正在创建解压" + "目录" + " - " + name);
					File dir = new File(outPath);
					if (!dir.exists()) {
						dir.mkdirs();
					}
				}
				// Skipped and directory entries also advance the count, so on success the last
				// call reports index equal to count.
				index++;
				if (listener != null) {
					listener.onProgress(count, index);
				}
			}
			zf.close();
		} catch (Exception ec) {
			return "4";
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
				if (bin != null) {
					bin.close();
				}
				if (zf != null) {
					zf.close();
				}
			} catch (Exception ec) {
			}
		}
		return "3";
	}
}
