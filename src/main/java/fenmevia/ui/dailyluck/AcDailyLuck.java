/*
 * Shows a member's daily luck for a run of seven days, starting from the moment the screen opens:
 * one day's scores, details and lucky items, plus a line chart of each score category across the
 * days. Each load goes through update(). It picks the member, takes that member's cached results
 * or computes them in the background, or falls back to demo data when there are no members. It
 * then fills dailyLuckInfos and redraws through updateSelectDate, updateView and updateLineChart.
 * The selected member, each chart category's visibility and the progress display style are stored
 * in SharedPreferences. Returns from the add/edit and settings screens reload the data.
 */
package fenmevia.ui.dailyluck;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.LineDataSet.Mode;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import fenmevia.myview.ListViewPopupWindow;
import fenmevia.myview.ListViewPopupWindow.StyleInfo;
import fenmevia.myview.TitleBarView;
import fenmevia.myview.observableScrollable.ObservableScrollView;
import fenmevia.myview.observableScrollable.OnScrollChangedCallback;
import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.ui.dailyluck.DailyLuckData.DailyLuckInfo;
import fenmevia.ui.dailyluck.DailyLuckData.Member;
import fenmevia.user.UserLocal;
import fenmevia.util.DisplayUtil;
import fenmevia.util.ImageUtil;
import fenmevia.util.MyUtil;

/**
 * 每日运势 界面
 */
public class AcDailyLuck extends BaseActivity{
    /**
     * Request code used for every child screen opened here; onActivityResult reloads only for this
     * code with RESULT_OK.
     */
    public final static int requestCode_dailyluck_addedit = 100;
    /**
     * Number of days computed, cached, labelled and charted; a cached list counts as usable only
     * if it holds at least this many entries.
     */
    public final static int dayLength = 7;
    /**显示当前用户用*/
    private ImageView iv_head;
    private TextView tv_username;
    
    /**
     * Checked means the circle view is shown, unchecked means the bar view; the state is saved
     * through setShowType.
     */
    private CheckBox cb_progress;
    private TextView tv_progress_type;
    
    private DailyLuckCircleView dailyLuckCircleView;
    private DailyLuckLineView dailyLuckLineView;

    /**云模糊界面*/
    private LinearLayout ll_blur;
    private Button btn_blur;
    
    private TextView tv_constellation;
    private TextView tv_luck_num;
    private TextView tv_luck_color;
    private TextView tv_direction;
    private TextView tv_luck_clothes;
    private TextView tv_analyze;

    private TextView tv_select_day;
    private LinearLayout ll_select_day;
    private LinearLayout ll_select_member;
    private LineData lineData;
    private LineChart lc_lineChart;
    
    private CheckBox cb_conclusion;
    private CheckBox cb_money;
    private CheckBox cb_study;
    private CheckBox cb_career;
    private CheckBox cb_love;
    private CheckBox cb_sex;
    private CheckBox cb_safe;
    private CheckBox cb_health;

    /**滑动条*/
    private ObservableScrollView sv_main;
    /**
     * One entry per day, in day order; curDay indexes into it, so it must hold at least curDay+1
     * items whenever it is not empty.
     */
    private List<DailyLuckInfo> dailyLuckInfos = new ArrayList<DailyLuckInfo>();
    
