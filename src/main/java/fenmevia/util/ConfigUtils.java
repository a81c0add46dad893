/*
 * Holds preference file names, keys, storage paths and numeric settings, and manages the "new"
 * markers shown to the user. Each marker key is the current version code followed by a string
 * resource, so the markers come back after every version change. InitNewKeys builds NEW_KEYS and
 * drops any key already stored in the FILE_NEW preferences. Callers add consumed keys to
 * NEW_CONSUME_KEYS, and SaveNewKeys writes them to that file. InitNewKeys must run first, because
 * both lists are null until it does.
 */
package fenmevia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenmevia.qiming.R;
import fenmevia.utilies.Utilities;

public class ConfigUtils {
	public static final String FILE_AD = "file_ad_score";
	public static final String FILE_NEW = "file_new";
	public static final String FILE_TODAY_PUSH="file_today_push";
	public static final String FILE_LAST_TIME="start_time";
	public static final String FILE_FAVORITE_NAME="file_favorite_name";
	public static final String FILE_AD_RECORD="file_ad_record";
	
	public static final String DB_NAME = "one_name";
	public static final String PORTAIT_FILE_NAME = "/sdcard/fenmevia/portait.jpg";
	public static final String PANDORA_PATH = "/sdcard/fenmevia Share/";
	public static final String PORTAIT_PATH = "/sdcard/fenmevia/";
	
    public static final String KEY_AD_SCORE = "key_ad_score";
    public static final String KEY_LAST_TIME= "key_last_time";
    public static final String KEY_TODAY_FIRST= "key_today_first";
    public static final String KEY_TODAY_PUSH_TIME= "key_today_push_time";
    public static final String KEY_TODAY_STAR="key_today_star";
    public static final String KEY_TODAY_ISPUSH = "key_today_ispush";
    
    public static final int REMIDE_INTERVAL = 7;
    
	public static final int AD_SCORE = 60;
	
	public static final String SD_FILE_AD_SCORE = "/sdcard/fenmevia/abc";
	
	/************新标记************************************/
	public static int VersionCode = 10; 
	public static List<String> NEW_KEYS ;
	public static List<String> NEW_CONSUME_KEYS;
	
	public static void InitNewKeys(Context c){
		VersionCode = Utilities.GetVersionCode(c);
		
		NEW_KEYS = new ArrayList<String>();
		NEW_CONSUME_KEYS = new ArrayList<String>();
		// With version code 12 and a resource string "X", the key is "12X".
		NEW_KEYS.add(getKey(R.string.tip_collect,c));
		NEW_KEYS.add(getKey(R.string.tip_doName,c));
		NEW_KEYS.add(getKey(R.string.tip_getName,c));
		NEW_KEYS.add(getKey(R.string.category_name_introduce,c));
		
		/*****************************检查哪些新标记已经被消费掉*******************/
		SharedPreferences pref = c.getSharedPreferences(
				FILE_NEW, Context.MODE_PRIVATE);
		Set<String> set = pref.getAll().keySet();
		Object[] keys = set.toArray();
		
		// Each stored key removes at most one matching entry; the break also keeps the index valid
		// after remove.
		for(int i=0;i<keys.length;i++){
			for(int k=0;k<NEW_KEYS.size();k++){
				if(NEW_KEYS.get(k).equals(keys[i].toString())){
					NEW_KEYS.remove(k);
					break;
				}
			}
		}
		
	}
	
	public static void SaveNewKeys(Context c){
		SharedPreferences pref = c.getSharedPreferences(
				ConfigUtils.FILE_NEW,Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		
		for(int i =0;i<NEW_CONSUME_KEYS.size();i++){
			// The key is stored as its own value; InitNewKeys reads only the key set, so just the
			// key's presence matters.
			ed.putString(NEW_CONSUME_KEYS.get(i), NEW_CONSUME_KEYS.get(i));
			System.out.println("被消费的点："+NEW_CONSUME_KEYS.get(i));
		}

		ed.commit();
	}
	
	
	
	/**
	 * Asks Utilities for the version code on every call, whereas getKey(String) uses the cached
	 * VersionCode.
	 */
	public static String getKey(int resID,Context c){
		int nowVersion = Utilities.GetVersionCode(c);
		return nowVersion+c.getString(resID);
	}
	
	public static String getKey(String id){
		int nowVersion = VersionCode;
		return nowVersion+id;
	}
	
	
	

}
