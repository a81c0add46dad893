/*
 * Filled by GongUtils with the palace branch and five values from its raw row.
 */
package fenmevia.fate;

public class GongInfoDetail {
	/** 命宫地支，如“寅” */
	public String Gong;
	public int MoneyTop, LoveTop, StudyTop, CareerTop, ChildrenTop;
}
