/*
 * Shows a ShareSDK share dialog with a title, text, link and a local image. Before each dialog,
 * prepareImage writes a JPEG into the ShareSDK cache path, using a bitmap set by setShareBitmap or
 * else a bundled drawable. If the given image URL already has a cached file, that file is shared
 * instead. All state is static, so the calls share one image path and one pending bitmap.
 */
package evtenia.net.mobile.chinamobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileOutputStream;

import evtenia.net.mobile.chinamobile.R;

public class ShareUtils {

	/**
	 * Path of the JPEG written by prepareImage, or null when writing failed.
	 */
	private static String imagePath;
	/**
	 * Only set by isImageCached when it finds a file.
	 */
	private static String cachedImagePath;

	/**
	 * Stays as the last name given to setShareBitmap for all later shares.
	 */
	private static String picFileName = "pic.jpg";
	/**
	 * Used by the next prepareImage only, which then clears it.
	 */
	private static Bitmap shareBitmap;

	/**
	 * 调用ShareSDK确定分享
	 * @param silent 是否快速分享
	 * @param shareTitle 分享标题
	 * @param content 分享内容
	 * @param imageUrl 分享图片 Url
	 * @param context 执行ShareSDK分享的界面
	 */
	public static void share(boolean silent, String shareTitle, String content, String imageUrl, Context context, String clickLink) {
		// Must run before show so the image file exists and imagePath is set.
		prepareImage(context);
		ShareSDK.initSDK(context);

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo, context.getString(R.string.app_name));
		// 标题的内容
		oks.setTitle(shareTitle);
		// 标题跳转链接
		oks.setTitleUrl(clickLink);
		// text是分享文本
		if (CommonUtils.isNotBlank(content)) {
			oks.setText(content);
		} else {
			oks.setText("分享内容");
		}
		// imagePath是图片的本地路径
		if (null == imageUrl) {
			oks.setImagePath(imagePath);// 确保SDcard下面存在此张图片
		} else {
			if (isImageCached(imageUrl, 0)) {
				oks.setImagePath(cachedImagePath);
			} else {
				oks.setImagePath(imagePath);// 确保SDcard下面存在此张图片
			}
		}

		// 分享链接
		oks.setUrl(clickLink);
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(context.getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(clickLink);

		// 设置九宫格模式
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();

		// 设置是否快速分享
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		// 分享回调
		oks.setCallback(new ShareActionListener());
		// SMS and QQ are kept out of the dialog's platform list.
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.addHiddenPlatform(QQ.NAME);

		oks.show(context);
	}

	/**
	 * 该方法将图片以JPEG格式写入缓存文件
	 */
	private static void prepareImage(Context context) {
		try {
			// The file name is appended straight to the cache path, so the path must end with a
			// separator for the file to land in that folder.
			imagePath = cn.sharesdk.framework.utils.R.getCachePath(context, null) + picFileName;

			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				// The old file is deleted so each share writes a fresh image; the check below then
				// normally passes.
				imageFile.delete();
			}
			if (!imageFile.exists()) {
				imageFile.createNewFile();
				Bitmap pic;
				if (shareBitmap != null) {
					pic = shareBitmap;
					// The set bitmap is used once; later shares fall back to R.drawable.pic.
					shareBitmap = null;
				} else {
					pic = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.pic);
				}
				FileOutputStream fos = new FileOutputStream(imageFile);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// On any failure the share goes ahead with a null image path.
			imagePath = null;
		}

	}

	/**
	 * urlPath图片路径 type 资源类型
	 */
	public static boolean isImageCached(String urlPath, int type) {
		com.lidroid.xutils.cache.MD5FileNameGenerator helper = new com.lidroid.xutils.cache.MD5FileNameGenerator();
		// The file name is an MD5-based name of the URL, and the type is the extension, so type 0
		// looks for "<name>.0" under ExampleLearning/cache on external storage.
		String name = helper.generate(urlPath);
		String path = Environment.getExternalStorageDirectory() + "/ExampleLearning/cache/";
		File fImage = new File(path, name + "." + type);
		boolean fileExists = false;
		if (fImage.exists()) {
			fileExists = true;
			cachedImagePath = Environment.getExternalStorageDirectory() + "/ExampleLearning/cache/" + name + "." + type;
		}
		return fileExists;
	}

	/**
	 * Both values are kept for the next prepareImage call; the second parameter becomes the cached
	 * image's file name.
	 */
	public static void setShareBitmap(Bitmap bitmap, String webbsite) {
		shareBitmap = bitmap;
		ShareUtils.picFileName = webbsite;
	}


	// The same calls under the names ContactPersonDetailActivity uses.
	public static void saveCardBitmap(Bitmap bitmap, String webbsite) {
		setShareBitmap(bitmap, webbsite);
	}

	public static void showShare(boolean silent, String shareTitle, String content, String imageUrl, Context context, String clickLink) {
		share(silent, shareTitle, content, imageUrl, context, clickLink);
	}
}
