/*
 * Bitmap-loading callback for the subject detail screen that sets the loaded bitmap on its
 * container view and does nothing when loading fails.
 */
package evtenia.net.mobile.chinamobile.activity.learn.specialsubject;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import evtenia.net.mobile.chinamobile.activity.base.widget.SingleImageLayout;

class SpecialSubjectDetailImageCallback extends BitmapLoadCallBack<View> {
    final SpecialSubjectDetailActivity activity;

    SpecialSubjectDetailImageCallback(SpecialSubjectDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                  BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
        // The cast requires the container to be a SingleImageLayout; any other view type throws
        // ClassCastException.
        SingleImageLayout imageView = (SingleImageLayout) container;
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
    }
}
