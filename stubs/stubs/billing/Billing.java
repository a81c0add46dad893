// Stand-in for the WeChat Pay and Alipay side of payments (the payment apps and the order-query
// server), shared by WxPay, WxPay2 and Alipay. It answers unpaid: a payment ends with broadcast
// "pay_broadcast" whose int extra "code" is 0 (1 would mean paid), and an order query says not
// paid. Only test code sets {@link #paid}.
package stubs.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class Billing {

	/** Set by tests only: the payment side then reports every payment as paid. */
	public static boolean paid;

	public static int code() {
		return paid ? 1 : 0;
	}

	/**
	 * Ends a payment: after the caller's current main-thread work (the app registers its receiver
	 * right after starting the payment) broadcasts "pay_broadcast" with the result code.
	 */
	public static void answer(Context context) {
		final Context app = context.getApplicationContext();
		final Intent intent = new Intent("pay_broadcast");
		intent.putExtra("code", code());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				app.sendBroadcast(intent);
			}
		});
	}
}
