/*
 * Runs the chat panel of the live player. It registers itself with RtSdk as the chat callback and
 * turns each public, private or broadcast message into a ChatMessage appended to messages. It then
 * posts message 0 so ChatHandler redraws the list. Outgoing text goes through RtSdk, and
 * targetUserId chooses public or private chat; listeners on UserSelectPopup write the recipient
 * back into the fields here. setRtSdk must be called before onCreateView, and the host must be a
 * NewGenseePlayerActivity, because onCreateView casts to it and uses its dragView.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.callback.IChatCallBack;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter.ChatMessageAdapter;
import evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter.ExpressionAdapter;
import evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter.ExpressionAdapter.ExpressionClickListener;
import evtenia.net.mobile.chinamobile.activity.learn.callback.DataTransferListener;
import evtenia.net.mobile.chinamobile.model.chat.ChatMessage;
import evtenia.net.mobile.chinamobile.utils.CommonUtils;
import evtenia.net.mobile.chinamobile.utils.ToastHelper;

/**
 * 聊天功能Fragment
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class GenseeChatFragment extends Fragment implements View.OnClickListener, IChatCallBack, OnTaskRet, ExpressionClickListener, DataTransferListener {

	private View rootView;

	private LinearLayout headerLayout;
	private LinearLayout editLayout;
	private ChatEditText chatEdit;
	private TextView hiddenFocusView;
	private GridView expressionGrid;
	ListView chatListView;
	private ImageButton expressionButton;
	private ImageButton sendButton;
	private TextView headerText;
	TextView chatToView;
	ImageView headerImage;
	private InputMethodManager inputMethodManager;

	public RtSdk rtSdk;
	/**
	 * Callbacks post UI work here instead of doing it inline; ChatHandler reads the package fields
	 * below directly.
	 */
	public Handler handler = new ChatHandler(this);
	ChatMessageAdapter chatAdapter;
	private ExpressionAdapter expressionAdapter;

	/**
	 * -1000 means no single recipient, and sending then calls chatWithPublic;
	 * UserItemClickListener replaces it with a user id.
	 */
	long targetUserId = -1000;
	/**
	 * While this is empty, ChatHandler leaves the recipient label unchanged.
	 */
	String targetUserName = "";

	boolean onlyMine = false;
	List<ChatMessage> messages;

	/**
	 * Snapshot taken when the picker opens, with the own nickname removed; onChatToPersion looks
	 * up sender names by id in it.
	 */
	private List<UserInfo> allUsers;
	/**
	 * Holds the same users as allUsers in reverse order; popup row positions index into it.
	 */
	List<UserInfo> userList;
	private UserSelectPopup userPopup;
	NewGenseePlayerActivity currentActivity;
	/**
	 * Kept so initKeyboardListener can remove the previous instance before it adds a new one.
	 */
	private View.OnLayoutChangeListener keyboardLayoutListener;

	public void setRtSdk(RtSdk rtSdk) {
		this.rtSdk = rtSdk;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gensee_chat_fragment, null);
		// The hidden view takes focus so the chat edit field does not start out focused.
		hiddenFocusView = (TextView) rootView.findViewById(R.id.config_hidden);
		hiddenFocusView.setFocusable(true);
		hiddenFocusView.requestFocus();
		currentActivity = (NewGenseePlayerActivity) getActivity();
		chatListView = (ListView) rootView.findViewById(R.id.gensee_chat_listview);
		expressionGrid = (GridView) rootView.findViewById(R.id.chat_grid_view);
		chatEdit = (ChatEditText) rootView.findViewById(R.id.edittalking);
		chatToView = (TextView) rootView.findViewById(R.id.chat_to_tv);
		chatToView.setOnClickListener(this);
		expressionButton = (ImageButton) rootView.findViewById(R.id.expressionbuttton);
		sendButton = (ImageButton) rootView.findViewById(R.id.sendbutton);
		headerLayout = (LinearLayout) rootView.findViewById(R.id.gensee_chat_header_ly);
		headerImage = (ImageView) rootView.findViewById(R.id.gensee_chat_header_img);
		headerText = (TextView) rootView.findViewById(R.id.gensee_chat_header_txt);

		editLayout = (LinearLayout) rootView.findViewById(R.id.gensee_chat_edittext_ly);

		chatEdit.setOnTouchListener(new ExpressionTouchListener(this));

		headerLayout.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		expressionButton.setOnClickListener(this);

		// From here on the SDK delivers chat events to this fragment; rtSdk must already be set.
		rtSdk.setChatCallback(this);

		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		messages = new ArrayList<ChatMessage>();
		chatAdapter = new ChatMessageAdapter(getActivity());
		chatListView.setAdapter(chatAdapter);
		expressionAdapter = new ExpressionAdapter(getActivity(), this);
		expressionGrid.setAdapter(expressionAdapter);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		initKeyboardListener();
		hiddenFocusView.setFocusable(true);
		hiddenFocusView.requestFocus();
	}

	private void initKeyboardListener() {
		// The threshold is a third of the screen height; a 1920-pixel display gives a min of 640.
		final int min = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
		// Removing first keeps a single listener, since onResume and the expression button both
		// call this method.
		editLayout.removeOnLayoutChangeListener(keyboardLayoutListener);
		editLayout.addOnLayoutChangeListener(keyboardLayoutListener = new View.OnLayoutChangeListener() {

			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Fires when the edit bar's bottom rises by more than min: with oldBottom 1800 and
				// bottom 1000, 1000 + 640 = 1640 < 1800. The bar's height is then fixed at
				// oldBottom - top, and the grid and drag view are hidden.
				if (bottom + min < oldBottom) {
					LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, oldBottom - top);
					v.setLayoutParams(layoutParam);
					expressionGrid.setVisibility(View.GONE);
					currentActivity.dragView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onTaskRet(boolean isOK, int requestId, String failReason) {
		// Sends pass this fragment as callback, and message 0 is posted whatever isOK is.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onChatEnable(boolean enable) {

	}

	@Override
	public void onChatJoinConfirm(boolean isGranted) {

	}

	@Override
	public void onChatToPersion(long userId, String webText, String richText) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(richText);
		// Names come from the snapshot taken when the picker last opened. If several users match,
		// the last one wins; if none does, the sender name stays unset.
		for (int i = 0; i < allUsers.size(); i++) {
			if (userId == allUsers.get(i).getId()) {
				chatMessage.setSenderName(allUsers.get(i).getName());
			}
		}
		chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		// This callback uses type 2; public chat uses 0, onChatWithPersion uses 1 and broadcasts
		// use 3.
		chatMessage.setType(2);
		messages.add(chatMessage);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onChatWithPersion(UserInfo senderInfo, String webText, String richText) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(richText);
		chatMessage.setSenderName(senderInfo.getName());
		chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		chatMessage.setType(1);
		messages.add(chatMessage);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onChatWithPublic(UserInfo userInfo, String webText, String richText) {
		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setContent(richText);
		chatMessage.setSenderName(userInfo.getName());
		chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
		chatMessage.setType(0);
		messages.add(chatMessage);
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.sendbutton: {
			String webTextStr = chatEdit.getChatText();
			String richTextStr = chatEdit.getRichText();
			// If either text is blank, the send stops with a toast and the field keeps its
			// content.
			if (CommonUtils.isBlank(webTextStr) || CommonUtils.isBlank(richTextStr)) {
				ToastHelper.showToast("不能发送空白消息");
				// This early return has to close the trace opened on entry, because it skips the
				// common exit below.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (!"".equals(webTextStr) || !"".equals(richTextStr)) {
				// -1000 selects public chat, and any other value sends privately to that user id.
				if (targetUserId == -1000) {
					rtSdk.chatWithPublic(webTextStr, richTextStr, this);
				} else {
					rtSdk.chatWithPersion(webTextStr, richTextStr, targetUserId, this);
				}
				chatEdit.setText("");
			}

			hideKeyboard();
		}
			break;
		case R.id.expressionbuttton:
			// The button switches between the expression grid and the soft keyboard, swapping its
			// icon each way.
			if (expressionGrid.getVisibility() == View.GONE) {
				expressionGrid.setVisibility(View.VISIBLE);
				expressionButton.setBackgroundResource(R.drawable.gensee_chat_keyboard);
				hideKeyboard();
			} else if (expressionGrid.getVisibility() == View.VISIBLE) {
				expressionGrid.setVisibility(View.GONE);
				// This toggles the keyboard, which was hidden when the grid opened, and the layout
				// listener is registered again to catch the keyboard.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				expressionButton.setBackgroundResource(R.drawable.iv_avatar);
				initKeyboardListener();
				currentActivity.dragView.setVisibility(View.GONE);
			}
			break;
		case R.id.gensee_chat_header_ly:
			if (!onlyMine) {
				onlyMine = true;
				handler.sendEmptyMessage(0);
			} else {
				onlyMine = false;
				handler.sendEmptyMessage(0);
			}
			break;
		case R.id.chat_to_tv:
			chatToView.setBackgroundResource(R.drawable.gensee_chat_input_list_down);
			// Building a new list keeps the removals below from touching the SDK's list.
			allUsers = new ArrayList<UserInfo>(rtSdk.getAllUsers());
			userList = new ArrayList<UserInfo>();
			// The loop walks backwards, so removing index i never shifts an entry not yet visited;
			// every user whose name equals the activity's nickName is dropped.
			for (int i = allUsers.size() - 1; i >= 0; i--) {
				if (NewGenseePlayerActivity.nickName.equals(allUsers.get(i).getName())) {
					allUsers.remove(i);
				}
			}
			// The remaining users go into userList reversed, so [A, B, C] becomes [C, B, A];
			// UserItemClickListener reads row positions against this order.
			for (int i = allUsers.size() - 1; i >= 0; i--) {
				userList.add(allUsers.get(i));
			}
			// PopupDismissListener restores the label background however the popup closes.
			userPopup = new UserSelectPopup(getActivity(), new AllUsersClickListener(this), new UserItemClickListener(this), userList);
			userPopup.showAboveView(editLayout);
			userPopup.setOnDismissListener(new PopupDismissListener(this));
			break;
		default:

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(chatEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onExpressionClick(String key, Drawable drawable) {
		chatEdit.insertAvatar(key, 0);
	}

	/**
	 * Nulling the reference means that a second call only resets the background.
	 */
	final void dismissUserPopup() {
		chatToView.setBackgroundResource(R.drawable.gensee_chat_input_list_up);
		if (userPopup != null) {
			userPopup.dismiss();
			userPopup = null;
		}
	}

	/**
	 * Empties the shared list and turns the adapter filter off directly, without going through the
	 * handler.
	 */
	public void clearChat() {
		messages.clear();
		chatAdapter.mineOnly = false;
		chatAdapter.setMessages(messages);
	}

	@Override
	public void onDataTransfer(Bundle data, int replayer, int ack) {

		// Null data is ignored; otherwise the broadcastMsg string becomes a type 3 entry under a
		// fixed sender label.
		if (data != null) {
			String broadcastMsg = data.getString("broadcastMsg");
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setContent(broadcastMsg);
			chatMessage.setSenderName("系统消息");
			chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
			chatMessage.setType(3);
			messages.add(chatMessage);
			handler.sendEmptyMessage(0);
		}
	}
}
