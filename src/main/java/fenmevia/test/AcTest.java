package fenmevia.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import fate.power.ShiShengType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import fenmevia.LZCalendar.Lunar;
import fenmevia.calendar.AnimalUtils;
import fenmevia.calendar.HourUtils;
import fenmevia.calendar.LuckyGodDirection;
import fenmevia.calendar.NameExplainUtils;
import fenmevia.calendar.PengZu;
import fenmevia.calendar.ShareCard;
import fenmevia.calendar.Star9;
import fenmevia.calendar.SuperDay;
import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;
import fenmevia.calendar.YellowBlack;
import fenmevia.chooseday.ChooseCommonHour;
import fenmevia.fate.BigDataUtils;
import fenmevia.fate.FateWeight;
import fenmevia.fate.GongInfoDetail;
import fenmevia.fate.GongUtils;
import fenmevia.fate.HouseUtils;
import fenmevia.fate.IllUtils;
import fenmevia.fate.ParseIllList;
import fenmevia.love.LoveMatch;
import fenmevia.love.LoveMatchInfo;
import fenmevia.love.LoveMatchServer;
import fenmevia.match.AnimalInfo;
import fenmevia.match.BloodInfo;
import fenmevia.match.NameInfo;
import fenmevia.match.StarInfo;
import fenmevia.match.SuperLoveMatch;
import fenmevia.qiming.R;
import fenmevia.questions.AnswerUtils;
import fenmevia.today.TodayColor;
import fenmevia.today.TodayNumbers;
import fenmevia.today.ValueType;
import fenmevia.user.UserInfo;
import fenmevia.user.UserLocal;
import fenmevia.user.UserUtils;
import fenmevia.utilies.ConstantData;
import fenmevia.utilies.Utilities;
import fenmevia.web.EightCareer;
import fenmevia.web.EightCharacter;
import fenmevia.web.EightCharacterGoodBad;
import fenmevia.web.EightData;
import fenmevia.web.EightElementAdvice;
import fenmevia.web.EightFuture;
import fenmevia.web.EightLove;
import fenmevia.web.EightMoney;

import past.love.IdentityUtils;
import past.love.MixCharacter;
import past.love.Relationship;

import three.life.CareerInfo;
import three.life.CurrentLifeInfo;
import three.life.FutureLifeInfo;
import three.life.LifeTimeInfo;
import three.life.PastLifeInfo;
import three.life.ThreeLife;
import three.life.ThreeLifeAnimalInfo;

/**
 * This Activity runs console checks of the calendar, fate, matching and user helpers. Every result
 * goes to System.out; the layout is only set as the content view.
 */
