/*
 * Shows a future-partner reading built from two intent extras: the Date extra "lunar" and the flag
 * "isMale", which defaults to true. onCreate asks MaleMarriage or FemaleMarriage for a
 * FutureMateInfo. initView then fills a text view, three LineProgress bars and a picture from that
 * info. onCreate must set info before calling initView, because initView dereferences it. The bars
 * are animated only after initView has found and configured them.
 */
package fenmevia.ui.fate;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import fate.marriage.FemaleMarriage;
import fate.marriage.FutureMateInfo;
import fate.marriage.MaleMarriage;

import java.util.Date;

import fenmevia.myview.LineProgress;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

public class AcMate extends BaseActivity {
	private ImageView iv_image;
	private LineProgress lp_progress1;
	private LineProgress lp_progress2;
	private LineProgress lp_progress3;
	private TextView tv_explain;
	private boolean isMale;
	private FutureMateInfo info;
	private Date lunar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mate);
		getTitleBar().setTitle(R.drawable.nav_title_bazisuanming);
		lunar = (Date) getIntent().getSerializableExtra("lunar");
		isMale = getIntent().getBooleanExtra("isMale", true);
		// A male user gets wife info and a female user gets husband info; the same flag later
		// picks the bar set and the picture rule in initView.
		if (isMale)
			info = MaleMarriage.GetWifeInfo(lunar, this);
		else
			info = FemaleMarriage.GetHusbandInfo(lunar, this);
		initView();
		lp_progress1.startAnim();
		lp_progress2.startAnim();
		lp_progress3.startAnim();
	}
	
	private void initView() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		lp_progress1 = (LineProgress) findViewById(R.id.lp_progress1);
		lp_progress2 = (LineProgress) findViewById(R.id.lp_progress2);
		lp_progress3 = (LineProgress) findViewById(R.id.lp_progress3);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		
		// Two full-width spaces are prepended to indent the paragraph, and the text goes through
		// MyUtil.TranslateChar like every label here.
		tv_explain.setText("　　"+MyUtil.TranslateChar(info.Des, this));
		if(!isMale){
			setProgress(lp_progress1, "财富指数", getColor((float) info.Money), info.Money, "("+FemaleMarriage.GetMoneyDes(info.Money)+")");
			setProgress(lp_progress2, "英俊指数", getColor((float) info.Beauty), info.Beauty, "("+FemaleMarriage.GetApperanceDes(info.Beauty)+")");
			setProgress(lp_progress3, "脾气指数", getColor((float) info.Gentle), info.Gentle, "("+FemaleMarriage.GetGentleDes(info.Gentle)+")");
			// For a female user the picture follows the husband's Gentle score; for a male user it
			// follows the wife's Beauty score.
			iv_image.setImageResource(GetMaleImage(info.Gentle));
		} else {
			setProgress(lp_progress1, "美丽指数", getColor((float) info.Beauty), info.Beauty, "("+MaleMarriage.GetApperanceDes(info.Beauty)+")");
			setProgress(lp_progress2, "白嫩指数", getColor((float) info.Skin), info.Skin, "("+MaleMarriage.GetSkinDes(info.Skin)+")");
			setProgress(lp_progress3, "贤慧指数", getColor((float) info.Gentle), info.Gentle, "("+MaleMarriage.GetGentleDes(info.Gentle)+")");
			iv_image.setImageResource(GetFemaleImage(info.Beauty));
		}
	}
	
	/**
	 * The upper bounds are inclusive: gentle 75 gives male_2, 76 gives male_3, and anything above
	 * 80 gives male_4.
	 */
	public int GetMaleImage(int gentle) {
		if (gentle <= 70)
			return R.drawable.male_1;
		else if (gentle <= 75)
			return R.drawable.male_2;
		else if (gentle <= 80)
			return R.drawable.male_3;
		else
			return R.drawable.male_4;
	}

	/**
	 * The upper bounds are exclusive, unlike GetMaleImage: beauty 69 gives female_1, 75 gives
	 * female_3, and 90 or more gives female_6.
	 */
	public int GetFemaleImage(int beauty) {
		if (beauty < 70)
			return R.drawable.female_1;
		else if (beauty < 75)
			return R.drawable.female_2;
		else if (beauty < 80)
			return R.drawable.female_3;
		else if (beauty < 85)
			return R.drawable.female_4;
		else if (beauty < 90)
			return R.drawable.female_5;
		else
			return R.drawable.female_6;
	}
	
	/**
	 * There are three bands: below 70, from 70 up to under 80, and 80 or more. A grade of 79.5
	 * therefore takes the second color.
	 */
	private int getColor(float grade) {
		if (grade < 70f)
			return 0xffe91e63;
		if (grade < 80f)
			return 0xffff9800;
		return 0xff4caf50;
	}
	
	private void setProgress(LineProgress lp_progress, String text,
			int progressColor, float amount,String suffix) {
		lp_progress.setText(MyUtil.TranslateChar(text, this));
		lp_progress.setProgressColor(progressColor);
		// Scores of 100 or more are drawn as 90, so 100 becomes 90 while 95 stays 95.
		lp_progress.setAmount(amount >= 100 ? 90 : amount);
		lp_progress.setSuffix(MyUtil.TranslateChar(suffix, this));
	}
}
