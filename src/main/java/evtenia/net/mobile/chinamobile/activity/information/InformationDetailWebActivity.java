/*
 * Displays one information item in a WebView. It loads the item from the server when a network is
 * present, and otherwise from an HtmlCache stored on external storage when mounted, else in the
 * app cache. A successful detail reply is turned into an InfoItem, cached under its id and passed
 * to showInfor. showInfor wraps the item in an HTML page with an image-resizing script, loads it,
 * and posts message 1 carrying the item; failures post message 2. The favorite button sends add or
 * remove requests through FavoriteCallback, unless the stored login flag is "T", which opens a
 * register prompt instead. Leaving through finishWithResult returns the item under "currentInfor",
 * the extra the list screen reads, with its click count raised by one.
 */
package evtenia.net.mobile.chinamobile.activity.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.proto.mobile.api.response.InfoDetailProtos;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.MlsApplication;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.MainActivity;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.information.InfoItem;
import evtenia.net.mobile.chinamobile.model.version.ChapterInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HtmlCache;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;
import evtenia.net.mobile.chinamobile.view.ConfirmDialog;

/**
 * 显示资讯活动详情
 */

public class InformationDetailWebActivity extends BaseActivity implements View.OnClickListener,ResponseCallback {
    String inforSmallImage;// 配图
    private List<String> history;// 用来保存跳转过的url地址
    /**
     * 0 when the intent had no id; initViews then shows a failure toast instead of requesting.
     */
    Long inforId;// 该资讯的id
    /**
     * Taken from the intent's item and compared with a cached item's owner to decide whether the
     * cache can be shown.
     */
    private Long ownerId;
    RelativeLayout voteLayout;// M 投票分享/考试按钮
    private String inforTitle;// 该资讯的title
    /**
     * When true, requests carry flag "Y" and leaving starts MainActivity instead of finishing.
     */
    private boolean live;// M 是否为直播
    final String mimeType = "text/html";// M 常量
    final String encoding = "utf-8";// M 常量
    LinearLayout loadingLayout;// M 加载显示
    public boolean firstLoad = true;
    public boolean loading = false;
    private HttpRequest2 request = null;
    /**
     * backCount is decremented on each back press and selects between re-rendering, going back in
     * the WebView and leaving.
     */
    int backCount, retryCount;
    RelativeLayout messageView;
    /**
     * Filled from the reply header's flag; "N" can open the login dialog.
     */
    private String loginState = "";// M 登陆状态
    private SharedPreferences prefs = null;
    ConfirmDialog registerDialog;
    private RelativeLayout favLayout;// M 界面的收藏按钮
    ImageView favButton;// M
    /**
     * Read from preferences key "isYouke" with default "Y"; "T" turns the favorite button into a
     * register prompt, and any value other than "Y" allows the login dialog.
     */
    private String loginFlag;
    InfoItem currentInfor;
    private ChapterInfo version;
    WebView webView;
    /**
     * Keyed by the item id as a string; holds whole InfoItem objects, not raw HTML.
     */
    HtmlCache htmlCache;
    SharedPreferences cachePrefs = null;

