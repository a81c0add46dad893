/*
 * Static helpers for papers shown as ongoing status-bar notifications. Active papers and whether
 * each uses the hidden layout are stored as booleans keyed by paper ID in two SharedPreferences
 * files, and a third file holds the hidden layout style. UsePaper posts one notification per
 * paper, using the paper ID as both the notification ID and the PendingIntent request code, so
 * reposting a paper replaces it. startPaperState reads the stored IDs, matches them against the
 * raw paper list and reposts each match.
 */
package fenmevia.ui.paper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import fenmevia.paper.PaperInfo;
import fenmevia.paper.ParsePaper;
import fenmevia.qiming.R;

public class PaperUI {

	/**
	 * Both flags are written under the same decimal-ID key with synchronous commits. The hide flag
	 * is stored even when isShow is false, and Read ignores it then.
	 */
	public static void Write(int id, boolean isShow, boolean isHide, Context c) {
		SharedPreferences pref = c.getSharedPreferences("file_paper", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putBoolean(String.valueOf(id), isShow);
		e.commit();

		SharedPreferences pref1 = c.getSharedPreferences("file_paper_hide", Context.MODE_PRIVATE);
		SharedPreferences.Editor e1 = pref1.edit();
		e1.putBoolean(String.valueOf(id), isHide);
		e1.commit();
	}
	
	public static void setHidePaperStyle (Context context,int style) {
		SharedPreferences pref = context.getSharedPreferences("hidePaperStyleFile", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putInt("hidePaperStyle", style);
		e.commit();
	}
	
	public static int getHidePaperStyle (Context context) {
		SharedPreferences pref = context.getSharedPreferences("hidePaperStyleFile", Context.MODE_PRIVATE);
		return pref.getInt("hidePaperStyle", 0);
	}

	/**
	 * Only keys whose file_paper value is true become entries, so isShow is always true in the
	 * result. Keys must parse as ints, and the order follows the preference map's key set.
	 */
	public static List<PaperXmlInfo> Read(Context c) {
		List<PaperXmlInfo> list = new ArrayList<PaperUI.PaperXmlInfo>();
		SharedPreferences pref = c.getSharedPreferences("file_paper", Context.MODE_PRIVATE);
		SharedPreferences pref1 = c.getSharedPreferences("file_paper_hide", Context.MODE_PRIVATE);
		Object[] obj = pref.getAll().keySet().toArray();
		for (int i = 0; i < obj.length; i++) {
			if (pref.getBoolean(obj[i].toString(), false)) {
				PaperXmlInfo info = new PaperXmlInfo();
				info.id = Integer.parseInt(obj[i].toString());
				info.isShow = true;
				info.isHide = pref1.getBoolean(obj[i].toString(), false);
				list.add(info);
			}
		}
		return list;
	}

	public static void UsePaper(PaperInfo info, boolean isShowTip, boolean isHide, Context c) {
		int resid;
		RemoteViews rv;
		Notification nof;
		
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(c, AcPaper.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);//该activity置为栈顶
		intent.putExtra("fromPush", true);
		intent.putExtra("paperInfo", info);

		// Using info.id as the request code, together with FLAG_UPDATE_CURRENT, gives each paper
		// its own PendingIntent, whose extras are replaced on repost.
		PendingIntent pending = PendingIntent.getActivity(c, info.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (isHide == false) {
			rv = new RemoteViews(c.getPackageName(), R.layout.paper_notification_view);
			nof = new Notification(R.drawable.paper_notification_icon, info.title, System.currentTimeMillis());
			// info.content is looked up as a drawable name; getIdentifier returns 0 when no
			// drawable has that name.
			resid = c.getResources().getIdentifier(info.content, "drawable", c.getPackageName());
			rv.setImageViewBitmap(R.id.imgPaper, getThumb(resid, c));
		} else {
			rv = new RemoteViews(c.getPackageName(), R.layout.paper_notification_hide_view);
			nof = new Notification(R.drawable.paper_icon_hide, info.title, System.currentTimeMillis());
			rv.setViewVisibility(R.id.rl_0, View.GONE);
			rv.setViewVisibility(R.id.rl_1, View.GONE);
			rv.setViewVisibility(R.id.rl_2, View.GONE);
			// Only the row matching the stored style is shown; any other value leaves all three
			// rows gone.
			int style = getHidePaperStyle(c);
			if (style == 0) {
				rv.setViewVisibility(R.id.rl_0, View.VISIBLE);
			} else if (style == 1) {
				rv.setViewVisibility(R.id.rl_1, View.VISIBLE);
			} else if (style == 2) {
				rv.setViewVisibility(R.id.rl_2, View.VISIBLE);
			}
		}
		nof.contentIntent = pending;
		nof.contentView = rv;
		// Assigned rather than OR-ed, so this is the only flag the notification carries.
		nof.flags = Notification.FLAG_ONGOING_EVENT;//禁止用户清除
		nm.notify(info.id, nof);
		if (isShowTip) {
			Toast.makeText(c, R.string.paper_working, Toast.LENGTH_SHORT).show();
		}
	}

	public static void CancelPaper(int id, int oldId, Context c) {
		NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels both the previous and the current paper's notification, which covers switching
		// from one paper to another.
		nm.cancel(oldId);
		nm.cancel(id);
		Toast.makeText(c, R.string.paper_canceling, Toast.LENGTH_SHORT).show();
	}

	public static Bitmap getThumb(int resId, Context c) {
		Bitmap src = ((BitmapDrawable) c.getResources().getDrawable(resId)).getBitmap();
		Matrix m = new Matrix();
		// A 270-degree rotation swaps the result's width and height relative to the source.
		m.setRotate(270);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
	}

	public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
		// number is a percentage mapped to an alpha of 0 to 255; for example, 50 gives 12750 / 100
		// = 127. Every pixel gets that same alpha in place of its own, and its RGB is kept.
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改最高2位的值
		}
		return Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
	}

	public static void startPaperState(Context c,boolean isShowTip) {
		ParsePaper parse = new ParsePaper(c.getResources().openRawResource(R.raw.paper));
		List<PaperInfo> data = parse.GetList(false);
		List<PaperUI.PaperXmlInfo> list = PaperUI.Read(c);
		// Stored IDs with no match in the parsed list are skipped, and the inner break stops at
		// the first match.
		for (int i = 0; i < list.size(); i++) {
			for (int k = 0; k < data.size(); k++) {
				if (data.get(k).id == list.get(i).id) {
					PaperUI.UsePaper(data.get(k),isShowTip, list.get(i).isHide,c);
					break;
				}
			}
		}
		System.out.println("-------恢复状态栏------");
	}
	
	public static class PaperXmlInfo {
		public int id;
		public boolean isShow;
		public boolean isHide;
	}
}
