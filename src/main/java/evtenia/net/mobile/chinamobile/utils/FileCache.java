package evtenia.net.mobile.chinamobile.utils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Size bookkeeping of a cache folder: its files, their total size and last change.
 */
public class FileCache {

	public static class Snapshot {
		final File dir;
		final Map<File, Long> lastModified = Collections.synchronizedMap(new HashMap<File, Long>());
		final AtomicInteger totalSize = new AtomicInteger();
		final AtomicInteger fileCount = new AtomicInteger();
		final Map<File, Long> sizes = Collections.synchronizedMap(new HashMap<File, Long>());

		/** Counts the folder's files on a background thread (DirScanTask). */
		Snapshot(File dir) {
			this.dir = dir;
			new Thread(new DirScanTask(this)).start();
		}

		long sizeOf(File file) {
			return file.length();
		}

		/** Records a file just written. */
		void put(File file) {
			Long old = lastModified.put(file, file.lastModified());
			if (old == null) {
				fileCount.incrementAndGet();
			}
			long size = sizeOf(file);
			Long oldSize = sizes.put(file, size);
			if (oldSize != null) {
				totalSize.addAndGet(-(int) oldSize.longValue());
			}
			totalSize.addAndGet((int) size);
		}
	}
}
