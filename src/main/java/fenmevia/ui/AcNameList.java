/*
 * Shows a paged grid of suggested names, 51 names per page, and lets the user move between pages,
 * search for names containing given characters, switch between a best-name list and the normal
 * list, and change the grid between three columns and one. onCreate caches the first page from the
 * intent, then each page button or arrow goes through Onclick. Onclick checks for a network
 * connection and, where needed, for payment or a review, before calling selectPage. selectPage
 * either shows a cached page or starts a GetNameListByPage fetch, whose result comes back to
 * MyHandler. MyHandler fills the shared data list, caches the page and updates the five-button
 * footer through changeFoot.
 */
package fenmevia.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.NameListAdapter;
import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;
import fenmevia.util.CommentUtil;
import fenmevia.util.GetNameListByPage;
import fenmevia.util.LastSearch;
import fenmevia.util.NameItemInfo;
import fenmevia.util.NameListInfo;
import fenmevia.utilies.Translation;

/**
 * 取名列表界面
 */
public class AcNameList extends BaseActivity {
	private GridView gvNameList;
	private EditText et_search;
	private ImageButton btnBack;
	private Button btnPageUp;
	private Button btnPageDown;
	private Button btnFirst;
	private Button btnSecond;
	private Button btnThrid;
	private Button btnFourth;
	private Button btnFifth;
	private Button curBtn;// 存储当前被按下的按钮
	private NameListInfo nameListInfo;
	private ImageView iv_clear;
	private List<Button> btnList;
	private NameListAdapter adapter;
	private LinearLayout ll_progress;
	private TextView tv_progress;
	private ImageView iv_search;
	private ImageView iv_collection;
	private ImageView iv_layout;
	private LinearLayout ll_search;
	/**
	 * Index of the last page counted from zero: allCount / 51. Page numbers run from 1 to
	 * pageCount + 1.
	 */
	private int pageCount;
	/**
	 * Message codes that MyHandler switches on when a fetch or a search finishes.
	 */
	private final int OK = 1;
	private final int FAIL = 0;
	private final int SEARCH_OK = 2;
	private final int SEARCH_FAIL = 3;
	/**
	 * Page number kept as a string, because it is also the key into dataMap and the label text of
	 * the footer buttons.
	 */
	private String page = "1";
	/**
	 * While true, changeFoot leaves the footer unchanged.
	 */
	private boolean isSearch = false;
	/**
	 * The list object held by the adapter. It is cleared and refilled in place, then the adapter
	 * is notified, so it must never be replaced.
	 */
	private List<NameItemInfo> data;
	/**
	 * Cache of pages already loaded, keyed by page number string. It is cleared when the best-name
	 * switch changes, because the two lists differ.
	 */
	private Map<String, List<NameItemInfo>> dataMap;
	private boolean isFirst = true;
	private boolean isComment;

	private LinearLayout ll_switch;
	private CheckBox tb_switch;

