package fenmevia.user;

import android.content.Context;

import java.net.URLEncoder;

import fenmevia.utilies.Internet;

/**
 * 头像: asks the user service where a user's portrait is. The reply is user XML (ParseUserInfo)
 * whose Item's PortraitUrl is the portrait's address, empty when the user has none.
 */
public class PortraitUtils {
	public static final String PORTRAIT_INFO_URL = UserUtils.BASE_URL + "WebXmlSources/GetPortrait.aspx?User=%s";

	public static PortraitInfo getPortraitInfo(String user, Context c){
		String strRet = Internet.GetStringFromServer(String.format(PORTRAIT_INFO_URL, URLEncoder.encode(user)), c);
		if(strRet == null)
			return null;
		try{
			PortraitInfo pi = new PortraitInfo();
			pi.Url = new ParseUserInfo(strRet).GetList().get(0).PortraitUrl;
			return pi;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}

	public static class PortraitInfo{
		public String Url;
	}
}
