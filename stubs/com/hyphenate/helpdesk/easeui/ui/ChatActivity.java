// Stand-in for the Hyphenate helpdesk UI kit's chat screen (com.hyphenate.helpdesk.easeui.ui.ChatActivity):
// a plain screen built in code that lists the conversation with the service IM number given by
// IntentBuilder (order cards included) and sends typed text through the ChatManager. There is no
// chat server: sent messages stay on the device.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.OrderInfo;

import java.util.List;

public class ChatActivity extends Activity {

	public static final String EXTRA_IM_NUMBER = "im_number";
	public static final String EXTRA_SHOW_NICK = "show_nick";

	protected String imNumber;
	protected boolean showUserNick;
	protected LinearLayout messageList;
	protected EditText input;

	private final ChatManager.MessageListener listener = new ChatManager.MessageListener() {
		@Override
		public void onMessage(List<Message> msgs) {
			refreshOnUi();
		}

		@Override
		public void onCmdMessage(List<Message> msgs) {
		}

		@Override
		public void onMessageStatusUpdate() {
		}

		@Override
		public void onMessageSent() {
			refreshOnUi();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imNumber = getIntent().getStringExtra(EXTRA_IM_NUMBER);
		showUserNick = getIntent().getBooleanExtra(EXTRA_SHOW_NICK, false);

		// Views are built in code here; the kit's ChatActivity instead hosts a ChatFragment with
		// the full message list and input bar.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(imNumber);
		title.setTextSize(18);
		title.setPadding(16, 16, 16, 16);
		root.addView(title);
		ScrollView scroll = new ScrollView(this);
		messageList = new LinearLayout(this);
		messageList.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(messageList);
		root.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout bar = new LinearLayout(this);
		input = new EditText(this);
		bar.addView(input, new LinearLayout.LayoutParams(0, -2, 1));
		Button send = new Button(this);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() == 0 || imNumber == null)
					return;
				input.setText("");
				ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, imNumber));
			}
		});
		bar.addView(send);
		root.addView(bar);
		setContentView(root);

		ChatClient.getInstance().chatManager().addMessageListener(listener);
		refresh();
	}

	@Override
	protected void onDestroy() {
		ChatClient.getInstance().chatManager().removeMessageListener(listener);
		super.onDestroy();
	}

	private void refreshOnUi() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** Shows the conversation again: one line per message, sent ones marked "我". */
	protected void refresh() {
		messageList.removeAllViews();
		for (Message m : ChatClient.getInstance().chatManager().getMessages(imNumber)) {
			StringBuilder sb = new StringBuilder();
			if (m.getFrom() == null)
				sb.append("我: ");
			else if (showUserNick)
				sb.append(m.getFrom()).append(": ");
			if (m.getText() != null)
				sb.append(m.getText());
			OrderInfo order = m.getOrder();
			if (order != null)
				for (String s : new String[] { order.getTitle(), order.getOrderTitle(), order.getPrice(), order.getDesc() })
					if (s != null && s.length() > 0)
						sb.append('\n').append(s);
			TextView line = new TextView(this);
			line.setText(sb);
			line.setPadding(16, 8, 16, 8);
			messageList.addView(line);
		}
	}
}
