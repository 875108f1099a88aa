/*
 * Background thread that finishes a row deletion: the adapter first clears the selected item's
 * database rows and directory, then the given path is deleted if it names a regular file.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import java.io.File;

class DeleteFileThread extends Thread {
    final DeleteClickListener deleteListener;
    final String path;

    DeleteFileThread(DeleteClickListener deleteListener, String path) {
        this.deleteListener = deleteListener;
        this.path = path;
    }

    @Override
    public void run() {
        this.deleteListener.adapter.deleteSelected();
        File file = new File(this.path);
        if (file.isFile()) {
            file.delete();
        }

    }
}
