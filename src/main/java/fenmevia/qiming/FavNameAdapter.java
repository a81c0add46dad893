/*
 * Adapter over the caller's FavNameInfo list. Each row shows the surname plus name, in traditional
 * characters when that setting is on, and a checkbox that reads from and writes back to the item's
 * isSelected.
 */
package fenmevia.qiming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import fenmevia.ui.CommonData;
import fenmevia.util.FavNameInfo;
import fenmevia.utilies.Translation;

/**
 * 收藏的名字；编辑时每项显示勾选框，勾选写入 isSelected。
 */
public class FavNameAdapter extends BaseAdapter {
	private Context context;
	private List<FavNameInfo> data;
	private boolean showCheck;

	public FavNameAdapter(Context context, List<FavNameInfo> data) {
		this.context = context;
		this.data = data;
	}

	public void setShowCheck(boolean showCheck) {
		// Takes effect on the next getView, so the list needs a refresh after changing it.
		this.showCheck = showCheck;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null)
			v = LayoutInflater.from(context).inflate(R.layout.fav_name_item, parent, false);
		final FavNameInfo info = data.get(position);
		String name = info.firstName + info.name;
		((TextView) v.findViewById(R.id.tv_name)).setText(CommonData.isTrandition() ? Translation.ToTradition(name) : name);
		CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
		// The old listener is removed before setChecked, otherwise a recycled row would write this
		// row's state into the item it showed before.
		checkbox.setOnCheckedChangeListener(null);
		checkbox.setChecked(info.isSelected);
		checkbox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Writes straight into the shared FavNameInfo, so the caller sees the selections.
				info.isSelected = isChecked;
			}
		});
		return v;
	}
}
