/*
 * Dialog offering two payment buttons with a title and explanation, sized to the screen width less
 * 80 dp. The constructor inflates the layout and finds its views, so setTitle, setExplain and
 * setOnBtnClickListener work before or after show. A single listener serves both buttons, and the
 * caller tells them apart by view id.
 */
package fenmevia.qiming.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;

public class PayTypeDialog extends Dialog {
	private Button btn_zhifubao,btn_weixin;
	private TextView tv_explain,tv_title;
	private Activity activity;

	public PayTypeDialog(Activity activity) {
		super(activity);
		this.activity=activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		View view = LayoutInflater.from(activity).inflate(R.layout.pay_type_dialog, null);
		setContentView(view);
		setWidth();
		tv_title=(TextView) view.findViewById(R.id.tv_title);
		tv_explain=(TextView) view.findViewById(R.id.tv_explain);
		btn_weixin=(Button) view.findViewById(R.id.btn_weixin);
		btn_zhifubao=(Button) view.findViewById(R.id.btn_zhifubao);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		// Also sets the window title, but with FEATURE_NO_TITLE the visible title is the layout's
		// text view.
		super.setTitle(title);
		tv_title.setText(title);
	}
	
	public void setExplain(String explain){
		tv_explain.setText(explain);
	}
	
	public void setOnBtnClickListener(View.OnClickListener onClickListener){
		btn_weixin.setOnClickListener(onClickListener);
		btn_zhifubao.setOnClickListener(onClickListener);
	}
	
	private void setWidth() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Converts 80 dp to pixels and subtracts it from the display width, so the dialog keeps 80
		// dp of total horizontal margin on any density.
		params.width = DisplayUtil.getDisplaySize(activity).width - DisplayUtil.dip2px(activity, 80);
		getWindow().setAttributes(params);
	}

}
