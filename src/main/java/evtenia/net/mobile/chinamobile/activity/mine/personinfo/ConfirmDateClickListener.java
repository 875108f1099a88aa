/*
 * Handles the date picker's confirm button. It reads the selected year and the start and end
 * months from the activity's wheels and writes them into the activity's range fields. When the end
 * month is not before the start month, it closes the dialog, stores the selection and asks the
 * activity to load that range. Otherwise it shows a toast and leaves the dialog open.
 */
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

	ConfirmDateClickListener(LearnTimeActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);

		// The year is parsed from the adapter's text at the current index, so parseInt throws if
		// an item is not a plain number.
		int ctYear = Integer.parseInt(activity.yearAdapter
				.getItemText(activity.yearWheel.getCurrentItem())
				.toString());
		// 月份从0开始，这里都要+1
		int ctStartMonth = activity.monthWheel.getCurrentItem() + 1;
		// The dayWheel supplies the end month, so wheel index 4 means month 5.
		int ctEndMonth = activity.dayWheel.getCurrentItem() + 1;
		LogUtils.logDebug("lastMonth:" + activity.currentMonth + "lastDay:"
				+ activity.currentDay);
		// The strings have no zero padding, so a start index of 2 gives "<year>-3".
		activity.lastStartDate = ctYear
				+ "-" + ctStartMonth;
		activity.lastEndDate = ctYear
				+ "-" + ctEndMonth;
		// pageState and both date strings are written before the check, so they change even when
		// the range is rejected.
		activity.pageState = 2;
		// Equal months pass the check and give a one-month range.
		if (ctEndMonth < ctStartMonth) {
			ToastHelper.showToast("结束月份不能小于开始月份");
		} else {
			activity.useMonthOffset = false;
			dialog.cancel();
			// currentMonth and currentDay hold the accepted start and end months.
			activity.currentMonth = ctStartMonth; // 重新设置当前时间
			activity.currentDay = ctEndMonth;
			activity.selectedYear = ctYear;
			activity.loadData(activity.lastStartDate, activity.lastEndDate);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
