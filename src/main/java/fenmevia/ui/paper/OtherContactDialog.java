/*
 * Dialog offering two contacts taken from string resources. The phone entry opens the dialer with
 * the number filled in; the WeChat entry copies the ID to the clipboard and shows a translated
 * toast. Either tap closes the dialog.
 */
package fenmevia.ui.paper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 * 其他联系方式：点电话拨号，点微信复制微信号。
 */
public class OtherContactDialog extends Dialog {

	public OtherContactDialog(final Context context) {
		super(context, R.style.MyDialogStyle);
		setContentView(R.layout.other_contact_dialog_layout);
		findViewById(R.id.tv_tel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the dialer; the user still has to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + context.getString(R.string.paper_other_contact_tel)));
				context.startActivity(intent);
				dismiss();
			}
		});
		findViewById(R.id.tv_weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// The label "weixin" only describes the clip; the pasted text is the ID from the
				// string resource.
				cm.setPrimaryClip(ClipData.newPlainText("weixin", context.getString(R.string.paper_other_contact_weixin)));
				Toast.makeText(context, MyUtil.TranslateChar("微信号已复制", context), Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}
}
