/*
 * Serializable record of one candidate name: pinyin, five elements, stroke counts, selection and
 * favourite state, plus a lazily built meaning line. getMeaning builds that line once from the
 * poem dictionary. When no poem matches, it falls back to idiom lookups for the name's characters.
 */
package fenmevia.util;

import android.content.Context;

import java.io.Serializable;
import java.util.Date;

import fenmevia.qiming.itemview.PoemView;

public class NameItemInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public static final int FEMALE = 0;
	public static final int MALE = 1;
	
	public boolean isSelected;
	
	public String[] phonetic;//拼音
	public String name = null;
	public String meaning;//字意
	public String elements;//五行
	public int[] kanXiCount;//康熙
	public int traditionCount;//繁体
	public int simpleCount;//简体
	public Date favoriteDate = null;//收藏
	private Integer mark;

	public int getMark(String myXing, String myName, Date lunar, Context c) {
		return 100;
	}
	
	/**已有字意的直接用，否则生成后保存*/
	public String getMeaning(String name,Context c){
	    // Computed only while meaning is null, so a meaning stored earlier, even an empty one, is
	    // reused.
	    if(meaning == null)
	        meaning = getContent(name,c);
	    return meaning;
	}
	
	/**取出一行文本 里面有关于此姓名的出处信息 先查诗词 再查成语*/
	private String getContent(String name,Context c) {
        PoemDict dict = new PoemDict(c);
        PoemDict.PoemInfo poemInfo = dict.getPoemInfo(name);
        
        String meaning = PoemView.getPoemFrom(poemInfo, name);
        // An empty string from PoemView means no poem matched, so idioms are used instead.
        if(meaning.equals("")){
            if(name.length() == 2){
                // A doubled name such as 欣欣 gets one lookup for 欣; 思远 gets two, joined with a
                // full-width comma by IdiomDict.
                if(name.charAt(0) == name.charAt(1)){
                    meaning = getMeaning(c,String.valueOf(name.charAt(0)));
                }else{
                    meaning = getMeaning(c,String.valueOf(name.charAt(0)),String.valueOf(name.charAt(1)));
                }
            }else{
                // Names of other lengths look up only their first character.
                meaning = getMeaning(c,String.valueOf(name.charAt(0)));
            }
        }
        return meaning;
    }
	
	private String getMeaning(Context c,String... word) {
		IdiomDict dict = new IdiomDict(c);
		return dict.getIdiomInfo(word);
	}

}
