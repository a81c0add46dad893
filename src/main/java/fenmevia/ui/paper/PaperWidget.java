/*
 * Home-screen widget provider that draws a chosen paper image over a styled background, with the
 * settings for each widget kept in a private SharedPreferences file. update sends a private
 * action, and onReceive routes it through updateAll to onUpdate. onUpdate reads each widget's
 * paper id, visibility flag and style, then builds its RemoteViews with getRemoteView.
 * getRemoteView looks up the PaperInfo in a static SparseArray that is filled on first use. It
 * gets the composed bitmap from getPaperImage, which caches the output of paperToCanvas in a
 * static map. Both caches last for the process and are reached only through synchronized static
 * accessors, so the class lock guards them.
 */
package fenmevia.ui.paper;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenmevia.paper.PaperInfo;
import fenmevia.paper.ParsePaper;
import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;

/**
 * 灵符桌面小插件
 */
public class PaperWidget extends AppWidgetProvider {

	public static final int style_shi = 0;
	public static final int style_long = 1;

	/**
	 * Name of the SharedPreferences file; every key in it is a prefix plus the widget id, such as
	 * paperID42, so each widget keeps its own values.
	 */
	private static final String fileName = "PaperWidget";
	/**
	 * Custom action sent by update and matched in onReceive to redraw every widget of this
	 * provider.
	 */
	private static final String updateBroadcast = "fenmevia.ui.paper.PaperWidget.update";

	/**
	 * Paper id to PaperInfo, filled once from the raw paper resource on the first lookup.
	 */
	private static SparseArray<PaperInfo> paperInfoSparse = new SparseArray<PaperInfo>();
	/**
	 * Composed widget bitmaps keyed in getPaperImage; the shown code only adds entries and never
	 * removes them.
	 */
	private static Map<String, Bitmap> paperImageMap = new HashMap<String, Bitmap>();

	/**
	 * 更新所有的Widget，只需发送一条广播
	 * 
	 * @param context
	 */
	public static void update(Context context) {
		// Sends only the action, so callers need no widget ids; onReceive looks up all ids of this
		// provider itself.
		context.sendBroadcast(new Intent(updateBroadcast));
	}

