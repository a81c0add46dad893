/*
 * Parses the name server's XML reply with SAX into a NameListInfo. Each Item element becomes one
 * NameItemInfo appended to the list, and the Count element fills the paging and filter header.
 * Parsing runs to completion inside the constructor, and GetList then hands back the filled
 * object.
 */
package fenmevia.util;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseNamesList{
	private NameListInfo nameListInfo;
	
	public ParseNamesList(InputStream inSt){
		try {
			nameListInfo = new NameListInfo();
			/* 取得SAXParserFactory实例 */
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// keep external entities out of parsing where supported
			try {
				// Turning off external entity loading is attempted on each parser; an
				// implementation that rejects either feature is used as it is rather than failing.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			/* 从factory获取SAXParser实例 */
			SAXParser parser = factory.newSAXParser();
			/* 创建Handler对象*/
			EventHandler handler = new EventHandler();
			/* 开始分析*/
			parser.parse(inSt, handler);
		} catch (Exception e) {
			// Any parse error is printed and swallowed, so GetList still returns the object with
			// the items read before the error.
			e.printStackTrace();
		}
	}
	
	public NameListInfo GetList(){
		return nameListInfo;
	}
	
	class EventHandler extends DefaultHandler{
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			// Element names are compared without regard to case.
			if (localName.equalsIgnoreCase("Item")){
				NameItemInfo item = new NameItemInfo();
				item.name = attributes.getValue("NA");
				
				// KC holds '#'-separated integers, so 10#8 gives kanXiCount {10, 8}. A missing KC,
				// SC, TC or PH attribute, or a non-numeric count, throws and ends the parse.
				String kxCounts[] = attributes.getValue("KC").split("#");
				item.kanXiCount = new int[kxCounts.length];
				for (int i = 0; i < kxCounts.length; i++){
					item.kanXiCount[i] = Integer.parseInt(kxCounts[i]);
				}
				item.simpleCount = Integer.parseInt(attributes.getValue("SC"));
				item.traditionCount = Integer.parseInt(attributes.getValue("TC"));
				item.elements = attributes.getValue("EL");
				// PH is split the same way, into one entry per '#'-separated part.
				item.phonetic = attributes.getValue("PH").split("#");
				
				nameListInfo.list.add(item);
			}
			else if (localName.equalsIgnoreCase("Count")){
				// Every Count attribute read as a number must be present and numeric, or the parse
				// stops here.
				nameListInfo.allCount = Integer.parseInt(attributes.getValue("AllCount"));
				nameListInfo.nameLen = Integer.parseInt(attributes.getValue("NameLen"));
				nameListInfo.gender = Integer.parseInt(attributes.getValue("Gender"));
				nameListInfo.startIndex = Integer.parseInt(attributes.getValue("StartIndex"));
				nameListInfo.endIndex = Integer.parseInt(attributes.getValue("EndIndex"));
				nameListInfo.startCount = Integer.parseInt(attributes.getValue("StartCount"));
				nameListInfo.endCount = Integer.parseInt(attributes.getValue("EndCount"));
				nameListInfo.wordStyle = attributes.getValue("WordStyle");
				nameListInfo.contain = attributes.getValue("Contain");
				nameListInfo.order = attributes.getValue("Order");
			}
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
