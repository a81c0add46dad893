// Stand-in for the Hyphenate chat manager (com.hyphenate.chat.ChatManager): keeps the messages of
// each conversation on the device. sendMessage stores a sent message (no server receives it);
// receive() is where a message from the service would come in: it is stored and handed to every
// listener.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {

	public interface MessageListener {
		void onMessage(List<Message> msgs);

		void onCmdMessage(List<Message> msgs);

		void onMessageStatusUpdate();

		void onMessageSent();
	}

	private final List<MessageListener> listeners = new ArrayList<MessageListener>();
	private final Map<String, List<Message>> conversations = new LinkedHashMap<String, List<Message>>();

	public void addMessageListener(MessageListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeMessageListener(MessageListener listener) {
		listeners.remove(listener);
	}

	/** The messages exchanged with {@code userName}, oldest first. */
	public synchronized List<Message> getMessages(String userName) {
		List<Message> list = conversations.get(userName);
		return list == null ? new ArrayList<Message>() : new ArrayList<Message>(list);
	}

	private synchronized void store(Message message) {
		List<Message> list = conversations.get(message.getUserName());
		if (list == null) {
			list = new ArrayList<Message>();
			conversations.put(message.getUserName(), list);
		}
		list.add(message);
	}

	public void sendMessage(Message message) {
		store(message);
		for (MessageListener l : new ArrayList<MessageListener>(listeners))
			l.onMessageSent();
	}

	public void receive(List<Message> msgs) {
		for (Message m : msgs)
			store(m);
		for (MessageListener l : new ArrayList<MessageListener>(listeners))
			l.onMessage(msgs);
	}

	/** Nothing here shows an unread count, so there is no read state to change. */
	public void markAllConversationsAsRead() {
	}
}
