// Stand-in for ShareSDK's OnekeyShare: show(context) lists the platforms that are not hidden in a dialog,
// and the one picked shares the title, text, image and link, reporting to the callback.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();
	private final HashSet<String> hidden = new HashSet<String>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
	}

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	/**
	 * The title link, comment, site and site link are dropped in this stub, unlike OnekeyShare,
	 * which puts them into what it shares.
	 */
	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImagePath(String imagePath) {
		params.setImagePath(imagePath);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	/** One look only: a plain list. */
	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setDialogMode() {
	}

	/**
	 * Ignored in this stub, which always shows the picker, unlike OnekeyShare, where silent shares
	 * without the editing page.
	 */
	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void show(final Context context) {
		ShareSDK.initSDK(context);
		final List<String> names = new ArrayList<String>();
		for (String name : new String[] { Wechat.NAME, WechatMoments.NAME, QQ.NAME, ShortMessage.NAME }) {
			if (!hidden.contains(name)) {
				names.add(name);
			}
		}
		new AlertDialog.Builder(context).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = ShareSDK.getPlatform(context, names.get(which));
				platform.setPlatformActionListener(callback);
				platform.share(params);
			}
		}).show();
	}
}
