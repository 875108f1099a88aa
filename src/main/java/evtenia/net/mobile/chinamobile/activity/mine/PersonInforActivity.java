/*
 * Shows the signed-in user's profile and lets the user change the avatar. onCreate takes the user
 * from MlsApplication, shows the account number, and sends a protobuf UserInfoRequest through
 * HttpRequestHelper with this activity as the callback. onInfoLoaded parses the UserInfoResponse,
 * fills in the name, points and study hours, and reloads the avatar from the server with its
 * caches cleared. Tapping the avatar opens a dialog whose buttons are handled by
 * AlbumClickListener and CameraClickListener. onActivityResult sends a photo from request 0 to a
 * crop activity and passes the cropped bitmap from request 1 to UploadFaceTask; resultCode and
 * photoFile survive recreation through the saved state.
 */
package evtenia.net.mobile.chinamobile.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import evtenia.net.proto.mobile.api.request.UserInfoRequest;
import evtenia.net.proto.mobile.api.response.UserDetail;
import evtenia.net.proto.mobile.api.response.UserInfoResponse;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.login.ResetPwdActivity;
import evtenia.net.mobile.chinamobile.model.user.UserInfo2;
import evtenia.net.mobile.chinamobile.utils.ActivityUtil;
import evtenia.net.mobile.chinamobile.utils.HttpRequestHelper;
import evtenia.net.mobile.chinamobile.utils.RequestCallback;
import evtenia.net.mobile.chinamobile.utils.StorageHelper;
import evtenia.net.mobile.chinamobile.utils.ToastUtil;

public class PersonInforActivity extends BaseActivity implements View.OnClickListener, RequestCallback {
    private StorageHelper storageHelper = null;
	/**返回按钮*/
	private LinearLayout returnLayout;
	/**重置密码按钮*/
	private RelativeLayout resetPwdLayout;
	/**用户头像*/
	ImageView faceImage;
	/**用户名*/
	private TextView nameView;
	/**编号*/
	private TextView numberView;
	/**积分*/
	private TextView integralView;
	/**总学时*/
	private TextView periodView;
	/**PC端学时*/
	private TextView pcPeriodView;
	/**手机端学时*/
	private TextView phonePeriodView;
	/**
	 * Handed to setResult when leaving the screen. It starts at 0, which is RESULT_CANCELED, and
	 * is otherwise changed only by onRestoreInstanceState.
	 */
	int resultCode = 0;
	long userId;
	String facePath;
	/**请求帮助类*/
	private HttpRequestHelper requestHelper = null;
	/**
	 * Static, so the path is built once when the class loads, from the external storage root.
	 */
	static final File cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	com.lidroid.xutils.BitmapUtils bitmapUtils;

