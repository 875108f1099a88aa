/*
 * Shows the comments on one discussion topic, loads them page by page from the server, and lets
 * the user write a comment with emoji faces and uploaded images. onCreate reads the topic from the
 * launching intent, builds the views, and calls refreshComments, which resets paging and hands off
 * to CommentRefreshRunnable after a short delay. requestComments sends a protobuf ReplyRequest
 * with this activity as the callback. onSuccess turns each CommentInfo into a CommentItem and
 * switches between the loading, list, empty and error views. commentList, currentPage, totalCount
 * and loading are shared by the request, response, refresh and activity-result paths.
 */
package evtenia.net.mobile.chinamobile.activity.learn.discuss;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import evtenia.net.proto.mobile.message.request.PostCommentProto.PostCommentRequest;
import evtenia.net.protocol.mobile.message.request.ReplyRequestProtos.ReplyRequest;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.banner.proto.CommentListProto.CommentListResponse;
import evtenia.net.protocol.mobile.message.response.comment.CommentInfo;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.CommentListAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.GridPagerAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.adapter.ImageGridAdapter;
import evtenia.net.mobile.chinamobile.activity.learn.interact.widget.PageIndicatorListener;
import evtenia.net.mobile.chinamobile.model.CommentModel.CommentItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DateUtils;
import evtenia.net.mobile.chinamobile.utils.FaceResources;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.view.xlistview.XListView;

/**
 * Acts as its own ResponseCallback for the comment-list request; posting a comment uses a separate
 * CommentPostCallback.
 */
public class DiscussCommentListActivity extends BaseActivity implements ResponseCallback {
    File photoFile;
    Context context;
    String largeImageUrl, thumbnailUrl, topicTitle, createTime, creater, topicImg,secretId;
    /**
     * trainId is 0 unless the launching intent supplies one, and it decides the owner sent with a
     * new comment.
     */
    long userId, topicId, trainId;
    private LinearLayout headBackLayout;
    private ImageView faceButton, photoButton, publishImageView;
    private TextView titleText, headBackText, topicTitleText, createTimeText, authorNameText, publishCommentText;

    private ImageButton refreshButton;
    private ImageView topicImage;
    private LinearLayout pageIndicatorLayout;
    private ImageView pageDot0, pageDot1, pageDot2, pageDot3;
    EditText commentEditText;
    private ViewPager facePager;
    private ArrayList<GridView> faceGrids;
    private BitmapUtils imageLoader;
    private RelativeLayout xlistLayout;
    RelativeLayout errorView;
    FrameLayout loadingView;
    private ImageView errorImage;
    private TextView errorText;
    
    XListView commentListView;
	Date lastRefreshDate;
	CommentListAdapter commentAdapter;
    float density;
    /**
     * One-based page counter. It is 1 before the first page arrives and goes up by one after each
     * successful response that leaves commentList non-empty.
     */
    int currentPage = 1;
    /**
     * Total reported by the server; showComments compares it with the adapter count to turn "load
     * more" off.
     */
    int totalCount = 0;
	public boolean available = true;
    List<CommentItem> commentList = new ArrayList<CommentItem>();
    /**
     * Set while a list or post request is in flight; onActivityResult skips its refresh while this
     * is true.
     */
    boolean loading = false;
    InputMethodManager inputMethodManager;
    private CryptoHelper secretHelper = null;
    private HttpRequest2 requestTask = null;
    /**
     * Shared params object; initLoadingViews adds the centering rule to it before using it.
     */
    private android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
    Handler messageHandler = new CommentListHandler(this);
    private View.OnClickListener publishClickListener = new CommentSubmitClickListener(this);
    private View.OnClickListener faceClickListener = new CommentListActionListener(this);
    private View.OnClickListener photoClickListener = new CommentSendClickListener(this);

