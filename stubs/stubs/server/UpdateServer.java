/*
 * Stand-in for the app's update server (fenmevia.util.UpdateUtil) at
 * www.appupdate.example:8997/xmlsource/UpdateInfo.aspx?AppKey=<package>. Not app code. It answers,
 * for the AppKey asked, the version data written in its settings file stubs/update.properties
 * (keys <AppKey>.Name, .VersionCode, .Url, .Content), read at every request, as one Item element;
 * an AppKey the file does not name gets no Item.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class UpdateServer {
	public static final int PORT = 8997;
	public static final File SETTINGS = new File("stubs/update.properties");
	private static final String[] FIELDS = {"Name", "VersionCode", "Url", "Content"};

	private UpdateServer() {
	}

	public static void start() {
		StubServer.handle(PORT, "/xmlsource/UpdateInfo.aspx", UpdateServer::serve);
	}

	private static void serve(HttpExchange ex) throws IOException {
		String appKey = StubServer.query(ex).getOrDefault("AppKey", "");
		Properties settings = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(SETTINGS), StandardCharsets.UTF_8)) {
			settings.load(in);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Update>");
		if (!appKey.isEmpty() && settings.containsKey(appKey + ".VersionCode")) {
			xml.append("<Item");
			for (String f : FIELDS) {
				xml.append(' ').append(f).append("=\"").append(attr(settings.getProperty(appKey + "." + f, ""))).append('"');
			}
			xml.append("/>");
		}
		StubServer.reply(ex, xml.append("</Update>").toString());
	}

	private static String attr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}
}
