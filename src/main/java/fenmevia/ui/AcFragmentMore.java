/*
 * Builds the "more" tab: a banner AdView at the top and a three-column grid of feature shortcuts.
 * Each grid cell is a map of translated text, an image resource and an action. The action is an
 * activity Class, an http link string, or null for a blank padding cell. Clicking a cell starts
 * the activity or opens the link. The banner scrolls only while the tab is resumed or visible.
 */
package fenmevia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.R;
import fenmevia.ui.ad.AdUtil;
import fenmevia.ui.ad.AdView;
import fenmevia.ui.animal.AcAnimal2017;
import fenmevia.ui.dailyluck.AcDailyLuck;
import fenmevia.ui.fate.AcFateInput;
import fenmevia.ui.paper.AcCategoryPaper;
import fenmevia.ui.point.AcFaceResult;
import fenmevia.ui.prophecy.AcProphecyMain;
import fenmevia.util.DisplayUtil;
import fenmevia.util.MyUtil;

public class AcFragmentMore extends BaseFragment {
	private View mainView;
	private AdView adview;
	private ImageView iv_drawer;
	private GridView gv_grid;
	private List<Map<String, Object>> data;

	/**
	 * Map keys shared by getMap, the SimpleAdapter binding and the click handler.
	 */
	private final String keyImage = "keyImage";
	private final String keyText = "keyText";
	private final String keyAction = "keyAction";// 点击后的动作

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.ac_fragment_more, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.mainView = view;
		adview = (AdView) mainView.findViewById(R.id.adview);
		// 720 by 304 is the banner's aspect ratio, which setAdScale applies to the screen width.
		setAdScale(720, 304);
		adview.setData(AdUtil.getAdInfo(getContext()));

		iv_drawer = (ImageView) mainView.findViewById(R.id.iv_drawer);
		iv_drawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AcMain am = (AcMain) getActivity();
				am.openDrawer();
			}
		});

		data = new ArrayList<Map<String, Object>>();

		data.add(getMap("百家姓氏", R.drawable.faxian_ic_firstname, AcFirstNameList.class));
		data.add(getMap("八字算命", R.drawable.faxian_ic_eight_fate, AcFateInput.class));
		data.add(getMap("求签解签", R.drawable.faxian_ic_prophecy, AcProphecyMain.class));
		data.add(getMap("开运灵符", R.drawable.home_ic_lingfu, AcCategoryPaper.class));
		data.add(getMap("八字详批", R.drawable.faxian_ic_eight_explain,
				"http://www.fortune-service.example:9998/Home/Entrance"));
		data.add(getMap("大师问答", R.drawable.faxian_ic_master_assess,
				"http://www.fortune-service.example:9998/Disabuse/ChoicePackage"));
		data.add(getMap("每日运势", R.drawable.faxian_ic_everyday, AcDailyLuck.class));
		data.add(getMap("痣像图解", R.drawable.faxian_ic_mole, AcFaceResult.class));
		data.add(getMap("鸡年大运", R.drawable.faxian_ic_animal, AcAnimal2017.class));

		// Pads the list with empty cells until its size is a multiple of 3. The nine entries above
		// need none; ten entries would get two blanks.
		while (data.size() % 3 != 0) {
			data.add(getMap("", 0, null));
		}

		gv_grid = (GridView) mainView.findViewById(R.id.gv_grid);
		gv_grid.setAdapter(new SimpleAdapter(getContext(), data,
				R.layout.fragment_more_gridview_item, new String[] { keyImage,
				keyText }, new int[] { R.id.image, R.id.text }) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// Cells with a null action, the padding cells, are hidden but still take up their
				// grid slot.
				view.findViewById(R.id.ll_all).setVisibility(
						data.get(position).get(keyAction) == null ? View.INVISIBLE
								: View.VISIBLE);
				return view;
			}
		});
		gv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Object action = data.get(position).get(keyAction);
				// Class actions start an activity. http strings open an ACTION_VIEW intent, and
				// any exception from starting it is swallowed. Other strings do nothing.
				if (action instanceof Class) {
					getContext()
							.startActivity(
									new Intent(getContext(), (Class) action));
				} else if (action instanceof String) {
					String string = (String) action;
					if (string.startsWith("http")) {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse(string)));
						} catch (Exception e) {
						}

					}
				}
			}
		});
	}

	/**
	 * Sets the banner height to width × h / w. For example, a 1080-pixel-wide screen with 720 by
	 * 304 gives 1080 × 304 / 720 = 456 pixels.
	 */
	private void setAdScale(float w, float h){
		int width = DisplayUtil.getDisplaySize(getActivity()).width;
		adview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (h / w * width)));
	}

	/**
	 * The text is translated through MyUtil before it is stored. The image 0 and the null action
	 * mark a blank cell.
	 */
	private Map<String, Object> getMap(String text, int image, Object action) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(keyText, MyUtil.TranslateChar(text, getContext()));
		map.put(keyImage, image);
		map.put(keyAction, action);
		return map;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (adview != null) {
				adview.startScroll();
			}
		} else {
			if (adview != null) {
				adview.stopScroll();
			}
		}
	}

	@Override
	public void onResume() {
		// Scrolling is tied to the lifecycle, starting on resume and stopping on pause, so the
		// banner does not animate while the tab is off screen.
		super.onResume();
		if (adview != null) {
			adview.startScroll();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (adview != null) {
			adview.stopScroll();
		}
	}
}
