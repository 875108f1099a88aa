/*
 * Builds a full-width popup from person_popupwindow_layout with take-photo, pick-photo and cancel
 * buttons. The caller's listener handles both photo buttons. Cancel goes to DismissClickListener,
 * which animates pop_layout out and dismisses the popup. Touches on the content view go to
 * OutsideTouchListener, which can also dismiss it. Both helpers read this popup's popLayout and
 * contentView fields, so the constructor must assign them before either listener fires.
 */
package evtenia.net.mobile.chinamobile.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import evtenia.net.mobile.chinamobile.R;

/**
 * 修改 头像弹框
 */
public class AvatarPopupWindow extends PopupWindow {
  private Activity activity;
  /**
   * Left package-visible so OutsideTouchListener can find pop_layout inside it on each touch.
   */
  View contentView;
  public LinearLayout popLayout;
  private Button takePhotoButton, pickPhotoButton;
  private Button cancelButton;

  public AvatarPopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
    super(activity);
    this.activity = activity;
    contentView =
        ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(
            R.layout.person_popupwindow_layout, null);
    takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
    pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
    cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
    popLayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
    cancelButton.setOnClickListener(new DismissClickListener(this, activity));
    pickPhotoButton.setOnClickListener(itemsOnClick);
    takePhotoButton.setOnClickListener(itemsOnClick);
    setContentView(contentView);
    setWidth(LayoutParams.FILL_PARENT);
    setHeight(LayoutParams.WRAP_CONTENT);
    setFocusable(true);
    setBackgroundDrawable(new ColorDrawable(-1342177280));
    contentView.setOnTouchListener(new OutsideTouchListener(this));
  }
}
