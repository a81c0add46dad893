/*
 * Collects a child's full name, sex and optional birth time, then opens AcNameConcluExplain with
 * them as intent extras. The name must pass CheckInput before either the name-field Enter key or
 * the btnDoName button starts that screen. A DateSelectorTime dialog fills the solar and lunar
 * fields and writes a readable description into the birthday button. The clear icon resets both
 * dates, and ib_kylf opens AcCategoryPaper. GetDesDate and GetOldHourDes are static and depend
 * only on their arguments.
 */
package fenmevia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import fenmevia.calendar.XDate;
import fenmevia.fate.CalUtils;
import fenmevia.five.FiveUtils;
import fenmevia.myview.DateSelectorTime;
import fenmevia.name.NameUtils;
import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.FullScreenAd;
import fenmevia.qiming.R;
import fenmevia.ui.paper.AcCategoryPaper;
import fenmevia.util.InputMethodUtils;
import fenmevia.utilies.ConstantData;
import fenmevia.utilies.Translation;

public class AcFragmentDoName extends BaseFragment {
	private RadioButton rbBoy;
	private RadioButton rbGirl;
	private EditText txtName;
	private Button txtBirthday;
	private ImageView btnDoName;
	private DateSelectorTime dateSelectorTime;
	private ImageView iv_clear;
	private SimpleDateFormat dateFormat;
	/**
	 * Birth moment as picked in the dialog. It starts as the parsed R.string.date_example, so the
	 * picker always has a date to show.
	 */
	private Date solar;
	/**
	 * Holds XDate's year, month, day and hour of the pick, packed into a Date with minute 0. It is
	 * null after clear and is forced to null at submit when the birthday text is empty.
	 */
	private Date lunar;
	private View content;
	private ImageButton ib_kylf;
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * Fragment下页面初始化,视图只创建一次
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// content is kept across calls, so a view re-created for this fragment reuses the same
		// inflated tree and listeners instead of rebuilding them.
		if (content == null) {
			content = inflater.inflate(R.layout.ac_fragment_do_name, container,
					false);

			// Locale.US keeps digits and month names in the format fixed regardless of device
			// language, so parsing date_example gives the same result everywhere.
			dateFormat = new SimpleDateFormat(getActivity().getString(
					R.string.date_formate), Locale.US);
			findView();

			init();
			// Marks that views and listeners exist; it is set only after findView and init have
			// both run.
			isPrepared = true;
		}
		return content;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void findView() {
		rbBoy = (RadioButton) content.findViewById(R.id.rbBoy);
		rbGirl = (RadioButton) content.findViewById(R.id.rbGirl);
		txtName = (EditText) content.findViewById(R.id.txtName);
		txtBirthday = (Button) content.findViewById(R.id.txtBirthday);
		btnDoName = (ImageView) content.findViewById(R.id.btnDoName);
		iv_clear = (ImageView) content.findViewById(R.id.iv_clear);
		ib_kylf = (ImageButton) content.findViewById(R.id.ib_kylf);

	}

