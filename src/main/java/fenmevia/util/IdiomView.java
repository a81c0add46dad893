/*
 * A RelativeLayout that shows idiom details for one character. Construction inflates idiom_view,
 * finds the four TextViews and runs the database lookup through IdiomDict at once, on the calling
 * thread. ShowIdiom turns the idiom, explanation and source into HTML with the character in red,
 * and converts them to traditional script when CommonData asks for it. The static getIdiomFrom
 * builds the one-line "taken from idiom" phrase, which IdiomDict also uses when joining several
 * characters.
 */
package fenmevia.util;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenmevia.qiming.R;
import fenmevia.ui.CommonData;
import fenmevia.utilies.Translation;

public class IdiomView extends RelativeLayout {
    private View v;
    private String Word;
    private final String SAPCE = " ";
    private TextView tvFrom;
    private TextView tvIdiomTitle;
    private TextView tvIdiomMeaning;
    private TextView tvIdiomFrom;
    public IdiomView(Context context, String Name) {
        super(context);
        Word = Name;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated with no parent and then added as this layout's only child, so findViewById on
        // this view reaches its TextViews.
        v = inflater.inflate(R.layout.idiom_view, null);
        this.addView(v);
        InitView();
    }
    public void InitView(){
        tvFrom = (TextView)findViewById(R.id.tvFromExplain);
        tvIdiomTitle = (TextView)findViewById(R.id.tvIdiomTitle);
        tvIdiomMeaning = (TextView)findViewById(R.id.tvIdiomMeaning);
        tvIdiomFrom = (TextView)findViewById(R.id.tvIdiomFrom);
        ShowIdiom();
    }
    public void ShowIdiom()
    {
        IdiomDict dict = new IdiomDict(getContext());
        IdiomDict.IdiomInfo info = dict.getIdiomInfo(Word);
        
        String from = getIdiomFrom(info, Word);
        
        // Spaces and newlines are turned into HTML before the red tag is inserted. In the other
        // order, the space inside <font color=...> would become &nbsp; and break the tag.
        String red = "<font color=\"red\">"+Word+"</font>";
        if(info != null) {
          //解释===============================
          String explain = "【解释】\n" + (info.Explain == null?"暂无" : info.Explain);
          explain = explain.replace(SAPCE, "&nbsp;");
          explain = explain.replace("\n", "<br/>");
          explain = explain.replace(Word, red);
          if (CommonData.isTrandition())explain = Translation.ToTradition(explain);
          //解释=================================
          
          String idiom = "【成语】\n" + (info.Idiom == null ?"暂无":info.Idiom);
          idiom = idiom.replace(SAPCE, "&nbsp;");
          idiom = idiom.replace("\n", "<br/>");
          idiom = idiom.replace(Word, red);
          if (CommonData.isTrandition()) idiom = Translation.ToTradition(idiom);
          
          String source = "【出处】\n" + (info.From == null ? "暂无" : info.From);
          source = source.replace(SAPCE, "&nbsp;");
          source = source.replace("\n", "<br/>");
          source = source.replace(Word, red);
          if (CommonData.isTrandition()) source = Translation.ToTradition(source);
          
          tvIdiomTitle.setText(Html.fromHtml(idiom));
          tvIdiomMeaning.setText(Html.fromHtml(explain));
          tvIdiomFrom.setText(Html.fromHtml(source));
        }else{
          // With no idiom only the three detail views are hidden; tvFrom still shows the "no
          // source" line built by getIdiomFrom.
          tvIdiomTitle.setVisibility(View.GONE);
          tvIdiomMeaning.setVisibility(View.GONE);
          tvIdiomFrom.setVisibility(View.GONE);
        }
        tvFrom.setText(Html.fromHtml(from+"："));
      }
    public static String getIdiomFrom(IdiomDict.IdiomInfo info,String word) {
        String red = "<font color=\"red\">"+word+"</font>";
        String from;
        // An empty idiom string counts as not found, the same as null.
        if(info != null && info.Idiom != null && !info.Idiom.equals("") ){
            from = "“" + word + "”字取自成语" + "“" + info.Idiom + "”";
            // replace marks every occurrence, e.g. word 好 with idiom 好学不倦 turns both the quoted 好
            // and the one in 好学不倦 red.
            from = from.replace(word,red);
        }else{
            from = "暂无“" + word + "”字成语出处";
            from = from.replace(word,red);
        }
        if(CommonData.isTrandition()) from = Translation.ToTradition(from);
        return from;
    }
}
