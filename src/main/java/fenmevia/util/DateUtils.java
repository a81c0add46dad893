/*
 * Converts dates between the Gregorian and lunar calendars through XDate and builds Chinese
 * birthday descriptions. A lunar date is held in an ordinary Date whose calendar fields carry the
 * lunar year, month, day and hour. Description strings add the Chinese hour name from XEightUtils
 * and pass through MyUtil.TranslateChar. Also provides day arithmetic, field getters and reading
 * the date from a server's HTTP Date header.
 */
package fenmevia.util;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;

public class DateUtils {
	public static Date toLunarDate(Date date) {

		Calendar cSolar = Calendar.getInstance();
		cSolar.setTime(date);
		
		XDate xd = new XDate(date);
		Calendar c = Calendar.getInstance();
		// XDate months are 1-based, hence the -1. Minutes and seconds come from the solar input,
		// because XDate supplies only year, month, day and hour.
		c.set(xd.getYear(),xd.getMonth()-1,xd.getDay(),xd.getHour(),cSolar.get(Calendar.MINUTE),cSolar.get(Calendar.SECOND));
		
		return c.getTime();
	}
	
	/**
	 * 默认为非闰月
	 */
	public static Date toSolarDate(Date date) {
		return toSolarDate(date, false);
	}
	
	/**
	 * The Calendar fields of the input are read as lunar values; on any exception the input is
	 * returned unchanged.
	 */
	public static Date toSolarDate(Date date, boolean isLeapMonth) {
		Date resultDate = date;
		try{
			Calendar cLunar = Calendar.getInstance();
			cLunar.setTime(date);
			
			resultDate = XDate.getSolarDate(cLunar.get(Calendar.YEAR), cLunar.get(Calendar.MONTH)+1, cLunar.get(Calendar.DAY_OF_MONTH), cLunar.get(Calendar.HOUR_OF_DAY), isLeapMonth);
		}catch(Exception e) {
		
		}
		return resultDate;
	}
	
	public static String getDesDate(Context c,Date birthday) {
		if(birthday == null) {
			return "";
		}
		// Minutes are always shown as 00, e.g. 08:35 becomes "08:00".
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:00", Locale.getDefault());
		
		Calendar cCase = Calendar.getInstance();
		cCase.setTime(birthday);

		String birthdayStr = "" + cCase.get(Calendar.YEAR) + "年" + (cCase.get(Calendar.MONTH)+1) + "月" + cCase.get(Calendar.DAY_OF_MONTH) +"日 "+dateFormat.format(birthday);
		// Appends the second character of XEightUtils' hour name, followed by 时.
		birthdayStr += XEightUtils.getChineseHour(new XDate(birthday)).charAt(1) + "时";
		
		return MyUtil.TranslateChar(birthdayStr, c);
	}

	public static String getDesLunarDate(Context c,XDate xd) {
		if(xd == null) {
			return "";
		}
		
		String cMonth = xd.getLunarMonth();
		// The first lunar month is written as 正 rather than 一.
		if(cMonth.equals("一")) {
			cMonth = "正";
		}
		
		String cHour = XEightUtils.getChineseHour(xd).charAt(1) + "时";
		int hour = xd.getHour();
		// Pads the hour to two digits, e.g. 8 becomes "08".
		String h = hour < 10 ?  "0" + hour  : "" + hour; 
		String birthdayStr = "" + xd.getYear() + "年" + cMonth + "月" + xd.getLunarDay() +" "+h+":00"+cHour;
		
		return MyUtil.TranslateChar(birthdayStr, c);
	}
	
	public static String getDesLunarDate(Context c,Date solarDate) {
		if(solarDate == null) {
			return "";
		}
		
		XDate xd = new XDate(solarDate);
		
		return getDesLunarDate(c, xd);
	}
	
	
	/**
	 * The default is 27 Jan 1990 at 00:00:00 local time; milliseconds are not cleared.
	 */
	public static Date getDefaultBirthday() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, 1990);
		c.set(Calendar.MONTH, 1-1);
		c.set(Calendar.DAY_OF_MONTH, 27);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTime();
	}
	
	public static int daysBetween(Date startTime, Date endTime) {
		long days = 0;
		
		try {
			long time1 = endTime.getTime();

			long time2 = startTime.getTime();

			long diff = time1 - time2;

			// The difference is converted to days as a float and then rounded half up: 36 hours is
			// 1.5 and gives 2, 35 hours is about 1.46 and gives 1, and -36 hours gives -2. Any
			// exception, such as a null date, returns 0.
			float fDays = (float) diff / (1000 * 60 * 60 * 24);

			BigDecimal b = new BigDecimal(fDays);
			days = b.setScale(0, RoundingMode.HALF_UP).longValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (int) days;
	}
	
	public static Date addDays(Date date, int days) {
		Date newDate = null;

		try {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			// Calendar.add carries across month and year ends, e.g. 30 Jan plus 3 days gives 2
			// Feb; a null date throws inside the try and the method returns null.
			c.add(Calendar.DATE, days);//在原来的基础上加上days后返回一个Date
			newDate = c.getTime();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newDate;
	}
	
	
	public static int getYear(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	public static int getMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DATE);
	}

	public static int[] getYMD(final Date date){
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		
		int year = cal.get(Calendar.YEAR);
		int month =  cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);

		// The month in the array is 1-based, as in getMonth, e.g. 27 Jan 1990 gives {1990, 1, 27}.
		return new int[]{year,month,day};
	}

	
	/**
	 * 获取服务器时间
	 */
	public static Date getServiceDate(){
		URL url;
		Date d = null;
		try {
			url = new URL("http://www.user-service.example:8882");
			java.net.URLConnection uc;
			uc = url.openConnection();
			uc.connect();
			// getDate returns 0 when the response has no Date header, which gives the 1970 epoch;
			// any exception leaves the result null.
			d = new Date(uc.getDate());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return d;
	}
}