    /**
     * The init calls must run in this order: refreshComments at the end touches errorView,
     * loadingView, commentListView and commentAdapter, which the earlier init methods create.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_comment_list);
        context = this;
            if (secretHelper == null) {
                secretHelper = CryptoHelper.getInstance(this.getApplicationContext());
            }

            imageLoader = ((MlsApplication)getApplication()).getHeadBitmapUtils();

            // userId comes from the application's logged-in user and becomes the comment owner
            // when there is no trainId.
            userId = ((MlsApplication)getApplication()).getUserInfo().getUserId();
            secretId = secretHelper.encryptFixed(String.valueOf(userId));

            Intent intent = getIntent();
            // Missing extras fall back to 0 for the ids and null for the strings; the header texts
            // are then set to null.
            topicId = intent.getLongExtra("topicid", 0L);
            trainId = intent.getLongExtra("trainid", 0L);
            topicTitle = intent.getStringExtra("topictitle");
            createTime = intent.getStringExtra("createTime");
            creater = intent.getStringExtra("creater");
            topicImg = intent.getStringExtra("topicImg");

            new DisplayMetrics();
            // Screen density is passed to every face grid adapter so emoji images scale with the
            // display.
            density = getResources().getDisplayMetrics().density;
        initLoadingViews();
        initHeader();
        initFooter();
        initCommentList();
        initFacePanel();
        refreshComments();
    }

    /**
     * Puts a centered loading view and a full-size error view into the same RelativeLayout as the
     * list, so the show methods can switch between them by visibility alone.
     */
    private void initLoadingViews() {
        xlistLayout = (RelativeLayout) findViewById(R.id.xlist_layout);
        LayoutInflater inflater = LayoutInflater.from(this);

        loadingView = (FrameLayout) inflater.inflate(R.layout.clock_loading_layout, null);
        // The loading clock is centered. This params object belongs
        // to the loading view only.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        xlistLayout.addView(loadingView, layoutParams);

        errorView = (RelativeLayout) inflater.inflate(R.layout.error_hand_layout, null);
        errorImage = (ImageView) errorView.findViewById(R.id.refresh_hand_btn);
        errorText = (TextView) errorView.findViewById(R.id.txt_loading);
        xlistLayout.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This click only has an effect in error mode; showEmptyView makes the same view
        // unclickable.
        errorView.setOnClickListener(new CommentRefreshClickListener(this));
    }

    private void initHeader() {
        headBackText = (TextView) findViewById(R.id.main_head_back);
        refreshButton = (ImageButton) findViewById(R.id.mycourse_detail_refresh_btn);
        // The header refresh button gets its own listener here, separate from the tap-to-retry on
        // the error view.
        refreshButton.setOnClickListener(new CommentFooterClickListener(this));
        headBackLayout = (LinearLayout) findViewById(R.id.main_head_back_lyt);
        headBackLayout.setOnClickListener(new CommentCloseClickListener(this));
        titleText = (TextView) findViewById(R.id.main_head_title);
        titleText.setText("评论列表");

        topicTitleText = (TextView) findViewById(R.id.discuss_comment_topic_title);
        topicTitleText.setText(topicTitle);
        topicImage = (ImageView) findViewById(R.id.topic_detail_imgs);
        imageLoader.display(topicImage, topicImg);
        authorNameText = (TextView) findViewById(R.id.topic_detail_name);
        authorNameText.setText(creater);
        createTimeText = (TextView) findViewById(R.id.topic_detail_dtime);
        createTimeText.setText(createTime);
    }

    /**
     * Wires the comment input bar: face toggle, photo picker, publish action and the edit box
     * itself.
     */
    private void initFooter() {
        faceButton = (ImageView) findViewById(R.id.topic_detail_foot_face);
        publishImageView = (ImageView) findViewById(R.id.topic_detail_pub_image);
        photoButton = (ImageView) findViewById(R.id.topic_detail_foot_photo);
        faceButton.setOnClickListener(faceClickListener);
        photoButton.setOnClickListener(photoClickListener);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        publishCommentText = (TextView) findViewById(R.id.topic_detail_foot_pubcomment);
        publishCommentText.setOnClickListener(publishClickListener);
        commentEditText = (EditText) findViewById(R.id.topic_detail_foot_editer);
        commentEditText.setOnClickListener(new CommentActionClickListener(this));
    }

