/*
 * Derives a local .jpg name from a URL by removing slashes, colons and dots.
 */
package fenmevia.ad;

public class AdUtils {
	
	public static String GetFileShortName(String url) {
		return url.replace("/", "").replace(":", "").replace(".", "")
				+ ".jpg";
	}
}
