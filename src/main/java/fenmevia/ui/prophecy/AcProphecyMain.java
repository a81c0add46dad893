/*
 * Simulates cup throws with a random source, shows each result as a line, then shows the answer
 * looked up by the string of digits. throwsKey holds one digit per throw. isDone uses it and the
 * small/big choice to decide when a round is over, and the next tap after that starts a fresh
 * round. Changing the choice always resets.
 */
package fenmevia.ui.prophecy;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Random;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.MyUtil;

/**
 * Throwing the two cups (掷筊): a small matter takes one throw, a big matter up to three, ending
 * at the first 阴杯. Each throw is 0 笑杯 (both flat faces up), 1 圣杯 (one up, one down) or
 * 2 阴杯 (both flat faces down); the sequence of digits is the key of BeijiaoExplain.
 */
public class AcProphecyMain extends BaseActivity {
    private static final String[] CUPS = {"笑杯", "圣杯", "阴杯"};
    private RadioButton rb_big;
    private Button btn_throw;
    private TextView tv_throws, tv_answer;
    /**
     * One digit from 0 to 2 per throw, in order, e.g. "12" for 圣杯 then 阴杯; it is empty between
     * rounds.
     */
    private String throwsKey = "";
    private Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_prophecy_main);
        getTitleBar().setTitle(MyUtil.TranslateChar("求签解签", this));
        rb_big = (RadioButton) findViewById(R.id.rb_big);
        btn_throw = (Button) findViewById(R.id.btn_throw);
        tv_throws = (TextView) findViewById(R.id.tv_throws);
        tv_answer = (TextView) findViewById(R.id.tv_answer);
        rb_big.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reset();
            }
        });
        btn_throw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a finished round, the same button starts a new one instead of adding a
                // fourth throw.
                if (isDone())
                    reset();
                throwCups();
            }
        });
        reset();
    }

    private boolean isDone() {
        if (throwsKey.length() == 0)
            return false;
        // A small matter ends after one throw. A big one ends at the first 2 or after three
        // throws, so big keys look like "2", "02", "112" or "011".
        return !rb_big.isChecked() || throwsKey.endsWith("2") || throwsKey.length() == 3;
    }

    private void reset() {
        throwsKey = "";
        tv_throws.setText(MyUtil.TranslateChar(getString(rb_big.isChecked()
                ? R.string.shengbei_big_thing_des : R.string.shengbei_litter_thing_des), this));
        tv_answer.setText("");
        btn_throw.setText(MyUtil.TranslateChar(getString(R.string.shengbei_do_beijiao), this));
    }

    private void throwCups() {
        // up counts the cups landing flat face up from two fair coin flips, so 0 and 2 each have
        // odds of 1/4 and 1 has odds of 1/2.
        int up = (random.nextBoolean() ? 1 : 0) + (random.nextBoolean() ? 1 : 0);
        // Two up gives 0, one up gives 1 and none up gives 2, which makes 圣杯 twice as likely as
        // either other result.
        int cup = up == 2 ? 0 : up == 1 ? 1 : 2;
        // The first throw replaces the instructions; later throws are appended under the earlier
        // lines.
        String lines = throwsKey.length() == 0 ? "" : tv_throws.getText() + "\n";
        throwsKey += cup;
        // isDone caps the key at three digits, so the index into "一二三" stays between 0 and 2.
        tv_throws.setText(lines + MyUtil.TranslateChar("第" + "一二三".charAt(throwsKey.length() - 1) + "次：" + CUPS[cup], this));
        if (isDone()) {
            // Looks up the answer by the full key in the table for the chosen size of matter.
            tv_answer.setText(BeijiaoExplain.map.get(rb_big.isChecked() ? "bigThing" : "litterThing").get(throwsKey));
            btn_throw.setText(MyUtil.TranslateChar(getString(R.string.shengbei_do_beijiao_again), this));
        }
    }
}
