package evtenia.net.mobile.chinamobile.activity.phppolls.fragment.adapter;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.activity.phppolls.fragment.SurveyDetailActivity;
import evtenia.net.mobile.chinamobile.model.survey.Survey;

class ItemClickListener implements View.OnClickListener {

	final SurveyListAdapter adapter;
	final Survey item;

	ItemClickListener(SurveyListAdapter paramSurveyListAdapter, Survey paramSurvey) {
		adapter = paramSurveyListAdapter;
		item = paramSurvey;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTraceEngine.onClickEventEnter(paramView, this);
		Intent intent = new Intent(adapter.activity, SurveyDetailActivity.class);
		intent.putExtra("survey", item);
		adapter.activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
