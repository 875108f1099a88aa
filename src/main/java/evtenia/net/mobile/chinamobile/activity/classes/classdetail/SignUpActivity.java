/*
 * Runs the training-class sign-up form. onCreate reads the class id and CourseInfo from the intent
 * extras, builds the fixed sex and nation lists, and sends a detail request. onSuccess fills the
 * class, company and rank lists from the reply and posts result codes 0, 1 or 2 to SignUpHandler.
 * The user must match the course's verify code before the personal section and submit area are
 * revealed. Submitting runs validateInput and then submitSignUp, whose reply goes to
 * SignUpCallback. Each picker field opens a popup list through showDropdown, with fieldType
 * telling the item listener which field is being filled.
 */
package evtenia.net.mobile.chinamobile.activity.classes.classdetail;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.protocol.mobile.message.request.ApiMessages.LiveRequest;
import evtenia.net.protocol.mobile.message.request.SignUpMessages.SignUpRequest;
import evtenia.net.protocol.mobile.message.request.SignUpMessages.SignUpRequest;
import evtenia.net.banner.proto.CourseDetailProto.CourseDetail;
import evtenia.net.banner.proto.ResultProto.ResponseHeader;
import evtenia.net.protocol.mobile.message.response.SignUpInfoProto.SignUpInfo;
import evtenia.net.protocol.mobile.message.response.SignUpInfoProto.SignUpInfo.SignUpOption;
import evtenia.net.mobile.chinamobile.AppConfig;
import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.base.BaseActivity;
import evtenia.net.mobile.chinamobile.activity.classes.classdetail.adapter.NameAdapter;
import evtenia.net.mobile.chinamobile.model.signup.ClassItem;
import evtenia.net.mobile.chinamobile.model.trainclass.CourseInfo;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.HttpRequest2;
import evtenia.net.mobile.chinamobile.utils.ResponseCallback;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

public class SignUpActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback {

	private LinearLayout goBackLayout;

	private RelativeLayout dropdownLayout;

	private ListView dropdownListView;

	/**
	 * One adapter is shared by every picker; showDropdown reloads it with the list for the clicked
	 * field.
	 */
	NameAdapter dropdownAdapter;

	PopupWindow dropdownPopup;

	private RelativeLayout submitLayout;

	private long classId;// 培训班id

	private CourseInfo currentCourse;// 培训班模型

	/**
	 * Receives codes posted from onSuccess, enterOfflineMode and submitSignUp: 0 after a failed or
	 * rejected request, 1 with the loaded user details, 2 for a non-initial mode reply or a failed
	 * submit build.
	 */
	Handler handler = new SignUpHandler(this);

	private HttpRequest2 httpTask;

	/**
	 * The mode is sent with the detail request; onSuccess rebuilds the option lists only when
	 * requestMode equals MODE_INIT.
	 */
	private final int MODE_INIT = 0;// 初始阶段

	private final int MODE_ONE = 1;

	private final int MODE_SUBMIT = 2;

	private TextView classNameView;

	TextView companyView, levelView, sexView, nationView, validateView;// 班级名称、公司、职位、性别、民族、验证

	EditText codeEdit, numberEdit, nameEdit, postEdit, unitEdit,

	phoneEdit, emailEdit, remarkEdit;// 报名码、编号、名字、职位

	/**
	 * Codes of picked options, which submitSignUp puts on the request only when non-null;
	 * verifyCode instead holds the course's own code, copied in initViews.
	 */
	String companyId,sexCode,unitCode,rankId,nationId,verifyCode;// 公司id、职务id、性别Id、单位Id

	RelativeLayout loadingView;

	RelativeLayout errorHandLayout;

	ScrollView scrollView;

	/**
	 * Shared by the detail request and the submit: set when either starts, cleared at the start of
	 * onSuccess.
	 */
	boolean loading = false;

	int requestMode;

	List<ClassItem> classOptions;

