/*
 * Builds the name-generation input screen: a surname field, a birthday picker, gender and
 * name-length radio buttons, and a "best name" toggle. On first creation the layout is inflated
 * once and kept, and the last search saved by LastSearch is restored into the fields. The get-name
 * button, or Enter in the surname field, runs CheckInput and then starts the GetNameList task.
 * That task gathers the input through getParam, queries NameServerUtils off the UI thread and
 * passes back one of the OK/FAIL/NOTHING/NETFALSE codes. On success the search is saved again and
 * AcNameList is opened with the result. The solar and lunar fields are shared between the date
 * picker, the clear button, getParam and the saved search.
 */
package fenmevia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import fate.power.KeyElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import fenmevia.calendar.XDate;
import fenmevia.fate.EightUtils;
import fenmevia.myview.DateSelectorTime;
import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.FullScreenAd;
import fenmevia.qiming.R;
import fenmevia.ui.paper.AcCategoryPaper;
import fenmevia.util.InputMethodUtils;
import fenmevia.util.LastSearch;
import fenmevia.util.NameListInfo;
import fenmevia.util.NameServerUtils;
import fenmevia.utilies.Translation;

/**
 * 取名功能首页
 * 
 */
public class AcFragmentGetName extends BaseFragment {

	/**
	 * Root view, inflated once and returned again whenever the fragment's view is recreated.
	 */
	private View content;

	/**
	 * Result codes passed from doInBackground to onPostExecute; each code selects which toast or
	 * navigation follows.
	 */
	private final int OK = 1;
	private final int FAIL = 0;
	private final int NOTHING = 2;
	private final int NETFALSE = 3;

	// 姓名
	private EditText txtFirstName;
	// 生日
	private Button txtBirthday;
	/**
	 * solar is the date picked in the dialog; lunar is a Date whose calendar fields hold the XDate
	 * year, month, day and hour for that moment. Both are null when the birthday is cleared.
	 */
	private Date solar, lunar;

	private RadioButton rbBoy, rbGirl;
	private RadioButton rbSingle, rbDouble;
	private ImageButton ib_kylf;// 开运灵符

	private ImageView btnGetName;
	

	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	private DateSelectorTime dateSelectorTime;
	/**
	 * Created in onCreateView before init runs, because initDlg and the birthday click handler
	 * parse the example date with it.
	 */
	private SimpleDateFormat f;

	private ImageView iv_clear;
	private LinearLayout ll_switch;
	private CheckBox tb_switch;

	/**
	 * Replaced by each GetNameList run, and read in onPostExecute to save the search and build the
	 * next screen's intent.
	 */
	private NameListInfo nameListInfo = new NameListInfo();

	// 解析命盘是否是第一次解析
	private boolean isFirst = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 避免重新加载界面，通常是由于切换另一个fragment，再回到它的时候
		if (content == null) {
			content = inflater.inflate(R.layout.ac_fragment_get_name,
					container, false);
			// Locale.US keeps parsing of the date_example string from depending on the device
			// locale.
			f = new SimpleDateFormat(getActivity().getString(R.string.date_formate),Locale.US);
			findView();
			init();
			// isPrepared and mHasLoadedOnce are not read anywhere in this class.
			isPrepared = true;
		}
		return content;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The map is expected to hold Integer values under "gender" and "length"; they are unboxed
		// below without a null check.
		Map<String, Object> hashMap = LastSearch.getLastInfo(getActivity());
		if (CommonData.isTrandition()) {
			txtFirstName.setText(Translation.ToTradition((String) hashMap
					.get("firstName")));
			txtBirthday.setText(Translation.ToTradition((String) hashMap
					.get("birthStr")));
		} else {
			txtFirstName.setText(Translation.ToSimple((String) hashMap
					.get("firstName")));
			txtBirthday.setText(Translation.ToSimple((String) hashMap
					.get("birthStr")));
		}

