/*
 * Reads an XML stream of Item elements into a list of EasyInfo once, during construction, and
 * GetList returns that same list. Parse failures are only printed, so after construction the list
 * may be partial or empty but is never null.
 */
package fenmevia.LZCalendar;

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

public class ParseYiJiList {
	
	private List<EasyInfo> list;
	
	public ParseYiJiList(InputStream is){
		try {
			list=new ArrayList<EasyInfo>();
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();
			parser.parse(is, new EventHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public List<EasyInfo> GetList(){
		return list;
	}

    class EventHandler extends DefaultHandler{
        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every external entity resolves to empty input, so the parser reads nothing outside
            // the given stream.
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException{
            if(localName.equalsIgnoreCase("Item")){
            	EasyInfo item=new EasyInfo();
            	item.key=attributes.getValue("Key");
            	// Only a Level of exactly "1" marks the entry in use; any other value leaves isUse
            	// false.
            	item.isUse=attributes.getValue("Level").equals("1");
                item.des=attributes.getValue("Explain");
                list.add(item);
            }	
            super.startElement(uri, localName, qName, attributes);
        }       
    }
}
