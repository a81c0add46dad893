/*
 * Checks the flow from a chat message to a notification. A text message from the support account
 * is fed to the chat SDK's chat manager, and the application must post a notification with the
 * support title and a ticker where the emoji code is replaced. Tapping that notification must open
 * the app's own chat screen for the same account.
 */
package fenmevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import fenmevia.ui.kefu.KefuChatActivity;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void serviceChatMessageIsNotifiedReadAndItsTapOpensTheChat() {
		Application app = RuntimeEnvironment.getApplication();
		// The check depends on Robolectric creating MyApplication as the application.
		assertTrue(app instanceof MyApplication);
		ChatClient.getInstance().chatManager().receive(Collections.singletonList(
				Message.createTxtReceiveMessage("您好[微笑]请问", "kefu_service")));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(Notifier.NOTIFY_ID);
		assertEquals("客服", n.extras.getString(Notification.EXTRA_TITLE));
		// The ticker is "客服: " followed by the message, with [微笑] replaced by [表情].
		assertEquals("客服: 您好[表情]请问", n.tickerText.toString());
		// getSavedIntent reads the intent held by the PendingIntent without firing it.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(KefuChatActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("kefu_service", tap.getStringExtra(ChatActivity.EXTRA_IM_NUMBER));
	}
}
