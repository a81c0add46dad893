// Stand-in for the app's WeChat Pay wrapper (WeChat Open SDK and the order-query server): pay ends
// with the unpaid answer of stubs.billing.Billing; isPaid says what Billing says (not paid unless
// a test set it).
package fenmevia.qiming.wxapi;

import android.app.Activity;
import android.content.Context;

import stubs.billing.Billing;

public class WxPay {

	public void pay(Activity activity, String body, float price, String orderNo) {
		Billing.answer(activity);
	}

	public boolean isPaid(Context context, String orderNo) {
		return Billing.paid;
	}
}