	private List<ClassItem> companyOptions, rankOptions,
			nationOptions, sexOptions;// 公司下拉列表数据源、职务下拉列表数据源

	/**
	 * While this is empty, submitSignUp sends the course's id; otherwise it sends pendingId.
	 */
	String tempKey = "";
	/** The text of the option last picked in the drop-down. */
	String selectedValue;

	Long pendingId;

	/**
	 * Tells the popup item listener which field the current list belongs to; onClick sets it
	 * before every showDropdown, using these constants or the literals "sex" and "nation".
	 */
	String fieldType = FIELD_TRAINCLASS;

	/** 培训班名称类型 */
	final static String FIELD_TRAINCLASS = "trainClass";

	/** 公司类型 */
	final static String FIELD_COMPANY = "company";

	/** 职级类型 */
	final static String FIELD_RANK = "rank";

	/**
	 * 学员验证布局
	 */
	LinearLayout verificationLayout;

	/**
	 * 加载
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_up_layout);
		// The class, company and rank lists must exist before the request is sent, because
		// onSuccess clears and refills them.
		companyOptions = new ArrayList<ClassItem>();
		rankOptions = new ArrayList<ClassItem>();
		classOptions = new ArrayList<ClassItem>();
		// The extras must carry "id" and a serializable "currentCourse"; initViews reads the
		// course's name and verify code from it.
		Bundle data = getIntent().getExtras();
		classId = data.getLong("id");
		currentCourse = (CourseInfo) data.getSerializable("currentCourse");
		initViews();
		initSexOptions();
		initNationOptions();
		requestData(requestMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		loadingView = (RelativeLayout) findViewById(R.id.loadingView);
		loadingView.setVisibility(View.VISIBLE);
		scrollView = (ScrollView) findViewById(R.id.rl_scrollView);
		errorHandLayout = (RelativeLayout) findViewById(R.id.error_hand_lyt);
		errorHandLayout.setOnClickListener(new SignUpClickListener(this));
		goBackLayout = (LinearLayout) findViewById(R.id.goBack);
		submitLayout = (RelativeLayout) findViewById(R.id.submit_rlayout);
		verificationLayout = (LinearLayout) findViewById(R.id.verification_layout);
		classNameView = (TextView) findViewById(R.id.classNameEdit);
		codeEdit = (EditText) findViewById(R.id.codeEdit);
		classNameView.setText(currentCourse.getName());
		verifyCode = currentCourse.getVerifyCode();
		validateView = (TextView) findViewById(R.id.validate_textview);
		numberEdit = (EditText) findViewById(R.id.number_edit);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		companyView = (TextView) findViewById(R.id.companyEdit);
		postEdit = (EditText) findViewById(R.id.postEdit);
		levelView = (TextView) findViewById(R.id.levelEdit);
		unitEdit = (EditText) findViewById(R.id.unit_edit);
		sexView = (TextView) findViewById(R.id.sexEdit);
		nationView = (TextView) findViewById(R.id.nationEdit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		remarkEdit = (EditText) findViewById(R.id.remark_edit);
		classNameView.setOnClickListener(this);
		companyView.setOnClickListener(this);
		postEdit.setOnClickListener(this);
		levelView.setOnClickListener(this);
		goBackLayout.setOnClickListener(this);
		submitLayout.setOnClickListener(this);
		validateView.setOnClickListener(this);
		sexView.setOnClickListener(this);
		nationView.setOnClickListener(this);
		dropdownAdapter = new NameAdapter(SignUpActivity.this);
	}

	private void initSexOptions() { //性别选择

		sexOptions = new ArrayList<ClassItem>();
		ClassItem item;
		for (int i = 0; i <= 1; i++) {
			item = new ClassItem();
			if (i == 0) {
				item.setName("男");
				item.setCode("M");
				sexOptions.add(item);
			} else {
				item.setName("女");
				item.setCode("F");
				sexOptions.add(item);
			}
		}

	}

	private void initNationOptions() { //民族选择

		nationOptions = new ArrayList<ClassItem>();
		ClassItem item;
		String[] text = { "汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族",
				"布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族",
				"黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族",
				"柯尔克孜族", "土族", "达尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族",
				"锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族",
				"德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族",
				"珞巴族", "基诺族" };
		// The array holds 56 names, so i runs from 1 to 58. Values 1 to 56 take text[i - 1] with a
		// two-digit code, so i 7 gives "07" and i 12 gives "12". i 57 adds the entry coded 97 and
		// i 58 the entry coded 98. The bound 57 is tied to that count, so adding or removing a
		// name means changing it too.
		for (int i = 1; i <= text.length + 2; i++) {
			item = new ClassItem();
			if (i < 57) {
				if (i < 10) {
					item.setCode("0" + String.valueOf(i));
				} else {
					item.setCode(String.valueOf(i));
				}
				item.setName(text[i - 1]);
				nationOptions.add(item);
			} else {
				if (i == 57) {
					item.setName("其他未识别的民族");
					item.setCode("97");
					nationOptions.add(item);
				} else {
					item.setName("外国人加入中国籍（入籍）");
					item.setCode("98");
					nationOptions.add(item);
				}
			}
		}

	}

	/** 组件点击回调监听 */
	@Override
	public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);

		switch (v.getId()) {

		case R.id.goBack:
			finish();
			break;

		case R.id.submit_rlayout://提交报名！

			// validateInput returns the first failing field's message, or null; only null lets the
			// submit proceed.
			String errorHint = validateInput();
			if (errorHint == null) {
				if (loading) {
					ToastHelper.showToast("正在读取数据请稍等...");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Setting loading before submitSignUp makes a second tap show the wait toast
				// instead of sending a duplicate sign-up.
				loading = true;
				loadingView.setVisibility(View.VISIBLE);
				scrollView.setVisibility(View.GONE);
				submitSignUp();
			} else {
				ToastHelper.showToast(errorHint);
			}
			break;

		case R.id.classNameEdit://点击培训班
			fieldType = FIELD_TRAINCLASS;
			showDropdown(classNameView, classNameView, classOptions);
			break;

		case R.id.validate_textview://验证
			String code = codeEdit.getText().toString().trim();
			
			if ("".equals(code)) {
				ToastHelper.showToast("请输入报名码！");
			} else if (verifyCode.equalsIgnoreCase(code)) {
				ToastHelper.showToast("验证通过，请继续填写个人信息");
				verificationLayout.setVisibility(View.VISIBLE);
				validateView.setEnabled(false);
				codeEdit.setEnabled(false);
				submitLayout.setVisibility(View.VISIBLE);
			} else {
				ToastHelper.showToast("验证失败，请确认报名码输入是否正确");
			}
			break;

		case R.id.companyEdit://点击公司
			fieldType = FIELD_COMPANY;
			showDropdown(companyView, companyView, companyOptions);
			break;

		case R.id.levelEdit://点击职级
			fieldType = FIELD_RANK;
			showDropdown(levelView, levelView, rankOptions);
			break;

		case R.id.sexEdit://点击性别
			fieldType = "sex";
			showDropdown(sexView, sexView, sexOptions);
			break;

		case R.id.nationEdit://点击民族
			fieldType = "nation";
			showDropdown(nationView, nationView, nationOptions);
			break;

		default:
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 请求数据，详情
	 * 
	 * @param mode
	 */
	final void requestData(int mode) {
		// A call while another request is running only shows a wait toast; the request is not
		// queued.
		if (loading) {
			ToastHelper.showToast("正在读取数据请稍等...");
		} else {
			loading = true;
			sendDetailRequest(mode);
		}
	}

	/**
	 * 从服务器请求详情数据
	 * 
	 * @param mode
	 */
	private void sendDetailRequest(int mode) {
		LiveRequest.Builder requestBuilder = LiveRequest
				.newBuilder();
		// The id sent is currentCourse.getId(), not the classId read from the extras.
		requestBuilder.setClassId(currentCourse.getId());// 培训班ID
		requestBuilder.setMode(mode);
		httpTask = new HttpRequest2(AppConfig.trainClassSignInfoUrl, null);
		httpTask.setBody(requestBuilder.build().toByteArray());
		httpTask.setCallback(this); // Register callback.
		httpTask.runAsync(this);// 异步
	}

	/**
	 * 下载完成
	 */
	@Override
	public void onSuccess(byte[] data) {
		// loading is cleared first, so even a null body ends the busy state, though a null body
		// posts no message.
		loading = false;
		if (data != null) {
			try {
				SignUpInfo info = SignUpInfo.parseFrom(data);
				ResponseHeader header = info.getHeader();
				int code = header.getCode();
				// onSessionError receives every parsed header before the code is checked.
				onSessionError(header);
				// Code 1 is success. Code 0 also shows the server's message, and every other code,
				// like a parse failure, just posts message 0.
				if (code == 1) {
					if (requestMode == MODE_INIT) {
						companyOptions.clear();
						rankOptions.clear();
						classOptions.clear();
						ClassItem item;
						for (CourseDetail courseDetail : info.getCoursesList()) {
							item = new ClassItem();
							item.setId(courseDetail.getId());// ID
							item.setName(courseDetail.getName());// 培训班名称
							item.setCode(courseDetail.getCode());// code
							classOptions.add(item);
						}
						for (SignUpOption company : info.getCompaniesList()) {
							item = new ClassItem();
							item.setCode(company.getCode());// 公司ID
							item.setName(company.getName());// 公司名称
							companyOptions.add(item);
						}
						for (SignUpOption rank : info.getRanksList()) {
							item = new ClassItem();
							item.setCode(rank.getCode());// 职级ID
							item.setName(rank.getName());// 职级名称
							rankOptions.add(item);
						}

						// The user's number, name, email and telephone from the reply travel to
						// the handler in this message's bundle.
						Message msg = new Message();
						msg.what = 1;
						Bundle details = new Bundle();
						details.putString("number", info.getNumber());
						details.putString("name", info.getName());
						details.putString("email", info.getEmail());
						details.putString("telephone", info.getTelephone());
						msg.setData(details);
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else if (code == 0) {
					ToastHelper.showToast(header.getMessage());
					handler.sendEmptyMessage(0);
				} else if (code == 10) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * 无网络
	 */
	@Override
	public void enterOfflineMode() {
		// Posts message 0, the same code used for failed requests.
		ToastHelper.showToast(R.string.network_error);
		handler.sendEmptyMessage(0);
	}

	
	@Override
	public void onCancelled() {

	}

	/**
	 * 提交报名
	 */

	public void submitSignUp() {
		try {
			SignUpRequest.Builder builder = SignUpRequest.newBuilder();
			if ("".equals(tempKey)) {
				builder.setClassId(currentCourse.getId());// 培训班id
			} else {
				builder.setClassId(pendingId);
			}
			builder.setNumber(numberEdit.getText().toString().trim());// 员工编号
			builder.setCode(codeEdit.getText().toString().trim());// 报名码
			builder.setEmail(emailEdit.getText().toString().trim());// 电子邮箱
			builder.setPhone(phoneEdit.getText().toString().trim());// 手机号码
			// Optional codes are set only when picked, because generated protobuf setters throw on
			// null.
			if (sexCode != null) {
				builder.setSex(sexCode);// 性别
			}
			builder.setUnit(unitEdit.getText().toString().trim());// 所在单位
			builder.setPost(postEdit.getText().toString().trim());// 职务
			if (companyId != null) {
				builder.setCompanyId(companyId);// 所在公司Id
			}
			if (rankId != null) {
				builder.setRankId(rankId);// 职级
			}
			if (nationId != null) {
				builder.setNationId(nationId);// 民族
			}
			builder.setRemark(remarkEdit.getText().toString().trim());// 备注信息

			httpTask = new HttpRequest2(AppConfig.trainClassSignUrl, null);
			httpTask.setBody(builder.build().toByteArray());
			// The reply goes to SignUpCallback rather than to this activity's onSuccess.
			httpTask.setCallback(new SignUpCallback(this));
			httpTask.runAsync(this);
		} catch (Exception e) {
			ToastHelper.showToast("报名失败!");
			// Any exception while building or sending shows a failure toast and posts message 2.
			handler.sendEmptyMessage(2);
			e.printStackTrace();
		}

	}

	/** 显示下拉列表 */
	public void showDropdown(View contextView, TextView anchorView,
			List<ClassItem> options) {
		// A fresh layout, list and PopupWindow are built on every call; only the adapter is reused
		// and refilled with options.
		dropdownLayout = (RelativeLayout) LayoutInflater.from(
				SignUpActivity.this).inflate(
				R.layout.activity_spinner_dropdown_listview, null);
		dropdownListView = (ListView) dropdownLayout
				.findViewById(R.id.listView);
		dropdownAdapter.setItems(options);
		dropdownListView.setAdapter(dropdownAdapter);
		dropdownPopup = new PopupWindow(contextView); /* 创建弹出框,并设置下拉布局,长度和宽度 */
		dropdownPopup.setWidth(anchorView.getWidth());
		dropdownPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable, combined with outside-touchable and focusable, lets a tap outside
		// or the back key dismiss the popup.
		dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
		dropdownPopup.setOutsideTouchable(true);
		dropdownPopup.setFocusable(true);
		dropdownPopup.setContentView(dropdownLayout);
		dropdownPopup.showAsDropDown(contextView, 0, 0); /* 监听下拉布局消失时 */
		dropdownPopup.setOnDismissListener(new PopupDismissListener(this));
		// The item listener receives the same options list and anchor view that were just shown.
		dropdownListView.setOnItemClickListener(new PopupItemClickListener(
				this, options, anchorView));
	}

	/**
	 * 输入检查
	 * 
	 * @return
	 */
	private String validateInput() { //提交
		// Checks run in a fixed order and stop at the first failure, so only one message is
		// returned; an empty name together with an empty phone reports the name. The phone must be
		// non-empty and pass isMobileNumber, and the email must be non-empty and pass isEmail. The
		// class name, unit and remark are not checked here.
		String errorMessage = null;
		if ("".equals(numberEdit.getText().toString().trim())) {
			errorMessage = "员工编号不能为空!";
		} else if ("".equals(nameEdit.getText().toString().trim())) {
			errorMessage = "姓名不能为空!";
		} else if ("".equals(companyView.getText().toString().trim())) {
			errorMessage = "请选择公司!";
		}else if ("".equals(postEdit.getText().toString().trim())) {
			errorMessage = "职务不能为空!";
		}else if ("".equals(levelView.getText().toString().trim())) {
			errorMessage = "请选择职级!";
		} else if ("".equals(sexView.getText().toString().trim())) {
			errorMessage = "请选择性别!";
		} else if ("".equals(nationView.getText().toString().trim())) {
			errorMessage = "请选择民族!";
		} else if ("".equals(phoneEdit.getText().toString().trim())) {
			errorMessage = "电话不能为空!";
		}  else if (!CommonUtils.isMobileNumber(phoneEdit.getText()
				.toString().trim())) {
			errorMessage = "手机号码格式不正确!";
		} 
		else if ("".equals(emailEdit.getText().toString().trim())) {
			errorMessage = "邮箱不能为空!";
		} else if (!CommonUtils
				.isEmail(emailEdit.getText().toString().trim())) {
			errorMessage = "邮箱格式不正确!";
		} 
		
		return errorMessage;
	}
}
