/*
 * Shows one entry received as the Serializable extra paperInfo: its title, method and function
 * text, converted to traditional characters when CommonData.isTrandition() is set, and its image
 * looked up by drawable name. Both use buttons show a one-time hint dialog and run a
 * UsePaperAnimation. When it ends, the animation plays a sound and passes the entry and the hidden
 * flag to PaperUI.Write and PaperUI.UsePaper. Cancel calls PaperUI.CancelPaper and writes the
 * entry back with both flags false. Other buttons open the shop page, a contact dialog, the dialer
 * or a customer-service chat. The running animation is kept in a field so that a new use, or
 * onPause, can dismiss it.
 */
package fenmevia.ui.paper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.helpdesk.model.OrderInfo;

import fenmevia.myview.TitleBarView;
import fenmevia.paper.PaperInfo;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.AcWebView;
import fenmevia.ui.CommonData;
import fenmevia.ui.kefu.KefuChatActivity;
import fenmevia.util.MyUtil;
import fenmevia.utilies.Translation;

public class AcPaper extends BaseActivity {
    /**
     * Number that tel() puts into the dial intent; its button, tvTel, is hidden in InitView.
     */
    public static final String TEL = "15500000000";

    private TextView tvTitle;
    private ImageView imgPaper;
    private ImageView imgBigFont;
    private TextView tvMethod;
    private TextView tvFunction;
    private Button btnGo;
    private Button btnCancel;
    private Button btnUseHide;
    private ImageButton btnGoods;
    private ImageButton tvOther;
    private ImageButton tvTel;
    private ImageButton tv_kefu_online;
    private ImageView imgGoods;

