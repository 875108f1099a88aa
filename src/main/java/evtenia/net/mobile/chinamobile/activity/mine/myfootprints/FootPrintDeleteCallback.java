/*
 * Handles the server's reply to a batch delete of footprint entries sent by FootPrintsActivity.
 * When the reply's header status is 1, it leaves edit mode on the tab chosen by deleteType (0 for
 * courses, 1 for themes), shows only the rows that were not deleted, and reloads that tab from
 * page one. Any other status, a parse error, offline mode or cancellation shows a failure toast
 * instead. It writes straight into fields of the activity and its fragments, so it relies on the
 * activity having filled courseKeptItems or themeKeptItems before the request went out.
 */
package evtenia.net.mobile.chinamobile.activity.mine.myfootprints;

import android.view.View;

import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

class FootPrintDeleteCallback implements ResponseCallback {

	final FootPrintsActivity activity;
	/**
	 * Same value that deleteSelected received: 0 for courses, 1 for themes; any other value gets
	 * the success toast but refreshes no tab.
	 */
	final int deleteType;

	FootPrintDeleteCallback(FootPrintsActivity activity, int deleteType) {
		this.activity = activity;
		this.deleteType = deleteType;
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null result shows no toast and changes nothing.
		if (result != null) {
			try {
				VoteResponseProto.VoteResponse response = VoteResponseProto.VoteResponse.parseFrom(result);
				if (response.getHeader().getStatus() == 1) {

					ToastHelper.showToast("删除成功！");
					if (deleteType == 0) {
						// Flips the course tab's edit state, which was on while the delete was
						// issued; its list push is then replaced by the kept items below.
						activity.toggleEditMode("1");
						activity.courseFragment.getAdapter().appending = false;
						// Shows only the rows left unchecked at delete time, so the deleted rows
						// vanish before the reload returns.
						activity.courseFragment.getAdapter().updateItems(
								activity.courseKeptItems);
						activity.courseFragment.listView
								.smoothScrollToPositionFromTop(0, 0);
						activity.courseFragment.getLoadingView().setVisibility(View.VISIBLE);
						activity.courseFragment.getAdapter().appending = false;
						// Paging is reset to the first page with nothing counted as loaded, so
						// loadData("") refetches the list from the start.
						activity.courseFragment.pageNumber = 1;
						activity.courseFragment.loadedCount = 0;
						activity.courseFragment.getAdapter().loading = false;
						activity.courseFragment.loadData("");
					}

					else if (deleteType == 1) {
						activity.toggleEditMode("2");
						activity.themeFragment.getAdapter().appending = false;
						activity.themeFragment.getAdapter().updateItems(
								activity.themeKeptItems);
						activity.themeFragment.listView
								.smoothScrollToPositionFromTop(0, 0);
						activity.themeFragment.getLoadingView().setVisibility(
								View.VISIBLE);
						activity.themeFragment.getAdapter().appending = false;
						activity.themeFragment.pageNumber = 1;
						activity.themeFragment.loadedCount = 0;
						activity.themeFragment.getAdapter().loading = false;
						activity.themeFragment.loadData("");
					}
				} else {
					ToastHelper.showToast("批量删除失败！");
				}
			} catch (Exception e) {
				// A parse failure or any exception in the refresh above is reported as a failed
				// delete.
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
