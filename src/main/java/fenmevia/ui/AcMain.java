/*
 * Runs the app's main screen, which is a five-page fragment pager switched by bottom tab clicks, a
 * sliding indicator under the tabs, and a left drawer whose list items start activities, open the
 * app store or open feedback. The shopping fragment reports its scroll offsets through
 * onMainBottomListener, which slides the bottom bar in or out by changing its bottom margin.
 * Selecting a page resets that bar and the shopping title, then sets the drawer lock mode from the
 * page position. Back presses go first to an open drawer, then to the current fragment, then to a
 * two-press exit check.
 */
package fenmevia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fenmevia.myview.NoScrollViewPager;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;
import fenmevia.util.MyUtil;
import fenmevia.util.UpdateUtil;

public class AcMain extends BaseActivity {

    private LinearLayout ll_bottom;
    private LinearLayout ll_tab_group;
    private ImageView iv_indicator;

    /**
     * The order of this list fixes which tab opens which page, because tab child i selects page i.
     * onKeyDown also looks up the current pager item in this list, so the tab count and the
     * fragment count must match.
     */
    private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
    private AcFragmentGetName acFragmentGetName;
    private AcFragmentDoName acFragmentDoName;
    private AcFragmentCollect acFragmentCollect;
    private AcFragmentMore acFragmentMore;
    private AcFragmentShopping acFragmentShopping;
    private NoScrollViewPager viewPager;
    private ViewPagerFragmentAdapter mPagerAdapter;
    /**
     * This holds the time of the last warned back press in milliseconds. It starts at 0, so the
     * first back press always lands in the warning branch.
     */
    private long time;
    private TextView btn_protocol;
    private DrawerLayout drawerLayout;
    private ListView lv_drawer;
    private LinearLayout ll_main;

