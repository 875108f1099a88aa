/*
 * Opens the full-screen gallery for a comment with a single picture. The picture's URL list comes
 * from the clicked view's tag, and an empty list is used when there is no tag. No "curItem" extra
 * is sent.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.TouchGalleryActivity;

class PicClickListener implements View.OnClickListener {
	
	final CommentListAdapter adapter;
	
	PicClickListener(CommentListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		List<String> list = new ArrayList<String>();
		// CommentListAdapter sets this tag to the comment's image URL list. The cast to ArrayList
		// below needs that list to be an ArrayList.
		if(v.getTag()!=null) {
			list = (List<String>)v.getTag();
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra("imgurls", (ArrayList<String>) list);
		intent.setClass(adapter.activity, TouchGalleryActivity.class);
		adapter.activity.startActivity(intent);
		// Same zoom-in transition as the grid click.
		adapter.activity.overridePendingTransition(R.anim.zoom_in, R.anim.keep_anim);
		NBSEventTraceEngine.onClickEventExit();
	}
}
