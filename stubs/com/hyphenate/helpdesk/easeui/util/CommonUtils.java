// Stand-in for the Hyphenate helpdesk UI kit's helper (com.hyphenate.helpdesk.easeui.util.CommonUtils):
// the one-line digest of a message shown in notifications.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.OrderInfo;

public class CommonUtils {

	public static String getMessageDigest(Message message, Context context) {
		OrderInfo order = message.getOrder();
		if (order != null)
			return "[" + order.getTitle() + "]";
		return message.getText() == null ? "" : message.getText();
	}
}