	private void init() {
		initDlg();

		// txtName的回车事件
		txtName.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int KeyCode, KeyEvent keyEvent) {
				boolean result = true;
				switch (KeyCode) {
				case KeyEvent.KEYCODE_ENTER:
					// Only the key-up of Enter opens the result. Returning false for other keys
					// lets the EditText handle them. Same extras as the button path.
					if (keyEvent.getAction() == KeyEvent.ACTION_UP && CheckInput()) {
						String[] name = FiveUtils.SplitName(txtName
								.getEditableText().toString().trim());
						Intent intent = new Intent(getActivity(),
								AcNameConcluExplain.class);
						intent.putExtra("firstName", name[0]);
						intent.putExtra("name", name[1]);
						intent.putExtra("solar", solar);
						intent.putExtra("gender", rbBoy.isChecked() ? 1 : 0);

						// An empty label means no birthday was chosen or it was cleared, so no
						// lunar date is sent even if one is still held.
						if ("".equals(txtBirthday.getText().toString())) {
							lunar = null;
						}
						intent.putExtra("lunar", lunar);

						getActivity().startActivity(intent);
						result = true;
					} else {
						result = false;
					}
					break;
				default:
					result = false;
					break;
				}
				return result;

			}
		});

		btnDoName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (CheckInput() == false) {
					return;
				}
				String[] name = FiveUtils.SplitName(txtName.getEditableText()
						.toString().trim());
				Intent intent = new Intent(getActivity(),
						AcNameConcluExplain.class);
				intent.putExtra("firstName", name[0]);
				intent.putExtra("name", name[1]);
				intent.putExtra("solar", solar);
				intent.putExtra("gender", rbBoy.isChecked() ? 1 : 0);
				if ("".equals(txtBirthday.getText().toString())) {
					lunar = null;
				}
				intent.putExtra("lunar", lunar);

				getActivity().startActivity(intent);
				// Only this button path shows the full-screen ad after starting the result screen;
				// the Enter-key path does not.
				FullScreenAd.show(getActivity());
			}
		});

		// 生日的设置
		txtBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the dialog's dismiss listener re-enables it, so repeated taps
				// cannot open several pickers.
				txtBirthday.setEnabled(false);
				InputMethodUtils.hideKeyboard(getActivity(), getActivity());

				// With no birthday text the picker opens in lunar mode. Otherwise the mode follows
				// whether the label contains the lunar marker, translated to traditional script
				// when that setting is on.
				boolean islunal = true;
				try {
					String birthdayStr = txtBirthday.getText().toString();
					if (birthdayStr == null || "".equals(birthdayStr)) {
						islunal = true;
					} else {
						String luStr = fanyi("农历");
						islunal = birthdayStr.contains(luStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Re-seeds solar after a clear so the dialog never receives null.
					if (solar == null) {
						solar = dateFormat.parse(getActivity().getString(
								R.string.date_example));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateSelectorTime = new DateSelectorTime(getActivity());
				dateSelectorTime.setTitle(fanyi("选择出生日期"));
				dateSelectorTime.show(txtBirthday.getId(), solar, islunal);
				dateSelectorTime
						.setOnCalenderListener(new DateSelectorTime.OnCalenderListener() {
							@Override
							public void onCalender(int viewID, Date d) {
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(d);
								solar = calendar.getTime();

								// XDate converts the picked moment; Calendar months are
								// zero-based, hence getMonth() - 1. In the lunar branch the
								// description is built from the rebuilt date. In the solar branch
								// it is built first from the picked date, so the "(公历)" text shows
								// the real solar values.
								if (dateSelectorTime.isLunar()) {
									XDate xdate = new XDate(calendar.getTime());
									calendar.set(xdate.getYear(),
											xdate.getMonth() - 1,
											xdate.getDay(), xdate.getHour(), 0);
									lunar = calendar.getTime();
									txtBirthday.setText(AcFragmentDoName
											.GetDesDate(calendar.getTime(),
													xdate,
													dateSelectorTime.isLunar(),
													getActivity()));
								} else {
									XDate xdate = new XDate(calendar.getTime());
									txtBirthday.setText(AcFragmentDoName
											.GetDesDate(calendar.getTime(),
													xdate,
													dateSelectorTime.isLunar(),
													getActivity()));
									calendar.set(xdate.getYear(),
											xdate.getMonth() - 1,
											xdate.getDay(), xdate.getHour(), 0);
									lunar = calendar.getTime();
								}
							}
						});
				dateSelectorTime.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						txtBirthday.setEnabled(true);
					}
				});

			}
		});

		iv_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lunar = null;
				solar = null;
				txtBirthday.setText(null);
			}
		});

		ib_kylf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), AcCategoryPaper.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Gives solar its default before any listener can read it; a parse failure is only logged and
	 * leaves solar null.
	 */
	private void initDlg() {
		try {
			if (solar == null) {
				solar = dateFormat.parse(getActivity().getString(
						R.string.date_example));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取出生时间的描述文字
	 */
	public static String GetDesDate(Date lunarBirthday, XDate xDate,
			boolean islunal, Context context) {
		// The solar form is always built first and replaced when islunal is true. Example:
		// 2015-03-08 14:00 gives 2015年3月8日14点 followed by DI_ZI[7], 时 and (公历).
		String desDate = CalUtils.getYear(lunarBirthday) + "年"
				+ CalUtils.getMonth(lunarBirthday) + "月"
				+ CalUtils.getDay(lunarBirthday) + "日"
				+ CalUtils.getHour(lunarBirthday) + "点"
				+ GetOldHourDes(CalUtils.getHour(lunarBirthday)) + "时"
				+ "(公历)";

		if (islunal) {
			desDate = xDate.getYear() + "年" + xDate.getLunarMonth() + "月"
					+ xDate.getLunarDay() + CalUtils.getHour(lunarBirthday)
					+ "点"
					+ GetOldHourDes(CalUtils.getHour(lunarBirthday)) + "时"
					+ "(农历)";
		}

		// Translation runs on the finished string, so both the lunar and the solar form are
		// converted.
		if (CommonData.isTrandition()) {
			desDate = Translation.ToTradition(desDate);
		}
		return desDate;
	}

	/**
	 * Maps a clock hour to one of twelve two-hour DI_ZI entries. Hours 0 and 23 both give index 0,
	 * and 14 gives index 7; an hour below 0 keeps the initial index 0.
	 */
	public static String GetOldHourDes(int hour) {
		String dizi = ConstantData.DI_ZI[0];
		if (hour >= 0 && hour < 1) {
			dizi = ConstantData.DI_ZI[0];
		} else if (hour >= 1 && hour < 3) {
			dizi = ConstantData.DI_ZI[1];
		} else if (hour >= 3 && hour < 5) {
			dizi = ConstantData.DI_ZI[2];
		} else if (hour >= 5 && hour < 7) {
			dizi = ConstantData.DI_ZI[3];
		} else if (hour >= 7 && hour < 9) {
			dizi = ConstantData.DI_ZI[4];
		} else if (hour >= 9 && hour < 11) {
			dizi = ConstantData.DI_ZI[5];
		} else if (hour >= 11 && hour < 13) {
			dizi = ConstantData.DI_ZI[6];
		} else if (hour >= 13 && hour < 15) {
			dizi = ConstantData.DI_ZI[7];
		} else if (hour >= 15 && hour < 17) {
			dizi = ConstantData.DI_ZI[8];
		} else if (hour >= 17 && hour < 19) {
			dizi = ConstantData.DI_ZI[9];
		} else if (hour >= 19 && hour < 21) {
			dizi = ConstantData.DI_ZI[10];
		} else if (hour >= 21 && hour < 23) {
			dizi = ConstantData.DI_ZI[11];
		} else if (hour >= 23) {
			dizi = ConstantData.DI_ZI[0];
		}
		return dizi;
	}

	/**
	 * 判断合法性.
	 */
	public boolean CheckInput() {
		boolean result = false;
		String name = txtName.getEditableText().toString().trim();

		// Rejects names under two characters and names that equal an entry of the surname list, so
		// a bare surname such as 李 alone shows the same hint.
		if (name.length() < 2
				|| NameUtils.GetFirstNameList(getActivity()).contains(name)) {
			Toast.makeText(getActivity(), R.string.hint_input_name,
					Toast.LENGTH_SHORT).show();
		} else if (!isAllChineseWords(name)) {
			Toast.makeText(getActivity(), R.string.hint_input_chinese,
					Toast.LENGTH_SHORT).show();
		} else {
			result = true;
		}
		return result;
	}

	// 判断一个字符是否是汉字
	public boolean isChineseWord(char c) {
		// Tests a single UTF-16 char against 0x4E00–0x9FBB, so characters stored as surrogate
		// pairs fail the test.
		if (c >= 0x4E00 && c <= 0x9fbb) {
			return true;
		}

		return false;
	}

	// 判断一个字符串是否都为汉字
	public boolean isAllChineseWords(String s) {
		// Returns at the first failing char; an empty string passes, but CheckInput rejects it
		// earlier by length.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!isChineseWord(c)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Converts fixed simplified labels to traditional script when the app setting asks for it, so
	 * they match the displayed text.
	 */
	private String fanyi(String s) {
		return CommonData.isTrandition() ? Translation.ToTradition(s) : s;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always reports the key as unhandled, leaving it to the host's default handling.
		return false;
	}
}