    /**
     * Builds four pages of emoji grids in a ViewPager, each from its own id and name arrays in
     * FaceResources, with four dots showing the current page.
     */
    private void initFacePanel() {
        pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_select);
        pageDot0 = (ImageView) findViewById(R.id.page0_select);
        pageDot1 = (ImageView) findViewById(R.id.page1_select);
        pageDot2 = (ImageView) findViewById(R.id.page2_select);
        pageDot3 = (ImageView) findViewById(R.id.page3_select);
        facePager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 3 keeps up to three pages on each side of the current one, so all four grids
        // stay alive while swiping.
        facePager.setOffscreenPageLimit(3);

        LayoutInflater inflater = LayoutInflater.from(this);
        faceGrids = new ArrayList<GridView>();
        // The loop index picks which page arrays a grid gets; index 4 falls to the else branch.
        for (int i = 1; i <= 4; i++) {
            GridView gridView = (GridView) inflater.inflate(R.layout.face_grid, null);
            if (i == 1) {
                bindFaceGrid(gridView, FaceResources.page1Ids, FaceResources.page1Names);
            } else if (i == 2) {
                bindFaceGrid(gridView, FaceResources.page2Ids, FaceResources.page2Names);
            } else if (i == 3) {
                bindFaceGrid(gridView, FaceResources.page3Ids, FaceResources.page3Names);
            } else {
                bindFaceGrid(gridView, FaceResources.page4Ids, FaceResources.page4Names);
            }

            faceGrids.add(gridView);
        }

