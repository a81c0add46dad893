/*
 * Parses an XML stream with SAX inside the constructor into PalmInfo objects, one per element
 * whose local name equals Item ignoring case. Each object takes its Title, Palm and Explain
 * attributes, and the objects stay in document order.
 */
package fenmevia.palm;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePoem {
	private List<PalmInfo> list;

	@SuppressWarnings("unchecked")
	public ParsePoem(InputStream is) {
		try {

			// 实例化一个List来装新建的内容情况
			list = new ArrayList();

			// Errors are printed and swallowed; the list already exists, so GetList returns
			// whatever was parsed before the failure.
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();

			// 填充我们自己的reader至sax
			parser.parse(is, new EventHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PalmInfo> GetList() {
		return list;
	}

	class EventHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// 如果是Item元素就创建一个Item的Bean来存储它的属性
			if (localName.equalsIgnoreCase("Item")) {
				PalmInfo item = new PalmInfo();
				item.Title = attributes.getValue("Title");
				// The Palm attribute becomes Id.
				item.Id = attributes.getValue("Palm");
				item.Explain = attributes.getValue("Explain");
				list.add(item);
			}

			super.startElement(uri, localName, qName, attributes);
		}

	}
}
