/*
 * Carries one name search: the query settings sent to the name server (surname, gender, name
 * length, element pairs, paging and stroke-count bounds, character style, filter text and sort
 * order) and the name items that come back in list. initMeaning then fills each item's meaning in
 * two passes. The first pass takes it from the shortest poem that holds the name's characters.
 * Names with no poem get it from idioms, looked up per character in one batched query.
 */
package fenmevia.util;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fenmevia.qiming.itemview.PoemView;

public class NameListInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int allCount;
	public int nameLen;
	public int gender;
	public int startIndex;
	public int endIndex;
	public int startCount;
	public int endCount;
	public String wordStyle;
	public String contain;
	public String order;
	public String firstName;
	public String elements;
	/**
	 * Stays null unless a caller sets it; the server helper copies it from the request onto the
	 * result.
	 */
	public Date lunar = null;
	public Date solar;
	public boolean isBestName;
	public List<NameItemInfo> list = new ArrayList<NameItemInfo>();

	public static final int MALE = 1;
	public static final int FEMALE = 0;
	public static final int SINGLE = 1;
	public static final int DOUBLE = 2;
	public static final String SIMPLE = "simple";
	public static final String TRADITION = "tradition";
	
	public static final String ASC = "asc";
	public static final String DESC = "desc";
	public static final int PAGE_COUNT = 51; //显示数量；

	
	public NameListInfo(){
		gender = MALE;		//1 ：男  0：女；
		isBestName = false;
	}
	
	/**
	 * Every name must be non-empty, because charAt(0) is read for each name that has no poem.
	 */
	public void initMeaning(Context context){
		long time = System.currentTimeMillis();
		// A set, so a character shared by several names is queried once; for the names 明月 and 明星
		// it holds 明, 月 and 星.
		Set<String> words = new HashSet<String>();
		List<NameItemInfo> noPoems = new ArrayList<NameItemInfo>();
		for (NameItemInfo item : list) {
			String name = item.name;
			PoemDict dict = new PoemDict(context);
			PoemDict.PoemInfo poem = dict.getPoemInfo(name);
			String result = PoemView.getPoemFrom(poem, name);
			if (result.equals("")){
				if (name.length() == 2){
					// A doubled name such as 欢欢 contributes its character once. Names of any
					// length other than two contribute only their first character.
					if (name.charAt(0) == name.charAt(1)){
						words.add(String.valueOf(name.charAt(0)));
					}
					else{
						words.add(String.valueOf(name.charAt(0)));
						words.add(String.valueOf(name.charAt(1)));	
					}
				}
				else
					words.add(String.valueOf(name.charAt(0)));
				noPoems.add(item);
			}
			else
				item.meaning = result;
		}
		
		// One idiom lookup covers every character collected above, keyed by the character itself.
		Map<String,IdiomDict.IdiomInfo> maps = new IdiomDict(context).getIdiomInfoMap(words);
		 
		 for (NameItemInfo item : noPoems){
				String name = item.name;
				if (name.length() == 2){
					if (name.charAt(0) == name.charAt(1)){
						item.meaning = IdiomView.getIdiomFrom(maps.get(String.valueOf(name.charAt(0))), String.valueOf(name.charAt(0)));	
					}
					else{
						String w1 = IdiomView.getIdiomFrom(maps.get(String.valueOf(name.charAt(0))), String.valueOf(name.charAt(0)));
						String w2 = IdiomView.getIdiomFrom(maps.get(String.valueOf(name.charAt(1))), String.valueOf(name.charAt(1)));
						// Two distinct characters give two idiom texts joined by a full-width
						// comma.
						item.meaning = new StringBuilder(w1).append("，").append(w2).toString();
					}
				}
				else{
					item.meaning = IdiomView.getIdiomFrom(maps.get(String.valueOf(name.charAt(0))), String.valueOf(name.charAt(0)));
				}
			}
		 // Prints the elapsed milliseconds for the whole pass.
		 System.out.println("====="+(System.currentTimeMillis() - time));
	}

}
