/*
 * Adjusts the home page's top bar and search bar while the list scrolls, and updates the list
 * footer when the content almost fits. While the banner row is the first visible row, the bar
 * alphas come from the activity's scroll offset measured against the banner pager height. While
 * the head row is first, the top bar is hidden or shown depending on whether the banner row still
 * sits below the head row.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import evtenia.net.mobile.chinamobile.utils.LogUtils;

class HomeScrollListener implements AbsListView.OnScrollListener {
	final HomePageActivity activity;

	HomeScrollListener(HomePageActivity homePageActivity) {
		activity = homePageActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// When every row but one is visible starting from the top, the footer is updated with
		// false, true.
		if (firstVisibleItem == 0
				&& visibleItemCount == totalItemCount - 1) {
			activity.listView.updateFooterState(false, true);
		}

		// 随滚动距离调整顶部栏和搜索栏的透明度
		if (firstVisibleItem == 1) {
			int height = activity.bannerView.getViewPager()
					.getHeight();
			if (height > 0 && activity.getScrollY() > 0) {
				if (activity.getScrollY() < height) {
					// Alpha grows linearly with scroll, from 0 to 160 for the top bar and from 180
					// to 230 for the search bar across the pager height. For example, scrollY 150
					// on a 300-pixel pager gives a top alpha of 80 and a search alpha of 205.
					int topAlpha = activity.getScrollY() * 160
							/ height;
					int searchAlpha = 180 + 50 * activity.getScrollY()
							/ height;
					LogUtils.logDebug("progress_search:" + searchAlpha);
					// The search background alpha is changed only above API level 10.
					if (activity.sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
						Drawable bgSearch = activity.searchLayout
								.getBackground();
						// mutate() keeps the alpha change from reaching other views that share the
						// same drawable state.
						bgSearch.mutate().setAlpha(searchAlpha);
					}
					activity.topLayout.getBackground()
							.mutate().setAlpha(topAlpha);
				} else {
					// Once the scroll passes the pager height, both bars stay at their top alphas,
					// 160 and 230.
					activity.topLayout.getBackground()
							.mutate().setAlpha(160);
					if (activity.sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
						activity.searchLayout.getBackground()
								.mutate().setAlpha(230);
					}
				}
			}
		}

		if (firstVisibleItem == 0 && view != null && view.getChildCount() > 1) {
			int[] bannerLocation = new int[2];
			View bannerRow = view.getChildAt(1);
			bannerRow.getLocationOnScreen(bannerLocation);
			int[] headLocation = new int[2];
			View headRow = view.getChildAt(0);
			headRow.getLocationOnScreen(headLocation);

			// A positive gap means the banner row is still below the head row on screen, so the
			// top bar is hidden. Otherwise the top bar is shown fully transparent and the search
			// bar is set to its starting alpha of 180.
			if ((bannerLocation[1] - headLocation[1]) > 0) {
				activity.topLayout.setVisibility(View.GONE);
			} else {
				activity.topLayout.setVisibility(View.VISIBLE);
				activity.topLayout.getBackground()
						.mutate().setAlpha(0);
				if (activity.sdkVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
					Drawable bgSearch = activity.searchLayout
							.getBackground();
					bgSearch.mutate().setAlpha(180);
				}
			}
		}

		// Once the first row scrolls out of view, the top bar stays visible.
		if (firstVisibleItem > 0) {
			activity.topLayout.setVisibility(View.VISIBLE);
		}
	}
}
