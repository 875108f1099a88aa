/*
 * Screen for writing a new discussion topic in a zone, with title and content inputs, a four-page
 * emoji panel and picture insertion. onCreate reads the zone id from the launching intent,
 * encrypts the user id, then builds the header, the inputs and the emoji pager. The face button's
 * view tag is the open/closed flag for the emoji panel, and the back key closes that panel before
 * leaving. An image chosen through the photo dialog comes back in onActivityResult and is handed
 * to ImageProcessThread. submitTopic sends a serialized TopicRequest, and this class, as the
 * response callback, finishes once the server reports success.
 */
package evtenia.net.mobile.chinamobile.activity.learn.interact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import java.io.File;
import java.util.ArrayList;

import evtenia.net.banner.proto.message.request.TopicRequestProto.TopicRequest;
import evtenia.net.banner.proto.VoteResponseProto.VoteResponse;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.ImageGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.PageIndicatorListener;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.FaceResources;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

/**
 * 用来添加话题界面
 * 1. 标题输入
 * 2. 内容输入
 * 3. 表情选择
 * 4. 图片插入
 */
public class AddTopicActivity extends BaseActivity implements ResponseCallback {

    /**
     * Set to the activity itself in onCreate, not the application context; the emoji grid adapters
     * receive it.
     */
    Context appContext;

    private LinearLayout backLayout;
    private TextView titleView;
    private TextView rightButton;

    /**
     * Read from the "zoneid" intent extra (0 when missing) and sent as the topic's zone.
     */
    long zoneId;
    /**
     * Holds the current user's id encrypted with CryptoHelper.encryptFixed, computed in onCreate
     * and carried across recreation.
     */
    String secretId;
    private ImageView faceButton;
    private ImageView photoButton;
    ViewSwitcher contentSwitcher;
    EditText titleInput;
    EditText contentInput;

    private ViewPager facePager;
    private ArrayList<GridView> faceGridPages;

    InputMethodManager inputMethodManager;

    private static final String TAG = AddTopicActivity.class.getSimpleName();

    /**
     * Kept across activity recreation under the saved-state key "theLarge".
     */
    String largeImageUrl;

    /**
     * Kept across activity recreation under the saved-state key "theThumbnail".
     */
    String thumbnailImageUrl;

    File photoFile;

    // 是否在加载数据
    boolean isLoading = false;

    private HttpRequest2 uploadTask = null;
    private CryptoHelper uploadHelper = null;

    private LinearLayout pageIndicatorLayout;

    private ImageView page0Indicator;
    private ImageView page1Indicator;
    private ImageView page2Indicator;
    private ImageView page3Indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        zoneId = this.getIntent().getLongExtra("zoneid", 0);
        appContext = this;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The field starts null, so on creation this always fetches the helper, using the
        // application context.
        if (uploadHelper == null) {
            uploadHelper = CryptoHelper.getInstance(this.getApplicationContext());
        }
        // The cast assumes the application object is MlsApplication and that a user is logged in.
        long id = ((MlsApplication) getApplication()).getUserInfo().getUserId();
        secretId = uploadHelper.encryptFixed(String.valueOf(id));

