/*
 * Works on a single Member object for the whole screen. When editing, it is the copy passed in;
 * when adding, it is a fresh one with a time-based id and defaults. Gender taps, the date picker
 * and the portrait result change that object directly, and each then calls showMember to redraw.
 * Name and push switch are read back from the views only when OK is pressed, and the member is
 * then saved through DailyLuckData.
 */
package fenmevia.ui.dailyluck;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import fenmevia.myview.DateSelectorTime;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.AcGetImage;
import fenmevia.ui.Config;
import fenmevia.ui.dailyluck.DailyLuckData.Member;
import fenmevia.util.DateUtils;
import fenmevia.util.MyUtil;

/**
 * 添加或编辑每日运势的成员：姓名、性别、生日（公历或农历）、头像、是否推送。
 * 传入 "member" 为编辑，否则为添加；保存或删除后以 RESULT_OK 返回，保存时带 "memberID"。
 */
public class AcDailyLuckAddMember extends BaseActivity {
    /**
     * Request code for the AcGetImage pick, matched again in onActivityResult.
     */
    private static final int requestCode_image = 1;

    /**
     * The member being edited; every listener writes into this one object, and nothing reaches
     * DailyLuckData until OK or delete.
     */
    private Member member;
    private boolean isEdit;
    private TextView tv_name;
    private TextView tv_gender;
    private TextView tv_birthday;
    private ImageView user_portrait;
    private CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dailyluck_add_member);
        member = (Member) getIntent().getSerializableExtra("member");
        // A passed-in member means edit mode, which sets the title and decides whether a delete
        // button is added.
        isEdit = member != null;
        if (!isEdit) {
            member = new Member();
            // The current time in milliseconds becomes the id, which later also names this
            // member's portrait copy.
            member.id = String.valueOf(System.currentTimeMillis());
            member.name = "";
            member.birthday = DateUtils.getDefaultBirthday();
            // Gender 1 is male and 0 female, matching the labels and default icons in showMember.
            member.gender = 1;
            member.portraitUrl = "";
            member.isPush = true;
        }
        getTitleBar().setTitle(isEdit ? "编辑成员" : "添加成员");
        if (isEdit) {
            getTitleBar().addRightButton(getTitleBar().getButton("删除", new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting finishes with RESULT_OK but, unlike saving, with no memberID extra.
                    DailyLuckData.removeMember(AcDailyLuckAddMember.this, member);
                    setResult(RESULT_OK);
                    finish();
                }
            }));
        }
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        user_portrait = (ImageView) findViewById(R.id.user_portrait);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        // Name and push are put into the views once here; later changes stay in the views until OK
        // reads them back.
        tv_name.setText(member.name);
        checkbox.setChecked(member.isPush);
        showMember();
        tv_gender.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 0; any value other than 1 becomes 1.
                member.gender = member.gender == 1 ? 0 : 1;
                showMember();
            }
        });
        tv_birthday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final DateSelectorTime selector = new DateSelectorTime(AcDailyLuckAddMember.this);
                selector.setTitle(MyUtil.TranslateChar("选择出生日期", AcDailyLuckAddMember.this));
                selector.setOnCalenderListener(new DateSelectorTime.OnCalenderListener() {
                    @Override
                    public void onCalender(int viewID, Date d) {
                        member.birthday = d;
                        // The picker reports whether the lunar calendar was chosen, and showMember
                        // formats the date to match.
                        member.isLunar = selector.isLunar();
                        showMember();
                    }
                });
                // Opens the picker on the current birthday and calendar mode.
                selector.show(R.id.tv_birthday, member.birthday, member.isLunar);
            }
        });
        user_portrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AcDailyLuckAddMember.this, AcGetImage.class), requestCode_image);
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name of only spaces is trimmed to empty and rejected.
                String name = tv_name.getText().toString().trim();
                if (name.equals("")) {
                    Toast.makeText(AcDailyLuckAddMember.this, MyUtil.TranslateChar("请输入姓名", AcDailyLuckAddMember.this), Toast.LENGTH_SHORT).show();
                    return;
                }
                member.name = name;
                member.isPush = checkbox.isChecked();
                // The same call is used for adding and for editing.
                DailyLuckData.addOrUpdateMember(AcDailyLuckAddMember.this, member);
                setResult(RESULT_OK, new Intent().putExtra("memberID", member.id));
                finish();
            }
        });
    }

    /**
     * Redraws gender, birthday and portrait from member. A non-empty portraitUrl that does not
     * start with "http" is treated as a local file and decoded; a null, empty or http value falls
     * back to the male or female default icon.
     */
    private void showMember() {
        tv_gender.setText(MyUtil.TranslateChar(member.gender == 1 ? "男" : "女", this));
        tv_birthday.setText(member.isLunar ? DateUtils.getDesLunarDate(this, member.birthday) : DateUtils.getDesDate(this, member.birthday));
        if (member.portraitUrl != null && !member.portraitUrl.equals("") && !member.portraitUrl.startsWith("http")) {
            user_portrait.setImageBitmap(BitmapFactory.decodeFile(member.portraitUrl));
        } else {
            user_portrait.setImageResource(member.gender == 1 ? R.drawable.ic_user_man : R.drawable.ic_user_woman);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_image && resultCode == RESULT_OK && data != null && data.getStringExtra("path") != null) {
            // AcGetImage always crops into the same file, so each member keeps a copy of its own.
            String path = Config.PORTAIT_PATH + "member_" + member.id + ".jpg";
            try {
                // Creates the portrait folder if needed before writing the copy.
                new File(Config.PORTAIT_PATH).mkdirs();
                InputStream in = new FileInputStream(data.getStringExtra("path"));
                OutputStream out = new FileOutputStream(path);
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buffer)) > 0;) {
                    out.write(buffer, 0, n);
                }
                in.close();
                out.close();
                // portraitUrl changes only after the copy completes; on any exception the stack
                // trace is printed and the old portrait stays.
                member.portraitUrl = path;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Redraws whether or not the copy worked, so the view matches member.
            showMember();
        }
    }
}
