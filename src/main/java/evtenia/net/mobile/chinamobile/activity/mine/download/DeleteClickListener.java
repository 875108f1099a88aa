/*
 * Deletes a downloaded course when a row's delete area is tapped. It records the item as the
 * adapter's selectedItem and closes the row's open swipe view. It then removes the first item with
 * the same getTotalBytes() value from the list and from the download queue, and starts a
 * DeleteFileThread for the database rows and files. Errors thrown on this path show a
 * delete_failed toast.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.CourseDownloadManager;
import evtenia.net.mobile.chinamobile.utils.download.TaskInfo;

//删除下载任务按钮点击
class DeleteClickListener implements View.OnClickListener {
    final DownloadedListAdapter adapter;
    final int position;

    DeleteClickListener(DownloadedListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.adapter.selectedItem = this.adapter.items.get(this.position);
        this.adapter.fragment.listView.closeItem(this.adapter.fragment.listView.getCurrentItemView());
        try {
            for (TaskInfo item : this.adapter.items) {
                if (item.getTotalBytes() == this.adapter.selectedItem.getTotalBytes()) {
                    this.adapter.items.remove(item);
                    // The queue drops the download by the id held in getDownloadedBytes().
                    CourseDownloadManager.getInstance(this.adapter.activity).getDownloadQueue().remove(new long[]{item.getDownloadedBytes()});
                    this.adapter.notifyDataSetChanged();
                    // Breaking right after the removal is needed, since the for-each iterator
                    // would throw ConcurrentModificationException on its next step.
                    break;
                }
            }
            String path = this.adapter.selectedItem.getTitle();
            (new DeleteFileThread(this, path)).start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.adapter.activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
