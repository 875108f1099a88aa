/*
 * Hosts two favorite lists, courses and info, as fragments in one container, switched by two tab
 * layouts, and adds a multi-select delete mode to each. Every click goes through onClick. The
 * delete button toggles edit mode through switchEditMode, select-all flips every item's checked
 * flag, and the batch button joins checked ids into a comma string that batchDelete posts;
 * BatchDeleteCallback then reloads the list. The fragments report selection counts back through
 * onCountUpdated and onInfoCountUpdated, which relabel the delete and select-all buttons. Each
 * action first copies the adapter's items into courseItems or infoItems, changes those copies,
 * then hands them back with setItems.
 */
package evtenia.net.mobile.chinamobile.activity.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseFragmentActivity;
import evtenia.net.mobile.chinamobile.activity.favorite.list.FavoriteCourseFragment;
import evtenia.net.mobile.chinamobile.activity.favorite.list.FavoriteInfoFragment;
import evtenia.net.mobile.chinamobile.model.item.CourseItem;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;

public class FavoriteActivity extends BaseFragmentActivity implements FavoriteCourseFragment.CourseCallback, FavoriteInfoFragment.InfoCallback {
	private LinearLayout deleteLayout;
	private LinearLayout bottomLayout;
	private LinearLayout selectAllLayout;
	private LinearLayout deletesLayout;
	private LinearLayout goBackLayout;
	private LinearLayout courseLayout;
	private LinearLayout infoLayout;
	private View courseView;
	private View infoView;
	/**
	 * Created lazily by showFragment and reused afterwards; BatchDeleteCallback reads and resets
	 * their fields directly.
	 */
	FavoriteCourseFragment courseFragment;
	FavoriteInfoFragment infoFragment;
	private FragmentManager fragmentManager;
	
	/**
	 * The fragment showFragment last made visible; onClick, the count callbacks and
	 * onActivityResult all branch on or forward to it.
	 */
	Fragment currentFragment;
	
	private String courseIds;
	private String infoIds;
	
	/**
	 * Last counts reported by the fragments; the batch-delete button does nothing while the
	 * current tab's count is zero.
	 */
	private int courseSelectedCount;
	private int infoSelectedCount;
	
	private int selectedColor;
	private int normalColor;
	
	private TextView courseTextView;
	private TextView infoTextView;
	private TextView deleteTextView;
	private TextView selectAllTextView;
	private TextView deletesTextView;
	
	/**
	 * Working copies of the adapter items: refilled from the adapter before each action, changed,
	 * then pushed back with setItems.
	 */
	private List<CourseItem> courseItems = new ArrayList<CourseItem>();
	private List<InfoItem> infoItems = new ArrayList<InfoItem>();
	
