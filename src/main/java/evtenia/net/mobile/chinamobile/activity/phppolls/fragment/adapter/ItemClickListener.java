/*
 * Opens SurveyDetailActivity for one row. SurveyListAdapter.getView attaches a new instance for
 * each bound row, holding that row's Survey. onClick starts the activity from the adapter's
 * activity and passes the survey under the extra key "survey".
 */
package evtenia.net.mobile.chinamobile.activity.phppolls.fragment.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyDetailActivity;
import evtenia.net.mobile.chinamobile.model.survey.Survey;

class ItemClickListener implements View.OnClickListener {

	final SurveyListAdapter adapter;
	final Survey item;

	ItemClickListener(SurveyListAdapter adapter, Survey item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		Intent intent = new Intent(adapter.activity, SurveyDetailActivity.class);
		intent.putExtra("survey", item);
		adapter.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
