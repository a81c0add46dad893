/*
 * Stand-in for the download host the app's install offers name (downloads.example:8897/Files/app/,
 * e.g. AcNameFateExplain's Zhan.apk). Not app code. An .apk path answers a small zip archive it
 * builds for that name (an APK is a zip; this one installs nothing); anything else is 404.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class DownloadServer {
	public static final int PORT = 8897;

	private DownloadServer() {
	}

	public static void start() {
		StubServer.handle(PORT, "/Files/app/", DownloadServer::serve);
	}

	/** The bytes served for an .apk file name. */
	public static byte[] archive(String fileName) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
			zip.write(("Manifest-Version: 1.0\nName: " + fileName + "\n").getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	private static void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (!name.endsWith(".apk")) {
			StubServer.reply(ex, 404, "text/plain", new byte[0]);
			return;
		}
		StubServer.reply(ex, 200, "application/vnd.android.package-archive", archive(name));
	}
}
