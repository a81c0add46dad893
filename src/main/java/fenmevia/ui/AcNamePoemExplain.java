/*
 * Explains a given name: it shows each character with its pinyin and element icon, a poem or idiom
 * source, and a meaning card. onCreate reads firstName, name, gender and solar from the Intent and
 * loads the Translation dictionaries. It then posts InitTopLayout and InitView to a Handler, so
 * they run after onCreate returns, on the same thread, behind a progress dialog. The static
 * getMeaning and getConstruction build TagInfo texts from Name alone plus a Context. initPopWindow
 * builds a new explanation popup on each click and stores it in mPop, which the click and touch
 * handlers share.
 */
package fenmevia.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.itemview.PoemView;
import fenmevia.qiming.itemview.TagView;
import fenmevia.util.BadWordUtils;
import fenmevia.util.IdiomDict;
import fenmevia.util.IdiomView;
import fenmevia.util.KanxiDict;
import fenmevia.util.PoemDict;
import fenmevia.util.WordDictionary;
import fenmevia.utilies.Translation;

public class AcNamePoemExplain extends BaseActivity {

	private String FirstName;
	private String Name;
	private int gender;
	private Date solar;

	private ImageButton btnBack;
	private ImageButton btnMore;
	private ImageView btnExplainName;
	private TextView tvFirstName;
	private TextView tvName1;
	private TextView tvName2;
	private TextView tvFirstNamePy;
	private TextView tvName1Py;
	private TextView tvName2Py;
	private LinearLayout llName2;
	private TextView tvName1Five;
	private TextView tvName2Five;
	private ImageView imgElement1;
	private ImageView imgElement2;
	private String NameElements;
	private Button btnExplain;
	private LinearLayout llAll;
	private PoemDict.PoemInfo poemInfo;
	private PoemView poemView;
	private LinearLayout llPoem;
	public View v;

	public static final int SIMPLE_N = 24;
	public static final int TRADITION_N = 34;

