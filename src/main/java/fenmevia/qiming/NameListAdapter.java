/*
 * Binds generated names under one surname to grid cells or single-column rows, shows and toggles
 * favourites through NameUtils, and opens the analysis screen on tap. The setters hold the
 * surname, gender and birth times that are copied into favourites and into the analysis intent, so
 * they need setting before rows are bound. setNumColumns chooses the layout.
 */
package fenmevia.qiming;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import fenmevia.ui.AcNameConcluExplain;
import fenmevia.ui.CommonData;
import fenmevia.util.FavNameInfo;
import fenmevia.util.NameItemInfo;
import fenmevia.util.NameUtils;
import fenmevia.utilies.Translation;

/**
 * 名字列表：三列时为 name_grid_item，一列时为 name_grid_item1（带出处）。
 * 点名字打开名字分析，点收藏图标收藏或取消收藏。
 */
public class NameListAdapter extends BaseAdapter {
	private Activity ac;
	private List<NameItemInfo> data;
	private int gender;
	private Date lunar;
	private Date solar;
	private String firstName;
	private int numColumns = 3;

	public NameListAdapter(Activity ac, List<NameItemInfo> data) {
		this.ac = ac;
		this.data = data;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLunar(Date lunar) {
		this.lunar = lunar;
	}

	public void setSolar(Date solar) {
		this.solar = solar;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// All rows share one type at a time, taken from numColumns, so a recycled view of the
		// other layout is not handed back after the column count changes.
		return numColumns == 1 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NameItemInfo item = data.get(position);
		View v = convertView;
		if (v == null) {
			v = ac.getLayoutInflater().inflate(numColumns == 1 ? R.layout.name_grid_item1 : R.layout.name_grid_item, parent, false);
		}
		((TextView) v.findViewById(R.id.tv_name)).setText(fanyi(firstName + item.name));
		((TextView) v.findViewById(R.id.tvPy)).setText(join(item.phonetic));
		if (numColumns == 1) {
			((TextView) v.findViewById(R.id.tvElements)).setText(item.elements);
			((TextView) v.findViewById(R.id.tvStroke)).setText(join(item.kanXiCount));
			// The meaning is rendered as HTML, and a null meaning shows as empty.
			String meaning = item.getMeaning(item.name, ac);
			((TextView) v.findViewById(R.id.tvMeaning)).setText(Html.fromHtml(fanyi(meaning == null ? "" : meaning)));
		}
		final ImageView imgCollection = (ImageView) v.findViewById(R.id.imgCollection);
		// The icon is recomputed on every bind because recycled rows keep their previous icon.
		imgCollection.setImageResource(NameUtils.IsFavorite(firstName, item.name, ac) ? R.drawable.ic_collection_1 : R.drawable.ic_collection_0);
		imgCollection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (NameUtils.IsFavorite(firstName, item.name, ac)) {
					// Removal is keyed on the simplified forms of the surname and the name.
					NameUtils.RemoveItem(Translation.ToSimple(firstName), Translation.ToSimple(item.name), ac);
					imgCollection.setImageResource(R.drawable.ic_collection_0);
				} else {
					// A new favourite copies the item's stroke counts plus the adapter's gender
					// and its lunar and solar dates.
					FavNameInfo info = new FavNameInfo();
					info.firstName = firstName;
					info.name = item.name;
					info.gender = gender;
					info.simpleCount = item.simpleCount;
					info.traditionCount = item.traditionCount;
					info.lunar = lunar;
					info.solar = solar;
					NameUtils.AddItem(info, ac);
					imgCollection.setImageResource(R.drawable.ic_collection_1);
				}
			}
		});
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The analysis screen gets the surname, name, gender and both dates as extras, the
				// dates as Serializable values.
				Intent intent = new Intent(ac, AcNameConcluExplain.class);
				intent.putExtra("firstName", firstName);
				intent.putExtra("name", item.name);
				intent.putExtra("lunar", lunar);
				intent.putExtra("gender", gender);
				intent.putExtra("solar", solar);
				ac.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Joins with single spaces, and null gives an empty string: {8, 12} becomes "8 12".
	 */
	private static String join(String[] parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; parts != null && i < parts.length; i++)
			sb.append(i > 0 ? " " : "").append(parts[i]);
		return sb.toString();
	}

	private static String join(int[] parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; parts != null && i < parts.length; i++)
			sb.append(i > 0 ? " " : "").append(parts[i]);
		return sb.toString();
	}

	/**
	 * Converts to traditional characters only when the app setting asks for it.
	 */
	private String fanyi(String s) {
		return CommonData.isTrandition() ? Translation.ToTradition(s) : s;
	}
}
