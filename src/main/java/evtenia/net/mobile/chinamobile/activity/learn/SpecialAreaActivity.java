/*
 * Screen titled 主题 that hosts one SubjectListFragment and offers back and search buttons. onCreate
 * reads the boolean extra "jump" (false when absent) from the launching intent before initViews
 * passes it to the fragment under the same key, so that order must stay. The activity handles
 * clicks on both buttons: goBack finishes it, and search_btn starts SearchActivity with extra
 * "style" set to 专区. The fragment is put into new_info_ly with replace, and commit schedules the
 * transaction rather than running it at once.
 */
package evtenia.net.mobile.chinamobile.activity.learn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.search.SearchActivity;

/**
 * 主题
 *
 */
public class SpecialAreaActivity extends BaseFragmentActivity implements
		View.OnClickListener { 
	private LinearLayout backButton;
	private TextView titleView;
	private ImageButton searchButton;
	private android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * Stays false unless the launching intent carries "jump" set to true.
	 */
	private boolean shouldJump;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_info);
		if(this.getIntent()!=null){
			shouldJump=this.getIntent().getBooleanExtra("jump",false);	
		}
		initViews();
	}
	
	 private void initViews() {
		backButton = (LinearLayout) this.findViewById(R.id.goBack);
		titleView = (TextView) this.findViewById(R.id.subjectTitle_tv);
		titleView.setText("主题");
		searchButton = (ImageButton) this.findViewById(R.id.search_btn);
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

		SubjectListFragment subjectListFragment = new SubjectListFragment();
		Bundle args=new Bundle();
		args.putBoolean("jump", shouldJump);
		subjectListFragment.setArguments(args);
		fragmentManager.beginTransaction().replace(R.id.new_info_ly, subjectListFragment).commit();
	}
	
	@Override
	public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Any other view id falls through with no action, but the exit call below still runs.
        switch (view.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.search_btn:
			Intent searchIntent = new Intent();
			searchIntent.putExtra("style", "专区");
			searchIntent.setClass(SpecialAreaActivity.this, SearchActivity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
        NBSEventTraceEngine.onClickEventExit();
	}

}
