package evtenia.net.mobile.chinamobile.activity.mediaplayer;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * listview条目点击监听器
 *
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final Mp4Fragment fragment;
	
	ItemClickListener(Mp4Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Tapping the chapter already playing does nothing, so it is not reloaded. This path does
		// not use bufferingCount.
		if (position != fragment.chapterIndex) {
			fragment.chapterIndex = position;
			fragment.playChapter(fragment.chapterIndex);
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
