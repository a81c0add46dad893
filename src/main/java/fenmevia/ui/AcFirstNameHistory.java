/*
 * Shows the history text for one surname passed in the 'firstName' intent extra. Both the name and
 * the text are converted to traditional characters when that setting is on, and a fixed apology
 * message is shown when no history is found.
 */
package fenmevia.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.NameUtils;
import fenmevia.utilies.Translation;

/**
 * @ClassName: AcFirstNameHistory
 * @Description:姓氏历史
 */

public class AcFirstNameHistory extends BaseActivity {
    private ImageButton btnBack;
    private TextView tvFirstName;
    private TextView tvHistory;
    private String firstName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_first_name_history);
        setNavigation();
        firstName = getIntent().getStringExtra("firstName");
        InitView();
    }

    /**
     * 4.4及以上使用沉浸式状态栏
     */
    private void setNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void InitView() {
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        Onclick onclick = new Onclick();
        btnBack.setOnClickListener(onclick);
        tvFirstName = (TextView) findViewById(R.id.tvFirstName);
        // The conversion happens before the lookup, so GetFirstNameHistory receives the
        // traditional form when that mode is active.
        if (CommonData.isTrandition()) {
            firstName = Translation.ToTradition(firstName);
        }
        tvFirstName.setText(firstName);
        tvHistory = (TextView) findViewById(R.id.tvHistory);
        String str = NameUtils.GetFirstNameHistory(firstName, this);
        if (CommonData.isTrandition()) {
            str = Translation.ToTradition(str);
        }
        // A null result means no history was found for this surname.
        if (str == null) {
            tvHistory.setText("抱歉，暂时没有找到相应的姓氏历史");
        } else {
            tvHistory.setText(str);
        }

    }

    /**
     * Handles only the back button, which closes the screen.
     */
    class Onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
            }
        }

    }

}
