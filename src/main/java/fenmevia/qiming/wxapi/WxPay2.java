// The app's WeChat Pay wrapper for the in-page bridge: it hands the order to the billing stand-in
// (stubs.billing.Billing) and returns its result code as text; WeChat is not installed here.
package fenmevia.qiming.wxapi;

import android.content.Context;

import stubs.billing.Billing;

public class WxPay2 {

	private final Context context;

	public WxPay2(Context context) {
		this.context = context;
	}

	public boolean isPaySupported() {
		return false;
	}

	public String pay(String outUserName, int outTradePrice) {
		Billing.answer(context);
		return String.valueOf(Billing.code());
	}
}