    /**
     * Message 1 carries the rendered item under "cInfor"; message 2 signals a load failure.
     */
    Handler handler = new InformationDetailWebHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informations_ditail_webview);
        if(prefs == null){
            prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        loginFlag = prefs.getString("isYouke", "Y");

        Intent params = getIntent();
        inforId = params.getLongExtra("inforId", 0);// 该资讯的id
        inforTitle = params.getStringExtra("inforTitle");// 该资讯的title
        inforSmallImage = params.getStringExtra("inforSmallImage");// 配图地址
        currentInfor = (InfoItem)params.getSerializableExtra("currentInfor");// 当前资讯
        // The intent must carry a "currentInfor" item, since its owner is read without a null
        // check.
        ownerId = currentInfor.getOwnerId();
        live = getIntent().getBooleanExtra("islive", false);// M 是否为直播
        version = (ChapterInfo) getIntent().getSerializableExtra("ver");// 版本信息
        history = new ArrayList<String>();// 用来保存跳转过的url地址
        // External storage is used only when mounted; otherwise the cache is created through this
        // context.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            String cacheDir = Environment.getExternalStorageDirectory()+"/ExampleCoLearning/cache/";
            htmlCache = HtmlCache.create(new File(cacheDir ,"html"));

        }else{
            htmlCache = HtmlCache.create(this ,"html");
        }
        initViews();

    }

    private void initViews() {
        voteLayout = (RelativeLayout) findViewById(R.id.vote_btn_rlayout);// 投票分享按钮
        favLayout = (RelativeLayout) findViewById(R.id.fav_btn_rlayout);// 收藏按钮
        favButton = (ImageView)findViewById(R.id.infor_detail_fav_btn);
        favLayout.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        // Stays visible until a reply arrives or a cached item is shown.
        loadingLayout.setVisibility(View.VISIBLE);
        // 数据加载，提示
        messageView = (RelativeLayout) findViewById(R.id.messageRemindView);
        messageView.setOnClickListener(this);
        // 实例化webView
        webView = (WebView) findViewById(R.id.notice_webview);
        webView.getSettings().setJavaScriptEnabled(true);// 设置可以加载js
        // 设置是否允许webview使用其变焦控制（默认true）
        webView.getSettings().setSupportZoom(true);
        // 设置webview是否使用内置的缩放机制，这是一个只提供修改设置的方法（默认false）
        webView.getSettings().setBuiltInZoomControls(true);
        // M webview加载图片太大，使图片自适应屏幕
        webView.getSettings().setUseWideViewPort(true);
        // Together with the wide viewport, scale 1 starts fully zoomed out so that wide pages fit
        // the screen.
        webView.setInitialScale(1);
        webView.setHorizontalScrollBarEnabled(true);
        webView.setHorizontalScrollbarOverlay(true);
        webView.setWebViewClient(new InformationDetailWebViewClient(this));

        //优先使用缓存加载
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //缓存
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Both calls set LOAD_CACHE_ELSE_NETWORK, so cached resources are used whenever present,
        // whatever their age.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        //缓存相关
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);

        // Read before the network check but used only in the offline branches below.
        final InfoItem cachedInfoDetail = (InfoItem)htmlCache.get(String.valueOf(inforId));
        // A network type of -1 is handled as offline.
        if (MlsApplication.instance.getNetworkType()!= -1){
            if(inforId != 0) {
                requestDetail(inforId);
            }
            else {
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }else if(cachedInfoDetail == null){
            // Offline with nothing cached: only the failure message is posted.
            handler.sendEmptyMessage(2);
        }else{
            currentInfor = cachedInfoDetail;
            if(cachedInfoDetail.getOwnerId() == null){
                // A missing owner defaults to 1 so that the unboxing comparison below cannot fail
                // on null.
                cachedInfoDetail.setOwnerId(1L);
            }
            //缓存与当前资讯一致时直接显示缓存
            if(cachedInfoDetail.getOwnerId().longValue() == ownerId.longValue()){
                showInfor(cachedInfoDetail,false);
                loading = false;
                loadingLayout.setVisibility(View.GONE);
            }else{
                requestDetail(inforId);
            }
            // Icon chosen from the cached item's favorite state.
            if(currentInfor.isFavorite()){
                favButton.setBackgroundResource(R.drawable.btn_fav_no_info);
            }else{
                favButton.setBackgroundResource(R.drawable.btn_fav);
            }
        }
        //隐藏投票按钮
        if(!AppConfig.isAutoLogin){
            // The vote/share button is hidden unless auto-login is configured.
            voteLayout.setVisibility(View.GONE);
        }
        voteLayout.setOnClickListener(new ShareClickListener(InformationDetailWebActivity.this));

    }

    public void showInfor(InfoItem item,boolean data) {
        // Before layout the WebView width is 0, so the screen width is used instead.
        int viewWidth = webView.getWidth() > 0 ? webView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        // Converts pixels to CSS pixels, rounded, minus 16 for margins; 1080 px at density 3.0
        // gives (int)(360 + 0.5) - 16 = 344.
        int imgWidth =(int)(viewWidth/getResources().getDisplayMetrics().density+ 0.5f)-16 ;
        // The script resizes every image on load to at most imgWidth wide, keeping its ratio: with
        // maxHeight 0 only width limits, so an 800x600 image becomes 344x258; refreshImg reloads
        // and resizes images whose src contains the given name.
        String ht = "<!DOCTYPE html><html> <head>" +"" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,minimum-scale=1.0,maximum-scale=4.0\">"+
                "<script type=\"text/javascript\">" +
                "function refreshImg(name){ " +
                "var images=document.getElementsByTagName(\"img\");" +
                "   if(images!=null&&images.length>0){ " +
                "for(var i=0;i<images.length;i++){" +
                "if(images[i].src.indexOf(name)>-1){ " +
                "images[i].src=images[i].src;" +
                "AutoResizeImage("+imgWidth+",0,images[i]);" +
                " } " +
                "}" +
                "}" +
                "}" +
                "function setImageAutoWith(){" +
                "  var images=document.getElementsByTagName(\"img\");" +
                " if(images!=null&&images.length>0){ " +
                "for(var i=0;i<images.length;i++){" +
                " AutoResizeImage("+imgWidth+",0,images[i]);" +
                " } " +
                "}" +
                "}" +
                "function AutoResizeImage(maxWidth,maxHeight,objImg){" +
                " var img = new Image();" +
                " img = objImg;" +
                " var hRatio;" +
                " var wRatio;" +
                "var Ratio = 1;" +
                " var w = img.width;" +
                " var h = img.height;" +
                " wRatio = maxWidth / w;" +
                " hRatio = maxHeight / h;" +
                " if (maxWidth ==0 && maxHeight==0){" +
                "Ratio = 1; " +
                "}else if (maxWidth==0){ " +
                "if (hRatio<1) Ratio = hRatio; " +
                "}else if (maxHeight==0){ "+
                "if (wRatio<1) Ratio = wRatio;"+
                "}else if (wRatio<1 || hRatio<1){ "+
                "Ratio = (wRatio<=hRatio?wRatio:hRatio); "+
                "} " +
                "if (Ratio<1){ " +
                "w = w * Ratio; " +
                "h = h * Ratio; " +
                "}  " +
                "objImg.height = h; " +
                "objImg.width = w; " +
                "}" +
                "" +
                "</script></head>" +
                "<body style=\"background-color:F9F9F9;word-wrap:break-word;word-break:break-all;\" onload=\"setImageAutoWith()\">" +
                "<div style=\"margin-top:10px\"> <strong> <span style=\"line-height:1;font-size:14pt;\">" + escapeText(item.getTitle()) + "</span></strong> </div>" +
                " <div style=\"margin-bottom:8px;padding-top:5px;\">  <div style=\"float:left\"><span style=\" color:#999999;font-size:11pt;\">来自： " + escapeText(item.getSource()) + "</span> </div> " +
                "<div  style=\"float:right\"><span style=\"color:#999999;font-size:11pt;\">" + escapeText(item.getDate()) + "</span> </div></div>" +
                "<div style=\"height:25px;padding-top:8px;\"> <hr width='100%' height=1 /></div>";
        // The body content is appended unescaped because it is HTML; only the title, source and
        // date are encoded.
        ht += item.getContent();
        ht += "</body></html>";
        // Using the server domain as base URL lets relative links and images in the content
        // resolve.
        webView.loadDataWithBaseURL("http://" + AppConfig.serverDomain, ht, mimeType,
                encoding, null);
        //缓存到本地
        if(data == true){
            // Same key as onSuccess uses, so this overwrites the entry it just stored.
            htmlCache.put(String.valueOf(item.getId()), item);
        }

        // Posted after every render, including renders from the cache or the back key.
        Message message = new Message();
        message.what = 1;
        message.getData().putSerializable("cInfor",item);
        handler.sendMessage(message);
    }

    private static String escapeText(Object value) {
        // String.valueOf turns null into the text "null", which is what appears for a missing
        // field.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    final void hideLoading() {
        loading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    public void requestDetail(Long inforId) {
        ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest
                .newBuilder();
        /*
         * 是否为直播
         */
        if (live) {
            // Non-live requests leave the flag unset.
            builder.setFlag("Y");
        }
        builder.setId(inforId);
        ApiMessages.LiveRequest request = builder.build();
        // The local builder result shadows the field, hence this.request; keeping the field lets
        // finish(View) cancel it.
        this.request = new HttpRequest2(AppConfig.infoDetailUrl, null);
        this.request.setBody(request.toByteArray());
        this.request.setCallback(this);
        this.request.runAsync((Activity) this);
    }

    // 回调方法onSuccess()
    @Override
    public void onSuccess(byte[] data) {
        // The spinner is cleared before parsing, even when data is null, in which case nothing
        // else happens.
        loading = false;
        loadingLayout.setVisibility(View.INVISIBLE);// 隐藏加载布局
        try {
            if (data != null) {
                InfoDetailProtos.InfoDetailResponse response = InfoDetailProtos.InfoDetailResponse
                        .parseFrom(data);
                ResultProto.ResponseHeader header = response.getHeader();
                onSessionError(header);
                if (header.getCode() == 1) {
                    loginState = String.valueOf(header.getFlag());
                    // Because the value must equal "N", the "not Y" test adds nothing; the dialog
                    // then appears only when the stored flag is not "Y", using the session id as
                    // its text when present.
                    if (CommonUtils.isNotBlank(loginState)
                            && !loginState.equals("Y") && loginState.equals("N")) {
                        if (!loginFlag.equals("Y")) {
                            if (CommonUtils.isNotBlank(header.getSessionId())) {
                                showLoginDialog(header.getSessionId());
                            } else {
                                showLoginDialog("");
                            }
                        }
                    }
                    // Title comes from the intent, not the reply, and the body is the reply's
                    // summary; the favorite state is not set here.
                    currentInfor = new InfoItem();
                    currentInfor.setId(inforId);
                    currentInfor.setTitle(inforTitle);
                    currentInfor.setSource(response.getSource());
                    currentInfor.setContent(response.getSummary());
                    currentInfor.setDate(response.getDate());
                    currentInfor.setPublishTime(response.getPublishTime());
                    currentInfor.setOwnerId(ownerId);
                    htmlCache.put(String.valueOf(currentInfor.getId()),currentInfor);
                    showInfor(currentInfor, true);
                }else{
                    // Code 10 and code 0 get their own toasts, other codes none; every non-success
                    // code posts message 2.
                    if(header.getCode() == 10){
                        ToastHelper.showToast("网络连接超时!");
                    }else if(header.getCode() == 0){
                        ToastHelper.showToast("查询失败!");
                    }
                    handler.sendEmptyMessage(2);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors are reported through the same failure message as bad codes.
            handler.sendEmptyMessage(2);
        }
    }

    // 回调接口enterOfflineMode()
    @Override
    public void enterOfflineMode() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onCancelled() {

        // Only a toast is shown; the loading layout and state are left as they are.
        Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
    }

    /*
     * R 点击回退按钮时处理的事件
     */
    public void finish(View view) {
        if (request != null) {
            request.cancel();
        }
        // In live mode MainActivity is started with the version extra and this activity is not
        // finished here.
        if (!live) {
            finishWithResult();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ver", version);
            startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // True consumes the back key so that the default back handling never runs for it.
        boolean returnVal = true;
        // Only the first key-down of back is handled; repeats and key-up events fall through to
        // the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (this.webView.canGoBack()) {
                backCount--;
                // 0 re-renders the item page, a positive count steps back in WebView history, and
                // a negative count leaves.
                if (backCount == 0){
                    showInfor(currentInfor,false);
                } else if(backCount > 0){
                    this.webView.goBack();
                }else{
                    finishWithResult();
                }
            } else {
                finishWithResult();
            }
        } else {// 调用主类里的
            returnVal = super.dispatchKeyEvent(event);
        }
        return returnVal;
    }

    public void finishWithResult(){
        Intent resultIntent = new Intent();
        // Every exit raises the count by one, so an item opened with 5 clicks is returned with 6.
        int clickCount = currentInfor.getClickCount();
        clickCount ++;
        currentInfor.setClickCount(clickCount);
        resultIntent.putExtra("currentInfor",currentInfor);
        // Result code 1 is set, but the list screen only checks the request code.
        setResult(1,resultIntent);
        if(!live){
            finish();
        }else{
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("ver", version);
            startActivity(intent);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // inforId is unboxed here; getLong returns 0 on restore if the key is missing.
        outState.putLong("inforId", inforId);
        outState.putString("inforTitle", inforTitle);
        outState.putSerializable("currentInformation", currentInfor);
        outState.putBoolean("isLoading",loading);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if((savedInstanceState != null)){
            inforId = (Long) savedInstanceState.getLong("inforId");
            inforTitle = savedInstanceState.getString("inforTitle");
            currentInfor = (InfoItem) savedInstanceState.getSerializable("currentInformation");
            loading = savedInstanceState.getBoolean("isLoading");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    // 实现onClick接口
    @Override
    public void onClick(View v) {
        // The click trace enter and exit calls bracket the handling below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fav_btn_rlayout:
                // Flag "T" only shows the register prompt; otherwise the request removes a
                // favorite (0) or adds one (1) based on the current state.
                if(loginFlag.equals("T")){
                    showFavDialog();
                }else{
                    if(currentInfor.isFavorite()){
                        setFavorite(0);
                    }else{
                        setFavorite(1);
                    }
                }
                break;
            case R.id.messageRemindView://刷新
                // Retrying shows the spinner, hides the message and re-sends the detail request.
                loadingLayout.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.INVISIBLE);
                requestDetail(this.inforId);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 展示收藏dialog
     */
    public void showFavDialog() {
        registerDialog = new RegisterPromptDialog(this,this, R.string.unregister_dialog, "取消", "注册登录",false,true);
        registerDialog.show();
        registerDialog.applyPressedBackgrounds();
    }


    private void setFavorite(int action){
        try {
            ApiMessages.LiveRequest.Builder builder = ApiMessages.LiveRequest.newBuilder();
            builder.setId(inforId);
            // Type "2" marks a favorite operation; action "1" adds and "0" removes, both sent as
            // strings.
            builder.setType(String.valueOf(2));
            if(action == 1){
                builder.setAction(String.valueOf(1));
            }else{
                builder.setAction(String.valueOf(0));
            }

            ApiMessages.LiveRequest request = builder.build();
            HttpRequest2 addFavRequest = new HttpRequest2(AppConfig.addFavoritesUrl, null);
            // This longer timeout applies only to the favorite request.
            addFavRequest.setTimeout(40000);
            addFavRequest.setBody(request.toByteArray());
            // The callback receives the action so that it can apply the matching result.
            addFavRequest.setCallback(new FavoriteCallback(InformationDetailWebActivity.this,action));
            addFavRequest.runAsync((Activity) InformationDetailWebActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            // Only exceptions thrown while building or starting the request reach this toast.
            ToastHelper.showToast("操作失败!",Toast.LENGTH_LONG);
        }
    }

    public void showLoginDialog(String message) {
        // Falls back to the default login prompt text when the message is blank.
        String loginText = 	CommonUtils.isNotBlank(message)
                ? message
                : getResources().getString(R.string.to_login);
        dialog = new LogoutDialog(this,this, loginText, "登陆", "", true, false);
        dialog.show();
    }

}
