/*
 * Shows a user's footprints in two tabs, courses and themes, each held in a fragment that is added
 * once to a shared container and then switched by hiding the other. A delete button toggles edit
 * mode on the active tab, which reveals a bottom bar with select-all and delete-count controls,
 * turns off pull and swipe, and marks the rows as editing. The fragments report their checked-row
 * counts through onCourseCountChanged and onCountChanged, which update the count label and the
 * select-all text. Pressing delete joins the checked ids into a comma list, keeps the unchecked
 * rows aside, and sends the request; FootPrintDeleteCallback then uses the kept rows and
 * toggleEditMode to refresh the tab. Rows are always copied from the adapter into scratch lists,
 * changed there, and pushed back through updateItems.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints;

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
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment.FootprintCourseFragment;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.fragment.FootprintListFragment;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.player.PlayerState;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;

public class FootPrintsActivity extends BaseFragmentActivity implements
		FootprintCourseFragment.CourseListener, FootprintListFragment.ListListener {
	/**
	 * Package-private because FootPrintDeleteCallback reaches into both fragments directly.
	 */
	FootprintCourseFragment courseFragment;
	FootprintListFragment themeFragment;
	/**
	 * Decides which tab onClick and the count callbacks act on; only showFragment assigns it.
	 */
	private Fragment currentFragment;
	private TextView courseTextView, themeTextView, deleteTextView, selectAllTextView;
	private LinearLayout courseLayout, themeLayout, deleteLayout, selectAllLayout, deletesLayout;
	private TextView deleteCountView;
	private LinearLayout bottomLayout;
	private View courseIndicator, themeIndicator;
	private FragmentManager fragmentManager;
	/**
	 * Kept current by the count callbacks; a delete press sends nothing while the active tab's
	 * count is 0.
	 */
	private int courseSelectedCount, themeSelectedCount;
	private String courseDeleteIds, themeIds;
	private LinearLayout goBackLayout;
	private int greenColor;
	private int grayColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_footprints_layout);
		greenColor = getResources().getColor(R.color.main_color_green);
		grayColor = getResources().getColor(R.color.main_tab_textcolor);
		fragmentManager = getSupportFragmentManager();
		initViews();
		// The screen opens on the course tab.
		showFragment(1);
	}

	/**
	 * Position 1 selects courses and 2 selects themes; any other value just hides both. A fragment
	 * is created on its first show and only shown after that, so it keeps its list between
	 * switches.
	 */
	private void showFragment(int position) {
		FragmentTransaction transaction = fragmentManager
				.beginTransaction();
		// Hiding both fragments first leaves only the chosen one visible once the transaction
		// commits.
		hideFragments(transaction);
		switch (position) {
		case 1:
			if (courseFragment != null) {
				transaction.show(courseFragment);
			} else {
				courseFragment = new FootprintCourseFragment();
				transaction.add(
						R.id.footprint_fragment_layout,
						courseFragment);
			}
			currentFragment = courseFragment;
			break;
		case 2:
			if (themeFragment != null) {
				transaction.show(themeFragment);
			} else {
				themeFragment = new FootprintListFragment();
				transaction.add(
						R.id.footprint_fragment_layout,
						themeFragment);
			}
			currentFragment = themeFragment;
			break;
		default:
			break;
		}

		transaction.commit();
	}

	public void hideFragments(FragmentTransaction transaction) {
		if (courseFragment != null) {
			transaction.hide(courseFragment);
		}
		if (themeFragment != null) {
			transaction.hide(themeFragment);
		}
	}

	private void initViews() {
		deleteLayout = (LinearLayout) findViewById(R.id.footprint_delete_layout);
		bottomLayout = (LinearLayout) findViewById(R.id.footprint_bottom_layout);
		selectAllLayout = (LinearLayout) findViewById(R.id.footprint_selected_all);
		deletesLayout = (LinearLayout) findViewById(R.id.footprint_deletes);
		selectAllTextView = (TextView) findViewById(R.id.footprint_selected_txt);
		deleteCountView = (TextView) findViewById(R.id.deletes_txt);
		deleteTextView = (TextView) findViewById(R.id.footprint_delete);

		courseTextView = (TextView) findViewById(R.id.course_textview);
		themeTextView = (TextView) findViewById(R.id.theme_textview);
		courseLayout = (LinearLayout) findViewById(R.id.course_layout);
		themeLayout = (LinearLayout) findViewById(R.id.theme_layout);
		courseIndicator = findViewById(R.id.course_view);
		themeIndicator = findViewById(R.id.theme_view);
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);

		// Every control routes to this activity's onClick, which dispatches on the view id.
		goBackLayout.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		themeLayout.setOnClickListener(this);
		deleteLayout.setOnClickListener(this);
		selectAllLayout.setOnClickListener(this);
		deletesLayout.setOnClickListener(this);
	}

	/**
	 * Scratch copies of a tab's adapter items. Each handler clears and refills them from the
	 * adapter, changes flags, then hands them back through updateItems.
	 */
	private List<Course> courseItems = new ArrayList<Course>();
	private List<PlayerState> themeItems = new ArrayList<PlayerState>();

	@Override
	public void onClick(View v) {

		// The tracing enter/exit calls bracket the whole dispatch; no branch returns early, so the
		// exit call is reached.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.goBack:
			finish();
			break;

		case R.id.course_layout:
			courseTextView.setTextColor(greenColor);
			themeTextView.setTextColor(grayColor);
			courseIndicator.setVisibility(View.VISIBLE);
			themeIndicator.setVisibility(View.INVISIBLE);

			// Leaving the theme tab clears editing and checked flags on every theme row and
			// restores tap-to-open and the 80dp swipe width. Switching tabs therefore always drops
			// any edit session.
			if (currentFragment instanceof FootprintListFragment) {
				if (themeFragment != null
						&& themeFragment.getAdapter() != null) {
					themeItems.clear();
					themeItems.addAll(themeFragment.getAdapter().getItems());
					for (int i = 0; i < themeItems.size(); i++) {
						themeItems.get(i).setEditing(false);
						themeItems.get(i).setChecked(false);
					}
					themeFragment.getAdapter().clickOpensDetail = true;
					themeFragment.getAdapter().appending = false;
					themeFragment.getAdapter().updateItems(themeItems);
					themeFragment.listView
							.setRightViewWidth(DensityUtils.dip2px(this, 80.0F));
				}
				// Clearing this text matters because toggleEditMode reads it to decide whether
				// edit mode is on.
				deleteTextView.setText("");
				deleteTextView
						.setBackgroundResource(R.drawable.favorite_delete);
				bottomLayout.setVisibility(View.GONE);
			}
			showFragment(1);

			break;

		case R.id.theme_layout:

			courseTextView.setTextColor(grayColor);
			themeTextView.setTextColor(greenColor);
			courseIndicator.setVisibility(View.INVISIBLE);
			themeIndicator.setVisibility(View.VISIBLE);

			if (currentFragment instanceof FootprintCourseFragment) {
				if (courseFragment != null
						&& courseFragment.getAdapter() != null) {
					courseItems.clear();
					courseItems.addAll(courseFragment.getAdapter()
							.getItems());
					for (int i = 0; i < courseItems.size(); i++) {
						courseItems.get(i).setEditing(false);
						courseItems.get(i).setChecked(false);
					}
					courseFragment.getAdapter().clickOpensDetail = true;
					courseFragment.getAdapter().appending = false;
					courseFragment.getAdapter().updateItems(courseItems);
					courseFragment.listView
							.setRightViewWidth(DensityUtils.dip2px(this, 80.0F));
				}
				bottomLayout.setVisibility(View.GONE);
				deleteTextView.setText("");
				deleteTextView
						.setBackgroundResource(R.drawable.favorite_delete);
			}
			showFragment(2);

			break;

		case R.id.footprint_selected_all: {
			if (currentFragment instanceof FootprintCourseFragment) {

				courseItems.clear();
				courseItems.addAll(courseFragment.getAdapter().getItems());

				// The select-all press branches on the label's current text; a label that matches
				// neither string leaves the checks as they are but still pushes the list back.
				if (selectAllTextView.getText().toString().trim()
						.equals("全选")) {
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
				// Every updateItems call in these files clears appending first.
				courseFragment.getAdapter().appending = false;
				courseFragment.getAdapter().updateItems(courseItems);
			}

			else if (currentFragment instanceof FootprintListFragment) {

				themeItems.clear();
				themeItems.addAll(themeFragment.getAdapter().getItems());
				if (selectAllTextView.getText().toString().trim()
						.equals("全选")) {
					for (int i = 0; i < themeItems.size(); i++) {
						themeItems.get(i).setChecked(true);
					}
					selectAllTextView.setText(R.string.favorite_all_un);
				} else if (selectAllTextView.getText().toString().trim()
						.equals("取消全选")) {
					for (int i = 0; i < themeItems.size(); i++) {
						themeItems.get(i).setChecked(false);
					}
					selectAllTextView.setText(R.string.favorite_all);
				}
				themeFragment.getAdapter().appending = false;
				themeFragment.getAdapter()
						.updateItems(themeItems);
			}

		}
			break;

		case R.id.footprint_deletes:
			if (currentFragment instanceof FootprintCourseFragment) {
				// Example: rows A (id 3, checked), B (id 5), C (id 8, checked) give
				// courseDeleteIds "3,8" and courseKeptItems [B].
				if (courseSelectedCount > 0) {
					courseKeptItems.clear();
					courseItems.clear();
					courseDeleteIds = "";
					courseItems.addAll(courseFragment.getAdapter().getItems());
					for (int i = 0; i < courseItems.size(); i++) {
						if (courseItems.get(i).isChecked()) {
							// A comma is added only before the second and later ids, so the list
							// never starts with one.
							if (courseDeleteIds.length() > 0) {
								courseDeleteIds += "," + courseItems.get(i).getId();
							} else {
								courseDeleteIds += courseItems.get(i).getId();
							}
						} else {
							courseKeptItems.add(courseItems.get(i));
						}
					}

					// Type 0 tells both the server request and the callback that this is the
					// course tab.
					deleteSelected(courseDeleteIds, 0);
				}
			}

			else if (currentFragment instanceof FootprintListFragment) {
				if (themeSelectedCount > 0) {
					themeItems.clear();
					themeKeptItems.clear();
					themeIds = "";
					themeItems.addAll(themeFragment.getAdapter().getItems());
					for (int i = 0; i < themeItems.size(); i++) {
						if (themeItems.get(i).isChecked()) {
							if (themeIds.length() > 0) {
								themeIds += "," + themeItems.get(i).getId();
							} else {
								themeIds += themeItems.get(i).getId();
							}
						} else {
							themeKeptItems.add(themeItems.get(i));
						}
					}
					// Type 1 marks the theme tab.
					deleteSelected(themeIds, 1);
				}
			}
			break;

		case R.id.footprint_delete_layout:
			if (currentFragment instanceof FootprintCourseFragment) {
				// Ignored while the fragment reports it is loading. Otherwise any swiped-open
				// row is closed before the mode flips.
				if (!courseFragment.isLoading()) {
					// Refreshes the scratch copy so toggleEditMode flips the flags on the rows
					// currently shown.
					courseItems.clear();
					courseItems.addAll(courseFragment.getAdapter().getItems());
					courseFragment.listView.closeItem(courseFragment.listView.getCurrentItemView());
					// toggleEditMode tags the tabs "1" and "2", unlike the 0 and 1 used for
					// deletes.
					toggleEditMode("1");
				}
			} else if (currentFragment instanceof FootprintListFragment) {
				if (!themeFragment.isLoading()) {
					themeItems.clear();
					themeItems.addAll(themeFragment.getAdapter().getItems());
					themeFragment.listView.closeItem(themeFragment.listView.getCurrentItemView());
					toggleEditMode("2");
				}
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Filled by the delete branch of onClick and read by FootPrintDeleteCallback to redisplay the
	 * surviving rows after a successful delete.
	 */
	List<Course> courseKeptItems = new ArrayList<Course>();
	List<PlayerState> themeKeptItems = new ArrayList<PlayerState>();

	/**
	 * favType is 0 for courses and 1 for themes; the callback gets the same value to know which
	 * tab to refresh.
	 */
	private void deleteSelected(String ids, final int favType) {

		ApiMessages.LiveRequest.Builder requestBuilder = ApiMessages.LiveRequest.newBuilder();
		// The type goes to the server as the string "0" or "1".
		requestBuilder.setType(String.valueOf(favType));
		requestBuilder.setIds(ids);

		HttpRequest2 request = new HttpRequest2(
				AppConfig.deleteHistoryUrl, null);
		request.setBody(requestBuilder.build().toByteArray());
		// Runs asynchronously with this activity; the reply is handled by FootPrintDeleteCallback
		// with the same type.
		request.runAsync(FootPrintsActivity.this);
		request.setCallback(new FootPrintDeleteCallback(this, favType));

	}

	/**
	 * favType "1" acts on the course tab and "2" on the theme tab. It works on the scratch lists
	 * courseItems and themeItems, so callers fill those from the adapter first.
	 */
	void toggleEditMode(String favType) {

		// Edit mode counts as on only while the button reads "取消". The empty text set on leaving
		// or on a tab switch counts as off, so the next press enters edit mode.
		if (deleteTextView.getText().toString().equals("取消")) {
			deleteTextView.setText("");
			// Leaving edit mode hides the bottom bar and restores pull, the 80dp swipe width and
			// tap-to-open; the rows' checked flags are left as they were.
			bottomLayout.setVisibility(View.GONE);

			deleteTextView.setBackgroundResource(R.drawable.favorite_delete);
			if (favType.equals("1")) {
				courseFragment.setPullEnabled(true);
				courseFragment.listView.setRightViewWidth(DensityUtils.dip2px(this, 80.0F));
				courseFragment.getAdapter().setClickOpensDetail(true);
				for (int i = 0; i < courseItems.size(); i++) {
					courseItems.get(i).setEditing(false);
				}

			} else if (favType.equals("2")) {
				themeFragment.setPullEnabled(true);
				themeFragment.listView.setRightViewWidth(DensityUtils.dip2px(this, 80.0F));
				themeFragment.getAdapter().setClickOpensDetail(true);
				for (int i = 0; i < themeItems.size(); i++) {

					themeItems.get(i).setEditing(false);

				}
			}

		} else {

			// Entering edit mode shows the bottom bar, resets the select-all label, turns off
			// pull, swipe and tap-to-open, and marks every row editing and unchecked.
			deleteTextView.setText(R.string.cencel);
			bottomLayout.setVisibility(View.VISIBLE);
			selectAllTextView.setText(R.string.selectall);

			deleteTextView
					.setBackgroundResource(android.R.color.transparent);
			if (favType.equals("1")) {
				courseFragment.setPullEnabled(false);
				courseFragment.listView.setRightViewWidth(0);
				courseFragment.getAdapter().setClickOpensDetail(false);
				for (int i = 0; i < courseItems.size(); i++) {
					courseItems.get(i).setEditing(true);
					courseItems.get(i).setChecked(false);
				}
			} else if (favType.equals("2")) {
				themeFragment.setPullEnabled(false);
				themeFragment.listView.setRightViewWidth(0);
				themeFragment.getAdapter().setClickOpensDetail(false);
				for (int i = 0; i < themeItems.size(); i++) {
					themeItems.get(i).setEditing(true);
					themeItems.get(i).setChecked(false);
				}
			}

		}

		// The changed scratch list is pushed back in either direction; a favType other than "1" or
		// "2" changes only the shared views.
		if (favType.equals("1")) {
			courseFragment.getAdapter().appending = false;
			courseFragment.getAdapter().updateItems(courseItems);
		} else if (favType.equals("2")) {
			themeFragment.getAdapter().appending = false;
			themeFragment.getAdapter().updateItems(themeItems);
		}
	}

	@Override
	public void onCourseCountChanged(int size) {
		// Ignored unless the course tab is showing, so a report from the hidden fragment cannot
		// overwrite the shared label. Example: with 5 rows, size 5 turns the label red as "删除(5)"
		// and sets favorite_all_un; size 3 while the label reads "取消全选" falls back to
		// favorite_all.
		if (currentFragment instanceof FootprintCourseFragment) {
			courseSelectedCount = size;
			// Size 0 greys the count label and resets the select-all text.
			if (size == 0) {
				// When deleteCountView is null, only the stored count changes.
				if (deleteCountView != null) {
					deleteCountView.setText("删除(" + size + ")");
					deleteCountView.setTextColor(FootPrintsActivity.this
							.getResources().getColor(R.color.main_tab_textcolor));
					selectAllTextView.setText(R.string.favorite_all);
				}
			} else {
				if (deleteCountView != null) {
					deleteCountView.setTextColor(FootPrintsActivity.this
							.getResources().getColor(R.color.red));
					deleteCountView.setText("删除(" + size + ")");
					if (selectAllTextView.getText().toString().trim()
							.equals("取消全选")
							&& courseFragment.getAdapter()
									.getItems().size() > size) {
						selectAllTextView.setText(R.string.favorite_all);
					}
					int tatalSize = courseFragment.getAdapter()
							.getItems().size();
					// Once every loaded row is checked, the label switches to favorite_all_un,
					// matching a press of select-all.
					if (tatalSize == size) {
						selectAllTextView.setText(R.string.favorite_all_un);
					}
				}
			}
		}
	}

	/**
	 * Same as onCourseCountChanged, for the theme fragment.
	 */
	@Override
	public void onCountChanged(int size) {
		if (currentFragment instanceof FootprintListFragment) {
			// Stored even when deleteCountView is null, because the delete branch of onClick reads
			// it.
			themeSelectedCount = size;
			if (size == 0) {
				if (deleteCountView != null) {
					deleteCountView.setText("删除(" + size + ")");
					deleteCountView.setTextColor(FootPrintsActivity.this
							.getResources().getColor(R.color.main_tab_textcolor));
					selectAllTextView.setText(R.string.favorite_all);
				}
			} else {
				if (deleteCountView != null) {
					deleteCountView.setTextColor(FootPrintsActivity.this
							.getResources().getColor(R.color.red));
					deleteCountView.setText("删除(" + size + ")");
					if (selectAllTextView.getText().toString().trim()
							.equals("取消全选")
							&& themeFragment.getAdapter()
									.getItems().size() > size) {
						selectAllTextView.setText(R.string.favorite_all);
					}
					int tatalSize = themeFragment.getAdapter()
							.getItems().size();
					// When every loaded theme row is checked, the label shows favorite_all_un,
					// just as it does after select-all.
					if (tatalSize == size) {
						selectAllTextView.setText(R.string.favorite_all_un);
					}
				}
			}
		}

	}
}
