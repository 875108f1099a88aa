/*
 * Shows a share screen for SMS, WeChat and WeChat Moments. On creation it first writes the bundled
 * logo to a cache file when that file is missing, then initialises ShareSDK, then builds one
 * parameter set per platform. Clicks only hand those prepared parameters to the matching platform.
 * The two static image paths are shared by all instances. They must be filled before the WeChat
 * and Moments parameters are built, which is why prepareLogoImage runs first.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.io.FileOutputStream;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.LogUtils;

public class MoreShareActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static name generator used to derive the cache file name checked by checkCachedImage.
	 */
	private static com.lidroid.xutils.cache.FileNameGenerator imageBitmapCache = new com.lidroid.xutils.cache.MD5FileNameGenerator();
	private static String cachedImagePath = null;
	/**
	 * Path of the logo file written by prepareLogoImage, or null when writing it failed.
	 */
	private static String imagePath = null;
	private TextView shareWeixinView;
	private TextView shareFriendView;
	private TextView shareSmsView;
	private LinearLayout returnButtonLayout;
	private ShortMessage.ShareParams smsShareParams;
	private Wechat.ShareParams wkWxParams;
	private Wechat.ShareParams wkFriendParams;
	private Platform wxPlatform;
	private Platform wkFriendPlatform;
	private Platform smsPlatform;
	private boolean isWxInstalled;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_share);
		// Runs before the parameter setup, since the WeChat and Moments setups fall back to
		// imagePath.
		prepareLogoImage(this);
		ShareSDK.initSDK(this);
		isWxInstalled = CommonUtils.isWeChatInstalled(this);
		returnButtonLayout =  (LinearLayout)findViewById(R.id.return_btn_layout);
		shareWeixinView = (TextView) findViewById(R.id.share_weixin);
		shareFriendView = (TextView) findViewById(R.id.share_friend);
		shareSmsView = (TextView) findViewById(R.id.share_sms);
		returnButtonLayout.setOnClickListener(this);
		shareWeixinView.setOnClickListener(this);
		shareFriendView.setOnClickListener(this);
		shareSmsView.setOnClickListener(this);
		
		smsPlatform = ShareSDK.getPlatform(this, ShortMessage.NAME);
		smsShareParams = new ShortMessage.ShareParams();
		setupSmsParams(smsPlatform, smsShareParams);
		
		wxPlatform = ShareSDK.getPlatform(this, Wechat.NAME);
		wkWxParams = new Wechat.ShareParams();
		setupWechatParams(wxPlatform, wkWxParams );
		
		wkFriendPlatform = ShareSDK.getPlatform(this, WechatMoments.NAME);
		wkFriendParams = new Wechat.ShareParams();
		setupMomentsParams(wkFriendPlatform , wkFriendParams);
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.return_btn_layout:
			this.finish();
			break;
		case R.id.share_weixin:
			
			LogUtils.logDebug("iswx::"+isWxInstalled);
			// The action listener is attached after share() is called; SMS sharing gets no
			// listener at all.
			wxPlatform.share(wkWxParams);
			setActionListener(wxPlatform);
			break;
		case R.id.share_friend:
			wkFriendPlatform.share(wkFriendParams);
			setActionListener(wkFriendPlatform);
			break;
		case R.id.share_sms:
			smsPlatform.share(smsShareParams);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private void setupSmsParams(Platform smsPlatform,
			ShortMessage.ShareParams smsShareParams) {
		smsShareParams.setAddress("");
		// The message embeds a download link built from AppConfig.serverDomain.
		smsShareParams.setText("学习资源哪家强，手机学堂胜蓝翔。移动人专属学习APP，一起来吧！App下载链接：http://"
				+ AppConfig.serverDomain
				+ "/mls/mls/jsp/mobile.jsp  【示例学习平台】");
	}
	private void setupWechatParams(Platform wechatPlatform, Wechat.ShareParams wechatShareParams ) {
		wechatShareParams.setShareType(4);
		wechatShareParams.setTitle("手机学堂");
		wechatShareParams.setText("学习资源哪家强，手机学堂胜蓝翔。移动人专属学习APP，一起来吧！");
		wechatShareParams.setUrl("http://"+AppConfig.serverDomain+"/mls/mls/jsp/mobile.jsp");
		 
		// All three image sources are cleared first, so only the path chosen below ends up set.
		wechatShareParams.setImageUrl(null);
		 
		wechatShareParams.setImageData(null);
		wechatShareParams.setImagePath(null);

		// Prefers the cached copy derived from "logo_share.png" at index 0, and otherwise falls
		// back to the logo written in onCreate, which may be null.
		if (checkCachedImage("logo_share.png", 0)) {
			wechatShareParams.setImagePath(cachedImagePath);
		} else {
			wechatShareParams.setImagePath(imagePath);
		}
		

	}
	private void setupMomentsParams(Platform wechatPlatform, Wechat.ShareParams wechatShareParams ) {
		wechatShareParams.setShareType(4);
		// Moments gets the slogan as its title and the app name as its text, the reverse of
		// setupWechatParams.
		wechatShareParams.setTitle("学习资源哪家强，手机学堂胜蓝翔。移动人专属学习APP，一起来吧！");
		wechatShareParams.setText("手机学堂");
		wechatShareParams.setUrl("http://"+AppConfig.serverDomain+"/mls/mls/jsp/mobile.jsp");
		wechatShareParams.setImageUrl(null);
		wechatShareParams.setImageData(null);
		wechatShareParams.setImagePath(null);
		
		
		if (checkCachedImage("logo_share.png", 0)) {
			wechatShareParams.setImagePath(cachedImagePath);
		} else {
			wechatShareParams.setImagePath(imagePath);
		}

	}
	
    private void setActionListener(final Platform bee) {
		bee.setPlatformActionListener(new ShareActionListener(this));
    }
	/**
	 * Writes the logo only when the file is absent, so an existing file is reused as is. The
	 * bitmap is encoded as JPEG at quality 100 despite the .png name. On any Throwable the partial
	 * file is deleted and imagePath becomes null; this happens, for example, when the cache
	 * directory does not exist and createNewFile throws.
	 */
	private static void prepareLogoImage(Context context) {
		try {

			imagePath = Environment.getExternalStorageDirectory()
					+ "/ChinaMobileLearning/cache/logo_share.png";
			File file = new File(imagePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap bm = NBSBitmapFactoryInstrumentation
						.decodeResource(context.getResources(),
								R.drawable.logo_share);
				FileOutputStream fos = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			if (imagePath != null) {
				new File(imagePath).delete();
			}
			imagePath = null;
		}
	}

	/** 检查本地是否已经缓存了该图片 */
	public static boolean checkCachedImage(String url, int index) {
		// Sets cachedImagePath only on a hit, and callers read it right after a true result.
		// Example: index 0 looks for "<name>.0" in the cache directory, where <name> comes from
		// imageBitmapCache.generate(url).
		String checkDigest = imageBitmapCache.generate(url);
		File cachedFile = new File(Environment.getExternalStorageDirectory()
				+ "/ChinaMobileLearning/cache/", checkDigest + "." + index);
		if (cachedFile.exists()) {
			cachedImagePath = Environment.getExternalStorageDirectory()
					+ "/ChinaMobileLearning/cache/" + checkDigest + "." + index;
			return true;
		}
		return false;
	}
	
}
