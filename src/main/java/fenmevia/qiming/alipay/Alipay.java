// The app's Alipay wrapper: it hands the order to the billing stand-in (stubs.billing.Billing),
// whose answer comes back as "pay_broadcast".
package fenmevia.qiming.alipay;

import android.app.Activity;

import stubs.billing.Billing;

public class Alipay {

	public void pay(Activity activity, String subject, float price, String orderNo) {
		Billing.answer(activity);
	}
}
