/*
 * Wraps Glide, always using the application context. Synchronous loads block and return a Bitmap,
 * or null on any failure. Asynchronous loads write into an ImageView. Avatar loads attach a
 * StringSignature read from SharedPreferences. removeCacheHead stores the current time as that
 * signature, so later avatar loads use a new cache key and skip avatars cached earlier.
 * Synchronous avatars are rounded with toRoundBitmap and asynchronous ones with
 * GlideCircleTransform.
 */
package fenmevia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;

import fenmevia.MyApplication;
import fenmevia.qiming.R;

public class ImageUtil {
	/**
	 * Name of the SharedPreferences file that stores the avatar signature under key "keyHead".
	 */
	private static final String signatureGlide="signatureGlide";

	/**
	 * 更换头像签名，使已缓存的头像失效
	 */
	public static void removeCacheHead(){
		signatureGlideHead(MyApplication.getInstance(), String.valueOf(System.currentTimeMillis()));
	}
	/**---------------同步加载----------------------**/
	
	/**
	 * 加载网络图片
	 * @param imageUrl
	 */
	public static Bitmap loadImageSync(String imageUrl){
		Bitmap b = null;
		try {
			// get() blocks the calling thread until the full-size image loads or fails; any
			// exception is printed and null is returned.
			b = Glide.with(MyApplication.getInstance())
			.load(imageUrl).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	/**
	 * 加载网络图片头像
	 * @param imageUrl
	 */
	public static Bitmap loadImageHeadSync(String imageUrl){
		Bitmap b = null;
		try {
			// If loading fails no Bitmap reaches toRoundBitmap; a null Bitmap would come back as
			// null.
			b = toRoundBitmap(Glide.with(MyApplication.getInstance())
					.load(imageUrl).asBitmap()
					.signature(new StringSignature(signatureGlideHead(MyApplication.getInstance())))
					.into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	/**---------------异步加载----------------------**/
	
	/**
	 * 加载网络图片
	 * @param imageUrl  加载时无动画效果
	 */
	public static void loadImageAsync(String imageUrl , ImageView imageView){
		Glide.with(MyApplication.getInstance())
		.load(imageUrl)
		.dontAnimate()
		.into(imageView);
	}
	
	/**
	 * 加载网络图片头像 缓存直到更换头像
	 * @param imageUrl  加载时无动画效果
	 */
	public static void loadImageHeadAsync(String imageUrl , ImageView imageView){
		// user_icon covers every case: while loading, when the URL is null (fallback), and on
		// error.
		Glide.with(MyApplication.getInstance())
		.load(imageUrl)
		.placeholder(R.drawable.user_icon)
		.fallback(R.drawable.user_icon)
		.error(R.drawable.user_icon)
		.transform(new GlideCircleTransform(MyApplication.getInstance()))
		.dontAnimate()
		.signature(new StringSignature(signatureGlideHead(MyApplication.getInstance())))
		.into(imageView);
	}
	/**
	 *加载网络图片 （发生异常时显示）
	 * @param imageUrl
	 */
	public static void loadImageAsync(String imageUrl , ImageView imageView,int fail){
		Glide.with(MyApplication.getInstance())
		.load(imageUrl)
		.placeholder(fail)
		.fallback(fail)
		.error(fail)
		.dontAnimate()
		.into(imageView);
	}
	
	/**
	 * 加载网络图片头像（发生异常时显示）
	 * @param imageUrl
	 */
	public static void loadImageHeadAsync(String imageUrl , ImageView imageView,int fail){
		Glide.with(MyApplication.getInstance())
		.load(imageUrl)
		.placeholder(fail)
		.fallback(fail)
		.error(fail)
		.transform(new GlideCircleTransform(MyApplication.getInstance()))
		.dontAnimate()
		.signature(new StringSignature(signatureGlideHead(MyApplication.getInstance())))
		.into(imageView);
	}
	
	/*****************************************************************/
	
	private static void signatureGlideHead(Context context,String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(signatureGlide, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("keyHead", key);
		// commit writes synchronously, so the new signature is in place before the next avatar
		// load reads it.
		editor.commit();
	}
	
	private static String signatureGlideHead(Context context) {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(signatureGlide, Context.MODE_PRIVATE);
		// Returns "-1" until removeCacheHead has run once, so all avatars share that key until
		// then.
		return sharedPreferences.getString("keyHead", "-1");
	}
	/**
	 * bitmap转圆形
	 */
		public static Bitmap toRoundBitmap(Bitmap bitmap) {
		Bitmap output =null;
		if(bitmap==null){
			return output;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// 声明将要绘制的圆
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);

		// 创建对应大小的bitmap
		output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output); // // 此为关键类，初始化后，才可以使用canvas绘图

		// 根据图片的形状和画笔，画上一个圆
		canvas.drawARGB(0, 0, 0, 0);
		// Only the paint's opacity matters here, because SRC_IN keeps image pixels where this
		// shape was drawn and takes their colour from the source.
		paint.setColor(color);
		canvas.drawRoundRect(rectF, width / 2, height / 2, paint);

		// 还是关键，用上面的bitmap和画笔画圆
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
		}
}
