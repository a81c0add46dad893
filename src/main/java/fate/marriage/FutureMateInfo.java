/*
 * Result holder that MaleMarriage.getMateInfo fills with one branch description and four scores.
 */
package fate.marriage;

public class FutureMateInfo {
	public String Des;
	/** 各项指数 60-99 */
	public int Beauty, Gentle, Money, Skin;
}
