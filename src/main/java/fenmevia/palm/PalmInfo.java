/*
 * Holds one palm entry's text fields and optional bitmap, plus four category codes numbered 1 to
 * 4.
 */
package fenmevia.palm;

import android.graphics.Bitmap;

public class PalmInfo {

	public String Title;
	public String Explain;
	public String Id;
	public static final int PALM_MARRY = 1;
	public static final int PALM_LOVE = 2;
	public static final int PALM_LIFE = 3;
	public static final int PALM_WISE = 4;
	
	public Bitmap bmp;
}
