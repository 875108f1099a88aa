/*
 * Routes a tap on a home category icon to the matching screen. It finds the HomeCategory from the
 * position stored in the tapped view's tag and branches on its biz code. K opens the classifying
 * screen at its root and G the special area. R opens the reading screen, or shows the register
 * dialog when youkeFlag is "T". Z opens the information screen.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.activity.learn.LearnClassifyingActivity;
import evtenia.net.mobile.chinamobile.activity.learn.SpecialAreaActivity;
import evtenia.net.mobile.chinamobile.activity.mine.ReadingActivity;
import evtenia.net.mobile.chinamobile.activity.newinfomation.InfomationActivity;
import evtenia.net.mobile.chinamobile.model.home.HomeCategory;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;

class CategoryClickListener implements View.OnClickListener {
	final HomePageActivity activity;

	CategoryClickListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The tag must hold an Integer index into iconList; a view without a tag fails here on
		// unboxing.
		int position = (Integer) v.getTag();
		Intent intent = new Intent();
		if (activity.iconList.size() > 0) {
			HomeCategory category = (HomeCategory) activity.iconList.get(position);
			String bizCode = category.getBizCode();
			if (CommonUtils.isNotBlank(bizCode)) {
				if (bizCode.equals("K")) {
					intent.putExtra("home", true);
					intent.putExtra("classfyingTitle", "全部");
					// These are the same root extras that ClassifyClickListener builds: title 全部,
					// id "0", an empty sorts list and the parent flag.
					intent.putExtra("classfyingId", "0");
					intent.putExtra("sortsList", new ArrayList<String>());
					intent.putExtra("isParent", true);
					intent.setClass(activity, LearnClassifyingActivity.class);
				} else if (bizCode.equals("G")) {
					intent.setClass(activity, SpecialAreaActivity.class);
				} else if (bizCode.equals("R")) {
					// 游客无法进入阅读
					if (activity.youkeFlag.equals("T")) {
						activity.showRegisterDialog();
						NBSEventTraceEngine.onClickEventExit();
						// This early return must still close the trace event, so the exit call is
						// repeated here.
						return;
					} else {
						intent.setClass(activity, ReadingActivity.class);
					}
				} else if (bizCode.equals("Z")) {
					intent.setClass(activity, InfomationActivity.class);
				}
				// An unknown or unhandled biz code leaves the intent without a component, so no
				// activity starts.
				if (intent.getComponent() != null) {
					activity.startActivity(intent);
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
