package fenmevia.LZCalendar;

import java.io.Serializable;
import java.util.List;

/**
 * Result of ParseCalendar.GetResult. Fields stay null when the lookup stops partway.
 */
public class LunarInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    public String modernString;		// 日期 如 2012-02-23
    public String lunarString;		// 农历 04月06 癸卯年 龙
    public String luckyColor;		// 吉祥颜色
    public String luckyPosition;	// 吉方位
    public String badAnimal;		// 五行相克
    public String badPosition;		// 凶方位
    public String pzbj;
    public List<EventInfo> goodList;// 宜事项 集合
    public List<EventInfo> badList; // 忌事项 集合
    public List<String> luckyTime;	// 吉时辰
}
