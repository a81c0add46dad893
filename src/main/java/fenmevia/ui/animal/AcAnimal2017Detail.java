/*
 * Shows one zodiac animal's 2017 forecast on three swipeable pages: an overall page, a page per
 * birth year and a page per month. onCreate reads the Animal from the intent, builds all three
 * page views up front and hands the same instances to a PagerAdapter, while the tab row and a
 * sliding indicator image follow the pager. Every text block starts expanded and has a button that
 * toggles it; plain-text blocks are cut through addEllipsis, which counts lines from the
 * TextView's Layout and so can only truncate once the view has been laid out. Birth-year text is
 * rendered as HTML in a WebView, with a head image first written as a JPEG file to internal
 * storage so the HTML can point at it by path.
 */
package fenmevia.ui.animal;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import fenmevia.qiming.BaseActivity;
import fenmevia.qiming.R;
import fenmevia.util.DisplayUtil;
import fenmevia.util.MyUtil;

public class AcAnimal2017Detail extends BaseActivity{
	
	/**
	 * Deserialized from the "data" intent extra; every page builder reads it, so it must be
	 * assigned before getSynthesizeView, getYearView and getMonthView run in onCreate.
	 */
	private Animal data;//数据
	
	private LinearLayout ll_tab;//tab布局
	private ImageView iv_indicate;//指示imageView
	
	private ViewPager vp_viewpager;//viewpager
	private List<View> viewList;//所掌管的布局
	
	/**
	 * Line limit used when a block is collapsed; the expanded state passes Integer.MAX_VALUE
	 * instead, so addEllipsis never truncates.
	 */
	private int maxLines = 5;//文本可以显示的最大行数
	
