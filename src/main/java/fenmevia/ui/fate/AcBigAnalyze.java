/*
 * Shows a percentile ranking for one of seven life areas, chosen by the int "type" extra, as an
 * animated pyramid with an explanation paragraph under it. onCreate reads the solar birthday and
 * sex from the intent, wires a two-button switch between study and career, and calls update, which
 * dispatches to one method per area. Six area methods take a score from a GongInfoDetail looked up
 * for the birthday's Chinese calendar date; fate instead ranks by the FateWeight result. Each
 * turns its score into a displayed percentage and an explanation text and hands both to setView.
 * The birthday and isFemale fields are set once in onCreate and shared by every area method.
 */
package fenmevia.ui.fate;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import fenmevia.LZCalendar.Lunar;
import fenmevia.calendar.XDate;
import fenmevia.fate.BigDataUtils;
import fenmevia.fate.FateWeight;
import fenmevia.fate.GongInfoDetail;
import fenmevia.fate.GongUtils;
import fenmevia.fate.HouseUtils;
import fenmevia.fate.WeightFateResultInfo;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

public class AcBigAnalyze extends BaseActivity{
	
	//type定义：
	public static final int fate = 0;//命运
	public static final int money = 1;//财运
	public static final int love = 2;//婚恋
	public static final int study = 3;//学业
	public static final int career = 4;//事业
	public static final int children = 5;//子孙
	public static final int house = 6;//房屋
	
	/**
	 * Two-child row where child 0 selects study and child 1 selects career; the disabled child
	 * marks the area currently shown. It is only visible when the activity was opened with study
	 * or career.
	 */
	private LinearLayout ll_select;
	
