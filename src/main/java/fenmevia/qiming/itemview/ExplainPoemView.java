/*
 * Produces the verdict text and pass/fail flag for a name's item rows, each returned as a
 * TagView.TagInfo. getMeaning hands the work to AcNamePoemExplain. getConstruction looks up each
 * character's stroke count in WordDictionary, adds the counts, and compares the total with the
 * threshold n. It then builds a Chinese sentence that states the counts and whether the name is
 * easy to write. When CommonData reports traditional mode, both the characters looked up and the
 * finished sentence are converted to traditional form.
 */
package fenmevia.qiming.itemview;

import android.content.Context;

import fenmevia.ui.AcNamePoemExplain;
import fenmevia.ui.CommonData;
import fenmevia.util.WordDictionary;
import fenmevia.utilies.Translation;

public class ExplainPoemView {
    public final static int TRADITION_N = 34;
    public final static int SIMPLE_N = 24;
    /**
     * Returns whatever AcNamePoemExplain.getMeaning builds for this name and context.
     */
    public static TagView.TagInfo getMeaning(String Name, Context c){
        return AcNamePoemExplain.getMeaning(Name, c);
    }
    
    
    
    /**
     * A total strictly greater than n fails, and a total equal to n passes. For example, strokes
     * of 10 and 15 give 25; with n of 24 the name fails, and with n of 25 it passes.
     */
    public static TagView.TagInfo getConstruction(String Name, int n, Context c){
        TagView.TagInfo info = new TagView.TagInfo();
        if(Name.length() == 2){
            WordDictionary.WordInfo info1,info2;
            // In traditional mode each character is converted before the lookup, so the stroke
            // counts are those of the traditional forms.
            if(CommonData.isTrandition()){
                info1 = WordDictionary.GetWordInfo(Translation.ToTradition(String.valueOf(Name.charAt(0))), c);
                info2 = WordDictionary.GetWordInfo(Translation.ToTradition(String.valueOf(Name.charAt(1))), c);
            }else{
                info1 = WordDictionary.GetWordInfo(String.valueOf(Name.charAt(0)), c);
                info2 = WordDictionary.GetWordInfo(String.valueOf(Name.charAt(1)), c);
            }
            
            
            // Only this sum is compared with n; neither character is judged on its own.
            int count = info1.Stroke + info2.Stroke;
            if(count > n){
                info.content = "“"
                               + Name
                               + "”中“"
                               + info1.Word
                               + "”字笔划为"
                               + info1.Stroke
                               + "," 
                               + "“"
                               + info2.Word
                               + "”字笔划为"
                               + info2.Stroke
                               + ",共计"
                               + count
                               + "划，笔划略显繁多，可略将名字修改，选取笔划较少之字。";
                info.isOK = false;
            }else{
                info.content = "“"
                        + Name
                        + "”中“"
                        + info1.Word
                        + "”字笔划为"
                        + info1.Stroke
                        + ","
                        + "“"
                        + info2.Word
                        + "”字笔划为"
                        + info2.Stroke
                        + ",共计"
                        + count
                        + "划，笔划适中，书写方便，是比较合适书写的名字。";
                info.isOK = true;
            }
            
            // The sentence is assembled in simplified wording and converted as a whole at the end,
            // which covers the inserted characters and the fixed text together.
            if(CommonData.isTrandition()){
                info.content = Translation.ToTradition(info.content);
            }
        }else{
            WordDictionary.WordInfo info1;
            if(CommonData.isTrandition()){
                 info1 = WordDictionary.GetWordInfo(Translation.ToTradition(String.valueOf(Name.charAt(0))), c);
            }else{
                 info1 = WordDictionary.GetWordInfo(String.valueOf(Name.charAt(0)), c);
            }
            
            
            if(info1.Stroke > n){
                info.content = "“"
                               + Name
                               + "”笔划为"
                               + info1.Stroke
                               + ",略显繁多，可略将名字修改，选取笔划较少之字。";
                info.isOK = false;
            }else{
                info.content = "“"
                        + Name
                        + "”笔划为"
                        + info1.Stroke
                        + ",笔划适中，书写方便，是比较合适书写的名字。";
                info.isOK = true;
            }
            if(CommonData.isTrandition()){
                info.content = Translation.ToTradition(info.content);
            }
        }
        
        return info;
    }
    
}
