/*
 * Checks a real name and ID card number the user typed, sends both encrypted to the ID
 * verification endpoint, and routes on the reply. onClick validates the inputs, trySubmit uses the
 * requesting flag so only one request runs at a time, and onSuccess parses the response. With
 * header code 1 and at least one course entry, it fills accounts and shows a chooser dialog of
 * masked rows. With code 1 and no entries, it opens PerfectInfoActivity with the typed values.
 * Other replies, parse failures, offline mode and cancellation post message 1 to RealInfoHandler.
 */
package evtenia.net.mobile.chinamobile.activity.register;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ResetPwdRequestProtos;
import evtenia.net.banner.proto.CourseProto2;
import evtenia.net.banner.proto.ResetPwdParams;
import evtenia.net.banner.proto.ResetPwdResponse;
import evtenia.net.banner.proto.ResultProto;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.base.widget.CustomDialog;
import evtenia.net.mobile.chinamobile.activity.login.LoginActivity;
import evtenia.net.mobile.chinamobile.activity.more.PerfectInfoActivity;
import evtenia.net.mobile.chinamobile.model.account.AccountItem;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.CryptoHelper;
import evtenia.net.mobile.chinamobile.utils.DensityUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.IdCardParser;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class RealInfoActivity extends BaseActivity implements View.OnClickListener,ResponseCallback{
	private String tel;
	private LinearLayout backLayout;
	private EditText nameEdit,idCardEdit;
    private Button nextButton;
	/**
	 * Package-private so RealInfoHandler can clear it; trySubmit sets it and each handled reply
	 * clears it, so a second tap while a request is pending sends nothing.
	 */
	boolean requesting = false;
	private SharedPreferences preferences = null;
	/**
	 * Rebuilt from each reply; dialog rows follow its order, and RealInfoHandler message 0 reads
	 * its first entry.
	 */
	List<AccountItem> accounts = new ArrayList<AccountItem>();
	TextView idText, nameText, addressText;
    private ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Carried from the name step to the address step of one row, so that a blank address can show
     * the name without its trailing comma.
     */
    private String maskedName;
	private CryptoHelper manager = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_info_layout);
        if(getIntent() != null){
        	// The phone number arrives as the "tel" extra and is only passed on to
        	// PerfectInfoActivity.
        	tel = getIntent().getStringExtra("tel");
        }
        if(manager == null){
			manager = CryptoHelper.getInstance(getApplicationContext());
		}
        nameEdit = (EditText)findViewById(R.id.username_edit);
        idCardEdit = (EditText)findViewById(R.id.idcard_edit);
        nextButton = (Button)findViewById(R.id.next_btn);
        backLayout = (LinearLayout)findViewById(R.id.go_Back);

        nextButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.go_Back:
			finish();
			break;
		case R.id.next_btn:
			String name = nameEdit.getText().toString();
			String idCard = idCardEdit.getText().toString();
			// A blank name or one with special characters shows a toast and breaks rather than
			// returning, so onClickEventExit still runs and the trace calls stay paired.
			if(CommonUtils.isNotBlank(name)){
				if(CommonUtils.containsSpecialChars(name)){
					ToastHelper.showToast("姓名不能包含特殊字符！");
					break;
				}
			}else{
				ToastHelper.showToast("姓名不能为空！");
				break;
			}
			// The ID number gets the same blank check, then the IdCardParser result decides the
			// format toast; trySubmit runs only when both fields pass.
			if(CommonUtils.isNotBlank(idCard)){
				if(!CommonUtils.isBlank(IdCardParser.parse(idCard).getNumber())){
					ToastHelper.showToast("身份证格式不合法");
					break;
				}
			}else{
				ToastHelper.showToast("身份证号码不能为空！");
				break;
			}
			trySubmit();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private void trySubmit(){
		if(!requesting){
			requesting = true;
			sendRealInfoRequest();
		}
	}
	
	private void sendRealInfoRequest(){
		ResetPwdRequestProtos.ResetPwdRequest.Builder builder = ResetPwdRequestProtos.ResetPwdRequest.newBuilder();
		HttpRequest2 request = new HttpRequest2(AppConfig.verifyIdCardUrl, null);
		
		ResetPwdParams.ResourceItem.Builder item = ResetPwdParams.ResourceItem.newBuilder();
		// Both fields are read again from the edits and encrypted with encryptFixed before they go
		// into the body posted to verifyIdCardUrl.
		item.setName(manager.encryptFixed(nameEdit.getText().toString()));
		item.setIdCard(manager.encryptFixed(idCardEdit.getText().toString()));
		builder.setParams(item);
		request.setBody(builder.build().toByteArray());
		request.runAsync(this);
		request.setCallback(this);
	}
	
	@Override
	public void onSuccess(byte[] data) {
		if (data != null) {
			try {
				// parseFrom throws on malformed bytes, and the catch turns that into message 1,
				// the network-error toast.
				ResetPwdResponse.Response body = ResetPwdResponse.Response.parseFrom(data);
				if (body != null) {
					ResultProto.ResponseHeader header = body.getHeader();
					// Cleared before the header check, so a reply never adds to an earlier list
					// and a failed reply leaves it empty.
					accounts.clear();
					if (header.getCode() == 1) {
						List<CourseProto2.CourseItem> courseItemList = body.getCoursesList();
						if (courseItemList != null && courseItemList.size() > 0) {
							for(CourseProto2.CourseItem courseItem:courseItemList){
								AccountItem account = new AccountItem();
								account.setSiteId(courseItem.getSiteId());
								account.setAccount(courseItem.getAccount());
								account.setName(courseItem.getName());
								account.setAddress(courseItem.getAddress());
								account.setDeptId(courseItem.getDeptId());
								account.setPostId(courseItem.getPostId());
								accounts.add(account);
							}
							// The flag is cleared before the dialog opens, so the user can submit
							// again after closing it.
							requesting = false;
							showAccountDialog();
						}else{
							// No entries: the typed ID, name and phone go to PerfectInfoActivity
							// with "real" set to true.
							requesting = false;
							Intent intent = new Intent(this,PerfectInfoActivity.class);
							intent.putExtra("idcard", idCardEdit.getText().toString());
							intent.putExtra("username", nameEdit.getText().toString());
							intent.putExtra("tel", tel);
							intent.putExtra("real",true);
							startActivity(intent);
						}
					}else{
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public void enterOfflineMode() {
		handler.sendEmptyMessage(1);

	}
	
	@Override
	public void onCancelled() {
		handler.sendEmptyMessage(1);

	}
	private Handler handler = new RealInfoHandler(this);

	/**
	 * Ends the current session and hands the chosen account to the login screen. It sets
	 * isTestMode, clears the session, cookie store and offline courses, blanks saved credentials
	 * in "data", and stores the account's site id and name.
	 */
	public void onSessionError(AccountItem accountItem) {
		AppConfig.isTestMode = true;
		app.getUserSession().clear();
		HttpRequest2.cookieStore = null;
		deleteOfflineCourses();
		if (preferences == null) {
			preferences = getSharedPreferences("data", MODE_PRIVATE);
		}
		SharedPreferences.Editor edit = preferences.edit();
		edit.putInt("automaticLogin", 1);
		edit.putBoolean("is_phoneTraffic", true);
		edit.putString("cleanpwd", "");
		edit.putString("p", "");
		edit.putString("strPushToken", "");
		edit.putString("real_siteId", String.valueOf(accountItem.getSiteId()));
		edit.putString("setting_user", accountItem.getAccount());
		// commit writes synchronously, so LoginActivity, started next, reads the new values.
		edit.commit();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}
	
    private void showAccountDialog(){
    	CustomDialog customDialog = new CustomDialog(this,R.layout.logndialog, true);
    	LinearLayout contentView = (LinearLayout) customDialog.findViewById(R.id.select_name);
		ImageView closeButton = (ImageView)customDialog.findViewById(R.id.off);
		closeButton.setOnClickListener(new RealInfoDismissListener(this, customDialog));
		TextView title = (TextView) customDialog.findViewById(R.id.tv_title);
		title.setText("此账号已经被注册，请选择要进行登录的账号。");
		LayoutInflater inflater = LayoutInflater.from(this);
		// itemViews is cleared so that rows from an earlier dialog do not get listeners again.
		itemViews.clear();
		contentView.removeAllViews();
		for (int i = 0; i < accounts.size(); i++) {
			View item = inflater.inflate(R.layout.logndialog_mobile, null);
			idText = (TextView) item.findViewById(R.id.tv_id);
			nameText = (TextView) item.findViewById(R.id.tv_name);
			addressText = (TextView) item.findViewById(R.id.tv_adress);
			// setMargins takes pixels, so the top gap is 18 px, while the MATCH_PARENT height is
			// replaced by 60 dp converted through DensityUtils.
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			itemParams.setMargins(0, 18, 0, 0);
			itemParams.height=DensityUtils.dpToPx(this, 60);
			item.setLayoutParams(itemParams);
			
			//账号
			String US=accounts.get(i).getAccount();
			// A non-empty account is trimmed, masked, and followed by a full-width comma that
			// separates it from the name.
			if (US != null && !US.equals("")) {
				US = CommonUtils.maskMiddle(US.trim(),US.trim().length(), 2, "E");
				idText.setText(US+"，");
			} else {
				idText.setText("");
			}
			// 姓名
			String nameAccount = accounts.get(i).getName();
			// With a null name, the name text is blank and the account is shown without its comma.
			if (nameAccount != null) {
				maskedName = CommonUtils.maskAllButLast(nameAccount,accounts.get(i).getName().length());
			    nameText.setText(maskedName+"，");
			} else {
				maskedName = "";
				nameText.setText("");
				idText.setText("" + US);
			}
			//地址
			String address=accounts.get(i).getAddress();
			// A blank address drops the comma after the name. For example, account and name with
			// no address show the masked account, a comma, then the bare masked name.
			if (address != null && !"".equals(address)) {
				addressText.setText(address);
			} else {
				addressText.setText("");
				nameText.setText(maskedName);
			}
			itemViews.add(item);
			contentView.addView(item);
		}
		customDialog.show();
		// Listeners are attached after show; each row's tag is its index, which matches its
		// position in accounts.
		for(int i=0;i<itemViews.size();i++){
			itemViews.get(i).setTag(i);
			itemViews.get(i).setOnClickListener(new RealInfoItemClickListener(this,customDialog));
		}
    }
}
