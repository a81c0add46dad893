// Stand-in for the Hyphenate helpdesk order card (com.hyphenate.helpdesk.model.OrderInfo): the
// goods a visitor asks about, sent in a chat message with Message.addContent.
package com.hyphenate.helpdesk.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {

	private String title, orderTitle, price, desc;

	public OrderInfo title(String s) { title = s; return this; }
	public OrderInfo orderTitle(String s) { orderTitle = s; return this; }
	public OrderInfo price(String s) { price = s; return this; }
	public OrderInfo desc(String s) { desc = s; return this; }
	/** The card here shows no picture and links nowhere: the image and item addresses are not kept. */
	public OrderInfo imageUrl(String s) { return this; }
	public OrderInfo itemUrl(String s) { return this; }

	public String getTitle() { return title; }
	public String getOrderTitle() { return orderTitle; }
	public String getPrice() { return price; }
	public String getDesc() { return desc; }
}
