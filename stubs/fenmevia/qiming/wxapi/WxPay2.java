// Stand-in for the app's WeChat Pay wrapper used by the H5 bridge (WeChat Open SDK): WeChat is
// not installed here, so isPaySupported is false; pay ends like every payment of
// stubs.billing.Billing and returns its result code as text ("0" unpaid).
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