	/**
	 * The three page roots are kept in fields so the expand buttons can post an invalidate on
	 * their page; each is assigned at the start of its builder, before the item views that use it
	 * are created.
	 */
	private View synthesizeView;//综合view
	private View yearView;
	private View monthView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ac_animal2017_detail);
		getTitleBar().setTitle(R.drawable.nav_title_symboli);
		
		data = (Animal)getIntent().getSerializableExtra("data");//实例化数据
		
		ll_tab = (LinearLayout)findViewById(R.id.ll_tab);//findView
		iv_indicate = (ImageView)findViewById(R.id.iv_indicate);
		
		// Posted so it runs after layout, when ll_tab has a width; the indicator gets one tab's
		// width, e.g. 720px over 3 tabs gives 240px, which onPageScrolled then uses as its step.
		ll_tab.post(new Runnable(){//设置动画图片的大小
			@Override
			public void run(){
				ViewGroup.LayoutParams layoutParams = iv_indicate.getLayoutParams();
				layoutParams.width = ll_tab.getWidth()/ll_tab.getChildCount();
				iv_indicate.setLayoutParams(layoutParams);
			}});
		
		// Tab child i selects page i. vp_viewpager is only assigned further down, but the click
		// handler runs after onCreate returns, so the field is set by then.
		for(int i = 0; i < ll_tab.getChildCount(); i++)//循环设置tab
		{
			final int index = i;
			View view = ll_tab.getChildAt(index);
			view.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					vp_viewpager.setCurrentItem(index, true);
				}});
		}
		
		vp_viewpager = (ViewPager)findViewById(R.id.vp_viewpager);//findView
		// The order of adds fixes the page order (0 overall, 1 birth year, 2 month) and must match
		// the order of the tab children.
		viewList = new ArrayList<View>();//添加掌管的view
		viewList.add(getSynthesizeView());
		viewList.add(getYearView());
		viewList.add(getMonthView());
		
		// The adapter never inflates; it adds and removes the prebuilt views and returns the view
		// itself as the page key, which is why isViewFromObject compares by identity.
		vp_viewpager.setAdapter(new PagerAdapter(){//设置viewpager的适配器
			@Override
			public int getCount(){
				return viewList.size();}
			
			@Override
			public boolean isViewFromObject(View view, Object object){
				return view == object;}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object){
				// Only detaches the view; it stays in viewList and is re-added by instantiateItem
				// when the page comes back.
				container.removeView(viewList.get(position));}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position){
				container.addView(viewList.get(position));
				return viewList.get(position);}});
		
		vp_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){//设置viewpager的动画
			@Override
			public void onPageSelected(int position){
				// The tab of the current page is disabled and the others enabled. The listener is
				// added after the adapter is set, so no call happens for the first page and the
				// tabs start in their layout state.
				for(int i = 0; i < ll_tab.getChildCount(); i++)
					ll_tab.getChildAt(i).setEnabled(position != i);}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)iv_indicate.getLayoutParams();
				// Margin is the tab width times the fractional page position, e.g. width 240 while
				// halfway from page 0 to 1 (offset 0.5) gives 120px. The cast requires iv_indicate
				// to sit in a FrameLayout.
				layoutParams.leftMargin = (int)(layoutParams.width * (position + positionOffset));
				iv_indicate.setLayoutParams(layoutParams);}
			
			@Override
			public void onPageScrollStateChanged(int state){
			}
		});
	}
	
	/**
	 * Builds the month page: a title and one item per entry of data.months, in list order.
	 */
	private View getMonthView(){
		monthView = LayoutInflater.from(this).inflate(R.layout.animal2017_month_view, null);
		
		TextView tv_title = (TextView)monthView.findViewById(R.id.tv_title);
		tv_title.setText(MyUtil.TranslateChar("属" + data.name + "人2017鸡年每月运势运程", this));
		
		LinearLayout ll_main = (LinearLayout)monthView.findViewById(R.id.ll_main);
		ll_main.removeAllViews();
		for(final Animal.Month month:data.months){
			ll_main.addView(getMonthItemView(month));}
		
		return monthView;}
	
	private View getMonthItemView(final Animal.Month month){
		// A one-element array so the anonymous listeners below can flip a flag they share; each
		// month item gets its own flag, starting expanded.
		final boolean[] isExpansion = new boolean[]{true};//文本是否展开
		
		View view = LayoutInflater.from(this).inflate(R.layout.animal2017_month_item_view, null);
		
		TextView tv_timeRange = (TextView)view.findViewById(R.id.tv_timeRange);//时间范围
		tv_timeRange.setText(MyUtil.TranslateChar(month.timeRange, this));
		
		TextView tv_lunar = (TextView)view.findViewById(R.id.tv_lunar);//农历
		tv_lunar.setText(MyUtil.TranslateChar("　农历", this));
		
		TextView tv_ganzhiMonth = (TextView)view.findViewById(R.id.tv_ganzhiMonth);//干支月
		tv_ganzhiMonth.setText(MyUtil.TranslateChar(month.ganzhiMonth, this));
		
		ImageView iv_monthName = (ImageView)view.findViewById(R.id.iv_monthName);//月份
		String monthName = month.monthName;
		// The icon is chosen by exact lunar month name; a name outside these twelve leaves the
		// ImageView as the layout defines it.
		if(monthName.equals("正月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_january);
		else if(monthName.equals("二月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_february);
		else if(monthName.equals("三月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_march);
		else if(monthName.equals("四月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_april);
		else if(monthName.equals("五月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_may);
		else if(monthName.equals("六月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_june);
		else if(monthName.equals("七月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_july);
		else if(monthName.equals("八月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_august);
		else if(monthName.equals("九月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_september);
		else if(monthName.equals("十月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_october);
		else if(monthName.equals("十一月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_november);
		else if(monthName.equals("十二月"))
			iv_monthName.setImageResource(R.drawable.ic_zodiac_december);
		
		TextView tv_ganzhi = (TextView)view.findViewById(R.id.tv_ganzhi);//干支
		tv_ganzhi.setText(MyUtil.TranslateChar("干支：" + month.ganzhi, this));
		
		TextView tv_tiangan = (TextView)view.findViewById(R.id.tv_tiangan);//天干
		tv_tiangan.setText(MyUtil.TranslateChar("天干：" + month.tiangan, this));
		
		TextView tv_tezheng = (TextView)view.findViewById(R.id.tv_tezheng);//特征
		tv_tezheng.setText(MyUtil.TranslateChar("特　征：" + month.tezheng, this));
		
		TextView tv_dizhi = (TextView)view.findViewById(R.id.tv_dizhi);//地支
		tv_dizhi.setText(MyUtil.TranslateChar("地支：" + month.dizhi, this));
		
		TextView tv_taisuiyun = (TextView)view.findViewById(R.id.tv_taisuiyun);//太岁运
		tv_taisuiyun.setText(MyUtil.TranslateChar("太岁运：" + month.taisuiyun, this));
		
		final TextView tv_text = (TextView)view.findViewById(R.id.tv_text);//正文
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Part 0 of explain is the body text; parts 1 onward are the secondary lines shown in
		// tv_other.
		final String[] explains = month.explain.split("#");//第一部分是正文,其余部分是合缘和冲害等的文本
		// addEllipsis needs textView.getLayout(), which is null until the view is laid out, so the
		// first fill waits for a global layout pass and then unregisters itself so it runs once;
		// the removal call differs below and from API 16.
		tv_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@TargetApi(16)//直接获取textview的行数是0，所以要使用这个方法
			@Override
			public void onGlobalLayout(){
				// Because the flag starts true, this first pass uses Integer.MAX_VALUE and shows
				// the full text; maxLines only applies after a toggle.
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + explains[0], AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));
				
				if(Build.VERSION.SDK_INT >= 16)
					tv_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					tv_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}});
		
		TextView tv_other = (TextView)view.findViewById(R.id.tv_other);//合缘和冲害等
		String other = "";
		// Joins each secondary part followed by a newline, e.g. "body#A;#B;" gives "A;\nB;\n".
		for(int i = 1; i < explains.length; i++)//第一部分是正文，从第二部分才是合缘，冲害等
			other = other + explains[i] + "\n";
		// Drops the trailing newline and the last character of the final part, so "A;\nB;\n"
		// becomes "A;\nB", then adds a space after each 、. It needs at least one part after a '#',
		// otherwise other is empty and the substring end is negative.
		tv_other.setText(MyUtil.TranslateChar(other.substring(0, other.length() - 2).replace("、", "、 "),this));//去掉最后的两个字符,给文本加空格
		
		final Button btn_button = (Button)view.findViewById(R.id.btn_button);//展开按钮
		btn_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				// Flips the shared flag, relabels the button and rebuilds the text with the new
				// line limit; by now the view has a layout that addEllipsis can measure.
				isExpansion[0] = !isExpansion[0];
				btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", AcAnimal2017Detail.this));//改变按钮的文字
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + explains[0], AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));//改变文本的内容
				
				// Redraw of the whole month page is posted so it happens after the text change has
				// been applied.
				monthView.post(new Runnable(){
					@Override
					public void run(){
						monthView.invalidate();}});
			}});
		// The initial label matches the expanded starting state.
		btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", this));//初始的状态是展开
		
		return view;}
	
	/**
	 * Builds the birth-year page: a title and one item per entry of data.births, in list order.
	 */
	private View getYearView(){
		yearView = LayoutInflater.from(this).inflate(R.layout.animal2017_year_view, null);
		
		TextView tv_title = (TextView)yearView.findViewById(R.id.tv_title);
		tv_title.setText(MyUtil.TranslateChar("不同年份属" + data.name + "的人2017年运程", this));
		
		LinearLayout ll_main = (LinearLayout)yearView.findViewById(R.id.ll_main);
		ll_main.removeAllViews();
		for(final Animal.Birth birth:data.births){
			ll_main.addView(getYearItemView(birth));}
		
		return yearView;}
	
	private View getYearItemView(final Animal.Birth birth){
		final boolean[] isExpansion = new boolean[]{true};//是否展开
		
		View view = LayoutInflater.from(this).inflate(R.layout.animal2017_year_item_view, null);
		
		TextView tv_year = (TextView)view.findViewById(R.id.tv_year);
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				MyUtil.TranslateChar("生于" + birth.year + "年\n属" + data.name + "人2017年运程",this));
		// Both spans cover characters 2 to 6, i.e. the four characters right after the
		// two-character prefix, e.g. "1945" in "生于1945年…", colored and sized to 36sp; this assumes
		// a four-character year and a translation that keeps the prefix length.
		spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffbc2724), 2, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DisplayUtil.sp2px(this, 36)), 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_year.setText(spannableStringBuilder);
		
		TextView tv_age = (TextView)view.findViewById(R.id.tv_age);
		// Each '#' in ageString becomes a line break.
		tv_age.setText(MyUtil.TranslateChar(birth.ageString.replace("#", "\n"), this));
		
		// The head image is looked up by resource name, so a drawable named animal2017_head_ plus
		// the year must exist for every birth year.
		String imageString = "animal2017_head_" + birth.year;
		byte[] bs = getBitmapByte(BitmapFactory.decodeResource(getResources()
				, getResources().getIdentifier(imageString, "drawable", getPackageName())));//把图片转换成byte
		
		// The image is re-encoded as JPEG and written under the app's files directory so getHtml
		// can reference it by absolute path; the file is rewritten each time the page is built.
		File file = new File(getFilesDir(), "/Animal2017");//writeImageFile
		if(!file.exists())
			file.mkdirs();
		
		file = new File(file, "/" + imageString);
		byteOutput(bs, file);
		
		final WebView wv_text = (WebView)view.findViewById(R.id.wv_text);//显示文本内容
		wv_text.loadDataWithBaseURL(null, getHtml(file.getAbsolutePath(), birth.ganzhi, birth.explain)
				, "text/html", "utf-8", null);
		wv_text.setVerticalScrollBarEnabled(false);//不要滚动条
		wv_text.setHorizontalScrollBarEnabled(false);
		wv_text.setScrollContainer(false);
		wv_text.setBackgroundColor(0);//设置背景颜色为透明
		
		ViewGroup.LayoutParams layoutParams = wv_text.getLayoutParams();
		// Starts at WRAP_CONTENT because items start expanded; the click handler collapses to
		// 125dp times the font scale, e.g. fontScale 1.2 gives 150dp.
		layoutParams.height = isExpansion[0]?ViewGroup.LayoutParams.WRAP_CONTENT:DisplayUtil.dip2px(this, 130);
		wv_text.setLayoutParams(layoutParams);
		
		// Returning true consumes the long press so the WebView's own long-press handling does not
		// run.
		wv_text.setOnLongClickListener(new View.OnLongClickListener(){//不能长按弹出东西
			@Override
			public boolean onLongClick(View v){
				return true;}});
		
		final Button btn_button = (Button)view.findViewById(R.id.btn_button);//展开按钮
		btn_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				isExpansion[0] = !isExpansion[0];//是否展开
				
				ViewGroup.LayoutParams layoutParams = wv_text.getLayoutParams();
				// WebView content has no TextView Layout to count lines in, so collapsing is done
				// by fixing the view's height instead of calling addEllipsis.
				layoutParams.height = isExpansion[0]?ViewGroup.LayoutParams.WRAP_CONTENT
						:DisplayUtil.dip2px(AcAnimal2017Detail.this, 125*getResources().getConfiguration().fontScale);
				wv_text.setLayoutParams(layoutParams);
				
				btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", AcAnimal2017Detail.this));
				
				yearView.post(new Runnable(){
					@Override
					public void run(){
						yearView.invalidate();
					}});
			}});
		btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", this));
		
		return view;}
	
	/**
	 * Builds the HTML for one birth year: a left-floated block with the 75px image and the ganzhi
	 * label under it, with the indented explain text flowing beside it. ganzhi and explain are
	 * inserted unescaped, so any markup in them is interpreted as HTML.
	 */
	private String getHtml(String imageFile, String ganzhi, String explain){//头像文件路径，干支，年运程的文本
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<body style = \"padding:0px;margin:0px;background-color:#fffed5;\">");
		sb.append("<span style = \"line-height:26px\">");
		
		sb.append("<span style = \"float:left;\">" +
				"<img style = \"margin-right:12px;\" height=\"75px\" width=\"75px\" src='file://" + imageFile +"'/>" +
				"<br>" +
				"<center width = \"75px\" height=\"28px\"  style=\"line-height:28px;margin-right:12px;text-align:center;background-color:#bc2724;color:#ffffff\">" +
				MyUtil.TranslateChar(ganzhi, this) +
				"</center>" +
				"</span>");
		
		sb.append("　　" + MyUtil.TranslateChar(explain, this));
		
		sb.append("</span>");
		sb.append("</body>");
		sb.append("</html>");
		
		return sb.toString();}
	
	/**
	 * Encodes the bitmap as JPEG at quality 100 into memory; the bytes are returned even if
	 * closing the stream throws.
	 */
	private byte[] getBitmapByte(Bitmap bitmap){//从bitmap中得到byte
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		try
		{
			out.flush();
			out.close();
		}
		catch(IOException e){
			e.printStackTrace();}
		
		return out.toByteArray();}
	
	/**
	 * Writes the whole array to path; any exception is printed and swallowed, so on failure the
	 * file may be missing or partial and the WebView shows no image.
	 */
	private void byteOutput(byte[] data, File path){//把byte写入文件
		try
		{
			FileOutputStream fileOutputStream = new FileOutputStream(path);
			fileOutputStream.write(data, 0, data.length);
			fileOutputStream.close();
		}
		catch(Exception ex){
			ex.printStackTrace();}}
	
	/**
	 * Builds the overall page: the auspicious and ominous blocks, then money, career, love and
	 * health blocks, in that order.
	 */
	private View getSynthesizeView(){//综合运势
		synthesizeView = LayoutInflater.from(this).inflate(R.layout.animal2017_synthesize_view, null);
		
		TextView tv_title = (TextView)synthesizeView.findViewById(R.id.tv_title);//属XXX人2017年综合运势
		tv_title.setText(MyUtil.TranslateChar("属" + data.name + "人2017年综合运势", this));
		
		LinearLayout ll_main = (LinearLayout)synthesizeView.findViewById(R.id.ll_main);
		ll_main.removeAllViews();
		
		ll_main.addView(getJiXiongView(R.drawable.shengxiao_img_ji, data.auspicious.lucky));
		ll_main.addView(getJiXiongView(R.drawable.shengxiao_img_xong, data.auspicious.ominous));
		
		ll_main.addView(get4LuckView(R.drawable.shengxiao_ic_money, "财运分析", data.luck.moneyIndex, data.luck.money));
		ll_main.addView(get4LuckView(R.drawable.shengxiao_ic_cause, "事业分析", data.luck.causeIndex, data.luck.cause));
		ll_main.addView(get4LuckView(R.drawable.shengxiao_ic_love, "感情分析", data.luck.loveIndex, data.luck.love));
		ll_main.addView(get4LuckView(R.drawable.shengxiao_ic_health, "健康分析", data.luck.healthIndex, data.luck.health));
		
		return synthesizeView;}
	
	private View get4LuckView(int image, String title, int index, final String text){
		final boolean[] isExpansion = new boolean[]{true};
		
		View view = LayoutInflater.from(this).inflate(R.layout.animal2017_4_luck_view, null);
		
		ImageView iv_image = (ImageView)view.findViewById(R.id.iv_image);//显示图片
		iv_image.setImageResource(image);
		
		TextView tv_animal = (TextView)view.findViewById(R.id.tv_animal);//属XX人2017年
		tv_animal.setText(MyUtil.TranslateChar("属" + data.name + "人2017年", this));
		
		LinearLayout ll_index = (LinearLayout)view.findViewById(R.id.ll_index);//指数
		ll_index.removeAllViews();
		// Always five stars: star i uses star_0 when i < index and star_1 otherwise, e.g. index 3
		// gives three star_0 then two star_1; index 0 or less gives none, 5 or more gives all.
		for(int i = 0; i < 5; i++){
			ImageView star = new ImageView(this);
			star.setImageResource((index - 1) >= i?R.drawable.shengxiao_img_star_0:R.drawable.shengxiao_img_star_1);
			ll_index.addView(star);}
		
		TextView tv_title = (TextView)view.findViewById(R.id.tv_title);//title
		tv_title.setText(MyUtil.TranslateChar(title, this));
		
		final TextView tv_text = (TextView)view.findViewById(R.id.tv_text);//text
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		tv_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@TargetApi(16)
			@Override
			public void onGlobalLayout(){
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + text, AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));
				
				if(Build.VERSION.SDK_INT >= 16)
					tv_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					tv_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}});
		
		final Button btn_button = (Button)view.findViewById(R.id.btn_button);//按钮
		btn_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				isExpansion[0] = !isExpansion[0];
				btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", AcAnimal2017Detail.this));
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + text, AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));
				
				synthesizeView.post(new Runnable(){
					@Override
					public void run(){
						synthesizeView.invalidate();
					}});
				
			}});
		btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", this));
		
		return view;}
	
	/**
	 * An auspicious or ominous block: an image and one expandable text, using the same
	 * first-layout fill and toggle pattern as get4LuckView.
	 */
	private View getJiXiongView(int image, final String text){
		final boolean[] isExpansion = new boolean[]{true};
		
		View view = LayoutInflater.from(this).inflate(R.layout.animal2017_auspicious_view, null);
		
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_image);
		imageView.setImageResource(image);
		
		final TextView tv_text = (TextView)view.findViewById(R.id.tv_text);
		tv_text.setMovementMethod(LinkMovementMethod.getInstance());
		tv_text.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@TargetApi(16)
			@Override
			public void onGlobalLayout(){
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + text, AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));
				
				if(Build.VERSION.SDK_INT >= 16)
					tv_text.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					tv_text.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}});
		
		final Button btn_button = (Button)view.findViewById(R.id.btn_button);
		btn_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				isExpansion[0] = !isExpansion[0];
				btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", AcAnimal2017Detail.this));
				tv_text.setText(addEllipsis(Html.fromHtml(MyUtil.TranslateChar("　　" + text, AcAnimal2017Detail.this))
						, tv_text, isExpansion[0]?Integer.MAX_VALUE:maxLines));
				
				synthesizeView.post(new Runnable(){
					@Override
					public void run(){
						synthesizeView.invalidate();
					}});
			}});
		btn_button.setText(MyUtil.TranslateChar(isExpansion[0]?"收起":"展开", this));
		
		return view;}
	
	/**
	 * Colors link spans, puts the text in textView, and if its layout shows more lines than
	 * maxLines returns only the first maxLines lines ending in "..."; otherwise it returns the
	 * same Spanned. The cast relies on the Html.fromHtml result being Spannable.
	 */
	private Spanned addEllipsis(Spanned spanned, TextView textView, int maxLines){//在某个view的上面实现省略号
		Spannable spannable = (Spannable)spanned;
		URLSpan[] urls = spannable.getSpans(0, spanned.length(), URLSpan.class);//使有超链接的文字具有链接的颜色
		for(URLSpan url:urls)
			spannable.setSpan(new ForegroundColorSpan(0xff0000ee), spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The text is set first so the TextView's layout, when there is one, is used to count
		// lines.
		textView.setText(spanned);
		
		Layout layout = textView.getLayout();
		// With no layout yet (view not laid out) the full text is returned untouched.
		if(layout != null){
			int lineCount = layout.getLineCount();
			if(maxLines < lineCount){
				String text = layout.getText().toString();
				
				String result = "";
				for(int i = 0; i < maxLines; i++){
					int start = layout.getLineStart(i);
					int end = layout.getLineEnd(i);
					result += text.substring(start, end);
				}
				
				// e.g. maxLines 5: the first five lines are joined, the last two characters are
				// dropped and "..." appended; the result is built from a plain String, so the HTML
				// formatting and link spans are lost when truncating.
				spanned = new SpannableStringBuilder(result.substring(0, result.length() - 2) + "...");
			}
		}
		
		return spanned;}
}
