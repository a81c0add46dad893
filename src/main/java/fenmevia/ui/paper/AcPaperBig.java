/*
 * Shows a single drawable in a SuperImageView, taking its resource id from the resId extra that
 * AcPaper sends.
 */
package fenmevia.ui.paper;

import android.os.Bundle;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.SuperImageView;

public class AcPaperBig extends BaseActivity {
    private SuperImageView img;
    private int resId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_paper_big);
        // Without the extra, paper_money is shown.
        resId = getIntent().getIntExtra("resId", R.drawable.paper_money);
        InitView();
    }

    public void InitView() {
        img = (SuperImageView) findViewById(R.id.imgPaper);
        img.setImageResource(resId);
    }
}
