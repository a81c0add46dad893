/*
 * Holds three strings copied from one XML item by ParseMobileNumber.
 */
package fenmevia.number;

public class MobileNumberInfo {

	public String Mark;
	
	public String Explain;
	
	public String Score;
}
