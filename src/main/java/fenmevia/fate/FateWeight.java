/*
 * The constructor sums four table values once; GetResult reads the matching verse from a raw XML
 * resource, and getTop ranks the weight against every birth combination.
 */
package fenmevia.fate;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 称骨算命：农历生年（六十甲子）、生月、生日、生时（时辰）四项骨重相加，单位钱。
 */
public class FateWeight {
	/** 甲子、乙丑……癸亥年的骨重 */
	private static final int[] YEAR = { 12, 9, 6, 7, 12, 5, 9, 8, 7, 8, 15, 9, 16, 8, 8, 19, 12, 6, 8, 7, 5, 15, 6,
			16, 15, 7, 9, 12, 10, 7, 15, 6, 5, 14, 14, 9, 7, 7, 9, 12, 8, 7, 13, 5, 14, 5, 9, 17, 5, 7, 12, 8, 8, 6,
			19, 6, 8, 16, 10, 6 };
	/** 正月至十二月 */
	private static final int[] MONTH = { 16, 9, 15, 8, 16, 9, 15, 18, 18, 8, 9, 5 };
	/** 初一至三十 */
	private static final int[] DAY = { 5, 10, 8, 15, 16, 15, 8, 16, 8, 16, 9, 17, 8, 17, 10, 8, 9, 18, 5, 15, 10, 9,
			8, 9, 15, 18, 7, 8, 16, 6 };
	/** 子时至亥时 */
	private static final int[] HOUR = { 16, 6, 7, 10, 9, 16, 10, 8, 8, 9, 6, 6 };

	private int weight;

	public FateWeight(int lunarYear, int lunarMonth, int lunarDay, int hour) {
		// (year-4) mod 60 puts 1984 at 甲子 (12), and (hour+1)/2 maps 23:00 and 00:00 to 子;
		// lunarMonth must be 1-12 and lunarDay 1-30.
		weight = YEAR[((lunarYear - 4) % 60 + 60) % 60] + MONTH[lunarMonth - 1] + DAY[lunarDay - 1]
				+ HOUR[(hour + 1) / 2 % 12];
	}

	public WeightFateResultInfo GetResult(boolean isMale, int rawResId, Context context) {
		WeightFateResultInfo info = new WeightFateResultInfo();
		info.weight = weight;
		info.top = getTop(weight);
		List<Map<String, String>> list = RawItems.read(context, rawResId);
		for (Map<String, String> item : list) {
			// ismale "1" marks male rows; the first row whose min-max holds the weight wins, and
			// with none the text fields stay null.
			if ("1".equals(item.get("ismale")) == isMale && Integer.parseInt(item.get("min")) <= weight
					&& weight <= Integer.parseInt(item.get("max"))) {
				info.conclusion = item.get("conclusion");
				info.mark = item.get("mark");
				info.explain = item.get("explain");
				break;
			}
		}
		return info;
	}

	/** 所有生辰组合中骨重低于此重者所占百分比（相等者计一半） */
	static int getTop(int weight) {
		long[] dist = { 1 };
		for (int[] part : new int[][] { YEAR, MONTH, DAY, HOUR }) {
			// Every table value is under 20, so 20 extra slots hold each new sum; dist[i] counts
			// combinations weighing i.
			long[] next = new long[dist.length + 20];
			for (int i = 0; i < dist.length; i++) {
				for (int w : part) {
					next[i + w] += dist[i];
				}
			}
			dist = next;
		}
		long below = 0, total = 0;
		for (int i = 0; i < dist.length; i++) {
			total += dist[i];
			if (i < weight) {
				// Lighter combinations count double and equal ones once, so below*50/total is the
				// percent below plus half the ties, truncated.
				below += dist[i] * 2;
			} else if (i == weight) {
				below += dist[i];
			}
		}
		return (int) (below * 50 / total);
	}
}