    /**
     * keyText and keyImage are bound to the views by the SimpleAdapter. keyAction is only read
     * when a drawer item is clicked.
     */
    private final String keyText = "keyText";
    private final String keyImage = "keyImage";
    private final String keyAction = "keyAction";

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(final int position) {

            // Large offset restores the bottom bar and the shopping title to fully shown
            try {
                // With isShow true, the margin works out as -(height - MAX_VALUE), which is a huge
                // positive value, so it is clamped to 0. The try block means a failure here still
                // lets the drawer lock update below run.
                onMainBottomListener.onBottomOffset(Integer.MAX_VALUE, true);
                acFragmentShopping.setTitleTopMargin(Integer.MAX_VALUE, true);
            } catch (Exception e) {
            }

            // The drawer is unlocked only when the selected position equals the pager's child
            // count minus one. Every other page keeps it locked closed.
            if (position == viewPager.getChildCount() - 1) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
            // The update is posted so that it runs after layout, when getWidth returns the
            // measured indicator width.
            iv_indicator.post(new Runnable() {
                @Override
                public void run() {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                            iv_indicator.getLayoutParams();

                    // Example: with an indicator width of 216, position 1 and an offset of 0.5,
                    // the margin is (1 + 0.5) * 216 = 324 px.
                    params.leftMargin = (int) ((position + positionOffset) * iv_indicator.getWidth());
                    iv_indicator.setLayoutParams(params);
                }
            });
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * The return value is false when the bar is already at its end state (margin 0 when showing,
     * or -height when hiding), and true otherwise. When showing, offset is the visible height:
     * with height 150 and offset 60, the margin is -90. When hiding, offset is the hidden amount:
     * an offset of 200 clamps to -150.
     */
    private AcFragmentShopping.OnMainBottomListener onMainBottomListener = new AcFragmentShopping.OnMainBottomListener() {
        @Override
        public boolean onBottomOffset(float offset, boolean isShow) {
            boolean isOk = true;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                    ll_bottom.getLayoutParams();
            if (isShow) {
                if (params.bottomMargin != 0) {
                    params.bottomMargin = (int) (0 - (ll_bottom.getHeight() - offset));

                    if (params.bottomMargin > 0) {
                        params.bottomMargin = 0;
                    }
                    ll_bottom.setLayoutParams(params);
                } else {
                    isOk = false;
                }
            } else {
                int height = ll_bottom.getHeight();
                if (params.bottomMargin != 0 - height) {
                    params.bottomMargin = (int) (0 - offset);
                    if (params.bottomMargin < 0 - height) {
                        params.bottomMargin = 0 - height;
                    }

                    ll_bottom.setLayoutParams(params);
                } else {
                    isOk = false;
                }
            }
            return isOk;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_main);

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_tab_group = (LinearLayout) findViewById(R.id.ll_tab_group);

        // Each tab view is bound to its own index, which becomes the pager item it selects.
        for (int i = 0; i < ll_tab_group.getChildCount(); i++) {
            View view = ll_tab_group.getChildAt(i);
            view.setOnClickListener(new onTabClickListener(i));
        }

        iv_indicator = (ImageView) findViewById(R.id.iv_indicator);

        // Posting waits until the layout is done. This keeps the indicator's layout params from
        // being overwritten before the width is set.
        iv_indicator.post(new Runnable() {
            @Override
            public void run() {

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                        iv_indicator.getLayoutParams();

                // The indicator is one tab wide, for example 1080 / 5 = 216 px. onPageScrolled
                // relies on this width to place it.
                params.width = DisplayUtil.getDisplaySize(AcMain.this).width / ll_tab_group.getChildCount();
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                iv_indicator.setLayoutParams(params);
            }
        });

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
        fragments.add(acFragmentGetName = new AcFragmentGetName());
        fragments.add(acFragmentDoName = new AcFragmentDoName());
        fragments.add(acFragmentCollect = new AcFragmentCollect());
        fragments.add(acFragmentShopping = new AcFragmentShopping());
        fragments.add(acFragmentMore = new AcFragmentMore());

        acFragmentShopping.setOnMainBottomListener(onMainBottomListener);

        // Setting the offscreen limit to the fragment count keeps every page alive, so none is
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        mPagerAdapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(mPagerAdapter);
        viewPager.setOnPageChangeListener(onPageChangeListener);

        btn_protocol = (TextView) findViewById(R.id.btn_protocol);
        btn_protocol.setVisibility(View.GONE);
        btn_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProtocolView.openUrl(AcMain.this);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);

        // The drawer starts locked closed. Only onPageSelected or onDrawerOpened unlock it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Each item holds a label, an icon and an action. The action is either an Activity class
        // to start or an Integer code: 2 opens the store page and 4 opens feedback. The list is
        // final because the click listener reads it.
        final List<Map<String, Object>> drawerData = new ArrayList<Map<String, Object>>();
        drawerData.add(getMap("起名原则", R.drawable.ic_principle, AcNameIntroduce.class));
        drawerData.add(getMap("应用好评", R.drawable.list_ic_comment, 2));
        drawerData.add(getMap("支付问题", R.drawable.ic_program, AcCheckFirstName.class));
        drawerData.add(getMap("反馈", R.drawable.list_ic_fedback, 4));
        drawerData.add(getMap("关于", R.drawable.list_ic_baout, AcAbout.class));

        lv_drawer = (ListView) findViewById(R.id.lv_drawer);
        SimpleAdapter adapter = new SimpleAdapter(this, drawerData, R.layout.main_drawer_list_item, new String[]{keyText, keyImage}, new int[]{R.id.text, R.id.image});
        lv_drawer.setAdapter(adapter);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // The main content moves right by the visible part of the drawer. For example, a
                // 600 px drawer at a slide offset of 0.5 shifts it 300 px. setFillAfter keeps that
                // shift in place after the zero-length animation ends.
                float start = slideOffset * drawerView.getMeasuredWidth();
                TranslateAnimation translateAnimation = new TranslateAnimation(start, start, 0, 0);
                translateAnimation.setFillAfter(true);
                ll_main.startAnimation(translateAnimation);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer unlocks it so it can be swiped shut. Closing it does not lock
                // it again, so it stays unlocked until the next page selection.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }
        });
        lv_drawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object action = drawerData.get(position).get(keyAction);
                if (action instanceof Class) {
                    Intent intent = new Intent(AcMain.this, (Class) action);
                    startActivity(intent);
                } else if (action instanceof Integer) {

                    // Code 2 asks the store app for this package's page. If no app can handle the
                    // market URI, startActivity throws, and a toast is shown instead.
                    if ((Integer) action == 2) {
                        try {
                            Uri uri = Uri.parse("market://details?id=" + getPackageName());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(AcMain.this, "您手机上没有安装市场应用", Toast.LENGTH_SHORT).show();
                        }

                    } else if ((Integer) action == 4) {
                        FeedbackAPI.openFeedbackActivity();
                    }
                }
                // Whatever the action, the drawer closes 300 ms after the click.
                drawerLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            drawerLayout.closeDrawer(Gravity.LEFT);
                        } catch (Exception e) {
                        }
                    }
                }, 300);
            }
        });

        ProtocolView.show(this);

        new UpdateUtil(this, true);
    }

    /**
     * The label goes through MyUtil.TranslateChar with this context before it is stored. The image
     * resource and the action are stored unchanged.
     */
    private Map<String, Object> getMap(String text, int image, Object action) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(keyText, MyUtil.TranslateChar(text, this));
        map.put(keyImage, image);
        map.put(keyAction, action);
        return map;
    }

    /**
     * This opens the drawer without touching the lock mode. onDrawerOpened then unlocks it, even
     * if the drawer was locked closed before.
     */
    public void openDrawer() {

        drawerLayout.openDrawer(Gravity.LEFT);
    }

    private class onTabClickListener implements View.OnClickListener {
        private int index;

        public onTabClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The branches are tried in order. First, back with the drawer open closes it. Next, the
        // current fragment's onKeyDown can consume any key. After that, a back press more than two
        // seconds after the last warning only warns. Anything else, including a second back press
        // within two seconds, goes to the default handling. The first three branches return true.
        boolean isProcess = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else if (fragments.get(viewPager.getCurrentItem()).onKeyDown(keyCode, event)) {
        } else if (keyCode == KeyEvent.KEYCODE_BACK && System.currentTimeMillis() - time > 2 * 1000) {
            // First back press only warns; a second one within two seconds exits
            time = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.app_exit),
                    Toast.LENGTH_SHORT).show();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return isProcess;
    }
}
