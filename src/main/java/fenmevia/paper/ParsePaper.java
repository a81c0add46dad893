/*
 * Parses XML into PaperInfo objects. It converts id and Category to ints, and IsNew to a boolean
 * that is true only for the exact string 1. GetList(false) drops the first parsed item before
 * returning the list.
 */
package fenmevia.paper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePaper {
	private List<PaperInfo> list;

	@SuppressWarnings("unchecked")
	public ParsePaper(InputStream is) {
		try {

			// 实例化一个List来装新建的内容情况
			list = new ArrayList();

			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();

			// 填充我们自己的reader至sax
			parser.parse(is, new EventHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PaperInfo> GetList(boolean hasAll) {
		if (hasAll)
			return list;
		else {
			// The removal changes the stored list, so a second call with false drops the next item
			// too; on an empty list remove(0) throws IndexOutOfBoundsException.
			list.remove(0);
			return list;
		}
	}

	class EventHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// 如果是Item元素就创建一个Item的Bean来存储它的属性
			if (localName.equalsIgnoreCase("Item")) {
				PaperInfo item = new PaperInfo();
				item.title = attributes.getValue("Title");
				item.content = attributes.getValue("Content");
				item.method = attributes.getValue("Method");
				item.function = attributes.getValue("Function");
				// A missing or non-numeric id or Category, or a missing IsNew, throws inside the
				// handler. The constructor catches it and parsing stops, keeping the items already
				// added.
				item.id = Integer.parseInt(attributes.getValue("id"));
				item.category = Integer
						.parseInt(attributes.getValue("Category"));
				item.isNew = attributes.getValue("IsNew").equals("1");
				list.add(item);
			}

			super.startElement(uri, localName, qName, attributes);
		}

	}
}
