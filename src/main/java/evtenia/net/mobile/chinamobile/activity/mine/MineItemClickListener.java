/*
 * Opens the screen matching the tapped entry of the mine list, choosing by the entry's visible
 * label text rather than its position or id. Three entries open directly. The class, live and vote
 * entries open only when the activity's youkeFlag equals "Y", and show a toast otherwise. A label
 * matching none of the six does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.classes.trainingclass.TrainingClassActivity;
import evtenia.net.mobile.chinamobile.activity.favorite.FavoriteActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.LiveClassActivity;
import evtenia.net.mobile.chinamobile.activity.mine.download.DownloadFragementActivity;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.LearnTimeActivity;
import evtenia.net.mobile.chinamobile.activity.mine.vote.VoteListActivity;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 列表项点击监听器
 */
class MineItemClickListener implements AdapterView.OnItemClickListener {
	final MineActivity	activity;

	MineItemClickListener(MineActivity mineActivity) {
		activity = mineActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(view, position, this);
		// Each row must be a RelativeLayout holding an item_text TextView, or the cast or the
		// lookup fails.
		RelativeLayout layout = (RelativeLayout) view;
		TextView textView = (TextView) layout.findViewById(R.id.item_text);
		String text = textView.getText().toString();
		// One intent is shared, and at most one branch sets its target class.
		Intent intent = new Intent();

		if (text.equals("学习时长")) {
			intent.setClass(activity, LearnTimeActivity.class);
			activity.startActivity(intent);
		} else if (text.equals("我的收藏")) {
			intent.setClass(activity, FavoriteActivity.class);
			activity.startActivity(intent);
		} else if (text.equals("我的下载")) {
			intent.setClass(activity, DownloadFragementActivity.class);
			activity.startActivity(intent);
		} else if (text.equals("我的班级")) {
			// youkeFlag must be non-null here because equals is called on it. Only the exact value
			// "Y" opens the screen.
			if (!activity.youkeFlag.equals("Y")) {
				ToastHelper.showToast("暂未开放");
			} else {
				intent.setClass(activity, TrainingClassActivity.class);
				activity.startActivity(intent);
			}
		} else if (text.equals("我的直播")) {
			if (!activity.youkeFlag.equals("Y")) {
				ToastHelper.showToast("暂未开放");
			} else {
				intent.setClass(activity, LiveClassActivity.class);
				activity.startActivity(intent);
			}
		} else if (text.equals("我的投票")) {
			if (!activity.youkeFlag.equals("Y")) {
				ToastHelper.showToast("暂未开放");
			} else {
				intent.setClass(activity, VoteListActivity.class);
				activity.startActivity(intent);
			}
		}
		NBSEventTraceEngine.onItemClickExit();
	}
}
