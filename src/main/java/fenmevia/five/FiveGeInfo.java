/*
 * Values copied from one raw row by FiveUtils.getFiveResultInfo; null when absent.
 */
package fenmevia.five;

/** 五格数理（81 数）中一个数的解释 */
public class FiveGeInfo {
	public String Type;
	public String Conclusion;
	public String Career;
	public String Family;
	public String Health;
	public String Explain;
}
