/*
 * Lists surnames in a grid and filters them as the user types. The full list comes once from
 * NameUtils.GetMyFirstNameList and stays in data, and every text change rebuilds a
 * FirstNameAdapter from either the full list or the matches. Back, whether the on-screen button or
 * the hardware key, first clears a non-empty search and closes the screen only when the search is
 * already empty.
 */
package fenmevia.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.FirstNameAdapter;
import fenmevia.qiming.R;
import fenmevia.util.NameUtils;

/**
 * @ClassName: AcFirstNameList
 * @Description:姓氏列表
 */

public class AcFirstNameList extends BaseActivity {
    private List<HashMap<String, Object>> list;
    private GridView gvFirstName;
    private ImageButton btnBack;
    private EditText et_search;
    private ImageView iv_clear;
    /**
     * Unfiltered surname entries; each search filters from this list, not from the grid's current
     * contents.
     */
    private List<String> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_firstname_list);
        InitView();
    }

    public void InitView() {
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        et_search = (EditText) findViewById(R.id.et_search);
        Onclick onclick = new Onclick();
        btnBack.setOnClickListener(onclick);
        et_search.addTextChangedListener(new Change());
        iv_clear.setOnClickListener(onclick);

        gvFirstName = (GridView) findViewById(R.id.gvFirstName);
        data = NameUtils.GetMyFirstNameList(this);
        FirstNameAdapter adapter = new FirstNameAdapter(this, data);
        gvFirstName.setAdapter(adapter);
    }

    class Onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnBack:
                    // A non-empty search is cleared first, so the first back press restores the
                    // full list.
                    if (!"".equals(et_search.getEditableText().toString())) {
                        et_search.setText("");
                    } else {
                        finish();
                    }
                    break;

                case R.id.iv_clear:
                    et_search.setText("");
                    break;
            }
        }
    }

    /**
     * 监听手机返回键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!"".equals(et_search.getEditableText().toString())) {
                et_search.setText("");
            } else {
                finish();
            }
        }
        // Returns false for every key, so no key event is reported as handled here, including
        // back.
        return false;
    }

    class Change implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!"".equals(s.toString())) {
                List<String> d = new ArrayList<>();
                for (String dt : data) {
                    // Entries are matched by substring on the raw query with no trimming, so a
                    // trailing space can change the result.
                    if (dt.contains(s.toString())) {

                        String[] datas = dt.split("#");

                        // An entry that splits on '#' into exactly two parts contributes only the
                        // parts containing the query; for 'ab#cd' and query 'c', just 'cd' is
                        // listed. Other matching entries are added whole.
                        if (datas.length == 2) {
                            for (String dd : datas) {
                                if (dd.contains(s.toString())) {
                                    d.add(dd);
                                }
                            }
                        } else {
                            d.add(dt);
                        }
                    }
                }
                // A new adapter is built for each text change rather than updating the existing
                // one.
                FirstNameAdapter adapter = new FirstNameAdapter(AcFirstNameList.this, d);
                gvFirstName.setAdapter(adapter);
            } else {
                FirstNameAdapter adapter = new FirstNameAdapter(AcFirstNameList.this, data);
                gvFirstName.setAdapter(adapter);
            }
        }

    }
}