        initHeader();
        initInputViews();
        initFacePager();
    }

    private void initHeader() {
        backLayout = (LinearLayout)findViewById(R.id.main_head_back_lyt);
        backLayout.setOnClickListener(new FinishClickListener(this));
        titleView = (TextView)findViewById(R.id.main_head_title);
        titleView.setText("添加话题");
        rightButton = (TextView)findViewById(R.id.main_head_right_btn);
        rightButton.setText("发表");
        rightButton.setOnClickListener(new TopicSubmitClickListener(this));
    }

    private void initInputViews() {
        contentSwitcher = (ViewSwitcher)findViewById(R.id.add_topic_foot_viewswitcher);
        titleInput = (EditText)findViewById(R.id.question_pub_title);
        contentInput = (EditText)findViewById(R.id.question_pub_content);
        faceButton = (ImageView)findViewById(R.id.comment_pub_foot_face);
        photoButton = (ImageView)findViewById(R.id.comment_pub_foot_photo);
        faceButton.setOnClickListener(faceClickListener);
        photoButton.setOnClickListener(photoClickListener);
        titleInput.setOnFocusChangeListener(new TitleFocusChangeListener(this));
        contentInput.setOnClickListener(new HideEmojiClickListener(this));
    }

    private void initFacePager() {
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_select);
        page0Indicator = (ImageView) findViewById(R.id.page0_select);
        page1Indicator = (ImageView) findViewById(R.id.page1_select);
        page2Indicator = (ImageView) findViewById(R.id.page2_select);
        page3Indicator = (ImageView) findViewById(R.id.page3_select);
        facePager = (ViewPager)findViewById(R.id.viewpager);
        // With four pages, a limit of 3 keeps every emoji page alive, so swiping never rebuilds a
        // grid.
        facePager.setOffscreenPageLimit(3);

        LayoutInflater inflater = LayoutInflater.from(this);
        faceGridPages = new ArrayList<GridView>();

        // Pages are numbered 1 to 4 and each takes the matching FaceResources icon and name
        // arrays; the final else covers page 4.
        for (int i = 1; i <= 4; i++) {

            GridView gridView = (GridView)inflater.inflate(R.layout.face_grid, null);
            if (i == 1) {
                setupFaceGrid(gridView, FaceResources.page1Icons, FaceResources.page1Names);
            } else if (i == 2) {
                setupFaceGrid(gridView, FaceResources.page2Icons, FaceResources.page2Names);
            } else if (i == 3) {
                setupFaceGrid(gridView, FaceResources.page3Icons, FaceResources.page3Names);
            } else {
                setupFaceGrid(gridView, FaceResources.page4Icons, FaceResources.page4Names);
            }

            faceGridPages.add(gridView);
        }

        GridPagerAdapter adapter = new GridPagerAdapter(faceGridPages);
        facePager.setAdapter(adapter);

        facePager.setOnPageChangeListener(new PageIndicatorListener(this, page0Indicator, page1Indicator, page2Indicator, page3Indicator));
    }

    /**
     * The same icons array goes to the grid adapter and to the item click listener, together with
     * names, so one array drives both the drawn icons and the click handling.
     */
    private void setupFaceGrid(GridView gridView, int[] icons, String[] names) {
        gridView.setAdapter(new ImageGridAdapter(appContext, icons));
        gridView.setOnItemClickListener(new EmojiItemClickListener2(this, icons, names));
    }

    final void insertImage(String thumbnail, Bitmap thumbnailBitmap) {
        BitmapDrawable drawable = new BitmapDrawable(thumbnailBitmap);
        // A drawable needs bounds before an ImageSpan can measure it; the bitmap's own pixel size
        // is used.
        drawable.setBounds(0, 0, thumbnailBitmap.getWidth(), thumbnailBitmap.getHeight());
        ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        String insert = "<img src='http://" + AppConfig.serverDomain + thumbnail + "'/>";
        SpannableString ss = new SpannableString(insert);
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the tag out of the image
        // span.
        ss.setSpan(imageSpan, 0, insert.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentInput.append(ss);
    }

    private View.OnLongClickListener longClickListener = new ImageLongClickListener(this);


    /**
     * Setting the tag to 1 first makes toggleFacePanel see the panel as open. It therefore always
     * shows the keyboard and hides the panel.
     */
    final void onFaceButtonClick() {

        faceButton.setTag(1);
        toggleFacePanel();
    }

    private View.OnClickListener faceClickListener = new ActionClickListener2(this);

    private View.OnClickListener photoClickListener = new HideKeyboardClickListener(this);

    /**
     * Tag 1 marks the panel open, and the button shows a keyboard icon to offer switching back to
     * typing.
     */
    private void showFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_keyboard);
        faceButton.setTag(1);
        facePager.setVisibility(View.VISIBLE);
        pageIndicatorLayout.setVisibility(View.VISIBLE);

    }

    /**
     * A null tag marks the panel closed, which is what toggleFacePanel tests.
     */
    final void hideFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_face);
        faceButton.setTag(null);
        facePager.setVisibility(View.GONE);
        pageIndicatorLayout.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden before the panel opens and shown again when it closes, so the two are
     * not on screen together.
     */
    final void toggleFacePanel() {
        if (faceButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
            showFacePanel();
        } else {
            inputMethodManager.showSoftInput(contentInput, 0);
            hideFacePanel();
        }
    }

    // 展示图片选择的dialog
    final void showPhotoDialog() {

        LayoutInflater factory = LayoutInflater.from(this);
        View view = factory.inflate(R.layout.photo_pick_dialog, null);
        TextView imageButton = (TextView) view.findViewById(R.id.phone_album_btn);
        TextView photoButton = (TextView) view.findViewById(R.id.phone_picture_btn);
        final Dialog dialog = new Dialog(this, R.style.dialog);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        imageButton.setOnClickListener(new PickImageClickListener(this, dialog));
        photoButton.setOnClickListener(new TakePhotoListener(this, dialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {

        // Cancelled or failed results are ignored. For every request code, the wait dialog appears
        // before the background thread starts, and the request code and returned intent are passed
        // on unchanged.
        if (resultCode == RESULT_OK) {

            UploadHandler responseHandler = new UploadHandler(this);
            showWaitDialog(R.string.topic_detail_uploading_wait);
            new ImageProcessThread(this, requestCode, returnedIntent, responseHandler).start();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // dispatchKeyEvent sees both key-down and key-up, so both are consumed while the panel is
        // visible. The first back press only closes the panel and does not leave the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && facePager.getVisibility() == View.VISIBLE) {
            hideFacePanel();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * 提交数据
     */
    final void submitTopic() {

        try {
            isLoading = true;
            TopicRequest.Builder builder = TopicRequest.newBuilder();
            builder.setZoneId(zoneId);
            builder.setTitle(titleInput.getText().toString().trim());
            builder.setContent(contentInput.getText().toString().trim());
            builder.setType(1);
            TopicRequest request = builder.build();
            uploadTask = new HttpRequest2(AppConfig.newTopicUrl, null);
            uploadTask.setBody(request.toByteArray());
            uploadTask.setCallback(this);
            uploadTask.runAsync(this);
        } catch (Exception e) {
            Log.e(TAG, "submitTopic failed", e);
            isLoading = false;
            dismissDialogs();
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSuccess(byte[] data) {

        isLoading = false;
        dismissDialogs();

        if (data != null) {
            try {
                VoteResponse response = VoteResponse.parseFrom(data);
                ResponseHeader header = response.getHeader();
                if (header.getResultCode() == 1) {
                    Toast.makeText(this, "成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (header.getResultCode() == 0) {
                    Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismissDialogs();
            }
        }

        dismissDialogs();
    }

    @Override
    public void enterOfflineMode() {
        dismissDialogs();
    }

    @Override
    public void onCancelled() {

        dismissDialogs();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        Log.d(TAG, "onSaveInstanceState方法执行");
        // These keys must match the ones read in onRestoreInstanceState.
        outState.putLong("curZoneId", zoneId);
        outState.putString("secretId", secretId);
        outState.putString("theLarge", largeImageUrl);
        outState.putString("theThumbnail", thumbnailImageUrl);
        outState.putBoolean("isLoading", isLoading);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        Log.d(TAG, "onRestoreInstanceState方法执行");
        if (savedInstanceState != null) {
            // This runs after onCreate, so the saved zone id replaces the one read from the
            // intent.
            zoneId = savedInstanceState.getLong("curZoneId");
            secretId = savedInstanceState.getString("secretId");
            largeImageUrl = savedInstanceState.getString("theLarge");
            thumbnailImageUrl = savedInstanceState.getString("theThumbnail");
            isLoading = savedInstanceState.getBoolean("isLoading");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
}
