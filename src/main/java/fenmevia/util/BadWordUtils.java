/*
 * Checks a name against a word list that is read once from the raw resource R.raw.bad and then
 * cached in a static field for later calls.
 */
package fenmevia.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import fenmevia.qiming.R;

public class BadWordUtils {
	private static String badWords = null;
	
	public static boolean IsBadWord(String name,Context c){
		// The list is reloaded whenever the cached text is empty, so a resource that reads as
		// empty is read again on every call.
		if(TextUtils.isEmpty(badWords)){
			InputStream in = c.getResources().openRawResource(R.raw.bad);
			badWords = InputStreamTOString(in);
		}
		// This is a substring test against the whole list text, so a name matches if it appears
		// anywhere in it; an empty name always matches.
		return badWords.contains(name);
	}
	

    static final int BUFFER_SIZE = 4096;
    /**
     * Reads 4096-byte chunks until end of stream, closes it and decodes the bytes as UTF-8; any
     * exception leaves the result as "".
     */
    public static String InputStreamTOString(InputStream in) {

    	String ret = "";
    	try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] data = new byte[BUFFER_SIZE];  
			int count = -1;  
			while ((count = in.read(data, 0, BUFFER_SIZE)) != -1){
				outStream.write(data, 0, count);
			}
			in.close();
			ret = new String(outStream.toByteArray(),"UTF-8");
    	} catch (Exception e) {  
    	}
        return ret;
    } 
}
