/*
 * Splits a name, looks up each character's strokes in KanxiDict and derives the five grids; each
 * single-grid getter builds a new dictionary, recomputes all five and indexes the array by TIAN
 * through ZHONG.
 */
package fenmevia.five;

import android.content.Context;

import java.util.Map;

import fenmevia.fate.RawItems;
import fenmevia.util.KanxiDict;

/**
 * 五格剖象：由姓与名的康熙笔画数算天格、人格、地格、外格、总格。
 * 单姓天格为姓画加一，复姓为两字之和；单名地格为名画加一；外格为总格减人格加一（单姓单名为二）。
 */
public class FiveUtils {
	/** 常见复姓 */
	private static final String[] COMPOUND_SURNAMES = { "欧阳", "司马", "上官", "诸葛", "东方", "皇甫", "尉迟", "公孙", "慕容", "长孙",
			"宇文", "司徒", "夏侯", "轩辕", "令狐", "端木", "独孤", "南宫", "西门", "澹台", "公冶", "宗政", "濮阳", "太史", "申屠", "闻人",
			"赫连", "呼延", "百里", "东郭", "钟离", "万俟", "司空", "拓跋", "歐陽", "諸葛", "長孫", "獨孤", "鍾離", "軒轅" };

	public static final int TIAN = 0, REN = 1, DI = 2, WAI = 3, ZHONG = 4;

	/** 全名分为姓和名，复姓取前两字 */
	public static String[] SplitName(String fullName) {
		int n = 1;
		for (String s : COMPOUND_SURNAMES) {
			// The length check keeps a two-character name such as 司马 as a one-character surname
			// plus name, while 欧阳修 splits into 欧阳 and 修.
			if (fullName.startsWith(s) && fullName.length() > 2) {
				n = 2;
			}
		}
		return new String[] { fullName.substring(0, n), fullName.substring(n) };
	}

	/** 由笔画数算五格，按 TIAN、REN、DI、WAI、ZHONG 排列，超过 81 的减去 80 */
	public static int[] getFiveGe(int[] surname, int[] name) {
		// Both arrays must be non-empty, because the surname's last strokes and the name's first
		// strokes form ren.
		int s = 0, g = 0;
		for (int x : surname) {
			s += x;
		}
		for (int x : name) {
			g += x;
		}
		int tian = surname.length == 1 ? s + 1 : s;
		int ren = surname[surname.length - 1] + name[0];
		int di = name.length == 1 ? g + 1 : g;
		int zhong = s + g;
		// Example with strokes {7} and {8, 9}: tian 8, ren 15, di 17, zhong 24, wai 24 - 15 + 1 =
		// 10; with {7} and {8}, wai is 15 - 15 + 2 = 2.
		int wai = zhong - ren + (surname.length == 1 ? 1 : 0) + (name.length == 1 ? 1 : 0);
		int[] ge = { tian, ren, di, wai, zhong };
		for (int i = 0; i < ge.length; i++) {
			// Values above 81 are brought down by 80 until they fit: 90 becomes 10 and 161 becomes
			// 81.
			while (ge[i] > 81) {
				ge[i] -= 80;
			}
		}
		return ge;
	}

	public static int getTianGe(String surname, String name, Context context) {
		return getFiveGe(surname, name, context)[TIAN];
	}

	public static int getRenGe(String surname, String name, Context context) {
		return getFiveGe(surname, name, context)[REN];
	}

	public static int getDiGe(String surname, String name, Context context) {
		return getFiveGe(surname, name, context)[DI];
	}

	public static int getWaiGe(String surname, String name, Context context) {
		return getFiveGe(surname, name, context)[WAI];
	}

	public static int getZhonGe(String surname, String name, Context context) {
		return getFiveGe(surname, name, context)[ZHONG];
	}

	static int[] getFiveGe(String surname, String name, Context context) {
		KanxiDict dict = new KanxiDict(context);
		return getFiveGe(strokes(dict, surname), strokes(dict, name));
	}

	/** 每个字的康熙笔画 */
	public static int[] strokes(KanxiDict dict, String word) {
		int[] count = new int[word.length()];
		for (int i = 0; i < count.length; i++) {
			// One dictionary lookup per character, in the order of the string.
			count[i] = dict.getWordInfo(word.substring(i, i + 1)).count;
		}
		return count;
	}

	/** raw 里第 number 个数（1-81）的解释 */
	public static FiveGeInfo getFiveResultInfo(int number, int rawResId, Context context) {
		FiveGeInfo info = new FiveGeInfo();
		for (Map<String, String> item : RawItems.read(context, rawResId)) {
			// Rows are compared by the number attribute as text; the last match wins, and with
			// none every field stays null.
			if (String.valueOf(number).equals(item.get("number"))) {
				info.Type = item.get("type");
				info.Conclusion = item.get("conclusion");
				info.Career = item.get("career");
				info.Family = item.get("family");
				info.Health = item.get("health");
				info.Explain = item.get("explain");
			}
		}
		return info;
	}
}
