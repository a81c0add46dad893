/*
 * Shows the About screen: it inflates the layout, makes the status bar translucent on Android 4.4
 * and later, fills a version label from the package's version name and closes when the back button
 * is tapped.
 */
package fenmevia.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;

/**
 * @ClassName: AcAbout
 * @Description:关于
 */

public class AcAbout extends BaseActivity {
    private ImageButton btnBack;
    private TextView tvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_about);
        setNavigation();
        initView();
    }

    /**
     * 初始化界面控件
     */
    private void initView() {
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        // The version_name string is used as a format pattern with getVersion() as its one
        // argument; if the lookup fails, the empty string is inserted instead.
        tvVersionName.setText(String.format(getString(R.string.version_name), getVersion()));
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 4.4及以上使用沉浸式状态栏
     */
    private void setNavigation() {
        // KITKAT is API 19; older releases get no flag and keep the normal status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 获取app版本名称
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(),0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
