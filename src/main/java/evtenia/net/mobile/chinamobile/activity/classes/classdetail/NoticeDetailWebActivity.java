/*
 * Fetches one notice by the type and id passed in the Intent and shows it in a WebView. loadNotice
 * checks both values, and requestNotice posts a protobuf LiveRequest asynchronously. onSuccess
 * copies the returned entry into a NoticeItem, and renderHtml builds an HTML page whose script
 * shrinks images to the screen width. Each callback clears the loading flag and dismisses dialogs,
 * and the refresh button shows a loading dialog before loading again.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.response.NoticeDetailMessage.NoticeDetailResponse;
import evtenia.net.protocol.mobile.message.response.NoticeEntryMessage.NoticeEntry;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.model.notice.NoticeItem;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

public class NoticeDetailWebActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	/**
	 * Stays null until a successful response arrives, so renderHtml must only run after onSuccess
	 * has filled it.
	 */
	NoticeItem notice;
	/**
	 * Both the type and the id default to 0 when the Intent lacks them, and loadNotice treats 0 as
	 * missing.
	 */
	int noticeType;
	Long noticeId;
	private WebView webView; // 消息详情显示处理
	
	private LinearLayout backView;  //返回
	private RelativeLayout refreshView; // 刷新
	/**
	 * The mime type and encoding passed to loadDataWithBaseURL.
	 */
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	public boolean autoResize = true;
	/**
	 * True while a request is in flight; it is cleared by every callback and when building the
	 * request throws.
	 */
	public boolean loading = false;
	private HttpRequest2 request = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_ditail_webview);
		this.noticeType=getIntent().getIntExtra("type", 0);
		this.noticeId=getIntent().getLongExtra("id", 0L);
		initViews();
	}
	
	private void initViews() {
		webView = (WebView) findViewById(R.id.notice_webview);
		backView = (LinearLayout) findViewById(R.id.notice_detail_back_tv);
		refreshView = (RelativeLayout) findViewById(R.id.refresh_btn_rlayout);
		backView.setOnClickListener(this);
		refreshView.setOnClickListener(this);
		loadNotice();
	}
	
	public void loadNotice(){
		// The request is only sent when both the type and the id are nonzero; otherwise dialogs
		// are closed and a failure toast is shown.
		if(this.noticeType != 0 && this.noticeId != 0){
			requestNotice(this.noticeType, this.noticeId);
		}else{
			dismissDialogs();
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 加载HTML
	 */
	public void renderHtml(boolean loadImg){

		WindowManager wm = this.getWindowManager();
	    int screenWidth = wm.getDefaultDisplay().getWidth();
	    // Converts the screen width to density-independent units and keeps a 16-unit margin. For
	    // example, 1080 px at density 3.0 gives 360.5, which truncates to 360, and 360 - 16 = 344.
	    int width =(int) (screenWidth/this.getResources().getDisplayMetrics().density + 0.5f)-16;
		
		String html = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">";
		html+="<html> ";
		html+="<head>";
		html+="<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,maximum-scale=3\">";	
		html+="<script type=\"text/javascript\">";
		// refreshImg reloads each image whose src contains the given name and then fits it to the
		// width.
		html+="function refreshImg(name){";
		html+=" var images=document.getElementsByTagName(\"img\"); ";
		html+=" if(images!=null&&images.length>0){";
		html+=" for(var i=0;i<images.length;i++){";
		html+="if(images[i].src.indexOf(name)>-1){";
		html+=" images[i].src=images[i].src;";
		html+="AutoResizeImage("+width+",0,images[i]);";
		html+=" }";
		html+=" }}}";
		html+="function setImageAutoWith(){ ";
		html+=" var images=document.getElementsByTagName(\"img\"); ";
		html+=" if(images!=null&&images.length>0){";
		html+=" for(var i=0;i<images.length;i++){";
		html+=" AutoResizeImage("+width+",0,images[i]);";
		html+=" }";
		html+=" }";
		html+="}";
		
		// AutoResizeImage only shrinks an image and never enlarges it. A bound of 0 is ignored, so
		// with maxHeight 0 a 688-pixel-wide image and a width of 344 gives a ratio of 0.5, and
		// both sides are halved.
		html+="function AutoResizeImage(maxWidth,maxHeight,objImg){ ";
		html+="var img = new Image(); ";
		html+="img = objImg; ";
		html+="var hRatio; ";
		html+="var wRatio;";
		html+="var Ratio = 1; ";
		html+="var w = img.width; ";
		html+="var h = img.height; ";
		html+="wRatio = maxWidth / w; ";
		html+="hRatio = maxHeight / h; ";
		html+="if (maxWidth ==0 && maxHeight==0){";
		html+="Ratio = 1; }";
		html+="else if (maxWidth==0){";
		html+=" if (hRatio<1) Ratio = hRatio; }";
		html+="else if (maxHeight==0){";
		html+=" if (wRatio<1) Ratio = wRatio;}";
		html+="else if (wRatio<1 || hRatio<1){";
		html+=" Ratio = (wRatio<=hRatio?wRatio:hRatio);";
		html+=" } ";
		html+="if (Ratio<1){";
		html+=" w = w * Ratio;";
		html+=" h = h * Ratio; }";
		html+="  objImg.height = h;";
		html+=" objImg.width = w;";
		html+=" }";
		html+="</script>";
		html+="</head>";
		// The script runs from onload, after the images have loaded and have real dimensions to
		// scale.
		html+="<body style=\"background-color:F9F9F9\" onload=\"setImageAutoWith()\">";
		html+= "<div>";
		html+= "<p><strong> <span style=\"line-height:1;font-size:18pt;\">"
						+ notice.getTitle() + "</span></strong><p/>";
		html+=	"</div> <div>";
			 	html+=	 "<span style=\"line-height:1.6;color:#999999;padding-left:3px;font-size:11pt;\">发布日期："
							+ notice.getDate() + "</span>";
			html+=  "</div>";
				html+="<div>";
					html+="<span style=\"line-height:1.6;color:#999999;padding-left:3px;font-size:11pt;\">发布来源： "+notice.getSource()+"</span><div>";
					html+="<br/>";
				// The content is inserted as-is, so its own HTML markup renders in the page.
				html+=  notice.getContent();
		html+="<body>";
		html+="<html>";
		// A null base URL means relative links in the content have no base to resolve against.
		webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
	}
	
	
	/**
	 * 服务请求公告数据
	 */
	public void requestNotice(int type, Long id)  {
		try{
			loading = true;
			LiveRequest.Builder builder = LiveRequest.newBuilder();
			builder.setId(id);
			builder.setType(String.valueOf(type));
			LiveRequest request =builder.build();
			this.request = new HttpRequest2(AppConfig.noticeDetailUrl, null);
			this.request.setBody(request.toByteArray());
			this.request.setCallback(this);
			this.request.runAsync(this);	
		}catch(Exception e){
			loading = false;
			dismissDialogs();
		}
	}

	@Override
	public void onSuccess(byte[] response) {
			loading = false;
			dismissDialogs();
			if (response != null) {
				try {
					NoticeDetailResponse noticeResponse = NoticeDetailResponse.parseFrom(response);
					ResponseHeader header = noticeResponse.getHeader();
					onSessionError(header);
					if (header.getCode() == 1) {
						NoticeEntry historyNotice = noticeResponse.getNotice();
						if (historyNotice != null) {
							notice = new NoticeItem();
							notice.setId(historyNotice.getId());
							notice.setTitle(historyNotice.getTitle());
							notice.setContent(historyNotice.getContent());
							notice.setDate(historyNotice.getPublishDate());
							notice.setSource(historyNotice.getSource());
							notice.setAuthor(historyNotice.getAuthor());
							notice.setUrl(historyNotice.getUrl());
							notice.setStatus(historyNotice.getStatus());
							notice.setExtra(historyNotice.getExtra());
							notice.setCode(historyNotice.getCode());
							renderHtml(false);
						}
					}else if(header.getCode() == 10){
						Toast.makeText(this, "加载超时!", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}

	@Override
	public void enterOfflineMode() {
		loading = false;
		dismissDialogs();
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancelled() {
		loading = false;
		dismissDialogs();
		Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls bracket the click handling.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.refresh_btn_rlayout:
			// The loading dialog shown here is closed when the load ends.
			showLoadingDialog(R.string.pull_to_loading_tap_label);
			loadNotice();
			break;
		// The back view closes this screen.
		case R.id.notice_detail_back_tv:
			this.finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