public class AcTest extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_about);
		// These resource ids are passed to Utilities.CopyDB as they are. CopyDB runs before
		// TestPastLove, so whatever it sets up is in place before any test method called from
		// here.
		final int[] raw_dbs = new int[] { 2130968656, 2130968662,
				2130968663, 2130968664, 2130968665, 2130968666,
				2130968667, 2130968668, 2130968669, 2130968657,
				2130968658, 2130968659, 2130968660, 2130968661 };
		Utilities.CopyDB(raw_dbs, AcTest.this);
		 // Only TestPastLove runs at startup. The tests run synchronously inside onCreate on the
		 // main thread, so long loops delay the first frame.
		 TestPastLove();
		
	}
	/**
	 * This runs 30 passes. The date in c moves each pass and is printed under the 男 label, while
	 * maleDate stays fixed and is printed under the 女 label.
	 */
	public void  TestPastLove(){
		try {
			// The parse uses the device's default time zone, so the instants passed on depend on
			// where the test runs.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date sDate = format.parse("1968-08-01 00");
			Calendar c = Calendar.getInstance();
			c.setTime(sDate);
			// Calendar.setTime keeps only the instant, so the c.add calls below move c but leave
			// maleDate and sDate at 1968-08-01 00 for every pass.
			Date maleDate = sDate;
			for(int i = 0;i< 30;i++){
				//前世
				System.out.println("-----------前世---------------");

				Date dt = c.getTime();
				String identity1 = IdentityUtils.getIdentityType(dt, false, true, AcTest.this);
				String identityDes1 = IdentityUtils.getIdentityDes(dt, false, true, 2130968672, AcTest.this);
				System.out.println("男身份："+identity1);	
				System.out.println("男身份介绍："+identityDes1);

				String identity2 =IdentityUtils.getIdentityType(maleDate, true, true, AcTest.this);
				String identityDes2 = IdentityUtils.getIdentityDes(maleDate, true, true, 2130968672, AcTest.this);
				System.out.println("女身份："+identity2);	
				System.out.println("女身份介绍："+identityDes2);

				// dt comes first and maleDate second. The future-life call at the bottom of the
				// loop keeps the same order, with false instead of true.
				String relationship = Relationship.getRelationshipType(dt, maleDate, true, AcTest.this);
				System.out.println("关系："+relationship);
				
			    boolean isFemaleView = true;
				// The identities go in as identity2, then identity1, which is the reverse of the
				// order dt and maleDate are passed to getRelationshipType above.
				String pastRelationShipDes = Relationship.getPastRelationshipDes(identity2, identity1, relationship, 2130968673, isFemaleView, AcTest.this);
				System.out.println("前世婚缘描述："+pastRelationShipDes);//作为女性的姻缘关系

				

				//今生
				System.out.println("-----------今生---------------");
				String current =MixCharacter.getMixCharacter(maleDate, dt, 2130968670, AcTest.this);
				System.out.println("今生缘份："+current);


				//来世
				System.out.println("-----------来世---------------");
			    // From here on, identity1, identity2 and relationship hold the future-life values.
			    // The past-life values are no longer available later in the pass.
			    identity1 = IdentityUtils.getIdentityType(dt, false, false,AcTest.this);
				System.out.println("男身份："+identity1);	
				System.out.println("男身份介绍："+IdentityUtils.getIdentityDes(dt, false, false, 2130968672, AcTest.this));

				identity2 = IdentityUtils.getIdentityType(maleDate, true, false, AcTest.this);
				System.out.println("女身份："+identity2);	
				System.out.println("女身份介绍："+IdentityUtils.getIdentityDes(maleDate, true, false, 2130968672, AcTest.this));

				relationship = Relationship.getRelationshipType(dt, maleDate, false, AcTest.this);
				System.out.println("关系："+relationship);
				String futureRelationShipDes = Relationship.getFutureRelationshipDes(relationship, 2130968671, AcTest.this);
				System.out.println("来世婚缘描述："+futureRelationShipDes);


				// Each pass moves the date forward by one month and then one year. Because the day
				// is always 1, the order of the two adds cannot clamp the day. Pass 0 uses
				// 1968-08-01, pass 1 uses 1969-09-01, and the last of the 30 passes uses
				// 2000-01-01.
				c.add(Calendar.MONTH, 1);
				c.add(Calendar.YEAR, 1);
			}

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
  /**
   * Three passes, each one month and one year later: 1988-08-01, 1989-09-01 and 1990-10-01.
   */
  public void TestThreeLifeGong(){
	  try {
		  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
		  Date sDate = format.parse("1988-08-01 00");
		  Calendar c = Calendar.getInstance();
		  c.setTime(sDate);
			for(int i = 0;i< 3;i++){
				// A new ThreeLife is built for each date, so nothing carries over between passes.
				ThreeLife tl = new ThreeLife(c.getTime(),AcTest.this);
                //前世
                System.out.println("------------前世------------");
				PastLifeInfo pastLifeInfo = tl.getPastLife(2130968693, 2130968694);
				System.out.println("诗："+pastLifeInfo.poem+"\n"+"解释："+pastLifeInfo.explain);
               
				//今生
				System.out.println("------------今生------------");
				CurrentLifeInfo curLifeInfo =tl.getCurrentLife(2130968687, 2130968686);
				System.out.println("诗："+curLifeInfo.poem+"\n"+"解释："+curLifeInfo.explain);
               //来世
				System.out.println("------------来世------------");
				FutureLifeInfo futureLifeInfo =tl.getFutureLife(2130968688, 2130968689);
				System.out.println("诗："+futureLifeInfo.poem+"\n"+"解释："+futureLifeInfo.explain);
               //前世
				System.out.println("------------前世职业------------");
				// One getCareer call fills both the past and the current career fields printed
				// below.
				CareerInfo careerInfo =tl.getCareer(2130968684, 2130968685);
				System.out.println("前世职业："+careerInfo.pastPoem+"\n"+"解释："+careerInfo.pastExplain);
				
				System.out.println("------------今生职业------------");
				System.out.println("今生职业："+careerInfo.currentPoem+"\n"+"解释："+careerInfo.currentExplain);
				
				System.out.println("------------前世寿命------------");
				LifeTimeInfo lifeTimeInfo = tl.getLifeTimeInfo(2130968692, 2130968691);
				// isYang decides whether pastYang or pastYin is printed. The current value is
				// printed either way.
				System.out.println("前世寿命："+(lifeTimeInfo.isYang?lifeTimeInfo.pastYang:lifeTimeInfo.pastYin));
				
				System.out.println("------------前世寿命------------");
				System.out.println("今生寿命："+lifeTimeInfo.current);
				
				
				System.out.println("------------生肖托化------------");
				ThreeLifeAnimalInfo threeLifeAnimalInfo = tl.getAnimalInfo(2130968683);
                System.out.println("诗："+threeLifeAnimalInfo.poem+"\n"+"解释："+threeLifeAnimalInfo.explain);

				c.add(Calendar.MONTH, 1);
				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

}
	/**
	 * Reads the user, changes the nickname, saves it with ModifyUser, and reads the user again. It
	 * then writes that copy locally and reads it back.
	 */
	public void TestUserNickName(){
		// There is no try block here, so any exception from the lookup or a missing userInfo ends
		// the method.
		UserInfo  userInfo = UserUtils.GetUserInfo("demo_user", "PASSWORD_PLACEHOLDER", AcTest.this).userInfo;
		System.out.println(userInfo.User+" | "+userInfo.NickName);
		userInfo.NickName ="张三";
		UserUtils.ModifyUser(null, userInfo, AcTest.this);
		UserInfo  userInfo2 = UserUtils.GetUserInfo("demo_user", "PASSWORD_PLACEHOLDER", AcTest.this).userInfo;
		System.out.println(userInfo2.User+" | "+userInfo.NickName);
		UserLocal.WriteUser(userInfo2, AcTest.this);
		UserInfo userLocal = UserLocal.ReadUser(AcTest.this);
		System.out.println("写入的昵称："+userLocal.NickName);
	}
	/**
	 * Sends two nicknames and two city ids as strings, then prints only the size of the returned
	 * list.
	 */
	public void  TestServerLoveMatch(){
		List<String> list = new ArrayList<String>();
		list.add("示例昵称一");
		list.add("示例昵称二");
		List<String> cityIds = new ArrayList<String>();
		cityIds.add("340");
		cityIds.add("257");
		List<LoveMatchInfo> matchList =LoveMatchServer.getMatchListPower("demo_user", 5, list, cityIds, AcTest.this);
		System.out.println(matchList.size());
	}

	public void TestUser(){
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
		UserUtils.LoginUserInfo result = UserUtils.GetUserInfo("demo_user", "PASSWORD_PLACEHOLDER", AcTest.this);
		
		try {
			// If the parse fails, it is ignored and solarBirthday keeps whatever value it already
			// had.
			result.userInfo.solarBirthday = f.parse("1987-08-08 00");
		} catch (Exception e) {
		}
		result.userInfo.Address="示例地址";
		result.userInfo.Mobile="00000000000";
		UserUtils.ModifyUser(null, result.userInfo,AcTest.this);



		// The user is read again after ModifyUser, so the printout shows what the lookup returns
		// after the change.
		result =UserUtils.GetUserInfo("demo_user", "PASSWORD_PLACEHOLDER", AcTest.this);
		PrintUserInfo(result.userInfo);

		//写入本地
		UserLocal.WriteUser(result.userInfo, AcTest.this);
		//读取本地
		UserInfo temp = UserLocal.ReadUser(AcTest.this);
		PrintUserInfo(temp);

	}
	/**
	 * Gender 0 prints 女 and any other value prints 男. Marriage 1 prints 单身 and any other value
	 * prints 非单身. The password is never printed, only a mask. A null Birthday or solarBirthday
	 * makes format throw, and nothing here catches it.
	 */
	public void PrintUserInfo(UserInfo userInfo ) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
		System.out.println("用户名："+userInfo.User);
		System.out.println("密码："+"******");
		System.out.println("真名："+userInfo.RealName);
		System.out.println("性别："+ (userInfo.Gender==0?"女":"男"));

		System.out.println("农历生日："+f.format(userInfo.Birthday));
		System.out.println("阳历生日："+f.format(userInfo.solarBirthday));
		System.out.println("感情："+ (userInfo.Marriage==1?"单身":"非单身"));
		System.out.println("QQ:"+userInfo.QQ);
		System.out.println("邮箱："+userInfo.Email);
		System.out.println("地址："+userInfo.Address);
		System.out.println("手机："+userInfo.Mobile);
	}
	/**
	 * Any exception is dropped without output, so a failure looks the same as an empty run.
	 */
	public void  TestIOS(){
		try {
			
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date lunarDate = f.parse("1987-08-18 10");
			// The date is parsed like any other, but it is passed as the lunar date.
			GongInfoDetail info  = GongUtils.getGongInfoDetail(lunarDate, R.anim.umeng_fb_dialog_exit_anim, AcTest.this);
			System.out.println("宫度："+info.Gong);
		} catch (Exception e) {
		}
		
	}
	/**
	 * Checks the Chinese year, month, day and hour names for 40 consecutive days starting at
	 * 2018-02-01.
	 */
	public void TestChineseMonth(){
		try {
			 SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
             Date sDate = f.parse("2018-02-01 00");
             Calendar c = Calendar.getInstance();
             c.setTime(sDate);
             for(int i= 0;i<40;i++){
            	 XDate lunar= new  XDate(c.getTime());
             	String year =XEightUtils.getChineseYear(lunar, AcTest.this);
             	String month =XEightUtils.getChineseMonth(lunar, AcTest.this);
             	String day =XEightUtils.getChineseDay(lunar);
             	String hour =XEightUtils.getChineseHour(lunar);
             	String yearDay =year+"  "+month +"  "+day+"  "+hour;
            	String des =lunar.getTraditionalDes();//农历时间描述
            	System.out.println(des+"("+f.format(c.getTime())+")"+"--->"+yearDay);
            	c.add(Calendar.DATE, 1);
             }
		} catch (Exception e) {
			e.printStackTrace();
		}
	   
	}
	public void TestGong(){
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date lunarDate = f.parse("1987-08-18 10");
			GongInfoDetail info  = GongUtils.getGongInfoDetail(lunarDate, R.anim.umeng_fb_dialog_exit_anim, AcTest.this);
			System.out.println("宫度："+info.Gong);
		} catch (Exception e) {
		}
		
	}
	/**
	 * ShareCard is built from the two birth dates, the marry date and an empty chooseList.
	 */
	public void TestCard(){
		try {

			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			SimpleDateFormat f2 = new SimpleDateFormat("yyyy年M月d日", Locale.US);
			Date birth1 = f.parse("1990-12-03 22");
			Date birth2 = f.parse("1989-03-09 12");
			Date marryDate = f.parse("2016-12-29 00");
			Calendar c = Calendar.getInstance();
			c.setTime(marryDate);

			List<ChooseCommonHour.ChooseHourInfo> chooseList = new ArrayList<ChooseCommonHour.ChooseHourInfo>();
			ShareCard shareCard = new ShareCard(birth1, birth2, marryDate,chooseList, R.anim.hold,
					R.anim.slide_out_to_right, 2130968704, R.anim.page_first_enter,2130968705,
					2130968634, 2130968678, R.anim.voice_to_icon, 2130968624, 
					AcTest.this);

			List<Date> dateList = new ArrayList<Date>();
			for (int i1 = 0; i1 < 10; i1++) {
				dateList.add(c.getTime());
				// The step grows with i1 and is added after each date is stored. The offsets from
				// marryDate are therefore 0, 0, 1, 3, 6, 10, 15, 21, 28 and 36 days, so the first
				// two entries are the same day.
				c.add(Calendar.DATE, i1);
			}

			// This is a single pass. getMarryCardInfo takes no date, so the random move of c at
			// the end does not change what is printed.
			for (int i = 0; i < 1; i++) {
				ShareCard.MarryCardInfo cardInfo =   shareCard.getMarryCardInfo();
				System.out.println("纳采时间(订婚)："+f2.format(cardInfo.askDate)+cardInfo.askHour+"时，属相"+cardInfo.askAnimal+"回避");
				System.out.println("纳征时间(送聘)："+f2.format(cardInfo.giftDate)+cardInfo.giftHour+"时，属相"+cardInfo.giftAnimal+"回避");
				System.out.println("亲迎时间(迎亲)："+f2.format(cardInfo.marryDate)+cardInfo.marryHour+"时，车轿方向:"+cardInfo.carDirection +",生肖"+cardInfo.marryAnimal+"勿挡轿前。");
				Random rd = new Random();
				c.add(Calendar.DATE,rd.nextInt(100));
			}


		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
		}
	}
	/**
	 * Runs 120 pairs. Both calendars start from male and move by separate random steps of 0 to 999
	 * days, so no two runs print the same dates.
	 */
	public void TestAllLoveMatch(){
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date male = f.parse("1990-12-27 10");
			Date female = f.parse("1989-01-22 20");
            
			Calendar c1 = Calendar.getInstance();
			c1.setTime(male);
			Calendar c2 = Calendar.getInstance();
			c2.setTime(male);
			for(int i = 0;i< 120;i++){
				Date male1 =c1.getTime();
				Date female1 = c2.getTime();
				// The second blood type is UNKNOW, which is why the blood section is checked for
				// null before printing.
				SuperLoveMatch match = new SuperLoveMatch(male1, female1, "张海王", "李芬红",SuperLoveMatch.BloodType.A,SuperLoveMatch.BloodType.UNKNOW);
				SuperLoveMatch.ConclusionInfo conclusionInfo =  match.getConclusionInfo(2130968631,R.anim.ease_slide_out_to_left, 2130968680,
				R.anim.ease_fade_in,R.anim.push_top_out2,  2130968625,  2130968635, AcTest.this);
				LoveMatch.ResultInfo eightInfo = match.getEightInfo();
				AnimalInfo animalInfo =match.getAnimalInfo();
				NameInfo nameInfo =match.getNameInfo();
				StarInfo starInfo = match.getStarInfo();
				BloodInfo bloodInfo =match.getBloodInfo();

			

				System.out.println("-------综合得分："+conclusionInfo.mark+"--------\n"+conclusionInfo.explain);
				System.out.println("-------八字得分："+eightInfo.mark+"(占综合分数比重"+match.eightPer+"%)--------\n"+eightInfo.des);
				System.out.println("-------生肖得分："+animalInfo.attraction+"(占综合分数比重"+match.animalPer+"%)--------\n"+animalInfo.explain);
				System.out.println("-------名字得分："+nameInfo.attraction+"(占综合分数比重"+match.namePer+"%)--------\n"+nameInfo.explain);
				System.out.println("-------星座得分："+starInfo.attraction+"(占综合分数比重"+match.starPer+"%)--------\n"+starInfo.explain);
				// The test reads the field match.bloodInfo, but the line below prints the local
				// value returned by getBloodInfo().
				if(match.bloodInfo!=null){
					System.out.println("-------血型得分："+bloodInfo.attraction+"(比重"+match.bloodPer+"%)--------\n"+bloodInfo.explain);
				}
				else{
					System.out.println("没有血型检测这一项");
				}
				
				// A new unseeded Random is made each pass, so the steps cannot be repeated.
				Random rd = new Random();
				c1.add(Calendar.DATE, rd.nextInt(1000));
				c2.add(Calendar.DATE, rd.nextInt(1000));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * InitFateData has to run before the loop, because FateWeight.GetResult below is given the
	 * same resource id.
	 */
	public void TestBigData(){
	
		try {
			ConstantData.InitFateData(R.anim.slide_in_from_left, AcTest.this);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
			Date sDate = f.parse("1910-10-10 10");
			Calendar c = Calendar.getInstance();
			c.setTime(sDate);
			boolean isFemale = true;

			for(int i= 0;i<120;i++){

				Date chineseCalendar  = c.getTime();
				// Only the Gong lookup gets the converted date from Lunar. IllUtils, HouseUtils
				// and FateWeight are given the unconverted chineseCalendar.
				Date lunarDate = new Lunar(chineseCalendar).getChineseCalendar();
                GongInfoDetail info  = GongUtils.getGongInfoDetail(lunarDate, R.anim.umeng_fb_dialog_exit_anim, AcTest.this);
                XDate sdf=new XDate(chineseCalendar);
                
				// FateWeight is given the XDate fields taken from the unconverted date.
				FateWeight fw = new FateWeight(sdf.getYear(), sdf.getMonth(),
						sdf.getDay(), sdf.getHour());
		  		// isFemale is true, so false is passed.
		  		fw.GetResult(!isFemale, R.anim.slide_in_from_left, AcTest.this);
		  	  
		  		
		  		ParseIllList.IllInfo illInfo =  IllUtils.getIllInfo(chineseCalendar, 2130968622, R.anim.anim_voice_name, R.anim.date_select_pop_dismis, AcTest.this);
		  		System.out.println("-------------------健康----------------");
		  		System.out.println("发病概率："+illInfo.top+"%");
		  		System.out.println(illInfo.ill);
		  		System.out.println("具体疾病："+illInfo.detail);
		        System.out.println("大数据分析："+IllUtils.getTopDes(chineseCalendar, 2130968622, AcTest.this));
		  		
		  		System.out.println("-------------------房屋----------------");
		  		HouseUtils.HouseInfo houseInfo = HouseUtils.getHouseInfo(chineseCalendar, 2130968620, 2130968621, AcTest.this);
		  		// Both house figures are read from info.MoneyTop in the Gong detail, not from
		  		// houseInfo.
		  		String houseTop =HouseUtils.getTopDes(info.MoneyTop, R.anim.ease_push_top_out, AcTest.this);
		  		System.out.println("高于全国："+HouseUtils.getTop(info.MoneyTop));
		  		System.out.println("大数据分析："+houseTop);
		  		System.out.println("内容描述："+houseInfo.explain);

		  		System.out.println("运行到第"+(i+1)+"条");			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Prints the friendly top and the raw top side by side, so the two values can be compared.
	 */
	public void ShowBigData(String name,int top,String bigdataExplain,boolean isFemale,int enableBigData,Context c){
		System.out.println("-------------------"+name+"----------------");
		System.out.println("高于全国："+BigDataUtils.getFriendlyTop(top)+"%(真实数据是"+top+"%)");	
		System.out.println("大数据分析："+BigDataUtils.getGongBigDataExplain(top, isFemale,enableBigData,  c));
		System.out.println(bigdataExplain);
	}

	/**
	 * Covers seven days from 2017-03-07 13. The birthday is passed as a string in the same pattern
	 * as f.
	 */
	public void TestToday(){
		try {
			
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date today = f.parse("2017-03-07 13");
			String solaryBirthDay = "1990-01-01 00";
			Calendar c = Calendar.getInstance();
			c.setTime(today);

			// One TodayNumbers serves all seven days. It is built before timeStart, so its
			// construction is not included in the reported time.
			TodayNumbers tn1 = new TodayNumbers(solaryBirthDay, false,AcTest.this);
			long timeStart =new Date().getTime();
			for(int i= 0;i<7;i++){
				
				Date today1 = c.getTime();
				System.out.println("-------------"+f.format(today1)+"------------");
                           int luck_money=tn1.getTodayValue(today1, ValueType.money);
                       	int luckValueCareer = tn1.getTodayValue(today1, ValueType.career);
                       	int luckValueHealth = tn1.getTodayValue(today1, ValueType.health);
                       	int luckValueLove = tn1.getTodayValue(today1, ValueType.love);
                       	int luckValueSafe =  tn1.getTodayValue(today1, ValueType.safe);
                       	int luckValueSex =  tn1.getTodayValue(today1, ValueType.sex);	
                       	int luckValueStudy=  tn1.getTodayValue(today1, ValueType.study);		

                       	// getConlusion gets the values in this order: money, career, health, love,
                       	// safe, sex, study.
                       	int[] values = new int[]{luck_money,luckValueCareer,luckValueHealth,luckValueLove,luckValueSafe,luckValueSex,luckValueStudy}; 
                       	
                       	System.out.println("综合："+tn1.getConlusion(values));
				System.out.println("财运："+luck_money);
				// These are computed again instead of reusing the locals, so the measured time
				// includes two calls for each type except money.
				System.out.println("事业："+tn1.getTodayValue(today1, ValueType.career));
				System.out.println("健康："+tn1.getTodayValue(today1, ValueType.health));
				System.out.println("桃花："+tn1.getTodayValue(today1, ValueType.love));
				System.out.println("安全："+tn1.getTodayValue(today1, ValueType.safe));
				System.out.println("情欲："+tn1.getTodayValue(today1, ValueType.sex));
				System.out.println("学业："+tn1.getTodayValue(today1, ValueType.study));
				System.out.println("速配星座："+tn1.getLover(today1));
                TodayColor.ColorInfo info = tn1.getColorInfo(today1, 2130968702);
				System.out.println("幸运颜色："+info.color);
				System.out.println("幸运衣着："+info.clothes);
				System.out.println("幸运数字："+tn1.getLuckyNumber(today1));
				System.out.println("财运方位："+tn1.getLocation(today1));

                String explain = tn1.getExplain(today1);
				System.out.println(f.format(today1)+"每日运势分析："+explain);
				
				c.add(Calendar.DATE, 1);
			}

			// Converts milliseconds to seconds. For example, 2500 ms prints 2.5.
			System.out.println("总共花费时间："+(new Date().getTime()-timeStart)/1000D+"秒");
		} catch (Exception e) {
			// Only the message is printed. There is no stack trace, and the message can be null.
			System.out.println(e.getMessage());
		}
	}
	public void TestEight() {

		Date d;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse("2016-12-29 00");
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for (int i = 0; i < 1; i++) {
				XDate lunar = new XDate(c.getTime());
				String year = XEightUtils.getChineseYear(lunar, AcTest.this);
				String month = XEightUtils.getChineseMonth(lunar, AcTest.this);
				String day = XEightUtils.getChineseDay(lunar);
				String hour = XEightUtils.getChineseHour(lunar);

				String yearDay = year + "  " + month + "  " + day + "  " + hour;
				System.out.println(yearDay);

				c.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("出错啦");
		}
	}

	public void TestPengZu() {

		Date d;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse("1990-01-13 10");
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for (int i = 0; i < 1000; i++) {

				SuperDay dayInfo = new SuperDay(c.getTime(),
						R.anim.ease_hold,
						R.anim.ease_push_bottom_in,
						2130968624,
						2130968634,
						2130968704,
						R.anim.slide_out_to_right,
						2130968679,
						R.anim.voice_to_icon,
						AcTest.this);

				System.out
						.println("建除十二神中的彭祖百忌："
								+ PengZu.getPengZu(dayInfo.getGod12(AcTest.this),
								2130968674, AcTest.this));
				// The day uses its first character and the hour its second, matching the 日天干 and
				// 时地支 labels. A string shorter than that throws and stops the whole 1000-day loop.
				System.out.println("日天干中的彭祖百忌："
						+ PengZu.getPengZu(String.valueOf(dayInfo.getChineseDay()
								.charAt(0)), 2130968674, AcTest.this));
				System.out.println("时地支中的彭祖百忌："
						+ PengZu.getPengZu(String.valueOf(dayInfo.getChineseHour()
								.charAt(1)), 2130968674, AcTest.this));

				c.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("出错啦");
		}
	}
public void EightAllTest(){
	try {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US);
		Date d= f.parse("1990-01-13 10");
		Calendar c  = Calendar.getInstance();
		c.setTime(d);
		for(int i= 0;i< 14;i++){
			EightData eight = new EightData(c.getTime(), true,2130968634,R.anim.fresh_rotate, AcTest.this);
			
			// Here 闰 is placed after the month number. TestSuperDay puts it before the month
			// number.
			System.out.println("农历："+eight.lunar.getYear()+"年"+eight.lunar.getMonth()+( eight.lunar.isLeapMonth()?"闰":"")+"月"+eight.lunar.getDay()+"日"+eight.lunar.getHour()+"时");
			System.out.println("------年份------");
			// Each pillar array is read at indexes 0 through 6, in the order of the labels.
			System.out.println("十神："+eight.years[0]);
			System.out.println("天干："+eight.years[1]);
			System.out.println("地支："+eight.years[2]);
			System.out.println("藏干："+eight.years[3]);
			System.out.println("支神："+eight.years[4]);
			System.out.println("纳音："+eight.years[5]);
			System.out.println("地势："+eight.years[6]);
			
			System.out.println("------月份------");
			System.out.println("十神："+eight.months[0]);
			System.out.println("天干："+eight.months[1]);
			System.out.println("地支："+eight.months[2]);
			System.out.println("藏干："+eight.months[3]);
			System.out.println("支神："+eight.months[4]);
			System.out.println("纳音："+eight.months[5]);
			System.out.println("地势："+eight.months[6]);
			
			
			System.out.println("------日------");
			System.out.println("十神："+eight.days[0]);
			System.out.println("天干："+eight.days[1]);
			System.out.println("地支："+eight.days[2]);
			System.out.println("藏干："+eight.days[3]);
			System.out.println("支神："+eight.days[4]);
			System.out.println("纳音："+eight.days[5]);
			System.out.println("地势："+eight.days[6]);
			
			
			System.out.println("------时------");
			System.out.println("十神："+eight.hours[0]);
			System.out.println("天干："+eight.hours[1]);
			System.out.println("地支："+eight.hours[2]);
			System.out.println("藏干："+eight.hours[3]);
			System.out.println("支神："+eight.hours[4]);
			System.out.println("纳音："+eight.hours[5]);
			System.out.println("地势："+eight.hours[6]);
			
			
			System.out.println("喜用神："+eight.keyElement);
			
			int[] startTime = eight.startTime;
			int simpleStartTime= eight.simpleStartTime;
			// startTime holds years, months and days after birth, and simpleStartTime holds the
			// age in whole years.
			System.out.println("命主从出生后"+startTime[0]+"年"+startTime[1]+"月"+startTime[2]+"日开始起大运,即"+simpleStartTime+"岁开始走大运");
			
			EightData.DecadeInfo decadeInfo=eight.decadeInfo;
			// The loop runs to the length of decadeAges, so decadeNames and decadeYears must be at
			// least that long.
			for(int j = 0;j<decadeInfo.decadeAges.length;j++){
				System.out.println("年龄："+decadeInfo.decadeAges[j]+",大运名字："+decadeInfo.decadeNames[j]+",年份（农历）："+decadeInfo.decadeYears[j]);
			}
			
			EightCharacter  character = new EightCharacter(c.getTime(), AcTest.this);
			
			System.out.println(character.getMainCharacter(R.anim.head_out, AcTest.this));
			EightCharacterGoodBad.CharacterGoodBadInfo goodBadInfo =  character.getGoodBadCharacter(R.anim.head_in, AcTest.this);
			System.out.println("优点："+goodBadInfo.good);
			System.out.println("缺点："+goodBadInfo.bad);
			
			
			EightMoney money = new EightMoney(c.getTime(), AcTest.this);
			System.out.println( money.getAnimalMoneyConceptInfo(2130968632).concept);
			System.out.println( money.getAnimalMoneyCurrentInfo(2130968633).current);
			System.out.println( money.getMoneyAdvice());
			
			
			// This passes true. TestLoveConcept passes false for the same kind of object.
			EightLove love = new EightLove(c.getTime(),true, AcTest.this);
            System.out.println( love.getLoveConcetp(2130968629));
            System.out.println( love.getLoveCurrent(2130968630));
            System.out.println( love.getLoveAdvice());
            
       
            EightCareer career = new EightCareer(c.getTime(),AcTest.this);
            System.out.println("今年事业运分析:"+career.getAnimalCareerInfo(R.anim.fire_gif).career);
            System.out.println("建议从事行业:"+career.getGoodJob());
            System.out.println("建议从事行业:"+career.getWorkDirection());
            System.out.println("建议从事行业:"+career.getHelper());
            
            // This uses the same run of resource ids as the AnswerUtils calls in TestSuccess.
            List<EightCareer.CareerQuestionInfo> careerList =career.getCareerQuestionInfo(c.getTime(), true,
            		R.anim.sign_gif, 2130968697,2130968700,2130968696,2130968701,
    				2130968698,2130968699,2130968681,R.anim.push_top_in2,AcTest.this);
            for(int k =0;k<careerList.size();k++){
            	System.out.println(careerList.get(k).question+"---->"+careerList.get(k).answer);
            }
            EightElementAdvice elementInfo = new EightElementAdvice(c.getTime(),AcTest.this);
            System.out.println("命理中五行重要性"+elementInfo.getElementImportance());
            System.out.println("补其所缺五行的方法:"+elementInfo.getAdvice(R.anim.push_top_out));
            
            EightFuture eightFuture = new EightFuture(c.getTime(),AcTest.this);
            List<EightFuture.AnimalFutureInfo>  info = eightFuture.getAnimalFutureInfo(R.anim.date_select_pop_show);
            for(int k = 0;k<info.size();k++){
            	System.out.println(info.get(k).month+":"+info.get(k).des);
            }
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}
	/**
	 * Ten passes, each one year later than the last, starting at 1990-01-13 10.
	 */
	public void TestAdvice()
	{
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for(int i = 0;i< 10;i++){
				EightElementAdvice ch = new EightElementAdvice(c.getTime(),AcTest.this);
                System.out.println(ch.getAdvice(R.anim.push_top_out));
				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void TestMoney()
	{
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for(int i = 0;i< 10;i++){
				EightMoney ch = new EightMoney(c.getTime(),AcTest.this);
				System.out.println(ch.getAnimalMoneyCurrentInfo(2130968633).current);
        	
				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void TestCareer(){
	
		
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for(int i = 0;i< 10;i++){
				EightCareer ch = new EightCareer(c.getTime(),AcTest.this);
				System.out.println(ch.getHelper());
	        	
				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	/**
	 * 100 passes, each one year later, so it prints 100 sets of animal, month and description.
	 */
	public void TestFuture(){
	
		
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for(int i = 0;i< 100;i++){
				EightFuture futureInfo = new EightFuture(c.getTime(), AcTest.this);
				List<EightFuture.AnimalFutureInfo> dep = futureInfo.getAnimalFutureInfo(R.anim.date_select_pop_show);
				 
				 for(int k = 0;k<dep.size();k++){
					 System.out.println("生肖："+dep.get(k).animal);
					 System.out.println("月份："+dep.get(k).month);
					 System.out.println("描述："+dep.get(k).des);
				 }

				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	public void TestLoveConcept(){
	
		
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			for(int i = 0;i< 100;i++){
				EightLove love = new EightLove(c.getTime(),false, AcTest.this);
				String loveConcept =love.getLoveConcetp(2130968629);
				 String loveCurrent= love.getLoveCurrent(2130968630);
				 System.out.println("主要爱情观："+loveConcept);
				 System.out.println("今年爱情运势："+loveCurrent);
				 

				c.add(Calendar.YEAR, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * Uses the current time, so the output changes from day to day. The animal is looked up from
	 * the second character of the day name.
	 */
	public void TestAnimal(){
		Date d = new Date();
		XDate  xd  = new XDate(d);
		String lunar_day = XEightUtils.getChineseDay(xd);
		String today_animal = AnimalUtils.getAnimal(String.valueOf(lunar_day.charAt(1)));
		System.out.println("今日生肖："+today_animal);
		List<String> list =AnimalUtils.getSanHe(today_animal);
		// The list from getSanHe must have at least two entries, or this line throws.
		System.out.println("三合生肖:"+today_animal+"VS"+list.get(0)+list.get(1));
		System.out.println("六合生肖:"+today_animal+"VS"+AnimalUtils.getLiuHe(today_animal));
		System.out.println("生肖相冲:"+today_animal+"VS"+AnimalUtils.getCong(today_animal));
		System.out.println("生肖相害:"+today_animal+"VS"+AnimalUtils.getHai(today_animal));
		
		List<Integer[]> ages = AnimalUtils.getAges(today_animal);
		
		System.out.println("属"+today_animal+"的生肖岁数（周岁）：");
		for(int i = 0;i<ages.size();i++){
			// The pairs are printed on one line with no separator between them.
			System.out.print(ages.get(i)[0]+"  "+ages.get(i)[1]);
		}
		System.out.println("");
		
	}
	/**
	 * Uses a single start date and one pass, so the c.add at the end has no effect on the output.
	 */
	public void TestHour(){
   
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date d1 = f.parse("1987-10-01 00");
			List<Date> list = new ArrayList<Date>();
			list.add(d1);
            Date sDate =f.parse("2016-05-12 00");
			// 剪发 is the event name ChooseCommonHour is scored against.
			ChooseCommonHour choose = new ChooseCommonHour(sDate, list, "剪发",R.anim.page_first_enter,2130968705,
					 2130968634, 2130968678,R.anim.voice_to_icon, AcTest.this);
			
			Calendar c = Calendar.getInstance();
			c.setTime(sDate);
			for(int i = 0;i< 1;i++){
				List<ChooseCommonHour.ChooseHourInfo> hourList=choose.getAllHours(AcTest.this);
				for(int k = 0;k< hourList.size();k++){
					ChooseCommonHour.ChooseHourInfo info =hourList.get(k);
					System.out.println(info.hour);
					
					for(int m = 0;m<info.standareList.size();m++){
						System.out.println(info.standareList.get(m).type+"  "+info.standareList.get(m).mark+"  "+info.standareList.get(m).explain);
					}
				}
			    c.add(Calendar.DATE, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	   /**
	    * Asks questions 001 to 006 for each of 100 consecutive days, passing 8 each time.
	    */
	   public  void TestSuccess(){
		   
			
			try {
				SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
				Date d = f.parse("1991-03-13 10");
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				
				for (int i = 0; i < 100; i++) {
					
					// The four leading spaces only indent the printed answer.
					String res1 = "    "+AnswerUtils.getAnswer(c.getTime(), true, "question_success_001", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif,  2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);	
					String res2 = "    "+AnswerUtils.getAnswer(c.getTime(), true, "question_success_002", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif,  2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);	
		    		String res3 ="    "+ AnswerUtils.getAnswer(c.getTime(), true, "question_success_003", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif, 2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);	
		    		String res4 = "    "+AnswerUtils.getAnswer(c.getTime(), true, "question_success_004", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif,  2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);	
		    		String res5 = "    "+AnswerUtils.getAnswer(c.getTime(), true, "question_success_005", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif,  2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);	
		    		String res6 ="    "+ AnswerUtils.getAnswer(c.getTime(), true, "question_success_006", 8,R.anim.umeng_fb_audio_play_anim,R.anim.umeng_fb_dialog_enter_anim, R.anim.sign_gif,  2130968697,2130968700,2130968696,2130968701,
		    				2130968698,2130968699,2130968681, AcTest.this);
		    		System.out.println(res1);
		    		System.out.println(res2);
		    		System.out.println(res3);
		    		System.out.println(res4);
		    		System.out.println(res5);
		    		System.out.println(res6);
				    c.add(Calendar.DATE, 1);
				}

			} catch (Exception e) {
			     e.printStackTrace();
			}
	   }
	   /**
	    * Covers 1000 consecutive days. A null ShiShengType prints 不正常 and the date instead of
	    * throwing.
	    */
	   public  void TestCharacter(){
		   
			
			try {
				Date d = new SimpleDateFormat("yyyy-MM-dd HH",Locale.US).parse("1990-01-13 10") ;
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				for(int i = 0;i< 1000;i++){
					
					XDate xd = new XDate(c.getTime());
					EightCharacter ch = new EightCharacter(c.getTime(), AcTest.this);
					String mainCharacter =  ch.getMainCharacter(R.anim.head_out,AcTest.this);
					System.out.println("主要性格："+mainCharacter);
					
					ShiShengType type = ch.getShiShengType();
					if(type!=null){
						EightCharacterGoodBad.CharacterGoodBadInfo info =EightCharacterGoodBad.getCharacterGoodBadInfo(type, AcTest.this, R.anim.head_in);
						System.out.println("优点："+info.good);
						System.out.println("缺点："+info.bad);
						
					}
					else{
						System.out.println("不正常"+c.getTime());
						
					}

					c.add(Calendar.DATE, 1);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
	   }
	
	
	/**
	 * A separate XDate is built for the printout, alongside the lunar data EightData keeps for
	 * itself.
	 */
	public void TestEightData(){
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse("2016-03-02 03");
			XDate lunar = new  XDate (d);
			EightData eight = new EightData(d, true, 2130968634, R.anim.fresh_rotate, AcTest.this);
			System.out.println("农历："+lunar.getYear()+"年"+lunar.getMonth()+( lunar.isLeapMonth()?"闰":"")+"月"+lunar.getDay()+"日"+lunar.getHour()+"时");
			System.out.println("------年份------");
			System.out.println("十神："+eight.years[0]);
			System.out.println("天干："+eight.years[1]);
			System.out.println("地支："+eight.years[2]);
			System.out.println("藏干："+eight.years[3]);
			System.out.println("支神："+eight.years[4]);
			System.out.println("纳音："+eight.years[5]);
			System.out.println("地势："+eight.years[6]);
			System.out.println("------月份------");
			System.out.println("十神："+eight.months[0]);
			System.out.println("天干："+eight.months[1]);
			System.out.println("地支："+eight.months[2]);
			System.out.println("藏干："+eight.months[3]);
			System.out.println("支神："+eight.months[4]);
			System.out.println("纳音："+eight.months[5]);
			System.out.println("地势："+eight.months[6]);
			
			
			System.out.println("------日------");
			System.out.println("十神："+eight.days[0]);
			System.out.println("天干："+eight.days[1]);
			System.out.println("地支："+eight.days[2]);
			System.out.println("藏干："+eight.days[3]);
			System.out.println("支神："+eight.days[4]);
			System.out.println("纳音："+eight.days[5]);
			System.out.println("地势："+eight.days[6]);
			
			
			System.out.println("------时------");
			System.out.println("十神："+eight.hours[0]);
			System.out.println("天干："+eight.hours[1]);
			System.out.println("地支："+eight.hours[2]);
			System.out.println("藏干："+eight.hours[3]);
			System.out.println("支神："+eight.hours[4]);
			System.out.println("纳音："+eight.hours[5]);
			System.out.println("地势："+eight.hours[6]);
			
			
			System.out.println("喜用神："+eight.keyElement);
			
			int[] startTime = eight.startTime;
			int simpleStartTime= eight.simpleStartTime;
			System.out.println("命主从出生后"+startTime[0]+"年"+startTime[1]+"月"+startTime[2]+"日开始起大运,即"+simpleStartTime+"岁开始走大运");
			
			EightData.DecadeInfo decadeInfo=eight.decadeInfo;
			for(int j = 0;j<decadeInfo.decadeAges.length;j++){
				System.out.println("年龄："+decadeInfo.decadeAges[j]+",大运名字："+decadeInfo.decadeNames[j]+",年份（农历）："+decadeInfo.decadeYears[j]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Times the SuperDay construction plus getHours over three consecutive days.
	 */
	public void TestSuperDayTime(){
		try {
			 SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			 Date d = f.parse("1990-01-13 10") ;
			 Calendar c = Calendar.getInstance();
			 c.setTime(d);
			 int max = 3;
			 List<Long> list = new ArrayList<Long>();

			 for(int i = 0;i<max;i++){
				
				 long start = new Date().getTime();
					SuperDay sd = new SuperDay(c.getTime(),
							R.anim.ease_hold,
							R.anim.ease_push_bottom_in,
							2130968624,
							2130968634,
							2130968704,
							R.anim.slide_out_to_right,
							2130968679,
							R.anim.voice_to_icon,
							AcTest.this);
					List<HourUtils.HourInfo> temp =sd.getHours(AcTest.this);
					// getHours must return at least one entry, or get(0) throws.
					System.out.println("数据量："+temp.get(0).yiList.size());
				 long end =new Date().getTime();
				 long s = (end-start);
				 list.add(s);
				 System.out.println("单个时间： "+s);
			    c.add(Calendar.DATE, 1);
			 }
			 
			 long sum = 0;
			 for(int i = 0;i<list.size();i++){
				 sum+=list.get(i);
			 }
			 
			 // This divides by max rather than by list.size(). The two are equal because each pass
			 // adds exactly one entry. For example, runs of 120, 90 and 60 ms average to 90.0.
			 double avg = (double)(sum/(double)(max*1.0D));
			 System.out.println("平均每个初始化消耗时间:"+avg);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public  void TestSuperDay(){
		try {
			// The last argument picks the leap-month reading of 2014 month 9, so the two calls can
			// give different solar dates.
			Date myDate1 = XDate.getSolarDate(2014, 9, 7, 0, true);
			Date myDate2 = XDate.getSolarDate(2014, 9, 7, 0, false);
			System.out.println("有闰月转换后阳历："+myDate1.toLocaleString());
			System.out.println("没闰月转换后阳历："+myDate2.toLocaleString());

			
			// A lunar month has at most 30 days, so day 31 does not exist, and the result is only
			// compared to null here, never used.
			Date myDate3 = XDate.getSolarDate(2014, 9, 31,0, false);//这一天在农历中不存在
			if(myDate3==null){
				System.out.println("这一天的农历不存在");
			}
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
			Date d = f.parse("2016-12-29 00");
			
			XDate  sdf=new  XDate (d);
			// toGMTString prints in UTC, so the hour shown can differ from the "00" parsed in the
			// default time zone.
			System.out.println("阳历："+sdf.getSolarCalendar().toGMTString());
			System.out.println("农历："+sdf.getYear()+"年"+(sdf.isLeapMonth()?"闰":"")+sdf.getMonth()+"月"+sdf.getDay()+"日"+sdf.getHour()+"时");
			System.out.println("是否农历大月份(月份30天算大，其他算小)："+XDate.isLunarMonth30(2015, 6,false));
			
            SuperDay sd = new SuperDay(d,
            		R.anim.ease_hold,
            		R.anim.ease_push_bottom_in,
            		2130968624,
            		2130968634,
            		2130968704,
            		R.anim.slide_out_to_right,
            		2130968679,
            		R.anim.voice_to_icon,
            		AcTest.this);
			
            // Zero means the year has no leap month.
            int leapMonth = XDate.getLeapMonth(sdf.getYear());
            System.out.println(sdf.getYear()+"闰月："+(leapMonth==0?"无":leapMonth));
			
			// getLuckyAnimal3 is called twice and must return at least two entries.
			System.out.println("今日幸运生肖:"+sd.getLuckyAnimal6()+"(六合),"+sd.getLuckyAnimal3()[0]+sd.getLuckyAnimal3()[1]+"(后两个是三合)");
			System.out.println("当前时辰："+sd.getCurrentHour());
			System.out.println("今日八字："+sd.getChineseYear()+" "+sd.getChineseMonth()+" "+sd.getChineseDay()+" "+sd.getChineseHour());
			System.out.println("今日煞岁数："+sd.getShaAge());
			System.out.println("今日煞方向："+sd.getShaDirection());
			System.out.println("今日："+sd.getCongAnimal1()+"冲"+sd.getCongAnimal2());
			System.out.println("今日建除十二神："+sd.getGod12(AcTest.this));
			System.out.println("廿八宿："+sd.getAnimal28());
			String yellowBlack =sd.getDayYellowBlack(AcTest.this);
			System.out.println("今日黄黑道(今日星神)："+yellowBlack+"("+(YellowBlack.IsGoodYellowBlack(yellowBlack)?"吉":"凶")+")");
			
			
			System.out.println("今日胎神位置："+sd.getBabyGodLocation(AcTest.this));
			System.out.println("今日胎神方向："+sd.getBabyGodDirection(AcTest.this));
			System.out.println("今日胎神描述："+sd.getBabyGodDes(R.anim.ease_push_bottom_in, AcTest.this));
			System.out.println("今日纳音五行："+sd.getNaYin(AcTest.this));
			
			System.out.println("九宫飞星图如下：");
			Star9.StarInfo[][] starInfos = sd.getStar9(AcTest.this);
			// The inner bound is starInfos[i].length, so rows of different lengths still print
			// correctly.
			for(int i = 0;i<starInfos.length;i++){
				for(int j = 0;j<starInfos[i].length;j++){
					System.out.print(starInfos[i][j].name+"("+starInfos[i][j].value+")"+"【"+(starInfos[i][j].isGood?"吉":"凶")+"】"+"，");
				}
				System.out.println();//飞星图
			}
			
			
			System.out.println("今日吉神方位:");
			LuckyGodDirection.GoodGodExplainInfo[] gd=sd.getLuckyGodInfo(AcTest.this);
			for(int i = 0;i<gd.length;i++){
				System.out.println(gd[i].name+":"+gd[i].direction);
			}
			
		
			// These hours come from HourUtils directly for date d and are separate from
			// sd.getHours.
			List<HourUtils.HourInfo> hourList = HourUtils.getHours(d, 2130968705,  2130968634, R.anim.voice_to_icon, AcTest.this);
			for(int i = 0;i<hourList.size();i++){
				 HourUtils.HourInfo temp = hourList.get(i);
			    System.out.println(temp.chineseHour+":"+(temp.isGoodTime?"吉":"凶"));//真为吉时
			    System.out.println("\n时辰吉如下：");
			    for(int k = 0;k<temp.yiList.size();k++){
				    System.out.print( temp.yiList.get(k)+" ");
			    }
			    System.out.println("\n时辰忌如下：");
			    for(int k = 0;k<temp.jiList.size();k++){
				    System.out.print( temp.jiList.get(k)+" ");
			    }
			    System.out.println("\n时辰吉神如下：");
			    for(int k = 0;k<temp.goodGodList.size();k++){
				    System.out.print( temp.goodGodList.get(k)+" ");
			    }
			    System.out.println("\n时辰凶神如下：");
			    for(int k = 0;k<temp.badGodList.size();k++){
				    System.out.print( temp.badGodList.get(k)+" ");
			    }
			}
			System.out.println("今日宜：");
			// getYiList is called again on every loop check and every print.
			for(int i =0;i<sd.getYiList().size();i++){
				 System.out.print(sd.getYiList().get(i)+"  ");
			}
		
			System.out.println();
			System.out.println("今日忌：");
			for(int i =0;i<sd.getJiList().size();i++){
				 System.out.print(sd.getJiList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("吉神：");
			for(int i =0;i<sd.getGoodGodList().size();i++){
				 System.out.print(sd.getGoodGodList().get(i)+"  ");
			}
			System.out.println();
			System.out.println("凶神：");
			for(int i =0;i<sd.getBadGodList().size();i++){
				 System.out.print(sd.getBadGodList().get(i)+"  ");
			}
			System.out.println();
			List<NameExplainUtils.YiJiInfo> explainList=NameExplainUtils.getYiJiList(AcTest.this);
			for(int i = 0;i<explainList.size();i++){
				System.out.println(explainList.get(i).shortName+":分类"+explainList.get(i).category+(explainList.get(i).isPopular?"(常用)":"(少用)"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
