/*
 * Supplies per-day luck entries for a birthday and gender, and keeps the list of people they are
 * shown for, all in Android SharedPreferences. getData first reads one JSON string per day from
 * the dailyLuckData cache. When that does not cover the whole range, it computes the days locally
 * through TodayNumbers; only if that throws does it download an XML response, parse its Item
 * elements with the SAX handler and save the result back into the cache. Members live as JSON in a
 * separate preferences file keyed by id, and updateDailyLuck refreshes seven days for each of them
 * once a day at a randomly chosen time of day. The two static date formats are shared by every
 * method, and the cache key, the JSON round trip and the URL all depend on them.
 */
package fenmevia.ui.dailyluck;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import fenmevia.qiming.R;
import fenmevia.today.TodayColor;
import fenmevia.today.TodayNumbers;
import fenmevia.today.ValueType;
import fenmevia.user.UserInfo;
import fenmevia.user.UserLocal;
import fenmevia.util.DateUtils;
import fenmevia.utilies.Internet;

import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Holds only static members; everything that persists between calls lives in the two preferences
 * files named below.
 */
public class DailyLuckData{
    /**
     * Request template; getUrl fills its four %s slots in order with the start date, gender, day
     * count and birthday, each URL-encoded.
     */
    private static final String baseURL = "http://www.dailyluck.example:8997/xmlsource/GetDays.aspx?StartDate=%s&Gender=%s&Length=%s&Birthday=%s";
    /**
     * Preferences file that holds both the per-day cache entries and the updateTime key, so the
     * two share one namespace.
     */
    private static final String dailyLuckData = "dailyLuckData";
    /**
     * Key, inside the dailyLuckData file, of the next scheduled refresh, stored as epoch
     * milliseconds.
     */
    private static final String updateTime = "updateTime";
    /**
     * Preferences file with one JSON string per member, keyed by String.valueOf of the member id.
     */
    private static final String dailyLuckMember = "dailyLuckMember";

    /**
     * Day-only format used for cache keys and the stored date field, so a cached entry loses its
     * time of day and reads back at midnight.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Format down to the hour, used for birthdays in keys, JSON and TodayNumbers, and also for the
     * start date in the request URL.
     */
    private static SimpleDateFormat birthdayFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH", Locale.getDefault());

    /**
     * One day's result for one birthday and gender, filled by the XML handler, the local
     * computation, the fixed demo tables or the JSON cache reader.
     */
    public static class DailyLuckInfo {
        public Date birthday;
        /**
         * Holds 0 or 1; the XML handler turns the value "女" into 0 and any other value into 1.
         */
        public int gender;
        public Date date;
        /**
         * Scores keyed by AcDailyLuck.attribute names; a key may be absent when its source value
         * failed to parse.
         */
        public Map<String, Integer> gradeMap = new HashMap<String, Integer>();
        public String lover;
        public int number;
        public String location;
        public String clothes;
        public String color;
        public String explain;
    }

    /**
     * A tracked person, stored by addOrUpdateMember and rebuilt by getMemberAll; its methods pass
     * its birthday and gender to the static lookups.
     */
    public static class Member implements Serializable {

        private static final long serialVersionUID = 1L;

        public String id;
        public String name;
        public Date birthday;
        public int gender;
        public String portraitUrl;
        public boolean isLunar;
        public boolean isPush;

        /**
         * Goes through getData, which can compute locally or download, so the call may block.
         */
        public List<DailyLuckInfo> getDailyLuckInfo(Context ctx, Date srcDate,
                int length) {
            return DailyLuckData.getData(ctx, srcDate, birthday, gender, length);
        }

        public List<DailyLuckInfo> getCacheDailyLuckData(Context ctx,
                Date srcDate, int length) {
            // getCacheDailyLuckData takes gender before birthday, the reverse of getData's
            // argument order used above.
            return DailyLuckData.getCacheDailyLuckData(ctx, srcDate, gender,
                    birthday, length);
        }

