/*
 * Parses an XML stream with SAX inside the constructor. Each element whose local name equals Item,
 * ignoring case, becomes a MobileNumberInfo built from its Mark, Result and Score attributes, in
 * document order. GetList then returns that list.
 */
package fenmevia.number;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseMobileNumber {
	private List<MobileNumberInfo> list;

	@SuppressWarnings("unchecked")
	public ParseMobileNumber(InputStream is) {
		try {

			// 实例化一个List来装新建的内容情况
			list = new ArrayList();

			// The list is created before parsing, so GetList never returns null. A parse or read
			// error is printed and swallowed, and items read before it stay in the list.
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();

			// 填充我们自己的reader至sax
			parser.parse(is, new EventHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<MobileNumberInfo> GetList() {
		return list;
	}

	class EventHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// 如果是Item元素就创建一个Item的Bean来存储它的属性
			if (localName.equalsIgnoreCase("Item")) {
				MobileNumberInfo item = new MobileNumberInfo();
				item.Mark = attributes.getValue("Mark");
				// The Result attribute is stored as Explain.
				item.Explain = attributes.getValue("Result");
				item.Score = attributes.getValue("Score");

				list.add(item);
			}

			super.startElement(uri, localName, qName, attributes);
		}

	}
}
