/*
 * Sells access to a surname's curated name list and records each purchase as an AES-encoded JSON
 * array in a file on external storage. showGoodNameDialog shows the payment-type dialog. A button
 * tap creates an order number, stores an unpaid record for the name, starts the WeChat or Alipay
 * payment and registers a receiver for the pay_broadcast result. A success broadcast rewrites the
 * record as paid. isPaid answers from the stored record, or for an unpaid one runs CheckPay in the
 * background to poll WeChat. Every change reads the whole file, edits the map keyed by the name
 * after Translation.ToSimple, and writes the whole file back.
 */
package fenmevia.qiming.pay;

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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import fenmevia.qiming.R;
import fenmevia.qiming.alipay.Alipay;
import fenmevia.qiming.wxapi.WxPay;
import fenmevia.util.EncryptAES;
import fenmevia.utilies.Translation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采用json格式
 * @Description: 购买精选好名
 */
public class BuyName2 {
	/**
	 * Amount passed to both payment calls; the explanation text in showGoodNameDialog states the
	 * amount on its own, so changing this value does not change that text.
	 */
	public static final float price=28;
	/**
	 * Most recent failure dialog; a new failure dismisses it before showing another, so at most
	 * one stays open per BuyName2 instance.
	 */
	private AlertDialog dialog=null;
	/**
	 * Action the payment result must be broadcast under; the receiver reads an int extra "code",
	 * where 1 means paid.
	 */
	public static final String pay_broadcast="pay_broadcast";
	
