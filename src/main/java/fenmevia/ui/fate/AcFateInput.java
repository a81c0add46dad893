/*
 * Collects a birth date and a sex, then after a dragon animation opens AcFateResult with them.
 * Defaults come from DateUtils or, when a user is logged in, from the stored profile; a date
 * picker dialog can replace the date and its lunar or solar display mode. The gender field is kept
 * in step with the checkbox, and the sea animation runs only between onResume and onPause.
 */
package fenmevia.ui.fate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.Date;

import fenmevia.myview.DateSelectorTime;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.user.UserInfo;
import fenmevia.user.UserLocal;
import fenmevia.util.DateUtils;
import fenmevia.util.MyUtil;

public class AcFateInput extends BaseActivity{
	private DragonAnimView dragonAnimView;
	private Button btn_birthday;
	private GossipAnimView btn_ok;
	private CheckBox cb_gender;
	/**
	 * 1 when the checkbox is checked and 0 otherwise; sent as the "gender" extra.
	 */
	private int gender = 1;
	/**
	 * Only selects how birthday is rendered on the button and what mode the picker opens in; it is
	 * not put into the result intent.
	 */
	private boolean isLunar = true;//默认农历
	private Date birthday = DateUtils.getDefaultBirthday();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局
		setContentView(R.layout.ac_fate_input);
		getTitleBar().setTitle(R.drawable.nav_title_bazisuanming);
		if (UserLocal.IsLogin(this)) {
			UserInfo user = UserLocal.ReadUser(this);
			gender = user.Gender;
			// Prefers the stored solarBirthday; when that is null the Birthday field is converted
			// with DateUtils.toSolarDate.
			if(user.solarBirthday == null){
				birthday = DateUtils.toSolarDate(user.Birthday);
			}else{
				birthday = user.solarBirthday;
			}
			isLunar = true;
		}
		
		dragonAnimView = (DragonAnimView) findViewById(R.id.dragonAnimView);
		btn_birthday = (Button) findViewById(R.id.btn_birthday);
		btn_birthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DateSelectorTime dateSelectorTime = new DateSelectorTime(AcFateInput.this);
				dateSelectorTime.setTitle(MyUtil.TranslateChar("选择出生日期", AcFateInput.this));
				dateSelectorTime.setOnCalenderListener(new DateSelectorTime.OnCalenderListener() {
					@Override
					public void onCalender(int viewID,Date d) {
						birthday = d;
						isLunar = dateSelectorTime.isLunar();
						setBirthday();
					}
				});
				dateSelectorTime.show(btn_birthday.getId(),birthday,isLunar);	
			}
		});
		setBirthday();
		
		btn_ok = (GossipAnimView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_ok.setEnabled(false);//暂时不可点击，在动画执行过程中。
				btn_ok.startAnim();
				// The result activity starts only from onAnimEnd, so the intent carries whatever
				// birthday and gender hold when the animation finishes.
				dragonAnimView.startAnim(new DragonAnimView.OnAnimationListener() {
					@Override
					public void onAnimEnd() {
						btn_ok.setEnabled(true);//恢复点击
						btn_ok.stopAnim();
						Intent intent = new Intent();
						intent.setClass(AcFateInput.this, AcFateResult.class);
						intent.putExtra("birthday", birthday);
						intent.putExtra("gender", gender);
						startActivity(intent);
					}
				});
			}
		});
		
		cb_gender = (CheckBox) findViewById(R.id.cb_gender);
		cb_gender.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				gender = isChecked?1:0;
			}
		});
		// The listener is registered first, so if this call changes the check state, gender is
		// rewritten to 1 or 0.
		cb_gender.setChecked(gender == 1);
	}
	
	private void setBirthday(){
		btn_birthday.setText(MyUtil.TranslateChar(isLunar?DateUtils.getDesLunarDate(this, birthday):DateUtils.getDesDate(this, birthday),this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The sea animation starts on resume and stops on pause, so it runs only while the
		// activity is in the foreground.
		if(dragonAnimView!=null){
			dragonAnimView.startSeaAnim();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(dragonAnimView!=null){
			dragonAnimView.stopSeaAnim();
		}
	}

	
}
