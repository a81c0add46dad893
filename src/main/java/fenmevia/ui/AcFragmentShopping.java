/*
 * A fragment that shows two web shop pages in a pager with swiping turned off, one WebView per
 * page, switched by two check-box buttons in a title bar. A page's WebView loads its URL (fuUrl
 * for page 0, shiUrl for page 1) only when it is selected while still empty, or when the button of
 * the page already shown is clicked again. Vertical drags on a WebView slide the title bar through
 * setTitleTopMargin, and slide the host's bottom bar through OnMainBottomListener. After the
 * finger lifts, an AsyncTask keeps stepping the offset until both bars report they are done.
 * onKeyDown first goes back in the WebView history, and otherwise asks both bars to show fully.
 */
package fenmevia.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import fenmevia.myview.NoScrollViewPager;
import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 *
 * 取名网的商城
 */
public class AcFragmentShopping extends BaseFragment {

    /**
     * Root view kept from onViewCreated so that initTitle can look up the title views inside it.
     */
    private View mainView;

    private FrameLayout fl_title; //标题
    private CheckBox btn_left;  //这个是左边的按钮
    private CheckBox btn_right; //这个是右边的按钮
    private ImageView btn_browser; //这个是浏览器打开
    /**
     * Swiping is turned off in onViewCreated, so the page changes only through the two buttons.
     */
    private NoScrollViewPager vp_pager;
    private View v_statusBar;
    /**
     * Page views in pager order: index 0 is the page for fuUrl and index 1 the page for shiUrl, so
     * the current item indexes this list directly.
     */
    private List<View> views;
    /**
     * Makes the first-visible setup in setUserVisibleHint run only once.
     */
    private boolean isFirstLoad = true;

    /**
     * Host callback that moves the bottom bar; while it is null, drags move neither the title nor
     * the bottom bar.
     */
    public OnMainBottomListener onMainBottomListener;
    public static final String fuUrl = "https://shop.m.taobao.com/shop/shop_index.htm?spm=0.0.0.0&shop_id=104065587";
    public static final String shiUrl = "https://shop.m.taobao.com/shop/shop_index.htm?spm=0.0.0.0&shop_id=110067099";

