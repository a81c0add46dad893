/*
 * Defines one result row of a name analysis, as a RelativeLayout configured entirely by
 * constructor arguments. InitView fills the title, icon and content, and the content is parsed as
 * HTML when requested. The isOK flag decides the check mark and which luck image shows, and flags
 * show or hide the luck image, the explain button and the link area. The explain button opens a
 * lazily built full-screen popup whose heading and text are chosen by the icon's drawable id. The
 * link area and the result block open a detail activity, also chosen by that id, passing the name,
 * dates and gender. TagInfo is the content-and-verdict pair that ExplainPoemView produces.
 */
package fenmevia.qiming.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Date;

import fenmevia.qiming.R;
import fenmevia.ui.AcNameFateExplain;
import fenmevia.ui.AcNamePoemExplain;
import fenmevia.ui.AcNameWordExplain;
import fenmevia.util.DisplayUtil;

public class TagView extends RelativeLayout {
    private View v;
    private TextView tvTitle, tvContent;
    private Button btnExplain;
    private ImageView imgOK, imgIcon, imgLuck;
    /**
     * isOK drives both the check mark and the luck image, and also whether the check-mark
     * animation plays when the window becomes visible.
     */
    private boolean isOK, isShowHtml, isShowLink, isShowLuck, isShowExplain;
    private String title, content;

    private String name, firstName;
    private Date lunar, solar;
    /**
     * itemIcon is both the image shown and the key that selects the popup text and the target
     * activity.
     */
    private int gender, itemIcon;
    private LinearLayout llMoreLink;
    /**
     * Created on the first explain click and reused afterwards.
     */
    private PopupWindow mPop;

    /**
     * Every field is assigned before InitView, because InitView reads all of them at once.
     */
    public TagView(Context context, String xing, String mingzi, Date nongli,
            int xingbie, String tag, int icon, String text, boolean ok,
            boolean showMoreLink, boolean showHtml, boolean showLuck,
            boolean showExplain, Date Solar) {
        super(context);

        this.firstName = xing;
        name = mingzi;
        lunar = nongli;
        gender = xingbie;
        title = tag;
        itemIcon = icon;
        content = text;
        this.isOK = ok;
        this.isShowHtml = showHtml;
        this.isShowLink = showMoreLink;
        isShowLuck = showLuck;
        isShowExplain = showExplain;
        this.solar = Solar;

        v = LayoutInflater.from(context).inflate(R.layout.tag_view, null);
        addView(v);
        InitView();
    }

    public void InitView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        imgOK = (ImageView) findViewById(R.id.imgOK);
        imgIcon = (ImageView) findViewById(R.id.imgIcon);
        llMoreLink = (LinearLayout) findViewById(R.id.llMoreLink);
        imgLuck = (ImageView) findViewById(R.id.imgLuck);
        btnExplain = (Button) v.findViewById(R.id.btnExplain);
        tvTitle.setText(title);
        imgIcon.setImageResource(itemIcon);
        if (isShowHtml) {
            tvContent.setText(Html.fromHtml(content));
        } else {
            tvContent.setText(content);
        }
        // A passing row shows the gou check mark and the daji luck image; a failing row clears the
        // check mark and shows banji.
        if (isOK) {
            imgOK.setImageResource(R.drawable.gou);
            imgLuck.setImageResource(R.drawable.daji);
        } else {
            imgOK.setImageBitmap(null);
            imgLuck.setImageResource(R.drawable.banji);
        }
        if (isShowLuck) {
            imgLuck.setVisibility(View.VISIBLE);
        } else {
            imgLuck.setVisibility(View.GONE);
        }

        if (isShowExplain) {
            btnExplain.setVisibility(View.VISIBLE);
            btnExplain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // initPopWindow builds the popup only when mPop is still null, so repeated
                    // clicks reuse one window. The popup is centred over the parent view, so this
                    // row must already be attached to a parent.
                    initPopWindow();
                    if (!mPop.isShowing()) {
                        mPop.showAtLocation(((View) getParent()), Gravity.CENTER, 0, 0);
                    }
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            btnExplain.setVisibility(View.INVISIBLE);
        }

