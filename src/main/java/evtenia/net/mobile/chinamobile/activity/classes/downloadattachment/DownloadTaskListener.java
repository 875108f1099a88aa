/*
 * Completion handler shared by all of one DownloadManager's tasks. When a task reports its URL,
 * the handler takes the first task in the manager's package-private tasks list whose getFileName()
 * matches and removes it.
 */
package evtenia.net.mobile.chinamobile.activity.classes.downloadattachment;

class DownloadTaskListener implements AttachmentDownloader.OnFinishListener {
    final DownloadManager manager;

    DownloadTaskListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished(String url) {
        int size = manager.tasks.size();
        for (int i = 0; i < size; i++) {
            AttachmentDownloader task = manager.tasks.get(i);
            if (task.getFileName().equals(url)) {
                // The break is required: the loop uses a size cached before removal, so going on
                // after remove would index past the shortened list.
                manager.tasks.remove(task);
                break;
            }
        }
    }
}
