/*
 * Verifies a surname against a code tied to a four-digit device id kept in the private 'config'
 * preferences. The screen shows the id with a copy button. On submit, the surname plus the id is
 * MD5-hashed, and if the entered code appears within the lowercase hex digest, the surname is
 * recorded through BuyName2.addOrUpdate. getId returns an empty string until setId has stored an
 * id, which initId does on its first call.
 */
package fenmevia.ui;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.qiming.pay.BuyName2;
import fenmevia.util.EncryptMD5;

/**
 * @ClassName: AcCheckFirstName
 * @Description:姓氏验证
 */

public class AcCheckFirstName extends BaseActivity {
    private ImageButton btnBack;
    private Button btn_copy, btn_button;
    private TextView tv_id;
    private EditText et_firstname, et_num;
    private String id;
    /**
     * One listener serves the back, copy and submit buttons, dispatching on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This local id shadows the device id field, which is why the copy case reads
            // AcCheckFirstName.this.id.
            int id = v.getId();

            switch (id) {
                case R.id.btnBack:
                    AcCheckFirstName.this.finish();
                    break;
                case R.id.btn_copy:
                    AcCheckFirstName.this.copy(AcCheckFirstName.this.id, AcCheckFirstName.this);
                    break;
                case R.id.btn_button:
                    AcCheckFirstName.this.sumbit();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_check_first_name);
        id = this.getId(this);
        this.tv_id = (TextView) this.findViewById(R.id.tv_id);
        this.btn_copy = (Button) this.findViewById(R.id.btn_copy);
        this.et_firstname = (EditText) this.findViewById(R.id.et_firstname);
        this.et_num = (EditText) this.findViewById(R.id.et_num);
        this.btn_button = (Button) this.findViewById(R.id.btn_button);
        this.btnBack = (ImageButton) this.findViewById(R.id.btnBack);

        this.tv_id.setText("设备特征码：" + id);
        this.btnBack.setOnClickListener(onClickListener);
        this.btn_copy.setOnClickListener(onClickListener);
        this.btn_button.setOnClickListener(onClickListener);
    }

    private void sumbit() {
        String firstName = this.et_firstname.getText().toString();
        String num = this.et_num.getText().toString();
        if (firstName == null || firstName.trim().equals("")) {
            Toast.makeText(this, "请输入姓氏", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must have at least four non-blank characters after trimming.
        if (num == null || num.trim().equals("") || num.trim().length() < 4) {
            Toast.makeText(this, "请输入编码", Toast.LENGTH_SHORT).show();
            return;
        }

        // The hash input is the untrimmed surname text followed by the device id, lowercased so
        // the comparison ignores case.
        String md5 = EncryptMD5.MD5(firstName + id).toLowerCase(Locale.getDefault());

        // Matching is by substring: any run found in the digest passes, while the surname that is
        // saved is the trimmed one.
        if (md5.contains(num.trim().toLowerCase(Locale.getDefault()))) {
            BuyName2.addOrUpdate(firstName.trim(), "", "", true);
            Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    private void copy(String content, Context context) {
        // 得到剪贴板管理器
        try {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copied text doubles as the clip label.
            cmb.setPrimaryClip(ClipData.newPlainText(content, content));
            Toast.makeText(this, "复制成功！", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "复制失败！\n" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private static final String file_name = "config";

    public static void initId(Context context) {
        String id = getId(context);

        // An id is generated only once; later calls leave a stored id unchanged.
        if (id == null || id.length() <= 0) {
            // 取随机数，直到得到4位数
            do {
                // Math.random()*9999 truncates to 0..9998, so a result below 1000, such as 523,
                // has fewer than four digits and is drawn again, leaving ids from 1000 to 9998.
                id = String.valueOf((int) (Math.random() * 9999));
            } while (id.length() != 4);

            setId(context, id);
        }
    }

    public static String getId(Context context) {
        SharedPreferences pre = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        // Returns the empty string when no id has been saved yet.
        return pre.getString("id", "");
    }

    public static void setId(Context context, String id) {
        SharedPreferences pre = context.getSharedPreferences(file_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();

        edit.putString("id", id);
        // commit writes synchronously, so the id is stored before initId returns.
        edit.commit();
    }
}
