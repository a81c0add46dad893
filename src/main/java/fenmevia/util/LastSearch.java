/*
 * Saves the last name-search form and the current result page in the SharedPreferences file
 * last_search_page. putLastInfo stores the form: dates as epoch milliseconds, with 0 for null.
 * birthStr is stored in traditional script when that mode is on. getLastInfo returns a map with
 * defaults: empty first name, gender 1 (MALE in NameItemInfo), length 2, dates 0 and an empty
 * birthStr. The page is written and read separately, defaulting to 1.
 */
package fenmevia.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.HashMap;

import fenmevia.ui.CommonData;
import fenmevia.utilies.Translation;

public class LastSearch {
	private static final String FILE_NAME = "last_search_page";
	public static void putLastInfo(Context context,
			String FirstName,
			String birthStr,
			Date lunal,
			int gender,
			int length,
			Date solar){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("gender", gender);
		editor.putInt("length", length);
		editor.putString("birthStr", fanyi(birthStr));
		editor.putString("firstName", FirstName);
		if(lunal != null){
			editor.putLong("lunal", lunal.getTime());
		}else{
			// 0 marks a missing date, and getLastInfo returns the same 0 when nothing was ever
			// saved.
			editor.putLong("lunal", 0);
		}
		
		if(solar != null){
			editor.putLong("solar", solar.getTime());
		}else{
			editor.putLong("solar", 0);
		}
		editor.commit();
	}
	/**
	 *  保存当前页数
	 * @param page
	 */
	public static void putPageNum(Context context,int page){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("page", page);
		editor.commit();
	}
	
	public static HashMap<String, Object> getLastInfo(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("firstName", sp.getString("firstName", ""));
		map.put("gender", sp.getInt("gender", 1));
		map.put("length", sp.getInt("length", 2));
		// Dates come back as Long epoch milliseconds, not Date, so callers must rebuild the Date
		// and treat 0 as none.
		map.put("lunal", sp.getLong("lunal", 0));
		map.put("solar", sp.getLong("solar", 0));
		map.put("birthStr", sp.getString("birthStr", ""));
		return map;
	}
	
	public static int getLastPage(Context context){
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
				Context.MODE_PRIVATE);
		return sp.getInt("page", 1);
	}
	private static String fanyi(String s){
		return CommonData.isTrandition() ? Translation.ToTradition(s) : s;
	}
}
