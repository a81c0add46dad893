/*
 * Hashes a string with MD5 and returns the digest as hex text, or an empty string on failure.
 */
package fenmevia.util;

import java.security.MessageDigest;

public class EncryptMD5 {

	//UTF-8 字节的 MD5，32 位大写十六进制
	public static String MD5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d)
				sb.append(String.format("%02X", b));
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
