package fenmevia.name;

import android.content.Context;

import java.util.List;

/**
 * The flat surname list, read from the same Surname table as fenmevia.util.NameUtils.
 */
public class NameUtils {
	public static List<String> GetFirstNameList(Context context) {
		return fenmevia.util.NameUtils.GetFirstNameList(context);
	}
}
