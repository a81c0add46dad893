/*
 * Displays details of an app advertised by a push message and lets the user start its download.
 * The PushMessage arrives as a serializable intent extra, and its title, introduction, icon and
 * screenshot names fill the screen. Tapping download copies the title, content, url and icon into
 * a DownloadInfo, hands it to DownloadApkService and closes the screen.
 */
package fenmevia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.qiming.push.PushMessage;
import fenmevia.util.DisplayUtil;

/**
 * 说明: 应用下载详情页
 */
public class AcAppDownload extends BaseActivity {
    private ImageView logo;
    private TextView title;
    private TextView introduce;
    private LinearLayout ll_horizontalscroll;
    private PushMessage pushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_download);

        // Without a pushMessage extra there is nothing to show, so the activity closes and returns
        // before any view is touched.
        pushMessage = (PushMessage) getIntent().getSerializableExtra("pushMessage");
        if (pushMessage == null) {
            finish();
            return;
        }

        logo = ((ImageView) findViewById(R.id.logo));
        title = ((TextView) findViewById(R.id.title));
        introduce = ((TextView) findViewById(R.id.introduce));
        title.setText(pushMessage.title);
        // A '#' in the introduction marks a line break, so 'a#b' is shown on two lines.
        introduce.setText(pushMessage.introduce.replace("#", "\n"));

        Bitmap bitmap = null;
        // A failed icon load is ignored, leaving bitmap null so the logo shows no image.
        try {
            bitmap = pushMessage.getImageBitmap(this, pushMessage.icon);
        } catch (Exception e) {
        }
        logo.setImageBitmap(bitmap);

        findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting another download before
                // finish() takes effect.
                v.setEnabled(false);
                Intent intent = new Intent(AcAppDownload.this, DownloadApkService.class);
                DownloadApkService.DownloadInfo downloadInfo = new DownloadApkService.DownloadInfo();
                downloadInfo.title = pushMessage.title;
                downloadInfo.content = pushMessage.content;
                downloadInfo.url = pushMessage.url;
                downloadInfo.icon = pushMessage.icon;
                intent.putExtra("downloadInfo", downloadInfo);
                startService(intent);
                finish();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_horizontalscroll = (LinearLayout) findViewById(R.id.ll_horizontalscroll);
        // A leading spacer plus one after each image gives 16 dp gaps at both ends and between
        // images; with two loaded images the strip holds spacer, image, spacer, image, spacer.
        ll_horizontalscroll.addView(getEmptyView());
        for (String img : pushMessage.img) {
            addImageView(img);
        }
    }

    private void addImageView(String img) {
        Bitmap bitmap = null;
        try {
            bitmap = pushMessage.getImageBitmap(this, img);
        } catch (Exception e) {
        }
        // Images that fail to load add neither a view nor a spacer, so the gaps stay even.
        if (bitmap != null) {
            ll_horizontalscroll.addView(getImageView(bitmap));
            ll_horizontalscroll.addView(getEmptyView());
        }
    }

    private ImageView getImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        return imageView;
    }

    private View getEmptyView() {
        View view = new View(this);
        // The 16 dp spacer width is converted to pixels for this screen; its height matches the
        // strip.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.dip2px(this, 16), ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
