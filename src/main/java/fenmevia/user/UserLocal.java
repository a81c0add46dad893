package fenmevia.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Date;

import fenmevia.ui.Config;

/**
 * 本地保存的登录用户 (shared preferences Config.FILE_USER, one key per UserInfo field, dates as
 * milliseconds, -1 for none) and the users' portrait files. A user is logged in while a user name
 * is saved. Nothing in the app saves one yet (it has no login screen).
 */
public class UserLocal {

	public static boolean IsLogin(Context c){
		return !c.getSharedPreferences(Config.FILE_USER, Context.MODE_PRIVATE).getString("User", "").equals("");
	}

	public static UserInfo ReadUser(Context c){
		SharedPreferences sp = c.getSharedPreferences(Config.FILE_USER, Context.MODE_PRIVATE);
		UserInfo ui = new UserInfo();
		ui.User = sp.getString("User", "");
		ui.Password = sp.getString("Password", "");
		ui.NickName = sp.getString("NickName", "");
		ui.RealName = sp.getString("RealName", "");
		ui.Email = sp.getString("Email", "");
		ui.Address = sp.getString("Address", "");
		ui.Mobile = sp.getString("Mobile", "");
		ui.QQ = sp.getString("QQ", "");
		ui.PortraitUrl = sp.getString("PortraitUrl", "");
		ui.Gender = sp.getInt("Gender", 0);
		ui.Marriage = sp.getInt("Marriage", 0);
		long birthday = sp.getLong("Birthday", -1);
		ui.Birthday = birthday == -1 ? null : new Date(birthday);
		long solarBirthday = sp.getLong("solarBirthday", -1);
		ui.solarBirthday = solarBirthday == -1 ? null : new Date(solarBirthday);
		return ui;
	}

	/** 头像文件: one file per user in Config.PORTAIT_PATH (the folder is made when missing). */
	public static String GetUserPortraitFileName(String user){
		new File(Config.PORTAIT_PATH).mkdirs();
		return Config.PORTAIT_PATH + user + ".jpg";
	}
}
