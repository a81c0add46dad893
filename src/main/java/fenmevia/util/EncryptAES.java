/*
 * Encrypts strings with AES in CBC mode with padding, under a 128-bit key made from the first 16
 * bytes of the SHA-256 of SEED. encode draws a fresh random 16-byte IV on each call, so equal
 * input gives different output. decode splits the IV back off the front. Both return an empty
 * string on any failure.
 */
package fenmevia.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地文件内容的 AES 加解密。结果为一行 Base64（向量在前，密文在后）。
 */
public class EncryptAES {
	private static final String SEED = "fenmevia.qiming.local";

	public static String encode(String content) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher c = getCipher(Cipher.ENCRYPT_MODE, iv);
			byte[] data = c.doFinal(content.getBytes("UTF-8"));
			// Bytes 0 to 15 hold the IV and the rest hold the ciphertext; decode relies on this
			// order.
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	//无法解密时返回空串
	public static String decode(String content) {
		try {
			byte[] in = Base64.decode(content, Base64.NO_WRAP);
			byte[] iv = new byte[16];
			System.arraycopy(in, 0, iv, 0, iv.length);
			Cipher c = getCipher(Cipher.DECRYPT_MODE, iv);
			// Only the bytes after the IV are decrypted. Input shorter than 16 bytes, or altered
			// ciphertext, throws and yields "".
			return new String(c.doFinal(in, iv.length, in.length - iv.length), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static Cipher getCipher(int mode, byte[] iv) throws Exception {
		byte[] key = new byte[16];
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(SEED.getBytes("UTF-8")), 0, key, 0, 16);
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		return c;
	}
}
