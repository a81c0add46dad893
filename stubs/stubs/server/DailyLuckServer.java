/*
 * Stand-in for the daily-luck server (fenmevia.ui.dailyluck.DailyLuckData) at
 * www.dailyluck.example:8997/xmlsource/GetDays.aspx. Not app code. It works the asked days out with
 * fenmevia.today.TodayNumbers (the parts that need no app resources: the eight grades, constellation,
 * lucky number and direction) and answers Item elements, one per day. No colour, clothes or
 * analysis text is sent; the app reads none of the first and shows "无" for missing texts.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import fenmevia.today.TodayNumbers;
import fenmevia.today.ValueType;

public final class DailyLuckServer {
	public static final int PORT = 8997;

	private DailyLuckServer() {
	}

	public static void start() {
		StubServer.handle(PORT, "/xmlsource/GetDays.aspx", DailyLuckServer::serve);
	}

	private static synchronized void serve(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex);
		SimpleDateFormat hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault());
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Items>");
		try {
			boolean female = "0".equals(q.get("Gender"));
			TodayNumbers tn = new TodayNumbers(q.get("Birthday"), female, null);
			Calendar c = Calendar.getInstance();
			c.setTime(hour.parse(q.get("StartDate")));
			int length = Integer.parseInt(q.get("Length"));
			for (int i = 0; i < length; i++, c.add(Calendar.DATE, 1)) {
				int[] v = new int[ValueType.values().length];
				xml.append("<Item Birthday=\"").append(q.get("Birthday")).append("\" Gender=\"").append(female ? "女" : "男")
						.append("\" Date=\"").append(day.format(c.getTime())).append('"');
				for (ValueType t : ValueType.values()) {
					v[t.ordinal()] = tn.getTodayValue(c.getTime(), t);
					String name = t.name();
					xml.append(' ').append(Character.toUpperCase(name.charAt(0))).append(name.substring(1)).append("=\"")
							.append(v[t.ordinal()]).append('"');
				}
				xml.append(" Conclusion=\"").append(tn.getConlusion(v)).append("\" Lover=\"").append(tn.getLover(c.getTime()))
						.append("\" Number=\"").append(tn.getLuckyNumber(c.getTime())).append("\" Location=\"")
						.append(tn.getLocation(c.getTime())).append("\"/>");
			}
		} catch (Exception e) {
			StubServer.reply(ex, 400, "text/plain", String.valueOf(e).getBytes("UTF-8"));
			return;
		}
		StubServer.reply(ex, xml.append("</Items>").toString());
	}
}
