/*
 * Shows a score breakdown for a surname and given name passed in by intent. onCreate reads the
 * extras and sets up the voice button, then posts one runnable. That runnable fills the header
 * with the characters, pinyin and element icons, and for a non-empty given name it adds four
 * TagView panels to llAll. The score starts from getMark, which deducts fixed points from 100 for
 * each lookup whose Type lacks "吉" and, when a lunar date exists, for a date-based element check;
 * InitView then adjusts it using the poem and construction results. getConclusion and getFate map
 * a score to text with the same 90 and 80 thresholds, converting to traditional script when
 * CommonData.isTrandition() holds, while mState tracks playback across button taps and Player
 * callbacks.
 */
package fenmevia.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import fate.power.ElementType;
import fate.power.KeyElement;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import fenmevia.fate.EightUtils;
import fenmevia.five.FiveGeInfo;
import fenmevia.five.FiveUtils;
import fenmevia.five.ThreeInfo;
import fenmevia.five.ThreeUtils;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.Player;
import fenmevia.qiming.R;
import fenmevia.qiming.itemview.ExplainPoemView;
import fenmevia.qiming.itemview.TagView;
import fenmevia.qiming.itemview.TagView.TagInfo;
import fenmevia.util.KanxiDict;
import fenmevia.util.WordDictionary;
import fenmevia.utilies.Translation;

/**
 * Implements Player.PlayerCallback so the player's playing, pause and stop events update mState
 * and the voice button's background.
 */
public class AcNameConcluExplain extends BaseActivity implements Player.PlayerCallback {

	/**
	 * @Title: AcNameConcluExplain.java
	 * @Package fenmevia.ui
	 * @Description: 名字结论评分 取名解析详情页面
	 */
	
	private String FirstName;
	private String Name;
	/**
	 * Element characters of the given name, one per character in order, set by InitTopLayout;
	 * getMark derives its own copy separately.
	 */
	private String NameElements;
	private boolean hasDate = true;
	/**
	 * Filled by initElements before the header looks up icons; keys are the five single element
	 * characters.
	 */
	public Map<String, Integer> map = new HashMap<String, Integer>();
	private ImageButton btnBack;
	private ImageButton btnMore;
	private ImageView btnExplainName;
	
	private TextView tvFirstName;
	private TextView tvName1;
	private TextView tvName2;
	
	private TextView tvFirstNamePy;
	private TextView tvName1Py;
	private TextView tvName2Py;
	
	private TextView tvName1Five;
	private TextView tvName2Five;
	
	private ImageView imgElement1;
	private ImageView imgElement2;
	
	private LinearLayout llName2;
	
	/**
	 * Birth date from the intent; when null, getMark skips the date-based element check and its
	 * 15-point deduction.
	 */
	private Date lunar;
	private int gender;
	private Date solar;
	private int start = 0;
	
	/**
	 * Displayed final score; the initial 90 is always replaced in InitView before it is shown.
	 */
	private int Mark = 90;
	
	private TagView tagConclusion;
	private TagView tagFate;
	private TagView tagPoem;
	private TagView tagConstruction;
	private LinearLayout llAll;
	
	public View v;
	
	private int mInitSucc = 0;
	private String mSynWords = null; //保存合成的词句
	private Player mPlayer = null;           // 播放器
	private String resFile = null;           // 资源文件
	private int voiceFormat = 0; 
	/**
	 * Playback codes: 0 means nothing synthesized yet or stopped, 2 playing, 3 paused, 4 set when
	 * leaving via the back key.
	 */
	private int mState = 0;				// 播放器状态 
	private ImageView mStartBtn;
	private AnimationDrawable animaVoice;
	/**
	 * Created once by initPopWindow and reused on later taps.
	 */
	private PopupWindow mPop;
	