        // Without the link area, the explain button is given new layout params. These make it a
        // 28dp square aligned to the parent's right edge and centred vertically, taking the place
        // the link area would occupy.
        if (!isShowLink) {
            llMoreLink.setVisibility(View.GONE);
            LayoutParams params = new LayoutParams(DisplayUtil.dip2px(getContext(), 28), DisplayUtil.dip2px(getContext(), 28));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            btnExplain.setLayoutParams(params);
        } else {
            llMoreLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPage();
                }
            });
        }

        if(isShowLink){
            findViewById(R.id.llResult).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpPage();
                }
            });
        }else{
            // When links are off, the result block is made non-clickable, so tapping it does
            // nothing.
            findViewById(R.id.llResult).setClickable(false);
        }
    }

    private void initPopWindow() {
        if (mPop == null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.explain_pop_layout, null);
            // The popup fills the screen and is focusable. The background drawable is set together
            // with setOutsideTouchable so that outside touches can dismiss it.
            mPop = new PopupWindow(v, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
            mPop.setBackgroundDrawable(new BitmapDrawable());
            mPop.setOutsideTouchable(true);

            TextView tvExplain = (TextView) v.findViewById(R.id.tvExplain);
            TextView tvWord = (TextView) v.findViewById(R.id.tvWord);

            // The heading and explanation come from the row's icon id. Both mb and zn use the same
            // wai heading with different explanations. An icon not listed here leaves the layout's
            // own text unchanged.
            switch (itemIcon) {
                case R.drawable.bagua:
                    tvWord.setText(getResources().getString(R.string.name_fate));
                    tvExplain.setText(R.string.explain_bagua);
                    break;

                case R.drawable.mb:
                    tvWord.setText(getResources().getString(R.string.wai));
                    tvExplain.setText(R.string.explain_mb);
                    break;

                case R.drawable.sancai:
                    tvWord.setText(getResources().getString(R.string.name_conclustion));
                    tvExplain.setText(R.string.explain_fc);
                    break;

                case R.drawable.qsn:
                    tvWord.setText(getResources().getString(R.string.di));
                    tvExplain.setText(R.string.explain_qsn);
                    break;

                case R.drawable.shi:
                    tvWord.setText(getResources().getString(R.string.name_poem));
                    tvExplain.setText(R.string.explain_shi);
                    break;

                case R.drawable.sp:
                    tvWord.setText(getResources().getString(R.string.tip_conclu));
                    tvExplain.setText(R.string.explain_sp);
                    break;

                case R.drawable.tzg:
                    tvWord.setText(getResources().getString(R.string.name_construction));
                    tvExplain.setText(R.string.explain_tzg);
                    break;

                case R.drawable.ye:
                    tvWord.setText(getResources().getString(R.string.tian));
                    tvExplain.setText(R.string.explain_ye);
                    break;

                case R.drawable.zln:
                    tvWord.setText(getResources().getString(R.string.zhon));
                    tvExplain.setText(R.string.explain_zln);
                    break;

                case R.drawable.zn:
                    tvWord.setText(getResources().getString(R.string.wai));
                    tvExplain.setText(R.string.explain_zn);
                    break;

                case R.drawable.zqn:
                    tvWord.setText(getResources().getString(R.string.ren));
                    tvExplain.setText(R.string.explain_zqn);
                    break;

                default:
                    break;
            }

            LinearLayout llexplainParent = (LinearLayout) v.findViewById(R.id.llexplainParent);
            llexplainParent.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Any touch on the popup's root layout closes it and is consumed, so it works
                    // as a tap-anywhere-to-close backdrop.
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                    return true;
                }
            });

            Button btnClose = (Button) v.findViewById(R.id.btnClose);
            btnClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Only the tzg, shi and bagua icons have a target activity. All of them receive the same five
     * extras under the keys firstName, name, lunar, solar and gender.
     */
    public void jumpPage() {
        Intent intent = null;
        switch (itemIcon) {
            case R.drawable.tzg:
                intent = new Intent();
                intent.setClass(getContext(), AcNameWordExplain.class);
                break;

            case R.drawable.shi:
                intent = new Intent();
                intent.setClass(getContext(), AcNamePoemExplain.class);
                break;

            case R.drawable.bagua:
                intent = new Intent();
                intent.setClass(getContext(), AcNameFateExplain.class);
                break;

            default:
                break;
        }

        intent.putExtra("firstName", firstName);
        intent.putExtra("name", name);
        // Both dates go in as Serializable extras, since java.util.Date implements Serializable.
        intent.putExtra("lunar", lunar);
        intent.putExtra("solar", solar);
        intent.putExtra("gender", gender);
        getContext().startActivity(intent);
    }

    /**
     * Plays in two stages. First the check mark grows from scale 0 to 1.5 about its centre over
     * 1000 ms. When that ends, it shrinks from 1.5 to 1 over 200 ms. fillAfter holds the final
     * normal size once the second stage finishes.
     */
    private void showOKAnima() {

        ScaleAnimation animation = new ScaleAnimation(0, 1.5f, 0, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ScaleAnimation animationIn = new ScaleAnimation(1.5f, 1, 1.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animationIn.setDuration(200);
                animationIn.setFillAfter(true);
                imgOK.startAnimation(animationIn);
            }
        });

        imgOK.startAnimation(animation);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This runs every time the window becomes visible, for example on returning from a detail
        // activity, so a passing row replays the check-mark animation each time.
        if (visibility == View.VISIBLE && isOK) {
            showOKAnima();
        }
    }

    /**
     * Holds one verdict: content is the text a row displays, and isOK is the pass or fail flag
     * that selects the row's images.
     */
    public static class TagInfo {
        public String content;
        public boolean isOK;
    }
}