	/**
	 * The file the camera writes the full-size photo to. It is saved in onSaveInstanceState
	 * because the activity can be recreated while the camera app is in front.
	 */
	File photoFile;
    /**
     * The latest cropped avatar. The previous bitmap is recycled before this field is replaced.
     */
    Bitmap avatarBitmap;
    private UserInfo2 userInfo;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_infor);
		
        if (this.storageHelper == null)
            this.storageHelper = StorageHelper.getInstance(getApplicationContext());

        this.application = (MlsApplication)getApplication();
		this.userId = this.application.getUserInfo().getUserId();

		this.facePath = this.storageHelper.getFacePath(userId+"");
		
		if (this.bitmapUtils == null)
			this.bitmapUtils = ((MlsApplication)getApplication()).getImageLoader();
		
		returnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		returnLayout.setOnClickListener(this);
		
		resetPwdLayout = (RelativeLayout) findViewById(R.id.resetpwd_rlayout);
		resetPwdLayout.setOnClickListener(this);
		
		faceImage = (ImageView) findViewById(R.id.user_face_imgs);
		faceImage.setOnClickListener(this);
		
		nameView = (TextView) findViewById(R.id.name_tview);
		numberView = (TextView) findViewById(R.id.number_tview);
		integralView = (TextView) findViewById(R.id.integral_tview);
		periodView = (TextView) findViewById(R.id.period_tview);
		pcPeriodView = (TextView) findViewById(R.id.pc_period_tview);
		phonePeriodView = (TextView) findViewById(R.id.phone_period_tview);

		userInfo = ((MlsApplication)getApplication()).getUserInfo();
		numberView.setText(this.userInfo.getAccount());
		
		long currentUserId = this.userInfo.getUserId();
		try{
			// The loading view is dismissed by onRequestError, onInfoLoaded, onRequestFinished, or
			// the catch block below.
			showLoading(R.string.getdata);
			
			UserInfoRequest.Builder builder = UserInfoRequest.newBuilder();
			this.requestHelper = new HttpRequestHelper(getApplicationContext());
			this.requestHelper.setUrl(AppConfig.userInfoUrl);
			builder.setUserId(currentUserId);
			UserInfoRequest request = builder.build();
			this.requestHelper.setData(request.toByteArray());
			this.requestHelper.setCallback((RequestCallback)this);
			this.requestHelper.send((Activity)this);	
		}catch(Exception e){
			e.printStackTrace();
			dismissLoading();
		}
				
	}
	
	/**请求错误*/
	@Override
	public final void onRequestError() {
		dismissLoading();
		ToastUtil.show(R.string.network_error, Toast.LENGTH_LONG);
	}

	@Override
	public final void onInfoLoaded(byte[] result) {
		if(result != null){
			try {
				UserInfoResponse response = UserInfoResponse.parseFrom(result);
				onSessionError(response.getHeader());
				// Code 1 means success. Code 0 shows the server's message, or a generic one when
				// the message is empty. Any other code shows nothing.
				if(response.getHeader().getCode() == 1){//操作成功
					UserDetail userItem = response.getUser();
					this.nameView.setText(userItem.getName());
					this.integralView.setText(userItem.getIntegral() + "分");
					this.numberView.setText(userItem.getNumber());
					this.periodView.setText(parseOneDecimal(userItem.getPeriod()) + "(学时)");
					this.pcPeriodView.setText(parseOneDecimal(userItem.getPcPeriod()) + "(学时)");
					this.phonePeriodView.setText(parseOneDecimal(userItem.getPhonePeriod()) + "(学时)");
					
			        String urlstring = "http://" + AppConfig.serverHost + userItem.getFaceUrl();
			        UserInfo2 globalModel = application.getUserInfo();
			        globalModel.setFaceUrl(urlstring);
					// Both caches are cleared so that a new avatar stored under the same URL is
					// fetched again instead of showing the old image.
					this.bitmapUtils.clearMemoryCache(urlstring);
					this.bitmapUtils.clearDiskCache(urlstring);
					this.bitmapUtils.display(this.faceImage, urlstring);
					
		    	}else if(response.getHeader().getCode() == 0){
		    		if("".equals(response.getHeader().getMessage())){
		    			ToastUtil.show("获取个人信息失败!", Toast.LENGTH_LONG);
		    		}else{
		    			ToastUtil.show(response.getHeader().getMessage(), Toast.LENGTH_LONG);
		    		}
		    	}
			} catch (Exception e) {
					// Covers protobuf parse failures and a non-numeric hours value from
					// parseOneDecimal.
					ToastUtil.show("获取个人信息失败!", Toast.LENGTH_LONG);
			}

		}
		
		// Runs even when result is null, so the loading view never stays up.
		dismissLoading();
	}
	/**对浮点数进行四舍五入取一位小数*/
	private static float parseOneDecimal(String decimal){
		float money = 0.0f;
		if(decimal != null && !"".equals(decimal)){
			money = Float.parseFloat(decimal);
			money = (float)Math.round(money*10)/10;
		}
		return money;
	}
	
	@Override
	public final void onRequestFinished() {
		dismissLoading();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.return_btn_layout:
			setResult(resultCode);
			finish();
			break;
		case R.id.user_face_imgs:
			View iView = LayoutInflater.from(this).inflate(R.layout.photo_pick_dialog, null);
			TextView picTaBtn = (TextView)iView.findViewById(R.id.phone_album_btn);
			TextView picBtn = (TextView)iView.findViewById(R.id.phone_picture_btn);
			// The dialog is handed to both listeners along with the activity; tapping outside it
			// closes it.
			final Dialog ckDialog = new Dialog(this, R.style.dialog);
			ckDialog.setContentView(iView);
			ckDialog.setCancelable(true);
			ckDialog.show();
			picTaBtn.setOnClickListener(new AlbumClickListener(this, ckDialog));
			picBtn.setOnClickListener(new CameraClickListener(this, ckDialog));
			break;
			
		case R.id.resetpwd_rlayout:
			Intent intent = new Intent(PersonInforActivity.this, ResetPwdActivity.class);
            intent.putExtra("isUserInfoGointo", true);
            // ResetPwdActivity receives the user and site ids and the flag "isUserInfoGointo" in
            // its extras.
            intent.putExtra("userId", this.userInfo.getUserId());
            intent.putExtra("siteId", this.userInfo.getSiteId());
			startActivity(intent);
			break;
		}
	}
	
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
      // Cancelled or failed results are ignored.
      if (resultCode == RESULT_OK) {
        switch (requestCode){
        case 0:
        	// Request 0 is treated as a camera shot that was written to photoFile. After
        	// recreation, this field comes back through onRestoreInstanceState.
        	File picture = this.photoFile;
      		try {
      			Uri uri = Uri.fromFile(picture);
      			// An implicit crop action that asks for an 80x80 square returned inline in the
      			// "data" extra. If no installed app handles it, a toast is shown instead.
      			Intent cropIntent = new Intent("com.android.camera.action.CROP");
      			cropIntent.setDataAndType(uri, "image/*");
      			cropIntent.putExtra("crop", "true");
      			cropIntent.putExtra("aspectX", 1);
      			cropIntent.putExtra("aspectY", 1);
      			cropIntent.putExtra("outputX", 80);
      			cropIntent.putExtra("outputY", 80);
      			cropIntent.putExtra("return-data", true);
      			
      			// Request code 1 brings the cropped bitmap back to the case below.
      			startActivityForResult(cropIntent, 1);
      		}catch (ActivityNotFoundException anfe) {
      			ToastUtil.show("无法裁剪图片!", Toast.LENGTH_LONG);
        	}
          break;
        case 1:
          	// data is read without a null check; only a null extras bundle is skipped.
          	Bundle extras = data.getExtras();
          	if(extras != null){
          		// Recycling frees the old pixel memory before the reference is replaced; a failure
          		// here is ignored.
          		if(this.avatarBitmap != null){
          			try {
          				this.avatarBitmap.recycle();
          			} catch (Exception e) {
          			}
          		}
          		this.avatarBitmap = ((Bitmap)extras.getParcelable("data"));
          		// UploadFaceTask gets no parameters, only the activity, from which the new bitmap
          		// is reachable.
          		new UploadFaceTask(this).execute(new byte[0][]);
          	}
          	break;
        }
      }
    }
	
    public static Intent createCaptureIntent(File photoFile)
    {
      Intent intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
      // The camera app writes the full-size photo to photoFile rather than returning it.
      intent.putExtra("output", Uri.fromFile(photoFile));
      return intent;
    }

    public static Intent createPickImageIntent()
    {
      // The crop extras match those used in onActivityResult, so a picker that honours them
      // returns an 80x80 square in "data".
      Intent intent = new Intent("android.intent.action.GET_CONTENT", null);
      intent.setType("image/*");
      intent.putExtra("crop", "true");
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      intent.putExtra("outputX", 80);
      intent.putExtra("outputY", 80);
      intent.putExtra("return-data", true);
      return intent;
    }

    /**按当前时间生成拍照图片的文件名*/
    static String getPhotoFileName()
    {
      Date date = new Date(System.currentTimeMillis());
      // The quoted prefix is literal, giving "MLEARN_IMG_yyyyMMdd_HHmmss.jpg" in local time; two
      // shots in the same second get the same name.
      SimpleDateFormat dateFormat = new SimpleDateFormat("'MLEARN_IMG'_yyyyMMdd_HHmmss");
      return dateFormat.format(date) + ".jpg";
    }
    
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the first key-down of Back, with a repeat count of 0, acts. Returning true for
		// every Back event keeps the default Back handling from running.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (event.getRepeatCount() == 0)) {
				((MlsApplication)getApplication()).handleBack();
				ActivityUtil.finish(this);
				setResult(resultCode);
			}
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}



	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the keys "result" and "photoFile"; the path is written only when a photo
		// file has been chosen.
		outState.putInt("result", this.resultCode);
		if (this.photoFile != null) {
			outState.putString("photoFile", this.photoFile.getAbsolutePath());
		}
		super.onSaveInstanceState(outState);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			this.resultCode = savedInstanceState.getInt("result");
			// The path is null when no photo file was saved, and photoFile then keeps its current
			// value.
			String photoPath = savedInstanceState.getString("photoFile");
			if (photoPath != null) {
				this.photoFile = new File(photoPath);
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

}
