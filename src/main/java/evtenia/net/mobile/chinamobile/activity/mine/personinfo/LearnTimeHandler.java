/*
 * Handles load results for the learning time screen on the thread it was created on. Message what
 * 0 shows the list. On the first load (pageState 1) it fills the period views and at once requests
 * the latest three months. Later loads give the groups to the adapter and set which groups are
 * expanded. Message what 1 swaps the list for the refresh view.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Calendar;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;

class LearnTimeHandler extends Handler {
	final LearnTimeActivity activity;

	LearnTimeHandler(LearnTimeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 0 means the data has loaded; what 1 below shows the error view. Both clear
		// requested.
		case 0:
			activity.requested = false;
			activity.listView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.GONE);
			if (activity.learnTimeGroups.size() <= 0) { // 没有数据的情况
				activity.footerView.setVisibility(View.VISIBLE);
			} else {

				if (activity.pageState == 1) { // 第一次进入页面
					activity.updatePeriodViews();
					activity.footerView.setVisibility(View.VISIBLE);
					// pageState becomes 2 before the follow-up loadData, so the reply to that load
					// takes the adapter branch instead of requesting again.
					activity.pageState = 2;
					// The default range ends at today's month. Month 5 loads Y-3 to Y-5, month 2
					// loads (Y-1)-12 to Y-2, and month 1 loads (Y-1)-11 to Y-1.
					int endYear = activity.today.get(Calendar.YEAR);
					int endMonth = Integer.parseInt(DateUtils
							.toTwoDigits(activity.today.get(Calendar.MONTH) + 1));
					// 默认查询最近三个月
					if (endMonth >= 3) {
						activity.loadData(
								(endYear) + "-"
										+ (endMonth - 2 + ""),
								endYear + "-" + endMonth);
					} else if (endMonth == 2) {
						activity.loadData(
								(endYear - 1) + "-"
										+ 12,
								endYear + "-" + endMonth);
					} else {
						activity.loadData(
								(endYear - 1) + "-"
										+ 11,
								endYear + "-" + endMonth);
					}
				} else {
					// 设置expandableListView为展开状态及颜色
					activity.adapter.setGroups(activity.learnTimeGroups);
					if (activity.learnTimeGroups.get(0).getChapters().size() > 0) {
						// Entry 0 of learnTimeGroups sits at list group 1, so that is the group
						// expanded when entry 0 has chapters.
						activity.listView.expandGroup(1);
					} else { // 需要收拢所有的结点
						// The loop runs up to size inclusive so it also covers the extra leading
						// list group.
						for (int i = 0; i < activity.learnTimeGroups.size() + 1; i++) {
							activity.listView.collapseGroup(i);
						}
					}
			
					activity.footerView.setVisibility(View.GONE);
					// Once data is shown, the footer is taken out of the list, not just hidden.
					activity.listView
							.removeFooterView(activity.footerView);
					activity.listView.setBackgroundColor(activity
							.getResources().getColor(R.color.white));
				}
			}
			break;
		case 1:
			activity.requested = false;
			activity.listView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.refreshView.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
