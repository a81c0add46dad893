/*
 * Manages the app's bundled SQLite file. CopyDB writes the raw chunks in order to a temp file,
 * swaps it in, and records the app's version code in private preferences. The copy repeats only
 * when the file is missing or the version code has changed. The other helpers give the path under
 * the app's database directory, open and close the database, and read the version code.
 */
package fenmevia.utilies;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import fenmevia.ui.Config;

public class Utilities {
	private static final String FILE_DB = "file_db";
	private static final String KEY_DB_VERSION = "key_db_version";

	/**
	 * 把分段的 raw 资源按给定顺序拼接成数据库文件。每个版本只复制一次。
	 */
	public static synchronized void CopyDB(int[] rawIds, Context context) {
		int version = GetVersionCode(context);
		SharedPreferences pref = context.getSharedPreferences(FILE_DB, Context.MODE_PRIVATE);
		File db = new File(GetDBFullName(context));
		// A missing preference reads as -1.
		if (db.exists() && pref.getInt(KEY_DB_VERSION, -1) == version)
			return;
		db.getParentFile().mkdirs();
		// Writing to a .tmp file keeps any existing database intact until the copy has fully
		// succeeded.
		File temp = new File(db.getPath() + ".tmp");
		try {
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buf = new byte[8192];
				for (int id : rawIds) {
					InputStream in = context.getResources().openRawResource(id);
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
					in.close();
				}
			} finally {
				out.close();
			}
			// The old file is cleared before the rename. The version is stored only if the rename
			// works, so otherwise the next call copies again.
			db.delete();
			if (temp.renameTo(db))
				pref.edit().putInt(KEY_DB_VERSION, version).commit();
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the partial temp file is removed and the stored version is left as it
			// was.
			temp.delete();
		}
	}

	public static String GetDBFullName(Context context) {
		return context.getDatabasePath(Config.DB_NAME).getPath();
	}

	public static SQLiteDatabase openDatabase(String path, SQLiteDatabase.CursorFactory factory, int flags) {
		return SQLiteDatabase.openDatabase(path, factory, flags);
	}

	/**
	 * The path argument is not read.
	 */
	public static void close(SQLiteDatabase db, String path) {
		if (db != null && db.isOpen())
			db.close();
	}

	public static int GetVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Returns 0 if the package lookup fails.
			return 0;
		}
	}
}
