/*
 * read parses a raw XML resource with SAX into one attribute map per Item element, and inRange
 * picks the first row whose min and max enclose a value; callers read the rows and then filter
 * them.
 */
package fenmevia.fate;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 读取 raw 里的 XML 数据：每个 Item 元素一行，属性名转为小写。
 * 元素名与属性名在解析器处理命名空间时取 localName，否则取 qName。
 */
public class RawItems {
	public static List<Map<String, String>> read(Context context, int rawResId) {
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		try {
			InputStream is = context.getResources().openRawResource(rawResId);
			try {
				SAXParserFactory.newInstance().newSAXParser().parse(is, new DefaultHandler() {
					@Override
					public InputSource resolveEntity(String publicId, String systemId) {
						// Any external entity or DTD reference is replaced with empty text, so
						// parsing reads nothing beyond the resource.
						return new InputSource(new StringReader(""));
					}

					@Override
					public void startElement(String uri, String localName, String qName, Attributes attributes) {
						if (name(localName, qName).equalsIgnoreCase("Item")) {
							Map<String, String> item = new HashMap<String, String>();
							for (int i = 0; i < attributes.getLength(); i++) {
								// Lower-casing lets callers use keys such as min or max whatever
								// the case in the XML; if two names collide, the later value is
								// kept.
								item.put(name(attributes.getLocalName(i), attributes.getQName(i)).toLowerCase(),
										attributes.getValue(i));
							}
							list.add(item);
						}
					}
				});
			} finally {
				is.close();
			}
		} catch (Exception e) {
			// Read or parse errors are only logged, so the list holds the rows parsed before the
			// failure, possibly none.
			e.printStackTrace();
		}
		return list;
	}

	/** 有命名空间处理时用 localName，没有时用 qName */
	private static String name(String localName, String qName) {
		return localName == null || localName.length() == 0 ? qName : localName;
	}

	/** 第一行 min <= value <= max 的 Item */
	public static Map<String, String> inRange(List<Map<String, String>> list, int value) {
		for (Map<String, String> item : list) {
			// A row without min or max makes parseInt throw NumberFormatException; with no match
			// an empty map is returned, so callers' get gives null.
			if (Integer.parseInt(item.get("min")) <= value && value <= Integer.parseInt(item.get("max"))) {
				return item;
			}
		}
		return new HashMap<String, String>();
	}
}