        GridPagerAdapter pagerAdapter = new GridPagerAdapter(faceGrids);
        facePager.setAdapter(pagerAdapter);
        facePager.setOnPageChangeListener(new PageIndicatorListener(this, pageDot0, pageDot1, pageDot2, pageDot3));
    }

    /**
     * The same ids array feeds both the image adapter and the click listener, so a grid position
     * maps to the same entry in ids and names.
     */
    private void bindFaceGrid(GridView gridView, int[] ids, String[] names) {
        gridView.setAdapter(new ImageGridAdapter(context, ids, density));
        gridView.setOnItemClickListener(new EmojiItemClickListener(this, ids, names));
    }

    private void initCommentList() {
        commentListView = (XListView) findViewById(R.id.comment_listview);
        commentAdapter = new CommentListAdapter(this, commentList);
        commentListView.setAdapter(commentAdapter);
        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
        // Enables click-to-refresh, pull-to-refresh and pull-to-load-more; CommentListViewListener
        // handles these callbacks.
        commentListView.setClickRefreshEnable(true);
        commentListView.setPullRefreshEnable(true);
        commentListView.setPullLoadEnable(true);
        commentListView.setXListViewListener(new CommentListViewListener(this));
    }

    /**
     * The tag is set to 1 before toggling, so toggleInputMode takes its keyboard branch: soft
     * input is shown and the face panel is hidden.
     */
    final void onFaceButtonClick() {
        faceButton.setTag(Integer.valueOf(1));
        toggleInputMode();
    }

    /**
     * The face button's tag records the mode: non-null means the face panel is open and the button
     * shows a keyboard icon.
     */
    private void showFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_keyboard);
        faceButton.setTag(Integer.valueOf(1));
        facePager.setVisibility(View.VISIBLE);
        pageIndicatorLayout.setVisibility(View.VISIBLE);
    }

    final void hideFacePanel() {
        faceButton.setImageResource(R.drawable.widget_bar_face);
        faceButton.setTag(null);
        facePager.setVisibility(View.GONE);
        pageIndicatorLayout.setVisibility(View.GONE);
    }

    /**
     * A null tag means keyboard mode, so the keyboard is hidden and faces are shown; otherwise the
     * reverse. The tag changes in showFacePanel or hideFacePanel, so repeated calls alternate.
     */
    final void toggleInputMode() {

        if (faceButton.getTag() == null) {
            inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
            showFacePanel();
        } else {
            inputMethodManager.showSoftInput(commentEditText, 0);
            hideFacePanel();
        }
    }

    /**
     * The dialog is handed to both option listeners so each can close it after choosing gallery or
     * camera.
     */
    final void showPhotoPickDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.photo_pick_dialog, null);
        TextView pickFromPhoneText = (TextView) view.findViewById(R.id.phone_album_btn);
        TextView pickFromCameraText = (TextView) view.findViewById(R.id.phone_picture_btn);

        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.show();

        pickFromPhoneText.setOnClickListener(new GalleryPickClickListener(this, dialog));
        pickFromCameraText.setOnClickListener(new CameraCaptureClickListener(this, dialog));
    }

    /**
     * Starts a fresh load from page 1: the list and adapter are emptied and totalCount is reset to
     * 0 before the request, so onSuccess treats the reply as the first page.
     */
    final void refreshComments() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        commentListView.setVisibility(View.GONE);
        commentAdapter.clear();
        totalCount = 0;
        currentPage = 1;
        commentList.clear();
        // The new Handler is bound to the calling thread's looper, here the UI thread, so the
        // runnable runs there after 300 ms.
        new Handler().postDelayed(new CommentRefreshRunnable(this), 300);
    }

    private void showComments() {
        loadingView.setVisibility(View.GONE);
        commentListView.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
        // For example, with 20 rows shown and totalCount 20, load-more is disabled; with 20 of 35
        // it stays on.
        commentListView.setNoMoreData(commentAdapter.getCount() >= totalCount);
        lastRefreshDate = new Date();
        commentListView.setRefreshTime(DateUtils.formatDateTime(lastRefreshDate));
    }

    /**
     * Error mode makes the overlay clickable so a tap can retry; the icon and text are swapped in
     * on each call because showEmptyView reuses the same views.
     */
    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        errorView.setClickable(true);
        errorImage.setBackgroundResource(R.drawable.error_hand);
        errorText.setText(R.string.error_hand_hint);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        loadingView.setVisibility(View.GONE);
        commentListView.setVisibility(View.GONE);
        errorView.setClickable(false);
        errorText.setText(R.string.not_found_search_data);
        errorImage.setBackgroundResource(R.drawable.not_found_serach_data_img);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Back with the emoji pager open only closes the pager and consumes the event; any other key,
     * or back with the pager hidden, goes to the normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && facePager.getVisibility() == View.VISIBLE) {
            hideFacePanel();
            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * pageSize is parsed as a number. A non-numeric value throws, which is caught below and
     * shows the error view.
     */
    public void requestComments(String page, String pageSize, String filter) {
        // loading is raised before building the request, and the catch lowers it again if anything
        // fails before the request is sent.
        try {
            loading = true;
            ReplyRequest.Builder request = ReplyRequest.newBuilder();
            request.setTopicId(topicId);
            // The start index is one-based. Page 1 always starts at 1; later pages start after the
            // rows already held, for example 20 loaded gives start 21.
            if (1 == currentPage) {
                request.setStart(1);
            } else {
                request.setStart(commentList.size() + 1);
            }

            request.setPageSize(Integer.parseInt(pageSize));
            request.setFilter(filter);
            // The filter and flag are sent as-is; this method does not give them any meaning.
            request.setFlag(0);
            ReplyRequest req = request.build();
            requestTask = new HttpRequest2(AppConfig.commentsListUrl, null);
            requestTask.setBody(req.toByteArray());
            requestTask.setCallback(this);
            requestTask.runAsync(this);
        } catch (Exception e) {
            loading = false;
            showErrorView();
            return;
        }
    }

    /**
     * Runs when the list request returns. A null body, a non-1 header code or any parse exception
     * leads to the error view, and every path calls dismissDialogs.
     */
    @Override
    public void onSuccess(byte[] result) {
        loading = false;
        if (result != null) {
            try {
            	
            	CommentListResponse response = CommentListResponse.parseFrom(result);
                ResponseHeader header = response.getHeader();
                 // The header goes to onSessionError before its code is checked.
                 onSessionError(header);

                if (header.getCode() == 1) {
                    // A first-page reply replaces whatever the list held, so a refresh never
                    // appends to stale rows.
                    if (currentPage == 1) {
                        commentList.clear();
                        commentAdapter.clear();
                        totalCount = 0;
                        commentAdapter.notifyDataSetChanged();
                    }
                    // totalCount takes the server's latest total on every page, not only the
                    // first.
                    totalCount = response.getTotal();
                    for (CommentInfo commentInfo : response.getCommentsList()) {
                    	CommentItem commentItem = new CommentItem();
                        commentItem.setId(commentInfo.getId());
                        commentItem.setContent(commentInfo.getContent());
                        // The raw content keeps its img tags; from it come the image URL list, an
                        // HTML body without images, and thumbnail URLs derived from that list.
                        commentItem.setImageUrls(CommonUtils.extractImageUrls(commentInfo.getContent()));
                        commentItem.setContentHtml(CommonUtils.removeImageTags(commentInfo.getContent()));
                        commentItem.setThumbnailUrls(CommonUtils.toThumbnailUrls(commentItem.getImageUrls()));
                        
                        // The summary swaps each self-closing img tag, the form insertImage
                        // produces, for a text marker.
                        commentItem.setSummary(commentInfo.getContent().replaceAll("<img[^>]*/>", "[图片]"));
                        if (commentInfo.getCreateTime() == 0L) {
                            commentItem.setCreateTime("无");
                        } else {
                            // The server time is in seconds and is multiplied by 1000 for
                            // milliseconds, for example 1500 becomes 1500000. A value of 0 instead
                            // shows a placeholder.
                            commentItem.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(commentInfo.getCreateTime() * 1000L));
                        }
                        commentItem.setCreatorId(commentInfo.getCreatorId());
                        // The avatar URL is the configured server base URL followed by the
                        // relative head-image path.
                        commentItem.setPhotoUrl(AppConfig.serverBaseUrl + commentInfo.getHeadImage());
                        commentItem.setAuthor(commentInfo.getCreatorName());

                        commentItem.setPraiseCount(commentInfo.getPraiseCount());
                        commentItem.setReplyCount(commentInfo.getReplyCount());

                        // the quote is stored as "name#content"
                        if (!CommonUtils.isBlank(commentInfo.getQuote())) {
                            // The split is at the first '#': "abc#hi#x" gives name "abc" and
                            // content "hi#x". A non-blank quote with no '#' makes substring throw,
                            // which the outer catch turns into the error view.
                            commentItem.setQuoteName(commentInfo.getQuote().substring(0, commentInfo.getQuote().indexOf("#")));
                            commentItem.setQuoteContent(commentInfo.getQuote().substring(commentInfo.getQuote().indexOf("#") + 1, commentInfo.getQuote().length()).replaceAll(
                                    "<img[^>]*/>", "[图片]&nbsp;"));
                        } else {
                            // A blank quote becomes empty strings, not null, so the adapter always
                            // gets strings.
                            commentItem.setQuoteName("");
                            commentItem.setQuoteContent("");
                        }

                        commentList.add(commentItem);
                    }

                    // An empty first page shows the empty view. currentPage only advances when the
                    // list holds rows, so the next request asks for the same start again.
                    if (commentList != null && commentList.size() > 0) {
                        if (currentPage == 1) {
                            // Only the first page is passed to the adapter here; later pages are
                            // just added to commentList.
                            commentAdapter.setComments(commentList);
                        }
                        currentPage++;
                    } else {
                        showEmptyView();
                    }
                    if (commentList.size() > 0) {
                        showComments();
                    }
                } else {
                    showErrorView();
                }
                dismissDialogs();
            } catch (Exception e) {
                showErrorView();
                e.printStackTrace();
                dismissDialogs();
            }
        } else {
            showErrorView();
            dismissDialogs();
        }
    }

    /**
     * Being offline or cancelled ends the load just like a failure: loading is cleared, the error
     * view is shown and dialogs are dismissed.
     */
    @Override
    public void enterOfflineMode() {
        loading = false;
        showErrorView();
        dismissDialogs();
    }

    @Override
    public void onCancelled() {
        loading = false;
        showErrorView();
        dismissDialogs();
    }

    /**
     * Posts the edit box text, including any img markup added by insertImage. The reply goes to
     * CommentPostCallback, not to onSuccess.
     */
    final void sendComment() {
        try {
            loading = true;
            PostCommentRequest.Builder request = PostCommentRequest.newBuilder();
            request.setTopicId(topicId);
            request.setContent(commentEditText.getText().toString());
            // Without a training id the comment is owned by the user with type 3; with one, it is
            // owned by the training with type 2.
            if (trainId == 0L) {
                request.setOwnerId(userId);
                request.setOwnerType(3);
            } else {
                request.setOwnerId(trainId);
                request.setOwnerType(2);
            }
            PostCommentRequest req = request.build();
            requestTask = new HttpRequest2(AppConfig.commentsTopicUrl, null);
            requestTask.setBody(req.toByteArray());
            requestTask.setCallback(new CommentPostCallback(this));
            requestTask.runAsync(this);
        } catch (Exception e) {
            loading = false;
        }
    }

    /**
     * RESULT_FIRST_USER triggers a list refresh unless a request is running. RESULT_OK is a picked
     * or captured photo, uploaded on a background thread while a wait dialog shows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_FIRST_USER) {
            if (!loading) {
                refreshComments();
            }
        } else if (resultCode == Activity.RESULT_OK) {
            CommentLibraryErrorHandler errorHandler = new CommentLibraryErrorHandler(this);
            UploadResultHandler handler = new UploadResultHandler(this);
            showWaitDialog(R.string.topic_detail_uploading_wait);
            // requestCode and data go to the upload thread unchanged, so it decides how to read
            // the image; the two handlers receive its error and success results.
            new ImageUploadThread(this, requestCode, data, errorHandler, handler).start();
        }
    }

    /**
     * The ImageSpan covers the whole "<img src='...'/>" text, so the edit box shows the bitmap
     * while getText().toString() still returns the tag that sendComment posts.
     */
    final void insertImage(String url, Bitmap bitmap) {
        // The bounds match the bitmap's pixel size, so the inline image is drawn unscaled.
        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);

        String imageSource = "<img src='" + url + "'/>";
        SpannableString spannable = new SpannableString(imageSource);
        spannable.setSpan(span, 0, imageSource.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentEditText.append(spannable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    /**
     * Saves the topic fields, paging counters, loading flag and last refresh time. The loaded
     * comments themselves are not saved, so a restored list comes from a new request.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putLong("userId", userId);
		outState.putLong("curTopicId", topicId);
		outState.putLong("curTrainId", trainId);
		outState.putInt("currentpage", currentPage);
		outState.putInt("total", totalCount);
		outState.putString("curTopicTitle", topicTitle);
		outState.putString("curTime", createTime);
		outState.putString("curCreater", creater);
		outState.putString("curTopicImg", topicImg);
		outState.putString("secretId", secretId);
		outState.putString("theLarge", largeImageUrl);
		outState.putString("theThumbnail", thumbnailUrl);
		outState.putBoolean("isLoading", loading);
		outState.putSerializable("mDate", lastRefreshDate);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * The framework calls this after onCreate, so these saved values overwrite the ones onCreate
	 * read from the intent after its first refresh has already been scheduled.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d("DiscussCommentListActivity", "onRestoreInstanceState方法执行");
		if(savedInstanceState != null) {
			userId = savedInstanceState.getLong("userId");
			topicId = savedInstanceState.getLong("curTopicId");
			trainId = savedInstanceState.getLong("curTrainId");
			currentPage = savedInstanceState.getInt("currentpage");
			totalCount = savedInstanceState.getInt("total");
			topicTitle = savedInstanceState.getString("curTopicTitle");
			createTime = savedInstanceState.getString("curTime");
			creater = savedInstanceState.getString("curCreater");
			topicImg = savedInstanceState.getString("curTopicImg");
			secretId = savedInstanceState.getString("secretId");
			largeImageUrl = savedInstanceState.getString("theLarge");
			thumbnailUrl = savedInstanceState.getString("theThumbnail");
			loading = savedInstanceState.getBoolean("isLoading");
			// The saved refresh time comes back as a Serializable and is cast back to Date; it is
			// null if no page was ever shown.
			lastRefreshDate = (Date)savedInstanceState.getSerializable("mDate");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
}
