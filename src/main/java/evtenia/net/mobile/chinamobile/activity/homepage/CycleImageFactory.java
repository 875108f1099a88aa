/*
 * Builds each banner page's ImageView for the cycle view and loads the item's image URL into it
 * through the home activity's image loader.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;

class CycleImageFactory implements ImageCycleView.ImageFactory {
	final HomePageHandler activity;

	CycleImageFactory(HomePageHandler homePageActivity) {
		activity = homePageActivity;
	}

	/**
	 * 自定义图片view的样式
	 */
	@Override
	public ImageView createImageView(ImageCycleView.BannerItem item) {
		// The context and image loader both come from the activity held by the handler passed in
		// at construction.
		ImageView imageView = new ImageView(activity.activity);
		// 动态绑定图片到ImageView
		activity.activity.imageLoader.display(imageView,
				item.imageUrl.toString());
		return imageView;
	}
}
