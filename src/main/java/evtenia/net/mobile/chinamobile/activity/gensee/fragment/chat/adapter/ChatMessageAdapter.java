/*
 * Feeds a ListView with chat messages, each row showing a sender label, a time and rich-text
 * content. setMessages takes the full incoming list. It either copies the list into allMessages
 * or, when mineOnly is set, rebuilds filteredMessages from it. applyFilter then points
 * visibleMessages at one of those two lists, and getCount, getItem and getView read only
 * visibleMessages. Rows are recycled through ViewHolder, which rebinds the current message on
 * every reuse, and both the filter and the row labels compare senders with the player activity's
 * static nickName.
 */
package evtenia.net.mobile.chinamobile.activity.gensee.fragment.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.view.MyTextViewEx;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import evtenia.net.mobile.chinamobile.R;
import evtenia.net.mobile.chinamobile.activity.gensee.activity.NewGenseePlayerActivity;
import evtenia.net.mobile.chinamobile.model.chat.ChatMessage;
import evtenia.net.mobile.chinamobile.utils.DateUtils;

/**
 * 聊天列表Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {

	// 全部消息列表
	private List<ChatMessage> allMessages = new ArrayList<ChatMessage>();
	// 当前显示消息列表
	private List<ChatMessage> visibleMessages = new ArrayList<ChatMessage>();
	// 只显示我的消息列表
	private List<ChatMessage> filteredMessages  = new ArrayList<ChatMessage>();
	// 是否只显示我的消息
	public boolean mineOnly = false;
	
	/**
	 * Serves as the inflater context and as the source of colour resources for each row.
	 */
	private Activity activity;

	public ChatMessageAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return visibleMessages != null ? visibleMessages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return visibleMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		// The message is read before the branch because both paths need it: a fresh row hands it
		// to a new holder, and a recycled row swaps it into the existing holder.
		ChatMessage message = visibleMessages.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.gensee_chat_list_item, null);
			// A holder is created once per inflated row and kept as its tag; ViewUtils.inject
			// fills the annotated view fields, so it must run before bind touches them.
			ViewHolder holder = new ViewHolder(message);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
			holder.bind(position);
		} else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.bind(message,position);

		}
		return convertView;
	}
	
	/**
	 * Replaces the shown data and notifies the ListView. With mineOnly on, filteredMessages is
	 * rebuilt from the argument and allMessages is left as it was; with mineOnly off, allMessages
	 * becomes a copy of the argument.
	 */
	public void setMessages(List<ChatMessage> messages) {
		
		//设置只显示我的聊天
		if (mineOnly) {
			filteredMessages.clear();
			for (int i = 0 ; i < messages.size(); i++) {
				ChatMessage message = messages.get(i);
				int type = message.getType();
				String sender = message.getSender();
				// Keeps a type 0 message only when the current nickName sent it, keeps every type
				// 1 and type 2 message, and drops type 3 and any other type. Example: messages of
				// type 0 from another user, type 1 and type 3 leave only the type 1 message.
				if (type == 0) {
					// nickName must be non-null here, since equals is called on it.
					String nickName=NewGenseePlayerActivity.nickName;
					if (nickName.equals(sender)) {
						filteredMessages.add(message);
                    }
				} else if (type == 1) {
					filteredMessages.add(message);
				} else if(type == 2){
					filteredMessages.add(message);
				}
			}
			applyFilter();
		} else {
			allMessages.clear();
			allMessages.addAll(messages);
			applyFilter();
		}
		// Runs after applyFilter so the ListView re-reads getCount from the list just selected.
		super.notifyDataSetChanged();
		
	}
	/**
	 * 根据是否只显示我的聊天信息更新显示列表
	 */
	public void applyFilter() {
		// Assigns the list reference without copying it, so later clears and additions to
		// filteredMessages or allMessages show through visibleMessages; it does not notify the
		// ListView itself.
		if (mineOnly) {
			visibleMessages = filteredMessages;
		} else {
			visibleMessages = allMessages;
		}
	}
	/**
	 * Holds the injected row views plus the message currently shown, and is reused across
	 * positions.
	 */
	public class ViewHolder {
		@ViewInject(R.id.gensee_chat_answer)
		public MyTextViewEx contentView;

		@ViewInject(R.id.gensee_chat_time)
		public TextView timeView;

		@ViewInject(R.id.gensee_chat_person)
		public TextView nameView;

		@ViewInject(R.id.gensee_chat_system)
		public ImageView systemIcon;

		public ChatMessage message;
		
		public ViewHolder(ChatMessage message) {
			this.message = message;
		}
		
		/**
		 * Fills the row by message type. Type 0 shows the sender, replaced by 我 when it equals
		 * nickName; type 1 shows "sender 对 我 说"; type 2 shows "我 对 sender 说"; type 3 shows the
		 * system icon and a red name. A type outside 0 to 3 sets only the content colour and
		 * leaves the other views as an earlier bind left them.
		 */
		public void bind(int position) {

			int type = message.getType();
            String nickName = NewGenseePlayerActivity.nickName;

			contentView.setTextColor(activity.getResources().getColor(R.color.gensee_chat_content));
			if (type == 0) {
				systemIcon.setVisibility(View.GONE);
                nameView.setText(message.getSender());
                // The user's own messages get the label 我 in main_color_green; others show the
                // sender name in gensee_chat_green.
                if (nickName.equals(message.getSender())){
                    nameView.setText("我");
                    nameView.setTextColor(activity.getResources().getColor(R.color.main_color_green));
                }else {
                    nameView.setText(message.getSender());
                    nameView.setTextColor(activity.getResources().getColor(R.color.gensee_chat_green));

                }
                timeView.setText(DateUtils.formatTime(message.getTime()));

				String content = message.getContent();
				// Removes literal <span> and </span> wrappers in all-lower or all-upper case
				// before setRichText; mixed case such as <Span> passes through. These patterns
				// hold no regex metacharacters, so replaceAll matches them literally. Example:
				// <span>hi</span> becomes hi.
				content=content.replaceAll("<span>","");
				content=content.replaceAll("</span>","");

				content=content.replaceAll("<SPAN>","");
				content=content.replaceAll("</SPAN>","");
                contentView.setRichText(content);
			} else if (type == 1) {
				systemIcon.setVisibility(View.GONE);
				nameView.setText(message.getSender() + " 对 我 说");
				nameView.setTextColor(activity.getResources().getColor(R.color.gensee_chat_green));
				timeView.setText(DateUtils.formatTime(message.getTime()));

				String content = message.getContent();
				content=content.replaceAll("<span>","");
				content=content.replaceAll("</span>","");

				content=content.replaceAll("<SPAN>","");
				content=content.replaceAll("</SPAN>","");
                contentView.setRichText(content);

			} else if(type == 2){
				systemIcon.setVisibility(View.GONE);
                nameView.setText("我 对 " + message.getSender() + " 说");
				nameView.setTextColor(activity.getResources().getColor(R.color.gensee_chat_green));
				timeView.setText(DateUtils.formatTime(message.getTime()));
				String content = message.getContent();
				content=content.replaceAll("<span>","");
				content=content.replaceAll("</span>","");

				content=content.replaceAll("<SPAN>","");
				content=content.replaceAll("</SPAN>","");
                contentView.setRichText(content);
			}else if (type == 3) {
				// Only type 3 makes the system icon visible; every other handled type hides it,
				// which a recycled row needs.
				systemIcon.setVisibility(View.VISIBLE);
				nameView.setText(message.getSender());
				nameView.setTextColor(activity.getResources().getColor(R.color.red));
				timeView.setText(DateUtils.formatTime(message.getTime()));
				String content = message.getContent();

				content=content.replaceAll("<span>","");
				content=content.replaceAll("</span>","");

				content=content.replaceAll("<SPAN>","");
				content=content.replaceAll("</SPAN>","");
				contentView.setRichText(content);
			}
		}

        /**
         * Used for recycled rows: stores the new message, then runs the same binding.
         */
        public void bind(ChatMessage message, int position) {
            this.message=message;
            bind(position);
        }
    }
}
