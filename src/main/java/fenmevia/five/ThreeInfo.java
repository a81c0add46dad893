/*
 * Plain holder for one 三才 result: its rating type and its explanation text.
 */
package fenmevia.five;

/** 三才配置的解释 */
public class ThreeInfo {
	public String Type;
	public String Explain;
}
