package fenmevia.user;

import java.util.Date;

/**
 * 用户资料: what the user service holds for one user. Birthday is the lunar birthday,
 * solarBirthday the solar one (the service keeps the solar one; either may be null).
 */
public class UserInfo {
	public String User = "";
	public String Password = "";
	public String NickName = "";
	public String RealName = "";
	public String Email = "";
	public String Address = "";
	public String Mobile = "";
	public String QQ = "";
	public String PortraitUrl = "";
	/** 0 女, 1 男 */
	public int Gender;
	/** 1 未婚 */
	public int Marriage;
	public Date Birthday;
	public Date solarBirthday;
}
