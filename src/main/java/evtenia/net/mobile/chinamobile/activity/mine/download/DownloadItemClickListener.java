/*
 * Handles taps in the downloaded-course list. While autoRefresh is on, it opens
 * CourseDetailActivity for the tapped entry, passing it as "currentCourse" with "download" and
 * type 0, and expects a result with request code 1 from the host activity. Otherwise, the tap
 * toggles the row's check in the adapter.
 */
package evtenia.net.mobile.chinamobile.activity.mine.download;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;

class DownloadItemClickListener implements AdapterView.OnItemClickListener{
	final DownLoadedFragement fragment;

	DownloadItemClickListener(DownLoadedFragement fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		if(fragment.autoRefresh) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The lookup uses the row position in taskList; a position past its size throws
			// IndexOutOfBoundsException.
			fragment.currentInfo = fragment.taskList.get(position);
			
			bundle.putSerializable("currentCourse",fragment.currentInfo);
			bundle.putString("frome","download");
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			intent.setClass(fragment.context, CourseDetailActivity.class);
			fragment.hostActivity.startActivityForResult(intent,1);
										
		}else{			
			fragment.adapter.toggleChecked(position);
		}
		NBSEventTraceEngine.onItemClickExit();
	}

}
