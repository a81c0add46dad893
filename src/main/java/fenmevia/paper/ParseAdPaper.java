/*
 * Builds a list of PaperAdInfo from XML given either as a stream or as a string. Both constructors
 * create the list first and run the same SAX handler, which reads Title, id, Question and Answer
 * from each Item element. Errors are printed and swallowed, so the items parsed before a failure
 * are kept.
 */
package fenmevia.paper;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAdPaper {
	private List<PaperAdInfo> list;

	@SuppressWarnings("unchecked")
	public ParseAdPaper(InputStream is) {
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

	/**
	 * The String is the XML text itself.
	 */
	@SuppressWarnings("unchecked")
	public ParseAdPaper(String result) {
		// The text is wrapped in an InputSource over a StringReader because
		// SAXParser.parse(String, handler) would treat the argument as a URI, not as XML content.
		try {
			// 实例化一个List来装新建的内容情况
			list = new ArrayList();

			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();
			
			// 填充我们自己的reader至sax
			parser.parse(new InputSource(new StringReader(result)), new EventHandler());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public List<PaperAdInfo> GetList() {
		return list;
	}

	class EventHandler extends DefaultHandler {

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// 如果是Item元素就创建一个Item的Bean来存储它的属性
			if (localName.equalsIgnoreCase("Item")) {
				PaperAdInfo item = new PaperAdInfo();
				item.title = attributes.getValue("Title");
				// Attribute names are case-sensitive: id is lowercase here, while the others are
				// capitalised.
				item.id = attributes.getValue("id");
				item.question = attributes.getValue("Question");
				item.answer = attributes.getValue("Answer");
				list.add(item);
			}

			super.startElement(uri, localName, qName, attributes);
		}

	}
}
