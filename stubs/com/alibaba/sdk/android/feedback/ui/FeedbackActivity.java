// Stand-in for the Alibaba feedback SDK's screen: a plain form built in code. There is no
// feedback server: a sent text is kept on the device (prefs "feedback", one entry per send).
package com.alibaba.sdk.android.feedback.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(this);
		text.setHint("意见反馈");
		text.setMinLines(4);
		root.addView(text);
		Button send = new Button(this);
		send.setText("提交");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = text.getText().toString().trim();
				if (s.length() == 0)
					return;
				SharedPreferences prefs = getSharedPreferences("feedback", MODE_PRIVATE);
				prefs.edit().putString(String.valueOf(System.currentTimeMillis()), s).commit();
				Toast.makeText(FeedbackActivity.this, "已提交", Toast.LENGTH_SHORT).show();
				finish();
			}
		});
		root.addView(send);
		setContentView(root);
	}
}
