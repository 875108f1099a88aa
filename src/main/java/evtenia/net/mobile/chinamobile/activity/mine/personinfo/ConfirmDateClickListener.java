package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

//为确定按钮添加日期选择完成的监听事件
class ConfirmDateClickListener implements View.OnClickListener {
	final LearnTimeActivity activity;
	final Dialog dialog;

	ConfirmDateClickListener(LearnTimeActivity activity2, Dialog dialog2) {
		activity = activity2;
		dialog = dialog2;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);

		int ctYear = Integer.parseInt(activity.yearAdapter
				.getItemText(activity.yearWheel.getCurrentItem())
				.toString());
		// 月份从0开始，这里都要+1
		int ctStartMonth = activity.startMonthWheel.getCurrentItem() + 1;
		int ctEndMonth = activity.endMonthWheel.getCurrentItem() + 1;
		LogUtils.logDebug("lastMonth:" + activity.lastMonth + "lastDay:"
				+ activity.lastDay);
		// These are set before the check below, so a rejected range stays in startDate and endDate
		// while the dialog remains open.
		activity.startDate = ctYear
				+ "-" + ctStartMonth;
		activity.endDate = ctYear
				+ "-" + ctEndMonth;
		// Set to 2 even when the range is rejected.
		activity.pageState = 2;
		if (ctEndMonth < ctStartMonth) {
			ToastHelper.showToast("结束月份不能小于开始月份");
		} else {
			activity.isPicking = false;
			dialog.cancel();
			// lastMonth and lastDay hold the accepted start and end months.
			activity.lastMonth = ctStartMonth; // 重新设置当前时间
			activity.lastDay = ctEndMonth;
			activity.lastYear = ctYear;
			activity.loadLearnTime(activity.startDate, activity.endDate);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