    /**
     * Keeps the two buttons in step with the shown page and loads a page the first time it is
     * shown.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 滑动到某个页面
         */
        @Override
        public void onPageSelected(int position) {
            // Both buttons are cleared first, so exactly one ends checked for position 0 or 1.
            btn_left.setChecked(false);
            btn_right.setChecked(false);
            if (position == 0) {
                btn_left.setChecked(true);
            } else if (position == 1) {
                btn_right.setChecked(true);
            }
            //刷新选中的第一次页面
            if (views.size() > 0) {
                View view = views.get(vp_pager.getCurrentItem());
                WebView wv_web = (WebView) view.findViewById(R.id.wv_web);
                if (wv_web != null) {
                    String url = wv_web.getUrl();
                    // Loads only while the WebView has no URL yet, so returning to a visited page
                    // keeps where the user navigated instead of reloading the shop home.
                    if (url == null || url.equals("")) {
                        if (position == 0) {
                            wv_web.loadUrl(fuUrl);
                        } else if (position == 1) {
                            wv_web.loadUrl(shiUrl);
                        }
                    }
                }
            }
        }


        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A click has already toggled the CheckBox, so both are reset and the clicked one is
            // forced on; this makes the pair behave like radio buttons.
            btn_left.setChecked(false);
            btn_right.setChecked(false);
            CheckBox btn = (CheckBox) v;
            btn.setChecked(true);
            switch (v.getId()) {
                case R.id.btn_left: //第一个
                    // Clicking the button of the page already shown reloads that page's home URL;
                    // otherwise the pager only switches, and onPageSelected loads the page if it
                    // is empty.
                    if (vp_pager.getCurrentItem() == 0) {
                        if (views.size() > 0) {
                            View view = views.get(vp_pager.getCurrentItem());
                            WebView wv_web = (WebView) view.findViewById(R.id.wv_web);
                            if (wv_web != null)
                                wv_web.loadUrl(fuUrl);
                        }
                    } else {
                        vp_pager.setCurrentItem(0, true);
                    }
                    break;
                case R.id.btn_right: //第二个
                    if (vp_pager.getCurrentItem() == 1) {
                        if (views.size() > 0) {
                            View view = views.get(vp_pager.getCurrentItem());
                            WebView wv_web = (WebView) view.findViewById(R.id.wv_web);
                            if (wv_web != null)
                                wv_web.loadUrl(shiUrl);
                        }
                    } else {
                        vp_pager.setCurrentItem(1, true);
                    }
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ac_main_fragment_shopping, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first time the fragment becomes visible, this checks the left button (loading fuUrl
        // if page 0 is already current) and calls onPageSelected(0) directly, because the pager
        // fires no selection event when it already sits on page 0. It uses the buttons and pager
        // set up in onViewCreated.
        if (isVisibleToUser && isFirstLoad) {
            isFirstLoad = false;
            onClickListener.onClick(btn_left);
            onPageChangeListener.onPageSelected(0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainView = view;
        initTitle();

        btn_left = (CheckBox) mainView.findViewById(R.id.btn_left);
        btn_right = (CheckBox) mainView.findViewById(R.id.btn_right);
        vp_pager = (NoScrollViewPager) mainView.findViewById(R.id.vp_pager);
        // Without swiping, horizontal drags stay with the WebView and with the touch listener
        // added in getWebView.
        vp_pager.setNoScroll(true);
        vp_pager.addOnPageChangeListener(onPageChangeListener);
        views = new ArrayList<View>(); //获取webView
        // Each page gets its own WebView, so each keeps its own history for onKeyDown.
        views.add(getWebView());
        views.add(getWebView());
        vp_pager.setAdapter(new ViewPagerViewAdapter(views));

        btn_left.setOnClickListener(onClickListener);
        btn_right.setOnClickListener(onClickListener);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private View getWebView() {
        // Inflated without a parent; the pager adapter attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_fragment_viewpager_item, null);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_progress);
        final WebView webView = (WebView) view.findViewById(R.id.wv_web);

        /********************************************************************************
         * 以下是连接网站的相关设置
         *********************************************************************************/
        WebSettings webSettings = webView.getSettings();
        // JavaScript is also needed for the javascript: snippet injected in onLoadResource.
        webSettings.setJavaScriptEnabled(true); //开启支持javascript网页
        webSettings.setDomStorageEnabled(true);  //开启本地dom存储
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); //默认缓存模式
        webSettings.setAppCacheEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // The channel is read once, when this client is created.
            private String umengChannel = MyUtil.getUmengChannel(getContext());

            @Override
            public void onLoadResource(final WebView view, String url) {
                super.onLoadResource(view, url);
                // VIVO 渠道下把商城首页最后一个 div 的高度设为 0
                if ("VIVO".equals(umengChannel)) {
                    // Runs only on the two home URLs. Because it fires on every resource load, the
                    // snippet re-applies as the page keeps loading, setting the height of the
                    // page's last div element to 0 under that one channel.
                    if (fuUrl.equals(view.getUrl()) || shiUrl.equals(view.getUrl())) {
                        webView.loadUrl("javascript:var abcdef=document.getElementsByTagName('div');" +
                                "abcdef[abcdef.length-1].style.height=0;");
                    }
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // 重载外部页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {
                    // URLs with either listed prefix fall through to the default handling and stay
                    // in the WebView. Any other scheme goes to the system as an ACTION_VIEW intent
                    // and is consumed by returning true. An exception, for example when no app
                    // handles the intent, is swallowed and falls through to the default.
                    if (url.startsWith("http") || url.startsWith("taobao")) {

                    } else { //用android系统浏览器打开
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {

                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and reappears when any later load reports less, so each new
                // navigation shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility())
                        progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        /**
         * 这个是webView的触摸事件
         * 根据上下滑动显示或隐藏标题栏和底部栏
         */
        webView.setOnTouchListener(new View.OnTouchListener() {
            private float startX;
            private float startY;
            private float offsetY;
            private boolean isShow = false;
            // Smallest movement the system counts as a drag, read once for this listener.
            public float touchSlop;
            // Settle animation currently running; it is kept so that the next finger lift can
            // cancel it before starting a new one.
            public AsyncTask<Void, Void, Void> asyncTask;

            {
                touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float curX;
                float curY;
                int action = event.getAction();
                switch (action) {
                    /**
                     * 手指首次点击
                     */
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        break;
                    /**
                     * 手指在上面滑动
                     */
                    case MotionEvent.ACTION_MOVE:
                        curX = event.getRawX();
                        curY = event.getRawY();
                        // Distance from the down point, always positive; the bars move by half of
                        // it. Example: down at y 500 and now at 560 gives offsetY 60, direction
                        // show, and a 30 px shift, provided 60 exceeds touchSlop.
                        offsetY = Math.abs(curY - startY);
                        // Only movement that is at least as vertical as it is horizontal moves the
                        // bars.
                        if (Math.abs(curX - startX) <= Math.abs(curY - startY)) {//上下移动
                            if (offsetY > touchSlop) { //移动了一点点
                                // A finger moving down the screen shows the bars, and one moving
                                // up hides them.
                                if (curY > startY) { //下滑
                                    isShow = true;
                                } else { //上滑
                                    isShow = false;
                                }
                                if (onMainBottomListener != null) {
                                    setTitleTopMargin(offsetY / 2, isShow);
                                    onMainBottomListener.onBottomOffset(offsetY / 2, isShow);
                                }
                            }
                        }
                        break;
                    /**
                     * 手指离开
                     */
                    case MotionEvent.ACTION_UP:
                        startX = 0;
                        startY = 0;
                        // Cancelling first stops two tasks from both stepping the shared offsetY.
                        if (asyncTask != null)
                            asyncTask.cancel(true);
                        asyncTask = new AsyncTask<Void, Void, Void>() {

                            public boolean isRun = true; //如果为false就取消执行

                            @Override
                            protected Void doInBackground(Void... params) {
                                // Starting from the last drag offset, each pass sleeps 1 ms and
                                // adds 2 to offsetY, which moves the bars 1 px further per pass.
                                // It stops when isRun is cleared or the task is cancelled.
                                while (isRun && !isCancelled()) {
                                    try {
                                        Thread.sleep(1);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    offsetY += 2;
                                    publishProgress();
                                }
                                return null;
                            }

                            @Override
                            protected void onProgressUpdate(Void... values) {
                                if (onMainBottomListener != null) {
                                    // The callback runs on the UI thread, so the layout can change
                                    // here. The task stops when neither bar is still moving,
                                    // meaning both have reached their fully shown or fully hidden
                                    // state.
                                    boolean isFlag1 = setTitleTopMargin(offsetY / 2, isShow);
                                    boolean isFlag2 = onMainBottomListener.onBottomOffset(offsetY / 2, isShow);
                                    if (!isFlag1 && !isFlag2) { //让它停止执行
                                        isRun = false;
                                    }
                                }
                            }
                        };

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            // A fresh cached pool per task runs it at once instead of queueing it
                            // behind other tasks on the default serial executor.
                            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
                        } else {
                            asyncTask.execute();
                        }
                        break;
                }
                // Returning false leaves every event to the WebView, so it still scrolls and
                // handles taps.
                return false;
            }
        });
        return view;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean setTitleTopMargin(float offset, boolean isShow) {

        // The cast requires fl_title's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_title.getLayoutParams();

        if (isShow) { //如果想要显示
            if (layoutParams.topMargin != 0) { //如果还没有显示完全
                layoutParams.topMargin = (int) (0 - (fl_title.getHeight() - offset));
                // Clamped at 0; the Integer.MAX_VALUE offset from onKeyDown therefore shows the
                // bar fully in one step.
                if (layoutParams.topMargin > 0)
                    layoutParams.topMargin = 0;
                fl_title.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float alpha = (offset / fl_title.getHeight());
                    if (alpha < 0)
                        alpha = 0;
                    if (alpha > 1)
                        alpha = 1;
                    fl_title.setAlpha(alpha);
                }
                return true; //还没有显示完全，返回true
            }
        } else { //如果想要隐藏
            int height = fl_title.getHeight();
            if (layoutParams.topMargin != 0 - height) { //如果还没有隐藏完全
                layoutParams.topMargin = (int) (0 - offset);
                // Clamped at -height, so an offset beyond the bar height leaves it fully hidden.
                if (layoutParams.topMargin < 0 - height)
                    layoutParams.topMargin = 0 - height;
                fl_title.setLayoutParams(layoutParams);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    float alpha = offset / fl_title.getHeight();
                    // Alpha falls as the offset grows: 1 minus offset over height.
                    alpha = 1 - Math.abs(alpha);
                    if (alpha < 0)
                        alpha = 0;
                    if (alpha > 1)
                        alpha = 1;
                    fl_title.setAlpha(alpha);
                }
                return true; //还没有隐藏完全，返回true
            }
        }
        // False means the bar was already fully in the requested state and nothing changed.
        return false;
    }

    /**
     * 这里是初始化顶部
     */
    private void initTitle() {
        // Called from onViewCreated before the buttons and pager exist; the browser click only
        // reads them later.
        fl_title = (FrameLayout) mainView.findViewById(R.id.fl_title);
        btn_browser = (ImageView) mainView.findViewById(R.id.btn_browser);
        btn_browser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the current page's URL in an outside app through ACTION_VIEW. It does
                    // nothing while that page has no URL, and any exception is only printed.
                    View view = views.get(vp_pager.getCurrentItem());
                    WebView wv_web = (WebView) view.findViewById(R.id.wv_web);
                    String url = wv_web.getUrl();
                    if (url != null && !"".equals(url)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The result goes back to the host: true means this fragment used the back press.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) { //如果点击的返回键
            if (views != null && views.size() > 0) {
                View view = views.get(vp_pager.getCurrentItem());
                final WebView wv_web = (WebView) view.findViewById(R.id.wv_web);
                // Browser history comes first, per page, since each page has its own WebView.
                if (wv_web.canGoBack()) { //如果网页能够返回，那就返回就可以
                    wv_web.goBack();
                    flag = true;
                } else {
                    // With no history, both bars are forced fully shown. Both calls run before the
                    // && is evaluated, so neither is skipped. The result is true only if both bars
                    // were still moving, so back is consumed only while the bars are not yet fully
                    // shown.
                    boolean isFlag1 = onMainBottomListener.onBottomOffset(Integer.MAX_VALUE, true);
                    boolean isFlag2 = setTitleTopMargin(Integer.MAX_VALUE, true);
                    flag = isFlag1 && isFlag2;
                    return flag;
                }
            }
        }
        return flag;
    }

    /**
     * 定义一个接口：
     * float offset 偏移量
     * boolean isShow 是否显示
     *
     * @return 这个的返回值代表的是是否滑动成功
     */
    public static interface OnMainBottomListener {
        /**
         * Returns true while the bar is still moving toward the requested state, and false once it
         * is there. The settle task and onKeyDown depend on this.
         */
        public boolean onBottomOffset(float offset, boolean isShow);
    }

    /**
     * Until this is set, drags move neither bar.
     */
    public void setOnMainBottomListener(OnMainBottomListener onMainBottomListener) {
        this.onMainBottomListener = onMainBottomListener;
    }


}
