/*
 * Base pager adapter that also receives page-change events. It prepares an inflater and the
 * application's image loader for subclasses. Here getCount is zero and isViewFromObject is always
 * false, so no page shows until a subclass overrides both. The three page-change callbacks do
 * nothing until overridden.
 */
package evtenia.net.mobile.chinamobile.activity.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.mobile.chinamobile.MlsApplication;

/**
 * 横向滚动条的适配器
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class BasePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	protected final Context context;
	protected final LayoutInflater inflater;

	protected BitmapUtils bitmapUtils;

	public BasePagerAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		// bitmapUtils has no initializer, so this always runs. The application context must be an
		// MlsApplication or the cast throws.
		if (bitmapUtils == null)
			bitmapUtils = ((MlsApplication) context.getApplicationContext())
					.getCourseBitmapUtils();
	}

	@Override
	public int getCount() {

		return 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return false;
	}

	@Override
	public void onPageScrollStateChanged(int value) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int value) {

	}

}
