/*
 * Shows saved favourite names in a grid, with an edit mode for deleting several at once. favList
 * is one list instance shared by the FavNameAdapter and the item-click handler, so loading,
 * clearing and refilling it in place keeps both in sync. The header buttons act as a small state
 * machine keyed on their own text: Edit switches to Cancel and Delete with checkboxes shown,
 * Delete removes the checked entries through NameUtils and reloads, and Cancel clears the
 * selection. Tapping a name opens AcNameConcluExplain with its details.
 */
package fenmevia.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fenmevia.qiming.BaseFragment;
import fenmevia.qiming.FavNameAdapter;
import fenmevia.qiming.R;
import fenmevia.util.FavNameInfo;
import fenmevia.util.NameUtils;
import fenmevia.utilies.Translation;

/**
 * 名字收藏夹
 *
 */
public class AcFragmentCollect extends BaseFragment {
    /**
     * Root view kept across onCreateView calls, so the layout is inflated only once per fragment
     * instance.
     */
    private View v;

    private GridView list;
    /**
     * Never reassigned; the adapter and OnItemClick hold this same instance.
     */
    private List<FavNameInfo> favList = new ArrayList<FavNameInfo>();

    private RelativeLayout rl_title;

    // 自定义标题栏按钮
    private TextView btnLeft;
    private TextView btnRight;

    private FavNameAdapter adapter;
    private Context context;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reloads the favourites and hides both buttons, then restores the Edit
        // button and clears any selection only when the list is non-empty.
        if (isVisibleToUser) {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
            loadData();
            // isShowEdit returns true for an empty list, so this branch runs only when there is
            // something to edit.
            if (!isShowEdit()) {
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setText(R.string.edit);
                cancelRemove();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            v = inflater.inflate(R.layout.ac_fragment_collect, container, false);
            context = getActivity();

        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InitView();
    }

    private void InitView() {
        rl_title = (RelativeLayout) v.findViewById(R.id.rl_title);

        adapter = new FavNameAdapter(getActivity(), favList);

        list = ((GridView) v.findViewById(R.id.lvFavList));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new OnItemClick(favList));
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);

        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        tv.setLayoutParams(params);
        tv.setText(fanyi("收藏夹为空"));
        tv.setTextColor(getResources().getColor(android.R.color.black));
        tv.setVisibility(View.GONE);
        ((ViewGroup) list.getParent()).addView(tv);
        // setEmptyView only toggles the label's visibility against the adapter's count; the label
        // was attached to the grid's parent just above so that it can appear.
        list.setEmptyView(tv);
        // 初始化编辑按钮

        initEditButton();

    }

    public void hideTitle() {
        if (rl_title != null) {
            rl_title.setVisibility(View.GONE);
        }
    }

    private void initEditButton() {
        btnLeft = (TextView) v.findViewById(R.id.btnLeft);
        btnRight = (TextView) v.findViewById(R.id.btnRight);

        btnLeft.setVisibility(View.GONE);
        btnRight.setText(R.string.edit);

        // 点击事件
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Button roles are recognised by comparing their displayed text with string
                // resources, so changing a label's text changes which branch runs.
                if (btnLeft.getText().toString().equals(getResources().getString(R.string.cancel))) {

                    cancelRemove();
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setText(R.string.edit);
                }
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (btnRight.getText().toString().equals(getResources().getString(R.string.edit))) {
                    btnLeft.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                    btnLeft.setText(R.string.cancel);
                    btnRight.setText(R.string.delete);
                    showCheck();
                } else if (btnRight.getText().toString().equals(getResources().getString(R.string.delete))) {
                    // Delete leaves edit mode first, then removes the checked names.
                    btnLeft.setVisibility(View.GONE);
                    btnRight.setText(R.string.edit);
                    removeItem();
                }
            }
        });
    }

    public void hideEditButton() {
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
    }

    public boolean isShowEdit() {
        if (favList == null || favList.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    class OnItemClick implements AdapterView.OnItemClickListener {

        private List<FavNameInfo> list;

        public OnItemClick(List<FavNameInfo> list) {
            super();
            this.list = list;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(context, AcNameConcluExplain.class);

            // position indexes the shared favList, which matches the adapter's order.
            FavNameInfo info = list.get(position);

            // Names are passed in simplified form, the same form used when removing entries.
            intent.putExtra("firstName", Translation.ToSimple(info.firstName));

            intent.putExtra("name", Translation.ToSimple(info.name));
            intent.putExtra("lunar", info.lunar);
            intent.putExtra("gender", info.gender);
            intent.putExtra("solar", info.solar);

            getActivity().startActivity(intent);
        }
    }

    public void showCheck() {
        adapter.setShowCheck(true);
        adapter.notifyDataSetChanged();
    }

    public void removeItem() {
        // 遍历集合，如果isSelected为true，就删除
        for (FavNameInfo f : favList) {
            // Each checked entry is removed from storage by its simplified surname and name;
            // favList itself is not modified inside this loop.
            if (f.isSelected) {
                NameUtils.RemoveItem(Translation.ToSimple(f.firstName), Translation.ToSimple(f.name), context);
            }
        }

        // 改变了数组必须重新加载
        favList.clear();
        // favList was cleared just before, so it is refilled in place from storage rather than
        // replaced, keeping the adapter's reference valid.
        for (FavNameInfo f : NameUtils.ReadList(getActivity())) {
            favList.add(f);
        }
        adapter.setShowCheck(false);
        adapter.notifyDataSetChanged();

        // With nothing left, the edit buttons are hidden altogether.
        if (favList == null || favList.size() == 0) {
            hideEditButton();
        }
    }

    public void cancelRemove() {
        try {
            Iterator<FavNameInfo> iterator = favList.iterator();
            while (iterator.hasNext()) {
                FavNameInfo favNameInfo = iterator.next();
                // Every entry is unchecked before the checkboxes are hidden, so a later Edit
                // starts with no selection.
                favNameInfo.isSelected = false;

            }
            adapter.setShowCheck(false);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        try {
            favList.clear();
            favList.addAll(NameUtils.ReadList(getContext()));
            adapter.setShowCheck(false);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String fanyi(String s) {

        // Labels are converted to traditional characters when that display mode is on.
        return CommonData.isTrandition() ? Translation.ToTradition(s) : s;
    }

    /**
     * fragment 不接受按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so no key event is reported as handled by this fragment.
        return false;
    }
}
