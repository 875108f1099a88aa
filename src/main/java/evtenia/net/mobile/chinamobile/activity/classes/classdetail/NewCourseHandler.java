/*
 * Applies NewCourseFragment's results on the handler's looper. Message 0 shows the pull layout,
 * hides the loading layout, binds courseGroups and expands the first group if there is one.
 * Message 1 hides the list and binds whatever courseGroups holds: empty after a failed code,
 * unchanged after a parse error or offline. It then shows the loading layout and calls
 * updateStatusView, which hides the loading layout again and renders the tag.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class NewCourseHandler extends Handler {
    final NewCourseFragment owner;

    NewCourseHandler(NewCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                // 刷新成功
                owner.pullRefreshLayout.setVisibility(View.VISIBLE);
                owner.loadingLayout.setVisibility(View.GONE);
                owner.courseAdapter.setGroups(owner.courseGroups);
                if (owner.courseAdapter.getGroupCount() > 0) {
                    owner.expandableListView.expandGroup(0);
                }
                break;
            case 1:
                owner.pullRefreshLayout.setVisibility(View.GONE);
                owner.courseAdapter.setGroups(owner.courseGroups);
                owner.loadingLayout.setVisibility(View.VISIBLE);
                owner.updateStatusView();
                break;
        }
    }
}
