/*
 * Looks up a single character in the Dictionary table of the local database and returns its
 * pinyin, stroke count, radical and explanation. Word is always set; the other fields keep their
 * defaults when no row matches.
 */
package fenmevia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import fenmevia.qiming.R;
import fenmevia.utilies.Translation;
import fenmevia.utilies.Utilities;

public class WordDictionary {
	public static WordInfo GetWordInfo(String words, Context context){
		WordInfo info = new WordInfo();
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		info.Word = words;
		try{
			String sql = "select bushou,bihua,pinyin,jijie from Dictionary where zi=?";
			SQLiteDatabase db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cur = db.rawQuery(sql, new String[]{words});

			// If several rows match, the last row's values remain.
			while(cur.moveToNext()){
				info.Py = cur.getString(cur.getColumnIndex("pinyin"));
				// A comma after the first position cuts the pinyin at its last comma: a,b becomes
				// a, and a,b,c becomes a,b.
				if (info.Py.indexOf(",") > 0)
					info.Py = info.Py.substring(0,info.Py.lastIndexOf(","));
				info.Stroke = Integer.parseInt(cur.getString(cur.getColumnIndex("bihua")));
				info.Explain = cur.getString(cur.getColumnIndex("jijie"));
				info.Bushou = cur.getString(cur.getColumnIndex("bushou"));
				// Keeps the text before the last 。. An explanation without one throws, which is
				// caught and leaves the fields already set.
				info.Explain = info.Explain.substring(0,info.Explain.lastIndexOf("。"));
			}
			cur.close();
			Utilities.close(db, Utilities.GetDBFullName(context));
		}
		catch (Exception e){	
			e.printStackTrace();
			System.out.println("错误"+e.getMessage());
		}
		
		return info;
	}
	
	public static class WordInfo{
		public String Word;
		public String Py;
		public String Bushou;
		public int Stroke = 0;
		public String Explain = null;
	}
}
