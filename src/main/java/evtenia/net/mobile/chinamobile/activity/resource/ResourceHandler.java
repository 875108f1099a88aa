/*
 * Renders whatever ResourceActivity has just put in bannerList and groupedItems. It shows the
 * banner layout with one carousel item per banner, builds a fresh ResourceGroupAdapter over the
 * groups, clears the activity's loading flag and calls onLoadFinished. ResourceImageFactory
 * reaches back through this handler to load the banner images.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;
import evtenia.net.mobile.chinamobile.activity.resource.adapter.ResourceGroupAdapter;

class ResourceHandler extends Handler {

	final ResourceActivity activity;

	ResourceHandler(final ResourceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs the same way for every message; msg.what is never read.
		activity.loadingView.setVisibility(View.GONE);
		if (activity.bannerList.size() > 0) { // 设置导航图
			activity.bannerLayout.setVisibility(View.VISIBLE);
			activity.bannerImages.clear();
			for (int i = 0; i < activity.bannerList.size(); i++) {
				activity.bannerImages.add(new ImageCycleView.BannerItem(
						"http://"
								+ AppConfig.serverDomain
								+ activity.bannerList.get(i)
										.getImagePath(), activity.bannerList
								.get(i).getTitle(), i));
			}
			// A single banner is shown without auto-cycling.
			if (activity.bannerList.size() == 1) {
				activity.bannerView.setAutoCycle(false);
			} else {
				activity.bannerView.setAutoCycle(true);
			}

			activity.bannerView.setImageResources(activity.bannerImages, activity.bannerList, new ResourceImageFactory(this));
		} else {
			activity.bannerLayout.setVisibility(View.GONE);
		}
		// A new adapter is created on every render instead of refreshing the old one.
		activity.adapter = new ResourceGroupAdapter(activity, activity.getApplicationContext(),
				activity.groupedItems);
		activity.listView.setAdapter(activity.adapter);
		activity.adapter.notifyDataSetChanged();
		// Clearing loading here lets loadData run again.
		activity.loading = false;
		activity.onLoadFinished();
	}
}
