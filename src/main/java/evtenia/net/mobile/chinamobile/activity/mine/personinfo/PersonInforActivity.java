/*
 * Shows the signed-in user's profile and learning hours, and lets the user change the avatar.
 * onCreate shows a default avatar chosen from the user id, loads any avatar url it was given, and
 * sends an asynchronous user-info request whose outcome arrives in onSuccess, enterOfflineMode or
 * onCancelled. Changing the avatar goes from the popup menu either to the camera (request 0),
 * which writes to tempFile and is then cropped, or to a gallery pick. Both end as request 1, whose
 * bitmap is passed to FaceUploadTask. Leaving by the return button or the back key returns
 * updateFace and faceUrl to the caller with resultCode.
 */
package evtenia.net.mobile.chinamobile.activity.mine.personinfo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;

import evtenia.net.protocol.mobile.message.request.UserInfoG2;
import evtenia.net.banner.proto.ClassItemProto;
import evtenia.net.banner.proto.OrderProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.CacheKeys;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.login.ResetPwdActivity;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.AvatarPopupWindow;
import evtenia.net.mobile.chinamobile.view.CircleImageView;

// 个人信息页面：显示用户资料和学时，点击头像可拍照或从相册选择图片修改头像
public class PersonInforActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private static final File cameraDir = new File(
			Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/** 更换头像所用到的变量属性 **/
	AvatarPopupWindow photoDialog;// 拍照或选择相册选择菜单
	/**
	 * The path must survive recreation while the camera runs, so onSaveInstanceState stores it and
	 * initTempFile restores it.
	 */
	File tempFile;// 拍照时图片保存到这个临时文件中，再从这里读取进行裁剪
	/** 与服务器沟通所需变量 **/
	private LinearLayout returnLayout; // 返回按钮
	private RelativeLayout resetPwdLayout, learnTimeLayout; // 修改密码按钮和学习时间
	CircleImageView faceView; // 头像
	private TextView nameView, numberView, integralView, pcPeriodView,
			phonePeriodView;

	BitmapUtils bitmapUtils;// 用来加载网页图片的工具类
	/**
	 * Any earlier bitmap is recycled in onActivityResult before this field is replaced.
	 */
	Bitmap faceBitmap; // 裁剪后返回的头像图片

	private UserInfo2 userInfo;
	private HttpRequest2 infoRequest = null; // 用来接受数据的
	private CryptoHelper dataManager = null;
	/**
	 * Passed to setResult on exit and kept across recreation under the key "result".
	 */
	int resultCode = 1;
	private SharedPreferences prefs = null;
	/**
	 * Eleven default avatars, indexed by userId % 11; a user id of 25 picks header_3.
	 */
	private int[] faceResIds = { R.drawable.header_0, R.drawable.header_1,
			R.drawable.header_2, R.drawable.header_3, R.drawable.header_4,
			R.drawable.header_5, R.drawable.header_6, R.drawable.header_7,
			R.drawable.header_8, R.drawable.header_9, R.drawable.header_10 };

	/**
	 * Returned to the caller as the "updateFace" extra.
	 */
	boolean faceUpdated = false;
	String faceUrl = "";
	private String totalPeriod = "";
	private String mobilePeriod = "";
	/**
	 * All three stay empty until onSuccess fills them with a one-decimal value plus "(学时)". Until
	 * then LearnTimeActivity receives empty strings.
	 */
	private String pcPeriod = ""; // 这三个学时数据传给学时页面

	long userId; // 用户id
	String userCode; // 用户code

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_infor);
		// Runs first so that tempFile exists before any camera result can arrive.
		initTempFile(savedInstanceState);
		if (dataManager == null) {
			dataManager = CryptoHelper.getInstance(getApplicationContext());
		}
		if (prefs == null) {
			prefs = getSharedPreferences("data",
					MODE_PRIVATE);
		}
		// 传入的头像url，用来加载当前的用户头像
		faceUrl = this.getIntent().getStringExtra("faceUrl");
		app = (MlsApplication) getApplication();
		userId = app.getUserInfo().getUserId();
		userCode = dataManager.getUserCode(String.valueOf(userId));
		/** 返回按钮 **/
		returnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		returnLayout.setOnClickListener(this);
		/** 重设密码 **/
		resetPwdLayout = (RelativeLayout) findViewById(R.id.resetpwd_rlayout);
		resetPwdLayout.setOnClickListener(this);
		// 学习时间
		learnTimeLayout = (RelativeLayout) findViewById(R.id.info_learn_time);
		learnTimeLayout.setOnClickListener(this);

		/** 用户头像 **/
		faceView = (CircleImageView) findViewById(R.id.user_face_imgs);
		faceView.setOnClickListener(this);// 点击之后弹出修改头像菜单
		userInfo = ((MlsApplication) getApplication()).getUserInfo();
		int faceIndex = (int) (userInfo.getUserId() % 11);
		// Images are cached under the external storage directory, with two loader threads, and the
		// default avatar is shown while an image loads.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(this,
					Environment.getExternalStorageDirectory()
							+ "/ChinaMobileLearning/cache/");
			bitmapUtils.configThreadPoolSize(2).configDefaultLoadingImage(
					faceResIds[faceIndex]);
		}
		// The url may never load, so the default avatar is set first to avoid an empty view.
		faceView.setImageResource(faceResIds[faceIndex]); // 先显示默认头像
		LogUtils.logDebug("PersonFace:" + faceUrl);
		// 有头像url时加载服务器中的头像，否则显示默认的头像
		if (CommonUtils.isNotBlank(faceUrl)
				&& !faceUrl.equals("http://" + AppConfig.serverDomain)) {
			// Posting delays the image load until after onCreate returns, on the main thread.
			new Handler().post(new InitFaceRunnable(this));

		} else {
			// 没有头像url时，显示默认头像
			faceView.setImageResource(faceResIds[faceIndex]);
		}

		nameView = (TextView) findViewById(R.id.name_tview);
		numberView = (TextView) findViewById(R.id.number_tview);
		integralView = (TextView) findViewById(R.id.integral_tview);
		pcPeriodView = (TextView) findViewById(R.id.pc_period_tview);
		phonePeriodView = (TextView) findViewById(R.id.phone_period_tview);
		numberView.setText(userInfo.getUserNumber());
		// The reply arrives through the ResponseCallback methods below, which dismiss the wait
		// dialog this call shows.
		loadUserInfo(userInfo.getUserId()); // 向服务器请求个人信息
	}

	// 初始化拍照用的临时文件，重建时从保存的状态中恢复
	private void initTempFile(Bundle savedInstanceState) {
		// A restored file keeps the path the camera was told to write to. Otherwise a new name is
		// made from the current time under "/image/".
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("tempFile")) {
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
		} else {
			tempFile = new File(ensureDir(Environment
					.getExternalStorageDirectory().getPath() + "/image/"),
					System.currentTimeMillis() + ".jpg");
		}
	}

	/**
	 * Creates the directory if it is missing and returns the path unchanged; a null or empty path
	 * returns "".
	 */
	private static String ensureDir(String path) {
		if (TextUtils.isEmpty(path)) {
			path = "";
		} else {
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		return path;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v,this);
		Intent intent;
		switch (v.getId()) {
		case R.id.return_btn_layout: // 返回按钮
			// Gives the same result as the back key in dispatchKeyEvent.
			intent = new Intent();
			intent.putExtra("updateFace", faceUpdated);
			intent.putExtra("faceUrl", faceUrl);
			setResult(resultCode, intent);
			finish();
			break;
		case R.id.user_face_imgs: // 修改头像
			showPhotoDialog();
			break;
		case R.id.info_learn_time: // 查看学习时长情况
			intent = new Intent(this, LearnTimeActivity.class);
			intent.putExtra("totalPeriod", totalPeriod);
			intent.putExtra("mobilePeriod", mobilePeriod);
			intent.putExtra("pcPeriod", pcPeriod);
			startActivity(intent);
			// 跳转到时间查看界面
			break;
		case R.id.resetpwd_rlayout: // 重设密码
			intent = new Intent(this, ResetPwdActivity.class);
			intent.putExtra("isUserInfoGointo", true);
			intent.putExtra("userId", userInfo.getUserId());
			intent.putExtra("user", userInfo);
			intent.putExtra("siteId", userInfo.getSiteId());
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 根据用户id请求个人信息
	private void loadUserInfo(long userId) {
		// Builds a protobuf OrderReq holding only the user id and posts its bytes to userInfoUrl
		// with this activity as callback. If building or sending throws, the wait dialog is
		// dismissed so it does not stay open.
		try {
			showWaitDialog(R.string.getdata);
			UserInfoG2.OrderReq.Builder requestBuilder = UserInfoG2.OrderReq
					.newBuilder();
			infoRequest = new HttpRequest2(getApplicationContext()); // 创建请求
			infoRequest.configurePost(AppConfig.userInfoUrl, null);
			requestBuilder.setUserId(userId);
			UserInfoG2.OrderReq requestBody = requestBuilder.build(); // 生成请求数据
			infoRequest.setBody(requestBody.toByteArray()); // 传入的数据
			infoRequest.setCallback(this);
			// 发送数据
			infoRequest.runAsync(this);

		} catch (Exception e) {
			e.printStackTrace();
			dismissDialogs();
		}
	}

	@Override
	public void onSuccess(byte[] data) {
		// Null data skips parsing and only dismisses the dialog.
		if (data != null) {
			try {
				OrderProto.Order order = OrderProto.Order.parseFrom(data);
				// The header is passed to onSessionError before the status is checked.
				onSessionError(order.getHeader());
				// Status 1 fills the views, 0 shows the server message or a default toast, and any
				// other status changes nothing but the dialog.
				if (order.getHeader().getStatus() == 1) { // 返回成功了
					ClassItemProto.ClassItem classItem = order.getMeta();
					totalPeriod = CommonUtils.parseFloatOneDecimal(classItem.getTotalPeriod())
							+ "(学时)";
					pcPeriod = CommonUtils.parseFloatOneDecimal(classItem.getPcPeriod())
							+ "(学时)";
					mobilePeriod = CommonUtils.parseFloatOneDecimal(classItem.getMobilePeriod())
							+ "(学时)";
					nameView.setText(classItem.getName());
					numberView.setText(classItem.getNumber());
					integralView.setText(classItem.getIntegral() + "分");
					pcPeriodView.setText(CommonUtils.parseFloatOneDecimal(classItem
							.getPcPeriod()) + "(学时)");
					phonePeriodView.setText(CommonUtils.parseFloatOneDecimal(classItem
							.getMobilePeriod()) + "(学时)");
					// 对积分和学习时间进行本地保存
					SharedPreferences.Editor editor = prefs.edit();
					// Keys are the user id joined to a CacheKeys constant. The values are the raw
					// integral and the raw total period, not the formatted strings.
					editor.putString(
							app.getUserInfo().getUserId() + CacheKeys.pointsKey,
							classItem.getIntegral() + "");
					editor.putString(
							app.getUserInfo().getUserId() + CacheKeys.learnTimeKey,
							classItem.getTotalPeriod() + "");
					editor.commit();
					// 有头像路径时，拼出url并加载头像
					if (!classItem.getFacePath().equals("")) {
						faceUrl = "http://" + AppConfig.serverDomain
								+ classItem.getFacePath();
						app.getUserInfo().setFaceUrl(faceUrl);
						new Handler().post(new SaveFaceRunnable(this));
					}
				} else if (order.getHeader().getStatus() == 0) { // 返回值显示失败
					if ("".equals(order.getHeader().getMessage())) {
						ToastHelper.showToast("获取个人信息失败!", Toast.LENGTH_LONG);
					} else {
						ToastHelper.showToast(order.getHeader().getMessage(),
								Toast.LENGTH_LONG);
					}

				}
			} catch (Exception e) {
				// A parse failure or any exception in the block above shows the same failure
				// toast.
				ToastHelper.showToast("获取个人信息失败!", Toast.LENGTH_LONG);
			}

		}
		// Reached on every path, so the wait dialog always closes after a reply.
		dismissDialogs();
	}

	/**
	 * 网络错误时弹出提示，并加载头像
	 */
	@Override
	public void enterOfflineMode() {
		dismissDialogs();
		ToastHelper.showToastRes(R.string.network_error, Toast.LENGTH_LONG);
		bitmapUtils.display(faceView, faceUrl);
	}

	@Override
	public void onCancelled() {
		dismissDialogs();
	}

	// 以下几段是拍照修改头像程序
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 只处理成功返回的结果
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 0: // 当选择拍照时调用
			// The camera wrote its picture to tempFile through EXTRA_OUTPUT. The crop result comes
			// back as request 1.
			cropImage(tempFile); // tempFile存放了原图片，裁剪后，图片放在data返回
			break;
		case 1: // 裁剪或相册选图完成后返回
			Bundle extras = data.getExtras();
			// data里存的就是这张图。
			if (extras != null) {
				if (faceBitmap != null) {
					try {
						// Any exception from recycle is swallowed so the new bitmap is still
						// taken.
						faceBitmap.recycle();// 防止内存泄露
					} catch (Exception e) {
					}
				}
				// return-data true puts the cropped 80x80 bitmap in the "data" extra.
				faceBitmap = extras.getParcelable("data");
				// 上传头像
				FaceUploadTask uploadTask = new FaceUploadTask(this);
				// If FaceUploadTask is an AsyncTask it runs through NBSAsyncTaskInstrumentation so
				// the tracing agent sees it; otherwise its own execute runs. Both get the same
				// empty parameter array.
				byte[][] params = new byte[0][];
				if (!(uploadTask instanceof AsyncTask)) {
					uploadTask.execute(params);
				} else {
					NBSAsyncTaskInstrumentation.execute((AsyncTask) uploadTask, params);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 从相册选择图片并裁剪
	 * 
	 * @return
	 */
	public static Intent createPickIntent() {
		// Asks the picker for a 1:1 crop at 80x80 with the bitmap returned in the result extras,
		// which onActivityResult reads as request 1.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 调用系统的裁剪功能
	 * 
	 * @param output
	 */
	protected void cropImage(File output) {
		// A null file does nothing. If no crop activity exists, a toast tells the user.
		if (output != null) {
			try {
				Intent intent = createCropIntent(Uri.fromFile(output));
				// Request code 1 sends the cropped bitmap to the same branch as a gallery pick.
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException anfe) {
				ToastHelper.showToast("无法裁剪图片!", Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * 将图片裁剪为80x80
	 * 
	 * @param uri
	 * @return
	 */
	public static Intent createCropIntent(Uri uri) {
		// Uses the same crop extras as createPickIntent, so both paths give onActivityResult an
		// 80x80 "data" bitmap.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Shared by every popup shown; it reads photoDialog to dismiss the current popup.
	 */
	private View.OnClickListener photoClickListener = new PhotoPickListener(
			this);

	// 从底部弹出选择头像方式的菜单
	private void showPhotoDialog() {
		// A new popup is made on each tap and stored in photoDialog so PhotoPickListener can
		// dismiss it. It slides in and is anchored at the bottom of the page layout.
		photoDialog = new AvatarPopupWindow(this, photoClickListener);
		Animation anim = AnimationUtils
				.loadAnimation(this, R.anim.push_bottom_in);
		photoDialog.popLayout.startAnimation(anim);
		photoDialog.showAtLocation((View) this.findViewById(R.id.person_infor_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Both the down and up events of the back key are consumed, so the default back handling
		// never runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the first down event sets the result and finishes through the activity stack;
			// repeats and the up event do nothing.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				Intent intent = new Intent();
				intent.putExtra("updateFace", faceUpdated);
				intent.putExtra("faceUrl", faceUrl);
				setResult(resultCode, intent);
				((MlsApplication) getApplication()).getActivityStack().finishActivity(this);
				return true;
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		// Restores resultCode; tempFile was already restored earlier, in onCreate through
		// initTempFile.
		if (state != null) {
			resultCode = state.getInt("result");
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("result", resultCode);
		// Saving tempFile lets a camera result delivered after recreation still find the same
		// file.
		outState.putSerializable("tempFile", tempFile);
		super.onSaveInstanceState(outState);
	}
}
