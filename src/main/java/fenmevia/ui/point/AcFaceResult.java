/*
 * Screen listing the mole positions for the chosen gender and body part, and explaining the one
 * tapped. Every change of gender or part calls show. show rebuilds the list from the matching raw
 * file through RawItems.read and resets the text to the warning. part indexes parts, MALE and
 * FEMALE alike.
 */
package fenmevia.ui.point;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;

import fenmevia.fate.RawItems;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 * Mole reading: for the chosen gender and part (face, body front, body back) lists the mole
 * positions of the matching raw points_* file; a tap on one shows what a mole there means.
 */
public class AcFaceResult extends BaseActivity {
	/**
	 * Same order as parts (face, front, back), so index part picks the matching file.
	 */
	private static final int[] MALE = {R.raw.points_male_face, R.raw.points_male_body_obverse, R.raw.points_male_body_inverse};
	private static final int[] FEMALE = {R.raw.points_female_face, R.raw.points_female_body_obverse, R.raw.points_female_body_inverse};
	private RadioButton rbBoy;
	private LinearLayout ll_points;
	private TextView tv_explain;
	/**
	 * Ranges from 0 to 2 and starts at 0, the face.
	 */
	private int part;
	private int[] parts = {R.id.btn_face, R.id.btn_front, R.id.btn_back};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_face_result);
		getTitleBar().setTitle(MyUtil.TranslateChar("痣像图解", this));
		rbBoy = (RadioButton) findViewById(R.id.rbBoy);
		ll_points = (LinearLayout) findViewById(R.id.ll_points);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		// Fires when rbBoy turns on or off, so picking the other gender rebuilds the list too.
		rbBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				show();
			}
		});
		for (int i = 0; i < parts.length; i++) {
			// The loop index is copied into a final local so that each listener keeps its own
			// part.
			final int index = i;
			findViewById(parts[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					part = index;
					show();
				}
			});
		}
		show();
	}

	private void show() {
		// the part shown is the disabled button
		for (int i = 0; i < parts.length; i++)
			findViewById(parts[i]).setEnabled(i != part);
		// The old buttons are removed first so the list does not pile up across calls.
		ll_points.removeAllViews();
		tv_explain.setText(MyUtil.TranslateChar(getString(R.string.point_face_warn), this));
		// Each entry is a map with the keys "name" and "explain". For example, male with part 1
		// reads points_male_body_obverse.
		for (final Map<String, String> point : RawItems.read(this, (rbBoy.isChecked() ? MALE : FEMALE)[part])) {
			Button button = new Button(this);
			button.setText(MyUtil.TranslateChar(point.get("name"), this));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The explanation replaces the warning until show runs again.
					tv_explain.setText(MyUtil.TranslateChar(point.get("name") + "：" + point.get("explain"), AcFaceResult.this));
				}
			});
			ll_points.addView(button);
		}
	}
}
