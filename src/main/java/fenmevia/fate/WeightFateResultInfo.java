package fenmevia.fate;

public class WeightFateResultInfo {
	/** 骨重，单位钱（如 42 为四两二钱） */
	public int weight;
	/** 称骨歌，分句以“，”隔开 */
	public String conclusion;
	/** 命理评语，分行以“#”隔开 */
	public String mark;
	public String explain;
	/** 骨重胜过的人数百分比 0-100 */
	public int top;
}
