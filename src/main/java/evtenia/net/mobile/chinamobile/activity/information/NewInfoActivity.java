/*
 * Screen that hosts a NewInfoFragment in the new_info_ly container below a header with back and
 * search buttons. onCreate sets the layout, and initViews wires both buttons to this activity's
 * onClick and commits the fragment. Back finishes the activity; search opens SearchActivity with a
 * "style" extra naming the information section. Each click runs between click-trace enter and exit
 * calls.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

public class NewInfoActivity extends BaseFragmentActivity implements View.OnClickListener {
	private LinearLayout backLayout;
	private ImageButton searchButton;
	private android.support.v4.app.FragmentManager fragmentManager;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_info);
		initViews();
	}
	private void initViews() {
		backLayout=(LinearLayout) findViewById(R.id.goBack);
		searchButton=(ImageButton) findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		fragmentManager=getSupportFragmentManager();
		NewInfoFragment fragment=new NewInfoFragment();
		// replace swaps out whatever fragment the container already holds for a new
		// NewInfoFragment.
		fragmentManager.beginTransaction().replace(R.id.new_info_ly, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;

		case R.id.search_btn:
			Intent intent=new Intent();
			intent.putExtra("style", "资讯");
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	

}
