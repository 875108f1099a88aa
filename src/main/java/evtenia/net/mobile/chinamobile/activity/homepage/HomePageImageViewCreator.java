/*
 * Builds one ImageView per banner item for ImageCycleView. It uses the handler's activity as the
 * view context and starts loading item.imageUrl through that activity's imageLoader.
 */
package evtenia.net.mobile.chinamobile.activity.homepage;

import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;

//为轮播图创建图片视图
class HomePageImageViewCreator implements ImageCycleView.ImageFactory {
	final HomePageHandler handler;
	
	HomePageImageViewCreator(HomePageHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public ImageView createImageView(ImageCycleView.BannerItem item) {
		//建立了一个图片数据的引用对象
		ImageView image = new ImageView(handler.activity);
		//通过imageloader拿到下载图片
		handler.activity.imageLoader.display(image, item.imageUrl.toString());
		// Returned right away; the loader fills the image later.
		return image;
	}
}
