/*
 * Finds idioms containing given characters in the local SQLite table Idiom, using only rows with
 * attribute=1. Input is first turned into simplified characters through Translation. The public
 * methods open the database, call a private overload that takes the open handle, and close it in
 * finally. Errors are printed and give null, except the varargs form. The single-word lookup takes
 * the first match. The set lookup builds one UNION ALL query with at most one row per character.
 * The varargs form joins the phrases from IdiomView.getIdiomFrom.
 */
package fenmevia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fenmevia.qiming.R;
import fenmevia.utilies.Translation;
import fenmevia.utilies.Utilities;

public class IdiomDict {
	public static class IdiomInfo{
	    public String Idiom;//成语
	    public String From;//成语出处
	    public String Explain;//成语解释
	}
	private Context context;
	public IdiomDict(Context context){
		this.context = context;
		// Translation must be initialized before ToSimple and ToTradition are used here and in
		// IdiomView.
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
	}
	/**
	 * 模糊查找 And 查找 查找字典库里有没有字
	 */
	public IdiomInfo getIdiomInfo(String word){
		IdiomInfo info = null;
		SQLiteDatabase db = null;
		try{
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			info = getIdiomInfo(db, word);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null) Utilities.close(db,Utilities.GetDBFullName(context));
		}
		return info;
	}
	/**
	 * 模糊查找 OR 查找 查找字典库里有没有字
	 * 其中 key 是原字  成语里有即是
	 * 
	 * key : 好
	 */
	public Map<String,IdiomInfo> getIdiomInfoMap(Set<String> word){
		Map<String,IdiomInfo> map = null;
		SQLiteDatabase db = null;
		try{
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			map = getIdiomInfo(db, word);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null) Utilities.close(db,Utilities.GetDBFullName(context));
		}
		return map;
	}
	
	/**
	 * The loop breaks after its first row, so only the first matching idiom is returned, or null
	 * when none contains the word.
	 */
	private IdiomInfo getIdiomInfo(SQLiteDatabase db, String word) {
		word = Translation.ToSimple(word);
		IdiomInfo info = null;
		try {
			long time = System.currentTimeMillis();
			String sql = "select cimu,shiyi,chuchu from Idiom where cimu like ?" + " and attribute=1 ";
			// The pattern is a substring match, so "好" matches any idiom with 好 anywhere in it.
			Cursor cur = db.rawQuery(sql, new String[]{"%" + word + "%"});
			while (cur.moveToNext()) {
				info = new IdiomInfo();
				info.Idiom = cur.getString(cur.getColumnIndex("cimu"));
				info.Explain = cur.getString(cur.getColumnIndex("shiyi"));
				info.From = cur.getString(cur.getColumnIndex("chuchu"));
				break;
			}
			cur.close();
			System.out.println("==========="+(System.currentTimeMillis() - time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}
	private Map<String, IdiomInfo> getIdiomInfo(SQLiteDatabase db, Set<String> word) {
		Map<String, IdiomInfo> map = new HashMap<String, IdiomInfo>();
		StringBuilder sql = new StringBuilder();
		List<String> args = new ArrayList<String>();
		
		for (String string : word) {
			string = Translation.ToSimple(string);
			// Each subquery tags its single row with the character as column key, so rows can be
			// mapped back to the character that found them.
			String str = " UNION ALL SELECT * FROM " +
					"(SELECT *,? key FROM Idiom WHERE cimu LIKE ? and attribute=1 LIMIT 0, 1)";
			sql.append(
					str
					);
			args.add(string);
			// Arguments are added in placeholder order: the key first, then its LIKE pattern.
			args.add("%" + string + "%");
			System.out.println("====="+str);
		}
		
		// Deletes 11 characters: the leading space plus "UNION ALL " (10), so " UNION ALL SELECT…"
		// starts at "SELECT".
		String sql2 = sql.delete(0, "UNION ALL ".length()+1).toString();
		Cursor cur = db.rawQuery(sql2, args.toArray(new String[0]));
		while (cur.moveToNext()) {
			IdiomInfo info = new IdiomInfo();
			info.Idiom = cur.getString(cur.getColumnIndex("cimu"));
			info.Explain = cur.getString(cur.getColumnIndex("shiyi"));
			info.From = cur.getString(cur.getColumnIndex("chuchu"));
			String key = cur.getString(cur.getColumnIndex("key"));
			// Keys are the simplified characters; a character with no match simply has no entry.
			map.put(key, info);
		}
		cur.close();
		return map;
	}
	public String getIdiomInfo(String... word) {
	    String string = "";
	    SQLiteDatabase db = null;
	    try{
	        db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
	        for (String s : word) {
	            IdiomDict.IdiomInfo info = getIdiomInfo(db,s);
	            string += IdiomView.getIdiomFrom(info, s) + "，";
	        }
	        // Drops the trailing full-width comma. With no words, substring throws, the catch
	        // runs, and "" is returned.
	        string = string.substring(0, string.length() - 1);
	    }catch (Exception e) {
	        e.printStackTrace();
	    }finally{
	        if(db != null) 
	            Utilities.close(db,Utilities.GetDBFullName(context));
	    }
	    return string;
	}
}
