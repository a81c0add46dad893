/*
 * Lists the members from DailyLuckData and sends both adds and edits to AcDailyLuckAddMember under
 * one shared request code. Any OK result from that screen marks the list changed, keeps the last
 * returned memberID and reloads the list; finish then reports the change to the caller. The push
 * toggle in each row saves straight away and redraws, but does not mark the list changed.
 */
package fenmevia.ui.dailyluck;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.DailyLuckData.Member;
import fenmevia.util.MyUtil;

/**
 * 每日运势设置：成员列表，点成员编辑，点右边开关每日推送，标题栏“添加”加成员。
 * 有改动时以 RESULT_OK 返回（新加或编辑过的成员放在 "memberID"）。
 */
public class AcTodayOption extends BaseActivity {
    /**
     * Working copy of the stored members; loadMembers refills it and the adapter reads from it.
     */
    private List<Member> members = new ArrayList<Member>();
    private BaseAdapter adapter;
    /**
     * Set by any OK result from the add/edit screen; finish returns RESULT_OK only when it is set.
     */
    private boolean isChanged;
    /**
     * Last memberID returned by a save; it stays null if only deletes happened.
     */
    private String memberID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_today_option);
        getTitleBar().setTitle(MyUtil.TranslateChar("每日运势设置", this));
        getTitleBar().addRightButton(getTitleBar().getButton("添加", new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AcTodayOption.this, AcDailyLuckAddMember.class), AcDailyLuck.requestCode_dailyluck_addedit);
            }
        }));

        // 第一次进来时提示用法，点一下提示就不再出现
        final TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_hint.setText(MyUtil.TranslateChar("点击成员可修改或删除，点击右边可开关每日运势推送", this));
        // The hint shows only while the stored alert flag is true.
        tv_hint.setVisibility(AcDailyLuck.getSettingMemberAlert(this) ? View.VISIBLE : View.GONE);
        tv_hint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored flag so the hint stays hidden on later visits.
                AcDailyLuck.setSettingMemberAlert(AcTodayOption.this, false);
                tv_hint.setVisibility(View.GONE);
            }
        });

        ListView listView = (ListView) findViewById(R.id.lvPaper);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return members.size();
            }

            @Override
            public Object getItem(int position) {
                return members.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are reused, so the name, push text and toggle listener are all set again
                // for the member at this position.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.dailyluck_setting_member_item, parent, false);
                }
                final Member member = members.get(position);
                ((TextView) convertView.findViewById(R.id.tv_member_name)).setText(member.name);
                TextView tv_ispush = (TextView) convertView.findViewById(R.id.tv_ispush);
                tv_ispush.setText(MyUtil.TranslateChar(member.isPush ? "推送：开" : "推送：关", AcTodayOption.this));
                tv_ispush.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles and saves at once; this does not change the result sent back by
                        // finish.
                        member.isPush = !member.isPush;
                        DailyLuckData.addOrUpdateMember(AcTodayOption.this, member);
                        // The adapter's own notify, redrawing the row text.
                        notifyDataSetChanged();
                    }
                });
                return convertView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AcTodayOption.this, AcDailyLuckAddMember.class);
                // The member goes over as a Serializable extra, so the edit screen starts with its
                // values.
                intent.putExtra("member", members.get(position));
                startActivityForResult(intent, AcDailyLuck.requestCode_dailyluck_addedit);
            }
        });
        loadMembers();
    }

    /**
     * Replaces the list contents in place, keeping the list object the adapter reads, then
     * redraws.
     */
    private void loadMembers() {
        members.clear();
        members.addAll(DailyLuckData.getMemberAll(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AcDailyLuck.requestCode_dailyluck_addedit && resultCode == RESULT_OK) {
            isChanged = true;
            // A delete returns no memberID, so the previous id is kept.
            if (data != null && data.getStringExtra("memberID") != null) {
                memberID = data.getStringExtra("memberID");
            }
            loadMembers();
        }
    }

    @Override
    public void finish() {
        if (isChanged) {
            setResult(RESULT_OK, new Intent().putExtra("memberID", memberID));
        }
        super.finish();
    }
}