	/**
	 * 更新所有Widget
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// Each widget is rebuilt from its stored settings; a widget with nothing stored gets paper
		// id -1, shown true and style_shi.
		for (int appWidgetId : appWidgetIds) {
			int paperID = getPaperID(context, appWidgetId);
			boolean isShow = getIsShow(context, appWidgetId);
			int style = getStyle(context, appWidgetId);
			RemoteViews views = getRemoteView(context, appWidgetId, paperID, isShow, style);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}

	/**
	 * Builds the full view for one widget: the head always opens the settings screen, while the
	 * body click, images and visibility are set only when paperID matches a known paper, so an id
	 * with no match leaves the layout with just its head action.
	 */
	public static RemoteViews getRemoteView(Context context, int appWidgetId, int paperID, boolean isShow, int style) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.paper_widget);

		// 点击头部设置
		Intent intentSetting = new Intent(context, AcPaperWidgetSetting.class);
		intentSetting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// The request code is the widget id so each widget keeps its own PendingIntent;
		// FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
		PendingIntent pendingIntentSetting = PendingIntent.getActivity(context, appWidgetId, intentSetting, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.head, pendingIntentSetting);

		PaperInfo paperInfo = getPaperInfo(context, paperID);
		if (paperInfo != null) {
			// 点击身体进入灵符页
			Intent intentAc = new Intent(context, AcPaper.class);
			intentAc.putExtra("paperInfo", paperInfo);
			// 与通知栏的 PendingIntent（请求码为灵符 id）区分开，免得互相覆盖 extras
			intentAc.setAction("widget");
			// Uses the same request code as the settings intent, but the different component and
			// action keep the two PendingIntents distinct.
			PendingIntent pendingIntentAc = PendingIntent.getActivity(context, appWidgetId, intentAc, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.body, pendingIntentAc);

			// 设置图片资源
			Bitmap backgroundBitmap = null;
			Bitmap hidePaperBitmap = null;
			if (style == style_shi) {
				backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_lingfu_1_1);
				hidePaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_lingfu_1_2);
			} else if (style == style_long) {
				backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_lingfu_2_1);
				hidePaperBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_lingfu_2_2);
			}
			// The bitmap setters call setImageBitmap by name on the remote ImageViews; the paper
			// image is then composed at the background's pixel size so the layers line up.
			views.setBitmap(R.id.iv_background, "setImageBitmap", backgroundBitmap);
			views.setBitmap(R.id.iv_hidePaper, "setImageBitmap", hidePaperBitmap);

			// 设置灵符图像资源
			Bitmap paperBitmap = getPaperImage(context, paperInfo.content, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), style);
			views.setBitmap(R.id.iv_paper, "setImageBitmap", paperBitmap);

			// 显示或隐藏灵符
			if (isShow) {
				// Exactly one of the cover image and the paper image is visible.
				views.setViewVisibility(R.id.iv_hidePaper, View.GONE);
				views.setViewVisibility(R.id.iv_paper, View.VISIBLE);
			} else {
				views.setViewVisibility(R.id.iv_hidePaper, View.VISIBLE);
				views.setViewVisibility(R.id.iv_paper, View.GONE);
			}
		}
		return views;
	}

	/**
	 * 灵符转换成正确大小显示的Bitmap
	 * 
	 * @param context
	 * @return
	 */
	public static Bitmap paperToCanvas(Context context, int width, int height, Bitmap bitmap, int style) {
		// Scale applied to the source paper's own width and height, and its top offset in dp;
		// style_long uses 0.72 and 117dp, and any other style keeps the style_shi values.
		float paperConfittPercentage = 0.76f;// 灵符大小占背景的百分比
		float y = DisplayUtil.dip2px(context, 93);// 灵符y轴的偏移量
		if (style == style_shi) {
			paperConfittPercentage = 0.76f;
			y = DisplayUtil.dip2px(context, 93);
		} else if (style == style_long) {
			paperConfittPercentage = 0.72f;
			y = DisplayUtil.dip2px(context, 117);
		}
		// Example: a 200x300 source with style_shi is drawn at 152x228, centred horizontally, so
		// its left edge is 74 in a 300-wide canvas and its top is 93dp converted to px.
		float x_paper = bitmap.getWidth() * paperConfittPercentage;
		float y_paper = bitmap.getHeight() * paperConfittPercentage;

		// A new transparent canvas the size of the background, so the result overlays the
		// background pixel for pixel.
		Bitmap bitmapDraw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmapDraw);

		RectF rectDraw = new RectF();
		rectDraw.left = (width - x_paper) / 2;
		rectDraw.top = y;
		rectDraw.right = rectDraw.left + x_paper;
		rectDraw.bottom = rectDraw.top + y_paper;
		Rect rectScr = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawBitmap(bitmap, rectScr, rectDraw, null);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return bitmapDraw;
	}

	/**
	 * 得到灵符列表中的灵符
	 * 
	 * @param paperID
	 * @return
	 */
	public static final synchronized PaperInfo getPaperInfo(Context context, int paperID) {
		// Loads every paper on the first call only; a later id that is not in the list returns
		// null without reloading.
		if (paperInfoSparse.size() <= 0) {
			ParsePaper pp = new ParsePaper(context.getResources().openRawResource(R.raw.paper));
			List<PaperInfo> papers = pp.GetList(false);
			for (PaperInfo paper : papers) {
				// A duplicate id keeps the later entry, since put replaces the earlier one.
				paperInfoSparse.put(paper.id, paper);
			}
		}
		return paperInfoSparse.get(paperID);
	}

	/**
	 * 得到灵符BitMap，去缓存中拿，如果没有得到很自动放入缓存中
	 * 
	 * @param context
	 * @param image
	 * @param width
	 * @param height
	 * @return
	 */
	public static final synchronized Bitmap getPaperImage(Context context, String image, int width, int height, int style) {
		// The key joins name, width, height and style, e.g. name with 300, 400 and 0 gives
		// name3004000, so the same paper at another size or style gets its own entry.
		String key = image + width + height + style;
		Bitmap bitmap = paperImageMap.get(key);
		if (bitmap == null) {
			// Resolves the drawable from the resource name held in PaperInfo.content.
			int imageResourceId = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
			bitmap = BitmapFactory.decodeResource(context.getResources(), imageResourceId);
			bitmap = paperToCanvas(context, width, height, bitmap, style);
			paperImageMap.put(key, bitmap);
		}
		return bitmap;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		// Standard widget actions are dispatched by the superclass call above; only the custom
		// action is handled here.
		if (intent.getAction().equals(updateBroadcast)) {
			updateAll(context);
		}
	}

	private void updateAll(Context context) {
		// Rebuilds every instance of this provider, not only the ids named in a system update.
		onUpdate(context, AppWidgetManager.getInstance(context), getAppWidgetIds(context));
	}

	private int[] getAppWidgetIds(Context context) {
		// getClass ties the id lookup to the running provider class.
		ComponentName componentName = new ComponentName(context, getClass());
		return AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
	}

	public static void setPaperID(Context context, int widgetID, int paperID) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("paperID" + widgetID, paperID);
		// commit writes synchronously, so an update that follows reads the new value.
		editor.commit();
	}

	public static int getPaperID(Context context, int widgetID) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Defaults to -1 for a widget that was never configured.
		return sp.getInt("paperID" + widgetID, -1);
	}

	public static void setIsShow(Context context, int widgetID, boolean isShow) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isShow" + widgetID, isShow);
		editor.commit();
	}

	public static boolean getIsShow(Context context, int widgetID) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Defaults to true, so a new widget shows its paper.
		return sp.getBoolean("isShow" + widgetID, true);
	}

	public static void setStyle(Context context, int widgetID, int style) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("style" + widgetID, style);
		editor.commit();
	}

	public static int getStyle(Context context, int widgetID) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// Defaults to style_shi when no style was saved.
		return sp.getInt("style" + widgetID, style_shi);
	}
}
