/*
 * Full-screen image viewer. It reads a list of image URLs under imgurls and a start index under
 * curItem (default 0) from the launching Intent, then pages through them with a swipeable pager.
 * It closes through the pager's touch-exit listener or through the back key, which plays a
 * zoom-out exit animation.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.learn.discuss.gallery.UrlImagePagerAdapter;
import evtenia.net.mobile.chinamobile.view.GalleryViewPager;

public class TouchGalleryActivity extends Activity {

    private GalleryViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_touch_gallery);

        ArrayList<String> list = getIntent().getStringArrayListExtra("imgurls");
        int position = getIntent().getIntExtra("curItem", 0);

        UrlImagePagerAdapter adapter = new UrlImagePagerAdapter(this, list);

        viewPager = (GalleryViewPager) findViewById(R.id.viewer);
        // Keeps up to three pages on each side of the current one loaded, so nearby images are
        // ready when the user swipes to them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);

        viewPager.setOnTouchExitListener(new GalleryCloseListener(this));

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled here; key repeats and the up event
        // go to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(0,R.anim.zoom_out);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

}
