/*
 * Converts text between traditional and simplified Chinese by looking up each code point in two
 * static maps. InitDictionary builds both maps once, from two raw texts read in step. Until it
 * succeeds, both conversions return their input unchanged, and code points without a mapping
 * always pass through as they are.
 */
package fenmevia.utilies;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 简繁转换。raw 资源 fan 与 jian 为两个 UTF-8 文本，第 i 个字互为繁/简对照。
 */
public class Translation {
	private static HashMap<Integer, Integer> toSimple;
	private static HashMap<Integer, Integer> toTradition;

	public static synchronized void InitDictionary(int fanId, int jianId, Context context) {
		// Once the maps are built, later calls are ignored even if they pass other resource ids. A
		// failed build leaves both maps null, so the next call tries again.
		if (toSimple != null)
			return;
		try {
			String fan = readRaw(fanId, context);
			String jian = readRaw(jianId, context);
			HashMap<Integer, Integer> simple = new HashMap<Integer, Integer>();
			HashMap<Integer, Integer> tradition = new HashMap<Integer, Integer>();
			int i = 0, j = 0;
			// Both indices move before the whitespace check, so a pair is dropped if either side
			// is whitespace. The files must therefore line up character for character, and the
			// pairing stops at the end of the shorter text.
			while (i < fan.length() && j < jian.length()) {
				int f = fan.codePointAt(i);
				int s = jian.codePointAt(j);
				i += Character.charCount(f);
				j += Character.charCount(s);
				if (Character.isWhitespace(f) || Character.isWhitespace(s))
					continue;
				//同一个简体字对应多个繁体字时取第一个
				if (!simple.containsKey(f))
					simple.put(f, s);
				// Same rule in the other direction: the first traditional character seen for a
				// simplified one wins.
				if (!tradition.containsKey(s))
					tradition.put(s, f);
			}
			toTradition = tradition;
			// toSimple is assigned last because it is the field the early-return guard checks.
			toSimple = simple;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String ToSimple(String str) {
		return convert(str, toSimple);
	}

	public static String ToTradition(String str) {
		return convert(str, toTradition);
	}

	private static String convert(String str, HashMap<Integer, Integer> map) {
		if (str == null || map == null)
			return str;
		StringBuilder sb = new StringBuilder(str.length());
		// The loop walks by code point, so characters outside the BMP are looked up whole, not as
		// surrogate halves.
		for (int i = 0; i < str.length();) {
			int c = str.codePointAt(i);
			i += Character.charCount(c);
			Integer to = map.get(c);
			sb.appendCodePoint(to == null ? c : to);
		}
		return sb.toString();
	}

	private static String readRaw(int id, Context context) throws Exception {
		InputStream in = context.getResources().openRawResource(id);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