    private List<String> daysStrings = new ArrayList<String>();//"今天","明天","后天",之后为日期
    /**
     * Index of the chosen day, with 0 meaning the base date; it indexes both daysStrings and
     * dailyLuckInfos.
     */
    private int curDay;//选中的天
    private Member member;
    private String memberID;//选中的会员
    private boolean isNotUser;//是展示示范用户
    /**
     * Login state seen at the last load; onResume compares it with the current state to decide
     * whether to reload.
     */
    private boolean isLogin;
    private boolean isFirstLoad = true;
    /**
     * Kept so that finish() can cancel a computation that is still running.
     */
    private AsyncTask<Void, Void, List<DailyLuckInfo>> asyncTask;
    /**
     * Base moment for every day offset; it is set once in onCreate, so the labels and computed
     * days stay tied to when the screen opened.
     */
    private Date date;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_daily_luck);

        // 检查是否有文件夹
        try {
            // Makes sure the app folder exists on external storage; any failure is only printed
            // and the screen carries on.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/fenmevia");
            if (!file.exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        date = new Date();
        // A widget or notification may open this screen on a given member.
        memberID = getIntent().getStringExtra("memberID");
        // updateSelectDate must run before updateView, because updateView reads
        // daysStrings.get(curDay) and an empty list would throw.
        initTitle();
        initView();
        updateSelectDate();
        updateView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on the first resume and again whenever the user has logged in or out since the
        // last load, e.g. after returning from a login screen.
        if(isFirstLoad||(isLogin!=UserLocal.IsLogin(this))){
            isFirstLoad = false;
            isLogin = UserLocal.IsLogin(this);
            update();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void update(){
        // Member selection order: the first member by default, then the id from the intent or,
        // failing that, the stored selection. If several members match, the last match wins. An
        // empty stored id matches nobody, so the first member stays.
        DailyLuckData.initFirstMember(this);
        List<Member> members = DailyLuckData.getMemberAll(this);
        if(members != null && members.size() > 0){//有成员
            isNotUser = false;
            member = members.get(0);
            if(memberID==null||memberID.equals("")){
                memberID = getSelectMember(this);
            }
            for(Member m:members){
                if(m.id.equals(memberID)){
                    member = m;
                }
            }
            List<DailyLuckInfo> dailyLuck = member.getCacheDailyLuckData(this, date, dayLength);
            // The cache is used only when it covers every one of the dayLength days; a shorter
            // list forces a full recomputation.
            if(dailyLuck != null && dailyLuck.size() > 0 && dailyLuck.size() >= dayLength){//有获取缓存
                dailyLuckInfos.clear();
                dailyLuckInfos.addAll(dailyLuck);
                updateSelectDate();
                updateView();
                updateLineChart();
            }else {//没获取缓存，在后台计算
                asyncTask = new AsyncTask<Void, Void, List<DailyLuckInfo>>() {
                    private ProgressDialog dialog;
                    
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog cannot be cancelled by the user, so it stays up until
                        // onPostExecute dismisses it.
                        dialog = ProgressDialog.show(AcDailyLuck.this, "", MyUtil.TranslateChar("正在计算您最近七天运势走向，无须联网，请稍等……", AcDailyLuck.this));
                        dialog.setCancelable(false);
                    }
                    
                    @Override
                    protected List<DailyLuckInfo> doInBackground(Void... params) {
                        // Runs off the UI thread and reads the member field at run time, not at
                        // creation.
                        return member.getDailyLuckInfo(AcDailyLuck.this, date, dayLength);
                    }
                    
                    @Override
                    protected void onPostExecute(List<DailyLuckInfo> result) {
                        super.onPostExecute(result);
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        // A null or empty result leaves the previous data and views untouched.
                        if (result != null && result.size()>0) {
                            dailyLuckInfos.clear();
                            dailyLuckInfos.addAll(result);
                            updateSelectDate();
                            updateView();
                            updateLineChart();
                        }
                    }
                };
                // From Honeycomb on, the task runs on a new cached thread pool instead of the
                // default executor; older versions use plain execute().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncTask.executeOnExecutor(Executors.newCachedThreadPool(), new Void[] {});
                } else {
                    asyncTask.execute(new Void[] {});
                }
            }
        }else {//没有成员，显示示范数据
            // With no members, the demo member and demo data are shown; isNotUser makes updateView
            // show the overlay that leads to adding a member.
            isNotUser = true;
            member = DailyLuckData.getDefaultMember();
            dailyLuckInfos.clear();
            dailyLuckInfos.addAll(DailyLuckData.getDefaultData(this));
            updateSelectDate();
            updateView();
            updateLineChart();
        }
    }

    /**
     * Fills the header, the day title, the progress views and the text fields for the day at
     * curDay. It is also called alone when only the day changes, so the chart is not rebuilt then.
     */
    private void updateView() {
        //设置用户头像
        int iconId;
        try {
            // A null member or gender 1 gets the man icon; any other gender gets the woman icon.
            // That icon is also the fallback while a remote portrait loads.
            if(member==null || member.gender==1){
                iconId = R.drawable.ic_user_man;
            }else {
                iconId = R.drawable.ic_user_woman;
            }
            iv_head.setImageResource(iconId);
            if(member!=null&&member.portraitUrl!=null&&!member.portraitUrl.equals("")){
                // A portrait starting with "http" is loaded asynchronously; any other non-empty
                // value is read as a local file path and decoded directly.
                if(member.portraitUrl.startsWith("http")){
                    ImageUtil.loadImageHeadAsync(member.portraitUrl, iv_head, iconId);
                }else {
                    iv_head.setImageBitmap(BitmapFactory.decodeFile(member.portraitUrl));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        //设置用户
        tv_username.setText(member==null?MyUtil.TranslateChar("每日运势示范", this):member.name);
        if(isNotUser){//示范数据，显示添加成员的引导
            ll_blur.setVisibility(View.VISIBLE);
            // The click listener is set again on every call; setOnClickListener replaces the old
            // one, so listeners do not pile up.
            btn_blur.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AcDailyLuck.this,AcDailyLuckAddMember.class);
                    startActivityForResult(intent,requestCode_dailyluck_addedit);
                }
            });
        }else {
            ll_blur.setVisibility(View.GONE);
        }
        
        tv_select_day.setText(MyUtil.TranslateChar(String.format("每日运势(%s)", daysStrings.get(curDay)), this));
        
        //设置进度显示方式
        cb_progress.setChecked(getShowType(this));
        setProgressCheck();
        ((View)cb_progress.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's click is forwarded as a click on the checkbox, which toggles it and
                // runs the listener below, so the saved style and the visible view stay in step.
                cb_progress.performClick();
            }
        });
        cb_progress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowType(AcDailyLuck.this, cb_progress.isChecked());
                setProgressCheck();
            }
        });

        DailyLuckInfo dailyLuckInfo;
        // An empty list yields a null info; the progress views then receive null and every text
        // field shows the placeholder "无".
        if(dailyLuckInfos!=null&&dailyLuckInfos.size()>0){
            dailyLuckInfo = dailyLuckInfos.get(curDay);
        }else {
            dailyLuckInfo = null;
        }
        dailyLuckCircleView.updateCircleProgress(dailyLuckInfo);
        dailyLuckLineView.updateLineProgress(dailyLuckInfo);
                
        tv_constellation.setText(toString(dailyLuckInfo==null?"无":dailyLuckInfo.lover));
        tv_luck_num.setText(toString(String.valueOf(dailyLuckInfo==null?"无":dailyLuckInfo.number)));
        tv_direction.setText(toString(dailyLuckInfo==null?"无":dailyLuckInfo.location));
        tv_luck_color.setText(toString(dailyLuckInfo==null?"无":dailyLuckInfo.color));
        // The two full-width spaces indent the first line of the paragraph.
        tv_luck_clothes.setText("　　"+toString(dailyLuckInfo==null?"无":dailyLuckInfo.clothes));
        tv_analyze.setText("　　"+toString(dailyLuckInfo==null||dailyLuckInfo.explain==null||dailyLuckInfo.explain.equals("")?"无":dailyLuckInfo.explain));
    }

    private String toString(String string) {
        // Blank or null text is replaced by "无", and the result goes through MyUtil.TranslateChar,
        // as every other displayed string here does.
        return MyUtil.TranslateChar(string==null||string.trim().equals("")?"无":string, this);
    }


    /**
     * 更新图表
     */
    private void updateLineChart() {
        // Does nothing with no data, so the chart keeps whatever it last showed.
        if(dailyLuckInfos==null||dailyLuckInfos.size()<=0){
            return;
        }
        //添加数据
        //1、清理数据，准备添加
        for(attribute attr : attribute.values()){
            attr.entries.clear();
        }
        //2、添加数据
        for(int i=0;i<dailyLuckInfos.size();i++){
            // The x value is the day index, e.g. seven days give x = 0..6 for each category. The y
            // value is that day's grade stored under the category's enum name. gradeMap must
            // therefore hold a key for every constant.
            float value = i;
            for(attribute attr : attribute.values()){
                attr.entries.add(new Entry(value, dailyLuckInfos.get(i).gradeMap.get(attr.name()).intValue()));
            }
        }
        //3、添加映射
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for(attribute attr : attribute.values()){
            // The data set label is the enum name; updateCheckBox finds each set by this label.
            LineDataSet dataSet = new LineDataSet(attr.entries, attr.name());
            dataSet.setAxisDependency(AxisDependency.LEFT);
            dataSet.setColor(attr.color);
            dataSet.setCircleColor(attr.color);
            dataSet.setLineWidth(2f);
            dataSet.setCircleRadius(3f);
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(15);
            dataSet.setFillColor(attr.color);
            dataSet.setDrawCircleHole(false);
            dataSet.setMode(Mode.CUBIC_BEZIER);
            dataSet.setValueTextColor(attr.color);
            dataSet.setValueTextSize(12f);
            dataSet.setDrawValues(false);
            dataSets.add(dataSet);
        }
        //更新
        lineData = new LineData(dataSets);
        lc_lineChart.setData(lineData);
        // Applies the current checkbox states to the new data sets and refreshes the chart.
        updateCheckBox();
    }
    
    /**
     * Ties a category checkbox to the chart and makes its whole parent row clickable.
     */
    private void setParentClick(final CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCheckBox();
            }
        });
        ((View)checkBox.getParent()).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.toggle();
            }
        });
    }

    /**
     * For each category, shows or hides its line to match its checkbox and saves that choice under
     * the enum name. Each category has its own try block, so a missing data set for one does not
     * stop the others.
     */
    private void updateCheckBox() {
        if(lineData!=null){
            try {
                lineData.getDataSetByLabel(attribute.conclusion.name(), true).setVisible(cb_conclusion.isChecked());
                setSelectExponent(this, attribute.conclusion.name(), cb_conclusion.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.money.name(), true).setVisible(cb_money.isChecked());
                setSelectExponent(this, attribute.money.name(), cb_money.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.study.name(), true).setVisible(cb_study.isChecked());
                setSelectExponent(this, attribute.study.name(), cb_study.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.career.name(), true).setVisible(cb_career.isChecked());
                setSelectExponent(this, attribute.career.name(), cb_career.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.love.name(), true).setVisible(cb_love.isChecked());
                setSelectExponent(this, attribute.love.name(), cb_love.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.sex.name(), true).setVisible(cb_sex.isChecked());
                setSelectExponent(this, attribute.sex.name(), cb_sex.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.safe.name(), true).setVisible(cb_safe.isChecked());
                setSelectExponent(this, attribute.safe.name(), cb_safe.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                lineData.getDataSetByLabel(attribute.health.name(), true).setVisible(cb_health.isChecked());
                setSelectExponent(this, attribute.health.name(), cb_health.isChecked());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The data object and the chart must both be told about the change before invalidate()
            // redraws, or the visibility changes would not show.
            lc_lineChart.getData().notifyDataChanged();
            // 刷新
            lc_lineChart.notifyDataSetChanged();
            lc_lineChart.invalidate();
        }
    }

    /**
     * Shows one of the two progress views and replays its animation. The label names the other
     * style, the one a click will switch to.
     */
    private void setProgressCheck() {
        if(cb_progress.isChecked()){
            dailyLuckCircleView.setVisibility(View.VISIBLE);
            dailyLuckLineView.setVisibility(View.GONE);
            dailyLuckCircleView.refreshAnim();
            tv_progress_type.setText(MyUtil.TranslateChar("切换条形图", this));
        }else {
            dailyLuckCircleView.setVisibility(View.GONE);
            dailyLuckLineView.setVisibility(View.VISIBLE);
            dailyLuckLineView.refreshAnim();
            tv_progress_type.setText(MyUtil.TranslateChar("切换圆环图", this));
        }
    }
    
    /**
     * Rebuilds the dayLength labels, one per offset from the base date.
     */
    private void updateSelectDate(){
        daysStrings.clear();
        for(int i=0;i<dayLength;i++){
            daysStrings.add(getDataString(i));
        }
    }
    
    /**
     * Offsets 0, 1 and 2 get fixed words. Later offsets get the day of the month, with the month
     * added when it differs from the base date's month. Calendar months count from 0, hence the
     * +1. For example, day 29 of a 31-day month plus 3 lands on day 1 of the next month, so the
     * month is shown. A null base date gives an empty label.
     */
    private String getDataString(int day) {
        String dayStr = "";
        switch (day) {
        case 0:
            dayStr = "今天";
            break;
        case 1:
            dayStr = "明天";
            break;
        case 2:
            dayStr = "后天";
            break;
        default:
            if (date != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH)+1;
                calendar.add(Calendar.DAY_OF_MONTH, day);
                int currentMonth = calendar.get(Calendar.MONTH)+1;
                int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
				if (currentMonth == month){
					dayStr = dayOfMonth + "日";
				}else{
					dayStr = currentMonth+"月"+dayOfMonth+"日";
				}
            }
            break;
        }
        return dayStr;
    }

    /**
     * Sets the member id for this screen only and reloads; unlike the static overload, it does not
     * store the choice.
     */
    private void setSelectMember(String memberID) {
        this.memberID = memberID;
        update();
    }
    
    private void initView() {
        tv_select_day = (TextView) findViewById(R.id.tv_select_day);
        ll_select_day = (LinearLayout) findViewById(R.id.ll_select_day);
        ll_select_member = (LinearLayout) findViewById(R.id.ll_select_member);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_username = (TextView) findViewById(R.id.tv_username);

        cb_progress = (CheckBox) findViewById(R.id.cb_progress);
        tv_progress_type = (TextView) findViewById(R.id.tv_progress_type);
        dailyLuckCircleView = (DailyLuckCircleView) findViewById(R.id.dailyLuckCircleView);
        dailyLuckLineView = (DailyLuckLineView) findViewById(R.id.dailyLuckLineView);

        ll_blur = (LinearLayout) findViewById(R.id.ll_blur);
        btn_blur = (Button) findViewById(R.id.btn_blur);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        tv_luck_num = (TextView) findViewById(R.id.tv_luck_num);
        tv_luck_color = (TextView) findViewById(R.id.tv_luck_color);
        tv_direction = (TextView) findViewById(R.id.tv_direction);
        tv_luck_clothes = (TextView) findViewById(R.id.tv_luck_clothes);
        tv_analyze = (TextView) findViewById(R.id.tv_analyze);
        
        lc_lineChart = (LineChart) findViewById(R.id.lc_lineChart);
        cb_conclusion = (CheckBox) findViewById(R.id.cb_conclusion);
        cb_money = (CheckBox) findViewById(R.id.cb_money);
        cb_study = (CheckBox) findViewById(R.id.cb_study);
        cb_career = (CheckBox) findViewById(R.id.cb_career);
        cb_love = (CheckBox) findViewById(R.id.cb_love);
        cb_sex = (CheckBox) findViewById(R.id.cb_sex);
        cb_safe = (CheckBox) findViewById(R.id.cb_safe);
        cb_health = (CheckBox) findViewById(R.id.cb_health);

        sv_main = (ObservableScrollView) findViewById(R.id.sv_main);
        // On each scroll, animates the chart's Y values the first time its top edge comes above
        // the bottom of the screen, and hides any animation view the circle view may be showing.
        sv_main.setOnScrollChangedCallback(new OnScrollChangedCallback() {
            // Belongs to this one callback, so the entrance animation plays at most once per
            // screen.
            private boolean isAnim = true;
            @Override
            public void onScroll(int l, int t) {
                if(isAnim){
                    int[] location = new int[2];
                    lc_lineChart.getLocationOnScreen(location);
                    if(location[1]<DisplayUtil.getDisplaySize(AcDailyLuck.this).height){//图表已进入屏幕
                        isAnim = false;
                        lc_lineChart.animateY(600, Easing.EasingOption.EaseInOutQuart);
                    }
                }
                //隐藏掉可能会显示的动画
                if(dailyLuckCircleView!=null){
                    dailyLuckCircleView.hideAnimView();
                }
            }
        });
        
        ll_select_day.setOnClickListener(new OnClickListener() {
            private ListViewPopupWindow selectDatePopupWindow;
            @Override
            public void onClick(final View v) {
                //显示
                if(daysStrings!=null&&daysStrings.size()>0){
                    // Any popup still open is dismissed before a new one is built from the current
                    // labels.
                    if (selectDatePopupWindow != null) {
                        selectDatePopupWindow.dismiss();
                    }
                    selectDatePopupWindow = new ListViewPopupWindow(AcDailyLuck.this);
                    selectDatePopupWindow.setData(daysStrings);
                    selectDatePopupWindow.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing the day already shown does nothing; otherwise only
                            // updateView runs, since the chart already covers every day.
                            if(curDay!=position){
                                curDay = position;
                                updateView();
                            }
                        }
                    });
                    int[] location = new int[2];
                    tv_select_day.getLocationOnScreen(location);
                    SparseArray<StyleInfo> sparseArray = new SparseArray<StyleInfo>();
                    // The entry at curDay is drawn in red to mark the current choice.
                    sparseArray.put(curDay, new StyleInfo(getResources().getColor(R.color.red_txt)));
                    selectDatePopupWindow.setStyleInfo(sparseArray);
                    // Placed at the left edge, directly below the day title: its screen top plus
                    // its height.
                    selectDatePopupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, 0, location[1]+tv_select_day.getHeight());
                }
            }
        });
        iv_head.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A member with a non-empty id is passed along to be edited; otherwise the same
                // screen opens empty to add a member.
                if(member != null && member.id != null && !member.id.equals("")){
                    Intent intent = new Intent(AcDailyLuck.this,AcDailyLuckAddMember.class);
                    intent.putExtra("member", member);
                    startActivityForResult(intent,requestCode_dailyluck_addedit);
                }else{
                    Intent intent = new Intent(AcDailyLuck.this,AcDailyLuckAddMember.class);
                    startActivityForResult(intent,requestCode_dailyluck_addedit);
                }
            }
        });

        // Every checkbox gets its state before setParentClick adds listeners, so this setup
        // neither saves preferences nor touches the chart. The overall category is always turned
        // on; the others come from the stored choices, which default to off.
        initChart();
        cb_conclusion.setChecked(true);
        cb_money.setChecked(getSelectExponent(this, attribute.money.name()));
        cb_study.setChecked(getSelectExponent(this, attribute.study.name()));
        cb_career.setChecked(getSelectExponent(this, attribute.career.name()));
        cb_love.setChecked(getSelectExponent(this, attribute.love.name()));
        cb_sex.setChecked(getSelectExponent(this, attribute.sex.name()));
        cb_safe.setChecked(getSelectExponent(this, attribute.safe.name()));
        cb_health.setChecked(getSelectExponent(this, attribute.health.name()));
        
        //监听事件
        setParentClick(cb_conclusion);
        setParentClick(cb_money);
        setParentClick(cb_study);
        setParentClick(cb_career);
        setParentClick(cb_love);
        setParentClick(cb_sex);
        setParentClick(cb_safe);
        setParentClick(cb_health);
        
        ll_select_member.setOnClickListener(new OnClickListener() {
            private ListViewPopupWindow selectMemberPopupWindow;
            @Override
            public void onClick(View v) {
                if (selectMemberPopupWindow != null) {
                    selectMemberPopupWindow.dismiss();
                }
                selectMemberPopupWindow = new ListViewPopupWindow(AcDailyLuck.this);
                // The list is read fresh on each click; the extra last item opens the add screen.
                final List<Member> members = DailyLuckData.getMemberAll(AcDailyLuck.this);
                final List<String> m = new ArrayList<String>();
                for(Member member : members){
                    m.add(member.name);
                }
                m.add(MyUtil.TranslateChar("添加", AcDailyLuck.this));
                selectMemberPopupWindow.setData(m);
                selectMemberPopupWindow.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(position==m.size()-1){//最后一个，添加
                            startActivityForResult(new Intent(AcDailyLuck.this, AcDailyLuckAddMember.class), requestCode_dailyluck_addedit);
                        }else {
                            // Switching member resets the day to the first one, stores the choice
                            // for later visits and reloads.
                            curDay = 0;
                            memberID = members.get(position).id;
                            setSelectMember(AcDailyLuck.this, members.get(position).id);
                            update();
                        }
                    }
                });
                int[] location = new int[2];
                ll_select_member.getLocationOnScreen(location);
                selectMemberPopupWindow.showAtLocation(v, Gravity.TOP|Gravity.LEFT, 0, location[1]+ll_select_member.getHeight());
            }
        });
    }

    private void initTitle() {
        TitleBarView titleBar = getTitleBar();
        titleBar.setTitle(R.drawable.nav_title_meiriyunshi);

        ImageView settingImageView = titleBar.getImageView(R.drawable.nav_ic_seting, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks this screen's own result as OK for its caller. The settings screen uses
                // the shared request code, so an OK result from it triggers update().
                AcDailyLuck.this.setResult(RESULT_OK);
                Intent intent = new Intent();
                intent.setClass(AcDailyLuck.this, AcTodayOption.class);
                startActivityForResult(intent, requestCode_dailyluck_addedit);
            }
        });
        titleBar.addRightButton(settingImageView);
    }
    
    private void initChart() {
        // Centers the chart on the chosen point, using the axis of the data set it belongs to.
        lc_lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.i("Entry selected", e.toString());
                lc_lineChart.centerViewToAnimated(e.getX(), e.getY(),
                        lc_lineChart.getData().getDataSetByIndex(h.getDataSetIndex())
                                .getAxisDependency(), 500);
            }

            @Override
            public void onNothingSelected() {
                Log.i("Nothing selected", "Nothing selected.");
            }
        });
        // 设置表格的描述
        lc_lineChart.setDescription("");
        lc_lineChart.setNoDataText("没有数据");
        // 禁用触摸手势
        lc_lineChart.setTouchEnabled(false);
        // 启用缩放和拖动
        lc_lineChart.setDragDecelerationFrictionCoef(0.9f);
        lc_lineChart.setDragEnabled(true);
        lc_lineChart.setScaleEnabled(true);
        lc_lineChart.setDrawGridBackground(false);
        lc_lineChart.setHighlightPerDragEnabled(true);
        // 如果禁用，扩展轴在同一时刻中只能向一个方向进行拖动
        lc_lineChart.setPinchZoom(true);
        lc_lineChart.setBackgroundColor(Color.TRANSPARENT);
        // 为图表设置显示数据的注释
        Legend l = lc_lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(12f);
        l.setTextColor(Color.WHITE);
        l.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        // The legend is configured but then disabled; the checkboxes take its role.
        l.setEnabled(false);

        // 获取X轴，并更改其设置
        XAxis xAxis = lc_lineChart.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.BLACK);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setPosition(XAxisPosition.BOTTOM);
        // The minimum of 0 and a granularity of 1 give one label per day index, starting at the
        // first day.
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String date = "";
                try {
                    // Maps a day index to its label; an index outside daysStrings gives an empty
                    // label, because the exception is caught and ignored.
                    date = daysStrings.get((int) value);
                } catch (Exception e) {
                }
                return date;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // 获取Y轴，并更改其设置
        YAxis leftAxis = lc_lineChart.getAxisLeft();
        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGranularityEnabled(true);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setValueFormatter(new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Shows the grade as a whole number with a percent sign, e.g. 72.6 becomes "72%".
                return (((int) value) + "%");
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        // Padding around the plot in dp, converted to pixels: 40 left, 5 top, 25 right, 20 bottom.
        lc_lineChart.setViewPortOffsets(DisplayUtil.dip2px(this, 40), DisplayUtil.dip2px(this, 5),
                DisplayUtil.dip2px(this, 25), DisplayUtil.dip2px(this, 20));
        YAxis rightAxis = lc_lineChart.getAxisRight();
        // 右轴上的轴线是不启用
        rightAxis.setEnabled(false);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the shared request code reload. A non-empty memberID in the returned
        // data becomes the selection; otherwise the current selection is kept.
        if (requestCode == requestCode_dailyluck_addedit && resultCode == RESULT_OK) {
            if(data!=null){
                String id = data.getStringExtra("memberID");
                if(id!=null&&(!id.equals(""))){
                    memberID = id;
                }
            }
            update();
        }
    }
    
    @Override
    public void onNewIntent(Intent intent)
    {
        // Reopening with a non-empty memberID switches to that member; without one, the screen is
        // left as it is.
        String id = intent.getStringExtra("memberID");
        if(id!=null&&(!id.equals(""))){
            setSelectMember(id);
        }
    }
    
    /**
     * Chart categories. The constant's name is the key into each day's gradeMap, the data set
     * label and the preference key for its checkbox. color is the ARGB line colour, and entries
     * holds the points shared across chart rebuilds.
     */
    public enum attribute{
        conclusion(0xFF4CAF50, "综合"), 
        money(0xFF009688, "财运"),
        study(0xFF448AFF, "学业"),
        career(0xFF8B90E4, "事业"), 
        love(0xFF9C27B0, "桃花"), 
        sex(0xFFE91E63, "情欲"),
        safe(0xFFFF5722, "安全"),
        health(0xFFFF9800, "健康");
        public int color;
        public String text;
        public List<Entry> entries = new ArrayList<Entry>();
        private attribute (int color,String text){
            this.color = color;
            this.text = text;
        }
    }
    
    @Override
    public void finish() {
        super.finish();
        // Stops a background computation that is still running, so its results are not applied
        // after closing.
        if(asyncTask!=null){
            asyncTask.cancel(true);
        }
        try {
            lc_lineChart.clearValues();
        } catch (Exception e) {
        }
        //更新widget数据
        DailyLuckWidget.update(this);
    }
    
    /**
     * Saves whether a chart category is shown, keyed by its enum name.
     */
    public static void setSelectExponent(Context c, String key, boolean ischeck) {
        SharedPreferences pre = c.getSharedPreferences("dailyLuckSelectExponent", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean(key, ischeck);
        edit.commit();
    }

    /**
     * Categories never saved read as hidden.
     */
    public static boolean getSelectExponent(Context c, String key) {
        SharedPreferences pre = c.getSharedPreferences("dailyLuckSelectExponent", Context.MODE_PRIVATE);
        return pre.getBoolean(key, false);
    }

    /**
     * Saves the progress display style; true means the circle view.
     */
    public static void setShowType(Context c, boolean isCircle) {
        SharedPreferences pre = c.getSharedPreferences("dailyLuckShowType", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean("isCircle", isCircle);
        edit.commit();
    }

    /**
     * Defaults to the circle view.
     */
    public static boolean getShowType(Context c) {
        SharedPreferences pre = c.getSharedPreferences("dailyLuckShowType", Context.MODE_PRIVATE);
        return pre.getBoolean("isCircle", true);
    }

    /**设置是否显示成员设置提示*/
    public static void setSettingMemberAlert(Context context,boolean isShow){
        SharedPreferences pre = context.getSharedPreferences("settingMemberAlert", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean("settingMemberAlert", isShow);
        editor.commit();
    }
    /**
     * Defaults to showing the alert until it has been set.
     */
    public static boolean getSettingMemberAlert(Context context){
        SharedPreferences pre = context.getSharedPreferences("settingMemberAlert", Context.MODE_PRIVATE);
        return pre.getBoolean("settingMemberAlert", true);
    }
    
    /**
     * Stores the member to select on later loads; update() reads it back when no id came with the
     * intent.
     */
    public static void setSelectMember(Context context, String id) {
        SharedPreferences pre = context.getSharedPreferences("dailyLuckSelectMember", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        editor.putString("selectMember", id);
        editor.commit();
    }

    /**
     * Returns an empty string when nothing is stored; update() then matches no member and keeps
     * the first one.
     */
    public static String getSelectMember(Context context) {
        SharedPreferences pre = context.getSharedPreferences("dailyLuckSelectMember", Context.MODE_PRIVATE);
        return pre.getString("selectMember", "");
    }
}
