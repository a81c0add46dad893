/*
 * Shows a breakdown of a name: the surname at the top and each given-name character below it, with
 * the selected character's pinyin, radical, stroke count and numbered explanations, or the
 * surname's history. onCreate reads the surname and given name from the Intent, binds the views,
 * fills the header and the first character's details, then wires one shared click listener.
 * Dictionary lookups happen once in initTopView and are kept in info1 and info2 for the click
 * handler to reuse. The selected state of the four header views, together with which of the
 * content and history panels is visible, marks what is on screen.
 */
package fenmevia.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.NameUtils;
import fenmevia.util.WordDictionary;
import fenmevia.utilies.Translation;

public class AcNameWordExplain  extends BaseActivity{
	private TextView tvFirstName;
	private TextView tvWord1;
	private TextView tvWord2;
	private TextView tvBushou;
	private TextView tvPy;
	private TextView tvStroke;
	private TextView tvHistory;
	
	
	
	private LinearLayout llHistory;
	private LinearLayout llExplain;
	private LinearLayout llContent;
	private LinearLayout llSurName;
	
	private LinearLayout llName;
	private RelativeLayout rlSensing;
	private TextView tvFirst1;
	private TextView tvFirst2;
	
	private ImageButton btnBack;
	private ImageButton btnMore;
	private String Name;
	private String FirstName;
	private Date solar;
	private String word;
	private WordDictionary.WordInfo info1;
	private WordDictionary.WordInfo info2;
	
	private ImageView imgSensing;
	private int curPos = 1;
	/**
	 * Start x of the next marker animation; initSensing stores each target here, so a later move
	 * starts from where the marker was left.
	 */
	private float xPosition = 0;

	/**
	 * Both extras must be non-null and non-empty because initTopView uses them directly, and
	 * findView has to run before it since initTopView writes to the bound views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_name_word_explain);
		setNavigation();
		FirstName = getIntent().getStringExtra("firstName");
		Name = getIntent().getStringExtra("name");
		solar = (Date) getIntent().getSerializableExtra("solar");
		findView();
		initTopView();
		initclick();
	}
	
	/** 设置通知栏透明 */
	private void setNavigation() {
		// FLAG_TRANSLUCENT_STATUS exists from API 19 on, so older devices keep the default status
		// bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void findView() {
		tvFirstName = (TextView) findViewById(R.id.tvFirstName);
		tvWord1 = (TextView) findViewById(R.id.tvWord1);
		tvWord2 = (TextView) findViewById(R.id.tvWord2);
		tvBushou = (TextView) findViewById(R.id.tvBushou);
		tvPy = (TextView) findViewById(R.id.tvPy);
		tvStroke = (TextView) findViewById(R.id.tvStroke);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnMore = (ImageButton) findViewById(R.id.btnMore);
		llHistory = (LinearLayout) findViewById(R.id.llHistory);
		llExplain = (LinearLayout) findViewById(R.id.llExplain);
		tvHistory = (TextView) findViewById(R.id.tvHistory);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		rlSensing = (RelativeLayout) findViewById(R.id.rlWordSensing);
		llSurName = (LinearLayout) findViewById(R.id.llSurName);
		tvFirst1 = (TextView) findViewById(R.id.tvFirst1);
		tvFirst2 = (TextView) findViewById(R.id.tvFirst2);
		llName = (LinearLayout) findViewById(R.id.llName);
		imgSensing = (ImageView) findViewById(R.id.imgSensing);

	}
	
