/*
 * Shows the chart at once and settles the paid reading in two steps: showPaid(false) draws the
 * unpaid state, then BuyFate.isPaid calls back with the real status. The pay button shows the
 * reading directly when already paid, or starts BuyFate.pay and rechecks isPay when its callback
 * runs. The paid text is weighed by FateWeight from the birthday's XDate year, month, day and
 * hour.
 */
package fenmevia.ui.fate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

import fenmevia.calendar.XDate;
import fenmevia.calendar.XEightUtils;
import fenmevia.fate.FateWeight;
import fenmevia.fate.WeightFateResultInfo;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;
import fenmevia.util.DateUtils;
import fenmevia.util.MyUtil;

/**
 * The eight-character chart of the birthday given by AcFateInput ("birthday" solar Date,
 * "gender" 1 male / 0 female): the four pillars, the seven big-data rankings (AcBigAnalyze),
 * the future spouse (AcMate) and the lifelong reading, which opens once BuyFate is paid.
 */
public class AcFateResult extends BaseActivity {
	private Date birthday;
	private int gender;
	private TextView tv_conclusion;
	private Button btn_ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_fate_result);
		getTitleBar().setTitle(R.drawable.nav_title_bazisuanming);
		birthday = (Date) getIntent().getSerializableExtra("birthday");
		// A missing gender is treated as male (1).
		gender = getIntent().getIntExtra("gender", 1);

		// One XDate built from the solar birthday feeds the lunar text and all four pillars.
		XDate xDate = new XDate(birthday);
		((TextView) findViewById(R.id.tv_birthday)).setText(DateUtils.getDesDate(this, birthday)
				+ "\n" + DateUtils.getDesLunarDate(this, xDate));
		((TextView) findViewById(R.id.tv_gender)).setText(MyUtil.TranslateChar(gender == 1 ? "乾造（男）" : "坤造（女）", this));
		((TextView) findViewById(R.id.tv_bazifenxi_y)).setText(XEightUtils.getChineseYear(xDate, this));
		((TextView) findViewById(R.id.tv_bazifenxi_m)).setText(XEightUtils.getChineseMonth(xDate, this));
		((TextView) findViewById(R.id.tv_bazifenxi_d)).setText(XEightUtils.getChineseDay(xDate));
		((TextView) findViewById(R.id.tv_bazifenxi_h)).setText(XEightUtils.getChineseHour(xDate));

		// Child i of the ranking row opens AcBigAnalyze with type i (fate, money ... house).
		LinearLayout ll_bazifenxi = (LinearLayout) findViewById(R.id.ll_bazifenxi);
		for (int i = 0; i < ll_bazifenxi.getChildCount(); i++) {
			// Copied to a final local so each listener keeps its own index.
			final int type = i;
			ll_bazifenxi.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AcFateResult.this, AcBigAnalyze.class);
					intent.putExtra("type", type);
					intent.putExtra("birthday", birthday);
					// The two targets take gender in opposite forms: isFemale here, isMale for
					// AcMate.
					intent.putExtra("isFemale", gender == 0);
					startActivity(intent);
				}
			});
		}

		findViewById(R.id.btn_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AcFateResult.this, AcMate.class);
				// AcMate gets the lunar form of the birthday, not the solar Date.
				intent.putExtra("lunar", DateUtils.toLunarDate(birthday));
				intent.putExtra("isMale", gender == 1);
				startActivity(intent);
			}
		});

		tv_conclusion = (TextView) findViewById(R.id.tv_conclusion);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Already paid: skip the purchase flow and show the reading.
				if (BuyFate.isPay()) {
					showPaid(true);
					return;
				}
				BuyFate.pay(AcFateResult.this, new Runnable() {
					@Override
					public void run() {
						// Rechecks the paid state after the flow rather than assuming success.
						showPaid(BuyFate.isPay());
					}
				});
			}
		});
		// Starts in the unpaid state, so nothing paid shows before the check answers.
		showPaid(false);
		BuyFate.isPaid(this, new BuyName2.OnCheckPay() {
			@Override
			public void pay(boolean isPaid) {
				showPaid(isPaid);
			}
		});
	}

	/**
	 * The lifelong reading (bone-weight verse and its explanation) is shown only for a paid order.
	 */
	private void showPaid(boolean isPaid) {
		btn_ok.setText(isPaid ? R.string.fate_result_has_paid : R.string.fate_result_pay);
		if (!isPaid) {
			tv_conclusion.setText(R.string.fate_result_time_charge_introduce);
			return;
		}
		XDate xDate = new XDate(birthday);
		WeightFateResultInfo info = new FateWeight(xDate.getYear(), xDate.getMonth(), xDate.getDay(), xDate.getHour())
				.GetResult(gender == 1, R.raw.fate_weight_result_list, this);
		// Commas in the conclusion and # marks in the verse become line breaks; the explanation
		// starts a new paragraph indented by two full-width spaces.
		tv_conclusion.setText(MyUtil.TranslateChar(info.conclusion.replace("，", "\n") + "\n"
				+ info.mark.replace("#", "\n") + "\n　　" + info.explain, this));
	}
}