	/**
	 * Each tap disables the tapped button and dismisses the dialog, so one dialog yields at most
	 * one order. Returns this so calls can be chained.
	 */
	public BuyName2 showGoodNameDialog(final Activity activity, final String name) {
		final PayTypeDialog goodNameDialog = new PayTypeDialog(activity);
		goodNameDialog.setOnBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				v.setEnabled(false);
				goodNameDialog.dismiss();
				int id = v.getId();
				// A fresh order number for each tap; it is stored with the record and passed to
				// the payment, so a later check can query by it.
				final String orderNo = getOrderNo();
				String paymentType = "";
				switch (id) {
				case R.id.btn_weixin:
					paymentType = BuyNameData.WEIXIN_PAY;
					// The unpaid record is written before payment starts, so isPaid can later find
					// the order to poll even if no broadcast arrives.
					addOrUpdate(name, orderNo, paymentType, false);
					new WxPay().pay(activity, "灵占起名_"+name, price, orderNo);
					break;
				case R.id.btn_zhifubao:
					paymentType = BuyNameData.ZHIFUBAO_PAY;
					addOrUpdate(name, orderNo, paymentType, false);
					new Alipay().pay(activity,"灵占起名_"+name ,price, orderNo);
					break;
				default:
					break;
				}
				// The receiver captures name, orderNo and paymentType so it can rewrite the same
				// record on success.
				setBroadcast(activity, name, orderNo,paymentType);
			}
		});
		goodNameDialog.setTitle("精选好名");
		goodNameDialog.setExplain("精选好名由众多专家学者历时多年精挑细选而成，好名一起，鸿运不断，只需要28元便可查看"+name+"姓氏下所有好名！");
		goodNameDialog.show();
		return this;
	}
	
	/**
	 * One-shot receiver: it unregisters itself on the first pay_broadcast, so each tap handles
	 * exactly one result.
	 */
	private void setBroadcast(final Activity activity,final String name,final String orderNo,final String paymentType){
		IntentFilter filter=new IntentFilter();
		filter.addAction(pay_broadcast);
		activity.registerReceiver(new BroadcastReceiver() {
			@SuppressLint("NewApi")
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.unregisterReceiver(this);
				// A missing extra reads as -1 and takes the failure branch.
				int code=intent.getIntExtra("code", -1);
				if(code==1){
					//支付成功
					addOrUpdate(name, orderNo, paymentType, true);
				}else{
					//支付失败
					if(dialog!=null)
						dialog.dismiss();
					AlertDialog.Builder builder=null;
					// API 14 and above get the device light theme; older versions use the plain
					// builder.
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
						builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
					else
						builder = new AlertDialog.Builder(context);
					dialog=builder.setTitle("支付失败")
					.setMessage("支付遇到问题可联系\nQQ：123456789 或者 微信：13800000000")
					.setPositiveButton("确定", null)
					.show();
					
				}
			}
		}, filter);
	}
	
	/**
	 * Background check for a stored but unpaid order; the result is delivered to onCheckPay on the
	 * UI thread.
	 */
	public static class CheckPay extends AsyncTask<Void, Void, Boolean>{
		private OnCheckPay onCheckPay;
		private BuyNameData buyNameData;
		private Context context;
		public CheckPay(Context context,BuyNameData buyNameData,OnCheckPay onCheckPay) {
			this.onCheckPay=onCheckPay;
			this.buyNameData=buyNameData;
			this.context=context;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(Void... params) {			
			boolean isPaid=false;
			int count=0;
			// Tries at most three times and stops at the first paid answer. Only the WeChat branch
			// assigns isPaid, so any other payment type ends with false after three passes.
			while(!isPaid&&count<3){ 
				if(buyNameData.paymentType.equals(BuyNameData.ZHIFUBAO_PAY)){
					// TODO 支付宝判断
				}else if(buyNameData.paymentType.equals(BuyNameData.WEIXIN_PAY)){
					// 微信判断
					isPaid=new WxPay().isPaid(context,buyNameData.orderNo);
				}
				count++;
			}
			// A confirmed payment is persisted, so later isPaid calls answer without polling.
			if(isPaid)
				addOrUpdate(buyNameData.name, buyNameData.orderNo, buyNameData.paymentType, true);
			return isPaid;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if(onCheckPay!=null)
				onCheckPay.pay(result);
		}
	} 
	
	/**
	 * 添加或更新订单信息
	 * @param orderNo 订单号
	 * @param paymentType 支付方式
	 * @param isPaid true 订单已支付
	 */
	public static void addOrUpdate(String name,String orderNo,String paymentType,boolean isPaid){
		try {
			// getFile runs first. When it creates the file, it migrates old purchases through
			// nested addOrUpdate calls, and those finish before this call reads the file.
			File file = getFile();
			name = Translation.ToSimple(name);
			Map<String,BuyNameData> map = toMap(get());
			// put replaces any earlier record for the same name, so each name keeps only its
			// latest order.
			map.put(name, new BuyNameData(name, orderNo, isPaid, paymentType));
			String content=toJsonString(map);
			// The whole map is rewritten because the file holds a single encoded JSON array.
			OutputStreamWriter write =new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
			BufferedWriter writer=new BufferedWriter(write);
			writer.write(EncryptAES.encode(content));
			writer.close(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes the record for a name. If the name is absent, the map is unchanged but the file is
	 * still rewritten.
	 */
	public static void remove(String name){
		try {
			name = Translation.ToSimple(name);
			Map<String,BuyNameData> map = toMap(get());
			map.remove(name);
			save(toJsonString(map));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void isPaid(Context context,String name,OnCheckPay onCheckPay){
		Map<String,BuyNameData> map = toMap(get());
		BuyNameData buyNameData = map.get(Translation.ToSimple(name));
		if(buyNameData==null){
			if(onCheckPay!=null)
				onCheckPay.pay(false);
		}else if(buyNameData.isPaid){
			if(onCheckPay!=null)
				onCheckPay.pay(true);
		}else{
			AsyncTask<Void, Void, Boolean> asyncTask=new CheckPay(context, buyNameData, onCheckPay);
			// On API 11 and above the task runs on a new cached thread pool instead of the shared
			// serial executor.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
			else
				asyncTask.execute();
		}
	}
	
	/**
	 * Concatenates the file's lines without separators and then decodes them. A missing,
	 * unreadable or empty file yields an empty result, which toMap turns into an empty map.
	 */
	private static String get(){
		String content="";
		try {
			File file = getFile();
			InputStreamReader read = new InputStreamReader(new FileInputStream(file),"UTF-8");
			BufferedReader reader=new BufferedReader(read);
			String str="";
			while((str=reader.readLine())!=null)
				content+=str;
			read.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(content!=null&&!content.equals(""))
			return EncryptAES.decode(content);
		else
			return "";
	}
	
	private static void save(String str){
		try {
			File file = getFile();
			OutputStreamWriter write =new OutputStreamWriter(new FileOutputStream(file),"UTF-8");
			BufferedWriter writer=new BufferedWriter(write);
			writer.write(EncryptAES.encode(str));
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private static File getFile() {
		File file = null;
		try {
			String path=Environment.getExternalStorageDirectory().getPath()+"/fenmeviaNamer";
			file=new File(path);
			if (!file.exists())
				file.mkdirs();
			path=path+"/buyName2.txt";
			file=new File(path);
			if (!file.exists()){
				file.createNewFile();
				// Runs only after createNewFile, so the nested addOrUpdate calls find an existing
				// file and do not migrate again.
				shiftOldData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * 把旧版本购买好名 转移
	 */
	private static void shiftOldData(){
		// The old format is names wrapped in parentheses back to back. For example, "(A)(B)"
		// becomes "A#B" and splits into A and B. Each is stored as paid with an empty order number
		// and payment type.
		String old=BuyName.get();
		if(old.length()>0){
			String[] names=old.replace(")(", "#").replace("(", "").replace(")", "").split("#");
			for(String n:names)
				addOrUpdate(n, "","", true);
		}
	}
	
	
	/**
	 * 把json字符串 转为BuyNameData map
	 * @param json
	 * @return
	 */
	private static Map<String,BuyNameData> toMap(String json){
		System.out.println("====="+json);
		Map<String,BuyNameData> map = new HashMap<String, BuyNameData>();
		// Null or empty input gives an empty map instead of a parse error.
		if(json==null||json.equals("")){
			return map;
		}
		try {
			JSONArray array = new JSONArray(json);
			for(int i=0;i<array.length();i++){
				JSONObject obj = array.optJSONObject(i);
				if(obj!=null){
					String name = obj.optString("name");
					String orderNo = obj.optString("orderNo");
					String paymentType = obj.optString("paymentType");
					boolean isPaid = obj.optBoolean("isPaid",false);
					BuyNameData buyNameData = new BuyNameData(name, orderNo, isPaid, paymentType);
					// Keyed by the stored name field, so a later array entry with the same name
					// overwrites an earlier one.
					map.put(name, buyNameData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}
	/**
	 * 把buyNameData map 转为json字符串
	 * @param map
	 * @return
	 */
	private static String toJsonString(Map<String,BuyNameData> map){
		JSONArray array = new JSONArray();
		// The map key itself is not written; toMap rebuilds keys from each record's name field.
		for (Map.Entry<String, BuyNameData> entry : map.entrySet()) {
			JSONObject json = new JSONObject();
			try {
				BuyNameData buyNameData = entry.getValue();
				json.put("name", buyNameData.name);
				json.put("orderNo", buyNameData.orderNo);
				json.put("paymentType", buyNameData.paymentType);
				json.put("isPaid", buyNameData.isPaid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(json);
		}
		return array.toString();
	}
	
	
	/**
	 * Builds a 32-character id from a 17-digit timestamp and the UUID with its dashes removed,
	 * then cuts it to 32 characters. That leaves the first 15 hex characters of the UUID.
	 */
	public static String getOrderNo() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmssSSS",
				Locale.getDefault());
		String time = df.format(new Date());
		String ver = UUID.randomUUID().toString();
		String orderNo = "" + time + ver;
		orderNo = orderNo.replaceAll("-", "");
		orderNo = orderNo.substring(0, 32);
		return orderNo;
	}
	
	/**
	 * Receives the payment result, either directly from isPaid or from CheckPay.onPostExecute.
	 */
	public interface OnCheckPay{
		void pay(boolean isPaid);
	}
	
	/**
	 * One stored purchase record whose fields match the JSON keys. paymentType holds WEIXIN_PAY or
	 * ZHIFUBAO_PAY, and CheckPay compares against these values.
	 */
	public static class BuyNameData{
		public static final String WEIXIN_PAY="weixin";
		public static final String ZHIFUBAO_PAY="zhifubao";
		public boolean isPaid=false;
		public String paymentType="";
		public String orderNo="";
		public String name="";
		public BuyNameData(String name,String orderNo,boolean isPaid,String paymentType) {
			this.name=name;
			this.orderNo=orderNo;
			this.isPaid=isPaid;
			this.paymentType=paymentType;
		}
	}
}
