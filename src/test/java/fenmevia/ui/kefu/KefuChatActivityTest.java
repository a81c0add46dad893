package fenmevia.ui.kefu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.model.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KefuChatActivityTest {

	@Test
	public void chatOpensWithTheTalismansOrderCardSent() {
		// As AcPaper's online-service button does it.
		Activity from = Robolectric.setupActivity(Activity.class);
		Preferences.init(from);
		OrderInfo order = KefuChatActivity.getOrder("招财符", "", "主要功效：招财进宝", "招财符",
				"https://kefu.easemob.com/images/uikit/default_agent.png", "");
		KefuChatActivity.open(from, order, null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(KefuChatActivity.class.getName(), started.getComponent().getClassName());

		KefuChatActivity chat = Robolectric.buildActivity(KefuChatActivity.class, started).setup().get();
		List<Message> sent = ChatClient.getInstance().chatManager().getMessages("support@mail.example");
		Message last = sent.get(sent.size() - 1);
		assertEquals("主要功效：招财进宝", last.getOrder().getDesc());
		assertEquals("招财符", last.getOrder().getOrderTitle());
		assertTrue(shows(chat.getWindow().getDecorView(), "主要功效：招财进宝"));
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
			return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}
}