	private RelativeLayout rlFoot;
	private CommentUtil commentUtil;
	private ImageView imgNoResult;
	/**
	 * Holds the current layout icon and also serves as the layout state: ic_sort_1 means 3
	 * columns, anything else means 1.
	 */
	private int layoutImg = R.drawable.ic_sort_1;
	private int numColumns = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_name_list);
		
		// The review prompt stays off unless the online config value is present and non-empty. A
		// value other than "true" also leaves it false.
		String commentStr = OnlineConfigAgent.getInstance().getConfigParams(this, "IsGoodComment");
		if(commentStr!=null&&!commentStr.equals("")){
			isComment = Boolean.parseBoolean(commentStr);
		}
		
		nameListInfo = (NameListInfo) getIntent().getSerializableExtra(
				"nameListInfo");
		isFirst = getIntent().getBooleanExtra("isFirst", true);
		System.out.println("========="+nameListInfo.isBestName);
		// Example: allCount 200 gives pageCount 3, so pages 1 to 4 exist (three full pages of 51,
		// then 47 names).
		pageCount = nameListInfo.allCount / 51;
		// On a return visit, the list is reopened at the page stored by refreshPage, and the names
		// from the intent are cached under that page number.
		if (!isFirst) {
			page = LastSearch.getLastPage(this) + "";
		}
		dataMap = new HashMap<String, List<NameItemInfo>>();
		List<NameItemInfo> d = nameListInfo.list;
		dataMap.put(page, d);
		findView();
		initView();
		commentUtil = new CommentUtil(this);
	}

	private void findView() {
		ll_progress = (LinearLayout) findViewById(R.id.ll_progress);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		ll_progress.setVisibility(View.GONE);
		gvNameList = (GridView) findViewById(R.id.gvNameList);
		et_search = (EditText) findViewById(R.id.et_search);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnPageUp = (Button) findViewById(R.id.btnPageUp);
		btnPageDown = (Button) findViewById(R.id.btnPageDown);
		btnFirst = (Button) findViewById(R.id.btnFirst);
		btnSecond = (Button) findViewById(R.id.btnSecond);
		btnThrid = (Button) findViewById(R.id.btnThrid);
		btnFourth = (Button) findViewById(R.id.btnFourth);
		btnFifth = (Button) findViewById(R.id.btnFifth);
		rlFoot = (RelativeLayout) findViewById(R.id.rlFoot);
		imgNoResult=(ImageView)findViewById(R.id.imgNoResult);
		btnList = new ArrayList<Button>();

		iv_search = (ImageView) findViewById(R.id.iv_search);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		iv_collection  = (ImageView) findViewById(R.id.iv_collection);
		iv_layout  = (ImageView) findViewById(R.id.iv_layout);
		
		
		ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
		tb_switch = (CheckBox) findViewById(R.id.tb_switch);
		// The switch starts in the mode of the incoming list. The listener is attached after
		// setChecked, so this first state does not trigger a reload.
		tb_switch.setChecked(nameListInfo.isBestName);
		ll_switch.setBackgroundResource(tb_switch.isChecked()?R.drawable.good_name_background_0:R.drawable.good_name_background_1);
		ll_switch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the surrounding layout toggles the checkbox, which fires the listener
				// below.
				tb_switch.performClick();
			}
		});
		tb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ll_switch.setBackgroundResource(tb_switch.isChecked()?R.drawable.good_name_background_0:R.drawable.good_name_background_1);
				// A mode change always reloads from page 1 of the other list.
				refreshFrist(isChecked);				
			}
		});
	}

	private void initView() {	
		Onclick onclick = new Onclick();
		

		iv_collection.setOnClickListener(onclick);
		iv_search.setOnClickListener(onclick);
		btnBack.setOnClickListener(onclick);
		btnPageDown.setOnClickListener(onclick);
		btnPageUp.setOnClickListener(onclick);
		btnFirst.setOnClickListener(onclick);
		btnSecond.setOnClickListener(onclick);
		btnThrid.setOnClickListener(onclick);
		btnFourth.setOnClickListener(onclick);
		btnFifth.setOnClickListener(onclick);
		iv_clear.setOnClickListener(onclick);
		iv_layout.setOnClickListener(onclick);
		

		btnList.add(btnFirst);
		btnList.add(btnSecond);
		btnList.add(btnThrid);
		btnList.add(btnFourth);
		btnList.add(btnFifth);

		// 设置底部按钮 1 2 3 4 5
		int fnum = 1;
		int pn = Integer.parseInt(page);
		// Moves the five-button window forward by 3 until the current page is within 4 of the
		// first label. Example: page 9 gives 1, then 4, then 7 (9 - 7 = 2), so the labels read 7
		// to 11 and page 9 sits on the third button.
		while (pn - fnum > 4) {
			fnum = fnum + 3;
		}
		// Labels past the last page are hidden by setOverflowBtn.
		for (Button b : btnList) {
			b.setText(fnum + "");
			setOverflowBtn(b, fnum);
			fnum++;
		}
		// 设置当前按钮
		for (Button b : btnList) {
			if ((pn + "").equals(b.getText().toString())) {
				curBtn = b;
				changeFoot(b);
				break;
			}
		}

		data = new ArrayList<NameItemInfo>();
		data.addAll(nameListInfo.list);
		adapter = new NameListAdapter(this, data);
		adapter.setGender(nameListInfo.gender);
		adapter.setLunar(nameListInfo.lunar);
		adapter.setFirstName(nameListInfo.firstName);
		adapter.setSolar(nameListInfo.solar);
		adapter.setNumColumns(numColumns);
		gvNameList.setAdapter(adapter);

		// Stores the opening page as the last page viewed and shows the footer.
		refreshPage();

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			};

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			};

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the text (also done by hideSearch and iv_clear) goes back to the paged
				// list. isSearch is set so that changeFoot keeps the footer as it is, and the
				// cached or fetched page `page` is shown again.
				if (s.toString().equals("")) {
					isSearch = true;
					ll_switch.setVisibility(View.VISIBLE);
					selectPage(page);
				} else {
					// Searches again on every edit that leaves text. search ignores input that is
					// not all Chinese characters, or that equals the family name.
					search();
				}
			};
		});

		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View view, int i, KeyEvent keyevent) {
				if (i != KeyEvent.KEYCODE_ENTER || keyevent.getAction() != KeyEvent.ACTION_UP) {
					return false;
				}
				search();
				return true;
			}

		});
	}

	class Onclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Any click ends the footer freeze that was set when the search text was cleared.
			isSearch = false;
			int curNum = Integer.parseInt(page);
			switch (v.getId()) {
				case R.id.btnBack :
					// Back closes the search bar first, then clears the search text, and only then
					// leaves the screen.
					if (checkSearchVisibility()) {
						hideSearch();
					} else if (!"".equals(et_search.getEditableText().toString())) {
						et_search.setText("");
					} else {
						finish();
					}
					break;
				case R.id.iv_search : {
					final ProgressDialog dialog=ProgressDialog.show(AcNameList.this, "", "正在加载...");
					// Opens the search bar straight away for paid users. Other users get the
					// review prompt instead, when reviews are switched on and no review has been
					// recorded yet.
					BuyName2.isPaid(AcNameList.this, nameListInfo.firstName, new BuyName2.OnCheckPay() {
						
						@Override
						public void pay(boolean isPaid) {
							dialog.dismiss();
							if (isPaid) {
								showSearch();
							} else {
								if (isComment && !commentUtil.HasComment()) {
									commentUtil.showCommentView();
								} else {
									showSearch();
								}
							}
						}
					});
					break;
				}
				case R.id.iv_collection : {
					Intent intent = new Intent();
					intent.setClass(AcNameList.this, AcCollect.class);
					startActivity(intent);
					break;
				}
				case R.id.iv_clear :
					et_search.setText("");
					break;
				case R.id.iv_layout : {
					ImageView view=(ImageView) v;					
					// Switches between the two icons, and so between layouts. changeLayout reads
					// the new value.
					layoutImg=layoutImg==R.drawable.ic_sort_1?R.drawable.ic_sort_2:R.drawable.ic_sort_1;
					view.setImageResource(layoutImg);
					changeLayout();
					break;
				}
				case R.id.btnPageUp :
					if (!hasNetWork()) {
						Toast.makeText(AcNameList.this,
								R.string.check_net_work, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// Page 1 is the lower bound.
					if (curNum > 1) {
						curNum--;
					} else {
						Toast.makeText(AcNameList.this, "已经是第一页",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Goes to the target page by clicking the footer button with that label, so
					// the network, payment and review checks in the default branch still run. This
					// depends on changeFoot keeping the neighbours of the current page inside the
					// window.
					for (Button b : btnList) {
						if ((curNum + "").equals(b.getText().toString())) {
							b.performClick();
						}
					}
					break;
				case R.id.btnPageDown :
					if (!hasNetWork()) {
						Toast.makeText(AcNameList.this,
								R.string.check_net_work, Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// The last page is pageCount + 1.
					if (curNum < pageCount + 1) {
						curNum++;
					} else {
						Toast.makeText(AcNameList.this, "已经是最后一页",
								Toast.LENGTH_SHORT).show();
						return;
					}
					for (Button b : btnList) {
						if ((curNum + "").equals(b.getText().toString())) {
							b.performClick();
						}
					}
					break;
				default :
					if (!hasNetWork()) {
						Toast.makeText(AcNameList.this,
								R.string.check_net_work, Toast.LENGTH_SHORT)
								.show();
						return;
					}
	
					if (nameListInfo.isBestName) {
						final Button btn=(Button) v;
						final String btnText = btn.getText().toString();
	
						// In best-name mode, pages 1 to 3 are free and higher pages need a payment
						// check first.
						if (Integer.parseInt(btnText) > 3) {
							final ProgressDialog dialog=ProgressDialog.show(AcNameList.this, "", "正在加载...");
							BuyName2.isPaid(AcNameList.this, nameListInfo.firstName, new BuyName2.OnCheckPay() {
								
								@Override
								public void pay(boolean isPaid) {
									dialog.dismiss();
									if (!isPaid) {
										// When not paid, page goes back to the label of the
										// disabled button (the page on screen), and the purchase
										// dialog is shown instead of loading.
										for (Button b : btnList) {
											if (!b.isEnabled()) {
												page = (Integer.parseInt(b.getText()
														.toString())) + "";
												break;												
											}
										}
										
										new BuyName2().showGoodNameDialog(AcNameList.this, nameListInfo.firstName);
										
										return;
									}
									// curBtn is set before selectPage, because changeFoot reads it
									// after the load, possibly later in MyHandler.
									curBtn = btn;
									selectPage(btnText);
								}
							});
						} else {
							curBtn = btn;
							selectPage(btnText);
						}
					} else {
						final Button btn=(Button) v;
						final String btnText2 = btn.getText().toString();
						if (isComment) {
							// With reviews switched on, pages above 5 stay closed until a review
							// is recorded; page stays on the page shown before the review prompt.
							if (Integer.parseInt(btnText2) > 5 && !commentUtil.HasComment()) {
								page = curNum + "";
								commentUtil.showCommentView();
							} else {
								curBtn = btn;
								selectPage(btnText2);
							}
						}else {
							curBtn = btn;
							selectPage(btnText2);
						}
					}
					break;
			}
		}

		private boolean checkSearchVisibility() {
			// Means the search bar is open: the search bar is shown while the search icon's bar is
			// not.
			return ll_search.isShown() && !iv_search.isShown();
		}

		private void hideSearch() {
			AnimationSet animation = new AnimationSet(true);
			int durationMillis = 300;
			// Shrinks the bar horizontally toward the right edge of its parent while fading it
			// out, over 300 ms.
			ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f,
					1.0f, 1.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
			scaleAnimation.setDuration(durationMillis);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0f);
			alphaAnimation.setDuration(durationMillis);

			animation.addAnimation(scaleAnimation);
			animation.addAnimation(alphaAnimation);
			ll_search.startAnimation(animation);

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					HideKeyBord();
					// Clearing the text here triggers afterTextChanged, which brings back the
					// paged list.
					if (et_search.getText() != null
							&& !et_search.getText().toString().equals("")) {
						et_search.setText("");
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					((View) iv_collection.getParent()).setVisibility(View.VISIBLE);
					((View) iv_layout.getParent()).setVisibility(View.VISIBLE);
					((View) iv_search.getParent()).setVisibility(View.VISIBLE);
					ll_search.setVisibility(View.GONE);
				}
			});
		}

		private void showSearch() {
			AnimationSet animation = new AnimationSet(true);
			int durationMillis = 300;
			// The opposite of hideSearch: the bar grows from the right edge and fades in, and the
			// icon bars are hidden at once.
			ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0f, 1.0f,
					1.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
					Animation.RELATIVE_TO_PARENT, 1.0f);
			scaleAnimation.setDuration(durationMillis);

			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setDuration(durationMillis);

			animation.addAnimation(scaleAnimation);
			animation.addAnimation(alphaAnimation);
			ll_search.startAnimation(animation);
			((View) iv_search.getParent()).setVisibility(View.GONE);
			((View) iv_layout.getParent()).setVisibility(View.GONE);
			((View) iv_collection.getParent()).setVisibility(View.GONE);
			ll_search.setVisibility(View.VISIBLE);

			scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Focus and the soft keyboard wait until the bar has fully appeared.
					et_search.requestFocus();
					showKeyboard();
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key runs the same three-step back logic as btnBack.
			btnBack.performClick();
		}
		return false;
	}

	private void changeFoot(Button btn) {
		if (isSearch)
			return;
		String btnText = btn.getText().toString();
		// Selecting the last button moves the window so the selected page becomes the second
		// label. Example: a click on "5" relabels the buttons 4 to 8, and button index 1 now holds
		// 5.
		if (btn.equals(btnList.get(4))) { // 如果点击的是最后一个按钮 重新设置底部按钮的值
			int num = Integer.parseInt(btnText); // 减1为第一个按钮的值
			for (Button b : btnList) {
				b.setText((num - 1) + "");
				setOverflowBtn(b, (num - 1));
				num++;
			}
			// 设置当前点击的按钮为不可点击
			btnList.get(1).setEnabled(false);
			for (Button b : btnList) {
				// Re-enables every button whose label differs from the selected page.
				if (!btnText.equals(b.getText()))
					b.setEnabled(true);
			}
		} else if (btn.equals(btnList.get(0))) { // 如果点击的是第一个按钮
			// Selecting the first button moves the window back so that the page becomes the fourth
			// label. Example: a click on "7" relabels the buttons 4 to 8, with 7 at index 3.
			int num = Integer.parseInt(btnText) - 3; // 当前按钮的值减3为第一个按钮的值
			// When the first label is already 1, there is nothing earlier to show. Only the
			// enabled states are reset, and the overflow check is run again on the other buttons.
			if (num + 3 == 1) { // 如果第一个按钮是1 则不重新赋值
				btn.setEnabled(false);
				for (Button b : btnList) {
					if (!btnText.equals(b.getText())) {
						b.setEnabled(true);
						setOverflowBtn(b, Integer.parseInt(b.getText()
								.toString()));
					}
				}
			} else {
				for (Button b : btnList) {
					b.setText((num) + "");
					setOverflowBtn(b, num);
					num++;
				}
				// 设置当前点击的按钮为不可点击
				btnList.get(3).setEnabled(false);
				for (Button b : btnList) {
					if (!btnText.equals(b.getText()))
						b.setEnabled(true);
				}
			}
		} else { // 点击的按钮不是第一个和最后一个按钮原则上不用刷新底部按钮
			// 设置当前点击的按钮为不可点击
			btn.setEnabled(false);
			for (Button b : btnList) {
				if (!btnText.equals(b.getText()))
					b.setEnabled(true);
			}
		}
	}

	private void changeLayout() {
		try {
			// Sends a cancel event so the grid drops any press in progress before its columns
			// change under the touch.
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
			gvNameList.dispatchTouchEvent(event);
			event.recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (layoutImg == R.drawable.ic_sort_1) {
			// numColumns is assigned inside the call so that later fetches and adapter refreshes
			// use the new layout.
			gvNameList.setNumColumns(numColumns = 3);
			adapter.setNumColumns(numColumns);
			adapter.notifyDataSetChanged();
		} else {
			gvNameList.setNumColumns(numColumns = 1);
			adapter.setNumColumns(numColumns);
			adapter.notifyDataSetChanged();
		}
	}

	private void setOverflowBtn(Button button, int page) {
		// Buttons past the last page are hidden but still take their space, so the footer layout
		// does not move.
		if (page > pageCount + 1) {
			button.setEnabled(false);
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setEnabled(true);
			button.setVisibility(View.VISIBLE);
		}
	}

	private void refreshPage() {
		rlFoot.setVisibility(View.VISIBLE);
		// Saves the page number so that a later launch with isFirst false reopens this page.
		LastSearch.putPageNum(AcNameList.this, Integer.parseInt(page));
	}

	private void selectPage(final String pageIndex) {
		// Pages are cached by their label string. A cache miss starts an asynchronous fetch, and
		// MyHandler finishes the update. A hit updates the grid and the footer right away.
		List<NameItemInfo> p = dataMap.get(pageIndex);
		int pageNum = Integer.parseInt(pageIndex) - 1;
		if (p == null) {
			// Converts the page to an inclusive range of 51 items. Example: page 3 gives
			// startIndex 102 and endIndex 152.
			nameListInfo.startIndex = pageNum * 51;
			nameListInfo.endIndex = nameListInfo.startIndex + 51 - 1;
			// Resets any keyword that search left in the shared nameListInfo, so that this is a
			// plain page fetch.
			nameListInfo.contain = "";
			// 0: 按页获取
			GetNameListByPage gnPage = new GetNameListByPage(this,
					0, nameListInfo, new MyHandler(),
					pageIndex, true,numColumns==1);
			gnPage.execute();
		} else {
			adapter.setNumColumns(numColumns);
			data.clear();
			data.addAll(p);
			adapter.notifyDataSetChanged();
			gvNameList.post(new Runnable() {
				@Override
				public void run() {
					// Posted so that the scroll to the top runs after the grid has laid out the
					// new data.
					gvNameList.setSelection(0);
				}
			});
			page=pageIndex;
			refreshPage();
			changeFoot(curBtn);
			imgNoResult.setVisibility(View.GONE);
		}
	}

	private void refreshFrist(boolean isBestName) {
		try {
			// Page 1 and an empty cache make selectPage always fetch from the server in the new
			// mode.
			page="1";
			isSearch = false;
			dataMap.clear();
			nameListInfo.isBestName=isBestName;
			for (int i = 0; i < btnList.size(); i++) {
				Button b = btnList.get(i);
				// Labels go back to 1 to 5 directly, without running the overflow check.
				b.setText((i + 1) + "");
			}
			curBtn = btnList.get(0);
			curBtn.requestFocus();
			selectPage(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void search() {
		String keyWord = et_search.getEditableText().toString();
		if (!hasNetWork()) {
			Toast.makeText(AcNameList.this, R.string.check_net_work,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Skips empty input, the family name alone, and input with non-Chinese characters
		// (CheckInput also shows a hint for the last case).
		if (!keyWord.equals("") && !nameListInfo.firstName.equals(keyWord)
				&& CheckInput(keyWord)) {
			// nInfo is the same object as nameListInfo, so the keyword and the 0 to -1 range stay
			// on it until selectPage resets them.
			NameListInfo nInfo = nameListInfo;
			nInfo.startIndex = 0;
			nInfo.endIndex = -1;
			nInfo.contain = keyWord;
			ll_progress.setVisibility(View.VISIBLE);
			tv_progress.setText("正在搜索包含有“" + keyWord + "”的名字");
			// 1: 按包含的字搜索
			GetNameListByPage gPSearch = new GetNameListByPage(this,
					1, nInfo, new MyHandler(),
					null, false,numColumns==1);
			gPSearch.execute();
		}
	}

	/**
	 * Returns false and shows a hint when any character is not a Chinese character.
	 */
	public boolean CheckInput(String name) {
		// 检查是否为全中文
		if (!isAllChineseWords(name)) {
			Toast.makeText(this, R.string.hint_input_chinese,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	public boolean isChineseWord(char c) {
		// Accepts chars in the CJK Unified Ideographs block from U+4E00 to U+9FBB. Anything
		// outside it, including supplementary characters given as surrogate pairs, is rejected.
		return c >= 0x4e00 && c <= 0x9fbb;
	}

	public boolean isAllChineseWords(String s) {
		// An empty string has no characters to reject, so it passes.
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!isChineseWord(c))
				return false;
		}
		return true;
	}

	private boolean hasNetWork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// True only when there is an active network and it reports itself available.
		return (info != null && info.isAvailable());
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Toggles rather than forces, so the keyboard is shown when it is hidden.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public void HideKeyBord() {
		View view = getWindow().peekDecorView();
		// The keyboard can be hidden only once the window has a decor view and a token.
		if (view != null && view.getWindowToken() != null) {

			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	private String fanyi(String simple) {
		// Gives the traditional-character form when the app is set to traditional characters, and
		// otherwise returns the text unchanged.
		if (CommonData.isTrandition())
			return Translation.ToTradition(simple);
		return simple;
	}

	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ll_progress.setVisibility(View.GONE);
			switch (msg.what) {
				case OK : {
					ll_switch.setVisibility(View.VISIBLE);
					// A page result replaces nameListInfo with the returned copy, so that
					// pageCount and later fetches use its counts.
					nameListInfo = (NameListInfo) msg.getData()
							.getSerializable("nameListInfo");
					pageCount = nameListInfo.allCount / 51;
					page = msg.getData().getString("pageIndex");
					List<NameItemInfo> d = nameListInfo.list;
					// Caches the page under the pageIndex sent back with the result, so the
					// fetched data goes to the requested page even when page has changed in the
					// meantime.
					dataMap.put(page, d);
					adapter.setNumColumns(numColumns);
					data.clear();
					data.addAll(d);
					adapter.notifyDataSetChanged();
					gvNameList.post(new Runnable() {
						@Override
						public void run() {
							gvNameList.setSelection(0);
						}
					});
					// Finishes the footer update that selectPage put off for a page that was not
					// cached.
					changeFoot(curBtn);
					refreshPage();
					break;
				}
				case FAIL :
					Toast
							.makeText(AcNameList.this,
									R.string.fail_to_get_name,
									Toast.LENGTH_SHORT).show();
					break;
				case SEARCH_FAIL :
					// Search results hide the mode switch and the page footer. They do not replace
					// nameListInfo and are not cached.
					ll_switch.setVisibility(View.GONE);
					Toast.makeText(AcNameList.this, R.string.sorry_not_found,
							Toast.LENGTH_SHORT).show();
					break;
				case SEARCH_OK : {
					ll_switch.setVisibility(View.GONE);
					NameListInfo nls = (NameListInfo) msg.getData()
							.getSerializable("nameListInfo");
					List<NameItemInfo> ds = nls.list;
					adapter.setNumColumns(numColumns);
					data.clear();
					data.addAll(ds);				
					adapter.notifyDataSetChanged();
					gvNameList.post(new Runnable() {
						@Override
						public void run() {
							gvNameList.setSelection(0);
						}
					});
					rlFoot.setVisibility(View.GONE);// 获取搜索匹配结果时不显示页码按钮
					if (ds.size() == 0)
						imgNoResult.setVisibility(View.VISIBLE);
					else {
						imgNoResult.setVisibility(View.GONE);
						Toast.makeText(
								AcNameList.this,
								String.format(
										getString(R.string.found_name),
										ds.size() + ""), Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				default :
					break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands every activity result to CommentUtil with a thank-you text, together with the
		// request code.
		commentUtil.SaveCommentMark(requestCode, getString(R.string.thanks_good_comment));
	}
}