    private PaperInfo paperInfo;
    private boolean fromPush;
    /**
     * Passed to PaperUI.CancelPaper together with the entry id.
     */
    private final int NOF_ID = 123;
    private UsePaperAnimation usePaperAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_paper);
        TitleBarView titleBarView = getTitleBar();
        titleBarView.setTitle(R.drawable.nav_title_lingfuge);
        ImageView iv_setting = titleBarView.getImageView(R.drawable.nav_ic_seting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AcPaper.this, AcSelectPaper.class));
            }
        });
        titleBarView.addRightButton(iv_setting);
        fromPush = this.getIntent().getBooleanExtra("fromPush", false);
        // InitView reads fields of this object at once, so the activity must be started with a
        // paperInfo extra, as AcCategoryPaper does.
        paperInfo = (PaperInfo) getIntent().getSerializableExtra("paperInfo");
        InitView();
    }

    private void InitView() {
        PaperInfo info = paperInfo;
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // Each of the three texts is either shown as stored or passed through
        // Translation.ToTradition, depending on the same global setting.
        if (!CommonData.isTrandition()) {
            tvTitle.setText(info.title);
        } else {
            tvTitle.setText(Translation.ToTradition(info.title));
        }
        tvMethod = (TextView) findViewById(R.id.tvMethod);
        if (!CommonData.isTrandition()) {
            tvMethod.setText(info.method);
        } else {
            tvMethod.setText(Translation.ToTradition(info.method));
        }
        tvFunction = (TextView) findViewById(R.id.tvFunction);
        if (!CommonData.isTrandition()) {
            tvFunction.setText(info.function);
        } else {
            tvFunction.setText(Translation.ToTradition(info.function));
        }
        btnGo = (Button) findViewById(R.id.btnGo);
        btnGo.setOnClickListener(onClickListener);
        btnUseHide = (Button) findViewById(R.id.btnUseHide);
        btnUseHide.setOnClickListener(onClickListener);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(onClickListener);
        btnGoods = (ImageButton) findViewById(R.id.btnGoods);
        btnGoods.setOnClickListener(onClickListener);
        tvOther = (ImageButton) findViewById(R.id.tvOther);
        tvOther.setOnClickListener(onClickListener);
        tvTel = (ImageButton) findViewById(R.id.tvTel);
        tvTel.setOnClickListener(onClickListener);
        tvTel.setVisibility(View.GONE);
        imgGoods = (ImageView) findViewById(R.id.imgGoods);
        imgGoods.setOnClickListener(onClickListener);

        imgPaper = (ImageView) findViewById(R.id.imgPaper123);
        // getIdentifier resolves the entry's content string as a drawable name in this package and
        // returns 0 when no such drawable exists.
        int res = getResources().getIdentifier(info.content, "drawable", getPackageName());
        imgPaper.setImageResource(res);
        imgPaper.setOnClickListener(onClickListener);
        imgBigFont = (ImageView) findViewById(R.id.imgBigFont);
        tv_kefu_online = (ImageButton) findViewById(R.id.tv_kefu_online);
        tv_kefu_online.setOnClickListener(onClickListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgPaper123:
                    Intent intent = new Intent(AcPaper.this, AcPaperBig.class);
                    // The id is looked up again here and sent as resId, which AcPaperBig reads
                    // with its own default.
                    intent.putExtra("resId", getResources().getIdentifier(paperInfo.content, "drawable", getPackageName()));
                    startActivity(intent);
                    break;
                case R.id.btnGo:
                    UsePaperByAnimation(false);
                    break;
                case R.id.btnUseHide:
                    UsePaperByAnimation(true);
                    break;
                case R.id.btnCancel:
                    // Cancel writes false for both flags, the counterpart of the true and isHide
                    // pair written when a use completes.
                    PaperUI.CancelPaper(paperInfo.id, NOF_ID, AcPaper.this);
                    PaperUI.Write(paperInfo.id, false, false, AcPaper.this);
                    break;
                case R.id.btnGoods:
                // The goods button and the goods image both open the shop page.
                case R.id.imgGoods:
                    GoShop(paperInfo.title);
                    break;
                case R.id.tvTel:
                    tel();
                    break;
                case R.id.tvOther:
                    other();
                    break;
                case R.id.tv_kefu_online:
                    // Builds the chat order from the entry's title and function, with a fixed
                    // agent avatar image, and opens the chat screen with it.
                    OrderInfo orderInfo = KefuChatActivity.getOrder(paperInfo.title, "", paperInfo.function, paperInfo.title, "https://kefu.easemob.com/images/uikit/default_agent.png", "");
                    KefuChatActivity.open(AcPaper.this, orderInfo, null);
                    break;
                default:
                    break;
            }
        }
    };

    public void tel() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + TEL));
        startActivity(intent);
    }

    public void other() {
        OtherContactDialog otherContactDialog = new OtherContactDialog(this);
        otherContactDialog.show();
    }

    public void GoShop(final String key) {
        AcWebView.open(AcPaper.this, "https://shop.example/shop/shop_index.htm");
    }

    public void UsePaperByAnimation(final boolean isHide) {
        // The dialog does not block: the animation below starts at once, and the flag is cleared
        // on any dismissal, whether by the button or by back.
        if (isShowHint(this)) {
            String message = "使用后灵符将在通知栏上显示。\n另外你也可以在桌面添加灵符小插件。";
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(MyUtil.TranslateChar("提示", this))
                    .setMessage(MyUtil.TranslateChar(message, this))
                    .setPositiveButton(MyUtil.TranslateChar("知道了", this), null)
                    .create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowHint(AcPaper.this, false);
                }
            });
            dialog.show();
        }
        // Dismissing the previous animation first stops repeated taps from stacking several on
        // screen.
        if (usePaperAnimation != null) {
            usePaperAnimation.dismiss();
        }
        usePaperAnimation = new UsePaperAnimation(AcPaper.this, paperInfo);
        usePaperAnimation.show();
        usePaperAnimation.setOnUsePaperListener(new UsePaperAnimation.OnUsePaperListener() {
            @Override
            public void onEnd() {
                // A new player is created for each use and released in its completion callback, so
                // each finished sound frees its resources.
                MediaPlayer mp = MediaPlayer.create(AcPaper.this, R.raw.thunder_sound);
                mp.setLooping(false);
                mp.setVolume(1.0f, 1.0f);
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        mp.release();
                    }
                });
                mp.start();
                // The state is written before UsePaper applies it, and both calls get the isHide
                // value chosen by the button.
                PaperUI.Write(paperInfo.id, true, isHide, AcPaper.this);
                PaperUI.UsePaper(paperInfo, true, isHide, AcPaper.this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a notification launch, back reopens the list with fromPush still true, so backing
        // out of that list then leads to AcMain.
        if (keyCode == KeyEvent.KEYCODE_BACK && fromPush) {
            Intent intent = new Intent(this, AcCategoryPaper.class);
            intent.putExtra("fromPush", fromPush);
            startActivity(intent);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void isShowHint(Context context, boolean isShow) {
        // This preferences file is separate from the one AcCategoryPaper uses, so each hint is
        // shown once on its own; the read side defaults to true.
        SharedPreferences sharedPreferences = context.getSharedPreferences("paper_hint2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isShow", isShow);
        editor.commit();
    }

    public static boolean isShowHint(Context context) {
        return context.getSharedPreferences("paper_hint2", Context.MODE_PRIVATE).getBoolean("isShow", true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any running animation when the screen goes to the background.
        if (usePaperAnimation != null) {
            usePaperAnimation.dismiss();
        }
    }
}
