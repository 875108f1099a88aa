/*
 * Shows the about screen: a version label from package info and a WebView filled by an async
 * server request. The "isYouke" preference picks which of two URLs is requested. Status code 1
 * shows the server's HTML, while other codes and offline mode show a built-in page. The return
 * button finishes the activity, and onDestroy stops loading and drops the WebView reference.
 */
package evtenia.net.mobile.chinamobile.activity.more;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import evtenia.net.protocol.mobile.message.request.ApiMessages;
import evtenia.net.banner.proto.VoteResponseProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;

public class aboutActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {
	private LinearLayout returnBtnLayout;
	/**
	 * Remains null if the package lookup fails, in which case the label reads "Vnull".
	 */
	String versionName;
	private WebView webView;
	/**
	 * Read from the "isYouke" preference, defaulting to "Y", so a missing key selects
	 * AppConfig.aboutUsFaqUrl.
	 */
	private String youkeFlag;
	private SharedPreferences preferences = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// getSharedPreferences with MODE_PRIVATE opens the "data" file that other screens
		// share.
		if(preferences == null){
			preferences = getSharedPreferences("data", MODE_PRIVATE);
		}
		youkeFlag = preferences.getString("isYouke", "Y");
		initReturnButton();
		TextView about = (TextView) findViewById(R.id.about_version);
		try {
			// Looks up the fixed package name, not getPackageName(). If that package is not found,
			// the exception is printed and versionName stays null.
			versionName = getPackageManager().getPackageInfo("evtenia.net.mobile.chinamobile",0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		about.setText("V" + versionName);
		initWebView();
		// Runs after initWebView so webView is already assigned when a response or offline
		// callback arrives.
		requestAboutContent();
	}
	private void initWebView() {
		webView = (WebView) findViewById(R.id.about_webview);
		webView.setVerticalScrollBarEnabled(false); 
		webView.setBackgroundColor(Color.TRANSPARENT);
	}
	/**
	 * 初始化返回按钮
	 */
	private void initReturnButton(){
		returnBtnLayout = (LinearLayout) findViewById(R.id.return_btn_layout);
		returnBtnLayout.setOnClickListener(this);
	}

	private void requestAboutContent() {
		try{
			ApiMessages.LiveRequest.Builder requestBuilder=ApiMessages.LiveRequest.newBuilder();
			// The request type is sent as the string "2", not an integer.
			requestBuilder.setType(String.valueOf(2));
			ApiMessages.LiveRequest requestMessage =requestBuilder.build();
			HttpRequest2 httpRequest;
			// Exactly "Y" selects aboutUsFaqUrl; any other stored value selects dzAboutUsFaqUrl.
			if(youkeFlag.equals("Y")){
				httpRequest = new HttpRequest2(AppConfig.aboutUsFaqUrl,null);
			}else{
				httpRequest = new HttpRequest2(AppConfig.dzAboutUsFaqUrl,null);
			}
			httpRequest.setBody(requestMessage.toByteArray());
			httpRequest.runAsync((Activity) aboutActivity.this);
			httpRequest.setCallback(this);
		}catch(Exception e){
			// Any failure while building or starting the request is only printed, and the WebView
			// stays empty.
			e.printStackTrace();
		}
	}

	@Override
	public void onSuccess(byte[] bytes) {
		// Null bytes leave the WebView blank, since only enterOfflineMode and a parsed response
		// load anything.
		if(bytes != null){
			try{
				VoteResponseProto.VoteResponse faqResponse = VoteResponseProto.VoteResponse.parseFrom(bytes);
				// Status 1 shows the server's HTML; any other code shows the built-in page below.
				if(faqResponse.getStatus().getCode() == 1){
					String content = faqResponse.getContent();
					// The base URL lets relative links and images in the server HTML resolve
					// against AppConfig.serverDomain.
					webView.loadDataWithBaseURL("http://"+AppConfig.serverDomain,content, "text/html", "utf-8", "");

				}else{
					// The built-in page is a single div in a grey 10pt span. It is repeated in
					// enterOfflineMode, so both copies must be changed together.
					String result = "<body style='background-color:F9F9F9:word-wrap:break-word;word-break:break-all;text-align:justify; text-justify:inter-ideograph;' ><span style='color:#777777;font-size:10pt;'>"+"\n"
							+"<div>"
							+"\u624b\u673a\u5b66\u5802\u662f\u96c6\u56e2\u516c\u53f8\u503e\u529b\u6253\u9020\u7684\u79fb\u52a8\u5b66\u4e60\u5e73\u53f0\uFF0C\u805A\u5408\u4E86\u6DB5\u76D6\u591a"
							+"\u4E2A\u7C7B\u522B\u6570\u5343\u95E8\u4F18\u8D28\u8BFE\u7A0B\u3001\u6570\u767E\u4E2A\u7CBE\u54C1\u4E3B\u9898\u53CA\u5927\u91CF\u4F18\u79C0\u5DE5"
							+"\u4F5C\u5B9E\u8DF5\u6848\u4F8B\u7B49\u5B66\u4E60\u8D44\u6E90\uFF0C\u6EE1\u8DB3\u516C\u53F850\u4E07\u5458\u5DE5\u788E\u7247"
							+"\u5316\u3001\u4F53\u7CFB\u5316\u3001\u793E\u4EA4\u5316\u3001\u5B9E\u6548\u5316\u7684\u5B66\u4E60\u9700\u8981\u3002\u624B\u673A\u5B66\u5802"
							+"\u4F9D\u6258\u79FB\u52A8\u4E92\u8054\u7F51\uFF0C\u8BA9\u6BCF\u4F4D\u5458\u5DE5\u80FD\u968F\u65F6\u968F\u5730\u3001\u5FEB\u901F\u9AD8\u6548"
							+"\u7684\u63D0\u5347\u804C\u4E1A\u6280\u80FD\uFF0C\u5E2E\u52A9\u5458\u5DE5\u81EA\u6211\u6210\u957F\uFF0C\u5FEB\u4E50\u5206\u4EAB\uFF01"
							+"\n"
							+"</div>"
							+"\n"
							+"</span></body>";
					webView.loadDataWithBaseURL("http://"+AppConfig.serverDomain,result, "text/html", "utf-8", "");
				}
			}catch(Exception e){
				// Parse or load failures are only printed and leave the WebView as it was.
				e.printStackTrace();
			}
		}
	}


	@Override
	public void enterOfflineMode() {
		String result = "<body style='background-color:F9F9F9:word-wrap:break-word;word-break:break-all;text-align:justify; text-justify:inter-ideograph;' ><span style='color:#777777;font-size:10pt;'>"+"\n"
				+"<div>"
				+"\u624b\u673a\u5b66\u5802\u662f\u96c6\u56e2\u516c\u53f8\u503e\u529b\u6253\u9020\u7684\u79fb\u52a8\u5b66\u4e60\u5e73\u53f0\uFF0C\u805A\u5408\u4E86\u6DB5\u76D6\u591a"
				+"\u4E2A\u7C7B\u522B\u6570\u5343\u95E8\u4F18\u8D28\u8BFE\u7A0B\u3001\u6570\u767E\u4E2A\u7CBE\u54C1\u4E3B\u9898\u53CA\u5927\u91CF\u4F18\u79C0\u5DE5"
				+"\u4F5C\u5B9E\u8DF5\u6848\u4F8B\u7B49\u5B66\u4E60\u8D44\u6E90\uFF0C\u6EE1\u8DB3\u516C\u53F850\u4E07\u5458\u5DE5\u788E\u7247"
				+"\u5316\u3001\u4F53\u7CFB\u5316\u3001\u793E\u4EA4\u5316\u3001\u5B9E\u6548\u5316\u7684\u5B66\u4E60\u9700\u8981\u3002\u624B\u673A\u5B66\u5802"
				+"\u4F9D\u6258\u79FB\u52A8\u4E92\u8054\u7F51\uFF0C\u8BA9\u6BCF\u4F4D\u5458\u5DE5\u80FD\u968F\u65F6\u968F\u5730\u3001\u5FEB\u901F\u9AD8\u6548"
				+"\u7684\u63D0\u5347\u804C\u4E1A\u6280\u80FD\uFF0C\u5E2E\u52A9\u5458\u5DE5\u81EA\u6211\u6210\u957F\uFF0C\u5FEB\u4E50\u5206\u4EAB\uFF01"
				+"\n"
				+"</div>"
				+"\n"
				+"</span></body>";
		// webView is null after onDestroy, so an offline callback arriving after the screen closes
		// loads nothing.
		if(webView != null){
			webView.loadDataWithBaseURL("http://"+AppConfig.serverDomain,result, "text/html", "utf-8", "");
		}
	}

	@Override
	public void onCancelled() {

	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the return button's id is handled; clicks from any other view pass through with no
		// action.
		switch(v.getId()){
		//返回键
		case R.id.return_btn_layout:
			finish();
			break;
		}		
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	@Override
	protected void onDestroy() {
		if(webView!=null){
			// Stops any load in progress before the reference is dropped, so later callbacks find
			// webView null.
			webView.stopLoading();
		}
		this.webView = null;
		// Called last, after the WebView cleanup above.
		super.onDestroy();
	}
}
