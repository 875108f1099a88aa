/*
 * Shows an update prompt in a CustomDialog sized from the current screen. Subclasses supply
 * onYesClick and onNoClick, and the no and yes buttons get ActionClickListener and
 * ToggleClickListener bound to this object. show() dismisses any dialog still showing, then builds
 * a fresh one through initView. Only after that do the content and version text views exist for
 * setContentGravityLeft and setMessage. cancel and isShowing also need show() to have run once,
 * because dialog starts as null.
 */
package evtenia.net.mobile.chinamobile.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.view.dialog.CustomDialog;

/**
 * 检测更新 对话框
 */
public abstract class UpdateDialog {
  private Activity activity;
  private CustomDialog dialog;
  private View buttonsView;
  private TextView contentText;
  private TextView versionText;
  private Button noButton;
  private Button yesButton;
  protected DisplayMetrics metrics;
  /**
   * When true, initView hides both the whole yes/no row and the yes button.
   */
  private boolean hideButtons = true;
  boolean cancelable = false;
  private String content;
  private int contentResId;
  private int noTextResId;
  private int yesTextResId;
  private String noText;
  private String yesText;

  /**
   * noText and yesText are string resource ids. Passing 0 leaves the layout's own button text
   * unless a non-empty string field is set.
   */
  public UpdateDialog(Activity activity, String content, int noText, int yesText,
      boolean hideButton, boolean isCancel) {
    this.activity = activity;
    this.hideButtons = hideButton;
    this.cancelable = isCancel;
    this.content = content;
    this.noTextResId = noText;
    this.yesTextResId = yesText;
  }

  public abstract void onYesClick();

  public abstract void onNoClick();

  public void show() {
    // Builds a new CustomDialog on every call. Call setContentGravityLeft() and setMessage() only
    // after show(), since the views they use are looked up here.
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    initView();
    dialog.show();
  }

  public void cancel() {
    dialog.cancel();
  }

  public boolean isShowing() {
    return dialog.isShowing();
  }

  /**
   * Reads the display size on each build: the box gets 68% of the width and 44% of the height, and
   * the window y is 28% of the height minus 15. Example: a 1080x1920 screen gives a 734x844 box
   * and y 522.
   */
  private void initView() {
    this.metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
    int screenWidth = this.metrics.widthPixels;
    int screenHeight = this.metrics.heightPixels;
    dialog =
        new CustomDialog(this.activity, R.layout.version_update_dialog_layout);
    RelativeLayout mainDialog =
        (RelativeLayout) dialog.findViewById(R.id.select_logout_dialog);
    FrameLayout.LayoutParams mainLp = (FrameLayout.LayoutParams) mainDialog.getLayoutParams();
    mainLp.width = (int) (((double) screenWidth) * 0.68d);
    mainLp.height = (int) (((double) screenHeight) * 0.44d);
    mainLp.gravity = 16;
    mainDialog.setLayoutParams(mainLp);
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = 48;
    params.y = (int) ((((double) screenHeight) * 0.28d) - 15.0d);
    window.setAttributes(params);
    this.contentText = (TextView) dialog.findViewById(R.id.logout_content);
    // A non-zero contentResId takes precedence over the content string.
    if (this.contentResId != 0) {
      this.contentText.setText(this.activity.getResources().getString(contentResId));
    } else {
      this.contentText.setText(content);
    }
    this.versionText = (TextView) dialog.findViewById(R.id.version_id);
    this.noButton = (Button) dialog.findViewById(R.id.no);
    this.noButton.setOnClickListener(new ActionClickListener(this));
    this.yesButton = (Button) dialog.findViewById(R.id.yes);
    this.yesButton.setOnClickListener(new ToggleClickListener(this));
    // Each button's text comes from a non-zero resource id first, then from a non-empty string,
    // and otherwise stays as the layout set it.
    if (this.noTextResId != 0) {
      this.noButton.setText(this.noTextResId);
    } else if (this.noText != null && !this.noText.equals("")) {
      this.noButton.setText(this.noText);
    }
    if (this.yesTextResId != 0) {
      this.yesButton.setText(this.yesTextResId);
    } else if (this.yesText != null && !this.yesText.equals("")) {
      this.yesButton.setText(this.yesText);
    }
    this.buttonsView = dialog.findViewById(R.id.yes_no_view);
    // This only hides the row; the row shows again on a later show() because that builds fresh
    // views from the layout.
    if (this.hideButtons) {
      this.buttonsView.setVisibility(View.GONE);
      this.yesButton.setVisibility(View.GONE);
    }
  }

  public void setContentGravityLeft() {
    this.contentText.setGravity(Gravity.START);
  }

  public void setMessage(String content) {
    this.versionText.setText(content);
  }

  // The same calls under the names other callers use.
  public void display() {
    show();
  }

  public boolean isDialogShowing() {
    return isShowing();
  }
}
