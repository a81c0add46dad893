/*
 * Collects shared constants: plain name strings, two fixed numbers, and paths under external
 * storage. The paths are built from Environment.getExternalStorageDirectory() once, when the class
 * is first loaded, so they keep that directory for the life of the process. Directory paths end in
 * "/" so a file name can be appended directly. For example, with a storage root of
 * /storage/emulated/0, PORTAIT_PATH is /storage/emulated/0/fenmevia/ and SD_FILE_AD_SCORE is
 * /storage/emulated/0/fenmevia/abc, an entry inside that same folder rather than a folder of its
 * own.
 */
package fenmevia.ui;

import android.os.Environment;

public class Config {

	// shareDB文件夹名
	public static final String FILE_USER = "file_user";
	public static final String FILE_LAST_TIME = "start_time";
	public static final String FILE_PRAY_PUSH= "file_pray_push";
	public static final String KEY_PRAY_PUSH_TIME = "key_pray_push_time";
	public static final String KEY_PRAY_ISPUSH = "key_pray_ispush";
	public static final String KEY_PRAY_START_TIME = "key_pray_start_time";
	public static final String KEY_PRAY_DAY_COUNT = "key_pray_day_count";	
	public static final String KEY_PRAY_FINAL_TIME = "key_pray_final_time";
	public static final String FILE_AD = "file_ad_score";
	public static final String KEY_AD_SCORE = "key_ad_score";
	public static final String FILE_AD_DATE = "file_ad_date";
	public static final String KEY_AD_DATE = "key_ad_date";
	public static final String FILE_AD_RECORD = "file_ad_record";
	public static final String FILE_AD_XML = "file_sys";

	public static final String DB_NAME = "one";
	/** 图片存放 */
	public static final String PANDORA_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "fenmevia Share" + "/";
	/** 头像存放 */
	public static final String PORTAIT_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "fenmevia" + "/";
	/** 广告积分存放地址 */
	public static final String SD_FILE_AD_SCORE = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "fenmevia" + "/abc";
	/** 广告缓存地址 */
	public static final String SD_FILE_AD_CACHE_PATH = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "fenmevia" + "/AdCache/";
	/** 头像名 */
	public static final String PORTAIT_FILE_NAME = Environment.getExternalStorageDirectory()
			.getPath() + "/" + "fenmevia" + "/portait.jpg";
	public static final int	 REMIDE_INTERVAL = 7;

	public static final int AD_SCORE = 60;
	
	public static final String FILE_TODAY_PUSH= "file_today_push";
	//是否通知
	public static final String KEY_TODAY_ISPUSH = "key_today_ispush";
	//首次启动的日期
	public static final String KEY_TODAY_PUSH_TIME = "key_today_push_time";
	//是否是第一次进入主页
	public static final String KEY_TODAY_FIRST = "key_today_first";
	//是否是第一次进入黄历tab页
	public static final String KEY_TODAY_STAR = "key_today_star";
	public static final String KEY_LAST_TIME = "key_last_time";
	public static final String FILE_CHAT_PUSH= "file_chat_push";
	public static final String KEY_CHAT_PUSH_TIME = "key_chat_push_time";
	public static final String KEY_CHAT_ISPUSH = "key_chat_ispush";

}
