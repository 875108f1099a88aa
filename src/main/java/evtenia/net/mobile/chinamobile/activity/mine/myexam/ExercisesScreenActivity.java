/*
 * Filter screen for exercises. It fetches a flat category list and splits it into a root list and
 * a level-2 child list, shown side by side. Year, quarter and month choices come from a drop-down
 * popup. The network reply is copied into ResourceItem lists, and a ListRefreshHandler message
 * then redraws both lists. Submit returns sortId and the year, quarter and month codes to the
 * caller through setResult, then closes the screen.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.banner.proto.CourseListProto2.CourseListResponse;
import evtenia.net.banner.proto.CourseProto2.CourseItem;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.ScreenFilterAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.myexam.adapter.SpinnerAdapter;
import evtenia.net.mobile.chinamobile.model.course.ResourceItem;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

@SuppressWarnings({ "deprecation", "unused" })
public class ExercisesScreenActivity extends BaseActivity implements ResponseCallback, OnClickListener{
	// Posts list redraws through a weak reference, so a pending message does not keep a finished
	// activity alive; once the activity is gone the message is dropped.
	static class ListRefreshHandler extends Handler {
		WeakReference<Activity> activityRef;

		ListRefreshHandler(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			Activity activity = activityRef.get();
			if (activity != null) {
				ExercisesScreenActivity screenActivity = (ExercisesScreenActivity) activity;
				switch (msg.what) {
				case 0:
					screenActivity.rootAdapter.notifyDataSetChanged();
					screenActivity.childAdapter.notifyDataSetChanged();
					break;
				}
			}
		}

	}

	private ListView rootListView;
	private ListView childListView;
	ScreenFilterAdapter rootAdapter;
	ScreenFilterAdapter childAdapter;
	private LinearLayout backLayout;
	private TextView submitButton;
	RelativeLayout yearLayout;
	RelativeLayout quarterLayout;
	RelativeLayout monthLayout;
	PopupWindow dropdownPopup;
	SpinnerAdapter dropdownAdapter;
	TextView yearName;
	TextView quarterName;
	TextView monthName;
	Long sortId;

	private ListRefreshHandler handler;

	// allCourses keeps every item from the last reply; splitCourses and filterChildCourses fill
	// rootCourses and childCourses from it.
	private ArrayList<ResourceItem> allCourses = new ArrayList<ResourceItem>();
	private ArrayList<ResourceItem> rootCourses = new ArrayList<ResourceItem>();
	private ArrayList<ResourceItem> childCourses = new ArrayList<ResourceItem>();
	ArrayList<String> yearNames = new ArrayList<String>();
	ArrayList<String> quarterNames=new ArrayList<String>();
	ArrayList<String> monthNames=new ArrayList<String>();
	// LinkedHashMaps keep insertion order, so the name lists come out in that order, and each
	// shown label maps back to the code sent on submit.
	private Map<String, String> quarterCodes=new LinkedHashMap<String, String>();
	private Map<String, String> monthCodes=new LinkedHashMap<String, String>();

	// 供同包的监听器调用
	static void invokeToggleDropdown(ExercisesScreenActivity activity, View anchor, int position) {
		activity.toggleDropdown(anchor, position);
	}

	static void invokeFilterChildCourses(ExercisesScreenActivity activity, String id) {
		activity.filterChildCourses(id);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_exercise_screen);
		handler = new ListRefreshHandler(this);
		backLayout = (LinearLayout) findViewById(R.id.goBack);
		submitButton=(TextView) findViewById(R.id.btn_submit_screen);
		yearLayout=(RelativeLayout) findViewById(R.id.year);
		quarterLayout=(RelativeLayout) findViewById(R.id.quarter);
		monthLayout=(RelativeLayout) findViewById(R.id.month);
		yearName=(TextView) findViewById(R.id.year_name);
		quarterName=(TextView) findViewById(R.id.quarter_name);
		monthName=(TextView) findViewById(R.id.month_name);
		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		rootListView=(ListView) findViewById(R.id.rootcategory);
		childListView=(ListView) findViewById(R.id.childcategory);
		
		rootAdapter = new ScreenFilterAdapter(this, rootCourses, 0);
		childAdapter = new ScreenFilterAdapter(this, childCourses, -1);
		rootListView.setAdapter(rootAdapter);
		childListView.setAdapter(childAdapter);
		// The three name lists are filled once here; only the month list is rebuilt later, by
		// onQuarterChanged.
		initYearNames();
		initQuarterNames();
		initMonthNames();
		dropdownAdapter=new SpinnerAdapter(this);
		
		rootListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		rootListView.setOnItemClickListener(new ScreenCategoryItemClickListener(this));
		childListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		childListView.setOnItemClickListener(new ScreenYearItemClickListener(this));
		yearLayout.setOnClickListener(new ScreenResetClickListener(this));
		quarterLayout.setOnClickListener(new ScreenConfirmClickListener(this));
		monthLayout.setOnClickListener(new ExercisesFilterClickListener(this));
		// Starts the asynchronous category fetch; the reply comes back through onSuccess on this
		// activity.
		requestCourses("");
	}

	// Serialises an empty LiveRequest as the body of a request to AppConfig.exerciseSortUrl and
	// runs it asynchronously, with this activity as the callback.
	void requestCourses(String parentId) {
		LiveRequest.Builder builder = LiveRequest
				.newBuilder();
		HttpRequest2 request = new HttpRequest2(this);
		request = new HttpRequest2(AppConfig.exerciseSortUrl, null);
		request.setBody(builder.build().toByteArray());
		request.setCallback(this);
		request.runAsync(this);
	}

	@Override
	public void onSuccess(byte[] retBytes) {
		// A null reply, a parse failure and a null response are only logged; the lists keep their
		// previous content.
		if (retBytes == null) {
			LogUtils.logError("课程读取失败！！！");
		} else {
			CourseListResponse response = null;
			try {
				response = CourseListResponse.parseFrom(retBytes);
				onSessionError(response.getHeader());
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("课程读取失败！！！");
			}
			if (response == null) {
				LogUtils.logError("课程读取失败！！！");
				return;
			}
			// The clear runs before the code check, so a reply with any code other than 1 empties
			// allCourses but leaves rootCourses and childCourses as they were.
			allCourses.clear();
			if (response.getHeader().getCode() == 1) {
				List<CourseItem> list = response.getItemsList();
				// An empty item list posts no redraw message.
				if (list != null && !list.isEmpty()) {
					for (CourseItem courseItem : list) {
						ResourceItem item = new ResourceItem();
						item.setId(courseItem.getId());
						item.setLevel(String.valueOf(courseItem.getLevel()));
						item.setSortOrder(String.valueOf(courseItem
								.getSortOrder()));
						item.setName(courseItem.getName());
						allCourses.add(item);
					}
					if (!allCourses.isEmpty()) {
						splitCourses(allCourses);
					}
					handler.sendEmptyMessage(0);
				}
			}
		}
	}
	
	// Sorts items by level string: exactly "2" goes to the child list and any other level goes to
	// the root list, so items with levels 1, 2 and 3 land in root, child and root.
	private void splitCourses(List<ResourceItem> allCourses) {
		for(ResourceItem item : allCourses){
			if(item.getLevel().equals("2")){
				childCourses.add(item);
			} else {
				rootCourses.add(item);
			}
		}
	}
	
	// Rebuilds the child list for a chosen root id and redraws it. Id "0" shows every level-2
	// item; any other id shows the items whose parent id equals it. The id must be non-null, and
	// when it is not "0" each item needs a non-null parent id.
	private void filterChildCourses(String id) {
		childCourses.clear();
		for(ResourceItem item : allCourses){
			if(id.equals("0")){
				if(item.getLevel().equals("2")){
					childCourses.add(item);
				}
			} else {
				if(item.getParentId().equals(id)){
					childCourses.add(item);
				}
			}
		}
		childAdapter.notifyDataSetChanged();
	}
	
	// Puts "不限" (no limit) first, then each year from the current calendar year N down to 2005,
	// giving N-2005+2 entries.
	private void initYearNames(){
		int currentYear=Calendar.getInstance().get(Calendar.YEAR);
		yearNames.add("不限");
		for(int i=currentYear;i>=2005;i--){
			yearNames.add(String.valueOf(i));
		}
	}
	// Quarter codes run from 0 to 4, where 0 means any quarter; the keys are then copied in that
	// order into quarterNames.
	private void initQuarterNames(){
		quarterCodes.put("不限", "0");
		quarterCodes.put("第一季度", "1");
		quarterCodes.put("第二季度", "2");
		quarterCodes.put("第三季度", "3");
		quarterCodes.put("第四季度", "4");
		copyKeys(quarterCodes,quarterNames);
	}
	
	private void initMonthNames(){
		monthCodes.put("不限", "0");
		monthCodes.put("1月份", "1");
		monthCodes.put("2月份", "2");
		monthCodes.put("3月份", "3");
		monthCodes.put("4月份", "4");
		monthCodes.put("5月份", "5");
		monthCodes.put("6月份", "6");
		monthCodes.put("7月份", "7");
		monthCodes.put("8月份", "8");
		monthCodes.put("9月份", "9");
		monthCodes.put("10月份", "10");
		monthCodes.put("11月份", "11");
		monthCodes.put("12月份", "12");
		copyKeys(monthCodes,monthNames);
	}
	
	// Appends without clearing result, so any rebuild must clear the list first, as
	// onQuarterChanged does.
	private void copyKeys(Map<String, String> source,ArrayList<String> result){
		for(Map.Entry<String, String> entry : source.entrySet()){
			result.add(entry.getKey());
		}
	}

	// Narrows the month choices to the selected quarter. For example, the second quarter leaves
	// 不限, 4月份, 5月份 and 6月份 with codes 0, 4, 5 and 6, and "不限" restores all twelve months. The
	// month label is reset to the first name, so it never shows a month outside the new quarter. A
	// name matching none of the five leaves the list empty, and reading its first entry then
	// throws.
	final void onQuarterChanged(String quarter){
		monthCodes.clear();
		monthNames.clear();
		if (quarter.equals("不限")) {
			initMonthNames();
		}else if (quarter.equals("第一季度")) {
			monthCodes.put("不限", "0");
			monthCodes.put("1月份", "1");
			monthCodes.put("2月份", "2");
			monthCodes.put("3月份", "3");
			copyKeys(monthCodes,monthNames);
		}else if (quarter.equals("第二季度")) {
			monthCodes.put("不限", "0");
			monthCodes.put("4月份", "4");
			monthCodes.put("5月份", "5");
			monthCodes.put("6月份", "6");
			copyKeys(monthCodes,monthNames);
		}else if (quarter.equals("第三季度")) {
			monthCodes.put("不限", "0");
			monthCodes.put("7月份", "7");
			monthCodes.put("8月份", "8");
			monthCodes.put("9月份", "9");
			copyKeys(monthCodes,monthNames);
		}else if (quarter.equals("第四季度")) {			
			monthCodes.put("不限", "0");
			monthCodes.put("10月份", "10");
			monthCodes.put("11月份", "11");
			monthCodes.put("12月份", "12");
			copyKeys(monthCodes,monthNames);
		}
		monthName.setText(monthNames.get(0));
	}
	
	@Override
	public void onCancelled() {
	}

	@Override
	public void enterOfflineMode() {

	}

	// Any open popup is first dismissed and discarded, so each call builds a fresh popup whose
	// item listener carries the given position.
	void toggleDropdown(View anchor,int position) {
		if (dropdownPopup != null) {
			dropdownPopup.dismiss();
			dropdownPopup = null;
		}
		showDropdown(anchor,position);
	}

	private void showDropdown(View anchor,int spinnerId) {
		if (dropdownPopup == null) {
			View popupView = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.spinner_dropdown, null);
			ListView list = (ListView) popupView.findViewById(R.id.listView);

			// The width is read when the popup is shown, so an anchor that has not been laid out
			// yields a popup of width 0.
			int popupWidth = anchor.getWidth();
			dropdownPopup = new PopupWindow(popupView, popupWidth,
					LayoutParams.WRAP_CONTENT);
			list.setAdapter(dropdownAdapter);
			list.setOnItemClickListener(new ExercisesFilterItemClickListener(this,spinnerId));
		}

		dropdownPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.input_dropdown_list_bg));
		dropdownPopup.setFocusable(true);
		dropdownPopup.setOutsideTouchable(false);
		dropdownPopup.setOnDismissListener(new ExercisesPopupDismissListener(
				this));
		dropdownPopup.update();
		dropdownPopup.showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		  case R.id.goBack:
			  finish();
			  break;
		  case R.id.btn_submit_screen:
			  Intent intent=new Intent();
			  // Returns result code 1 with these extras: sortid; year as its text, or "0" for no
			  // limit; and quarter and month as codes looked up from the shown labels. A label
			  // that is missing from its map gives a null extra.
			  intent.putExtra("sortid", sortId);
			  intent.putExtra("year", yearName.getText().equals("不限")?"0":yearName.getText());
			  intent.putExtra("quarter", quarterCodes.get(quarterName.getText()));
			  intent.putExtra("month", monthCodes.get(monthName.getText()));
			  setResult(1, intent);
			  finish();
		}
		NBSEventTraceEngine.onClickEventExit();
	}


}
