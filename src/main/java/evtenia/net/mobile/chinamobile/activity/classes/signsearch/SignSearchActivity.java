/*
 * Shows a list of sign records in an XListView, with four status tabs that change only their label
 * colours. onCreate finds the views, fills recordList with ten identical records built in code,
 * attaches the adapter, hands it the records, and then sets the list's no-more-data flag and
 * refresh time. Pull, click and load-more gestures go to a SignSearchRefreshListener. The return
 * button closes the screen and the class manager button opens ClassManageActivity.
 */
package evtenia.net.mobile.chinamobile.activity.classes.signsearch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.classmanager.ClassManageActivity;
import evtenia.net.mobile.chinamobile.activity.classes.signsearch.adapter.SignSearchAdapter;
import evtenia.net.mobile.chinamobile.model.sign.SignRecord;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

public class SignSearchActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced on each updateListState call, and its formatted value is shown as the list's
	 * refresh time.
	 */
	protected Date lastRefreshDate;
	private XListView listView;
	private SignSearchAdapter adapter;
	private LinearLayout returnBtnLayout;
	
	private RelativeLayout leaveLayout,normalSignLayout,absenceLayout,lateLayout;
	private TextView leaveTxt,normalSignTxt,absenseTxt,lateTxt;
	private Button classManagerBtn;
	
	
	private List<SignRecord> recordList = new ArrayList<SignRecord>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_search_layout);
		// Has to run before the adapter is attached, since listView is only assigned inside
		// initViews.
		initViews();
		
		// Adds ten records with the same name, status and phone, so the list starts with exactly
		// ten entries.
		for(int i=0;i<10;i++){
			SignRecord record = new SignRecord();
			record.setName("张三");
			record.setStatus("缺勤");
			record.setPhone("13800000000");
			recordList.add(record);
		}
		adapter = new SignSearchAdapter(this);
		listView.setAdapter(adapter);
		adapter.setItems(recordList);
		// Reads adapter.getCount(), so it has to come after setItems to see the records just
		// supplied.
		updateListState();
	}
	
	/**
	 * 初始化控件并设置点击和刷新监听
	 */
	private void initViews() {
		listView = (XListView) findViewById(R.id.xListView);
		returnBtnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		
		lateLayout = (RelativeLayout) findViewById(R.id.late_layout);
		leaveLayout = (RelativeLayout) findViewById(R.id.leave_layout);
		absenceLayout = (RelativeLayout) findViewById(R.id.absence_layout);
		normalSignLayout = (RelativeLayout) findViewById(R.id.normal_sign_layout);
		
		normalSignTxt = (TextView) findViewById(R.id.normal_sign_txt);
		absenseTxt = (TextView) findViewById(R.id.absense_txt);
		leaveTxt = (TextView) findViewById(R.id.leave_txt);
		lateTxt = (TextView) findViewById(R.id.late_txt);
		
		lateLayout.setOnClickListener(this);
		leaveLayout.setOnClickListener(this);
		absenceLayout.setOnClickListener(this);
		normalSignLayout.setOnClickListener(this);
		
		classManagerBtn = (Button)findViewById(R.id.class_manager_bt);
		classManagerBtn.setOnClickListener(this);
	
		returnBtnLayout.setOnClickListener(this);
		// Turns on refresh by click, pull-to-refresh and pull-to-load-more; these gestures are
		// routed to the listener set on the next lines.
		listView.setClickRefreshEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(new SignSearchRefreshListener(this));
	}
	
	/**
	 * 更新列表的加载状态和刷新时间
	 */
	private void updateListState() {
		// The flag is true once the adapter holds ten or more items, so a count of 10 sets it and
		// 9 clears it.
		listView.setNoMoreData(adapter.getCount() >= 10 ? true : false);
		lastRefreshDate = new Date();
		listView.setRefreshTime(DateUtils.formatDate(lastRefreshDate));
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.return_btn_layout:
			finish();
			break;
		case R.id.class_manager_bt:
			Intent intent = new Intent();
			intent.setClass(this, ClassManageActivity.class);
			startActivity(intent);
			break;
		// Each tab case paints its own label black and the other three in main_tab_textcolor, so
		// one label stands out at a time; a new tab needs a case of its own, and every existing
		// case must also reset that tab's label. None of these cases changes the list contents.
		case R.id.leave_layout:
			absenseTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			lateTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			normalSignTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			leaveTxt.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.normal_sign_layout:
			absenseTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			lateTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			normalSignTxt.setTextColor(getResources().getColor(R.color.black));
			leaveTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));

			break;
		case R.id.absence_layout:
			absenseTxt.setTextColor(getResources().getColor(R.color.black));
			lateTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			normalSignTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			leaveTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));

			break;
		case R.id.late_layout:
			absenseTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			lateTxt.setTextColor(getResources().getColor(R.color.black));
			normalSignTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			leaveTxt.setTextColor(getResources().getColor(R.color.main_tab_textcolor));
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
}
