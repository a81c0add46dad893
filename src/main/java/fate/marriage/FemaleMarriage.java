/*
 * Female-chart entry points that call MaleMarriage.getMateInfo with isMale false, so the husband
 * star is the element controlling the day master, and word each score with husband terms through
 * MaleMarriage.grade.
 */
package fate.marriage;

import android.content.Context;

import java.util.Date;

/**
 * 女命看夫：日支为夫妻宫，克日主之五行为夫星。
 */
public class FemaleMarriage {
	public static FutureMateInfo GetHusbandInfo(Date lunar, Context context) {
		return MaleMarriage.getMateInfo(lunar, context, false);
	}

	public static String GetMoneyDes(int money) {
		return MaleMarriage.grade(money, "收入一般", "小康之家", "家道殷实", "富甲一方");
	}

	public static String GetApperanceDes(int beauty) {
		return MaleMarriage.grade(beauty, "相貌平平", "五官端正", "仪表堂堂", "英俊潇洒");
	}

	public static String GetGentleDes(int gentle) {
		return MaleMarriage.grade(gentle, "脾气急躁", "性情平和", "温和宽厚", "体贴入微");
	}
}