		int g = (Integer) hashMap.get("gender");
		int len = (Integer) hashMap.get("length");
		if (g == 1) {
			rbBoy.setChecked(true);
			rbGirl.setChecked(false);
		} else {
			rbBoy.setChecked(false);
			rbGirl.setChecked(true);
		}
		if (len == 2) {
			rbDouble.setChecked(true);
			rbSingle.setChecked(false);
		} else {
			rbDouble.setChecked(false);
			rbSingle.setChecked(true);
		}
		
		// A stored time of 0 for "lunal" or "solar" means no birthday was saved. In that case the
		// clear button is clicked, which nulls both dates and empties the birthday text restored
		// just above. For example, solar = 0 sets isClean, so the birthday field ends up blank.
		boolean isClean=false;
		Object lunalmilliseconds = hashMap.get("lunal");
		if (lunalmilliseconds != null) {
			if (((Long) lunalmilliseconds)!= 0) {
				lunar = new Date(((Long) lunalmilliseconds));
			}else if (!isClean) {
				isClean=true;
			}
		}
		Object solarmilliseconds = hashMap.get("solar");
		if (solarmilliseconds != null) {
			if (((Long) solarmilliseconds)!= 0) {
				solar = new Date(((Long) solarmilliseconds));		
			}else if (!isClean) {
				isClean=true;
			}
		}
		if (isClean) {
			iv_clear.performClick();
		}
	}

	private void findView() {
		txtFirstName = (EditText) content.findViewById(R.id.txtFirstName);
		txtBirthday = (Button) content.findViewById(R.id.txtBirthday);
		rbBoy = (RadioButton) content.findViewById(R.id.rbBoy);
		rbGirl = (RadioButton) content.findViewById(R.id.rbGirl);
		rbSingle = (RadioButton) content.findViewById(R.id.rbSingle);
		rbDouble = (RadioButton) content.findViewById(R.id.rbDouble);
		btnGetName = (ImageView) content.findViewById(R.id.btnGetName);
		iv_clear = (ImageView) content.findViewById(R.id.iv_clear);
		ib_kylf = (ImageButton) content.findViewById(R.id.ib_kylf);
		ll_switch = (LinearLayout) content.findViewById(R.id.ll_switch);
		// Clicking the whole row toggles the checkbox. tb_switch is assigned below, but it is read
		// only when a click arrives.
		ll_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tb_switch.performClick();
			}
		});
		tb_switch = (CheckBox) content.findViewById(R.id.tb_switch);
		tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Swaps the row background to match the checkbox state, so both the row and the
				// box reflect the best-name toggle.
				ll_switch
						.setBackgroundResource(tb_switch.isChecked() ? R.drawable.good_name_background_0
								: R.drawable.good_name_background_1);
			}
		});
	}

	private void init() {
		initDlg();

		btnGetName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CheckInput()) {
					new GetNameList().execute();
				}
			}
		});
		// 生日选择
		txtBirthday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled until the dialog is dismissed, so repeated taps cannot open a second
				// picker.
				txtBirthday.setEnabled(false);
				InputMethodUtils.hideKeyboard(getActivity(), getActivity());
				// The picker opens in lunar mode unless the current text is non-empty and lacks
				// the lunar marker, translated for the active script. An empty field therefore
				// defaults to lunar.
				boolean islunal = true;
				try {
					String birthdayStr = txtBirthday.getText().toString();
					if (birthdayStr != null && !"".equals(birthdayStr)) {
						String luStr = fanyi("农历");
						islunal = birthdayStr.contains(luStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// With no date picked yet, the picker starts at the example date from
					// resources.
					if (solar == null) {
						solar = f.parse(getActivity().getString(R.string.date_example));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				dateSelectorTime = new DateSelectorTime(getActivity());
				dateSelectorTime.setTitle(fanyi("选择出生日期"));
				Calendar cal = Calendar.getInstance();
				cal.setTime(solar);
				dateSelectorTime.show(txtBirthday.getId(), cal.getTime(),islunal);
				dateSelectorTime
						.setOnCalenderListener(new DateSelectorTime.OnCalenderListener() {

							@Override
							public void onCalender(int viewID, Date d) {
								Calendar c = Calendar.getInstance();
								c.setTime(d);
								// solar always keeps the picked date. lunar is rebuilt from the
								// XDate fields, with the month minus one because Calendar months
								// start at 0 and the minute set to 0.
								solar = c.getTime();
								// In lunar mode, c is overwritten with the XDate fields before the
								// text is built, so the description gets the lunar-field date. In
								// solar mode the description gets the picked date, and c is
								// overwritten only afterwards.
								if (dateSelectorTime.isLunar()) {
									XDate xdate = new XDate(c.getTime());
									c.set(xdate.getYear(), xdate.getMonth() - 1,
											xdate.getDay(), xdate.getHour(), 0);
									lunar = c.getTime();
									txtBirthday.setText(AcFragmentDoName.GetDesDate(c.getTime(),
											xdate,
											dateSelectorTime.isLunar(),
											getActivity()));
								} else {
									XDate xdate = new XDate(c.getTime());
									txtBirthday.setText(AcFragmentDoName.GetDesDate(c.getTime(),
											xdate,
											dateSelectorTime.isLunar(),
											getActivity()));
									c.set(xdate.getYear(), xdate.getMonth() - 1,
											xdate.getDay(), xdate.getHour(), 0);
									lunar = c.getTime();
								}
							}
						});

				dateSelectorTime
						.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								txtBirthday.setEnabled(true);
							}
						});
			}
		});

		txtFirstName.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent keyevent) {
				// Reacts only to the key release, and only with valid input. The button click runs
				// CheckInput again before starting the task.
				if (i == KeyEvent.KEYCODE_ENTER
						&& keyevent.getAction() == KeyEvent.ACTION_UP && CheckInput()) {
					InputMethodUtils.hideKeyboard(getActivity(), getActivity());
					btnGetName.performClick();
					return true;
				}
				return false;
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
	 * Seeds solar with the example date when none is set. A parse failure leaves solar null.
	 */
	private void initDlg() {
		try {
			if (solar == null) {
				solar = f.parse(getActivity().getString(R.string.date_example));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Accepts a trimmed surname of one or two characters. For example, "王" and "欧阳" pass; an empty
	 * field or a three-character entry shows a toast and returns false.
	 */
	public boolean CheckInput() {
		if (txtFirstName.getEditableText().toString().trim().equals("")) {
			Toast.makeText(getActivity(), R.string.hint_input_first_name,
					Toast.LENGTH_SHORT).show();
		} else if (txtFirstName.getEditableText().toString().trim().length() > 2) {
			Toast.makeText(getActivity(), R.string.first_name_max,
					Toast.LENGTH_SHORT).show();
		} else {
			txtFirstName.requestFocus();
			return true;
		}
		return false;
	}

	/**
	 * Matches the candidate search against the saved one: surname, gender, length, and the
	 * birthday text in the active script. If info has a lunar date, its millisecond time must
	 * equal the stored "lunal"; otherwise the stored value must be 0.
	 */
	private boolean checkisLastSearch(NameListInfo info) {
		HashMap<String, Object> hashMap = LastSearch.getLastInfo(getActivity());
		String f = (String) hashMap.get("firstName");
		int g = (Integer) hashMap.get("gender");
		int len = (Integer) hashMap.get("length");
		long l = (Long) hashMap.get("lunal");
		String birthStr = (String) hashMap.get("birthStr");
		String s = (String) hashMap.get("page");

		if (info.firstName.equals(f) && info.gender == g
				&& info.nameLen == len
				&& fanyi(txtBirthday.getText().toString()).equals(birthStr)) {
			if (info.lunar != null) {
				return info.lunar.getTime() == l;
			}
			return l == 0;
		}
		return false;
	}

	private boolean hasNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns false when there is no active network or it is reported unavailable.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Five-element preferences are derived from lunar only when the birthday text is non-empty.
	 * With no birthday, the elements are empty and lunar is null. The request window covers
	 * indexes 0 to 50, which is 51 names.
	 */
	private NameListInfo getParam() {
		NameListInfo p = new NameListInfo();

		if (!"".equals(txtBirthday.getText().toString())) {
			String y = EightUtils.getChineseYear(lunar, getActivity());
			String m = EightUtils.getChineseMonth(lunar, getActivity());
			String d = EightUtils.getChineseDay(lunar);
			String h = EightUtils.getChineseHour(lunar);
			p.elements = NameServerUtils.getPositiveElements(KeyElement
					.GetFateKeyInfo(y, m, d, h));
			p.lunar = lunar;
		} else {
			p.elements = "";
			p.lunar = null;
		}
		p.firstName = txtFirstName.getEditableText().toString().trim();
		p.gender = rbBoy.isChecked() ? 1 : 0;
		p.nameLen = rbSingle.isChecked() ? 1 : 2;
		p.startIndex = 0;
		p.endIndex = p.startIndex + 51 - 1;
		p.startCount = 0;
		p.endCount = -1;
		p.wordStyle = "simple";
		p.contain = "";
		p.order = "asc";
		p.solar = solar;
		return p;
	}

	/**
	 * The constructor runs on the thread that creates the task, which is the click handler. It
	 * disables the button and spins it around its centre, one full turn per second, until
	 * onPostExecute cancels the animation.
	 */
	class GetNameList extends AsyncTask<Void, Void, Integer> {
		private RotateAnimation animation;

		public GetNameList() {
			btnGetName.setEnabled(false);
			animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			animation.setRepeatCount(RotateAnimation.INFINITE);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(1000);
			animation.setFillEnabled(true);
			animation.setFillBefore(false);
			animation.setFillAfter(true);
			btnGetName.startAnimation(animation);
		}

		protected void onPreExecute() {
		}

		protected void onPostExecute(Integer result) {
			if (animation != null) {
				animation.cancel();
			}
			btnGetName.setEnabled(true);
			// The task can finish after the fragment is detached. The button is restored first,
			// and then toasts and navigation are skipped.
			if (getActivity() == null) {
				return;
			}
			if (result == OK) {// 正常
				// 缓存，返回时直接重新
				LastSearch.putLastInfo(getActivity(), nameListInfo.firstName,
						txtBirthday.getText().toString(), nameListInfo.lunar,
						nameListInfo.gender, nameListInfo.nameLen, solar);
				Intent intent = new Intent(getActivity(),
						AcNameList.class);
				intent.putExtra("nameListInfo", nameListInfo);
				intent.putExtra("isFirst", isFirst);
				startActivity(intent);
				FullScreenAd.show(getActivity());
			} else if (result == NOTHING) {
				Toast.makeText(getActivity(), R.string.not_find_name,
						Toast.LENGTH_SHORT).show();
			} else if (result == NETFALSE) {
				Toast.makeText(getActivity(), R.string.check_net_work,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getActivity(), R.string.fail_to_get_name,
						Toast.LENGTH_SHORT).show();
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The network is checked before any parameters are built, so an offline tap produces
			// NETFALSE without a server call.
			if (!hasNetWork()) {
				return NETFALSE;
			}
			try {
				NameListInfo nli = getParam();
				nli.isBestName = tb_switch.isChecked();
				isFirst = true;
				// nameListInfo is replaced even when the result is empty or null. A null result
				// or any exception maps to FAIL, which shows the failure message.
				nameListInfo = NameServerUtils.getNameListInfo(nli,
						getActivity());
				if (nameListInfo != null
						&& nameListInfo.list.size() > 0) {
					return OK;
				} else if (nameListInfo != null
						&& nameListInfo.list.size() == 0) {
					return NOTHING;
				} else {
					return FAIL;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return FAIL;
			}
		}
	}

	/**
	 * Converts src to traditional characters when the app is in traditional mode; otherwise
	 * returns it unchanged.
	 */
	private String fanyi(String src) {
		if (CommonData.isTrandition()) {
			return Translation.ToTradition(src);
		} else {
			return src;
		}
	}

	/**
	 * Returning false leaves every key event to the host.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

}
