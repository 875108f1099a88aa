/*
 * Shows the page named by the "url" extra in a WebView created at runtime and added to a frame
 * container, with the "title" extra in a title bar. Every touch first goes through a gesture
 * detector, where vertical flings hide or reveal the title bar. The back key walks the WebView
 * history. When no history is left, it stops the elapsed-seconds timer and returns to the main
 * screen, passing the "ver" chapter info. The loading, timing and visibility fields are shared
 * with the client, task and handler classes in this package.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.cookie.Cookie;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.HideAnimationListener;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;

public class LiveInfoWebActivity extends BaseActivity {
	int screenWidth;
	int screenHeight;
	/**
	 * Set in onCreate: "H" when the display is wider than it is tall, otherwise "S".
	 */
	String orientation;
	private long timeoutMillis;
	View.OnTouchListener touchListener;
	private LinearLayout goBackView;
	GestureDetector gestureDetector;
	RelativeLayout titleLayout;
	private WebView webView;
	final String mimeType;
	final String encoding;
	ProgressDialog loadingDialog;
	Cookie cookie;
	private FrameLayout webContainer;
	String cookies;
	CookieManager cookieManager;
	private int loadingState;
	ChapterInfo verInfo;
	/**
	 * startTimer and stopTimer both reset this to 0.
	 */
	int elapsedSeconds;
	private Timer timer;
	private TimerTask timerTask;
	boolean timerRunning;
	Handler handler;

	public LiveInfoWebActivity() {
		this.mimeType = "text/html";
		this.encoding = "utf-8";
		this.loadingDialog = null;
		this.cookie = null;
		this.webContainer = null;
		this.cookies = "";
		this.cookieManager = CookieManager.getInstance();
		this.loadingState = 0;
		this.elapsedSeconds = 0;
		this.timer = null;
		this.timerTask = null;
		this.timerRunning = false;
		this.screenWidth = 0;
		this.screenHeight = 0;
		this.orientation = "";
		this.timeoutMillis = 8000L;
		// The handler is created in the constructor so it exists before onCreate runs.
		this.handler = new WebVisibilityHandler(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		this.screenHeight = dm.heightPixels;
		Log.e("width+height", this.screenWidth + ":" + this.screenHeight);
		if (this.screenWidth > this.screenHeight) {
			this.orientation = "H";
		} else {
			this.orientation = "S";
		}
		showLoadingDialog(R.string.course_loading_wait);
		// After the first metrics reading, the screen is allowed to rotate with the device sensor.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		TextView titleText = (TextView) findViewById(R.id.webview_top_main_text);
		if (title != null) {
			titleText.setText(title);
		}
		this.verInfo = ((ChapterInfo) getIntent().getSerializableExtra("ver"));
		this.webContainer = ((FrameLayout) findViewById(R.id.framelayout));
		// Because the WebView is created in code and held in a field, onDestroy can detach and
		// destroy it.
		this.webView = new WebView(this);
		this.webContainer.addView(this.webView);
		this.titleLayout = ((RelativeLayout) findViewById(R.id.webview_title));
		this.goBackView = ((LinearLayout) findViewById(R.id.goBack));
		this.goBackView.setOnClickListener(new WebBackClickListener(this));
		this.gestureDetector = new GestureDetector(
				new LiveInfoWebActivity.TitleSwipeListener());
		this.touchListener = new WebTouchListener(this);
		// JavaScript, zoom and plugins are turned on for the loaded page.
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView
				.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		this.webView.setHorizontalScrollBarEnabled(false);
		this.webView.getSettings().setSupportZoom(true);
		this.webView.setHorizontalScrollbarOverlay(true);
		this.webView.getSettings()
				.setPluginState(WebSettings.PluginState.ON);
		this.webView
				.setWebChromeClient(new WebProgressClient(this, this));
		this.webView.setWebViewClient(new LiveWebViewClient(this));
		this.webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		// Teardown order: detach from the container, stop loading, drop child views, destroy, then
		// clear both references so no later call reaches a destroyed view.
		if (this.webView != null) {
			this.webContainer.removeView(this.webView);
			this.webView.stopLoading();
			this.webView.removeAllViews();
			this.webView.destroy();
			this.webView = null;
			this.webContainer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Returns true without inflating anything, and onMenuOpened returns false, so the options menu
	 * never appears.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reuses any existing Timer and task and runs the task at once and then every 1000 ms. A
	 * TimerTask can be scheduled only once, so stopTimer must run before this is called again.
	 */
	void startTimer() {
		this.elapsedSeconds = 0;
		if (this.timer == null) {
			this.timer = new Timer();
		}
		if (this.timerTask == null) {
			this.timerTask = new ElapsedTimerTask(this);
		}
		if ((this.timer != null) && (this.timerTask != null)) {
			this.timer.schedule(this.timerTask, 0L, 1000L);
		}
		this.timerRunning = true;
	}

	/**
	 * Cancels and drops both objects so that the next startTimer builds new ones.
	 */
	private void stopTimer() {
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null) {
			this.timerTask.cancel();
			this.timerTask = null;
		}
		this.elapsedSeconds = 0;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When the detector reports the event as handled, its action becomes 3 (ACTION_CANCEL), so
		// child views receive a cancel instead.
		if (this.gestureDetector.onTouchEvent(ev)) {
			ev.setAction(3);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			try {
				// If anything in this block throws, for example after onDestroy has cleared
				// webView, the catch still goes to the main screen, but without stopping the
				// timer.
				if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					this.stopTimer();
					Intent intent = new Intent();
					intent.putExtra("ver", this.verInfo);
					intent.setClass(this, MainActivity.class);
					this.startActivity(intent);
					this.finish();
				}
			} catch (Exception e) {
				Intent intent = new Intent();
				intent.putExtra("ver", this.verInfo);
				intent.setClass(LiveInfoWebActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	class TitleSwipeListener extends GestureDetector.SimpleOnGestureListener {
		final LiveInfoWebActivity activity = LiveInfoWebActivity.this;

		TitleSwipeListener() {
		}

		/**
		 * A fling counts only when horizontal travel is at most 250 px, vertical travel is over
		 * 120 px and vertical speed is over 200 px/s. For example, Y going from 600 to 400 is an
		 * upward swipe of 200. Returning false leaves the fling unconsumed.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			try {
				// A vertical swipe up hides the title bar, a swipe down shows it again
				if (!(Math.abs(e1.getX() - e2.getX()) > 250.0F)) {
					if ((e1.getY() - e2.getY() > 120.0F)
							&& (Math.abs(velocityY) > 200.0F)) {
						if (View.VISIBLE == LiveInfoWebActivity.this.titleLayout
								.getVisibility()) {
							Animation animation = AnimationUtils.loadAnimation(
									LiveInfoWebActivity.this,
									R.anim.popuwindow_hidden);
							LiveInfoWebActivity.this.titleLayout.clearAnimation();
							// With fill enabled but fillAfter off, the animated transform is not
							// kept once the animation ends.
							animation.setFillEnabled(true);
							animation.setFillAfter(false);
							LiveInfoWebActivity.this.titleLayout.invalidate();
							LiveInfoWebActivity.this.titleLayout
									.setAnimation(animation);
							animation
									.setAnimationListener(new HideAnimationListener(LiveInfoWebActivity.this.titleLayout));
						}
					} else if ((e2.getY() - e1.getY() > 120.0F)
							&& (Math.abs(velocityY) > 200.0F)
							&& (8 == LiveInfoWebActivity.this.titleLayout
									.getVisibility())) {
						Animation animation = AnimationUtils
								.loadAnimation(LiveInfoWebActivity.this,
										R.anim.webviewtitle_show);
						LiveInfoWebActivity.this.titleLayout.clearAnimation();
						LiveInfoWebActivity.this.titleLayout
								.setAnimation(animation);
						animation
								.setAnimationListener(new FadeAnimationListener(this));
					}
				}
			} catch (Exception e) {
				// Exceptions such as a null start event are printed and the fling is ignored.
				e.printStackTrace();
			}
			return false;
		}
	}
}
