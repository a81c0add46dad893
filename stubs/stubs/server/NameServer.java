/*
 * Stand-in for the good-names server (fenmevia.util.NameServerUtils) at
 * www.nameserver.example:8970/DivinAdXmlSources/GetGoodNames.aspx. Not app code. It decrypts "p"
 * (AES/CBC/PKCS5, key CryptLib.SHA256 of the app's key text, the app's IV, Base64) and builds the
 * given names from its own character table: every name of NameLen characters for the gender
 * (a character may repeat, as in 美美),
 * kept when its elements fit Elements (a '#' list of element pairs; empty = all), when it holds
 * Contain, and, with IsBestName, when its grids for the surname FirstName come out lucky by the app's
 * own rules (FiveUtils, ThreeUtils; the surname's Kangxi strokes from the app's Stroke data through
 * KanxiDict): 人格 and 总格 lucky and the three talents 吉. Sorted by Kangxi strokes, then cut to StartIndex..endIndex
 * (inclusive; endIndex -1 = to the end). Answer: Count and Item XML as ParseNamesList reads it.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fenmevia.MyApplication;
import fenmevia.five.FiveUtils;
import fenmevia.five.ThreeUtils;
import fenmevia.qiming.R;
import fenmevia.util.KanxiDict;
import fenmevia.utilies.CryptLib;

public final class NameServer {
	public static final int PORT = 8970;
	/** char, Kangxi strokes, simplified strokes, traditional strokes, pinyin, element, m/f/b. */
	private static final String[] TABLE = {
			"明,8,8,8,míng,火,b", "子,3,3,3,zǐ,水,b", "涵,12,11,11,hán,水,f", "静,16,14,16,jìng,金,f",
			"思,9,9,9,sī,金,b", "文,4,4,4,wén,水,m", "博,12,12,12,bó,水,m", "宇,6,6,6,yǔ,土,m",
			"浩,11,10,10,hào,水,m", "然,12,12,12,rán,金,b", "嘉,14,14,14,jiā,木,f", "怡,9,8,8,yí,土,f",
			"婷,12,12,12,tíng,火,f", "雨,8,8,8,yǔ,水,f", "欣,8,8,8,xīn,木,f", "月,4,4,4,yuè,木,f",
			"春,9,9,9,chūn,木,f", "风,9,4,9,fēng,水,m", "山,3,3,3,shān,土,m", "清,12,11,11,qīng,水,b",
			"安,6,6,6,ān,土,b", "宁,14,5,14,níng,火,b", "志,7,7,7,zhì,火,m", "远,17,7,13,yuǎn,土,m",
			"伟,11,6,11,wěi,土,m", "雪,11,11,11,xuě,水,f", "梅,11,11,11,méi,木,f", "兰,23,5,21,lán,木,f",
			"心,4,4,4,xīn,金,f", "天,4,4,4,tiān,火,m", "海,11,10,10,hǎi,水,m", "云,12,4,12,yún,水,b",
			"白,5,5,5,bái,水,b", "光,6,6,6,guāng,火,m", "秋,9,9,9,qiū,金,f", "花,10,7,8,huā,木,f",
			"家,10,10,10,jiā,木,m", "国,11,8,11,guó,木,m", "龙,16,5,16,lóng,火,m", "凤,14,4,14,fèng,水,f",
			"诗,13,8,13,shī,金,f", "书,10,4,10,shū,金,b", "德,15,15,15,dé,火,m", "仁,4,4,4,rén,金,m",
			"信,9,9,9,xìn,金,m", "义,13,3,13,yì,木,m", "礼,18,5,18,lǐ,火,m", "智,12,12,12,zhì,火,m",
			"好,6,6,6,hǎo,水,f", "秀,7,7,7,xiù,金,f", "灵,24,7,24,líng,火,f", "晨,11,11,11,chén,金,b",
			"星,9,9,9,xīng,金,b", "华,14,6,12,huá,水,b", "美,9,9,9,měi,水,f", "玉,5,5,5,yù,木,f",
			"鹏,19,13,19,péng,水,m", "致,10,10,10,zhì,火,m", "千,3,3,3,qiān,金,b", "景,12,12,12,jǐng,木,m"};

	private NameServer() {
	}

	public static void start() {
		StubServer.handle(PORT, "/DivinAdXmlSources/GetGoodNames.aspx", NameServer::serve);
	}

	private static void serve(HttpExchange ex) throws IOException {
		Map<String, String> q;
		try {
			q = params(decrypt(StubServer.query(ex).getOrDefault("p", "")));
		} catch (Exception e) {
			StubServer.reply(ex, 400, "text/plain", new byte[0]);
			return;
		}
		int gender = Integer.parseInt(q.getOrDefault("Gender", "1"));
		int len = Integer.parseInt(q.getOrDefault("NameLen", "2"));
		int start = Integer.parseInt(q.getOrDefault("StartIndex", "0"));
		int end = Integer.parseInt(q.getOrDefault("endIndex", "-1"));
		String contain = q.getOrDefault("Contain", "");
		boolean best = Boolean.parseBoolean(q.getOrDefault("IsBestName", "false"));
		int[] surname = best ? FiveUtils.strokes(new KanxiDict(MyApplication.getInstance()), q.getOrDefault("FirstName", "")) : null;
		Map<String, Boolean> lucky = new HashMap<>();
		List<String> fits = new ArrayList<>();
		for (String e : q.getOrDefault("Elements", "").split("#")) {
			if (!e.isEmpty()) fits.add(e);
		}
		List<String[][]> names = new ArrayList<>();
		for (String[] a : chars(gender)) {
			if (len == 1) {
				names.add(new String[][]{a});
			} else {
				for (String[] b : chars(gender)) {
					names.add(new String[][]{a, b});
				}
			}
		}
		List<String[][]> kept = new ArrayList<>();
		for (String[][] n : names) {
			String text = col(n, 0, ""), el = col(n, 5, "");
			if (!contain.isEmpty() && !text.contains(contain)) continue;
			if (!fits.isEmpty() && !(len == 1 ? String.join("", fits).contains(el) : fits.contains(el))) continue;
			if (best && !lucky(surname, n, lucky)) continue;
			kept.add(n);
		}
		kept.sort((x, y) -> sum(x, 1) != sum(y, 1) ? sum(x, 1) - sum(y, 1) : col(x, 0, "").compareTo(col(y, 0, "")));
		int last = end < 0 ? kept.size() - 1 : Math.min(end, kept.size() - 1);
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Names>");
		xml.append("<Count AllCount=\"").append(kept.size()).append("\" NameLen=\"").append(len)
				.append("\" Gender=\"").append(gender).append("\" StartIndex=\"").append(start)
				.append("\" EndIndex=\"").append(end).append("\" StartCount=\"0\" EndCount=\"-1\" WordStyle=\"simple\" Contain=\"")
				.append(contain).append("\" Order=\"asc\"/>");
		for (int i = Math.max(start, 0); i <= last; i++) {
			String[][] n = kept.get(i);
			xml.append("<Item NA=\"").append(col(n, 0, "")).append("\" KC=\"").append(col(n, 1, "#"))
					.append("\" SC=\"").append(sum(n, 2)).append("\" TC=\"").append(sum(n, 3))
					.append("\" EL=\"").append(col(n, 5, "")).append("\" PH=\"").append(col(n, 4, "#")).append("\"/>");
		}
		StubServer.reply(ex, xml.append("</Names>").toString());
	}

	/** 人格 and 总格 lucky and the three talents 吉, as AcNameConcluExplain.getMark counts them. */
	private static boolean lucky(int[] surname, String[][] name, Map<String, Boolean> known) {
		int[] given = new int[name.length];
		for (int i = 0; i < given.length; i++) {
			given[i] = Integer.parseInt(name[i][1]);
		}
		int[] ge = FiveUtils.getFiveGe(surname, given);
		return known.computeIfAbsent(Arrays.toString(ge), k -> {
			MyApplication app = MyApplication.getInstance();
			return FiveUtils.getFiveResultInfo(ge[FiveUtils.REN], R.raw.five_detail_list, app).Type.contains("吉")
					&& FiveUtils.getFiveResultInfo(ge[FiveUtils.ZHONG], R.raw.five_detail_list, app).Type.contains("吉")
					&& ThreeUtils.getResult(ge[FiveUtils.TIAN], ge[FiveUtils.REN], ge[FiveUtils.DI], R.raw.three_detail_list, app)
							.Type.contains("吉");
		});
	}

	private static List<String[]> chars(int gender) {
		List<String[]> out = new ArrayList<>();
		for (String row : TABLE) {
			String[] c = row.split(",");
			if (c[6].equals("b") || c[6].equals(gender == 1 ? "m" : "f")) out.add(c);
		}
		return out;
	}

	private static String col(String[][] name, int i, String sep) {
		StringBuilder s = new StringBuilder();
		for (String[] c : name) s.append(s.length() > 0 ? sep : "").append(c[i]);
		return s.toString();
	}

	private static int sum(String[][] name, int i) {
		int s = 0;
		for (String[] c : name) s += Integer.parseInt(c[i]);
		return s;
	}

	private static String decrypt(String p) throws Exception {
		byte[] k = new byte[32];
		byte[] kb = CryptLib.SHA256("CRYPT_KEY_PLACEHOLDER", 32).getBytes(StandardCharsets.UTF_8);
		System.arraycopy(kb, 0, k, 0, Math.min(kb.length, 32));
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"),
				new IvParameterSpec("IV_PLACEHOLDER16".getBytes(StandardCharsets.UTF_8)));
		return new String(c.doFinal(java.util.Base64.getMimeDecoder().decode(p)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> params(String plain) throws IOException {
		Map<String, String> out = new HashMap<>();
		for (String pair : plain.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) out.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
		return out;
	}
}
