/*
 * Parses the category list response from loadSortList into the fragment's sortItems and posts
 * message 0 to the fragment's handler, which decides what to show. Failures are reported only
 * through pageCount and the errorView tag: 1 for a bad header, a parse error or going offline, and
 * 2 for an empty list. Because sortItems stays empty in those cases, the handler then calls
 * updateFooterState to draw the matching footer.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.banner.proto.CourseListProto2.CourseListResponse;
import evtenia.net.banner.proto.CourseProto2.CourseItem;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;

class SortDataCallback implements ResponseCallback {
    final InforSortFragment fragment;

    SortDataCallback(InforSortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(byte[] response) {
        if (response != null) {
            try {
                this.fragment.sortItems.clear();
                CourseListResponse courseListResponse = CourseListResponse.parseFrom(response);
                ResponseHeader header = courseListResponse.getHeader();
                ((InforFragmentActivity) this.fragment.getHostActivity()).onSessionError(header);
                int errorCode = header.getCode();
                if (1 == errorCode) {
                    List<CourseItem> items = courseListResponse.getCoursesList();
                    // An empty list gets tag 2, which the handler shows as the "not found" footer
                    // since sortItems stays empty.
                    if (items == null || items.size() <= 0) {
                        this.fragment.pageCount = 2;
                        this.fragment.errorView.setTag(Integer.valueOf(this.fragment.pageCount));
                        this.fragment.handler.sendEmptyMessage(0);
                        return;
                    }
                    for (CourseItem proto : items) {
                        ResourceItem item = new ResourceItem();
                        item.setId(proto.getId());
                        item.setCount(String.valueOf(proto.getCount()));
                        item.setSortId(proto.getSortId());
                        item.setName(proto.getName());
                        this.fragment.sortItems.add(item);
                    }
                    // On success the tag is left unchanged and the handler fills the category
                    // adapter.
                    this.fragment.handler.sendEmptyMessage(0);
                    return;
                }
                this.fragment.pageCount = 1;
                this.fragment.errorView.setTag(Integer.valueOf(this.fragment.pageCount));
                this.fragment.handler.sendEmptyMessage(0);
            } catch (Exception e) {
                e.printStackTrace();
                this.fragment.pageCount = 1;
                this.fragment.errorView.setTag(Integer.valueOf(this.fragment.pageCount));
                this.fragment.sortItems.clear();
                this.fragment.handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    public void enterOfflineMode() {
        ToastHelper.showToast(R.string.network_error);
        this.fragment.pageCount = 1;
        this.fragment.errorView.setTag(Integer.valueOf(this.fragment.pageCount));
        this.fragment.sortItems.clear();
        this.fragment.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancelled() {
        // No handler message is sent here, so the views are left as they were.
        this.fragment.pageCount = 1;
    }
}
