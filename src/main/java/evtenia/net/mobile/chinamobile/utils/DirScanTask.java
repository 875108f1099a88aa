/*
 * Scans the owning snapshot's directory once, storing each entry's last-modified time and size,
 * then publishes the total size and the entry count; an unlistable directory changes nothing.
 */
package evtenia.net.mobile.chinamobile.utils;

import java.io.File;

class DirScanTask implements Runnable {

    final FileCache.Snapshot owner;

    DirScanTask(FileCache.Snapshot owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        File[] files = owner.dir.listFiles();
        if (files != null) {
            long size = 0;
            int fileCount = 0;
            for (File f : files) {
                size += owner.sizeOf(f);
                fileCount++;
                owner.lastModified.put(f, f.lastModified());
                owner.sizes.put(f, owner.sizeOf(f));
            }
            // The long total is cast to int, so totals above Integer.MAX_VALUE wrap.
            owner.totalSize.set((int) size);
            owner.fileCount.set(fileCount);
        }
    }
}
