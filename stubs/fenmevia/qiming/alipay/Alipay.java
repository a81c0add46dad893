// Stand-in for the app's Alipay wrapper (Alipay SDK): pay ends with the unpaid answer of
// stubs.billing.Billing.
package fenmevia.qiming.alipay;

import android.app.Activity;

import stubs.billing.Billing;

public class Alipay {

	public void pay(Activity activity, String subject, float price, String orderNo) {
		Billing.answer(activity);
	}
}
