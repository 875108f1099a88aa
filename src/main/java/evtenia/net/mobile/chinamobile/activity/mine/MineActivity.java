/*
 * Builds the personal page: a header with avatar, name and staff number, cached points and
 * learning time, a draggable grid of feature shortcuts, and rows that open other screens. onCreate
 * reads cached values and a per-user grid order from preferences, picks the user, and wires the
 * views. onResume asks the server for fresh points and learning time through requestUserInfo, and
 * the loading flag allows one request at a time. onSuccess writes the answer to both the views and
 * the preferences. onPause saves the grid labels so loadMenuItems can restore their order next
 * time.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.ClassItemProto;
import evtenia.net.banner.proto.OrderProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.mine.adapter.MineItemAdapter;
import evtenia.net.mobile.chinamobile.activity.mine.contact.ContactActivity;
import evtenia.net.mobile.chinamobile.activity.mine.myfootprints.FootPrintsActivity;
import evtenia.net.mobile.chinamobile.activity.mine.personinfo.PersonInforActivity;
import evtenia.net.mobile.chinamobile.activity.more.Feedback;
import evtenia.net.mobile.chinamobile.activity.more.HelpActivity;
import evtenia.net.mobile.chinamobile.activity.more.MoreInfo;
import evtenia.net.mobile.chinamobile.activity.more.MoreShareActivity;
import evtenia.net.mobile.chinamobile.database.UserDao;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.CircleImageView;
import evtenia.net.mobile.chinamobile.view.DragGridView;

public class MineActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private UserInfo2 user;

	private RelativeLayout feedbackItem;// 意见反馈
	private RelativeLayout moreSetItem;// 更多设置
	private RelativeLayout moreShareItem;// 分享
	private RelativeLayout welcomeItem;
	private RelativeLayout footprintsItem;
	private RelativeLayout contactItem;// 联系人
	private RelativeLayout personInfoItem;

	private TextView nameView;// 员工姓名
	private TextView userNameView;// 员工号
	private TextView integralView;// 积分
	private TextView totalPeriodView;// 总课时长

	/**
	 * Grid entries are maps with item_image (a drawable id) and item_text keys, shared by
	 * loadMenuItems, setupGrid, the grid adapter and onPause.
	 */
	private List<HashMap<String, Object>> menuItems = new ArrayList<HashMap<String, Object>>();

	/**
	 * Each flag marks that a grid entry was already restored, so a label repeated in the saved
	 * list is added only once.
	 */
	private boolean hasLearnTime;
	private boolean hasCollection;
	private boolean hasDownload;
	private boolean hasClass;
	private boolean hasLive;
	private boolean hasVote;
	/**
	 * When true, the next onResume refetches user info even if values are showing; the flag is
	 * cleared as it is used.
	 */
	private boolean needRefresh;

	/**
	 * True while a user-info request is in flight. Each callback clears it, and so does a failed
	 * send, so fetchUserInfo never overlaps requests.
	 */
	private boolean loading;
	private CryptoHelper dataStore = null;
	private SharedPreferences prefs = null;

	/**
	 * Default grid in display order; menuTexts and menuIcons pair up by index and must stay the
	 * same length.
	 */
	private String[] menuTexts = { "学习时长", "我的收藏", "我的下载", "我的班级", "我的直播", "我的投票" };
	private int[] menuIcons = { R.drawable.my_clock, R.drawable.my_collection, R.drawable.my_down,
			R.drawable.my_class, R.drawable.my_liveclass, R.drawable.my_list };
	/**
	 * Eleven fallback avatars, indexed by user id modulo 11 in setupHeader.
	 */
	private int[] headerIcons = { R.drawable.header_0, R.drawable.header_1, R.drawable.header_2,
			R.drawable.header_3, R.drawable.header_4, R.drawable.header_5, R.drawable.header_6,
			R.drawable.header_7, R.drawable.header_8, R.drawable.header_9, R.drawable.header_10 };
	private DragGridView gridView;
	/**
	 * Cached avatar address, also passed on to the person-info and settings screens.
	 */
	String faceUrl = "";
	private String integral;
	private String totalPeriod;
	CircleImageView headImage;
	BitmapUtils imageUtils;
	String avatarUrl;
	String youkeFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my);

		// 如果CryptoHelper数据为空，则实例化一个传入
		if (dataStore == null) {
			dataStore = CryptoHelper.getInstance(getApplicationContext());
		}

		app = (MlsApplication) getApplication();
		// prefs is null on a fresh instance, so loadMenuItems runs here and sets faceUrl, integral
		// and totalPeriod before they are read below.
		if (prefs == null) {
			prefs = getSharedPreferences("data", MODE_PRIVATE);
			loadMenuItems();
		}

		user = loadUser();
		avatarUrl = user.getFaceUrl();
		youkeFlag = prefs.getString("isYouke", "Y");

		setupHeader();

		personInfoItem = (RelativeLayout) findViewById(R.id.Person_Infor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		// Header height keeps a 180:344 ratio to screen width with integer division; a 1080-pixel
		// screen gives 1080*180/344 = 565 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 180 / 344);
		personInfoItem.setLayoutParams(params);

		gridView = (DragGridView) findViewById(R.id.dragGridView);
		setupGrid();

		feedbackItem = (RelativeLayout) findViewById(R.id.my_feedback);
		footprintsItem = (RelativeLayout) findViewById(R.id.my_myfoot);
		contactItem = (RelativeLayout) findViewById(R.id.my_contact);
		moreSetItem = (RelativeLayout) findViewById(R.id.my_moreset);

		integralView = (TextView) findViewById(R.id.my_integral);
		// An empty cached value leaves the view's initial text, which onResume checks to decide on
		// a refetch.
		if (!integral.equals("")) {
			integralView.setText(integral);
		}

		totalPeriodView = (TextView) findViewById(R.id.my_totalperiod);
		if (!totalPeriod.equals("")) {
			totalPeriodView.setText(totalPeriod);
		}

		moreShareItem = (RelativeLayout) findViewById(R.id.my_moreshare);
		welcomeItem = (RelativeLayout) findViewById(R.id.welcome);

		welcomeItem.setOnClickListener(this);
		moreShareItem.setOnClickListener(this);
		personInfoItem.setOnClickListener(this);
		feedbackItem.setOnClickListener(this);
		footprintsItem.setOnClickListener(this);
		moreSetItem.setOnClickListener(this);
		contactItem.setOnClickListener(this);
	}

	/**
	 * Besides the grid order, this loads the cached avatar address, points and learning time; the
	 * last two use keys prefixed by the user id.
	 */
	private void loadMenuItems() {
		faceUrl = prefs.getString(CacheKeys.faceUrlKey, "");
		integral = prefs.getString(app.getUserInfo().getUserId() + CacheKeys.pointsKey, "");
		totalPeriod = prefs.getString(app.getUserInfo().getUserId() + CacheKeys.learnTimeKey, "");
		String cacheData = getSharedPreferences(CacheKeys.mineGridViewKey, MODE_PRIVATE).getString(
				app.getUserInfo().getUserId() + CacheKeys.gridDataKey, ""); // 缓存功能列表
		// With no saved list nothing is added, and setupGrid then falls back to the defaults.
		if (!cacheData.equals("")) {
			String[] str = cacheData.split(",");
			HashMap<String, Object> map = null;
			// onPause writes labels in reverse on-screen order, so the list is read from the last
			// element back; for example, "C,B,A," splits to C, B, A and is restored as A, B, C.
			// Unknown labels are skipped, and both the survey and the vote label map to the vote
			// entry.
			for (int i = str.length - 1; i >= 0; i--) {
				map = new HashMap<String, Object>();
				if (str[i].equals("学习时长") && !hasLearnTime) {
					hasLearnTime = true;
					map.put("item_image", R.drawable.my_clock);
					map.put("item_text", "学习时长");
					menuItems.add(map);
				} else if (str[i].equals("我的收藏") && !hasCollection) {
					hasCollection = true;
					map.put("item_image", R.drawable.my_collection);
					map.put("item_text", "我的收藏");
					menuItems.add(map);
				} else if (str[i].equals("我的下载") && !hasDownload) {
					hasDownload = true;
					map.put("item_image", R.drawable.my_down);
					map.put("item_text", "我的下载");
					menuItems.add(map);
				} else if (str[i].equals("我的班级") && !hasClass) {
					hasClass = true;
					map.put("item_image", R.drawable.my_class);
					map.put("item_text", "我的班级");
					menuItems.add(map);
				} else if (str[i].equals("我的直播") && !hasLive) {
					hasLive = true;
					map.put("item_image", R.drawable.my_liveclass);
					map.put("item_text", "我的直播");
					menuItems.add(map);
				} else if ((str[i].equals("投票调查") || str[i].equals("我的投票")) && !hasVote) {
					hasVote = true;
					map.put("item_image", R.drawable.my_list);
					map.put("item_text", "我的投票");
					menuItems.add(map);
				}
			}
		}
	}

	private void setupGrid() {
		// Nothing was restored from the saved list, so all six defaults are used.
		if (menuItems.size() == 0) {
			for (int i = 0; i < menuIcons.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("item_image", menuIcons[i]);
				map.put("item_text", menuTexts[i]);
				menuItems.add(map);
			}
		}
		MineItemAdapter mGrid = new MineItemAdapter(this, menuItems);
		gridView.setAdapter(mGrid);

		// Tap handling lives in MineItemClickListener, which receives this activity.
		gridView.setOnItemClickListener(new MineItemClickListener(this));

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refetch when a refresh was requested, or when no request is running and the points view
		// still shows the "- -" text.
		if (needRefresh) {
			needRefresh = false;
			fetchUserInfo(user.getUserId());
		} else if (!loading && integralView.getText().equals("- -")) {
			fetchUserInfo(user.getUserId());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The stored list is cleared first, so it stays empty when the grid is empty or its child
		// count differs from the item count; the next launch then shows the defaults.
		SharedPreferences cacheList = getSharedPreferences(CacheKeys.mineGridViewKey, MODE_PRIVATE);
		cacheList.edit().putString(app.getUserInfo().getUserId() + CacheKeys.gridDataKey, "").commit();

		String cache = cacheList
				.getString(app.getUserInfo().getUserId() + CacheKeys.gridDataKey, "");
		StringBuilder newCache = new StringBuilder(cache);
		for (int i = 0; i < menuItems.size(); i++) {
			if (gridView.getChildCount() == menuItems.size() && menuItems.size() > 0) {
				RelativeLayout layout = (RelativeLayout) gridView.getChildAt(i);
				String title = ((TextView) layout.findViewById(R.id.item_text)).getText().toString();
				// Each label goes to the front, so the saved string ends up in reverse on-screen
				// order. It is re-saved after every label, and loadMenuItems reads it backwards.
				newCache.insert(0, title + ",");
				cacheList.edit().putString(app.getUserInfo().getUserId() + CacheKeys.gridDataKey, newCache.toString()).commit();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void fetchUserInfo(long userId) {

		// Calls are ignored while a request is pending; the flag is reset in onSuccess,
		// enterOfflineMode and onCancelled, or on a send error.
		if (loading) {
			return;
		}

		loading = true;

		requestUserInfo(userId);
	}

	private UserInfo2 loadUser() {
		UserInfo2 user = new UserInfo2();
		// With network type -1 the user is the first one stored in the local database, or a blank
		// UserInfo2 if none is stored; otherwise it is the application's current user info.
		if (app.getNetworkType() == -1) {
			courseCache = new UserDao(getApplicationContext());
			List<UserInfo2> courses = courseCache.getUsers();
			if (courses != null && courses.size() > 0) {
				user = courses.get(0);
			}
		} else {
			user = app.getUserInfo();
		}

		return user;
	}

	private void setupHeader() {
		headImage = (CircleImageView) findViewById(R.id.info_head_img);
		// User id modulo 11 picks a header icon; for example, id 25 gives header_3. The same icon
		// is the loader's default while an image loads.
		int random = (int) (user.getUserId() % 11);
		if (imageUtils == null) {
			imageUtils = new BitmapUtils(this, Environment.getExternalStorageDirectory()
					+ "/DemoCorpTraining/cache/header/");
			imageUtils.configThreadPoolSize(2).configDefaultLoadingImage(headerIcons[random]);
		}
		headImage.setImageResource(headerIcons[random]);
		// With an avatar address on the user, one of two runnables is posted, so it runs after
		// onCreate returns: MineRefreshRunnable when the cached address is empty or only the bare
		// server root, and MineLoadRunnable otherwise.
		if (!"".equals(avatarUrl) && avatarUrl != null) {
			if ("".equals(faceUrl) || faceUrl.equals("http://" + AppConfig.serverDomain)) {
				new Handler().post(new MineRefreshRunnable(this));

			} else {
				new Handler().post(new MineLoadRunnable(this));
			}
		} else {
			headImage.setImageResource(headerIcons[random]);
		}

		nameView = (TextView) findViewById(R.id.name_tview);
		nameView.setText(user.getName());

		userNameView = (TextView) findViewById(R.id.user_name);
		userNameView.setText(user.getUserName());
	}


	private void requestUserInfo(long userId) {
		try {
			// The request body is a protobuf LiveRequest carrying only the user id, posted
			// asynchronously to the user-info address with this activity as the callback.
			ApiMessages.LiveRequest.Builder req = ApiMessages.LiveRequest.newBuilder();
			HttpRequest2 request = new HttpRequest2(getApplicationContext());
			request.configurePost(AppConfig.userInfoUrl, null);
			req.setUserId(userId);
			request.setBody(req.build().toByteArray());
			request.setCallback(this);
			request.runAsync(this);
		} catch (Exception e) {
			// A failure while building or sending clears loading so a later onResume can retry,
			// and dismisses any dialog.
			e.printStackTrace();
			loading = false;
			dismissDialogs();
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.Person_Infor:
			Intent personInfoIntent = new Intent(MineActivity.this, PersonInforActivity.class);
			personInfoIntent.putExtra("faceUrl", faceUrl);
			// Started for a result with request code 1, so onActivityResult can refresh the avatar
			// and the cached figures on return.
			startActivityForResult(personInfoIntent, 1);
			break;
		case R.id.my_contact:
			intent.setClass(MineActivity.this, ContactActivity.class);
			startActivity(intent);
			break;
		case R.id.my_myfoot:
			intent.setClass(MineActivity.this, FootPrintsActivity.class);
			startActivity(intent);
			break;
		case R.id.my_moreshare:
			intent.setClass(MineActivity.this, MoreShareActivity.class);
			startActivity(intent);

			break;
		case R.id.my_feedback:
			intent.setClass(MineActivity.this, Feedback.class);
			startActivity(intent);
			break;
		case R.id.welcome:

			// The help screen gets three fixed guide pictures, an empty flag and moreInfo set to
			// true.
			intent.putExtra("photos", new int[] { R.drawable.first_help_01, R.drawable.first_help_02, R.drawable.first_help_03 });
			intent.putExtra("flag", "");
			intent.putExtra("moreInfo", true);
			intent.setClass(MineActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		case R.id.my_moreset:
			intent.setClass(MineActivity.this, MoreInfo.class);
			intent.putExtra("newInterface", true);
			intent.putExtra("faceUrl", faceUrl);
			startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onSuccess(byte[] response) {
		loading = false;
		if (response != null) {
			try {
				OrderProto.Order order = OrderProto.Order.parseFrom(response);
				// The header goes to onSessionError before the status check.
				onSessionError(order.getHeader());
				// On status 1, the points and learning time are shown and cached per user; the
				// cached learning time goes through parseFloatOneDecimal, while the view shows the
				// raw value.
				if (order.getHeader().getStatus() == 1) { // 有返回数据
					ClassItemProto.ClassItem item = order.getMeta();
					integralView.setText("" + item.getIntegral());
					totalPeriodView.setText("" + item.getTotalPeriod());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString(app.getUserInfo().getUserId() + CacheKeys.pointsKey, ""
							+ item.getIntegral());
					editor.putString(
							app.getUserInfo().getUserId() + CacheKeys.learnTimeKey,
							"" + CommonUtils.parseFloatOneDecimal(item.getTotalPeriod()));
					editor.commit();
				}
			} catch (Exception e) {
				// A parse failure only shows a toast; loading was already cleared above.
				ToastHelper.showToast("获取个人信息失败!", 1);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		loading = false;
	}

	@Override
	public void onCancelled() {
		loading = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 for request code 1, the person-info screen, is handled.
		if (resultCode == 1) {
			if (requestCode == 1) {
				boolean newFace = data.getBooleanExtra("updateFace", false);
				if (newFace) {
					// The old avatar address is dropped from both caches before the current user's
					// avatar is shown, so the loader does not reuse the image stored under the old
					// address.
					imageUtils.clearMemoryCache(faceUrl);
					imageUtils.clearDiskCache(faceUrl);
					imageUtils.display(headImage, app.getUserInfo().getFaceUrl());
				}
				// The cached figures are reread, and empty values leave the views as they are.
				String newIntegral = prefs.getString(app.getUserInfo().getUserId() + CacheKeys.pointsKey, "");
				String newTotalPeriod = prefs.getString(app.getUserInfo().getUserId() + CacheKeys.learnTimeKey, "");
				if (!newIntegral.equals("")) {
					integralView.setText(newIntegral);
				}
				if (!newTotalPeriod.equals("")) {
					totalPeriodView.setText(newTotalPeriod);
				}

			}
		}
	}
}
