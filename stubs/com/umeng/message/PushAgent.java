// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): there is no push server.
// register() answers a device token kept on this device; deliver(body) hands a message body to
// the service class set with setPushIntentServiceClass, as a received push would.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.android.agoo.common.AgooConstants;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;
	private final Context context;
	private Class<?> serviceClass;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		// a new Application (each Robolectric test makes one; statics stay) gets a new agent
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new PushAgent(context);
		return instance;
	}

	public void setDebugMode(boolean on) {
	}

	public void setPushIntentServiceClass(Class<?> cls) {
		serviceClass = cls;
	}

	public void register(IUmengRegisterCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
		String token = prefs.getString("deviceToken", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("deviceToken", token).commit();
		}
		callback.onSuccess(token);
	}

	/** Nothing to start: messages come only through deliver. */
	public void onAppStart() {
	}

	/** A push message arrived: its body goes to the registered service class. */
	public void deliver(String body) {
		if (serviceClass == null)
			return;
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(AgooConstants.MESSAGE_BODY, body);
		context.startService(intent);
	}
}
