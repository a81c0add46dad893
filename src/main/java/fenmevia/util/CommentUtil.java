/*
 * Shows a dialog that invites the user to rate the app in the market and rewards the rating once
 * per app version. Clicking the rate button opens the market listing and records the start time.
 * When the host Activity receives the result for COMMENT, it is expected to call SaveCommentMark.
 * That method counts the seconds spent away and, if the user stayed at least TIME_SECOND and this
 * version has no recorded comment, stores the mark through GoodCommentValidator. The context must
 * be an Activity, because it is cast to one to start the market screen.
 */
package fenmevia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Date;

import fenmevia.qiming.R;
import fenmevia.questions.GoodCommentValidator;
import fenmevia.utilies.Utilities;

public class CommentUtil {
	private Context ac;
	private Button btnCommand;
	private Button btnNext;
	private Dialog dlg;
	
	public static final String DEFAULT_USER = "user";
	private Date startTime = null;
	private int TIME_SECOND = 6;// 6秒钟
	public static final int COMMENT = 100;
	
	public CommentUtil(Context c){
		this.ac = c;
	}
	
	/**
	 * startTime is set only by the rate-button click, so this must follow a click when requestCode
	 * is COMMENT.
	 */
	public boolean SaveCommentMark(int requestCode,
			String msg) {
		boolean scorePointed = false;
		if (requestCode == COMMENT) {
			Date endTime = new Date();
			long topSecond = endTime.getTime() - startTime.getTime();
			// Milliseconds are truncated to whole seconds: 6999 ms counts as 6 and passes, 5999 ms
			// counts as 5 and fails.
			int second = (int) ((double) topSecond / 1000);
			if (!HasComment()) {
				if (second >= TIME_SECOND) {// 如果时间小于预设时间，则不加分
					scorePointed = true;
					Toast.makeText(ac , msg, Toast.LENGTH_SHORT).show();
					// The mark is keyed by the fixed user name and the current version code, so a
					// new version can ask for and reward a rating again.
					GoodCommentValidator.WriteKey(DEFAULT_USER, Utilities.GetVersionCode(ac), ac);
				} else {
					Toast.makeText(ac ,
							R.string.good_comment_fail, Toast.LENGTH_LONG)
							.show();
				}
			} else {
				scorePointed = false;
			}
		}
		return scorePointed;
	}

	private void GiveComment(Context ac) {
		try {
			// Once a comment exists, the market opens without a result request, so SaveCommentMark
			// is not reached through COMMENT and no further reward is given.
			if (HasComment()) {
				Uri uri = Uri.parse("market://details?id="
						+ ac.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				((Activity) ac)
						.startActivity(intent);
			} else {
				Uri uri = Uri.parse("market://details?id="
						+ ac.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				((Activity) ac).startActivityForResult(intent,
						COMMENT);
			}
		} catch (Exception ex) {
			// Any failure to open the market, such as no app handling the market URI, ends in this
			// toast.
			Toast.makeText(ac,
					"您手机上没有安装市场应用,无法评分", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	public boolean HasComment() {
		return GoodCommentValidator.HasGoodComment(DEFAULT_USER, Utilities.GetVersionCode(ac), ac);
	}
	
	public void showCommentView() {
		LayoutInflater inflater = LayoutInflater.from(ac);
		View v = inflater.inflate(R.layout.command_pop_layout, null);

		dlg = new Dialog(ac, R.style.whats_new_theme);
		dlg.setContentView(v);

		btnCommand = (Button) v.findViewById(R.id.btnCommand);
		btnNext = (Button) v.findViewById(R.id.btnNext);
		MyOnClick onclick = new MyOnClick(ac);
		btnCommand.setOnClickListener(onclick);
		btnNext.setOnClickListener(onclick);

		dlg.show();
	}

	class MyOnClick implements View.OnClickListener {
		private Context ac;

		public MyOnClick(Context ac) {
			this.ac = ac;
		}

		@Override
		public void onClick(View v) {
			// Either button closes the dialog; only btnCommand does anything more, so btnNext
			// simply dismisses it.
			dlg.dismiss();

			int id = v.getId();
			switch (id) {
			case R.id.btnCommand:
				GiveComment(ac);
				startTime = new Date();
				break;
			}
		}
	}

}
