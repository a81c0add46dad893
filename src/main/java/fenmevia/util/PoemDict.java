/*
 * Finds a poem for a name in the local SQLite database. getPoemInfo converts the name to
 * simplified characters and selects the shortest poem whose content holds those characters. It
 * then collects, for each character, the line of the poem around it. getSentence cuts that line
 * out, using isChineseWord as the boundary test.
 */
package fenmevia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import fenmevia.qiming.R;
import fenmevia.utilies.Translation;
import fenmevia.utilies.Utilities;

public class PoemDict {
	private Context context;
	
	public PoemDict(Context context){
		this.context = context;
	}
	
	public PoemInfo getPoemInfo(String words){
		List<PoemInfo> list = new ArrayList<PoemInfo>();
		// The traditional/simplified dictionary is initialised on every call, before converting.
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		String simple = Translation.ToSimple(words);
		SQLiteDatabase db = null;
		Cursor cur = null;
		try{
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			String sql;
			String[] args;
			// A one-character name needs that character anywhere in Content; otherwise only the
			// first two characters are matched, and both are required. Ordering by length with
			// LIMIT 0, 1 returns at most the shortest match.
			if (simple.length() == 1){
				sql = "SELECT * FROM (SELECT *,length(Content) len FROM Poems WHERE Content LIKE ?) ORDER BY len ASC LIMIT 0, 1";
				args = new String[]{"%"+simple+"%"};
			}
			else{
				String c1 = String.valueOf(simple.charAt(0)),c2 = String.valueOf(simple.charAt(1));
				sql = "SELECT * FROM (SELECT *,length(Content) len FROM Poems WHERE Content LIKE ? AND Content LIKE ?) ORDER BY len ASC LIMIT 0, 1";	
				args = new String[]{"%"+c1+"%", "%"+c2+"%"};
			}
			System.out.println(sql);
			cur = db.rawQuery(sql, args);
		
			while(cur.moveToNext()){
				PoemInfo info = new PoemInfo();
				info.Title = cur.getString(cur.getColumnIndex("Title"));
				info.Author = cur.getString(cur.getColumnIndex("Author"));
				info.Content = cur.getString(cur.getColumnIndex("Content"));
				info.Note = cur.getString(cur.getColumnIndex("Note"));
				info.SimpleContent = cur.getString(cur.getColumnIndex("SimpleContent"));
				info.Analysis = cur.getString(cur.getColumnIndex("Analysis"));
				info.Style = cur.getString(cur.getColumnIndex("Style"));
				// The loop runs over words but indexes simple, so both must have the same length.
				// Each line is added once, so two characters in the same line give one entry.
				for (int i = 0; i < words.length(); i++){
					char ch = simple.charAt(i);
					String sen = getSentence(ch, info.Content);
					if (!info.Sentences.contains(sen))
						info.Sentences.add(sen);
				}
				list.add(info);
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
		finally{
			if (cur != null)
				cur.close();
			if (db != null){
				Utilities.close(db, Utilities.GetDBFullName(context));
			}
		}
		// Null when nothing matched or the query failed.
		if (list.size() > 0)
			return list.get(0);
		else
			return null;
	}
	
	private String getSentence(char ch, String content){
		String sentence = null;
		// Example: content 床前明月光，疑是地上霜。 with ch 月 at index 3. The forward scan stops at the comma,
		// giving end 5. The backward scan never checks index 0, so start stays -1 and the result
		// is substring(0, 5), 床前明月光.
		int index = content.indexOf(ch);
		int start = -1, end = content.length();
		for (int i = index; i < content.length(); i++){
			if (!isChineseWord(content.charAt(i))){
				end = i;
				break;
			}
		}
		
		for (int i = index; i > 0; i--){
			if (!isChineseWord(content.charAt(i))){
				start = i;
				break;
			}
		}
		sentence = content.substring(start + 1, end);
		
		return sentence;
	}
	
	public boolean isChineseWord(char ch){
		// Accepts U+4E00 to U+9FBB, so punctuation and Latin letters end a line.
		return (ch >= 0x4e00) && (ch <= 0x9fbb);
	}
	
	public static class PoemInfo{
		public String Title;
		public String Author;
		public String Content;
		public String Note;
		public String Style;
		public String Analysis;
		public String SimpleContent;
		//该首诗中包含的名字字句
		public List<String> Sentences = new ArrayList<String>();
	}
}
