/*
 * Looks up one day's almanac row in the local SQLite YIJI table and builds a LunarInfo from it.
 * The date is formatted into a key and queried. The row's columns are split into the clash fields
 * and the good and bad activity lists. The lunar text, lucky hours and lucky direction come from
 * CalendarUtils. The database is opened and closed inside each call, and any failure leaves the
 * returned object partly filled rather than throwing.
 */
package fenmevia.LZCalendar;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import fenmevia.utilies.Utilities;

public class ParseCalendar {

	public static LunarInfo GetResult(int year,int month,int day,int easy_yiji,Context context){
		LunarInfo info=new LunarInfo();
		String sm;
		if(month<10)
			sm="0"+String.valueOf(month);
		else
			sm=String.valueOf(month);
		String sd;
		if(day<10)
			sd="0"+String.valueOf(day);
		else
			sd=String.valueOf(day);
		// Month and day are zero-padded to match the stored format: year 2012, month 2, day 23
		// gives "2012-02-23".
		String sqlGetDate=String.valueOf(year)+"-"+sm+"-"+sd;
		SQLiteDatabase db = null;
		String sql = "";
		Cursor cur = null;
		try {
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			sql = "select YIJIDATE,CH,PZBJ,YI,JI from YIJI where YIJIDATE like '" + sqlGetDate + "'";

			cur = db.rawQuery(sql, null);
			// 将光标移动到第一行
			cur.moveToFirst();
			// Only the first matching row is read; if no row matches, the column reads below throw
			// and are caught, leaving the remaining fields null.
			info.modernString = sqlGetDate;
			info.lunarString=CalendarUtils.getLunar(year, month, day);
			String ch=cur.getString(cur.getColumnIndex("CH"));
			// CH is read by position: its second character becomes badAnimal and its last
			// character becomes badPosition.
			info.badAnimal=String.valueOf(ch.charAt(1));
			info.badPosition=String.valueOf(ch.charAt(ch.length()-1));
			info.pzbj=cur.getString(cur.getColumnIndex("PZBJ"));
			// YI holds space-separated activities; each word becomes one EventInfo, and the list
			// is then passed through CalendarUtils.getEasyList with the easy_yiji setting, as JI
			// is below.
			String[] yi = cur.getString(cur.getColumnIndex("YI")).split(" ");
			info.goodList = new ArrayList<EventInfo>();
			for (int i = 0; i < yi.length; i++) {
				EventInfo ei = new EventInfo();
				ei.des = yi[i];
				info.goodList.add(ei);
			}
			info.goodList=CalendarUtils.getEasyList(info.goodList, easy_yiji, context);
			String[] ji = cur.getString(cur.getColumnIndex("JI")).split(" ");
			info.badList = new ArrayList<EventInfo>();
			for (int i = 0; i < ji.length; i++) {
				EventInfo ei = new EventInfo();
				ei.des = ji[i];
				info.badList.add(ei);
			}
			info.badList=CalendarUtils.getEasyList(info.badList, easy_yiji, context);
			//获得吉时和吉方位
			String sGetTime[]=CalendarUtils.getLuckTime(year, month, day);
			info.luckyTime=new ArrayList<String>();
			for(int i=0;i<sGetTime.length;i++)
				info.luckyTime.add(sGetTime[i]);

			info.luckyPosition=CalendarUtils.getLuckPosition(CalendarUtils.getOldDay(year,month,day));
		 }
		catch ( Exception e ) {
			// The failure is printed along with the query, and the method still returns info.
			e.printStackTrace();
			System.out.println(sql + "错误" + e.getMessage());
		}
		finally{
			// The cursor is closed before the database that produced it.
			if(cur!=null)
				cur.close();
			if(db!=null)
				Utilities.close(db, Utilities.GetDBFullName(context));
		}
		return info;
	}
	
	
}
