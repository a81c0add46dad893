/*
 * Lists every entry parsed from the raw paper resource in a ListView, with a header of category
 * buttons that filter the list and two buttons that open the introduction screen or the shop page.
 * The launching intent's action picks the mode: with action_select the tapped entry goes back to
 * the caller as a result, otherwise a tap opens AcPaper for it. InitView parses the entries once
 * into allList and groupData. ShowCategory then refills the adapter's list from them, and
 * setButBackground highlights the chosen button. In browse mode a one-time hint panel is shown,
 * tracked through the preference that isShowHint reads and writes.
 */
package fenmevia.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import fenmevia.myview.TitleBarView;
import fenmevia.paper.PaperInfo;
import fenmevia.paper.ParsePaper;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.AcMain;
import fenmevia.ui.AcWebView;
import fenmevia.util.MyUtil;

public class AcCategoryPaper extends BaseActivity {

    /**
     * Intent action a caller sets to open this screen as a picker; a missing or different action
     * means browse mode.
     */
    public static final String action_select = "action_select";
    private ListView lvPaper;
    private PaperAdapter adapter;
    /**
     * Same list instance the adapter was built with; ShowCategory changes it in place so
     * notifyDataSetChanged sees the new contents, and assigning a new list here would leave the
     * adapter on the old one.
     */
    private List<PaperInfo> data;
    private List<PaperInfo> allList;
    private String action;
    /**
     * Entries of allList grouped by their category value, each group in parse order.
     */
    private SparseArray<List<PaperInfo>> groupData;
    private View listHeadView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_category_paper);
        TitleBarView titleBarView = getTitleBar();
        titleBarView.setTitle(R.drawable.nav_title_lingfuge);
        action = this.getIntent().getAction();
        final View paper_hint = findViewById(R.id.paper_hint);
        // True for null, empty or any other action, so only an exact match with action_select
        // enters picker mode.
        if (action == null || "".equals(action) || !action.equals(action_select)) {
            // The preference defaults to true, so the hint shows on the first visit and stays
            // hidden once its OK button has stored false.
            if (isShowHint(this)) {
                paper_hint.setVisibility(View.VISIBLE);
                findViewById(R.id.paper_hint_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isShowHint(AcCategoryPaper.this, false);
                        paper_hint.setVisibility(View.GONE);
                    }
                });
            } else {
                paper_hint.setVisibility(View.GONE);
            }
        } else {
            // Set up front so that leaving the picker without tapping an entry reports
            // RESULT_CANCELED; the click handler replaces it with RESULT_OK.
            this.setResult(Activity.RESULT_CANCELED);
            paper_hint.setVisibility(View.GONE);
            titleBarView.setTitle(MyUtil.TranslateChar("选择灵符", this));
            Toast.makeText(this, MyUtil.TranslateChar("请选择一个灵符添加到桌面", this), Toast.LENGTH_LONG).show();
        }
        InitView();
    }

    public void InitView() {
        lvPaper = (ListView) findViewById(R.id.lvPaper);
        data = new ArrayList<PaperInfo>();
        adapter = new PaperAdapter(this, data, onPaperClickListener);
        listHeadView = LayoutInflater.from(this).inflate(R.layout.ac_category_paper_top, null);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView once an adapter is set; the header scrolls with the rows.
        lvPaper.addHeaderView(listHeadView);
        initTop(listHeadView);
        lvPaper.setAdapter(adapter);

        ParsePaper parsePaper = new ParsePaper(getResources().openRawResource(R.raw.paper));
        allList = parsePaper.GetList(false);
        groupData = new SparseArray<List<PaperInfo>>();
        // Grouping is done in one pass: for entries with categories 1, 2, 1, group 1 holds the
        // first and third entries and group 2 holds the second.
        for (PaperInfo paperInfo : allList) {
            int key = paperInfo.category;
            List<PaperInfo> paperInfos = groupData.get(key);
            if (paperInfos == null) {
                paperInfos = new ArrayList<PaperInfo>();
                groupData.put(key, paperInfos);
            }
            paperInfos.add(paperInfo);
        }
        // The start state pairs the All highlight with the unfiltered list; both need listHeadView
        // and allList set above.
        setButBackground(R.id.btnAll);
        ShowCategory(PaperInfo.ALL);
    }

    private void initTop(View view) {
        View.OnClickListener onClickListener = new OnClick();

        view.findViewById(R.id.btnIntroduce).setOnClickListener(onClickListener);
        view.findViewById(R.id.btnShop).setOnClickListener(onClickListener);

        View.OnClickListener onCategoryClick = new OnCategoryClick();

        view.findViewById(R.id.btnAll).setOnClickListener(onCategoryClick);

        view.findViewById(R.id.btnLive).setOnClickListener(onCategoryClick);

        view.findViewById(R.id.btnMoney).setOnClickListener(onCategoryClick);

        view.findViewById(R.id.btnLove).setOnClickListener(onCategoryClick);

        view.findViewById(R.id.btnCareer).setOnClickListener(onCategoryClick);


    }

    private void setButBackground(int viewId) {
        // All five category buttons are reset before one is highlighted, so exactly one stays
        // marked; viewId must be one of these five header ids.
        listHeadView.findViewById(R.id.btnAll).setBackgroundResource(R.drawable.paper_btn_category_selector);
        listHeadView.findViewById(R.id.btnLive).setBackgroundResource(R.drawable.paper_btn_category_selector);
        listHeadView.findViewById(R.id.btnMoney).setBackgroundResource(R.drawable.paper_btn_category_selector);
        listHeadView.findViewById(R.id.btnLove).setBackgroundResource(R.drawable.paper_btn_category_selector);
        listHeadView.findViewById(R.id.btnCareer).setBackgroundResource(R.drawable.paper_btn_category_selector);

        listHeadView.findViewById(viewId).setBackgroundResource(R.drawable.lingfuge_button_0);
    }

    public void ShowCategory(int category) {
        data.clear();
        // A category other than ALL needs a group in groupData, because SparseArray.get returns
        // null for a key that was never put.
        if (category == PaperInfo.ALL) {
            data.addAll(allList);
        } else {
            data.addAll(groupData.get(category));
        }
        adapter.notifyDataSetChanged();
    }

    private PaperAdapter.OnPaperClickListener onPaperClickListener = new PaperAdapter.OnPaperClickListener() {

        @Override
        public void onClick(PaperInfo paperInfo) {
            if (action == null || "".equals(action) || !action.equals(action_select)) {
                Intent intent = new Intent(AcCategoryPaper.this, AcPaper.class);
                intent.putExtra("paperInfo", paperInfo);
                startActivity(intent);
            } else {
                // Reuses the intent that started this screen, so the caller gets back its own
                // extras plus paperInfo.
                Intent intent = getIntent();
                intent.putExtra("paperInfo", paperInfo);
                AcCategoryPaper.this.setResult(Activity.RESULT_OK, intent);
                AcCategoryPaper.this.finish();
            }
        }
    };

    public Animation getAnimation() {
        // Slides the view in from one full own width to the left to its resting place, over 5000
        // ms.
        TranslateAnimation leftAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.f, Animation.RELATIVE_TO_SELF,
                0.f, Animation.RELATIVE_TO_SELF, 0.f,
                Animation.RELATIVE_TO_SELF, 0.f);
        leftAnimation.setDuration(5000);
        return leftAnimation;
    }

    public void GoBack() {
        // With fromPush true, AcMain is started before finishing so that leaving lands on the main
        // screen; otherwise the screen only finishes.
        if (this.getIntent().getBooleanExtra("fromPush", false)) {
            Intent intent = new Intent(this, AcMain.class);
            startActivity(intent);
            this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same fromPush routing as GoBack to the hardware back key, and super still
        // handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.getIntent().getBooleanExtra("fromPush", false)) {
            Intent intent = new Intent(this, AcMain.class);
            startActivity(intent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void isShowHint(Context context, boolean isShow) {
        // commit saves synchronously. The file name differs from the one AcPaper uses, so the two
        // hints are tracked apart.
        SharedPreferences sharedPreferences = context.getSharedPreferences("paper_hint1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    public static boolean isShowHint(Context context) {
        // A missing key yields true, so a fresh install shows the hint.
        return context.getSharedPreferences("paper_hint1", Context.MODE_PRIVATE).getBoolean("isShow", true);
    }

    public class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Ids other than these two are ignored.
            switch (v.getId()) {
                case R.id.btnIntroduce:
                    Intent intent = new Intent(AcCategoryPaper.this, AcPaperIntroduce.class);
                    startActivity(intent);
                    break;
                case R.id.btnShop:
                    AcWebView.open(AcCategoryPaper.this, "https://shop.example/shop/shop_index.htm");
                    break;
            }
        }
    }

    public class OnCategoryClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setButBackground(v.getId());
            // Ids that match no case keep this default and show the full list.
            int category = PaperInfo.ALL;
            switch (v.getId()) {
                case R.id.btnAll:
                    category = PaperInfo.ALL;
                    break;
                case R.id.btnLive:
                    category = PaperInfo.LIVE;
                    break;
                case R.id.btnMoney:
                    category = PaperInfo.MONEY;
                    break;
                case R.id.btnLove:
                    category = PaperInfo.LOVE;
                    break;
                case R.id.btnCareer:
                    category = PaperInfo.CAREER;
                    break;
            }
            ShowCategory(category);
        }
    }
}
