/*
 * Holds the twelve earthly branches as a shared table, where index 0 is 子 and index 11 is 亥.
 */
package fenmevia.utilies;

public class ConstantData {
	//地支，子时为首
	public static final String[] DI_ZI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
}
