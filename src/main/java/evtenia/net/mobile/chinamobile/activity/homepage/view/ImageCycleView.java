package evtenia.net.mobile.chinamobile.activity.homepage.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.List;

/**
 * Banner carousel of the home and discover pages: a pager of images that advances by itself every
 * intervalMs while auto cycling is on, and reports a tapped image to its ItemClickListener.
 */
public class ImageCycleView extends FrameLayout {

    ViewPager viewPager;

    Handler handler;

    long intervalMs = 3000;

    ItemClickListener itemClickListener;

    private boolean autoCycle = true;

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        handler = new Handler(new CycleHandler(this));
    }

    /**
     * Shows one page per item, each made by the factory. src is the list the items were made from;
     * the pages need only the items.
     */
    public void setImageResources(List<BannerItem> items, List<?> src, ImageFactory factory) {
        viewPager.setAdapter(new CycleAdapter(this, items, factory));
        startPlay();
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        if (!autoCycle) {
            pausePlay();
        }
    }

    public void startPlay() {
        pausePlay();
        if (autoCycle) {
            handler.sendEmptyMessageDelayed(0, intervalMs);
        }
    }

    public void pausePlay() {
        handler.removeMessages(0);
    }

    public void setOnPageClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * One banner: the image to show, the value it stands for and its index in the banner list.
     */
    public static class BannerItem {
        public Object imageUrl;
        public Object value;
        public int position;

        public BannerItem(Object imageUrl, Object value, int position) {
            this.imageUrl = imageUrl;
            this.value = value;
            this.position = position;
        }
    }

    public interface ImageFactory {
        ImageView createImageView(BannerItem item);
    }

    public interface ItemClickListener {
        void onItemClick(View view, BannerItem item);
    }

    /**
     * With more than one item the pages repeat without end, so the carousel can keep moving
     * forward; page n shows item n % size.
     */
    public class CycleAdapter extends PagerAdapter {
        final ImageCycleView imageCycleView;
        private final List<BannerItem> items;
        private final ImageFactory factory;

        CycleAdapter(ImageCycleView imageCycleView, List<BannerItem> items, ImageFactory factory) {
            this.imageCycleView = imageCycleView;
            this.items = items;
            this.factory = factory;
        }

        @Override
        public int getCount() {
            return items.size() > 1 ? Integer.MAX_VALUE : items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BannerItem item = items.get(position % items.size());
            ImageView view = factory.createImageView(item);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setOnClickListener(new evtenia.net.mobile.chinamobile.activity.homepage.view.ItemClickListener(this, item));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
