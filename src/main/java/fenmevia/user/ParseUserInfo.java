package fenmevia.user;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the user XML of the user service: one Item element per user, one attribute per field
 * (User, NickName, Name, Email, Address, Birthday "yyyy-MM-dd HH" solar, Gender, Phone, QQ,
 * Marriage, PortraitUrl); a missing attribute leaves the field empty. Bad XML or a bad number or
 * date throws.
 */
public class ParseUserInfo {

	private List<UserInfo> list = new ArrayList<UserInfo>();

	public ParseUserInfo(String xml) throws Exception {
		SAXParserFactory spfactory = SAXParserFactory.newInstance();
		SAXParser parser = spfactory.newSAXParser();
		parser.parse(new InputSource(new StringReader(xml)), new EventHandler());
	}

	public List<UserInfo> GetList(){
		return list;
	}

	static String value(Attributes attributes, String name){
		String v = attributes.getValue(name);
		return v == null ? "" : v;
	}

	class EventHandler extends DefaultHandler{
		// 不加载外部实体
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException{
			if(localName.equalsIgnoreCase("Item")){
				UserInfo item = new UserInfo();
				item.User = value(attributes, "User");
				item.NickName = value(attributes, "NickName");
				item.RealName = value(attributes, "Name");
				item.Email = value(attributes, "Email");
				item.Address = value(attributes, "Address");
				item.Mobile = value(attributes, "Phone");
				item.QQ = value(attributes, "QQ");
				item.PortraitUrl = value(attributes, "PortraitUrl");
				try{
					String gender = value(attributes, "Gender");
					String marriage = value(attributes, "Marriage");
					String birthday = value(attributes, "Birthday");
					if(!gender.equals(""))
						item.Gender = Integer.parseInt(gender);
					if(!marriage.equals(""))
						item.Marriage = Integer.parseInt(marriage);
					if(!birthday.equals(""))
						item.solarBirthday = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).parse(birthday);
				}catch(Exception e){
					throw new SAXException(e);
				}
				list.add(item);
			}
			super.startElement(uri, localName, qName, attributes);
		}
	}
}
