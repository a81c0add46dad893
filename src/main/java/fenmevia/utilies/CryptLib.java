/*
 * Encrypts text with one AES cipher that each instance creates once and re-initialises on every
 * encrypt call, and separately hashes text to a cut-down hex string. Calls on the same instance
 * share that cipher's state.
 */
package fenmevia.utilies;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加密，密钥取前 32 字节、向量取前 16 字节（不足补 0），结果为 Base64。
 */
public class CryptLib {
	private Cipher cipher;

	public CryptLib() throws Exception {
		cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	}

	public String encrypt(String plainText, String key, String iv) throws Exception {
		byte[] k = new byte[32];
		byte[] v = new byte[16];
		// Lengths count UTF-8 bytes, not characters: a key of 11 Chinese characters is 33 bytes
		// and is cut to 32, in the middle of the last character.
		byte[] kb = key.getBytes("UTF-8");
		byte[] vb = iv.getBytes("UTF-8");
		System.arraycopy(kb, 0, k, 0, Math.min(kb.length, k.length));
		System.arraycopy(vb, 0, v, 0, Math.min(vb.length, v.length));
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(v));
		// Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the result
		// carries line terminators.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.DEFAULT);
	}

	//SHA-256 的十六进制小写串，截取前 length 个字符
	public static String SHA256(String text, int length) throws Exception {
		byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : d)
			sb.append(String.format("%02x", b));
		// The full hex string is 64 characters long. A length of 8 keeps the hex of the first 4
		// digest bytes, any length above 64 returns all 64, and a negative length throws from
		// substring.
		return length > sb.length() ? sb.toString() : sb.substring(0, length);
	}
}