        /**
         * Asks for a single day starting now; returns null when nothing came back, otherwise the
         * entry for today.
         */
        public DailyLuckInfo getTodayDailyLuck(Context ctx) {
            List<DailyLuckInfo> listData = getDailyLuckInfo(ctx, new Date(), 1);
            if (listData.size() <= 0) {
                return null;
            }
            return listData.get(0);
        }

        /**
         * Same as getTodayDailyLuck but reads only the cache, so it returns null whenever today
         * has not been stored yet and never triggers a computation or download.
         */
        public DailyLuckInfo getCacheTodayDailyLuck(Context ctx) {
            List<DailyLuckInfo> listData = getCacheDailyLuckData(ctx,
                    new Date(), 1);
            if (listData.size() <= 0) {
                return null;
            }
            return listData.get(0);
        }
    }

    /**
     * Returns a fresh list holding every member getMemberAll finds, so callers may modify it
     * freely.
     */
    public static final synchronized List<Member> getDefaultUserAll(Context ctx){
        List<Member> list = new ArrayList<DailyLuckData.Member>();
        list.addAll(getMemberAll(ctx));
        return list;
    }

    /**
     * Builds seven demo entries for the default member, one per day starting from the current
     * moment, from fixed tables indexed by day i; nothing is read from or written to the cache.
     */
    public static List<DailyLuckInfo> getDefaultData(Context ctx){
        Member defaultMember = getDefaultMember();
        List<DailyLuckInfo> listData = new ArrayList<DailyLuckInfo>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Row i is day i and column j is the j-th AcDailyLuck.attribute value, so each row needs
        // at least as many columns as that enum has values.
        int[][] gradeMapArray = new int[][] { { 70, 64, 65, 57, 64, 76, 67, 97 },
                { 67, 97, 64, 70, 76, 65, 57, 64 },
                { 70, 65, 57, 64, 76, 67, 64, 97 },
                { 70, 76, 67, 97, 64, 65, 57, 64 },
                { 70, 64, 65, 57, 64, 76, 67, 97 },
                { 70, 64, 57, 64, 76, 67, 65, 97 },
                { 70, 64, 76, 64, 65, 57, 67, 97 } };
        String[] loverArray = new String[] { "狮子座", "狮子座", "狮子座", "狮子座", "狮子座", "狮子座", "狮子座" };
        int[] numberArray = new int[] { 2, 2, 2, 2, 2, 2, 2 };

        String[] locationArray = new String[] { "东北", "东北", "东北", "东北", "东北", "东北", "东北" };
        String[] colorArray = new String[] { "紫色", "紫色", "紫色", "紫色", "紫色", "紫色", "紫色" };
        String explain = "人气运散发出金光，人际关系圆满，你的发言轻易地改变他人原先的想法。不过众人的意见也是你该听取并虚心求教的。由朋友引发的兴趣中意外发觉出以往未发掘的天份呢！还有感情上原本并不觉得来电的人却可能意外的有著速配的地方。";
        String clothes = "杏黄色给人感觉很温暖，是典型的暖色系色彩元素，最早的时候还是骑士的颜色，衣着杏黄色服饰能充分体现你温暖勇敢的一面，安全感瞬间爆表。";
        // Seven days, matching the seven rows or slots of every table.
        for (int i = 0; i < 7; i++) {
            DailyLuckInfo dailyLuckInfo = new DailyLuckInfo();
            listData.add(dailyLuckInfo);
            dailyLuckInfo.birthday = defaultMember.birthday;
            dailyLuckInfo.gender = defaultMember.gender;
            // getTime returns a new Date each call, so each entry keeps its own day even though
            // cal moves on.
            dailyLuckInfo.date = cal.getTime();
            // Every attribute takes its score from the fixed table, and number from numberArray.
            for (int j = 0; j < AcDailyLuck.attribute.values().length; j++) {
                AcDailyLuck.attribute attr = AcDailyLuck.attribute.values()[j];
                dailyLuckInfo.gradeMap.put(attr.name(),
                        gradeMapArray[i][j]);
            }
            dailyLuckInfo.lover = loverArray[i];
            dailyLuckInfo.number = numberArray[i];

            dailyLuckInfo.location = locationArray[i];
            dailyLuckInfo.color = colorArray[i];

            dailyLuckInfo.clothes = clothes;
            dailyLuckInfo.explain = explain;

            cal.add(Calendar.DATE, 1);
        }
        return listData;
    }

