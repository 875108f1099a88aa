/*
 * Shows the page named by the intent's "url" extra in a WebView built at runtime, under a header
 * holding the "title" extra. Vertical flings hide or reveal that header. Every touch passes
 * through a GestureDetector in dispatchTouchEvent before any view sees it. Back steps through the
 * WebView's history and closes the screen only when there is none left. A one-second Timer counts
 * elapsedSeconds between startTimer and stopTimer, and onDestroy detaches and destroys the
 * WebView.
 */
package evtenia.net.mobile.chinamobile.activity.learn.mycourse;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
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
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;

@SuppressLint("NewApi")
public class DataWebViewAcitvity extends BaseActivity {
	
	
	/**
	 * Handles mostly vertical flings only. For example, a 150 px upward fling at 500 px/s with 40
	 * px of sideways travel hides a visible header, and the same fling downward shows a hidden
	 * one. It always returns false, so the fling is never consumed.
	 */
	class GestureFlingListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {

				// Swipes that move more than 250 px sideways are left alone so that horizontal
				// scrolling never toggles the header.
				if (Math.abs(e1.getX() - e2.getX()) > 250.0F)
					return false;
				if ((e1.getY() - e2.getY() > 120.0F)
						&& (Math.abs(velocityY) > 200.0F)) {

					if (titleLayout.getVisibility() == View.VISIBLE) {
						Animation alphaAnimation = AnimationUtils.loadAnimation(
								DataWebViewAcitvity.this, R.anim.popuwindow_hidden);
						titleLayout.clearAnimation();
						alphaAnimation.setFillEnabled(true);
						alphaAnimation.setFillAfter(false);
						titleLayout.invalidate();
						titleLayout.setAnimation(alphaAnimation);
						alphaAnimation
								.setAnimationListener(new HideAnimationListener(titleLayout));
					}

				} else if (((e2.getY() - e1
						.getY() > 120.0F))
						&& (Math.abs(velocityY) > 200.0F)) {
					if (View.GONE == titleLayout.getVisibility()) {
						Animation alphaAnimation = AnimationUtils.loadAnimation(
								DataWebViewAcitvity.this, R.anim.webviewtitle_show);
						titleLayout.clearAnimation();
						titleLayout.setAnimation(alphaAnimation);
						alphaAnimation
								.setAnimationListener(new DataWebViewAnimationListener(
										DataWebViewAcitvity.this));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return false;
		}
	}
	
	final String mimeType = "text/html";

	final String encoding = "utf-8";
	
	ProgressDialog progressDialog = null;
	RelativeLayout titleLayout;
		
	GestureDetector gestureDetector;
	View.OnTouchListener touchListener;
	Cookie cookie =null;
	private WebView webView;
	private FrameLayout webContainer;
	String lastUrl = "";
	CookieManager cookieManager = CookieManager.getInstance();
	private int errorCount = 0;
	int elapsedSeconds = 0;
	private Timer timer = null;
	private TimerTask timerTask = null;
	boolean timerRunning = false;
	
	int screenWidth = 0;
	int screenHeight = 0;
	String screenOrientation = "";
	
	private long timeoutMillis = 8000L;
	Handler handler = new DataWebViewHandler(this);
	private LinearLayout goBackLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_webview);
		DisplayMetrics dm = new DisplayMetrics();    
        getWindowManager().getDefaultDisplay().getMetrics(dm);    
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        Log.e("width+height", screenWidth + ":" + screenHeight);
        // Measured once here. For example, 1920 by 1080 gives "H", while an equal width and height
        // gives "S".
        if (screenWidth > screenHeight) {
        	//横屏
        	screenOrientation = "H";
        } else {
        	//竖屏
        	screenOrientation = "S";
        }
        showLoadingDialog(R.string.course_loading_wait);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
       	String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		TextView webviewTopMainText = (TextView) this.findViewById(R.id.webview_top_main_text);
		if (title != null) {
			webviewTopMainText.setText(title);
		}
		
		webContainer = (FrameLayout) this.findViewById(R.id.framelayout);
		// The WebView is created in code and put into the FrameLayout so onDestroy can take it out
		// of the container before destroying it.
		webView = new WebView(this);
		webContainer.addView(webView);

		titleLayout = ((RelativeLayout) this.findViewById(R.id.webview_title));
		
		goBackLayout = (LinearLayout) this.findViewById(R.id.goBack);
		goBackLayout.setOnClickListener(new FinishClickListener(this));
		
		gestureDetector = new GestureDetector(new GestureFlingListener());
		touchListener = new DataTouchListener(this);			
		
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		//默认支持缩放操作
		webSettings.setSupportZoom(true);
		webView.setHorizontalScrollbarOverlay(true);
		
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptEnabled(true);		
		
		webView.setWebChromeClient(new DataProgressChromeClient(this, DataWebViewAcitvity.this));
		
		webView.setWebViewClient(new DataWebViewClient(DataWebViewAcitvity.this));
		
		// The WebView and Chrome clients are set before loading, so they see this first load.
		webView.loadUrl(url);
	}
	
	/**
	 * Starts a one-second tick at once and resets the counter. Do not call it again before
	 * stopTimer: a TimerTask can be scheduled only once, and reusing it throws
	 * IllegalStateException.
	 */
	final void startTimer() {				
		// The count restarts at 0 on every start, and stopTimer also zeroes it.
		elapsedSeconds = 0;
		
		if(timer == null) {
			timer = new Timer();
		}
		
		if(timerTask == null) {
			timerTask = new DataWebViewTimerTask(this);
		}
		
		if (timer != null && timerTask != null) {
			// A delay of 0 and a period of 1000 ms give a first tick at once, then one tick per
			// second.
			timer.schedule(timerTask, 0, 1000);
		}
		timerRunning = true;
	}
	

	/**
	 * Both the timer and the task are cancelled and nulled, so the next startTimer builds new ones
	 * instead of rescheduling a task that was already used.
	 */
	private void stopTimer() {		
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		
		elapsedSeconds = 0;

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a true result from the detector turns the event into a cancel. The fling handler
		// returns false, so flings still reach the WebView unchanged.
		if(gestureDetector.onTouchEvent(ev)){
			ev.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Checking for a repeat count of 0 means a held Back key acts only once.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			try {
				
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					// The timer is stopped before finishing so its thread does not keep ticking
					// after the screen closes.
					stopTimer();
					//若webView上没有上一页则返回
					finish();
				}
			} catch (Exception e) {
				finish();
			}
			return true;			
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	
	@Override
	protected void onDestroy() {
		
		if(webView != null) {
			// The WebView leaves its container and stops loading before destroy(). The null check
			// keeps a second pass from touching the destroyed view.
			webContainer.removeView(webView);
			webView.stopLoading();
			webView.removeAllViews();
			webView.destroy();			
			webView = null;	
			webContainer = null;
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


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    // Returning true with no items added creates an options menu that stays empty.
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

}
