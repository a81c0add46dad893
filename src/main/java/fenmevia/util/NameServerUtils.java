/*
 * Talks to the name server. getNameListInfo turns a NameListInfo request into an encrypted query
 * string, downloads the XML reply and parses it through ParseNamesList. It then copies the
 * caller's search settings back onto the result. Crypt performs the encryption and URL-encoding of
 * that query, and getPositiveElements builds '#'-separated element-pair strings from a
 * FateKeyInfo.
 */
package fenmevia.util;

import android.content.Context;

import fate.power.ElementType;
import fate.power.FateKeyInfo;

import java.io.ByteArrayInputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import fenmevia.utilies.CryptLib;
import fenmevia.utilies.Internet;

public class NameServerUtils {
	public static final String  SERVER = "http://www.nameserver.example:8970/DivinAdXmlSources/";
	
	public static NameListInfo getNameListInfo(NameListInfo request, Context context){
		String param = "FirstName=%s&Gender=%s&Elements=%s&NameLen=%s&StartIndex=%s&endIndex=%s&StartCount=%s&EndCount=%s&WordStyle=%s&Contain=%s&Order=%s&IsBestName=%s";
		// The five String fields firstName, elements, wordStyle, contain and order must be
		// non-null, since URLEncoder.encode throws on null; isBestName is sent as plain true or
		// false without encoding.
		String output = String.format(param, 
				URLEncoder.encode(request.firstName), 
				URLEncoder.encode(String.valueOf(request.gender)), 
				URLEncoder.encode(request.elements), 
				URLEncoder.encode(String.valueOf(request.nameLen)), 
				URLEncoder.encode(String.valueOf(request.startIndex)), 
				URLEncoder.encode(String.valueOf(request.endIndex)),
				URLEncoder.encode(String.valueOf(request.startCount)),
				URLEncoder.encode(String.valueOf(request.endCount)),
				URLEncoder.encode(request.wordStyle),
				URLEncoder.encode(request.contain),
				URLEncoder.encode(request.order),
				String.valueOf(request.isBestName));
		// The whole parameter string is encrypted and sent as the single p argument.
		String url = SERVER + "GetGoodNames.aspx?p=" + Crypt(output);
		System.out.println(url);

		byte[] data = Internet.GetDataFromServer(url, context);
		// A failed download yields null rather than an empty list.
		if (data == null)
			return null;
		ByteArrayInputStream inSt = new ByteArrayInputStream(data);
		NameListInfo result = new ParseNamesList(inSt).GetList();
		result.lunar = request.lunar;
		result.solar = request.solar;
		result.firstName = request.firstName;
		result.elements = request.elements;
		result.gender = request.gender;
		result.nameLen = request.nameLen;
		// These paging and filter fields are reset to fixed defaults whatever the request or the
		// reply's Count element held: stroke range 0 to -1, simple characters, no filter,
		// ascending order.
		result.startCount = 0;
		result.endCount = -1;
		result.wordStyle = NameListInfo.SIMPLE;
		result.contain = "";
		result.order = NameListInfo.ASC;
		result.isBestName = request.isBestName;
		return result;
	}
	
	public static String Crypt(String input){
		// Returned as is only if encryption throws; the encrypted text is built from the original
		// input, not from this upper-cased copy.
		String output = input.toUpperCase(Locale.US);

		try {
			CryptLib _crypt = new CryptLib();
			String key = CryptLib.SHA256("CRYPT_KEY_PLACEHOLDER", 32); //32 bytes = 256 bit
			String IV = "IV_PLACEHOLDER16"; //16 bytes = 128 bit

		 // Line breaks are stripped from the cipher text, and the result is URL-encoded so it fits
		 // in one query parameter.
		 output = _crypt.encrypt(input, key, IV).replace("\n", "");
		 output = URLEncoder.encode(output,"utf-8");

		 System.out.println(URLDecoder.decode(output,"utf-8"));
		}
		catch(Exception e){
		e.printStackTrace();
		System.out.println("出错："+e.getMessage());
		}
		
		return output;
		
	}
	
	public static String getPositiveElements(FateKeyInfo key){
		String elems = "";
		
		// The vital element always comes first, so the list has at least one entry.
		List<ElementType> el = new ArrayList<ElementType>();
		el.add(key.VitalElement);
		el.addAll(key.PositiveElements);
		// element pairs, separated by '#'
		if (el.size() == 1){
			// With A, B and C standing for the element names, one element yields AA; a list longer
			// than three falls through every branch and returns an empty string.
			elems = new StringBuilder(el.get(0).toString()).append(el.get(0).toString()).toString();
		}
		else if (el.size() == 2){
			// Two elements give the pair in both orders, then each element doubled: AB#BA#AA#BB.
			elems = new StringBuilder(el.get(0).toString()).append(el.get(1).toString()).append("#").append(el.get(1).toString())
					.append(el.get(0).toString()).toString();
			elems = new StringBuilder(elems).append("#").append(el.get(0).toString()).append(el.get(0).toString()).append("#")
					.append(el.get(1).toString()).append(el.get(1).toString()).toString();
		}
		else if (el.size() == 3){
			String e1 = new StringBuilder(el.get(0).toString()).append(el.get(1).toString()).append("#").append(el.get(1).toString())
					.append(el.get(0).toString()).toString();
			String e2 = new StringBuilder(el.get(0).toString()).append(el.get(2).toString()).append("#").append(el.get(2).toString())
					.append(el.get(0).toString()).toString();
			String e3 = new StringBuilder(el.get(1).toString()).append(el.get(2).toString()).append("#").append(el.get(2).toString())
					.append(el.get(1).toString()).toString();
			// Three elements give every pair in both orders, then each element doubled:
			// AB#BA#AC#CA#BC#CB#AA#BB#CC.
			elems = new StringBuilder(e1).append("#").append(e2).append("#").append(e3).toString();
			elems = new StringBuilder(elems).append("#").append(el.get(0).toString()).append(el.get(0).toString()).append("#")
					.append(el.get(1).toString()).append(el.get(1).toString()).append("#").append(el.get(2).toString()).append(el.get(2).toString()).toString();
		}
		
		return elems;
	}
	
}
