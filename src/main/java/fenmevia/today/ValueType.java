/*
 * Ordinals feed TodayNumbers' array slots and score offsets, so the order matters.
 */
package fenmevia.today;

/** 每日运势的各项指数 */
public enum ValueType {
	money, career, health, love, safe, sex, study
}
