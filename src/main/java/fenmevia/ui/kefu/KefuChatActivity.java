/*
 * Opens the helpdesk library's customer-service chat and, when an order card came with the intent,
 * sends that card once as a message. open builds the intent and picks the service IM number;
 * onCreate reads the card back out of the intent.
 */
package fenmevia.ui.kefu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.OrderInfo;

/**
 * 在线客服。带着订单卡片打开时，先把卡片发给客服。
 */
public class KefuChatActivity extends ChatActivity {

	public static final String EXTRA_ORDER = "order";

	/**
	 * 订单卡片
	 */
	public static OrderInfo getOrder(String title, String price, String desc, String orderTitle,
			String imageUrl, String itemUrl) {
		return new OrderInfo().title(title).orderTitle(orderTitle).price(price).desc(desc)
				.imageUrl(imageUrl).itemUrl(itemUrl);
	}

	/**
	 * 打开客服聊天；imNumber 为 null 时用设置里的客服号。
	 */
	public static void open(Context context, OrderInfo orderInfo, String imNumber) {
		Intent intent = new IntentBuilder(context).setTargetClass(KefuChatActivity.class)
				.setServiceIMNumber(imNumber != null ? imNumber : Preferences.getCustomerAccount())
				.setShowUserNick(false).build();
		if (orderInfo != null)
			intent.putExtra(EXTRA_ORDER, orderInfo);
		// Starting an activity from a context that is not an activity needs a new task.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OrderInfo order = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER);
		// savedInstanceState is null only on the first creation, so a recreated screen (after
		// rotation, for instance) does not send the card again. The inherited imNumber must also
		// be set.
		if (order != null && savedInstanceState == null && imNumber != null) {
			// The card's title becomes the text body, and the card itself is attached as extra
			// content.
			Message message = Message.createTxtSendMessage(order.getTitle(), imNumber);
			message.addContent(order);
			ChatClient.getInstance().chatManager().sendMessage(message);
		}
	}
}
