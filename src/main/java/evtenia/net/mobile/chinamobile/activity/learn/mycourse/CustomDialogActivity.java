/*
 * Shows managed dialog id 12 through Activity.showDialog as soon as it is created, so
 * onCreateDialog decides what appears.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.os.Bundle;

import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;

public class CustomDialogActivity extends BaseActivity { 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		showDialog(12);
	}

}
