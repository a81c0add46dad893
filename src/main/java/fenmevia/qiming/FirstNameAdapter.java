/*
 * Grid adapter for surnames: each cell picks one of three layouts from the item's form, shows it
 * in traditional characters when that setting is on, and opens AcFirstNameHistory for the tapped
 * surname.
 */
package fenmevia.qiming;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import fenmevia.ui.AcFirstNameHistory;
import fenmevia.ui.CommonData;
import fenmevia.utilies.Translation;

/**
 * 姓氏表格：单姓 firstname_single_item，复姓 firstname_double_item，
 * 两个复姓一格（"欧阳#司马"）firstname_fore_item。点姓氏打开其历史。
 */
public class FirstNameAdapter extends BaseAdapter {
	private Context context;
	private List<String> data;

	public FirstNameAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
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
		String item = data.get(position);
		LayoutInflater inflater = LayoutInflater.from(context);
		// convertView is not reused because a cell can need any of three layouts; each call
		// inflates a fresh one.
		View v;
		if (item.contains("#")) {
			// Only the first two parts are shown: 欧阳#司马 gives 欧阳 and 司马.
			String[] names = item.split("#");
			v = inflater.inflate(R.layout.firstname_fore_item, parent, false);
			bind((TextView) v.findViewById(R.id.tvFirst1), names[0]);
			bind((TextView) v.findViewById(R.id.tvFirst2), names[1]);
		} else {
			// One character means a single surname; any longer item uses the compound layout.
			v = inflater.inflate(item.length() == 1 ? R.layout.firstname_single_item : R.layout.firstname_double_item, parent, false);
			bind((TextView) v.findViewById(R.id.tvFirstName), item);
		}
		return v;
	}

	private void bind(TextView tv, final String firstName) {
		tv.setText(CommonData.isTrandition() ? Translation.ToTradition(firstName) : firstName);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AcFirstNameHistory.class);
				// The extra carries the untranslated surname even when the cell shows the
				// traditional form.
				intent.putExtra("firstName", firstName);
				context.startActivity(intent);
			}
		});
	}
}
