/*
 * Applies finished loads of LearnClassifyingFragment to its views on the main thread. Message 1
 * only redraws the footer. Any other message shows the built course tree, or the footer when the
 * tree is empty, or in search mode appends the search results.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.activity.learn.adapter.CourseTreeAdapter;

class ClassifyingHandler extends Handler {

	final LearnClassifyingFragment fragment;

	ClassifyingHandler(LearnClassifyingFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			this.fragment.updateFooter();
		} else {
			if (!this.fragment.searching) {
				if (!this.fragment.treeItems.isEmpty()) {
					this.fragment.loadingView.setVisibility(View.INVISIBLE);
					this.fragment.courseAdapter = new CourseTreeAdapter(this.fragment.context, this.fragment.treeItems);
					this.fragment.classifyingListView.setAdapter(this.fragment.courseAdapter);
					this.fragment.courseAdapter.refreshItems(this.fragment.treeItems);
					this.fragment.courseAdapter.notifyDataSetChanged();
				} else {
					this.fragment.updateFooter();
				}

			} else {
				this.fragment.searchAdapter.appendCourses(this.fragment.searchResults);
				this.fragment.loadingView.setVisibility(View.INVISIBLE);
				this.fragment.updateRefreshState();
			}
			// Only non-1 messages end a request, so only they clear the in-flight flag that
			// loadPage and loadCourses check.
			this.fragment.resumed = false;
		}
	}

}
