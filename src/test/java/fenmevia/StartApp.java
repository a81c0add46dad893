package fenmevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README, "Start the app"), not a test: `mvn -B -q test -Dtest=StartApp
 * [-Dstart.activity=CLASS] [-Dstart.click=ID,...]`. Starts the stand-in servers, then the app as a
 * phone does (the application class, then the launcher fenmevia.ui.AcLogo or the activity named),
 * follows the screens it opens, taps the views named, writes target/start.png and prints the
 * visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		startServers();
		Activity activity = follow(Robolectric.buildActivity(activityClass(System.getProperty("start.activity", "fenmevia.ui.AcLogo"))).setup().get(), false);
		// -Dstart.click=id[,id...]: the views tapped in turn, each on the screen shown by then
		for (String id : System.getProperty("start.click", "").split(",")) {
			if (!id.isEmpty()) {
				activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
				activity = follow(activity, true);
			}
		}
		View decor = activity.getWindow().getDecorView();
		int w = decor.getResources().getDisplayMetrics().widthPixels;
		int h = decor.getResources().getDisplayMetrics().heightPixels;
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		System.out.println("==== screen: " + activity.getClass().getName());
		printText(decor);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// drawn at the size its window was laid out to
			View d = dialog.getWindow().getDecorView();
			canvas.drawColor(Color.argb(128, 0, 0, 0));
			canvas.save();
			canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
			d.draw(canvas);
			canvas.restore();
			System.out.println("==== dialog:");
			printText(d);
		}
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== picture: " + png.getAbsolutePath());
	}

	/**
	 * A screen that opens another one is followed when it finishes (the splash), or always after a
	 * tap; a screen that opens nothing for 5 s is the one shown, its background work (the update
	 * check) done by then.
	 */
	private static Activity follow(Activity activity, boolean always) throws Exception {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null && (always || activity.isFinishing())) {
				activity = Robolectric.buildActivity(activityClass(next.getComponent().getClassName()), next).setup().get();
				end = System.currentTimeMillis() + 5000;
			} else {
				Thread.sleep(100);
			}
		}
		return activity;
	}

	private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
		return Class.forName(name).asSubclass(Activity.class);
	}

	/** Calls start() of every stand-in server in stubs.server. */
	private static void startServers() throws Exception {
		File dir = new File("target/classes/stubs/server");
		String[] names = dir.list();
		for (String name : names == null ? new String[0] : names) {
			if (name.endsWith(".class") && !name.contains("$")) {
				try {
					Class.forName("stubs.server." + name.replace(".class", "")).getMethod("start").invoke(null);
				} catch (NoSuchMethodException notAServer) {
					// a helper of the servers
				} catch (java.lang.reflect.InvocationTargetException e) {
					System.out.println("==== " + name + " not started (" + e.getCause().getMessage() + "): another process holds its port");
				}
			}
		}
	}

	private static void printText(View v) {
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect()))
			System.out.println(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				printText(((ViewGroup) v).getChildAt(i));
	}
}