	/**
	 * Filled during a batch delete with the items that were not checked; BatchDeleteCallback shows
	 * them after a successful reply.
	 */
	List<CourseItem> removedCourseItems = new ArrayList<CourseItem>();
	List<InfoItem> removedInfoItems = new ArrayList<InfoItem>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_edit_layout);
		selectedColor = getResources().getColor(R.color.main_color_green);
		normalColor = getResources().getColor(R.color.main_tab_textcolor);
		fragmentManager = this.getSupportFragmentManager();
		initViews();
		// Starts on the course tab; this first call creates and adds the course fragment.
		showFragment(1);
	}

	private void initViews() {
		deleteLayout = (LinearLayout) findViewById(R.id.favorite_delete_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.favorite_bottom_layout);
		selectAllLayout = (LinearLayout) findViewById(R.id.favorite_selected_all);
		deletesLayout = (LinearLayout) findViewById(R.id.favorite_deletes);
		selectAllTextView = (TextView) findViewById(R.id.favorite_selected_txt);
		deletesTextView = (TextView) findViewById(R.id.deletes_txt);
		deleteTextView = (TextView) findViewById(R.id.favorite_delete);
		
		courseTextView = (TextView) findViewById(R.id.course_textview);
		infoTextView = (TextView) findViewById(R.id.info_textview);
		
		courseLayout = (LinearLayout) findViewById(R.id.course_layout);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		
		courseView = findViewById(R.id.course_view);
		infoView = findViewById(R.id.info_view);
		
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		// The activity listens to all six layouts, and onClick dispatches on the view id.
		goBackLayout.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		infoLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		deletesLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket every branch, since no branch returns early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.favorite_delete_layout:
			if (currentFragment instanceof FavoriteCourseFragment) {
				// While the list is loading the delete button is ignored, so edit mode never
				// starts over a partly filled list.
				if (!courseFragment.isLoading()) {
					courseItems.clear();
					courseItems.addAll(courseFragment.getAdapter().getItems());
					// Closes any swiped-open row before the list switches to edit mode.
					courseFragment.listView.closeItem(courseFragment.listView
							.getCurrentItemView());
	
					switchEditMode("1");
				}
			}else if (currentFragment instanceof FavoriteInfoFragment) {
				if (!infoFragment.isLoading()) {
					infoItems.clear();
					infoItems.addAll(infoFragment.getAdapter().getItems());
					infoFragment.listView.closeItem(infoFragment.listView
							.getCurrentItemView());
	
					switchEditMode("2");
				}
			}
			break;
		case R.id.course_layout:
			courseTextView.setTextColor(selectedColor);
			infoTextView.setTextColor(normalColor);
			courseView.setVisibility(View.VISIBLE);
			infoView.setVisibility(View.INVISIBLE);
			
			// Only when leaving the info tab: its items lose editing and checked flags, refresh
			// and the 80dp swipe width come back, and the delete button and bottom bar reset, so
			// the tab reopens in browse mode. Tapping the course tab while already on it just
			// re-shows it.
			if (currentFragment instanceof FavoriteInfoFragment) {
				if (infoFragment != null && infoFragment.getAdapter() != null) {
					infoItems.clear();
					infoItems.addAll(infoFragment.getAdapter().getItems());
					
					for (int i = 0; i < infoItems.size(); i++) {
						infoItems.get(i).setEditing(false);
						infoItems.get(i).setChecked(false);
					}
					infoFragment.setRefreshEnabled(true);
					infoFragment.getAdapter().detailMode = true;
					infoFragment.getAdapter().refreshing = false;
					infoFragment.getAdapter().setItems(infoItems);
					
					// The swipe action width is 80dp converted to pixels; edit mode sets it to 0.
					infoFragment.listView.setRightViewWidth(DensityUtils
							.dip2px(this, 80.0F));
				}
				
				deleteTextView.setText("");
				deleteTextView.setBackgroundResource(R.drawable.favorite_delete);
				bottomLayout.setVisibility(View.GONE);
			}
			showFragment(1);
			break;
		case R.id.info_layout:			
			courseTextView.setTextColor(normalColor);
			infoTextView.setTextColor(selectedColor);
			courseView.setVisibility(View.INVISIBLE);
			infoView.setVisibility(View.VISIBLE);
			
			// Mirror of the course-tab case: leaving the course tab puts it back into browse mode.
			if (currentFragment instanceof FavoriteCourseFragment) {
				if (courseFragment != null && courseFragment.getAdapter() != null) {
					courseItems.clear();
					courseItems.addAll(courseFragment.getAdapter().getItems());
					
					for (int i = 0; i < courseItems.size(); i++) {
						courseItems.get(i).setEditing(false);
						courseItems.get(i).setChecked(false);
					}
					courseFragment.setRefreshEnabled(true);
					courseFragment.getAdapter().detailMode = true;
					courseFragment.getAdapter().refreshing = false;
					courseFragment.getAdapter().setItems(courseItems);
					
					courseFragment.listView.setRightViewWidth(DensityUtils
							.dip2px(this, 80.0F));
				}
				
				bottomLayout.setVisibility(View.GONE);
				deleteTextView.setText("");
				deleteTextView.setBackgroundResource(R.drawable.favorite_delete);
			}
			showFragment(2);
			break;
		case R.id.favorite_selected_all:
			if (currentFragment instanceof FavoriteCourseFragment) {
				courseItems.clear();
				courseItems.addAll(courseFragment.getAdapter().getItems());
				
				// The label text decides the direction: "全选" checks every item and switches to
				// favorite_all_un, "取消全选" unchecks them. With any other text neither loop runs,
				// but the items are still re-set. Example: five items under "全选" all become
				// checked.
				if (selectAllTextView.getText().toString().trim().equals("全选")) {
					for (int i = 0; i < courseItems.size(); i++) {
						courseItems.get(i).setChecked(true);
					}
					selectAllTextView.setText(R.string.favorite_all_un);
				} else if (selectAllTextView.getText().toString().trim()
						.equals("取消全选")) {
					for (int i = 0; i < courseItems.size(); i++) {
						courseItems.get(i).setChecked(false);
					}
					selectAllTextView.setText(R.string.favorite_all);
				}
				
				courseFragment.getAdapter().refreshing = false;
				courseFragment.getAdapter().setItems(courseItems);
			} else if (currentFragment instanceof FavoriteInfoFragment) {
				infoItems.clear();
				infoItems.addAll(infoFragment.getAdapter().getItems());
				
				if (selectAllTextView.getText().toString().trim().equals("全选")) {
					for (int i = 0; i < infoItems.size(); i++) {
						infoItems.get(i).setChecked(true);
					}
					selectAllTextView.setText(R.string.favorite_all_un);
				} else if (selectAllTextView.getText().toString().trim()
						.equals("取消全选")) {
					for (int i = 0; i < infoItems.size(); i++) {
						infoItems.get(i).setChecked(false);
					}
					selectAllTextView.setText(R.string.favorite_all);
				}
				
				infoFragment.getAdapter().refreshing = false;
				infoFragment.getAdapter().setItems(infoItems);
			}
			break;
		case R.id.favorite_deletes:
			if (currentFragment instanceof FavoriteCourseFragment) {
				// The count comes from onCountUpdated; at zero the button is a no-op.
				if (courseSelectedCount > 0) {
					courseItems.clear();
					removedCourseItems.clear();
					courseIds = "";
					courseItems.addAll(courseFragment.getAdapter().getItems());
					
					// checked items go into the id list, the others stay in the list
					for (int i = 0; i < courseItems.size(); i++) {
						// Checked items add their id and unchecked ones are kept. Example: ids 4,
						// 7, 9 with 4 and 9 checked gives "4," at i=0, 7 kept at i=1, and "4,9" at
						// the last index, so the list keeps [7].
						if (courseItems.get(i).isChecked()) {
							if (i != courseItems.size() - 1)
								courseIds = courseIds
										+ String.valueOf(courseItems.get(i).getCourseId()) + ",";
							else
								courseIds = courseIds
										+ String.valueOf(courseItems.get(i).getCourseId());

						} else {
							removedCourseItems.add(courseItems.get(i));
						}
					}
					batchDelete(courseIds, 1);
				}
			} else if (currentFragment instanceof FavoriteInfoFragment) {
				if (infoSelectedCount > 0) {
					infoItems.clear();
					removedInfoItems.clear();
					infoIds = "";
					infoItems.addAll(infoFragment.getAdapter().getItems());
					
					// The same split for info items, using getInfoId.
					for (int i = 0; i < infoItems.size(); i++) {
						if (infoItems.get(i).isChecked()) {
							if (i != infoItems.size() - 1)
								infoIds = infoIds
										+ String.valueOf(infoItems.get(i).getInfoId()) + ",";
							else
								infoIds = infoIds
										+ String.valueOf(infoItems.get(i).getInfoId());
							
						} else {
							removedInfoItems.add(infoItems.get(i));
						}
					}
					batchDelete(infoIds, 2);
				}
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Sends the ids with type "1" for courses or "2" for info and flag "0" to addAllFavoritesUrl
	 * asynchronously; BatchDeleteCallback handles the reply.
	 */
	private void batchDelete(String ids, final int deleteType) {
		ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
		builder.setType(String.valueOf(deleteType));
		builder.setIds(ids);
		builder.setFlag(String.valueOf(0));

		HttpRequest2 loadData = new HttpRequest2(AppConfig.addAllFavoritesUrl, null);
		loadData.setBody(builder.build().toByteArray());
		loadData.setCallback(new BatchDeleteCallback(this,deleteType));
		
		loadData.runAsync(this);
	}

	/**
	 * The delete label's text holds the mode: "取消" means editing, so this branch leaves edit mode.
	 * Otherwise edit mode starts: the label becomes R.string.cencel, the bottom bar shows,
	 * select-all resets, pull refresh turns off, the swipe width drops to 0 and every check
	 * clears. Mode "1" is courses, "2" is info.
	 */
	void switchEditMode(String mode) {
		if (deleteTextView.getText().toString().equals("取消")) {
			deleteTextView.setText("");
			bottomLayout.setVisibility(View.GONE);
			deleteTextView.setBackgroundResource(R.drawable.favorite_delete);
			if (mode.equals("1")) {
				courseFragment.setRefreshEnabled(true);
				courseFragment.listView.setRightViewWidth(DensityUtils
						.dip2px(this, 80.0F));
				courseFragment.getAdapter().setDetailMode(true);
				// Works on courseItems, which callers fill from the adapter beforehand; the
				// setItems call at the end shows these flags.
				for (int i = 0; i < courseItems.size(); i++) {
					courseItems.get(i).setEditing(false);
				}
			}
			else if (mode.equals("2")) {
				infoFragment.setRefreshEnabled(true);
				infoFragment.listView.setRightViewWidth(DensityUtils
						.dip2px(this, 80.0F));
				infoFragment.getAdapter().setDetailMode(true);
				for (int i = 0; i < infoItems.size(); i++) {
					infoItems.get(i).setEditing(false);
				}
			}
		} else {
			deleteTextView.setText(R.string.cencel);
			bottomLayout.setVisibility(View.VISIBLE);
			selectAllTextView.setText(R.string.selectall);
			deleteTextView.setBackgroundResource(android.R.color.transparent);
			
			if (mode.equals("1")) {
				courseFragment.setRefreshEnabled(false);
				courseFragment.listView.setRightViewWidth(0);
				courseFragment.getAdapter().setDetailMode(false);
				for (int i = 0; i < courseItems.size(); i++) {
					courseItems.get(i).setEditing(true);
					courseItems.get(i).setChecked(false);
				}
			}else if (mode.equals("2")) {
				infoFragment.setRefreshEnabled(false);
				infoFragment.listView.setRightViewWidth(0);
				infoFragment.getAdapter().setDetailMode(false);
				for (int i = 0; i < infoItems.size(); i++) {
					infoItems.get(i).setEditing(true);
					infoItems.get(i).setChecked(false);
				}
			}
		}
		
		// Both directions end here so the adapter gets the changed flags.
		if (mode.equals("1")) {
			courseFragment.getAdapter().refreshing = false;
			courseFragment.getAdapter().setItems(courseItems);
		}else if(mode.equals("2")){
			infoFragment.getAdapter().refreshing = false;
			infoFragment.getAdapter().setItems(infoItems);
		}
		
	}
	
	/**
	 * One transaction hides both fragments, then shows the requested one or adds it to
	 * favorite_fragment_layout the first time, so each list keeps its state across tab switches.
	 * An index other than 1 or 2 leaves both hidden and currentFragment unchanged.
	 */
	public void showFragment(int index) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {
		case 1:
			if (courseFragment != null) {
				ft.show(courseFragment);
			} else {
				courseFragment = new FavoriteCourseFragment();
				ft.add(R.id.favorite_fragment_layout, courseFragment);
			}
			currentFragment = courseFragment;
			break;
		case 2:
			if (infoFragment != null) {
				ft.show(infoFragment);
			} else {
				infoFragment = new FavoriteInfoFragment();
				ft.add(R.id.favorite_fragment_layout, infoFragment);
			}
			currentFragment = infoFragment;
			break;
		}
		ft.commit();
	}
	/**
	 * Null checks are needed because a fragment does not exist until it is first shown.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (courseFragment != null) {
			ft.hide(courseFragment);
		}
		if (infoFragment != null) {
			ft.hide(infoFragment);
		}
	}
	
	@Override
	public void onCountUpdated(int count) {
		// Counts arriving while the course tab is not current are dropped.
		if (currentFragment instanceof FavoriteCourseFragment) {
			courseSelectedCount = count;
			if (count == 0) {
				if (deletesTextView != null) {
					// At zero the label reads "删除(0)" in the normal tab colour and select-all
					// resets.
					deletesTextView.setText("删除(" + count + ")");
					deletesTextView.setTextColor(getResources().getColor(
							R.color.main_tab_textcolor));
					selectAllTextView.setText(R.string.favorite_all);
				}
			}
			else {
				if (deletesTextView != null) {
					deletesTextView.setTextColor(getResources().getColor(
							R.color.red));
					deletesTextView.setText("删除(" + count + ")");
					// Keeps select-all in step with the count. Example: with five items under
					// "取消全选", unchecking one gives count 4 < 5 and the label returns to
					// select-all; reaching 5 again switches it to favorite_all_un.
					if (selectAllTextView.getText().toString().trim().equals("取消全选")
							&& courseFragment.getAdapter().getItems().size() > count)
						selectAllTextView.setText(R.string.favorite_all);
					if (courseFragment.getAdapter().getItems().size() == count) {
						selectAllTextView.setText(R.string.favorite_all_un);
					}
				}
			}
		}
	}
	@Override
	public void onInfoCountUpdated(int count) {
		// Same handling for the info tab, ignored unless it is current.
		if (currentFragment instanceof FavoriteInfoFragment) {
			infoSelectedCount = count;
			if (count == 0) {
				if (deletesTextView != null) {
					deletesTextView.setText("删除(" + count + ")");
					deletesTextView.setTextColor(getResources().getColor(
							R.color.main_tab_textcolor));
					selectAllTextView.setText(R.string.favorite_all);
				}
			}
			else {
				if (deletesTextView != null) {
					deletesTextView.setTextColor(getResources().getColor(
							R.color.red));
					deletesTextView.setText("删除(" + count + ")");
					if (selectAllTextView.getText().toString().trim().equals("取消全选")
							&& infoFragment.getAdapter().getItems().size() > count)
						selectAllTextView.setText(R.string.favorite_all);
					if (infoFragment.getAdapter().getItems().size() == count) {
						selectAllTextView.setText(R.string.favorite_all_un);
					}
				}
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results to the visible fragment; onCreate set currentFragment, so it is not
		// null here.
		currentFragment.onActivityResult(requestCode, resultCode, data);
	}

}
