// Stand-in for the Alibaba feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI): init
// keeps the application; openFeedbackActivity opens the plain FeedbackActivity.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.ui.FeedbackActivity;

public class FeedbackAPI {

	static Application application;
	static String appKey;

	public static void init(Application app, String key) {
		application = app;
		appKey = key;
	}

	public static void openFeedbackActivity() {
		if (application == null)
			return;
		Intent intent = new Intent(application, FeedbackActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		application.startActivity(intent);
	}
}
