/*
 * Reads buyName.txt from the root of external storage, passes its trimmed text through
 * EncryptAES.decode and returns the result.
 */
package fenmevia.qiming.pay;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import fenmevia.util.EncryptAES;

/**
 * 旧版本购买好名记录：姓氏写成 "(王)(李)"，存于 fenmeviaNamer/buyName.txt。
 * BuyName2 首次建档时由此迁移。
 */
public class BuyName {

	public static String get() {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/fenmeviaNamer/buyName.txt");
		// A missing file, a read error or a null from decode each give an empty string, so get
		// never returns null.
		if (!file.exists())
			return "";
		StringBuilder content = new StringBuilder();
		try {
			InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
			char[] buf = new char[512];
			int n;
			while ((n = read.read(buf)) > 0)
				content.append(buf, 0, n);
			read.close();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		String text = EncryptAES.decode(content.toString().trim());
		return text == null ? "" : text;
	}
}
