/*
 * Serializable record of a favorited name, with gender, simple and traditional counts, surname,
 * solar and lunar dates, and upload and selection flags.
 */
package fenmevia.util;

import java.io.Serializable;
import java.util.Date;

public class FavNameInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String name = null ;
	public int gender =0 ;
	public int simpleCount;
	public int traditionCount;
	public String firstName;
	public boolean isOnserver;//是否上传到服务器
	
	public Date favoriteDate = null;
	public Date solar;
	public Date lunar;
	
	public boolean isSelected;
}