    private void initTopView() {
    	
		// 姓
		if (FirstName.length() == 1) {
			tvFirstName.setText(FirstName);
			tvFirstName.setVisibility(View.VISIBLE);
			llSurName.setVisibility(View.GONE);
		} else {
			tvFirstName.setVisibility(View.GONE);
			llSurName.setVisibility(View.VISIBLE);
			
			tvFirst1.setText(FirstName.charAt(0) +"");
			tvFirst2.setText(FirstName.charAt(1) +"");
		}

		// 名
		if (Name.length() == 2) {
			tvWord1.setText(Name.charAt(0) + "");
			tvWord2.setText(Name.charAt(1) + "");
			//初始化第一个字的信息
			info1 = WordDictionary.GetWordInfo(Name.charAt(0) + "",this);
			//初始化第二个字的信息
			info2 = WordDictionary.GetWordInfo(Name.charAt(1) + "",this);
			//初始化下面的内容
			InitContent(info1);
			//左右滑动块
			tvWord1.setSelected(true);
			initSensing(2);
			
		} else {
			tvWord2.setText(Name.charAt(0) + "");
			tvWord1.setVisibility(View.GONE);
			//初始化第一个字的信息
			info2 = WordDictionary.GetWordInfo(Name.charAt(0) + "",this);
			//初始化下面的内容
			InitContent(info2);
			//左右滑动块
			tvWord2.setSelected(true);
			initSensing(1);
		}
		
	}
		  
	/**
	 * Moves the imgSensing marker under the selected character, with which 2 for the two-character
	 * layout and 1 for the single one. measure(0, 0) passes UNSPECIFIED specs, so each view
	 * reports its wrap-content width even before layout. All operands are int, so /2 truncates
	 * before the float store: width 1080, llName 301, tvWord2 100 and imgSensing 40 give
	 * (1080+301-100-40)/2 = 620. The 10 ms animation with setFillAfter leaves the marker drawn at
	 * toX.
	 */
	private void initSensing(int which) {

		// 获取屏幕的宽度
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		llName.measure(0, 0);
		tvFirstName.measure(0, 0);
		llSurName.measure(0, 0);
		tvWord2.measure(0, 0);
		imgSensing.measure(0, 0);

		if(which == 1)
		{
			float toX;
			if (FirstName.length() == 2) {
				toX = (width +llName.getMeasuredWidth()-tvWord2.getMeasuredWidth()-imgSensing.getMeasuredWidth())/2;
			} 
			else 
			{
				toX = (width +llName.getMeasuredWidth()-tvWord2.getMeasuredWidth()-imgSensing.getMeasuredWidth())/2;
			}
			TranslateAnimation tran = new TranslateAnimation(xPosition, toX, 0, 0);
			tran.setDuration(10);
			tran.setFillAfter(true);
			imgSensing.startAnimation(tran);
			xPosition = toX;
			curPos = 2;
		}
		else
		{
			float toX;
			if (FirstName.length() == 2) {
				toX = (llSurName.getMeasuredWidth()+width-tvWord2.getMeasuredWidth()-imgSensing.getMeasuredWidth())/2;
			} 
			else 
			{
				// With a one-character surname the marker is centred: 1080/2 - 40/2 = 520.
				toX = (width)/2 -  imgSensing.getMeasuredWidth()/2;
			}
			TranslateAnimation tran = new TranslateAnimation(xPosition, toX, 0, 0);
			tran.setDuration(10);
			tran.setFillAfter(true);
			imgSensing.startAnimation(tran);
			xPosition = toX;
			curPos = 2;
		}
		
	}
	
