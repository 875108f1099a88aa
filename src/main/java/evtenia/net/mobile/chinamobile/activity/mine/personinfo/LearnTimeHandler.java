package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Calendar;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.utils.DateUtils;

class LearnTimeHandler extends Handler {
	final LearnTimeActivity activity;

	LearnTimeHandler(LearnTimeActivity gactivity) {
		super();
		activity = gactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// What 0 means the data has loaded; what 1 below shows the error view. Both clear
		// isLoading.
		case 0:
			activity.isLoading = false;
			activity.expandableListView.setVisibility(View.VISIBLE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.GONE);
			if (activity.groups.size() <= 0) { // 没有数据的情况
				activity.footerView.setVisibility(View.VISIBLE);
			} else {

				// pageState 1 is the first entry. The full loaded list is shown, then the last
				// three months are requested and pageState becomes 2.
				if (activity.pageState == 1) { // 第一次进入页面
					activity.resetDates();
					activity.footerView.setVisibility(View.VISIBLE);
					activity.pageState = 2;
					int endYear = activity.calendar.get(Calendar.YEAR);
					// parseInt drops any padding from toTwoDigits, so months appear unpadded, as
					// in "-3".
					int endMonth = Integer.parseInt(DateUtils
							.toTwoDigits(activity.calendar.get(Calendar.MONTH) + 1));
					// 默认查询最近三个月
					if (endMonth >= 3) {
						activity.loadLearnTime(
								(endYear) + "-"
										+ (endMonth - 2 + ""),
								endYear + "-" + endMonth);
					} else if (endMonth == 2) {
						activity.loadLearnTime(
								(endYear - 1) + "-"
										+ 12,
								endYear + "-" + endMonth);
					} else {
						activity.loadLearnTime(
								(endYear - 1) + "-"
										+ 11,
								endYear + "-" + endMonth);
					}
				} else {
					// 设置expandableListView为展开状态及颜色
					activity.adapter.setGroups(activity.groups);
					if (activity.groups.get(0).getChildren().size() > 0) {
						activity.expandableListView.expandGroup(1);
					} else { // 需要收拢所有的结点
						// List positions are one past the groups index, because position 0 is an
						// extra group; see LearnTimeGroupClickListener. That is why the loop runs
						// to size() + 1.
						for (int i = 0; i < activity.groups.size() + 1; i++) {
							activity.expandableListView.collapseGroup(i);
						}
					}
			
					activity.footerView.setVisibility(View.GONE);
					activity.expandableListView
							.removeFooterView(activity.footerView);
					activity.expandableListView.setBackgroundColor(activity
							.getResources().getColor(R.color.white));
				}
			}
			break;
		case 1:
			activity.isLoading = false;
			activity.expandableListView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.GONE);
			activity.errorView.setVisibility(View.VISIBLE);
			break;
		}
		super.handleMessage(msg);
	}
}
