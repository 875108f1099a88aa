/*
 * Bitmap callback for the vote detail header. It keeps the library's default display behaviour
 * and, once the image has loaded, stretches the header view to the screen width at the bitmap's
 * aspect ratio.
 */
package evtenia.net.mobile.chinamobile.activity.mine.vote;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

class VoteDetailImageCallback extends DefaultBitmapLoadCallBack {

    final VoteDetailActivity activity;

    VoteDetailImageCallback(VoteDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                  BitmapDisplayConfig config, BitmapLoadFrom from) {
        // Both overrides cast the container to ImageView, so this callback must only be used with
        // ImageView containers.
        onBitmapLoaded((ImageView) container, uri, bitmap, config, from);
    }

    @Override
    public void onLoadStarted(View container, String uri, BitmapDisplayConfig config) {
        onLoadingStarted((ImageView) container, uri, config);
    }

    public void onLoadingStarted(ImageView container, String uri, BitmapDisplayConfig config) {
        super.onLoadStarted(container, uri, config);
    }

    public void onBitmapLoaded(ImageView container, String uri, Bitmap bitmap,
                               BitmapDisplayConfig config, BitmapLoadFrom from) {
        // The new height is screenWidth * height / width in integer arithmetic, multiplied first
        // to keep precision: a 1080-pixel screen and a 600×300 bitmap give 540. The params are
        // stored on the activity, and FIT_XY makes the image fill them exactly.
        super.onLoadCompleted(container, uri, bitmap, config, from);
        //当图片获取到之后，对图片的宽度设置为当前屏幕分辨率的宽度，让图片撑开
        activity.headLayoutParams = new LinearLayout.LayoutParams(activity.screenWidth, activity.screenWidth * bitmap.getHeight() / bitmap.getWidth());
        activity.headImage.setScaleType(ImageView.ScaleType.FIT_XY);
        activity.headImage.setLayoutParams(activity.headLayoutParams);
    }
}
