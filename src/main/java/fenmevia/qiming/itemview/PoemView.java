/*
 * Shows the poem a name comes from, as a RelativeLayout that fills itself while it is being
 * constructed. The constructor inflates poem_view, and InitView binds the text views and calls
 * ShowPoem. ShowPoem looks the name up in PoemDict, gets the source sentence from getPoemFrom, and
 * marks each name character in red with HTML font tags. It also strips annotation markers, keeps
 * line breaks and indents, and converts the text to traditional form when that mode is on. If no
 * poem is found, only a no-explanation message stays visible.
 */
package fenmevia.qiming.itemview;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenmevia.qiming.R;
import fenmevia.ui.CommonData;
import fenmevia.util.PoemDict;
import fenmevia.utilies.Translation;

public class PoemView extends RelativeLayout {
    private View v;
    private TextView tvFrom;
    private TextView tvPoemTitle;
    private TextView tvPoemAuthor;
    private TextView tvPoemContent;
    private TextView tvPoemAnalysis;
    private String Name;
    private final String SAPCE = " ";

    
    /**
     * Name must be set before InitView runs, because InitView goes straight on to ShowPoem, which
     * reads it.
     */
    public PoemView(Context context, String name) {
        super(context);
        Name = name;
        v = LayoutInflater.from(context).inflate(R.layout.poem_view, null);
        addView(v);
        InitView();
    }
    
    public void InitView(){
       
        tvFrom = (TextView)findViewById(R.id.tvFromExplain);
        tvPoemTitle = (TextView)findViewById(R.id.tvPoemTitle);
        tvPoemAuthor = (TextView)findViewById(R.id.tvPoemAuthor);
        tvPoemContent = (TextView)findViewById(R.id.tvPoemContent);
        tvPoemAnalysis = (TextView)findViewById(R.id.tvPoemAnalysis);
        ShowPoem();
    }
    
    public void ShowPoem(){
        PoemDict dict = new PoemDict(getContext());
        // A null result means no poem is known for this name, and it selects the fallback branch
        // below.
        PoemDict.PoemInfo info = dict.getPoemInfo(Name); 
        String from = PoemView.getPoemFrom(info, Name);
        
        
        // The red highlight uses String.replace, so every occurrence of each name character in the
        // poem body is coloured, not only the one in the source line.
        if(info != null){
            String content = info.Content;
            
            
            
            if(Name.length() == 1){
                String red = "<font color=\"red\">" + String.valueOf(Name.charAt(0)) + "</font>";
                content = content.replace(String.valueOf(Name.charAt(0)), red);
                
                
            }else{
                String red1 = "<font color=\"red\">" + String.valueOf(Name.charAt(0)) + "</font>";
                String red2 = "<font color=\"red\">" + String.valueOf(Name.charAt(1)) + "</font>";
                
                content = content.replace(String.valueOf(Name.charAt(0)), red1);
                content = content.replace(String.valueOf(Name.charAt(1)), red2);
               
            }
            
           
            // from has already been converted inside getPoemFrom, so it is converted again below
            // to cover this suffix as well.
            from = from + "，原诗词如下：";
           
            
            content = RemoveNumber(content);
            // Html.fromHtml collapses newlines and leading spaces. For that reason each line break
            // becomes <br/>, and every line, the first included, is indented with five &nbsp;
            // entities.
            content = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +  content.replace("\n", "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
            
            if(CommonData.isTrandition()){
                from = Translation.ToTradition(from);
            }
            
            tvFrom.setText(Html.fromHtml(from));
            tvPoemTitle.setText("《" + info.Title + "》");
            tvPoemAuthor.setText(info.Author);
            
            tvPoemContent.setText(Html.fromHtml(content));
            
            // strip Unicode replacement characters left in the analysis text
            String analysis = "【赏析】\n      " + info.Analysis.replace("\ufffd", "");
            if(CommonData.isTrandition()){
                analysis = Translation.ToTradition(analysis);
            }
            tvPoemAnalysis.setText(analysis);
        }else{
            // Without a poem, only the source view remains, holding the no_explain string, and the
            // four poem views are removed from the layout.
            tvFrom.setText(R.string.no_explain);
            tvPoemTitle.setVisibility(GONE);
            tvPoemAuthor.setVisibility(GONE);
            tvPoemContent.setVisibility(GONE);
            tvPoemAnalysis.setVisibility(GONE);
        }
    }
    
    
    
    /**
     * Builds the HTML source line, for example "此名字源于" followed by the style, the title in 《》 and
     * the quoted sentence, with the name characters coloured red. It returns an empty string for a
     * null info. The result is already converted to traditional form when that mode is on.
     */
    public static String getPoemFrom(PoemDict.PoemInfo info,String name){
        String from = "";
        if(info == null){
            from = "";
        }else{
            // A one-character name quotes only the first sentence.
            if(name.length() == 1){
                from = "此名字源于"
                               + info.Style
                               + "《"
                               + info.Title
                               + "》中的“"
                               + info.Sentences.get(0)
                               + "”";
               String red = "<font color=\"red\">" + String.valueOf(name.charAt(0)) + "</font>";
               
               from = from.replace(String.valueOf(name.charAt(0)), red);
               if(CommonData.isTrandition()) from = Translation.ToTradition(from);
               
           }else{
               // A two-character name quotes both sentences only when exactly two are stored; any
               // other count falls back to the first sentence alone.
               if(info.Sentences.size() == 2){
                   from = "此名字源于"
                                  + info.Style
                                  + "《"
                                  + info.Title
                                  + "》中的“"
                                  + info.Sentences.get(0)
                                  + "”"
                                  + "及“"
                                  + info.Sentences.get(1)
                                  + "”";
               }else{
                   from = "此名字源于"
                           + info.Style
                           + "《"
                           + info.Title
                           + "》中的“"
                           + info.Sentences.get(0)
                           + "”";
               }
               
              
               
               String red1 = "<font color=\"red\">" + String.valueOf(name.charAt(0)) + "</font>";
               String red2 = "<font color=\"red\">" + String.valueOf(name.charAt(1)) + "</font>";
               
               // The replacement runs over the whole assembled string, so a name character that
               // also appears in the style or title is coloured there too.
               from = from.replace(String.valueOf(name.charAt(0)), red1);
               from = from.replace(String.valueOf(name.charAt(1)), red2);
               
               if(CommonData.isTrandition()){
                   from = Translation.ToTradition(from);
               }
           }
        }
        
        return from;
    }
    
    // removes circled and parenthesized annotation numbers from the poem text
    public String RemoveNumber(String content){
        String s = content;
        String n = "①②③④⑤⑥⑦⑧⑨⑩⑾⑿⒀⒁⒂⒃⒄⒅⒆⒇";
        for(int i = 0; i < n.length(); i++){
            s = s.replace(String.valueOf(n.charAt(i)), "");
        }
        
        return s;
    }
}
