/*
 * Parses an advertisement XML string into AdInfo records once, in the constructor, and lets
 * callers select the records of one placement type. Each Item element becomes one AdInfo. A parse
 * error is printed and leaves only the items read before it.
 */
package fenmevia.ad;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAd {
	
	private List<AdInfo> list;
	
	public ParseAd(String xml){
		try {
			list=new ArrayList<AdInfo>();
			SAXParserFactory spfactory = SAXParserFactory.newInstance();
			SAXParser parser = spfactory.newSAXParser();
			InputSource inputSource = new InputSource(new StringReader(xml));
			parser.parse(inputSource, new EventHandler());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns a new list, in document order, of the ads whose Type equals AdType; an unmatched
	 * type yields an empty list.
	 */
	public List<AdInfo> GetList(int AdType){
		List<AdInfo> ads=new ArrayList<AdInfo>();
		for(int i=0;i<list.size();i++){
			if(list.get(i).Type==AdType)
				ads.add(list.get(i));
		}
		return ads;
	}

    class EventHandler extends DefaultHandler{
        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // Every external entity resolves to empty input, so only the given string is read.
            return new InputSource(new StringReader(""));
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                Attributes attributes) throws SAXException{
            if(localName.equalsIgnoreCase("Item")){
            	AdInfo item=new AdInfo();
            	item.AdName=attributes.getValue("AdName");
            	item.Id=attributes.getValue("Id");
            	item.TargetUrl=attributes.getValue("TargetUrl");
            	item.NewUrl=attributes.getValue("NewURL");
            	try {
            		// A missing or non-numeric Action falls back to the in-app browser.
            		item.Action=Integer.parseInt(attributes.getValue("Action"));
				} catch (Exception e) {
					item.Action=AdInfo.ACTION_OPEN_INNER_BROWSER;
				}
            	// ImageUrl holds several URLs joined by '#', so "a.jpg#b.jpg" yields two entries.
            	item.ImageUrls=attributes.getValue("ImageUrl").split("#");
            	// Unlike Action, Duration is parsed without a fallback, so a missing or
            	// non-numeric value ends the whole parse at this item.
            	item.Duration=Integer.parseInt(attributes.getValue("Duration"));
            	// Only a Type of exactly "CoverScreen" (case-sensitive) marks a cover-screen ad;
            	// any other value is a banner.
            	if(attributes.getValue("Type").equals("CoverScreen"))
            		item.Type=AdInfo.COVERSCREEN;
            	else
            		item.Type=AdInfo.BANNER;
            	list.add(item);
            }	
            super.startElement(uri, localName, qName, attributes);
        }       
    }
}
