/*
 * Turns the binary protobuf banner-list response into Banner models in the home activity's second
 * banner list, and saves them when the server reports success. After null data, a parse failure, a
 * failed result or a success, it posts message 1 to the activity's handler so the handler hears
 * back even when the request failed.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.os.Message;
import android.view.View;

import java.util.List;

import evtenia.net.mobile.chinamobile.model.banner.Banner;
import evtenia.net.mobile.chinamobile.utils.LogUtils;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.banner.proto.BannerProto;
import evtenia.net.banner.proto.BannerListProto;

class BannerCallback implements ResponseCallback {
	final HomePageActivity activity;

	BannerCallback(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onSuccess(byte[] data) {
		if (data == null) {
			LogUtils.logError("读取失败！！！");
		} else {
			// Stays null when parseFrom throws, and the check below then logs a read failure.
			BannerProto.BannerListResponse response = null;
			try {
				response = BannerProto.BannerListResponse.parseFrom(data);
				activity.onSessionError(response.getHeader());
			} catch (com.google.protobuf.InvalidProtocolBufferException e) {
				e.printStackTrace();
				LogUtils.logError("读取失败！！！");
			}
			if (response == null) {
				LogUtils.logError("读取失败！！！");
			} else {
				int errorCode = response.getHeader().getResultCode();
				// The list is cleared before the result code is checked, so a failed response
				// leaves it empty instead of holding older banners.
				activity.secondBannerList.clear();
				// Result code 1 means success; an empty banner list is accepted but nothing is
				// saved.
				if (errorCode == 1) {
					List<BannerListProto.BannerItemProto> bannerList =
							response.getBannerListList();
					if (bannerList.size() != 0) {
						for (BannerListProto.BannerItemProto modelItem : bannerList) {
							Banner banner = new Banner();
							banner.setTitle(modelItem.getTitle());
							banner.setType(modelItem.getType());
							banner.setImageUrl(modelItem.getImageUrl());
							banner.setImagePath(modelItem.getImagePath());
							banner.setObjectId(modelItem.getObjectId());
							banner.setUrl(modelItem.getUrl());
							banner.setVoteStyle(modelItem.getVoteStyle());
							activity.secondBannerList.add(banner);
						}
						activity.saveSecondBanner();
					}
				} else {
					activity.loadingView.setVisibility(View.GONE);
					// Tag 2 is set on the refresh view; the favourites callback sets the same
					// value on failure.
					activity.clickRefreshView.setTag(2);
				}
			}
		}
		// Message 1 identifies the banner request to the handler; the favourites callback sends 2.
		Message msg = new Message();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void enterOfflineMode() {

	}

	@Override
	public void onCancelled() {

	}
}
