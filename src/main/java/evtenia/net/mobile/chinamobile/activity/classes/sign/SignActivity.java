/*
 * Shows a sign-in screen whose text fields are looked up from the layout. onCreate sets the layout
 * first and then wires the views, because findViewById searches the view tree that setContentView
 * just built. Clicks on the scan view open CaptureActivity. Any other registered click falls
 * through to the default branch and does nothing.
 */
package evtenia.net.mobile.chinamobile.activity.classes.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.zxing.activity.CaptureActivity;

public class SignActivity extends BaseActivity implements View.OnClickListener {
	private TextView classNameView,timeView,siteView,scanView,successTimeView,accessClassView,phoneView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_layout);
		// Must follow setContentView, otherwise every findViewById call returns null and setting
		// the listeners fails.
		initViews();
	}

	/**
	 * 初始化控件并设置点击监听
	 */
	private void initViews(){
		classNameView = (TextView)findViewById(R.id.sign_classname);
		timeView = (TextView)findViewById(R.id.sign_time);
		siteView = (TextView)findViewById(R.id.sign_site);
		scanView = (TextView)findViewById(R.id.sign_access_scan);
		successTimeView = (TextView)findViewById(R.id.sign_sucess_time);
		accessClassView = (TextView)findViewById(R.id.sign_access_class);
		phoneView =  (TextView)findViewById(R.id.sign_phone);
		scanView.setOnClickListener(this);
		accessClassView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit calls bracket the whole handler, and no branch returns early, so
		// every click reaches the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.sign_access_scan:
			intent.setClass(this, CaptureActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
}
