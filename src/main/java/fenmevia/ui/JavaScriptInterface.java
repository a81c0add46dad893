/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each builds a fresh WxPay2
 * from the Context given at construction: one reports whether payment is supported, the other
 * starts a payment and returns its string result.
 */
package fenmevia.ui;

import android.content.Context;
import android.webkit.JavascriptInterface;

import fenmevia.qiming.wxapi.WxPay2;

/**
 * 与H5交互
 */
public class JavaScriptInterface {

	private Context context;

	public JavaScriptInterface(Context c) {
		this.context = c;
	}

	/**
	 * 是否支持微信支付
	 */
	@JavascriptInterface
	public boolean isWxPay() {
		WxPay2 wxPay2 = new WxPay2(context);
		return wxPay2.isPaySupported();
	}

	/***
	 * 微信支付
	 * 
	 * @param outUserName
	 *            // 订单名称
	 * @param outTradePrice
	 *            // 价格
	 */
	@JavascriptInterface
	public String wxPay(String outUserName, int outTradePrice) {

		WxPay2 wxPay2 = new WxPay2(context);
		return wxPay2.pay(outUserName, outTradePrice);
	}

}
