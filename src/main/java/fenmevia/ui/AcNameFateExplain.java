/*
 * Shows an explanation screen for a surname and given name. It reads the name, gender and optional
 * lunar and solar birth dates from the launching Intent. It fills header views with each
 * character's pinyin and element, then appends result rows to a container. onCreate must call
 * setContentView before InitTitle and InitView, because both look views up by id. InitView drives
 * the rest: a three-part conclusion row, the five grid rows from InitGe, a birth-chart text chosen
 * by IsNameOK and shown by initBaZi, and the fate section from initMingyun. Displayed text passes
 * through fanyi or Translation, so it follows the traditional-script setting in CommonData.
 */
package fenmevia.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import fate.power.ElementType;
import fate.power.FateKeyInfo;
import fate.power.KeyElement;
import fate.power.ReUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;
import fenmevia.fate.EightUtils;
import fenmevia.fate.FateDayUtils;
import fenmevia.fate.FateWeight;
import fenmevia.fate.WeightFateResultInfo;
import fenmevia.five.FiveGeInfo;
import fenmevia.five.FiveUtils;
import fenmevia.five.ThreeInfo;
import fenmevia.five.ThreeUtils;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.qiming.itemview.TagView;
import fenmevia.util.KanxiDict;
import fenmevia.util.WordDictionary;
import fenmevia.utilies.Translation;

public class AcNameFateExplain extends BaseActivity
{
	// 姓、名、日期
	private String FirstName, Name;
	/**
	 * Birth date from the "lunar" extra. Null means no date was given, which hasDate records and
	 * which hides both chart sections.
	 */
	private Date lunar;
	/**
	 * Defaults to 1 when the extra is absent. initMingyun passes gender==1 as the boolean to
	 * FateWeight.GetResult, and every TagView receives it.
	 */
	private int gender;
	private boolean hasDate;
	/**
	 * Can be null while lunar is set. initBaZi and initMingyun both require lunar and solar to be
	 * non-null before showing their sections.
	 */
	private Date solar;

	private LinearLayout llAll;// 容器
	private TextView tvFirstName, tvName1, tvName2;// 姓名
	private TextView tvFirstNamePy, tvName1Py, tvName2Py;// 姓名拼音
	private TextView tvName1Five, tvName2Five;// 姓名五行

	private LinearLayout llName2;// 第二个名字

	// 五行元素
	private ImageView imgElement1, imgElement2, btnExplainName;

   /**
    * Replaced on every tap of the name explain button, so it always refers to the popup built most
    * recently.
    */
   private PopupWindow mPop;
	 /**
	  * Static, so every instance shares it. initElements puts the same five element-to-icon
	  * entries again on each InitView. A key not in the map returns null, and unboxing that null
	  * for setImageResource throws.
	  */
	 public static Map<String, Integer> map = new HashMap<String, Integer>();
	//五个格局
	private FiveGeInfo RenInfo, TianInfo, DiInfo, ZhonInfo, WaiInfo;
	private  final String SAPCE = " ";//空格

	private TextView  tv_bazifenxi,tv_bazifenxi_y,tv_bazifenxi_m,tv_bazifenxi_d,tv_bazifenxi_h;//八字分析
	//命运详解
	private TextView tv_mingyunfenxi_title,//命运分析标题
	                 tv_mingyunfenxi_mlpw,//命理評語
	                 tv_mingyunfenxi_pwxj;//評語詳解

	private LinearLayout ll_bazifenxi,ll_mingyunfenxi;//八字分析

	/**
	 * One element character per given-name character, joined in order. For example, elements 水 and
	 * 木 give "水木". IsNameOK walks this string one char at a time.
	 */
	private String NameElements;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// InitView uses FirstName and Name without null checks, so a missing "firstName" or "name"
		// extra makes its length() calls throw.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_name_fate_explain);
		setNavigation();

