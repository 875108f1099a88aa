/*
 * Plays the episode tapped in the episode list, using the list position as the chapter index.
 * Tapping the chapter that is already current does nothing, so playback does not restart.
 */
package evtenia.net.mobile.chinamobile.activity.partyconstruction.detail;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class PlayerItemClickListener implements AdapterView.OnItemClickListener{

	final VideoPlayerFragment activity;
	PlayerItemClickListener(VideoPlayerFragment activity){
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if (position != activity.chapterPoint) {
			activity.chapterPoint = position;
			activity.playEpisode(activity.chapterPoint);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
