/*
 * Handles the server reply to a batch removal of favorites sent by FavoriteActivity.batchDelete.
 * The bytes are parsed as a VoteResponse, and status code 1 counts as success. On success the tab
 * picked by deleteType (1 course, 2 info) leaves edit mode, shows the kept items at once, and then
 * reloads from page one. Any other code, a thrown exception, offline mode or cancellation shows
 * the failure toast instead.
 */
package evtenia.net.mobile.chinamobile.activity.favorite;

import android.view.View;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.activity.favorite.list.FavoriteInfoFragment;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class BatchDeleteCallback implements ResponseCallback {
	/**
	 * Owner of the fragments and kept-item lists that a successful reply rewrites; deleteType is
	 * the same 1 or 2 that was sent in the request.
	 */
	final FavoriteActivity activity;
	final int deleteType;
	
	BatchDeleteCallback(FavoriteActivity activity, int deleteType) {
		this.activity = activity;
		this.deleteType = deleteType;
	}

	@Override
	public void onSuccess(byte[] data) {
		// A null payload ends here with no toast and no change to the list.
		if (data != null) {
			try {
				VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(data);
				if (response.getStatus().getCode() == 1) {
					ToastHelper.showToast("删除成功！");
					if (deleteType == 1) {
						// switchEditMode decides its direction from the delete label's text, so
						// this call turns the still-active edit mode off.
						activity.switchEditMode("1");
						activity.courseFragment.getAdapter().refreshing = false;
						// removedCourseItems holds the unchecked items collected when the delete
						// was sent, so the list shows the survivors before the reload arrives.
						activity.courseFragment.getAdapter().setItems(activity.removedCourseItems);
						activity.courseFragment.listView.smoothScrollToPositionFromTop(0, 0);
						
						// reload the list from the first page
						activity.courseFragment.getLoadingView().setVisibility(View.VISIBLE);
						activity.courseFragment.getAdapter().refreshing = false;
						// Resetting the page number and count makes requestCourses("") start again
						// from the first page.
						activity.courseFragment.pageNumber = 1;
						activity.courseFragment.loadedCount = 0;
						activity.courseFragment.getAdapter().loading = false;
						activity.courseFragment.requestCourses("");
					} else if (deleteType == 2) {
						activity.switchEditMode("2");
						((FavoriteInfoFragment) activity.currentFragment).getLoadingView().setVisibility(View.GONE);
						activity.infoFragment.getAdapter().refreshing = false;
						activity.infoFragment.getAdapter().setItems(activity.removedInfoItems);
						activity.infoFragment.listView.smoothScrollToPositionFromTop(0, 0);
						
						activity.infoFragment.getLoadingView().setVisibility(View.VISIBLE);
						activity.infoFragment.getAdapter().refreshing = false;
						activity.infoFragment.pageNumber = 1;
						activity.infoFragment.loadedCount = 0;
						activity.infoFragment.getAdapter().loading = false;
						activity.infoFragment.requestCourses("");
					}
				} else {
					ToastHelper.showToast("批量删除失败！");
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.showToast("批量删除失败！");
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		ToastHelper.showToast("批量删除失败！");
	}

	@Override
	public void onCancelled() {
		ToastHelper.showToast("批量删除失败！");
	}
}
