/*
 * Shows a timed full-screen advertisement that can lead into a live session. onCreate reads the ad
 * settings from the launching intent and loads the background image. onResume restarts a countdown
 * timer and a progress timer, each built with adShowTime + 1. The fields are shared with the
 * handler, listener and dialog classes in this package, which read and update them. When the live
 * entry is chosen, a password dialog may come first; openLiveScreen then picks the next screen
 * from the live and registration states and finishes this one.
 */
package evtenia.net.mobile.chinamobile.activity.liveline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import com.lidroid.xutils.BitmapUtils;

import evtenia.net.banner.proto.CourseListProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.GenseeReviewActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.liveclass.fragment.SignUpActivity;
import evtenia.net.mobile.chinamobile.activity.learn.mycourse.CourseDetailActivity;
import evtenia.net.mobile.chinamobile.activity.learn.specialsubject.NewSpecailAreaDetailActivity;
import evtenia.net.mobile.chinamobile.model.course.Course;
import evtenia.net.mobile.chinamobile.model.subject.SpecialSubject;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CountdownTimer;
import evtenia.net.mobile.chinamobile.utils.ProgressTimer;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

public class LiveInfoActivity extends BaseActivity {
	String adType;
	private String adImageUrl;
	private BitmapUtils imageLoader;
	private FrameLayout backgroundLayout;
	CustomDialog passwordDialog;
	String typeUrl;
	ChapterInfo verInfo;
	/**
	 * Read from the "adShowTime" extra and defaults to 1. Both timers are built with one more than
	 * this value, and the progress listener divides by it.
	 */
	int adShowTime;
	/**
	 * The handler multiplies this by 1000 and formats it with timeFormat to get the number of
	 * seconds to display.
	 */
	long remainingTime;
	CountdownTimer countDownTimer;
	/**
	 * The pattern "s" in GMT turns a millisecond count into its seconds-of-minute field.
	 */
	SimpleDateFormat timeFormat;
	TextView countDownView;
	private Button exitButton;
	/**
	 * Its id, password, states and source fields drive the handler and openLiveScreen, and both
	 * paths need it to be non-null.
	 */
	CourseListProto.LiveInfo liveInfo;
	String adUrl;
	ProgressBar progressBar;
	ProgressTimer progressTimer;
	/**
	 * Receives message 0 (countdown tick) and message 1 (enter the live) and acts on this
	 * activity's fields.
	 */
	Handler handler = new LiveInfoHandler(this);
	/**
	 * Sent unchanged as the "isLive" extra to whichever screen openLiveScreen starts.
	 */
	boolean isLive = true;
	private int status = 0;

