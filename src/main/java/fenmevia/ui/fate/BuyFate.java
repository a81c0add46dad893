/*
 * Sells the fate reading at the fixed price through WeChat or Alipay and remembers the purchase on
 * disk. pay shows a PayTypeDialog, and a button click starts the chosen payment and stores a fresh
 * OrderInfo. It also registers a one-shot receiver for the "pay_broadcast" action, which marks the
 * order paid or shows a failure dialog and then runs the caller's Runnable. isPaid and isPay read
 * the stored order, and isPaid can also ask the WeChat server through a CheckPay task. Shared
 * state is one file of OrderInfo JSON encrypted with EncryptAES, plus the static dialog field.
 */
package fenmevia.ui.fate;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.concurrent.Executors;

import fenmevia.qiming.R;
import fenmevia.qiming.alipay.Alipay;
import fenmevia.qiming.pay.BuyName2;
import fenmevia.qiming.pay.BuyName2.OnCheckPay;
import fenmevia.qiming.pay.PayTypeDialog;
import fenmevia.qiming.wxapi.WxPay;
import fenmevia.util.EncryptAES;

import org.json.JSONObject;

public class BuyFate {
	public static final float price = 12f;
	
	public static void pay(final Activity activity, final Runnable runnable) {
		final PayTypeDialog payTypeDialog = new PayTypeDialog(activity);
		payTypeDialog.setOnBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops a second click from creating a second order before
				// the dialog closes.
				v.setEnabled(false);
				payTypeDialog.dismiss();
				int id = v.getId();
				
				String orderNo = BuyName2.getOrderNo();
				String paymentType = "";
				switch (id) {
					case R.id.btn_weixin:
						paymentType = "weixin";
						new WxPay().pay(activity, "灵占起名_八字算命", price, orderNo);
						break;
					case R.id.btn_zhifubao:
						paymentType = "zhifubao";
						new Alipay().pay(activity, "灵占起名_八字算命", price, orderNo);
						break;
					// For any other id paymentType stays empty, yet the order is still saved and
					// the receiver still registered.
					default:
						break;
				}
				// Saving a new OrderInfo replaces whatever was stored, including an earlier isPaid
				// of true, so the paid flag always refers to the latest order.
				OrderInfo orderInfo = new OrderInfo();
				orderInfo.orderNo = orderNo;
				orderInfo.paymentType = paymentType;
				setOrderInfo(orderInfo);
				setBroadcast(activity, orderNo, paymentType, runnable);
			}
		});
		payTypeDialog.setTitle("八字算命");
		payTypeDialog.setExplain("可查看您一生流年大运，知晓一生命运起伏，掌握自我命运！现在优惠只需要12元！");
		payTypeDialog.show();
	}
	
	/**
	 * Reports the result through onCheckPay. It gives false when no order is stored and true at
	 * once when the stored order is already flagged paid; otherwise the answer comes from a
	 * background CheckPay. A null onCheckPay just skips the callback.
	 */
	@TargetApi(11)
	public static void isPaid(Context context, OnCheckPay onCheckPay) {
		OrderInfo orderInfo = getOrderInfo();
		if(orderInfo == null){
			if(onCheckPay != null)
				onCheckPay.pay(false);
			return;
		}
		
		if(orderInfo.isPaid){
			if(onCheckPay != null)
				onCheckPay.pay(true);
			return;
		}
		
		AsyncTask<Void, Void, Boolean> asyncTask = new CheckPay(context, orderInfo, onCheckPay);
		// On API 11 and above the task runs on its own new cached thread pool instead of the
		// default executor.
		if (Build.VERSION.SDK_INT >= 11) {
			asyncTask.executeOnExecutor(Executors.newCachedThreadPool(),
					new Void[] {});
		} else
			asyncTask.execute();
	}
	
	/**
	 * The receiver handles a single broadcast because it unregisters itself first. Code 1 marks
	 * the stored order paid, while any other code, or a missing extra read as -1, shows a failure
	 * dialog. In both cases runnable then runs on the UI thread.
	 */
	@SuppressLint("NewApi")
	private static void setBroadcast(final Activity activity, final String orderNo, final String paymentType, final Runnable runnable) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("pay_broadcast");
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.unregisterReceiver(this);
				int code = intent.getIntExtra("code", -1);
				if (code == 1) {
					OrderInfo orderInfo = getOrderInfo();
					orderInfo.isPaid = true;
					setOrderInfo(orderInfo);
				} else {
					// The static field keeps the last failure dialog, so a repeated failure
					// replaces it instead of stacking dialogs.
					if(dialog != null){
						dialog.dismiss();
					}
					
					AlertDialog.Builder builder;
					// The device-default light theme is used only from API level 14, where that
					// theme constant exists.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
						builder = new AlertDialog.Builder(context,
								AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					} else {
						builder = new AlertDialog.Builder(context);
					}

					dialog = builder.setTitle("支付失败")
							.setMessage("支付遇到问题可联系\nQQ：123456789 或者 微信：13000000000")
							.setPositiveButton("确定", null).show();
				}
				
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						if(runnable != null){
							runnable.run();
						}
					}
				});
			}
		};
		activity.registerReceiver(receiver, intentFilter);
	}
	static AlertDialog dialog;

	/**
	 * Checks a stored unpaid order off the UI thread and hands the result to onCheckPay in
	 * onPostExecute.
	 */
	public static class CheckPay extends AsyncTask<Void, Void, Boolean> {
		private OrderInfo orderInfo;
		private OnCheckPay onCheckPay;
		private Context context;

		public CheckPay(Context context, OrderInfo orderInfo,
				OnCheckPay onCheckPay) {
			this.onCheckPay = onCheckPay;
			this.orderInfo = orderInfo;
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isPay = false;
			// Makes up to three tries and stops at the first positive answer; an order of any
			// other payment type never becomes paid here and returns false.
			for (int i = 0; !isPay && i < 3; i++) {
				// only WeChat orders are checked with the server here
				if(orderInfo.paymentType.equals("weixin")){
					isPay = new WxPay().isPaid(context, orderInfo.orderNo);
				}
			}
			// A positive answer is persisted, so later isPaid calls return true without asking the
			// server.
			if (isPay) {
				orderInfo.isPaid = true;
				setOrderInfo(orderInfo);
			}

			return isPay;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(onCheckPay != null)
				onCheckPay.pay(result);
		}
	}
	
	/**
	 * Reads the stored flag synchronously. When nothing is stored, getOrderInfo returns null, the
	 * dereference throws, and the catch turns that into false.
	 */
	public static boolean isPay(){
		boolean isPay = false;
		try {
			isPay = getOrderInfo().isPaid;
		} catch (Exception e) {
		}
		return isPay;
	}

	/**
	 * Uses the fixed path fenmeviaNamer/buyFate.txt under external storage and creates the folder
	 * and an empty file on first use. An empty file makes get return an empty string.
	 */
	private static File getFile() {
		File file = null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath()+"/fenmeviaNamer";
			file = new File(path);
			if(!file.exists()){
				file.mkdirs();
			}
			path = path+"/buyFate.txt";
			file = new File(path);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * Joins all lines without separators, then decrypts the result. An empty read returns ""
	 * without decoding, and a decode failure is caught and also yields "".
	 */
	private static String get() {
		String read = "" ;
		String permanentUserInfo = "";
		try {
			try {
				File file = getFile();
				InputStreamReader isr = new InputStreamReader(
						new FileInputStream(file), "UTF-8");
				BufferedReader br = new BufferedReader(isr);
				String mimeTypeLine = null;
				while ((mimeTypeLine = br.readLine()) != null) {
					read += mimeTypeLine;
				}
				isr.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(read != null && !read.equals(""))
				permanentUserInfo = EncryptAES.decode(read);
			else
				permanentUserInfo = "";
		} catch (Exception e) {
		}
		return permanentUserInfo;
	}

	/**
	 * Overwrites the whole file with the encrypted text, and null is stored as an encrypted empty
	 * string.
	 */
	private static void save(String userInfo) {
		try {
			if (userInfo == null)
				userInfo = "";
			File file = getFile();
			OutputStreamWriter out = new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8");
			BufferedWriter bw = new BufferedWriter(out);
			bw.write(EncryptAES.encode(userInfo));
			bw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when the stored text is empty, which isPaid reports as not bought.
	 */
	static OrderInfo getOrderInfo(){
		String json = get();
		if(json != null && json.length()>0)
			return new OrderInfo(json);
		return null;
	}
	
	static void setOrderInfo(OrderInfo info){
		String json = info.toJson();
		save(json);
	}
	
	public static class OrderInfo{
		public String orderNo = null;
		public String paymentType = null;
		public boolean isPaid = false;
		public OrderInfo(){
			
		}
		/**
		 * Parse errors are swallowed, and missing keys fall back to the same defaults: null, null
		 * and false.
		 */
		public OrderInfo(String json){
			try {
				JSONObject jsonObject = new JSONObject(json);
				orderNo = jsonObject.optString("orderNo",null);
				paymentType =  jsonObject.optString("paymentType",null);
				isPaid =  jsonObject.optBoolean("isPaid",false);
			} catch (Exception e) {
				
			}
			
		}
		/**
		 * Builds JSON with the three keys that the String constructor reads back.
		 */
		public String toJson(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("orderNo", orderNo);
				jsonObject.put("paymentType", paymentType);
				jsonObject.put("isPaid", isPaid);
			} catch (Exception e) {
				
			}
			return jsonObject.toString();
			
		}
	}
}