	/**
	 * Reads name, dates and gender from the intent; gender defaults to 1 when the extra is absent,
	 * and the date extras are null when absent.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_name_conclu_explain);
		
		setNavigation();
		
		FirstName = getIntent().getStringExtra("firstName");
		Name = getIntent().getStringExtra("name");
		lunar = (Date)getIntent().getSerializableExtra("lunar");
		gender = getIntent().getIntExtra("gender", 1);
		solar = (Date)getIntent().getSerializableExtra("solar");
		
		initVoice();
		
		hasDate = lunar == null?false:true;
		
		// The lookups run on the main thread after onCreate returns; the dialog is shown before
		// them and dismissed after them within this single runnable.
		new Handler().post(new Runnable() {
			
			@Override
			public void run() {
				ProgressDialog pd = ProgressDialog.show(AcNameConcluExplain.this, null, getString(R.string.getting_name_wait));
				InitTopLayout();
				// For an empty given name only InitTopLayout runs, which then shows the toast
				// asking for the full name and adds no panels.
				if (Name.length() > 0)
					InitView();
				if(pd!=null)pd.dismiss();
			}
		});
		
	};
	
	/**
	 * 设置沉浸式模式 
	 */
	private void setNavigation(){
		// The translucent status flag needs API 19 (KITKAT); older versions keep the default
		// status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			//设置状态栏透明   
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * 初始化底部语音功能
	 */
	private void initVoice(){
		//初始化tts
		preInitTTS();
				
		this.mPlayer = new Player(this);
		
		mStartBtn = (ImageView)findViewById(R.id.btnMstartBtn);
		mStartBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap resets the animated background and re-reads it, so animaVoice always
				// refers to the drawable currently shown.
				mStartBtn.setBackgroundResource(R.anim.anim_voice_name);
				animaVoice = (AnimationDrawable)mStartBtn.getBackground();
				// State 0 synthesizes the full name anew, state 3 resumes the paused player, and
				// any other state (2 or 4) pauses and stops the animation.
				if(mState == 0){
					// A null surname is joined as the text "null".
					mSynWords = FirstName + Name;
					startSyn();
					animaVoice.start();
				}else if(3 == mState){
					mPlayer.play();
					animaVoice.start();
				}else{
					mPlayer.pause();
					animaVoice.stop();
				}
			}
		});
	}
	
	/**
	 * 初始化五行元素
	 */
	private void initElements(){
		map.put("火",R.drawable.huo);
		map.put("水",R.drawable.shui);
		map.put("金",R.drawable.jin);
		map.put("木",R.drawable.mu);
		map.put("土",R.drawable.tu);
	}
	
	/**
	 * Wires the top buttons and fills the header. A one-character surname uses one pinyin lookup;
	 * otherwise the pinyin of only the first two characters are joined with a space. Each
	 * given-name character then gets its text, pinyin, element text and element icon.
	 */
	private void InitTopLayout() {
		btnExplainName=(ImageView) findViewById(R.id.btnExplainName);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnMore = (ImageButton) findViewById(R.id.btnMore);
		Onclick onclick = new Onclick();
		btnBack.setOnClickListener(onclick);
		btnMore.setOnClickListener(onclick);
		btnExplainName.setOnClickListener(onclick);
		
		initElements();
		tvFirstName = (TextView) findViewById(R.id.tvFirstName);
		tvName1 = (TextView) findViewById(R.id.tvName1);
		tvName2 = (TextView)findViewById(R.id.tvName2);
		
		tvFirstNamePy = (TextView) findViewById(R.id.tvFirstNamePy);
		tvName1Py = (TextView) findViewById(R.id.tvName1Py);
		tvName2Py = (TextView) findViewById(R.id.tvName2Py);
		
		llName2 = (LinearLayout) findViewById(R.id.llName2);
		
		tvName1Five = (TextView) findViewById(R.id.tvName1Five);
		tvName2Five = (TextView) findViewById(R.id.tvName2Five);
		
		imgElement1 = (ImageView) findViewById(R.id.imgElement1);
		imgElement2 = (ImageView) findViewById(R.id.imgElement2);
		
		KanxiDict kanxi = new KanxiDict(this);
		if (FirstName.length() == 1) {
			//姓字
			tvFirstNamePy.setText(WordDictionary.GetWordInfo(FirstName, this).Py);
			tvFirstName.setText(fanyi(FirstName));
		} else {
			tvFirstNamePy
					.setText(new StringBuilder()
							.append(WordDictionary.GetWordInfo(Character.toString(FirstName.charAt(0)),this).Py)
							.append(" ")
							.append(WordDictionary.GetWordInfo(Character.toString(FirstName.charAt(1)),this).Py)
							.toString());
			tvFirstName.setText(fanyi(FirstName));
		}

		if (Name.length() == 1) {
			//单字名
			String element = kanxi.getWordInfo(fanyi(Name)).element;
			NameElements = element;
			tvName1.setText(fanyi(Name));
			tvName1Py.setText(WordDictionary.GetWordInfo(Name, this).Py);
			tvName1Five.setText(element);
			imgElement1.setImageResource(map.get(element));
			// A single-character name hides the second slot entirely.
			llName2.setVisibility(View.GONE);
		} else if (Name.length() == 2){
			//双字名
			String Name1 = Name.substring(0, 1);
			String Name2 = Name.substring(1);
			String element1 = kanxi.getWordInfo(fanyi(Name1)).element;
			String element2 = kanxi.getWordInfo(fanyi(Name2)).element;
			// For example, elements "木" and "水" give "木水".
			NameElements = element1 + element2;
			tvName1.setText(fanyi(Name1));
			tvName1Py.setText(WordDictionary.GetWordInfo(Name1, this).Py);
			imgElement1.setImageResource(map.get(element1));
			tvName1Five.setText(element1);
			tvName2.setText(fanyi(Name2));
			tvName2Py.setText(WordDictionary.GetWordInfo(Name2, this).Py);
			imgElement2.setImageResource(map.get(element2));
			tvName2Five.setText(element2);
		}else if(Name.length() == 0){
			// Lengths 0 and over 2 only show a toast, leaving the given-name slots unfilled.
			Toast.makeText(this, R.string.input_all_name, Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(this, R.string.name_length, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds the panels shown in the order conclusion, fate, poem, construction. The conclusion is
	 * created last because its score depends on the poem and construction results.
	 */
	public void InitView() {
		//调用姓名模块方法得出评分 根据分数 显示描述
		String myName = FirstName + Name;
		if(CommonData.isTrandition()){
			myName = Translation.ToTradition(myName);
		}
		// Scoring uses the untranslated names, so it does not depend on the traditional-script
		// setting.
		int fateMark = getMark(FirstName, Name, lunar,this);
		llAll = (LinearLayout)findViewById(R.id.llAll);
		String fateConclusion = getFate(fateMark);
		
		tagFate = new TagView(this, FirstName, Name, lunar, gender, getString(R.string.name_fate),
				R.drawable.bagua, fateConclusion, fateMark >= 80, true, false, false, true,solar);
		
		TagInfo poemInfo = ExplainPoemView.getMeaning(Name, this);
		
		tagPoem = new TagView(this, FirstName, Name, lunar, gender, getString(R.string.name_poem),
				R.drawable.shi, poemInfo.content, poemInfo.isOK, true, true, false, true,solar);
		// The limit passed to getConstruction is 34 in traditional mode and 24 otherwise.
		int limit = CommonData.isTrandition()?34:24;
		TagInfo constructionInfo = ExplainPoemView.getConstruction(Name,limit,this);
		tagConstruction = new TagView(this, FirstName, Name, lunar, gender, getString(R.string.name_construction),
				R.drawable.tzg, getString(R.string.construction_explain) + "\n" + constructionInfo.content, constructionInfo.isOK, true, false, false, true,solar);
				
		
		// Example: fateMark 90 with a failed construction check gives 85.
		if(constructionInfo.isOK){
			Mark = fateMark;
		}else{
			Mark = fateMark - 5;
		}
		
		// A failed poem check overrides any earlier value with 60, which always falls in the
		// lowest conclusion band.
		if(!poemInfo.isOK){
			Mark = 60;
		}
		
		TagInfo conclusionInfo = getConclusion(Mark);
		
		tagConclusion = new TagView(this, FirstName, Name, lunar, gender, String.format(getString(R.string.name_conclusion_mark), Mark), R.drawable.sp, 
				conclusionInfo.content, conclusionInfo.isOK, false, false, false, true,solar);
		
		// Insertion order sets the vertical order of the panels inside llAll.
		llAll.addView(tagConclusion);
		llAll.addView(tagFate);
		llAll.addView(tagPoem);
		llAll.addView(tagConstruction);
		
	}
	
	/**
	 * @Title: getConclusion 
	 * @param mark
	 * @return TagInfo
	 */
	public static TagInfo getConclusion(int mark){
		TagInfo info = new TagInfo();
		String res = "结合命理、字形、韵意等因素，此名得分为%s分,是上乘之名，可考虑优先使用此名。";
		
		String res2 = "结合命理、字形、韵意等因素，此名得分为%s分,是不错的名字。";
		
		String res3 = "结合命理、字形、韵意等因素，此名得分为%s分,名字有可改进的空间。";
		
		String firstRes = res;
		if(mark >= 90){
			firstRes = String.format(firstRes, String.valueOf(mark));
		}else if(mark >= 80){
			firstRes = String.format(res2, String.valueOf(mark));
		}else{
			firstRes = String.format(res3, String.valueOf(mark));
		}
		
		if(CommonData.isTrandition()){
			firstRes = Translation.ToTradition(firstRes);
		}
		
		info.content = firstRes;
		info.isOK = mark < 80?false:true;
		
		return info;
	}
	
	/**
	 * @Title: getFate 
	 * @param mark
	 * @return String
	 */
	public String getFate(int mark){
		
		String res1 = "此名字从命理学角度看，对命主的一生都有着积极正面的影响，无论是在中青年还是在晚年，都可使命主财运亨通，事业有成，家庭美满，是不可多得的上乘之名。";
		
		String res2 = "此名字从命理学角度看，虽然存在一些不足之处，但总体上看，名字对命主的一生都有着积极正面的影响，对命主的财运、事业、家庭都有帮助，是不错的名字。";
		
		String res3 = "此名字从命理学角度看，存在较多不足之处，名字对命主的一生帮助并不大，可考虑更改名字，使其对事业、家庭、财运能有更好的帮助。";
		
		String result = res1;
		if(mark >= 90){
			result = res1;
		}else if(mark >= 80){
			result = res2;
		}else{
			result = res3;
		}
		
		if(CommonData.isTrandition()){
			result = Translation.ToTradition(result);
		}
		
		return result;
	}
	
	/**
	 * @Title: getMark 
	 * @param firstName
	 * @param name
	 * @param date
	 * @param context
	 * @return int
	 */
	public static int getMark(String firstName,String name, Date date,Context context){
		ThreeInfo threeInfo = ThreeUtils.getResult(firstName, name, R.raw.three_detail_list, context);
		int TianGe = FiveUtils.getTianGe(firstName,name,context);
		FiveGeInfo TianInfo = FiveUtils.getFiveResultInfo(TianGe, R.raw.five_detail_list, context);
		int DiGe = FiveUtils.getDiGe(firstName,name, context);
		FiveGeInfo DiInfo = FiveUtils.getFiveResultInfo(DiGe, R.raw.five_detail_list, context);
		int RenGe = FiveUtils.getRenGe(firstName,name, context);
		FiveGeInfo RenInfo = FiveUtils.getFiveResultInfo(RenGe, R.raw.five_detail_list, context);
		int WaiGe = FiveUtils.getWaiGe(firstName,name, context);
		FiveGeInfo WaiInfo = FiveUtils.getFiveResultInfo(WaiGe, R.raw.five_detail_list, context);
		int ZongGe = FiveUtils.getZhonGe(firstName,name, context);
		FiveGeInfo ZhonInfo = FiveUtils.getFiveResultInfo(ZongGe, R.raw.five_detail_list, context);
		
		KanxiDict kanxi = new KanxiDict(context);
		String NameElements;
		// Any name not exactly one character long is split into its first character and the
		// remainder; the elements come from the untranslated characters.
		if (name.length() == 1) {
			//单字名
			String element = kanxi.getWordInfo(name).element;
			NameElements = element;
		} else {
			//双字名
			String Name1 = name.substring(0, 1);
			String Name2 = name.substring(1);
			String element1 = kanxi.getWordInfo(Name1).element;
			String element2 = kanxi.getWordInfo(Name2).element;
			NameElements = element1 + element2;
		}
		
		int mark;
		// With a date, the 7-argument overload also deducts when IsNameOK fails.
		if(date != null){
			mark = getMark(IsNameOK(date, NameElements,context),threeInfo.Type.contains("吉"),TianInfo.Type.contains("吉"),RenInfo.Type.contains("吉"),DiInfo.Type.contains("吉"),WaiInfo.Type.contains("吉"),ZhonInfo.Type.contains("吉"));
		}else{
			mark = getMark(threeInfo.Type.contains("吉"),TianInfo.Type.contains("吉"),RenInfo.Type.contains("吉"),DiInfo.Type.contains("吉"),WaiInfo.Type.contains("吉"),ZhonInfo.Type.contains("吉"));
		}
		
		return mark;
	}
	
	/**
	 * Derives year, month, day and hour strings from the date, then counts the name's element
	 * characters whose GetEffect is 1. It returns false only when that count is 0, so an empty
	 * element string also gives false. Example: "木水" with one effect of 1 gives true.
	 */
	private static boolean IsNameOK(Date date,
			String nameElements,Context context) {
		boolean result = true;
		String CY = EightUtils.getChineseYear(date,context);
		String CM = EightUtils.getChineseMonth(date,context);
		String CD = EightUtils.getChineseDay(date);
		String CH = EightUtils.getChineseHour(date);

		int dayType = 0;
		char[] elements = nameElements.toCharArray();
		for (int i = 0; i < elements.length; i++) {
			ElementType type = ElementType
					.parseString(String.valueOf(elements[i]));
			int effect = KeyElement.GetEffect(type, CY, CM, CD, CH);
			if (effect == 1) {
				dayType++;
			}
		}
		if(dayType == 0){
			result = false;
		}
		return result;
	}
	
	/**
	 * Starts at 100 and deducts 15 for IsDay, 10 each for three and RenGe, and 5 each for DiGe,
	 * WaiGe and ZhonGe, so the minimum is 50. Example: IsDay false and WaiGe false give 80.
	 */
	private static int getMark(boolean IsDay,boolean three,boolean TianGe,boolean RenGe,boolean DiGe,boolean WaiGe,boolean ZhonGe){
		int mark = 100;
		if(!IsDay){
			mark-=15;
		}
		if(!three){
			mark-=10;
		}
		if(!RenGe){
			mark-=10;
		}
		if(!DiGe){
			mark-=5;
		}
		if(!WaiGe){
			mark-=5;
		}
		if(!ZhonGe){
			mark-=5;
		}
		return mark;
	}
	
	/**
	 * Same deductions without IsDay, so the result ranges from 65 to 100. Example: three false
	 * gives 90.
	 */
	private static int getMark(boolean three,boolean TianGe,boolean RenGe,boolean DiGe,boolean WaiGe,boolean ZhonGe){
		int mark = 100;
		if(!three){
			mark-=10;
		}
		if(!RenGe){
			mark-=10;
		}
		if(!DiGe){
			mark-=5;
		}
		if(!WaiGe){
			mark-=5;
		}
		if(!ZhonGe){
			mark-=5;
		}
		return mark;
	}
	
	/**
	 * Returns the input unchanged unless traditional mode is on.
	 */
	private String fanyi(String zh){
		String res = zh;
		if(CommonData.isTrandition()){
			res = Translation.ToTradition(res);
		}
		return res;
	}
	
	/**
	 * 初始化TTS 
	 */
	private void preInitTTS(){
		
	}
	
	
	/**
	 * 开始合成
	 */
	private void startSyn() {
		
	}
	
	/**
	 * Moves mState to 2 so the next tap pauses, and restarts the animation on a freshly set
	 * background.
	 */
	@Override
	public void onGetPlayerStatePlaying() {
		mState = 2;
		mStartBtn.setBackgroundResource(R.anim.anim_voice_name);
		animaVoice = (AnimationDrawable)mStartBtn.getBackground();
		animaVoice.start();
	}

	/**
	 * Moves mState to 3 so the next tap resumes rather than resynthesizes.
	 */
	@Override
	public void onGetPlayerStatePause() {
		mState = 3;
		mStartBtn.setBackgroundResource(R.drawable.voice_3);
	}

	/**
	 * Moves mState to 0 so the next tap synthesizes the name again.
	 */
	@Override
	public void onGetPlayerStateStop() {
		mState = 0;
		mStartBtn.setBackgroundResource(R.drawable.voice_3);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.release();
	}
	
	/**
	 * Back sets mState to 4, stops and releases the player, and deletes resFile only when both
	 * resFile and mPlayer are non-null, then finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mState = 4;
			if(resFile != null){
				File voiceFile = new File(resFile);
				if(mPlayer != null){
					mPlayer.stop();
					mPlayer.release();
					voiceFile.delete();
				}
				
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shared handler for the top buttons: back finishes, and the explain button shows the popup
	 * centered on llParent; other ids fall to default and do nothing.
	 */
	class Onclick implements OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnExplainName:
				// initPopWindow builds the popup only the first time, and the isShowing check
				// keeps an already visible popup from being shown again.
				initPopWindow();
				if(!mPop.isShowing()){
					mPop.showAtLocation((View) findViewById(R.id.llParent), Gravity.CENTER, 0, 0);
				}
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Builds a full-screen focusable popup once. A background drawable is set together with
	 * outside touchability so touches outside can dismiss it, and any touch on llexplainParent
	 * dismisses it and is consumed. The word shown is FirstName + Name untranslated.
	 */
	private void initPopWindow(){
		if(mPop == null){
			View v = LayoutInflater.from(this).inflate(R.layout.explain_pop_layout, null);
			mPop = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			mPop.setBackgroundDrawable(new BitmapDrawable());
			mPop.setOutsideTouchable(true);
			TextView tvExplain = (TextView)v.findViewById(R.id.tvExplain);
			TextView tvWord = (TextView)v.findViewById(R.id.tvWord);
			TextView tvTip = (TextView)v.findViewById(R.id.tvTip);
			tvTip.setText(getString(R.string.explain_name));
			tvWord.setText(FirstName + Name);
			tvExplain.setText(getString(R.string.explain_ming));
			LinearLayout llexplainParent = (LinearLayout)v.findViewById(R.id.llexplainParent);
			llexplainParent.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(mPop.isShowing()){
						mPop.dismiss();
					}
					return true;
				}
			});
			Button btnClose = (Button)v.findViewById(R.id.btnClose);
			btnClose.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mPop.isShowing()){
						mPop.dismiss();
					}
				}
			});
		}
	}
}
