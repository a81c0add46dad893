/*
 * Plain record of one advertisement parsed from XML, with constant codes for its placement type
 * and click action.
 */
package fenmevia.ad;

public class AdInfo {
	public static final int BANNER=0;//轮播图
	public static final int COVERSCREEN=1;//开屏	
	public static final int ACTION_DOWNLOAD=0;//下载
	public static final int ACTION_OPEN_MARKET=1;//到市场打开
	public static final int ACTION_OPEN_INNER_BROWSER=2;//内置浏览器
	public static final int ACTION_OPEN=3;//打开
	
	public String AdName;
	public String Id;
	public String TargetUrl;
	public String NewUrl;
	public String[] ImageUrls;
	public int Duration;
	/**
	 * Clicks open in the in-app browser unless a parsed Action says otherwise.
	 */
	public int Action=ACTION_OPEN_INNER_BROWSER;
	public int Type;
	public int Weight;
}
