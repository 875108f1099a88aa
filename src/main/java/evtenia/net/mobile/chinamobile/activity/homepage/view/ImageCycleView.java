package evtenia.net.mobile.chinamobile.activity.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of images that turns to the next page every few seconds (CycleHandler), with a dot
 * for each image. Its pages come from an ImageFactory; a tap reports the page's BannerItem to the
 * ItemClickListener.
 */
public class ImageCycleView extends FrameLayout {

	ViewPager viewPager;
	final Handler handler;
	long intervalMs = 3000;
	ItemClickListener itemClickListener;
	private final LinearLayout dots;
	private boolean autoCycle = true;
	private List<BannerItem> items = new ArrayList<BannerItem>();

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new Handler(Looper.getMainLooper(), new CycleHandler(this));
		viewPager = new ViewPager(context);
		viewPager.setId(View.generateViewId());
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dots = new LinearLayout(context);
		LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dotsParams.bottomMargin = dp(8);
		addView(dots, dotsParams);
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** One banner page: its image URL, the value it stands for and its index. */
	public static class BannerItem {
		public Object imageUrl;
		public Object value;
		public Object position;

		public BannerItem(Object imageUrl, Object value, int position) {
			this.imageUrl = imageUrl;
			this.value = value;
			this.position = position;
		}
	}

	/** Makes the view that shows a banner page. */
	public interface ImageFactory {
		ImageView createImageView(BannerItem item);
	}

	public interface ItemClickListener {
		void onItemClick(View view, BannerItem item);
	}

	/** The pages; with more than one the pager turns on endlessly. */
	public class CycleAdapter extends PagerAdapter {
		final ImageCycleView imageCycleView = ImageCycleView.this;
		private final ImageFactory factory;

		CycleAdapter(ImageFactory factory) {
			this.factory = factory;
		}

		@Override
		public int getCount() {
			return items.size() > 1 ? Integer.MAX_VALUE / 2 : items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BannerItem item = items.get(position % items.size());
			ImageView view = factory.createImageView(item);
			view.setOnClickListener(new evtenia.net.mobile.chinamobile.activity.homepage.view.ItemClickListener(this, item));
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private void showDot(int position) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			GradientDrawable dot = (GradientDrawable) dots.getChildAt(i).getBackground();
			dot.setColor(items.isEmpty() || i != position % items.size() ? Color.argb(0x80, 0xff, 0xff, 0xff) : Color.WHITE);
		}
	}

	/** Shows the banners; src is the data they come from (kept by the caller). */
	public void setImageResources(List<BannerItem> bannerItems, List<?> src, ImageFactory factory) {
		pausePlay();
		items = new ArrayList<BannerItem>(bannerItems);
		dots.removeAllViews();
		for (int i = 0; items.size() > 1 && i < items.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			dot.setBackground(shape);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(6), dp(6));
			p.leftMargin = p.rightMargin = dp(3);
			dots.addView(dot, p);
		}
		viewPager.setAdapter(new CycleAdapter(factory));
		int start = items.size() > 1 ? (Integer.MAX_VALUE / 4) - (Integer.MAX_VALUE / 4) % items.size() : 0;
		viewPager.setCurrentItem(start, false);
		showDot(start);
		if (autoCycle && items.size() > 1) {
			startPlay();
		}
	}

	public void setAutoCycle(boolean autoCycle) {
		this.autoCycle = autoCycle;
		if (!autoCycle) {
			pausePlay();
		}
	}

	public void startPlay() {
		pausePlay();
		if (items.size() > 1) {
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
}
