/*
 * Finds a character's stroke count and five-element attribute from the Stroke table, using its
 * simplified form. If that lookup fails, it reports the error to Umeng and takes the stroke count
 * of the traditional form from WordDictionary, with "水" as the element.
 */
package fenmevia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.umeng.analytics.MobclickAgent;

import fenmevia.qiming.R;
import fenmevia.utilies.Translation;
import fenmevia.utilies.Utilities;

public class KanxiDict {
    public static class KanxiWordInfo{
        public String word;//原字

        public String element;//金木水土

        public int count;//笔画数
    }
    private Context context;
    public KanxiDict(Context context){
        this.context = context;
    }
    /**
     * 模糊查找 And 查找 查找字典库里有没有字
     */
    public KanxiWordInfo getWordInfo(String word){
      SQLiteDatabase db = null;
      Cursor cur = null;
      KanxiWordInfo info = new KanxiWordInfo();
      
      // Initialized on every call, because this class has no constructor that does it.
      Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
      String simple = Translation.ToSimple(word);
      
      try{
        db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        
        String sql = "select num,hanzi,attribute from Stroke where hanzi like ?";
        cur =db.rawQuery(sql, new String[]{"%" + simple + "%"});
        
        // The result of moveToFirst is ignored; with no matching row the next getInt throws, and
        // that sends control to the fallback below.
        cur.moveToFirst() ;
        info.count = cur.getInt(cur.getColumnIndex("num"));
        // word keeps the caller's original form, not the simplified one used for the query.
        info.word = word;
        info.element = cur.getString(cur.getColumnIndex("attribute"));
        
      }catch (Exception e) {
        e.printStackTrace();
        //原字典库里找不到时上报错误
        String err = "查找不到汉字 ："+ word + "--" + e.getMessage();
        MobclickAgent.reportError(context, err);
        System.out.println(err);
        //试着查找繁体字
        info.count = WordDictionary.GetWordInfo(
            Translation.ToTradition(word), context).Stroke;
        info.element = "水";
        info.word = word;
      }finally{
        if(cur != null) cur.close();
        if(db != null) Utilities.close(db,Utilities.GetDBFullName(context));
      }
      return info;
    }
  }