		FirstName = getIntent().getStringExtra("firstName");
		Name = getIntent().getStringExtra("name");
		lunar = (Date) getIntent().getSerializableExtra("lunar");
		gender = getIntent().getIntExtra("gender", 1);
		solar =(Date) getIntent().getSerializableExtra("solar");
		// Only lunar decides hasDate, while the chart sections also check solar.
		hasDate = lunar != null;
	InitTitle();
		InitView();

	}

	/**
	 * FLAG_TRANSLUCENT_STATUS only exists from API 19, so the flag is added just on those
	 * versions.
	 */
	private void setNavigation(){

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

	}

	private void  InitTitle(){

		ImageButton btnBack=(ImageButton)findViewById(R.id.btnBack);
		ImageButton btnMore=(ImageButton)findViewById(R.id.btnMore);

		// The back button simply finishes the activity and returns to the caller.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}


	/**
	 * Keys are the five element characters that kanxi returns, mapped to their icon drawables.
	 */
	private void initElements()
	{
		map.put("火", R.drawable.huo);
		map.put("水", R.drawable.shui);
		map.put("金", R.drawable.jin);
		map.put("木", R.drawable.mu);
		map.put("土", R.drawable.tu);

	}

	public void InitView()
	{
		// The icon map must be filled before the name branches below look up element icons.
		initElements();

		llAll = (LinearLayout) findViewById(R.id.llAll);
		tvFirstName = (TextView) findViewById(R.id.tvFirstName);
		tvName1 = (TextView) findViewById(R.id.tvName1);
		tvName2 = (TextView) findViewById(R.id.tvName2);

		tvFirstNamePy = (TextView) findViewById(R.id.tvFirstNamePy);
		tvName1Py = (TextView) findViewById(R.id.tvName1Py);
		tvName2Py = (TextView) findViewById(R.id.tvName2Py);

		llName2 = (LinearLayout) findViewById(R.id.llName2);

		tvName1Five = (TextView) findViewById(R.id.tvName1Five);
		tvName2Five = (TextView) findViewById(R.id.tvName2Five);

		imgElement1 = (ImageView) findViewById(R.id.imgElement1);
		imgElement2 = (ImageView) findViewById(R.id.imgElement2);

		tv_bazifenxi= (TextView) findViewById(R.id.tv_bazifenxi);
		tv_bazifenxi_y= (TextView) findViewById(R.id.tv_bazifenxi_y);
		tv_bazifenxi_m= (TextView) findViewById(R.id.tv_bazifenxi_m);
		tv_bazifenxi_d= (TextView) findViewById(R.id.tv_bazifenxi_d);
		tv_bazifenxi_h= (TextView) findViewById(R.id.tv_bazifenxi_h);

		ll_bazifenxi=(LinearLayout) findViewById(R.id.ll_bazifenxi);
		ll_mingyunfenxi=(LinearLayout) findViewById(R.id.ll_mingyunfenxi);
		
		tv_mingyunfenxi_title=(TextView) findViewById(R.id.tv_mingyunfenxi_title);
		tv_mingyunfenxi_mlpw=(TextView) findViewById(R.id.tv_mingyunfenxi_mlpw);
		tv_mingyunfenxi_pwxj=(TextView) findViewById(R.id.tv_mingyunfenxi_pwxj);

		// Tapping the download row starts DownloadApkService with a progress title, an app title,
		// the apk address and an icon address.
		findViewById(R.id.ll_download_lz).setOnClickListener(new OnClickListener() {
			
			String downloadURL = "http://downloads.example:8897/Files/app/Zhan.apk";
			@Override
			public void onClick(View v) {
			    	DownloadApkService.run(AcNameFateExplain.this, "正在下载灵占天下...", "灵占天下", downloadURL, "http://p15.qhimg.com/t0198d1f6ce1c5708a4.png");
			}
		});
		
		String fenmeviaPackageName = "fenmevia.ui";
		String fenmeviaTwPackageName = "fenmevia.tw.ui";
		// Hides the download row when either package is installed. checkPackage reports false for
		// null, empty or unknown names.
		if (checkPackage(fenmeviaPackageName) || checkPackage(fenmeviaTwPackageName)){
			findViewById(R.id.ll_download_lz).setVisibility(View.GONE);
		}
		
		

		btnExplainName = (ImageView) findViewById(R.id.btnExplainName);
		
		// Each tap builds a new popup through initPopWindow and centres it over llParent. The
		// isShowing check runs on that fresh instance.
		btnExplainName.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				initPopWindow(R.id.btnExplainName);
				if(!mPop.isShowing())
				mPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.CENTER, 0, 0);
			}
			
		});

		
		// Characters pass through fanyi before the kanxi lookup, so the lookup uses the
		// traditional form whenever that setting is on.
		KanxiDict kanxi = new KanxiDict(this);
		// 名字
		if (FirstName.length() == 1)// 单姓
		{
			tvFirstNamePy.setText(WordDictionary.GetWordInfo(FirstName, this).Py);
			tvFirstName.setText(fanyi(FirstName));
		}

		else
		// 复姓
		{
			// For a two-character surname the pinyin of charAt(0) and charAt(1) is joined with a
			// space. Longer surnames also take this branch, showing pinyin for only the first two
			// characters.
			tvFirstNamePy.setText(WordDictionary.GetWordInfo(FirstName.charAt(0) + "", this).Py + " "
					+ WordDictionary.GetWordInfo(FirstName.charAt(1) + "", this).Py);
			tvFirstName.setText(fanyi(FirstName));
		}

		if (Name.length() == 1)// 单名
		{
			String name1Element = kanxi.getWordInfo(fanyi(Name)).element;
			NameElements = name1Element;

			tvName1.setText(fanyi(Name));
			tvName1Py.setText(WordDictionary.GetWordInfo(Name, this).Py);

			tvName1Five.setText(name1Element);

			// For a single-character given name the second slot is hidden. NameElements then holds
			// just one element character.
			imgElement1.setImageResource(map.get(name1Element));
			llName2.setVisibility(View.GONE);
		} else
		// 双名
		{
			String firstE = Name.substring(0, 1);
			// substring(1) takes everything after the first character, so a three-character given
			// name is looked up as one two-character key.
			String secondE = Name.substring(1);

			String name1Element = kanxi.getWordInfo(fanyi(firstE)).element;
			String name2Element = kanxi.getWordInfo(fanyi(secondE)).element;

			NameElements = name1Element + name2Element;

			tvName1.setText(fanyi(firstE));
			tvName1Py.setText(WordDictionary.GetWordInfo(firstE, this).Py);

			imgElement1.setImageResource(map.get(name1Element));
			tvName1Five.setText(name1Element);

			tvName2.setText(fanyi(secondE));
			tvName2Py.setText(WordDictionary.GetWordInfo(secondE, this).Py);

			imgElement2.setImageResource(map.get(name2Element));
			tvName2Five.setText(name2Element);
		}
		
		//添加三才格局结论
		ThreeInfo info = ThreeUtils.getResult(fanyi(FirstName), fanyi(Name), R.raw.three_detail_list, this);
		TagView ThreeView = new TagView(this, null, null, null, gender, getString(R.string.name_conclustion), R.drawable.sancai, fanyi(info.Explain),
				info.Type.contains("吉"), false, true, true, true,solar);
		llAll.addView(ThreeView);

		// InitGe appends its five rows after the three-part row, all into the same llAll
		// container.
		InitGe();
		String bzfx="";
	if(hasDate){
		FateDayUtils.GetPositiveElements(lunar, AcNameFateExplain.this);

		// 检查命理是否转运
		if (IsNameOK(lunar, NameElements))
		{
			String fateTitle = getString(R.string.fate_name_title_right);

			// The format arguments are, in order: the vital elements, the string from
			// getNegativeElements, and NameElements. IsNameOK decides between the "right" template
			// and the "wrong" template.
			bzfx = String.format(getResources().getString(R.string.fate_name_right), getVitalElements(lunar), getNegativeElements(lunar), NameElements);
		} else
		{
			String fateTitle = getString(R.string.fate_name_title_wrong);

			bzfx = String.format(getResources().getString(R.string.fate_name_wrong), getVitalElements(lunar), getNegativeElements(lunar),
					NameElements);
		}

	}else
	{
		String bazifenxi = getString(R.string.fate_name_title_none);
		String fateTitle = getString(R.string.fate_name_none);
		// This text is only shown if initBaZi finds both dates set.
		bzfx = fateTitle;
	}
	    // Both calls read the lunar and solar fields set in onCreate, and each hides its section
	    // when either date is null.
	    initBaZi(bzfx);
	    initMingyun();



	}

	/**
	 * Returns false for null or empty names. Otherwise it returns true when getApplicationInfo
	 * finds the package, including with the GET_UNINSTALLED_PACKAGES flag, and false on
	 * NameNotFoundException.
	 */
	private boolean checkPackage(String name){
		  if(name == null || "".equals(name)){
			  return false;
		  }
		  try{
			  getPackageManager().getApplicationInfo(name,PackageManager.GET_UNINSTALLED_PACKAGES);
			  return true;
		  }catch(NameNotFoundException e){
		   return false;
		  }
		 }

	private void initMingyun() {
		if(lunar==null||solar==null){
			ll_mingyunfenxi.setVisibility(View.GONE);
		}else{
			ll_mingyunfenxi.setVisibility(View.VISIBLE);

			Calendar c=Calendar.getInstance();
			c.setTime(lunar);
			// Calendar.MONTH is zero-based, so +1 makes a March date give 3. HOUR_OF_DAY gives the
			// hour from 0 to 23.
			FateWeight fw = new FateWeight(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c
					.get(Calendar.HOUR_OF_DAY));
				WeightFateResultInfo result = fw.GetResult((this.gender==1? true:false), R.raw.fate_weight_result_list, AcNameFateExplain.this);
			String title=result.conclusion;
			// Full-width commas become line breaks, so each clause of the conclusion sits on its
			// own line. In mark, '#' plays the same role.
			title=title.replace("，", "\n");
				if(CommonData.isTrandition()) title=Translation.ToTradition(title);
			tv_mingyunfenxi_title.setText(title);

			String mingliPingyu=result.mark;
			mingliPingyu=mingliPingyu.replace("#", "\n");
			if(CommonData.isTrandition())mingliPingyu=Translation.ToTradition(mingliPingyu);
			tv_mingyunfenxi_mlpw.setText(mingliPingyu);

			String mingyunPingyu=result.explain;
			if(CommonData.isTrandition())mingyunPingyu=Translation.ToTradition(mingyunPingyu);
			// Two ideographic spaces (U+3000) indent the first line of the explanation.
			tv_mingyunfenxi_pwxj.setText("\u3000\u3000" + mingyunPingyu);

		}
	}

	private void initBaZi(String bzfx){
		if(lunar==null||solar==null){
			ll_bazifenxi.setVisibility(View.GONE);
		}else{
			ll_bazifenxi.setVisibility(View.VISIBLE);
			// The four pillars shown come from the solar date wrapped in XDate.
			XDate xd = new XDate(solar == null ? lunar : solar );

			String by = XEightUtils.getChineseYear(xd, this);
			String bm = XEightUtils.getChineseMonth(xd, this);
			String bd = XEightUtils.getChineseDay(xd);
			String bh = XEightUtils.getChineseHour(xd);
			by = new StringBuffer(by).insert(1, "\n").toString();
			bm = new StringBuffer(bm).insert(1, "\n").toString();
			bd = new StringBuffer(bd).insert(1, "\n").toString();
			bh = new StringBuffer(bh).insert(1, "\n").toString();

			tv_bazifenxi_y.setText(by);
			tv_bazifenxi_m.setText(bm);
			tv_bazifenxi_d.setText(bd);
			tv_bazifenxi_h.setText(bh);
			tv_bazifenxi.setText(fanyi(bzfx));
		}

	}
	
	/**
	 * Does nothing for a null context or a null or blank package name. It lists launcher
	 * activities sorted by display name and starts the first one whose package name contains
	 * packageName as a substring. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
	 */
	private void openApp(final Context context, final String packageName){
		if(null != context && null != packageName && !packageName.trim().equals("")){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager	mPackageManager = context.getPackageManager();

		/**获得已安装程序的主要信息*/
		List<ResolveInfo> mAllApps = mPackageManager.queryIntentActivities(mainIntent, 0);

		/**对list列表里的属性按应用程序的名字来排序*/
		Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(mPackageManager));

		for (ResolveInfo res : mAllApps) {
		/** 该应用程序的包名*/
		String pkg = res.activityInfo.packageName;

		/** 该应用程序的启动Activity*/
		String cls = res.activityInfo.name;

		if (pkg.contains(packageName)) {
		ComponentName component = new ComponentName(pkg, cls);

		Intent intent = new Intent();

		intent.setComponent(component);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		break;
		} else {
		continue;
		}

		}
		}

		}

	/**
	 * Each grid follows the same steps: FiveUtils gives a stroke-based count, getFiveResultInfo
	 * looks up its details in the raw list, and AddGe appends a row. Call order sets display
	 * order: Tian, Di, Ren, Wai, Zhon.
	 */
	public void InitGe()
	{

		String myXing = FirstName;
		String myName = Name;

		// 天格
		int countTian = FiveUtils.getTianGe(myXing, myName, this);
		String TianGe = getString(R.string.tian);
		String TianGeTip = getString(R.string.tian_tip);
		TianInfo = FiveUtils.getFiveResultInfo(countTian, R.raw.five_detail_list, this);
		AddGe(R.drawable.ye, TianGe, TianGeTip, TianInfo);

		// 地格
		int countDi = FiveUtils.getDiGe(myXing, myName, this);
		String DiGe = getString(R.string.di);
		String DiGeTip = getString(R.string.di_tip);
		DiInfo = FiveUtils.getFiveResultInfo(countDi, R.raw.five_detail_list, this);
		AddGe(R.drawable.qsn, DiGe, DiGeTip, DiInfo);

		// 人格
		int countRen = FiveUtils.getRenGe(myXing, myName, this);
		String RenGe = getString(R.string.ren);
		String RenGeTip = getString(R.string.ren_tip);
		RenInfo = FiveUtils.getFiveResultInfo(countRen, R.raw.five_detail_list, this);
		AddGe(R.drawable.zqn, RenGe, RenGeTip, RenInfo);

		// 外格
		int countWai = FiveUtils.getWaiGe(myXing, myName, this);
		String WaiGe = getString(R.string.wai);
		String WaiGeTip = getString(R.string.wai_tip);
		WaiInfo = FiveUtils.getFiveResultInfo(countWai, R.raw.five_detail_list, this);
		AddGe(R.drawable.zn, WaiGe, WaiGeTip, WaiInfo);

		// 总格
		int countZhon = FiveUtils.getZhonGe(myXing, myName, this);
		String ZhonGe = getString(R.string.zhon);
		String ZhonGeTip = getString(R.string.zhon_tip);
		ZhonInfo = FiveUtils.getFiveResultInfo(countZhon, R.raw.five_detail_list, this);
		AddGe(R.drawable.zln, ZhonGe, ZhonGeTip, ZhonInfo);

	}

	public void AddGe(int iconRes, String strLeft, String strRight, FiveGeInfo info)
	{
		// The conversion changes the passed FiveGeInfo in place, so the matching field such as
		// TianInfo also ends up in traditional script.
		if(CommonData.isTrandition()){
			info.Type=Translation.ToTradition(info.Type);
			info.Conclusion=Translation.ToTradition(info.Conclusion);
			info.Career=Translation.ToTradition(info.Career);
			info.Family=Translation.ToTradition(info.Family);
			info.Health=Translation.ToTradition(info.Health);
			info.Explain=Translation.ToTradition(info.Explain);
			
			strLeft= Translation.ToTradition(strLeft);
			strRight= Translation.ToTradition(strRight);
		}
		// Builds six lines, each headed by a string resource: range, good/bad, career, family,
		// health and number explanation.
		String exp = getString(R.string.range_title) + strRight + "\n" + getString(R.string.good_bad_title) + info.Conclusion + "\n"
				+ getString(R.string.career_title) + info.Career + "\n" + getString(R.string.family_title) + info.Family + "\n"
				+ getString(R.string.health_title) + info.Health + "\n" + getString(R.string.number_explain_title) + info.Explain;
		// The row is favourable when Type contains "吉". Unlike the three-part row, the seventh
		// boolean argument here is false.
		TagView tag = new TagView(this, null, null, null, gender, strLeft, iconRes, exp, info.Type.contains("吉"), false, false, true, true,solar);
		llAll.addView(tag);

	}

	/**
	 * Fades from 0 to 1 while shrinking from double size to normal around the view's centre, both
	 * over 500 ms. AnimationSet(false) lets each child keep its own interpolator.
	 */
	public Animation GetSealAnimation()
	{
		AlphaAnimation aa = new AlphaAnimation(0.0F, 1.0F);
		aa.setDuration(500);

		ScaleAnimation sa = new ScaleAnimation(2f, 1f, 2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setDuration(500);

		AnimationSet localAnimationSet = new AnimationSet(false);
		localAnimationSet.addAnimation(aa);
		localAnimationSet.addAnimation(sa);

		return localAnimationSet;
	}

	/**
	 * Starts at 100 and subtracts 15 for fate, 10 each for three and ren, and 5 each for di, wai
	 * and zhon, so the lowest result is 50. For example, fate and wai false gives 100 - 15 - 5 =
	 * 80.
	 */
	public int getMark(boolean isPositiveElementsRight, boolean three, boolean tian, boolean ren, boolean di, boolean wai, boolean zhon)
	{
		int mark = 100;
		// 命理
		if (!isPositiveElementsRight)
			mark -= 15;
		// 三才
		if (!three)
			mark -= 10;

		// 人格
		if (!ren)
			mark -= 10;
		// 地格
		if (!di)
			mark -= 5;
		// 外格
		if (!wai)
			mark -= 5;
		// 总格
		if (!zhon)
			mark -= 5;

		return mark;
	}

	/**
	 * The same deductions as the other getMark without the fate term, so the result ranges from 65
	 * to 100. For example, three and ren false gives 80.
	 */
	public int getMark(boolean three, boolean tian, boolean ren, boolean di, boolean wai, boolean zhon)
	{
		int mark = 100;

		// 三才
		if (!three)
			mark -= 10;

		// 人格
		if (!ren)
			mark -= 10;
		// 地格
		if (!di)
			mark -= 5;
		// 外格
		if (!wai)
			mark -= 5;
		// 总格
		if (!zhon)
			mark -= 5;

		return mark;
	}

	private float[] getFatePower(Date d)
	{
		// Slots hold, in order: gold, water, wood, fire, earth.
		float[] power = new float[5];
		// 算出8个五行的分数
		int Gold = 0;
		int Water = 0;
		int Wood = 0;
		int Fire = 0;
		int Earth = 0;

		// The four pillar strings are joined, and each character is classified by
		// ReUtils.GetElementType. Characters of no listed type are not counted.
		String Eight = EightUtils.getChineseYear(d, AcNameFateExplain.this) + EightUtils.getChineseMonth(d, this) + EightUtils.getChineseDay(d)
				+ EightUtils.getChineseHour(d);

		for (int i = 0; i < Eight.length(); i++)
		{
			String temp = String.valueOf(Eight.charAt(i));
			ElementType t = ReUtils.GetElementType(temp);

			if (t == ElementType.GOLDEN)
			{
				Gold++;
			}

			else if (t == ElementType.WATER)
			{
				Water++;
			} else if (t == ElementType.WOOD)
			{
				Wood++;
			} else if (t == ElementType.FIRE)
			{
				Fire++;
			} else if (t == ElementType.EARTH)
			{
				Earth++;
			}

		}

		// 算出每个五行的得分百分比
		power[0] = Gold / 8f;
		power[1] = Water / 8f;
		power[2] = Wood / 8f;
		power[3] = Fire / 8f;
		power[4] = Earth / 8f;
		// 转成0-100之间的分数
		float max = power[0];

		for (int i = 0; i < power.length; i++)
		{
			if (max < power[i])
				max = power[i];

		}

		for (int i = 0; i < power.length; i++)
		{
			// Scales so the strongest element becomes 100. For example, 3 wood and 2 fire give
			// 0.375 and 0.25, so wood becomes 100 and fire about 66.7.
			power[i] = (power[i] / max) * 100;
		}

		return power;

	}

	private boolean IsNameOK(Date birthday, String e)
	{
		// Returns true when at least one element in e gets an effect of 1 from
		// KeyElement.GetEffect for this birth chart. An empty e gives false.
		boolean flag = true;
		String year = EightUtils.getChineseYear(birthday, this);
		String month = EightUtils.getChineseMonth(birthday, this);
		String day = EightUtils.getChineseDay(birthday);
		String hour = EightUtils.getChineseHour(birthday);

		char[] list = e.toCharArray();
		int pCount = 0;
		// 遍历出所有的正向的五行，如果有一个有流通就为吉名。
		for (int i = 0; i < list.length; i++)
		{
			// For example, with "水木" where only 木 gets an effect of 1, pCount becomes 1 and the
			// name passes.
			ElementType t = ElementType.parseString(String.valueOf(list[i]));
			int pE = KeyElement.GetEffect(t, year, month, day, hour);
			if (pE == 1)
				pCount++;
		}

		// 如果有一个正向的能量流通。
		if (pCount == 0)
		{
			flag = false;
		}

		return flag;
	}

	/**
	 * Derives the four pillars from the date and returns the text form of
	 * FateKeyInfo.VitalElement.
	 */
	public String getVitalElements(Date birthday)
	{
		String year = EightUtils.getChineseYear(birthday, this);
		String month = EightUtils.getChineseMonth(birthday, this);
		String day = EightUtils.getChineseDay(birthday);
		String hour = EightUtils.getChineseHour(birthday);

		FateKeyInfo fkInfo = KeyElement.GetFateKeyInfo(year, month, day, hour);

		return fkInfo.VitalElement.toString();
	}

	public String getNegativeElements(Date birthday)
	{
		String year = EightUtils.getChineseYear(birthday, this);
		String month = EightUtils.getChineseMonth(birthday, this);
		String day = EightUtils.getChineseDay(birthday);
		String hour = EightUtils.getChineseHour(birthday);

		FateKeyInfo fkInfo = KeyElement.GetFateKeyInfo(year, month, day, hour);

		// Copies fkInfo.PositiveElements and joins each element's toString in iteration order. An
		// empty set gives "".
		List<ElementType> list = new ArrayList<ElementType>();
		list.addAll(fkInfo.PositiveElements);
		String element = "";
		for (int i = 0; i < list.size(); i++)
			element += list.get(i).toString();

		return element;
	}

	/**
	 * Slides the view in from one view-width to the left while fading in. AnimationSet(true)
	 * shares one interpolator, and its 100 ms duration applies to both children.
	 */
	public void ShowWithAnimation(View v)
	{
		AnimationSet sets = new AnimationSet(true);
		sets.setDuration(100);

		AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
		TranslateAnimation translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

		sets.addAnimation(alpha);
		sets.addAnimation(translation);

		v.startAnimation(sets);

	}

	private String fanyi(String simple)
	{
		// Returns the input unchanged unless the traditional-script setting is on.
		return CommonData.isTrandition() ? Translation.ToTradition(simple) : simple;
	}

//弹出框，解释名分析
	private void initPopWindow(int id)
    {
		// Each call inflates a new full-screen, focusable popup. A background drawable plus
		// setOutsideTouchable lets touches outside the content close it.
		View v = LayoutInflater.from(this).inflate(R.layout.explain_pop_layout, null);
		mPop = new PopupWindow(v,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);

		TextView tvExplain = (TextView) v.findViewById(R.id.tvExplain);
		TextView tvWord = (TextView) v.findViewById(R.id.tvWord);

		// The id picks which tip, word and explanation texts fill the popup. Only the name case
		// sets tvTip.
		switch(id)
		{
		case R.id.btnExplainName:
			TextView tvTip=(TextView)v.findViewById(R.id.tvTip);
		
			tvTip.setText(getString(R.string.explain_name));
			tvWord.setText(FirstName + Name);
			tvExplain.setText(getString(R.string.explain_ming));
			
			break;
		case R.id.btnExplain:
			tvWord.setText(getString(R.string.fate_name));
			tvExplain.setText(getString(R.string.explain_ldt));
			break;
		}

		LinearLayout llexplainParent=(LinearLayout)v.findViewById(R.id.llexplainParent);
		// A touch anywhere on the popup's root layout dismisses it and consumes the event, so
		// nothing underneath receives it.
		llexplainParent.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mPop.isShowing())
					mPop.dismiss();
				return true;
			}
		});
		// The close button dismisses the popup only while it is showing.
		Button btnClose = (Button) v.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mPop.isShowing())
					mPop.dismiss();
			}
		});
	}
}