	/**
	 * Fills the detail panel for one WordInfo, which must be non-null. llExplain is cleared on
	 * each call, so switching characters never stacks old rows. Each line of Explain becomes one
	 * row numbered from 1, so "a\nb" gives rows titled 解释1: and 解释2:. split drops trailing empty
	 * lines.
	 */
	public void InitContent(WordDictionary.WordInfo info)
	{
		tvPy.setText(info.Py);
		tvBushou.setText(info.Bushou);
		tvStroke.setText(String.valueOf(info.Stroke));
		// 解释
		llExplain = (LinearLayout) findViewById(R.id.llExplain);
		llExplain.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		View v;
		if (info.Explain != null)
		{
			// The converted text is written back into info.Explain, so the cached WordInfo holds
			// the traditional form for later calls.
			if(CommonData.isTrandition())
			{
				info.Explain=Translation.ToTradition(info.Explain);
			}
			String[] exs = info.Explain.split("\n");
			
				for (int i = 0; i < exs.length; i++) 
				{
					v = inflater.inflate(R.layout.word_explain_item, null);
					TextView tvExplain = (TextView) v.findViewById(R.id.tvExplain);
					TextView tvTitle =  (TextView) v.findViewById(R.id.tvTitle);
					tvTitle.setText("解释"+(i+1) +":");
					tvExplain.setText(exs[i]);
					tvExplain.setTextColor(getResources().getColor(android.R.color.black));
					LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					// 10 dp converted to pixels; at density 3.0 the margin is 30 px.
					params.topMargin =(int) (10*getResources().getDisplayMetrics().density);
					llExplain.addView(v,params);
				}
			
		}
	}
	
	   /**
	    * One Onclick instance serves every registered view and dispatches on the view id.
	    */
	   private void initclick() {

		    Onclick onclick = new Onclick();
			btnBack.setOnClickListener(onclick);
			btnMore.setOnClickListener(onclick);
			tvFirstName.setOnClickListener(onclick);
			tvWord1.setOnClickListener(onclick);
			tvWord2.setOnClickListener(onclick);
			llSurName.setOnClickListener(onclick);
		}
	
    /**
     * Each header tap clears the other header selections before selecting the tapped one, so at
     * most one of the four stays selected.
     */
    class Onclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
		  switch (v.getId()) {
			case  R.id.btnBack:
				finish();
				break;
			// Character taps show the detail panel and hide history, then refill the panel from
			// the WordInfo cached in initTopView without a new lookup.
			case  R.id.tvWord1:
				llContent.setVisibility(View.VISIBLE);
				llHistory.setVisibility(View.GONE);
				tvWord2.setSelected(false);
				tvFirstName.setSelected(false);
				llSurName.setSelected(false);
				tvWord1.setSelected(true);
				InitContent(info1);
				break;
			case  R.id.tvWord2:
				llContent.setVisibility(View.VISIBLE);
				llHistory.setVisibility(View.GONE);
				tvFirstName.setSelected(false);
				llSurName.setSelected(false);
				tvWord1.setSelected(false);
				tvWord2.setSelected(true);
				InitContent(info2);
				break;
			// Surname taps hide the detail panel and show history. The text is looked up again on
			// every tap and converted for non-zh-CN locales. A null result shows the apology text.
			case  R.id.tvFirstName:
				tvWord1.setSelected(false);
				tvWord2.setSelected(false);
				llSurName.setSelected(false);
				tvFirstName.setSelected(true);
				llContent.setVisibility(View.GONE);
				llHistory.setVisibility(View.VISIBLE);
				String history2 = NameUtils.GetFirstNameHistory(FirstName, AcNameWordExplain.this);
				if(CommonData.isTrandition())
				{
					history2= Translation.ToTradition(history2);
		 		}
				if (history2 == null) {
					tvHistory.setText("抱歉，暂时没有找到相应的姓氏历史");
				} else {
					tvHistory.setText(history2);
				}
				break;
			case  R.id.llSurName:
				tvWord1.setSelected(false);
				tvWord2.setSelected(false);
				tvFirstName.setSelected(false);
				llSurName.setSelected(true);
				llContent.setVisibility(View.GONE);
				llHistory.setVisibility(View.VISIBLE);
				String history = NameUtils.GetFirstNameHistory(FirstName, AcNameWordExplain.this);
				if(CommonData.isTrandition())
				{
					history= Translation.ToTradition(history);
		 		}
				if (history == null) {
					tvHistory.setText("抱歉，暂时没有找到相应的姓氏历史");
				} else {
					tvHistory.setText(history);
				}
			default:
				break;
		}
		}}
		
	
}
