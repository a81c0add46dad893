/*
 * Shows PaperInfo entries as a grid of three cells per list row. notifyDataSetChanged pads the
 * list to at least twelve entries with placeholders, then splits it into rows of up to three, and
 * getView fills the cells of one row. Placeholder cells are hidden but keep their space. A cell
 * click maps its row and column back to the flat list index and passes that PaperInfo to
 * OnPaperClickListener. getCount stays 0 until notifyDataSetChanged has run, because rows are only
 * built there.
 */
package fenmevia.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenmevia.paper.PaperInfo;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

public class PaperAdapter extends BaseAdapter {
	private Context c;
	private LayoutInflater inflater;
	private List<PaperInfo> list;
	/**
	 * Row groups built from list; they are cleared and rebuilt on each notifyDataSetChanged.
	 */
	private List<List<PaperInfo>> array = new ArrayList<List<PaperInfo>>();
	/**
	 * Minimum number of entries after padding; twelve fills four rows of three.
	 */
	private static int MINI_COUNT = 12;
	private OnPaperClickListener onPaperClickListener;

	public PaperAdapter(Context c, List<PaperInfo> list, OnPaperClickListener onPaperClickListener) {
		// The caller's list is kept by reference, and notifyDataSetChanged appends placeholders to
		// it, so that list grows.
		this.list = list;
		this.c = c;
		inflater = LayoutInflater.from(c);
		this.onPaperClickListener = onPaperClickListener;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		public ImageView imgNew1, imgNew2, imgNew3;
		public TextView tvOne, tvTwo, tvThree;
		public RelativeLayout rlButtonOne, rlButtonTwo, rlButtonThree;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.paper_item, null);
			holder.tvOne = (TextView) convertView.findViewById(R.id.tvOne);
			holder.rlButtonOne = (RelativeLayout) convertView.findViewById(R.id.rlButtonOne);
			holder.imgNew1 = (ImageView) convertView.findViewById(R.id.imgNew1);

			holder.tvTwo = (TextView) convertView.findViewById(R.id.tvTwo);
			holder.rlButtonTwo = (RelativeLayout) convertView.findViewById(R.id.rlButtonTwo);
			holder.imgNew2 = (ImageView) convertView.findViewById(R.id.imgNew2);

			holder.tvThree = (TextView) convertView.findViewById(R.id.tvThree);
			holder.rlButtonThree = (RelativeLayout) convertView.findViewById(R.id.rlButtonThree);
			holder.imgNew3 = (ImageView) convertView.findViewById(R.id.imgNew3);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Recycled rows may carry state from another row, so cells two and three and all new
		// markers are reset first. A short last row then shows only its filled cells. Cell one is
		// not reset because every row holds at least one entry.
		holder.tvTwo.setVisibility(View.INVISIBLE);
		holder.rlButtonTwo.setVisibility(View.INVISIBLE);
		holder.tvThree.setVisibility(View.INVISIBLE);
		holder.rlButtonThree.setVisibility(View.INVISIBLE);

		holder.imgNew1.setVisibility(View.INVISIBLE);
		holder.imgNew2.setVisibility(View.INVISIBLE);
		holder.imgNew3.setVisibility(View.INVISIBLE);

		
		List<PaperInfo> info = array.get(position);
		if (array.get(position).size() >= 1) {
			holder.tvOne.setVisibility(View.VISIBLE);
			holder.tvOne.setText(MyUtil.TranslateChar(info.get(0).title,c));
			holder.rlButtonOne.setVisibility(View.VISIBLE);
			holder.rlButtonOne.setOnClickListener(new OnClick(position, 0));
			// Placeholder titles contain "NONE". They are made INVISIBLE, which keeps the
			// cell's space. A real title containing "NONE" is hidden too.
			if (info.get(0).title.contains("NONE")) {
				holder.rlButtonOne.setVisibility(View.INVISIBLE);
			}
			if (info.get(0).title.contains("NONE")) {
				holder.tvOne.setVisibility(View.INVISIBLE);
			}
			// The new marker follows isNew even on a placeholder, and placeholders are created
			// with the field's default.
			holder.imgNew1.setVisibility(info.get(0).isNew ? View.VISIBLE : View.INVISIBLE);
		}
		if (array.get(position).size() >= 2) {
			holder.tvTwo.setVisibility(View.VISIBLE);
			holder.tvTwo.setText(MyUtil.TranslateChar(info.get(1).title,c));
			holder.rlButtonTwo.setVisibility(View.VISIBLE);
			holder.rlButtonTwo.setOnClickListener(new OnClick(position, 1));
			if (info.get(1).title.contains("NONE")) {
				holder.rlButtonTwo.setVisibility(View.INVISIBLE);
			}
			if (info.get(1).title.contains("NONE")) {
				holder.tvTwo.setVisibility(View.INVISIBLE);
			}
			holder.imgNew2.setVisibility(info.get(1).isNew ? View.VISIBLE : View.INVISIBLE);
		}
		if (array.get(position).size() >= 3) {
			holder.tvThree.setVisibility(View.VISIBLE);
			holder.tvThree.setText(MyUtil.TranslateChar(info.get(2).title,c));
			holder.rlButtonThree.setVisibility(View.VISIBLE);
			holder.rlButtonThree.setOnClickListener(new OnClick(position, 2));
			if (info.get(2).title.contains("NONE")) {
				holder.rlButtonThree.setVisibility(View.INVISIBLE);
			}
			if (info.get(2).title.contains("NONE")) {
				holder.tvThree.setVisibility(View.INVISIBLE);
			}
			holder.imgNew3.setVisibility(info.get(2).isNew ? View.VISIBLE : View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		array.clear();
		
		// With 5 papers, remain is 7 and placeholders NONE0 to NONE6 bring the list to 12. A list
		// already at 12 or more gets none, so repeat calls add nothing more.
		int remain = MINI_COUNT - list.size();
		for (int i = 0; i < remain; i++) {
			PaperInfo info = new PaperInfo();
			info.title = "NONE"+i;
			list.add(info);
		}
		// With 14 entries, other is 2: the loop makes full rows starting at 0, 3, 6 and 9, and the
		// tail row then holds entries 12 and 13.
		int other = list.size()%3;
		for (int i = 0; i < list.size()-other; i+=3) {
			List<PaperInfo> temp = new ArrayList<PaperInfo>();
			temp.add(list.get(i));
			temp.add(list.get(i+1));
			temp.add(list.get(i+2));
			array.add(temp);
		}
		List<PaperInfo> temp = new ArrayList<PaperInfo>();
		// The tail row is added only when there is a remainder, so no empty row appears.
		if (other != 0) {
			for (int i = list.size()- other; i < list.size(); i++) {
				temp.add(list.get(i));
			}
			array.add(temp);
		}
		
		super.notifyDataSetChanged();
	}


	private class OnClick implements View.OnClickListener {
		private int row;
		private int col;

		public OnClick(int row, int col) {
			this.row = row;
			this.col = col;
		}

		@Override
		public void onClick(View v) {
			if (onPaperClickListener != null) {
				// Every row except the last holds exactly three entries, so row r, column c is
				// list index 3r+c; for example, row 2, column 1 is entry 7.
				onPaperClickListener.onClick(list.get(row*3+col));
			}
		}
	}

	public interface OnPaperClickListener {
		public void onClick(PaperInfo paperInfo);
	}
	
}