    /**
     * 获取每日运势第一次打开默认信息
     */
    public static Member getDefaultMember() {
        Member defaultMember = new Member();
        // The id is null, whereas every member read back by getMemberAll gets a non-null string
        // id.
        defaultMember.id = null;
        defaultMember.name = "每日运势示范";
        defaultMember.birthday = getDefaultBirthday();
        defaultMember.gender = 1;
        return defaultMember;
    }

    /**
     * Parses a fixed birthday with the hour format; should parsing fail, the current moment is
     * used instead, so the demo member is never left without a birthday.
     */
    public static Date getDefaultBirthday(){
        Date birthday = null;
        try {
            birthday = birthdayFormat.parse("1905-01-01 00");
        } catch (ParseException e) {
            e.printStackTrace();
            birthday = new Date();
        }
        return birthday;
    }

    /**
     * Returns length entries starting on srcDate for one birthday and gender, preferring the
     * cache, then the local computation, then a download. A cache result whose size differs from
     * length starts the refill. Example with length 7 and only days D to D+2 cached: size 3, so
     * the local data replaces the list and all seven days are saved; only if that throws does the
     * download start at D+3.
     */
    public static final synchronized List<DailyLuckInfo> getData(Context ctx,
            Date srcDate, Date birthday, int gender, int length) {
        List<DailyLuckInfo> listData = getCacheDailyLuckData(ctx, srcDate,
                gender, birthday, length);
        if (listData == null || listData.size() != length) {
            List<DailyLuckInfo> localListData = null;
            try {
                localListData = getLocalDailyLuckData(ctx, srcDate, gender, birthday, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getLocalDailyLuckData adds one entry per day, so this test passes whenever it did
            // not throw; the download below is reached only after an exception there.
            if (localListData != null && localListData.size() == length) {
                // The partial cache result is dropped rather than merged, so every day in the
                // range comes from the local computation.
                listData.clear();
                listData.addAll(localListData);
                saveDailyLuckData(ctx, listData, birthday, gender);
                return listData;
            }

            Date startDate = srcDate;
            // Resume after the last cached day: cached dates read back at midnight, so adding one
            // day lands on the next calendar day, e.g. a last cached D+2 gives a start of D+3.
            if(listData.size() >= 1){
                startDate = listData.get(listData.size() - 1).date;
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                cal.add(Calendar.DATE, 1);
                startDate = cal.getTime();
            }

            try {
                // The request still asks for length days from the new start, so it can cover days
                // beyond the requested range; those are cached as well.
                String url = getUrl(startDate, gender, length, birthday);
                System.out.println("====" + url);
                byte[] data = Internet.GetDataFromServer(url, ctx);
                SAXParserFactory spfactory = SAXParserFactory.newInstance();
                SAXParser parser = spfactory.newSAXParser();
                // The handler appends parsed Items straight into listData, after the cached
                // entries already in it.
                parser.parse(new ByteArrayInputStream(data), new handler(
                        listData));
                if (listData != null && listData.size() > 0) {
                    // Sorting by date puts the cached and downloaded entries into day order before
                    // they are saved.
                    Collections.sort(listData,
                            new Comparator<DailyLuckData.DailyLuckInfo>() {
                                @Override
                                public int compare(DailyLuckInfo lhs,
                                        DailyLuckInfo rhs) {
                                    return lhs.date
                                            .compareTo(rhs.date);
                                }
                            });
                }
                // Saving rewrites the already cached days as well, under keys built from each
                // entry's date.
                saveDailyLuckData(ctx, listData, birthday, gender);
                // The result is re-read from the cache starting at srcDate, so its first entry is
                // srcDate's day even when only the later days were fetched.
                listData = getCacheDailyLuckData(ctx, srcDate, gender, birthday, length);
            } catch (Exception e) {
                // On failure the caller gets the list as it stood at that point, which may hold
                // fewer than length entries.
                e.printStackTrace();
            }
        }
        return listData;
    }

    /**
     * Builds the request URL. Both dates use the hour format, whose space URLEncoder turns into
     * "+", which is then replaced by "%20"; a literal plus in the input is already encoded as %2B,
     * so only spaces are affected. Returns null if formatting throws.
     */
    private static String getUrl(Date srcDate, int gender, int length,
            Date birthday) {
        String url = null;
        try {
            url = String.format(baseURL, encode(birthdayFormat.format(srcDate)),
                    encode(String.valueOf(gender)),
                    encode(String.valueOf(length)),
                    encode(birthdayFormat.format(birthday))).replace("+", "%20");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Falls back to the unencoded string if UTF-8 is reported as unsupported.
     */
    private static String encode(String url) {
        try {
            url = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /*
     * 缓存键：日期,性别,生日,2
     */
    private static String getKey(Date srcDate, int gender, Date birthday) {
        // Key layout is day, gender, birthday to the hour and the constant 2, comma separated,
        // e.g. "<day>,1,<birthday hour>,2"; birthdays that differ only in minutes share one key.
        return new StringBuilder().append(dateFormat.format(srcDate))
                .append(",").append(gender).append(",")
                .append(birthdayFormat.format(birthday)).append(",").append(2)
                .toString();
    }

    /**
     * Looks up length consecutive days from srcDate and skips days with no entry, so the list can
     * have gaps and be shorter than length.
     */
    public static final synchronized List<DailyLuckInfo> getCacheDailyLuckData(
            Context ctx, Date srcDate, int gender, Date birthday, int length) {
        List<DailyLuckInfo> listData = new ArrayList<DailyLuckInfo>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(srcDate);
        for (int i = 0; i < length; i++) {
            SharedPreferences pre = ctx.getSharedPreferences(dailyLuckData,
                    Context.MODE_PRIVATE);
            String key = getKey(cal.getTime(), gender, birthday);
            String listDataStr = pre.getString(key, "");
            if (listDataStr != null && !listDataStr.equals("")) {
                // 生成实例放入list
                listData.add(getDailyLuckInfo(listDataStr));
            }
            cal.add(Calendar.DATE, 1);
        }
        // A result that does not start on srcDate's day is discarded, so callers get either an
        // empty list or one whose first entry is srcDate; e.g. a cache holding D+1 to D+6 but not
        // D yields an empty list.
        if(listData.size() > 0 && !dateFormat.format(listData.get(0).date).equals(dateFormat.format(srcDate))){
            listData.clear();
        }
        return listData;
    }
    
    /**
     * Computes length days from birthday and gender with TodayNumbers, one fresh instance per day;
     * any exception propagates to the caller.
     */
    private static List<DailyLuckInfo> getLocalDailyLuckData(Context ctx, Date srcDate, int gender, Date birthday, int length){
        List<DailyLuckInfo> listData = new ArrayList<DailyLuckInfo>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(srcDate);
        for (int i = 0; i < length; i++) {
            DailyLuckInfo dailyLuckInfo = new DailyLuckInfo();
            listData.add(dailyLuckInfo);
            Date date = cal.getTime();
            // TodayNumbers receives the birthday formatted to the hour and a flag that is true for
            // gender 0.
            TodayNumbers tn = new TodayNumbers(birthdayFormat.format(birthday), gender == 0, ctx);
            dailyLuckInfo.birthday = birthday;
            dailyLuckInfo.gender = gender;
            dailyLuckInfo.date = date;
            int money = tn.getTodayValue(date, ValueType.money);
            int career = tn.getTodayValue(date, ValueType.career);
            int health = tn.getTodayValue(date, ValueType.health);
            int love = tn.getTodayValue(date, ValueType.love);
            int safe = tn.getTodayValue(date, ValueType.safe);
            int sex = tn.getTodayValue(date, ValueType.sex);
            int study = tn.getTodayValue(date, ValueType.study);
            // The conclusion score is derived from the seven scores above, passed in this exact
            // order.
            int conlusion = tn.getConlusion(new int[]{money, career, health, love, safe, sex, study});
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.conclusion.name(),
                    conlusion);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.money.name(),
                    money);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.career.name(),
                    career);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.health.name(),
                    health);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.love.name(),
                    love);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.safe.name(),
                    safe);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.sex.name(),
                    sex);
            dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.study.name(),
                    study);
            // Clothes and color both come from the same color lookup against the raw today_color
            // resource.
            TodayColor.ColorInfo cf = tn.getColorInfo(date, R.raw.today_color);
            dailyLuckInfo.clothes = cf.clothes;
            dailyLuckInfo.explain = tn.getExplain(date);
            dailyLuckInfo.lover = tn.getLover(date);
            dailyLuckInfo.number = tn.getLuckyNumber(date);
            dailyLuckInfo.location = tn
                    .getLocation(date);
            dailyLuckInfo.color = cf.color;
            cal.add(Calendar.DATE, 1);
        }
        return listData;
    }

    /**
     * Writes every entry in one editor commit. Keys use the given birthday and gender rather than
     * each entry's own fields, and an entry for a day already stored overwrites it.
     */
    private static void saveDailyLuckData(Context ctx,
            List<DailyLuckInfo> listData, Date birthday, int gender) {
        SharedPreferences pre = ctx.getSharedPreferences(dailyLuckData,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pre.edit();
        // 每条运势按日期生成键写入缓存
        for (DailyLuckInfo dailyLuckInfo : listData) {
            String str = getJsonString(dailyLuckInfo);
            String key = getKey(dailyLuckInfo.date, gender, birthday);
            edt.putString(key, str);
        }
        // commit writes synchronously, so getData can read the entries back right after saving.
        edt.commit();
    }

    /**
     * Rebuilds an entry from its cached JSON. Parsing stops at the first exception and the entry
     * keeps whatever was set before it; a missing attribute score reads back as 0 through optInt.
     */
    private static DailyLuckInfo getDailyLuckInfo(String jsonstr) {
        DailyLuckInfo dailyLuckInfo = new DailyLuckInfo();
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonstr);
            dailyLuckInfo.birthday = birthdayFormat.parse(obj
                    .optString("birthday"));
            dailyLuckInfo.gender = obj.optInt("gender");
            dailyLuckInfo.date = dateFormat.parse(obj.optString("date"));
            // getJSONObject throws when gradeMap is absent, leaving the scores and all later text
            // fields unset.
            JSONObject gradeMap = obj.getJSONObject("gradeMap");
            for (AcDailyLuck.attribute attr : AcDailyLuck.attribute.values()) {
                dailyLuckInfo.gradeMap.put(attr.name(),
                        gradeMap.optInt(attr.name()));
            }
            dailyLuckInfo.lover = obj.optString("lover");
            dailyLuckInfo.number = obj.optInt("number");
            dailyLuckInfo.location = obj.optString("location");
            dailyLuckInfo.clothes = obj.optString("clothes");
            dailyLuckInfo.color = obj.optString("color");
            dailyLuckInfo.explain = obj.optString("explain");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dailyLuckInfo;
    }

    /**
     * Serializes an entry with the same formats and keys getDailyLuckInfo reads. A null birthday
     * or date makes formatting throw, and the string then holds only the fields put before that
     * point.
     */
    private static String getJsonString(DailyLuckInfo dailyLuckInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("birthday", birthdayFormat.format(dailyLuckInfo.birthday));
            obj.put("gender", dailyLuckInfo.gender);
            obj.put("date", dateFormat.format(dailyLuckInfo.date));
            JSONObject gradeMap = new JSONObject();
            for (AcDailyLuck.attribute attr : AcDailyLuck.attribute.values()) {
                // An attribute missing from the map yields null, which org.json's put treats as
                // removing the key, so that score reads back as 0.
                gradeMap.put(attr.name(),
                        dailyLuckInfo.gradeMap.get(attr.name()));
            }
            obj.put("gradeMap", gradeMap);
            obj.put("lover", dailyLuckInfo.lover);
            obj.put("number", dailyLuckInfo.number);
            obj.put("location", dailyLuckInfo.location);
            obj.put("clothes", dailyLuckInfo.clothes);
            obj.put("color", dailyLuckInfo.color);
            obj.put("explain", dailyLuckInfo.explain);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 生成json字符串
        return obj.toString();
    }

    /**
     * Refreshes seven days for every member once the scheduled time has passed. The schedule
     * advances only when every member got a non-empty result, so one failure makes the next call
     * retry all members. With no members the loop does nothing and the schedule advances.
     */
    public static void updateDailyLuck(Context ctx){
        //判断更新时间
        Date nextUpdateDate = getDailyLuckUpdateTime(ctx);
        // Before the scheduled moment nothing is fetched.
        if(nextUpdateDate.compareTo(new Date()) < 0){
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, 1);
            
            boolean isSuccess = true;
            try {
                List<Member> listMember = getMemberAll(ctx);
                for (Member member : listMember) {
                    // Fetching starts at the scheduled date, not at the current moment.
                    List<DailyLuckInfo> listData = member.getDailyLuckInfo(ctx, nextUpdateDate, 7);
                    if(listData == null || listData.size() <= 0){
                        isSuccess = false;
                    }
                }
                if(isSuccess){
                    // The time of day of the old schedule is kept and moved to today or tomorrow.
                    setNextUpdateTime(ctx, nextUpdateDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the stored schedule, first replacing it with a random time on today's date when none
     * is stored or it lies more than 24 hours from now in either direction, then re-reading the
     * newly written value.
     */
    public static Date getDailyLuckUpdateTime(Context ctx){
        SharedPreferences pre = ctx.getSharedPreferences(dailyLuckData,
                Context.MODE_PRIVATE);
        long date = pre.getLong(updateTime, 0);
        // Example: a schedule stored two days ago fails the 24-hour test and is reset; one set six
        // hours ago passes and is returned, which lets updateDailyLuck run.
        if(date == 0 || Math.abs(date - new Date().getTime()) > 24 * 60 * 60 * 1000){
            initDailyLuckUpdateTime(ctx);
            date = getDailyLuckUpdateTime(ctx).getTime();
        }
        return new Date(date);
    }

    /**
     * 设置运程下次更新时间
     * @param ctx
     * @param date
     */
    private static void setNextUpdateTime(Context ctx, Date date){
        // Keeps the hour, minute, second and milliseconds of date but moves it onto today's
        // calendar day, then one day later if that moment has already passed. Example: a schedule
        // at 20:00 yesterday, handled at 09:00, becomes 20:00 today; one at 07:30 becomes 07:30
        // tomorrow.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(new Date());
        cal.set(curCal.get(Calendar.YEAR), curCal.get(Calendar.MONTH), curCal.get(Calendar.DAY_OF_MONTH));
        if(cal.getTime().compareTo(new Date()) < 0){
            cal.add(Calendar.DATE, 1);
        }
        
        SharedPreferences pre = ctx.getSharedPreferences(dailyLuckData,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pre.edit();
        edt.putLong(updateTime, cal.getTime().getTime());
        edt.commit();
    }

    /**
     * 初始化随机更新时间
     * @param ctx
     */
    private static void initDailyLuckUpdateTime(Context ctx){
        //生成0-23之间时
        SharedPreferences pre = ctx.getSharedPreferences(dailyLuckData,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pre.edit();
        // Picks a random time on today's date; it may already be past, in which case
        // updateDailyLuck fetches on its next call.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // nextFloat is below 1, so hours fall in 0 to 23 and minutes and seconds in 0 to 59; the
        // milliseconds of the current moment are kept.
        int h = (int) (24 * new Random().nextFloat());
        int m = (int) (60 * new Random().nextFloat());
        int s = (int) (60 * new Random().nextFloat());
        cal.set(Calendar.HOUR_OF_DAY, h);
        cal.set(Calendar.MINUTE, m);
        cal.set(Calendar.SECOND, s);
        edt.putLong(updateTime, cal.getTime().getTime());
        edt.commit();
    }

    /**
     * Stores the member as JSON under String.valueOf(id), so saving an existing id replaces it and
     * a null id is stored under "null". Birthday is kept as epoch milliseconds; a null birthday
     * throws, the exception is caught and nothing is written.
     */
    public static final synchronized void addOrUpdateMember(Context ctx, Member member){
        try {
            SharedPreferences pre = ctx.getSharedPreferences(dailyLuckMember,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor edt = pre.edit();
            JSONObject obj = new JSONObject();
            obj.put("id", member.id);
            obj.put("name", member.name);
            obj.put("birthday", member.birthday.getTime());
            obj.put("gender", member.gender);
            obj.put("portraitUrl", member.portraitUrl);
            obj.put("isLunar", member.isLunar);
            obj.put("isPush", member.isPush);
            edt.putString(String.valueOf(member.id), obj.toString());
            edt.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds every stored member from its JSON in the map's iteration order, which the code does
     * not sort. Missing fields take defaults: empty strings, a birthday at epoch 0, gender 1,
     * isLunar false, isPush true. The first entry that fails to parse ends the loop, and members
     * read before it are still returned.
     */
    public static final synchronized List<Member> getMemberAll(Context ctx){
        List<Member> list = new ArrayList<DailyLuckData.Member>();
        try {
            SharedPreferences pre = ctx.getSharedPreferences(dailyLuckMember,
                    Context.MODE_PRIVATE);
            Map<String, ?> map = pre.getAll();
            Iterator<?> iter = map.entrySet().iterator();
            while(iter.hasNext()){
                Map.Entry<String, ?> entry = (Map.Entry<String, ?>)iter.next();
                JSONObject obj = new JSONObject(entry.getValue().toString());
                Member member = new Member();
                member.id = obj.optString("id", "");
                member.name = obj.optString("name", "");
                member.birthday = new Date(obj.optLong("birthday", 0));
                member.gender = obj.optInt("gender", 1);
                member.portraitUrl = obj.optString("portraitUrl", "");
                member.isLunar = obj.optBoolean("isLunar", false);
                member.isPush = obj.optBoolean("isPush", true);
                list.add(member);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Removes by the same String.valueOf(id) key addOrUpdateMember writes; cached luck entries for
     * that member stay in the dailyLuckData file.
     */
    public static final synchronized void removeMember(Context ctx, Member member){
        SharedPreferences pre = ctx.getSharedPreferences(dailyLuckMember,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pre.edit();
        edt.remove(String.valueOf(member.id));
        edt.commit();
    }

    /**
     * 为第一次打开每日运势的 用户添加用户为第一个人物
     * @param ctx
     */
    public static void initFirstMember(Context ctx){
        // Runs while this separate flag is unset or true and a user is logged in, and adds the
        // logged-in user as a member.
        SharedPreferences pre = ctx.getSharedPreferences("initFirstMember",
                Context.MODE_PRIVATE);
        if(pre.getBoolean("initFirstMember", true) && UserLocal.IsLogin(ctx)){
            UserInfo userInfo = UserLocal.ReadUser(ctx);
            
            boolean isFlag = false;
            List<Member> listMember = getMemberAll(ctx);
            for (Member member : listMember) {
                // userInfo.User is compared with each stored id; if it is already there, nothing
                // is added and the flag stays true, so the check repeats on later calls.
                if(userInfo.User.equals(member.id)){
                    isFlag = true;
                }
            }
            if(!isFlag){
                Member member = new Member();
                member.id = userInfo.User;
                // The nickname is used when non-empty, otherwise the account name.
                if(userInfo.NickName != null && !"".equals(userInfo.NickName)){
                    member.name = userInfo.NickName;
                }else{
                    member.name = userInfo.User;
                }
                member.gender = userInfo.Gender;
                // A stored solar birthday wins; otherwise Birthday is converted with
                // DateUtils.toSolarDate, using the current moment when Birthday is null.
                if(userInfo.solarBirthday != null){
                    member.birthday = userInfo.solarBirthday;
                }else{
                    member.birthday = DateUtils.toSolarDate(userInfo.Birthday == null ? new Date() : userInfo.Birthday);
                }
                member.portraitUrl = userInfo.PortraitUrl;
                member.isLunar = true;
                member.isPush = true;
                
                addOrUpdateMember(ctx, member);
                
                // The flag is cleared only after the member has been saved.
                SharedPreferences.Editor edit = pre.edit();
                edit.putBoolean("initFirstMember", false);
                edit.commit();
            }
        }
    }

    /**
     * SAX handler that appends one DailyLuckInfo per Item element to the list it was given, which
     * in getData is the working list.
     */
    private static class handler extends DefaultHandler {

        private List<DailyLuckInfo> list;

        public handler(List<DailyLuckInfo> list) {
            this.list = list;
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every external entity resolves to empty input, so nothing outside the response is
            // read.
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException {
            super.startElement(uri, localName, qName, attributes);
            try {
                // Only Item elements produce entries; the element name is matched without regard
                // to case.
                if (localName.equalsIgnoreCase("Item")) {
                    DailyLuckInfo dailyLuckInfo = new DailyLuckInfo();
                    // Each attribute is parsed in its own try, so a missing or bad value leaves
                    // that field at its default (null, 0 or an absent score) and the rest of the
                    // Item is still read.
                    try {
                        dailyLuckInfo.birthday = birthdayFormat.parse(attributes
                                .getValue("Birthday"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // A missing Gender attribute throws here and gender stays 0.
                        dailyLuckInfo.gender = attributes.getValue("Gender")
                                .equals("女") ? 0 : 1;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.date = dateFormat.parse(attributes
                                .getValue("Date"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap
                                .put(AcDailyLuck.attribute.conclusion.name(),
                                        Integer.parseInt(attributes
                                                .getValue("Conclusion")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap
                                .put(AcDailyLuck.attribute.money.name(),
                                        Integer.parseInt(attributes
                                                .getValue("Money")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.love
                                .name(), Integer.parseInt(attributes
                                .getValue("Love")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap
                                .put(AcDailyLuck.attribute.study.name(),
                                        Integer.parseInt(attributes
                                                .getValue("Study")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap
                                .put(AcDailyLuck.attribute.career.name(),
                                        Integer.parseInt(attributes
                                                .getValue("Career")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.sex
                                .name(), Integer.parseInt(attributes
                                .getValue("Sex")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap
                                .put(AcDailyLuck.attribute.safe.name(),
                                        Integer.parseInt(attributes
                                                .getValue("Safe")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.gradeMap.put(AcDailyLuck.attribute.health
                                .name(), Integer.parseInt(attributes
                                .getValue("Health")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.lover = attributes.getValue("Lover");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.number = Integer.parseInt(attributes
                                .getValue("Number"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.location = attributes
                                .getValue("Location");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.color = attributes.getValue("Color");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.clothes = attributes.getValue("Clothes");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        dailyLuckInfo.explain = attributes.getValue("Explain");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The entry is added even if every attribute failed, in which case its date is
                    // null.
                    list.add(dailyLuckInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
