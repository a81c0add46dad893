package fenmevia.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fenmevia.qiming.R;
import fenmevia.utilies.Translation;
import fenmevia.utilies.Utilities;

/**
 * Surnames and their history (table Surname of the name database) and the favourite names,
 * kept as a serialized list in the app file "file_favorite_name" (ConfigUtils.FILE_FAVORITE_NAME).
 */
public class NameUtils {
	private static final String FILE_FAVORITE_NAME = "file_favorite_name";

	/** Every surname in list order, compound ones too. */
	public static List<String> GetFirstNameList(Context context) {
		List<String> list = new ArrayList<String>();
		SQLiteDatabase db = null;
		try {
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cur = db.rawQuery("select name from Surname order by ord", null);
			while (cur.moveToNext()) {
				list.add(cur.getString(0));
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) Utilities.close(db, Utilities.GetDBFullName(context));
		}
		return list;
	}

	/**
	 * The surname list as shown: one entry per single surname, and the compound surnames two to
	 * an entry as "A#B" (the last one alone when their number is odd).
	 */
	public static List<String> GetMyFirstNameList(Context context) {
		List<String> list = new ArrayList<String>();
		String pending = null;
		for (String name : GetFirstNameList(context)) {
			if (name.length() == 1) {
				list.add(name);
			} else if (pending == null) {
				pending = name;
			} else {
				list.add(pending + "#" + name);
				pending = null;
			}
		}
		if (pending != null) list.add(pending);
		return list;
	}

	/** The history of a surname in either script, null when there is none. */
	public static String GetFirstNameHistory(String firstName, Context context) {
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		String history = null;
		SQLiteDatabase db = null;
		try {
			db = Utilities.openDatabase(Utilities.GetDBFullName(context), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
			Cursor cur = db.rawQuery("select history from Surname where name=?",
					new String[]{Translation.ToSimple(firstName)});
			if (cur.moveToFirst()) history = cur.getString(0);
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) Utilities.close(db, Utilities.GetDBFullName(context));
		}
		return history;
	}

	/** The favourite names, newest first; an empty list when there are none. */
	@SuppressWarnings("unchecked")
	public static synchronized List<FavNameInfo> ReadList(Context context) {
		List<FavNameInfo> list = new ArrayList<FavNameInfo>();
		if (!context.getFileStreamPath(FILE_FAVORITE_NAME).exists()) return list;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(context.getFileStreamPath(FILE_FAVORITE_NAME)));
			list.addAll((List<FavNameInfo>) in.readObject());
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private static void WriteList(List<FavNameInfo> list, Context context) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_FAVORITE_NAME, Context.MODE_PRIVATE));
			out.writeObject(new ArrayList<FavNameInfo>(list));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Adds a favourite (surname and name kept simplified), replacing an earlier one of that name. */
	public static synchronized void AddItem(FavNameInfo info, Context context) {
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		info.firstName = Translation.ToSimple(info.firstName);
		info.name = Translation.ToSimple(info.name);
		info.isSelected = false;
		if (info.favoriteDate == null) info.favoriteDate = new Date();
		List<FavNameInfo> list = ReadList(context);
		remove(list, info.firstName, info.name);
		list.add(0, info);
		WriteList(list, context);
	}

	/** Removes the favourite of that surname and name (both simplified); true when one was there. */
	public static synchronized boolean RemoveItem(String firstName, String name, Context context) {
		List<FavNameInfo> list = ReadList(context);
		boolean removed = remove(list, firstName, name);
		if (removed) WriteList(list, context);
		return removed;
	}

	public static boolean IsFavorite(String firstName, String name, Context context) {
		Translation.InitDictionary(R.raw.fan, R.raw.jian, context);
		for (FavNameInfo f : ReadList(context)) {
			if (f.firstName.equals(Translation.ToSimple(firstName)) && f.name.equals(Translation.ToSimple(name))) return true;
		}
		return false;
	}

	private static boolean remove(List<FavNameInfo> list, String firstName, String name) {
		boolean removed = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			FavNameInfo f = list.get(i);
			if (f.firstName.equals(firstName) && f.name.equals(name)) {
				list.remove(i);
				removed = true;
			}
		}
		return removed;
	}
}
