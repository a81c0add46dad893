// The app's WeChat Pay wrapper: it hands the order to the billing stand-in (stubs.billing.Billing),
// whose answer comes back as "pay_broadcast"; isPaid asks the same stand-in.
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
