/*
 * Builds the completed tab's page once and reuses it afterwards. The first onCreateView inflates
 * the layout, adds the shared loading and error views, and wires an XListView to CompletedListener
 * for refresh callbacks. It also hands the error view to the list as its load-more view, with a
 * CompletedClickListener, and backs the list with an UnfinishedItemAdapter.
 */
package evtenia.net.mobile.chinamobile.activity.classes.trainindnews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragment;
import evtenia.net.mobile.chinamobile.activity.classes.trainindnews.adapter.UnfinishedItemAdapter;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class CompletedFragment extends BaseFragment {
    private RelativeLayout rootView;
    private XListView listView;
    private UnfinishedItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            // A cached root may still be attached to the container from an earlier view cycle.
            // Detaching it first lets the framework add it again without a
            // child-already-has-a-parent error.
            ViewGroup group = (ViewGroup) rootView.getParent();
            if (group != null)
                group.removeView(rootView);
        } else {
            rootView = (RelativeLayout) inflater.inflate(R.layout.learn_bestnew_layout, container, false);
            rootView.addView(loadingView, centerLayoutParams);
            rootView.addView(errorView, errorLayoutParams);
            listView = (XListView) rootView.findViewById(R.id.bestNewListView);
            listView.setClickRefreshEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(new CompletedListener(this));
            listView.setLoadMoreView(errorView, new CompletedClickListener(this));
            // Hides the loading view right after adding it. Marking no more data lets the list
            // start without offering to load further pages.
            loadingView.setVisibility(View.GONE);
            ///列表内容
            adapter = new UnfinishedItemAdapter<>(hostActivity);
            listView.setAdapter(adapter);
            listView.setNoMoreData(true);
        }
        return rootView;
    }
}
