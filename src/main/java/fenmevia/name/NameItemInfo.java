/*
 * Plain holder for one name entry, its selection flag and two optional dates.
 */
package fenmevia.name;

import java.util.Date;

public class NameItemInfo {
	public Date lunar = null;

	public Date favoriteDate = null;
	
	public String name;
	
	public boolean isSelected;
	
	public String firstName;
	
	public String three;
}
