/*
 * Stand-in for the app's user service (fenmevia.user.UserUtils, PortraitUtils) at
 * www.user-service.example:2048/WebXmlSources/. Not app code. Users live in this server's memory
 * for the life of the process; every answer is worked out from them. Replies: an int code
 * (0 user or password missing, 1 done, 2 user exists, 3 no such user, 4 wrong password,
 * 5 email does not match) or user XML: Item elements, one attribute per field (ParseUserInfo).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UserServer {
	public static final int PORT = 2048;
	private static final String BASE = "http://www.user-service.example:" + PORT + "/WebXmlSources/";
	/** Fields kept per user, named as the request parameters; Password is never sent back. */
	private static final String[] FIELDS = {"Password", "NickName", "Name", "Email", "Address", "Birthday",
			"Gender", "Phone", "QQ", "Marriage"};
	private static final Map<String, Map<String, String>> USERS = new HashMap<>();
	private static final Map<String, byte[]> PORTRAITS = new HashMap<>();

	private UserServer() {
	}

	public static void start() {
		StubServer.handle(PORT, "/WebXmlSources/", UserServer::serve);
	}

	private static synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> q = StubServer.query(ex);
		String name = q.getOrDefault("User", "");
		Map<String, String> user = USERS.get(name);
		switch (page) {
		case "UserRegister.aspx":
			if (name.isEmpty() || q.getOrDefault("Password", "").isEmpty()) {
				code(ex, 0);
			} else if (user != null) {
				code(ex, 2);
			} else {
				user = new LinkedHashMap<>();
				for (String f : FIELDS) {
					user.put(f, q.getOrDefault(f, ""));
				}
				USERS.put(name, user);
				code(ex, 1);
			}
			return;
		case "GetPortrait.aspx":
			if (user == null) {
				code(ex, 3);
			} else {
				StubServer.reply(ex, "<Users><Item User=\"" + attr(name) + "\" PortraitUrl=\"" + attr(PORTRAITS.containsKey(name) ? portraitUrl(name) : "") + "\"/></Users>");
			}
			return;
		case "Portrait.aspx":
			byte[] image = PORTRAITS.get(name);
			StubServer.reply(ex, image == null ? 404 : 200, "image/jpeg", image == null ? new byte[0] : image);
			return;
		case "GetPassword.aspx":
			// the service mails the password when the email is the user's; the stand-in sends no mail
			String email = q.getOrDefault("Email", "");
			code(ex, user == null ? 3 : !email.isEmpty() && email.equalsIgnoreCase(user.get("Email")) ? 1 : 5);
			return;
		default:
		}
		String password = q.getOrDefault(page.equals("ModifyPassword.aspx") ? "OldPassword" : "Password", "");
		if (user == null) {
			code(ex, name.isEmpty() ? 0 : 3);
		} else if (!password.equals(user.get("Password"))) {
			code(ex, 4);
		} else if (page.equals("UserLogin.aspx")) {
			StringBuilder xml = new StringBuilder("<Users><Item User=\"").append(attr(name)).append('"');
			for (String f : FIELDS) {
				if (!f.equals("Password")) {
					xml.append(' ').append(f).append("=\"").append(attr(user.get(f))).append('"');
				}
			}
			String url = PORTRAITS.containsKey(name) ? portraitUrl(name) : "";
			StubServer.reply(ex, xml.append(" PortraitUrl=\"").append(attr(url)).append("\"/></Users>").toString());
		} else if (page.equals("ModifyPassword.aspx")) {
			String newPassword = q.getOrDefault("NewPassword", "");
			if (!newPassword.isEmpty()) {
				user.put("Password", newPassword);
			}
			code(ex, newPassword.isEmpty() ? 0 : 1);
		} else if (page.equals("ModifyUserInfo.aspx")) {
			for (String f : FIELDS) {
				if (!f.equals("Password")) {
					user.put(f, q.getOrDefault(f, ""));
				}
			}
			byte[] portrait = part(ex, StubServer.body(ex), "portrait");
			if ("true".equals(q.get("HasPortrait")) && portrait != null) {
				PORTRAITS.put(name, portrait);
			}
			code(ex, 1);
		} else {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
		}
	}

	private static String portraitUrl(String name) throws IOException {
		return BASE + "Portrait.aspx?User=" + URLEncoder.encode(name, "UTF-8");
	}

	private static void code(HttpExchange ex, int code) throws IOException {
		StubServer.reply(ex, 200, "text/plain; charset=utf-8", String.valueOf(code).getBytes(StandardCharsets.UTF_8));
	}

	private static String attr(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

	/** The bytes of the named part of a multipart/form-data body, or null. */
	private static byte[] part(HttpExchange ex, byte[] body, String partName) {
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b < 0) {
			return null;
		}
		String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String s = new String(body, StandardCharsets.ISO_8859_1);
		int at = s.indexOf("name=\"" + partName + "\"");
		int start = at < 0 ? -1 : s.indexOf("\r\n\r\n", at);
		int end = start < 0 ? -1 : s.indexOf(boundary, start);
		if (end < 0) {
			return null;
		}
		return s.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
	}
}
