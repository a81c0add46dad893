/*
 * A launch screen. A background thread copies sixteen raw database resources, runs startup setup
 * (ids, push start, launch ad) and waits 1.5 s, then posts to a handler on the main thread. The
 * handler opens AcOpenIntroduce the first time the current version name is seen, and AcMain
 * otherwise, and then finishes this screen.
 */
package fenmevia.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.umeng.message.PushAgent;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.ad.AdUtil;
import fenmevia.utilies.Utilities;

public class AcLogo extends BaseActivity {
	
	private MyHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_logo);

		// Translucent status and navigation bars on API 19 and above.
		if(Build.VERSION.SDK_INT >= 19){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		// Created on the main thread, so handleMessage runs there. It must exist before the thread
		// starts, because the thread posts to it.
		handler = new MyHandler();
		Thread t = new Thread(new Go());
		t.start();
	}

	private void pushStart(){
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}
	
	private void init(){
		//设置初始化参数
		AcCheckFirstName.initId(this);
		//初始化友盟推送
		pushStart();
		/**
		 * 初始化开屏广告
		 */
		AdUtil.run(this);
	}
	
	class Go implements Runnable{
		
		@Override
		public void run() {
			try {
				//复制数据库
				int[] ints = { R.raw.one_name_super1, R.raw.one_name_super2,R.raw.one_name_super3, R.raw.one_name_super4, R.raw.one_name_super5,
						R.raw.one_name_super6, R.raw.one_name_super7,R.raw.one_name_super8, R.raw.one_name_super9, R.raw.one_name_super10,
						R.raw.one_name_super11, R.raw.one_name_super12,R.raw.one_name_super13, R.raw.one_name_super14, R.raw.one_name_super15, R.raw.one_name_super16};
				// The work inside this try runs off the main thread before any navigation.
				Utilities.CopyDB(ints, AcLogo.this);
				//初始化
				init();
				// Keeps the screen up for at least 1500 ms after the work is done.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Sent even after an interruption, so the app always moves on.
			handler.sendMessage(new Message());
		}
	}

	/**
	 * Returns the package's version name, or an empty string when it cannot be read.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			SharedPreferences pref;
			pref = getSharedPreferences("open_introduce",MODE_PRIVATE); //如果版本变化了，就要显示引导页
			// The key includes the version name, so the intro shows once for each new version.
			// commit writes the flag before the intro starts, so a later launch skips it.
			boolean isFirst = pref.getBoolean(getVersion() + "isFirst", true);
			if (isFirst) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putBoolean(getVersion() + "isFirst", false);
				editor.commit();
				Intent intent = new Intent(AcLogo.this, AcOpenIntroduce.class);
				startActivity(intent);
				finish();
				
			} else {
				Intent intent = new Intent(AcLogo.this, AcMain.class);
				startActivity(intent);
				finish();
			}
		}
	}
}
