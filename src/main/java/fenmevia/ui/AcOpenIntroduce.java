/*
 * Runs a five-page swipeable introduction made of full-screen images. The last page has a finish
 * button that opens AcMain and closes this screen. Two online config values, read at start, decide
 * whether the last page offers an optional download and which address it uses. The offer's
 * checkbox starts checked only on Wi-Fi, and is hidden and unchecked when the offer is off or the
 * named package is already installed. All page views are built up front and handed to an adapter
 * that reuses them.
 */
package fenmevia.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.onlineconfig.OnlineConfigAgent;

import java.util.ArrayList;
import java.util.List;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.util.NetworkDetectorUtil;

/**
 * 引导页
 */
public class AcOpenIntroduce extends BaseActivity {

    private List<View> views;
    private ViewPager viewPager;

    //是否显示吉历推送
    private boolean isShowJiLi;
    //图标下载地址
    private String LogoDownloadURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_open_introduce);
        //沉浸式通知栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // 获取在线参数
        String isLogoPushJiLi = OnlineConfigAgent.getInstance().getConfigParams(this, "IsLogoPushJiLi");
        // Only a case-insensitive "true" turns the offer on; a missing or empty value, or any
        // other value such as "yes", leaves it off. This must be set before the pages are built,
        // since the last page reads it.
        if (isLogoPushJiLi == null || isLogoPushJiLi.equals("")) {
            isShowJiLi = false;
        } else {
            isShowJiLi = Boolean.parseBoolean(isLogoPushJiLi);
        }

        // This local shadows the field; the fallback is applied before the value is copied into
        // the field that the finish button reads.
        String LogoDownloadURL = OnlineConfigAgent.getInstance().getConfigParams(this, "LogoDownloadURL");
        if (LogoDownloadURL == null || LogoDownloadURL.equals("")) {
            LogoDownloadURL = "http://shouji.360tpcdn.com/160314/ff2a82473892209b962ff8906c1f1656/fenmevia.calendar_13.apk";
        }
        this.LogoDownloadURL = LogoDownloadURL;

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        views = new ArrayList<>();
        views.add(getImageView(R.drawable.page1));
        views.add(getImageView(R.drawable.page2));
        views.add(getImageView(R.drawable.page3));
        views.add(getImageView(R.drawable.page4));
        views.add(getImageView(R.drawable.page5));
        // The limit equals the page count, so all five prebuilt views stay attached instead of
        // being destroyed and re-added while swiping.
        viewPager.setOffscreenPageLimit(views.size());
        viewPager.setAdapter(new ViewPagerAdapter(views));
    }

    /**
     * Builds one page from the shared layout. Only the page5 image gets the button and checkbox
     * logic; every other page hides both.
     */
    private View getImageView(int id) {
        View view = LayoutInflater.from(this).inflate(R.layout.load_activity_layout, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setImageResource(id);
        if (id == R.drawable.page5) {
            ImageView iv_button = (ImageView) view.findViewById(R.id.iv_button);
            final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            LinearLayout ll_checkbox = (LinearLayout) view.findViewById(R.id.ll_checkbox);

            // 最后一页
            iv_button.setVisibility(View.VISIBLE);

            // 默认选中
            checkBox.setChecked(true);
            // 非wifi不选中
            boolean isWifi = NetworkDetectorUtil.isNetworkConnected(this) && NetworkDetectorUtil.getNetworkType(this) == ConnectivityManager.TYPE_WIFI;
            // Off Wi-Fi the box starts unchecked; the visibility check below runs afterwards and
            // can clear it again.
            if (!isWifi) {
                checkBox.setChecked(false);
            }

            // 隐藏
            if (!isShowJiLi || checkPackage("fenmevia.calendar")) {
                checkBox.setChecked(false);
                ll_checkbox.setVisibility(View.INVISIBLE);
            }
            // The whole row toggles the box, not only the checkbox itself.
            ll_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });

            // The button disables itself on the first tap, so a double tap cannot start a second
            // download or a second AcMain. The download runs only while the box is checked.
            iv_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 完成体验
                    iv_button.setEnabled(false);
                    if (checkBox.isChecked()) {
                        DownloadApkService.run(AcOpenIntroduce.this, "正在下载吉历...", "吉历", LogoDownloadURL, "http://p15.qhimg.com/t01ea3d672a7c7b79c8.png");
                    }
                    Intent intent = new Intent(AcOpenIntroduce.this, AcMain.class);
                    AcOpenIntroduce.this.startActivity(intent);
                    AcOpenIntroduce.this.finish();
                }
            });
        } else {
            ((View) view.findViewById(R.id.iv_button).getParent()).setVisibility(View.GONE);
            view.findViewById(R.id.ll_checkbox).setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * GET_UNINSTALLED_PACKAGES also matches apps removed with their data kept. A null or empty
     * name, or a NameNotFoundException, yields false.
     */
    private boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) return false;
        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Pages are the same View objects passed in, so instantiateItem returns the view itself as its
     * key and isViewFromObject compares by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