	/**
	 * Builds a fresh dialog only when none is showing, so repeated requests don't stack dialogs.
	 * The yes button and the keyboard Done action both compare the input with livePassword, and
	 * the no button resumes the timers.
	 */
	void showPasswordDialog(final String livePassword) {
		if ((this.passwordDialog == null)
				|| (!this.passwordDialog.isShowing())) {
			this.passwordDialog = new CustomDialog(this,
					R.layout.custom_gensee_pwd_dialog_layout);
			TextView confirmTextView = (TextView) this.passwordDialog
					.findViewById(R.id.yes);
			TextView cancelTextView = (TextView) this.passwordDialog
					.findViewById(R.id.no);
			confirmTextView.setText(R.string.confirm);
			cancelTextView.setText(R.string.cencel);
			final EditText password = (EditText) this.passwordDialog
					.findViewById(R.id.gensee_join_pwd);
			LinearLayout editTextLayout = (LinearLayout) this.passwordDialog
					.findViewById(R.id.dialog_txt_linear);
			// A tap anywhere in the field's row asks for the soft keyboard, not only a tap on the
			// field itself.
			editTextLayout
					.setOnClickListener(new ShowKeyboardClickListener(this,
							password));
			password
					.setOnEditorActionListener(new PasswordEditorActionListener(
							this, password, livePassword));
			password.addTextChangedListener(new PasswordTextWatcher(this, password));
			this.passwordDialog.setViewClickListener(R.id.yes,
					new PasswordConfirmListener(this, password,
							livePassword));
			this.passwordDialog.setViewClickListener(R.id.no,
					new PasswordCancelListener(this));
			this.passwordDialog.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_info);
		// Images are cached under the external storage directory and loaded on two threads.
		// splash_bg is shown while loading and again if loading fails.
		if (imageLoader == null) {
			imageLoader = new BitmapUtils(this,
					Environment.getExternalStorageDirectory()
							+ "/ChinaMobileLearning/cache/");
			imageLoader.configThreadPoolSize(2).configDefaultLoadingImage(R.drawable.splash_bg)
					.configDefaultLoadFailedImage(R.drawable.splash_bg);
		}
		Intent intent = getIntent();
		if (intent != null) {
			this.verInfo = (ChapterInfo) intent.getSerializableExtra("ver");
			this.adUrl = intent.getStringExtra("adUril");
			this.adImageUrl = intent.getStringExtra("adImgUrl");
			this.adShowTime = intent.getIntExtra("adShowTime", 1);
			this.adType = intent.getStringExtra("adType");
			this.typeUrl = intent.getStringExtra("typeUrl");
		}
		// For example, remainingTime 5 gives new Date(5000), which formats as "5". Values of 60 or
		// more wrap, so 65 also shows "5".
		this.timeFormat = new SimpleDateFormat("s", Locale.getDefault());
		this.timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		this.countDownView = ((TextView) findViewById(R.id.live_count_down));
		this.backgroundLayout = ((FrameLayout) findViewById(R.id.live_background_image));
		this.imageLoader.display(this.backgroundLayout,
				"http://" + AppConfig.serverDomain
						+ this.adImageUrl);
		this.exitButton = ((Button) findViewById(R.id.live_info_exit));
		// Alpha runs from 0 to 255, so 70 leaves the exit button mostly transparent over the ad.
		this.exitButton.getBackground().setAlpha(70);
		this.progressBar = ((ProgressBar) findViewById(R.id.live_progress));
		// The bar starts full at 100, and the progress listener lowers it as time passes.
		this.progressBar.setMax(100);
		this.progressBar.setProgress(100);
		this.progressBar.setIndeterminate(false);
		this.backgroundLayout.setOnClickListener(new LiveInfoItemClickListener(this));
		this.exitButton.setOnClickListener(new BackToMainClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Timers from an earlier resume are stopped first, so coming back to the screen never
		// leaves two pairs of timers running.
		if (this.countDownTimer != null) {
			this.countDownTimer.stop();
		}
		if (this.progressTimer != null) {
			this.progressTimer.stop();
		}
		// For example, adShowTime 3 builds both timers with 4.
		this.countDownTimer = new CountdownTimer(1 + this.adShowTime);
		this.countDownTimer.setListener(new LiveIdCallback(this));
		this.countDownTimer.start();
		this.progressTimer = new ProgressTimer(1 + this.adShowTime);
		this.progressTimer
				.setListener(new LiveInfoProgressListener(this));
		this.progressTimer.start();
	}

	@Override
	protected void onDestroy() {
		if (this.progressTimer != null) {
			this.progressTimer.stop();
		}
		if (this.countDownTimer != null) {
			this.countDownTimer.stop();
		}
		this.countDownTimer = null;
		this.progressTimer = null;
		super.onDestroy();
	}

	/**
	 * Checks liveState before state. "R" opens a subject detail when sourceType is "G", a course
	 * detail for any other non-empty sourceType, and the review screen when sourceType is empty.
	 * "M" opens sign-up marked as ended. Every other case is decided by state and the early-entry
	 * flag.
	 */
	void openLiveScreen() {
		String state = this.liveInfo.getState();
		String liveState = this.liveInfo.getLiveState();
		long liveId = this.liveInfo.getLiveId();
		String liveTitle = this.liveInfo.getTitle();
		String earlyEntry = this.liveInfo.getCanEarlyEntry();
		String sourceType = this.liveInfo.getSourceType();
		String sourceTitle = this.liveInfo.getSourceTitle();
		String sourceId = this.liveInfo.getSourceId();
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.putExtra("state", state);
		intent.putExtra("liveId", liveId);
		intent.putExtra("title", liveTitle);
		intent.putExtra("isLive", this.isLive);
		intent.putExtra("ver", this.verInfo);
		intent.putExtra("canEarlyEntry", earlyEntry);
		intent.putExtra("liveState", liveState);
		if ("R".equals(liveState)) {
			if (!"".equals(sourceType)) {
				if ("G".equals(sourceType)) {
					SpecialSubject subject = new SpecialSubject();
					// Long.valueOf throws NumberFormatException if sourceId is not a decimal
					// number, and nothing here catches it.
					subject.setId(Long.valueOf(sourceId));
					subject.setTitle(sourceTitle);
					intent.putExtra("subject", subject);
					intent.setClass(LiveInfoActivity.this,
							NewSpecailAreaDetailActivity.class);
				} else {
					Course course = new Course();
					course.setId(Long.valueOf(sourceId));
					course.setCourseId(Long.valueOf(sourceId));
					bundle.putSerializable("currentCourse", course);
					bundle.putBoolean("newStyle", true);
					intent.putExtras(bundle);
					intent.setClass(LiveInfoActivity.this,
							CourseDetailActivity.class);
				}
			} else {
				intent.setClass(LiveInfoActivity.this,
						GenseeReviewActivity.class);
			}
		} else if ("M".equals(liveState)) {
			intent.putExtra("isShowEnd", true);
			intent.putExtra("isEnd", true);
			intent.setClass(LiveInfoActivity.this,
					SignUpActivity.class);
		} else if ("N".equals(state)) {
			if ("Y".equals(earlyEntry)) {
				intent.setClass(LiveInfoActivity.this,
						NewGenseePlayerActivity.class);
			} else {
				intent.putExtra("isShowEnd", true);
				intent.putExtra("isEnd", false);
				intent.setClass(LiveInfoActivity.this,
						SignUpActivity.class);
			}
		} else if ("P".equals(state) || "E".equals(state)
				|| "H".equals(state)) {
			intent.setClass(LiveInfoActivity.this,
					SignUpActivity.class);
		} else if ("I".equals(state)) {
			intent.setClass(LiveInfoActivity.this,
					SignUpActivity.class);
		} else if ("F".equals(state)) {
			intent.setClass(LiveInfoActivity.this,
					SignUpActivity.class);
		} else {
			if ("Y".equals(earlyEntry)) {
				intent.setClass(LiveInfoActivity.this,
						NewGenseePlayerActivity.class);
			} else {
				intent.putExtra("isShowEnd", true);
				intent.putExtra("isEnd", false);
				intent.setClass(LiveInfoActivity.this,
						SignUpActivity.class);
			}
		}
		// The next screen is started before this one finishes, so there is no gap with nothing on
		// screen.
		startActivity(intent);
		finishAndStopCountDown();
	}

	/**
	 * Only the countdown is paused and stopped here. The progress timer is stopped later in
	 * onDestroy.
	 */
	void finishAndStopCountDown() {
		finish();
		this.countDownTimer.paused = true;
		this.countDownTimer.stop();
	}

	void stopProgressTimer() {
		this.progressTimer.paused = true;
		this.progressTimer.stop();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = true;
		// Back key stops both timers and closes the screen
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (event.getRepeatCount() == 0)) {
			// Only the first down event of a back press gets here, and repeats fall through to the
			// superclass. Both timers must already exist, which onResume ensures. Returning true
			// keeps the base class from handling the key again.
			this.countDownTimer.paused = true;
			this.countDownTimer.stop();
			this.progressTimer.paused = true;
			this.progressTimer.stop();
			finish();
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}
}
