package fenmevia.utilies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmevia.qiming.R;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	@Test
	public void copyDbJoinsPiecesInOrderOncePerVersion() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		byte[] fan = read(ctx.getResources().openRawResource(R.raw.fan));
		byte[] jian = read(ctx.getResources().openRawResource(R.raw.jian));
		File db = new File(Utilities.GetDBFullName(ctx));

		Utilities.CopyDB(new int[] { R.raw.jian, R.raw.fan }, ctx);
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		joined.write(jian);
		joined.write(fan);
		assertArrayEquals(joined.toByteArray(), read(new FileInputStream(db)));

		// same version: the copy is not made again
		Utilities.CopyDB(new int[] { R.raw.jian }, ctx);
		assertEquals(fan.length + jian.length, db.length());

		// a new version copies again
		shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName()).versionCode = 2;
		Utilities.CopyDB(new int[] { R.raw.jian }, ctx);
		assertArrayEquals(jian, read(new FileInputStream(db)));
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
