/*
 * Full-screen pager of help images whose raw resource ids arrive in the "photos" extra. Each image
 * is decoded once into a Bitmap array, so onDestroy can recycle them. The user leaves by tapping
 * the last image, flinging left on the last page, or pressing back. When the "flag" extra is
 * "login", the incoming intent is re-targeted at LoginActivity and started. PageChangeListener
 * keeps currentPage up to date for the fling check.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;

/**
 * 帮助界面，翻页图片。
 */
public class HelpActivity extends BaseActivity implements GestureDetector.OnGestureListener {
	String flag;
	private Intent intent;
	private LayoutInflater inflater;
	private GestureDetector gestureDetector;
	private ViewListPagerAdapter pagerAdapter;
	private List<View> pages;
	private ViewPager pager;
	/**
	 * Raw resource ids from the intent; the array length fixes the page count and marks which page
	 * is last.
	 */
	private int[] photos;
	private Bitmap[] bitmaps;
	private int currentPage = 0;
	private int pageBase = 0;
	private int pageSpan;

	private boolean loginRedirected;
	boolean moreInfo;

	/** 初始化界面 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		inflater = LayoutInflater.from(this);
		intent = getIntent();
		flag = intent.getStringExtra("flag");
		photos = intent.getIntArrayExtra("photos");
		moreInfo = intent.getBooleanExtra("moreInfo", false);
		gestureDetector = new GestureDetector(this);
		initViews();
	}

	/** 初始化翻页控件 */
	private void initViews() {
		pager = (ViewPager) findViewById(R.id.rPager);
		// A limit of 3 keeps up to three pages on each side of the current one alive, so nearby
		// images are not reinflated.
		pager.setOffscreenPageLimit(3);
		pager.setOnTouchListener(new HelpTouchListener(this));

		PageChangeListener pageListener = new PageChangeListener();
		pages = new ArrayList<View>();
		pagerAdapter = new ViewListPagerAdapter(pages);
		pager.setOnPageChangeListener(pageListener);
		bitmaps = new Bitmap[photos.length];
		for (int i = 0; i < photos.length; ++i) {
			RelativeLayout page = (RelativeLayout) inflater.inflate(R.layout.activity_help_flipper, null);
			ImageView view = (ImageView) page.findViewById(R.id.help_image);
			if (i == photos.length - 1) {
				// Only the last page's image responds to taps, as the exit point of the sequence.
				view.setOnClickListener(new HelpClickListener(this));
			}
			bitmaps[i] = loadBitmap(HelpActivity.this, photos[i]);
			view.setImageBitmap(bitmaps[i]);
			pages.add(page);
		}
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	/** 跳转到登录页 */
	final void enterMain() {
		if (intent != null) {
			intent.setClass(HelpActivity.this, LoginActivity.class);
			startActivity(intent);
		}
		finish();
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch, so flings are seen even
		// though the pager consumes the touches; the detector's return value is ignored.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return gestureDetector.onTouchEvent(ev);
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int startX = (int) e1.getX();
		int endX = (int) e2.getX();
		// This needs a leftward swipe of more than 120 px faster than 150 px/s; e.g. x from 400 to
		// 200 at 800 px/s on the last page closes the screen.
		if (Math.abs(startX - endX) > 120 && Math.abs(velocityX) > 150 && startX > endX) {
			if (photos.length - 1 == currentPage) {
				// flag is dereferenced here, so callers must supply the "flag" extra.
				if (intent != null && flag.equals("login")) {
					intent.setClass(HelpActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				finish();
			}
		}
		// Returning false keeps the fling from being consumed, so the pager still sees it.
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Back is fully handled here and returns true without calling super; loginRedirected stops
		// later back events from starting LoginActivity a second time.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !loginRedirected) {
			if (flag.equals("login")) {
				intent.setClass(HelpActivity.this, LoginActivity.class);
				startActivity(intent);
				loginRedirected = true;
			}
			finish();
		} else {
			// Any key other than back, or back after the redirect, gets default handling.
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	/** 页面改变监听器 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		int startIndex = pageBase * 2 + pageSpan;
		int endIndex = startIndex * 2;

		public void onPageScrollStateChanged(int state) {

		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageSelected(int position) {
			// This is the only place currentPage changes; onFling compares it with the last index.
			currentPage = position;

		}

	}

	/** 离开界面后释放bitmap */
	protected void onDestroy() {
		super.onDestroy();
		// A slot stays null when its decode failed, so null entries and already recycled bitmaps
		// are skipped.
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null && !bitmap.isRecycled()) {
				try {
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/** 以节省内存的方式读取本地资源的图片 */
	public Bitmap loadBitmap(Context context, int resId) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
			// memory per image.
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			// Purgeable, input-shareable decoding lets older Android versions free pixel memory
			// and decode it again when needed.
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream is = context.getResources().openRawResource(resId);
			bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is, null, opt);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null if the resource cannot be read; setImageBitmap then shows no image for that
		// page.
		return bitmap;
	}
}
