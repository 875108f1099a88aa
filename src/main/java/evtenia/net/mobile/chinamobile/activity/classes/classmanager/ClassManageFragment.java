/*
 * Builds the class management list screen. On its first creation it inflates the layout and hides
 * the soft keyboard. It then turns on click, pull-to-refresh and load-more for the XListView and
 * wires in ClassManageRefreshListener and ClassManageClickListener. Last it attaches a
 * ClassManageAdapter and calls refreshData to set the no-more-data flag and the refresh time.
 * Later calls reuse the same root view.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Date;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.classmanager.adapter.ClassManageAdapter;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class ClassManageFragment extends BaseFragment {

    private XListView listView;
    private ClassManageAdapter adapter;
    private EditText searchEdit;
    private LinearLayout rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        // The view hierarchy is kept across onCreateView calls. A view can have only one parent,
        // so it is detached from its old container before being returned again.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        } else {
            rootView = (LinearLayout) inflater.inflate(R.layout.fragment_class_manager_layout, container, false);
            listView = (XListView) rootView.findViewById(R.id.xListView);
            searchEdit = (EditText) rootView.findViewById(R.id.edittext);
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides any soft keyboard tied to the search field's window token, so the keyboard
            // does not open when the screen first shows.
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0); //强制隐藏键盘
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new ClassManageRefreshListener(this));
            // errorView is used as the load-more view, and taps on it go to
            // ClassManageClickListener.
            listView.setLoadMoreView(errorView, new ClassManageClickListener(this));

            adapter = new ClassManageAdapter(hostActivity);
            listView.setAdapter(adapter);

            // The adapter must be attached before this call, because refreshData reads
            // adapter.getCount().
            refreshData();
        }
        return rootView;
    }

    private void refreshData() {
        // The list is marked as having no more data once it holds 10 or more rows.
        // ClassManageAdapter always reports 20, so the flag is set to true.
        listView.setNoMoreData(adapter.getCount() >= 10);
        lastUpdateTime = new Date();
        listView.setRefreshTime(DateUtils.format(lastUpdateTime));
    }
}
