// Stand-in for the Hyphenate chat message (com.hyphenate.chat.Message): a text message between
// the visitor and a service IM number, optionally carrying an order card.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.model.OrderInfo;

public class Message {

	public enum Type { TXT }

	private final String text;
	private final String from;
	private final String to;
	private OrderInfo order;

	private Message(String text, String from, String to) {
		this.text = text;
		this.from = from;
		this.to = to;
	}

	/** A message the visitor sends to the IM number {@code to}. */
	public static Message createTxtSendMessage(String text, String to) {
		return new Message(text, null, to);
	}

	/** A message that arrives from the IM number {@code from}. */
	public static Message createTxtReceiveMessage(String text, String from) {
		return new Message(text, from, null);
	}

	public void addContent(OrderInfo order) {
		this.order = order;
	}

	public OrderInfo getOrder() {
		return order;
	}

	public Type getType() {
		return Type.TXT;
	}

	public String getText() {
		return text;
	}

	public String getFrom() {
		return from;
	}

	/** The conversation's other side: the sender of a received message, else the receiver. */
	public String getUserName() {
		return from != null ? from : to;
	}
}
