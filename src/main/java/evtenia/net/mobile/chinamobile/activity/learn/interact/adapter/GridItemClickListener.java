/*
 * Opens the full-screen gallery when a cell in a comment's picture grid is tapped. It passes the
 * tapped position as "curItem" and the grid's complete URL list as "imgurls".
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.TouchGalleryActivity;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.adapter.PicGridAdapter;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	final CommentListAdapter adapter;
	
	GridItemClickListener(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The trace engine's enter and exit calls bracket the handler body.
		NBSEventTraceEngine.onItemClickEnter(view, pos, this);
		// The grid's adapter must be the PicGridAdapter that CommentListAdapter installs. The cast
		// to ArrayList also needs getAllUrls to return an ArrayList, or a ClassCastException is
		// thrown.
		List<String> list = ((PicGridAdapter)parent.getAdapter()).getAllUrls();
		Intent intent = new Intent();
		intent.putExtra("curItem", pos);
		intent.putStringArrayListExtra("imgurls", (ArrayList<String>) list);
		intent.setClass(adapter.activity, TouchGalleryActivity.class);
		adapter.activity.startActivity(intent);
		// Zooms the gallery in while the current screen holds still.
		adapter.activity.overridePendingTransition(R.anim.zoom_in, R.anim.keep_anim);
		NBSEventTraceEngine.onItemClickExit();
	}
}