	private PyramidView pyramidView;
	private TextView tv_explain;
	private Date birthday;//阳历
	/**
	 * Read from the "isFemale" extra and false when absent; FateWeight.GetResult receives its
	 * negation, while the explanation lookups receive it directly.
	 */
	private boolean isFemale;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_big_analyze);
		
		getTitleBar().setTitle(R.drawable.nav_title_bazisuanming);
		
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		ll_select = (LinearLayout) findViewById(R.id.ll_select);
		pyramidView = (PyramidView) findViewById(R.id.pyramidView);
		// -1 is returned when the intent has no "type" extra; the activity then shows a toast and
		// finishes before any view is filled.
		int type = getIntent().getIntExtra("type", -1);
		if(type == -1){
			Toast.makeText(this, "type == -1", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}else{
			birthday = (Date) getIntent().getSerializableExtra("birthday");
			isFemale = getIntent().getBooleanExtra("isFemale", false);
			
			// Each tap re-enables both children and then disables the tapped one, so exactly one
			// of the two looks selected, then redraws with the matching type.
			ll_select.getChildAt(0).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_select.getChildAt(0).setEnabled(true);
					ll_select.getChildAt(1).setEnabled(true);
					v.setEnabled(false);
					update(study);
				}
			});
			ll_select.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ll_select.getChildAt(0).setEnabled(true);
					ll_select.getChildAt(1).setEnabled(true);
					v.setEnabled(false);
					update(career);
				}
			});
			
			// The initial enable state follows the incoming type: for career, child 1 is disabled
			// and child 0 is tappable; study is the reverse.
			if(type == career){
				ll_select.getChildAt(0).setEnabled(true);
				ll_select.getChildAt(1).setEnabled(false);
			}
			if(type == study){
				ll_select.getChildAt(0).setEnabled(false);
				ll_select.getChildAt(1).setEnabled(true);
			}
			
			if(type == study || type == career){
				ll_select.setVisibility(View.VISIBLE);
			}else{
				ll_select.setVisibility(View.GONE);
			}
			
			// Draws the first result; later redraws come only from the study and career taps.
			update(type);
		}

	}
	/**
	 * Indexed by the type constants, so the seven templates must stay in the same 0 to 6 order as
	 * those values. Each template has one %s, and callers pass top+"%" as its argument, so the
	 * percent sign is inserted literally rather than parsed as a format specifier; for example top
	 * 85 with money yields 你的财运比全国85%的人要好.
	 */
	private String[]topStrings = {
			"你的命运比全国%s的人要好",
			"你的财运比全国%s的人要好",
			"你的婚恋运势比全国%s的人要好",
			"你的学业比全国%s的人要好",
			"你的事业比全国%s的人要好",
			"你的子女发展潜力比全国%s的人要好",
			"你的房屋住宅比全国%s的人要好"
	};
	/**
	 * Values outside 0 to 6 reach the default branch and leave the views unchanged.
	 */
	private synchronized void update(int type){
		switch (type) {
		case fate:
			fate();
			break;
		case money:
			money();
			break;
		case love:
			love();
			break;
		case study:
			study();
			break;
		case career:
			career();
			break;
		case children:
			children();
			break;
		case house:
			house();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Unlike the other areas, both the rank and the text come from HouseUtils and do not depend on
	 * isFemale; the MoneyTop field of the GongInfoDetail is the input to both.
	 */
	private void house(){
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		int top = HouseUtils.getTop(gongInfoDetail.MoneyTop);
		// The two leading ideographic spaces indent the first line of the paragraph, as in every
		// area's explanation.
		String explain = "　　"+HouseUtils.getTopDes(gongInfoDetail.MoneyTop,R.raw.big_data_conclusion_house, this);
		
		setView("房屋住宅", top, String.format(topStrings[house],top+"%"), explain);
	}
	/**
	 * Reads ChildrenTop: the displayed rank is that value passed through
	 * BigDataUtils.getFriendlyTop, while the explanation is chosen from the children conclusion
	 * resource by the raw value and the sex.
	 */
	private void children(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(new Lunar(birthday).getChineseCalendar(), R.raw.gong_detail, this);
		int top = BigDataUtils.getFriendlyTop(gongInfoDetail.ChildrenTop);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(gongInfoDetail.ChildrenTop, isFemale, R.raw.big_data_conclusion_children, this);
		
		setView("子孙", top, String.format(topStrings[children],top+"%"), explain);
	}
	/**
	 * Same steps as children but reads CareerTop; note that the explanation lookup receives the
	 * raw CareerTop, not the friendly top shown on the pyramid.
	 */
	private void career(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		int top = BigDataUtils.getFriendlyTop(gongInfoDetail.CareerTop);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(gongInfoDetail.CareerTop, isFemale, R.raw.big_data_conclusion_career, this);
		
		setView("事业", top, String.format(topStrings[career],top+"%"), explain);
	}
	
	/**
	 * Reads StudyTop and the study conclusion resource; otherwise the same steps as career.
	 */
	private void study(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		int top = BigDataUtils.getFriendlyTop(gongInfoDetail.StudyTop);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(gongInfoDetail.StudyTop, isFemale, R.raw.big_data_conclusion_study, this);
		
		setView("学业", top, String.format(topStrings[study],top+"%"), explain);
	}
	/**
	 * Reads LoveTop and the love conclusion resource; otherwise the same steps as career.
	 */
	private void love(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		int top = BigDataUtils.getFriendlyTop(gongInfoDetail.LoveTop);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(gongInfoDetail.LoveTop, isFemale, R.raw.big_data_conclusion_love, this);
		
		setView("婚姻爱情", top, String.format(topStrings[love],top+"%"), explain);
	}
	/**
	 * Reads MoneyTop and the money conclusion resource; otherwise the same steps as career.
	 */
	private void money(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongInfoDetail gongInfoDetail = GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		int top = BigDataUtils.getFriendlyTop(gongInfoDetail.MoneyTop);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(gongInfoDetail.MoneyTop, isFemale, R.raw.big_data_conclusion_money, this);
		
		setView("财运", top, String.format(topStrings[money],top+"%"), explain);
	}
	/**
	 * Ranks by the top field of the FateWeight result rather than a GongInfoDetail field;
	 * GetResult receives !isFemale, so it is true for a male birth.
	 */
	private void fate(){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.getDefault());
		System.out.println("======阳历："+sf.format(birthday)+",isFemale："+isFemale);
		//首先获取原排盘输出数据；
		XDate xDate = new XDate(birthday);
		FateWeight weight = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour());
		WeightFateResultInfo weightResult = weight.GetResult(!isFemale,R.raw.fate_weight_result_list, AcBigAnalyze.this);	
		
		Date chinese = new Lunar(birthday).getChineseCalendar();
		GongUtils.getGongInfoDetail(chinese, R.raw.gong_detail, this);
		
		int top = BigDataUtils.getFriendlyTop(weightResult.top);
	
		String explain = "　　"+BigDataUtils.getGongBigDataExplain(weightResult.top, isFemale, R.raw.big_data_conclusion_fate, this);
		
		setView("命运", top, String.format(topStrings[fate],top+"%"), explain);
	}
	
	/**
	 * Both texts pass through MyUtil.TranslateChar before display. The bottom string is cleared so
	 * no earlier label stays, and startAnim runs only after the top text and number are assigned.
	 */
	private void setView(String type,int top,String topString,String explain){
		pyramidView.setTopString(MyUtil.TranslateChar(topString,this));
		pyramidView.setBottomString("");
		pyramidView.setNum(top);
		pyramidView.startAnim();
		
		tv_explain.setText(MyUtil.TranslateChar(explain,this));
	}
}
