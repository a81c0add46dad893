/*
 * Popup holding one ListView whose ArrayAdapter shares the data list, so setData refills that list
 * in place and notifies. Row colours come from the styleInfo map by position at each bind, and a
 * tap dismisses the popup before forwarding the click.
 */
package fenmevia.myview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenmevia.qiming.R;

/**
 * 下拉列表弹窗：一列文字，点一项后回调并关闭；StyleInfo 给某一行换字色。
 */
public class ListViewPopupWindow extends PopupWindow {

	public static class StyleInfo {
		public int textColor;

		public StyleInfo(int textColor) {
			this.textColor = textColor;
		}
	}

	private ListView listView;
	private List<String> data = new ArrayList<String>();
	private SparseArray<StyleInfo> styleInfo = new SparseArray<StyleInfo>();
	private AdapterView.OnItemClickListener listener;

	public ListViewPopupWindow(Context context) {
		super(View.inflate(context, R.layout.listview_popupwindow_layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Being focusable and outside-touchable with a transparent background lets a touch outside
		// close the popup.
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		// The inflated layout's root has to be the ListView.
		listView = (ListView) getContentView();
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.listview_popupwindow_item, data) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				StyleInfo style = styleInfo.get(position);
				// The colour is set on every bind because rows are recycled; rows without a
				// StyleInfo get dark grey.
				tv.setTextColor(style != null ? style.textColor : 0xFF333333);
				return tv;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
	}

	public void setData(List<String> list) {
		data.clear();
		data.addAll(list);
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setStyleInfo(SparseArray<StyleInfo> styleInfo) {
		// getView reads this field at each bind, so the new map applies once the adapter notifies
		// below.
		this.styleInfo = styleInfo;
		((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
	}
}
