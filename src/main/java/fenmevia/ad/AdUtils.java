package fenmevia.ad;

public class AdUtils {
	
	public static String GetFileShortName(String url) {
		String value=url;
		return value.replace("/", "").replace(":", "").replace(".", "")
				+ ".jpg";
	}
}