	private final String SAPCE = " ";
	/**
	 * Maps each of the five element characters to its icon drawable. initElements fills it, and
	 * InitTopLayout reads it, so initElements must run first.
	 */
	public Map<String, Integer> map = new HashMap<String, Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ac_name_poem_explain);

		setNavigation();
		
		// Translation must be initialised here, before fanyi or getConstruction convert any text.
		Translation.InitDictionary(R.raw.fan, R.raw.jian, this);

		FirstName = getIntent().getStringExtra("firstName");
		Name = getIntent().getStringExtra("name");
		gender = getIntent().getIntExtra("gender", 1);
		solar = (Date) getIntent().getSerializableExtra("solar");

		Handler handler = new Handler();

		handler.post(new Runnable() {

			@Override
			public void run() {
				ProgressDialog dialog = ProgressDialog
						.show(AcNamePoemExplain.this, null,
								getString(R.string.getting_name_wait));

				InitTopLayout();
				InitView();

				if (dialog != null)
					dialog.dismiss();
			}
		});
	}

	private void setNavigation() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private void initElements() {
		// 将元素和图片放入简单字典
		map.put("火", R.drawable.huo);
		map.put("水", R.drawable.shui);
		map.put("金", R.drawable.jin);
		map.put("木", R.drawable.mu);
		map.put("土", R.drawable.tu);
	}

	private void InitTopLayout() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnMore = (ImageButton) findViewById(R.id.btnMore);
		btnExplainName = (ImageView) findViewById(R.id.btnExplainName);

		OnclickTip onclick = new OnclickTip();

		btnBack.setOnClickListener(onclick);
		btnMore.setOnClickListener(onclick);
		btnExplainName.setOnClickListener(onclick);

		initElements();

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

		KanxiDict kanxi = new KanxiDict(this);

		// A one-character surname gets one pinyin. Otherwise the pinyin of the first two
		// characters is joined with a space, and the displayed surname is the whole string
		// converted by fanyi.
		if (FirstName.length() == 1) {
			tvFirstNamePy.setText(WordDictionary.GetWordInfo(FirstName, this).Py);
			tvFirstName.setText(fanyi(FirstName));
		} else {
			tvFirstNamePy.setText(WordDictionary.GetWordInfo(
					FirstName.charAt(0) + "", this).Py
					+ " "
					+ WordDictionary.GetWordInfo(FirstName.charAt(1) + "", this).Py);
			tvFirstName.setText(fanyi(FirstName));
		}

		if (Name.length() == 1) {
			// The element is looked up on the converted character, while the pinyin uses the raw
			// one. The map.get result is unboxed, so this relies on e being one of the five keys
			// from initElements.
			String e = kanxi.getWordInfo(fanyi(Name)).element; // 获取名字的五行

			NameElements = e;

			tvName1.setText(fanyi(Name));
			tvName1Py.setText(WordDictionary.GetWordInfo(Name, this).Py);
			tvName1Five.setText(e);
			imgElement1.setImageResource(map.get(e));
			llName2.setVisibility(View.GONE);
		} else {
			// name1 is the first character and name2 is the rest of the string, which is one
			// character for the usual two-character name.
			String name1 = Name.substring(0, 1);
			String name2 = Name.substring(1);

			String e1 = kanxi.getWordInfo(fanyi(name1)).element; // 获取名字的五行
			String e2 = kanxi.getWordInfo(fanyi(name2)).element; // 获取名字的五行

			NameElements = e1 + e2;

			tvName1.setText(fanyi(name1));
			tvName1Py.setText(WordDictionary.GetWordInfo(name1, this).Py);
			imgElement1.setImageResource(map.get(e1));
			tvName1Five.setText(e1);

			tvName2.setText(fanyi(name2));
			tvName2Py.setText(WordDictionary.GetWordInfo(name2, this).Py);
			imgElement2.setImageResource(map.get(e2));
			tvName2Five.setText(e2);
		}
	}

	private IdiomView idiomView1 = null;
	private IdiomView idiomView2 = null;

	public void InitView() {
		btnExplain = (Button) findViewById(R.id.btnExplain);
		btnExplain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initPopWindow(R.id.btnExplain);

				if (!mPop.isShowing())
					mPop.showAtLocation((View) findViewById(R.id.llParent),
							Gravity.CENTER, 0, 0);
			}
		});

		llAll = (LinearLayout) findViewById(R.id.llAll);
		llPoem = (LinearLayout) findViewById(R.id.llPoem);

		PoemDict poemDict = new PoemDict(this);
		poemInfo = poemDict.getPoemInfo(Name);

		poemView = new PoemView(this, Name);
		// idiomView2 exists only for two-character names. The poem view is always built but added
		// only when a poem entry was found.
		if (Name.length() == 2) {
			idiomView1 = new IdiomView(this, String.valueOf(Name.charAt(0)));
			idiomView2 = new IdiomView(this, String.valueOf(Name.charAt(1)));
		} else {
			idiomView1 = new IdiomView(this, String.valueOf(Name.charAt(0)));
		}

		if (poemInfo != null)
			llPoem.addView(poemView);
		else {
			if (Name.length() == 2) {
				// When both characters are the same, one idiom view is enough, so idiomView2 is
				// not added.
				if (Name.charAt(0) == Name.charAt(1)) {
					llPoem.addView(idiomView1);
				} else {
					llPoem.addView(idiomView1);
					llPoem.addView(idiomView2);
				}
			} else
				llPoem.addView(idiomView1);
		}

		TagView.TagInfo meaningInfo = getMeaning(Name, this);

		TagView tagMeaning = new TagView(this, null, null, null, gender,
				getString(R.string.name_poem), R.drawable.shi,
				meaningInfo.content, meaningInfo.isOK, false, true, false, true,
				solar);

		llAll.addView(tagMeaning);
	}

	/**
	 * Builds the meaning card text without touching any views, so callers outside this activity
	 * can use it with just a Context.
	 */
	public static TagView.TagInfo getMeaning(String Name, Context c) {

		TagView.TagInfo info = new TagView.TagInfo();

		PoemDict dict = new PoemDict(c);
		PoemDict.PoemInfo poemInfo = dict.getPoemInfo(Name);

		String meaning = PoemView.getPoemFrom(poemInfo, Name);

		// An empty poem source falls back to idioms. For two different characters, the two idiom
		// texts are joined with a full-width comma; otherwise the first character's idiom is used
		// alone.
		if (meaning.equals("")) {
			if (Name.length() == 2) {
				if (Name.charAt(0) == Name.charAt(1)) {
					meaning = IdiomView.getIdiomFrom(
							new IdiomDict(c)
									.getIdiomInfo(String.valueOf(Name
											.charAt(0))), String.valueOf(Name
									.charAt(0)));
				} else {
					meaning = IdiomView.getIdiomFrom(
							new IdiomDict(c).getIdiomInfo(String.valueOf(Name
									.charAt(0))),
							String.valueOf(Name.charAt(0)))
							+ "，"
							+ IdiomView.getIdiomFrom(
									new IdiomDict(c).getIdiomInfo(String
											.valueOf(Name.charAt(1))),
									String.valueOf(Name.charAt(1)));
				}
			} else
				meaning = IdiomView.getIdiomFrom(
						new IdiomDict(c).getIdiomInfo(String.valueOf(Name
								.charAt(0))), String.valueOf(Name.charAt(0)));
		}

		// The meaning starts as acceptable and ends with a full stop; the bad-word check below may
		// lower it.
		info.content = meaning + "。";
		info.isOK = true;

		// 匹配坏字
		int badCount = 0;

		// Each character is checked separately, so badCount counts flagged characters. For
		// example, two flagged characters give 2 and the two-character warning.
		for (int i = 0; i < Name.length(); i++) {
			if (BadWordUtils.IsBadWord(String.valueOf(Name.charAt(i)), c)) {
				info.isOK = false;
				badCount++;
			}
		}

		// Warnings are prepended to the meaning, with the flagged character wrapped in red font
		// tags and followed by a br tag.
		if (!info.isOK) {
			if (Name.length() == 1) {
				info.content = "请注意名字\"<font color=\"red\">"
						+ Name
						+ "</font>\"寓意不够雅致，不建议取这个名字。<br/>"
						+ info.content;
			} else {
				if (badCount == 2) {
					info.content = "请注意名字中无论是\"<font color=\"red\">"
							+ Name.charAt(0) + "</font>\"，还是\"<font color=\"red\">"
							+ Name.charAt(1) + "</font>\"，寓意都不够雅致，不建议取这个名字。<br/>"
							+ info.content;
				} else {
					// With one flagged character, character 0 is checked again first; if it is not
					// flagged, character 1 is named.
					info.content = "请注意名字中\"<font color=\"red\">"
							+ (BadWordUtils.IsBadWord(
									String.valueOf(Name.charAt(0)), c) ? String
									.valueOf(Name.charAt(0)) : String
									.valueOf(Name.charAt(1)))
							+ "</font>\"寓意不够雅致，不建议使用此字作为名字。<br/>" + info.content;
				}
			}
		}

		return info;
	}

	/**
	 * N is the stroke limit; a total equal to N still counts as acceptable. In traditional mode
	 * the characters are converted before lookup and the finished message is converted too.
	 */
	public static TagView.TagInfo getConstruction(String Name, int N, Context c) {
		TagView.TagInfo info = new TagView.TagInfo();
		WordDictionary.WordInfo info1;
		WordDictionary.WordInfo info2;

		int n = N;

		if (Name.length() == 2) {
			if (CommonData.isTrandition()) {
				info1 = WordDictionary.GetWordInfo(
						Translation.ToTradition(String.valueOf(Name.charAt(0))),
						c);
				info2 = WordDictionary.GetWordInfo(
						Translation.ToTradition(String.valueOf(Name.charAt(1))),
						c);
			} else {
				info1 = WordDictionary.GetWordInfo(String.valueOf(Name
						.charAt(0)), c);
				info2 = WordDictionary.GetWordInfo(String.valueOf(Name
						.charAt(1)), c);
			}

			// For example, strokes of 10 and 16 give a count of 26. With N = 24 that is too many,
			// and isOK becomes false; with N = 34 it is fine.
			int count = info1.Stroke + info2.Stroke;

			if (count > n) {
				info.content = "“" + Name + "”中“" + info1.Word + "”字笔划为"
						+ info1.Stroke + ",“" + info2.Word + "”字笔划为"
						+ info2.Stroke + ",共计" + count + "划，笔划略显繁多，可略将名字修改，选取笔划较少之字。";
				info.isOK = false;
			} else {
				info.content = "“" + Name + "”中“" + info1.Word + "”字笔划为"
						+ info1.Stroke + ",“" + info2.Word + "”字笔划为"
						+ info2.Stroke + ",共计" + count + "划，笔划适中，书写方便，是比较合适书写的名字。";
				info.isOK = true;
			}

			if (CommonData.isTrandition())
				info.content = Translation.ToTradition(info.content);

		} else {

			// Any length other than 2 takes this branch, and only the first character's strokes
			// are compared with n.
			if (CommonData.isTrandition()) {
				info1 = WordDictionary.GetWordInfo(
						Translation.ToTradition(String.valueOf(Name.charAt(0))),
						c);
			} else {
				info1 = WordDictionary.GetWordInfo(String.valueOf(Name
						.charAt(0)), c);
			}

			if (info1.Stroke > n) {
				info.content = "“" + Name + "”笔划为" + info1.Stroke
						+ ",略显繁多，可略将名字修改，选取笔划较少之字。";
				info.isOK = false;
			} else {
				info.content = "“" + Name + "”笔划为" + info1.Stroke
						+ ",笔划适中，书写方便，是比较合适书写的名字。";
				info.isOK = true;
			}

			if (CommonData.isTrandition())
				info.content = Translation.ToTradition(info.content);
		}

		return info;
	}

	/**
	 * Returns the traditional form when CommonData.isTrandition() is true; otherwise it returns
	 * the input unchanged.
	 */
	private String fanyi(String simple) {
		return CommonData.isTrandition() ? Translation.ToTradition(simple)
				: simple; 
	}

	private void initPopWindow(int id) {
		View v = LayoutInflater.from(this).inflate(
				R.layout.explain_pop_layout, null);
		// A new full-screen, focusable popup is made on each call, replacing mPop, so callers must
		// call this before checking or showing mPop.
		mPop = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Setting a background drawable lets setOutsideTouchable and the back key dismiss the
		// popup on older platform versions.
		mPop.setBackgroundDrawable(new BitmapDrawable());
		mPop.setOutsideTouchable(true);

		TextView tvExplain = (TextView) v.findViewById(R.id.tvExplain);
		TextView tvWord = (TextView) v.findViewById(R.id.tvWord);
        TextView tvTip;
		// The id selects the texts. btnExplain shows the name-source explanation. btnExplainName
		// also fills tvTip and shows the full name, surname plus given name.
		switch (id) {
		case R.id.btnExplain:
			tvWord.setText(getString(R.string.name_from));
			tvExplain.setText(getString(R.string.explain_mb));
			break;
		case R.id.btnExplainName:
			tvTip = (TextView) v.findViewById(R.id.tvTip);
			tvTip.setText(getString(R.string.explain_name));
			tvWord.setText(FirstName + Name);
			tvExplain.setText(getString(R.string.explain_ming));
			break;
		}

		// 点击空白处时，隐藏掉pop窗口
		LinearLayout llexplainParent = (LinearLayout) v
				.findViewById(R.id.llexplainParent);
		llexplainParent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the popup's root dismisses it and is consumed by returning true.
				if (mPop.isShowing())
					mPop.dismiss();

				return true;
			}
		});

		Button btnClose = (Button) v.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mPop.isShowing())
					mPop.dismiss();
			}
		});
	}

	private PopupWindow mPop;

	class OnclickTip implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Only btnExplainName and btnBack act here; other ids registered with this listener
			// fall to the default and are ignored.
			switch (v.getId()) {
			case R.id.btnExplainName:
				initPopWindow(R.id.btnExplainName);

				if (!mPop.isShowing())
					mPop.showAtLocation((View) findViewById(R.id.llParent),
							Gravity.CENTER, 0, 0);

				break;
			case R.id.btnBack:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
