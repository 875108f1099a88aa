/*
 * Builds each banner's ImageView for the carousel that ResourceHandler configures. It reaches the
 * activity through the handler and loads the item's image URL with the activity's BitmapUtils.
 */
package evtenia.net.mobile.chinamobile.activity.resource;

import android.widget.ImageView;

import evtenia.net.mobile.chinamobile.activity.homepage.view.ImageCycleView;

class ResourceImageFactory implements ImageCycleView.ImageFactory {

	final ResourceHandler handler;

	ResourceImageFactory(final ResourceHandler handler) {
		this.handler = handler;
	}

	@Override
	public ImageView createImageView(final ImageCycleView.BannerItem item) {
		ImageView image = new ImageView(handler.activity);
		handler.activity.imageLoader.display(image, item.imageUrl.toString());
		return image;
	}
}
