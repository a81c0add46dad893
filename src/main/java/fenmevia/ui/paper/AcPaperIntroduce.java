/*
 * Shows the introduction text, parsed from the same raw paper resource as the list screen and
 * split into four parts for four text views, with a goods image that opens the shop page in
 * AcWebView.
 */
package fenmevia.ui.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import fenmevia.myview.TitleBarView;
import fenmevia.paper.PaperInfo;
import fenmevia.paper.ParsePaper;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.AcWebView;
import fenmevia.ui.CommonData;
import fenmevia.utilies.Translation;

public class AcPaperIntroduce extends BaseActivity {
    private TextView tvStart;
    private TextView tvHistory;
    private TextView tvUse;
    private TextView tvEnd;
    private ImageView imgGoods;
    private String[] sections;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_paper_introduce);
        TitleBarView titleBarView = getTitleBar();
        titleBarView.setTitle(R.drawable.nav_title_lingfuge);
        ParsePaper parsePaper = new ParsePaper(getResources().openRawResource(R.raw.paper));
        // The parsed list must hold at least one entry, since index 0 is read next.
        List<PaperInfo> list = parsePaper.GetList(true);
        // The introduction text is stored in the first entry, sections separated by '#'
        if (CommonData.isTrandition()) {
            // Conversion runs on the whole text before splitting, so the split works on the
            // converted string.
            sections = Translation.ToTradition(list.get(0).function).split("#");
        } else {
            sections = list.get(0).function.split("#");
        }
        InitView();
    }

    public void InitView() {
        tvStart = (TextView) findViewById(R.id.tvStart);
        // Indexes 0 to 3 need at least four parts, and fewer throw ArrayIndexOutOfBoundsException;
        // parts after the fourth are not shown. For example, a#b#c#d fills start, history, use and
        // end in that order.
        tvStart.setText(sections[0]);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        tvHistory.setText(sections[1]);
        tvUse = (TextView) findViewById(R.id.tvUse);
        tvUse.setText(sections[2]);
        tvEnd = (TextView) findViewById(R.id.tvEnd);
        tvEnd.setText(sections[3]);
        imgGoods = (ImageView) findViewById(R.id.imgGoods);
        imgGoods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AcWebView.open(AcPaperIntroduce.this, "https://shop.example/shop/shop_index.htm");
            }
        });
    }
}
