// Stand-in for the Umeng online config SDK (com.umeng.onlineconfig.OnlineConfigAgent): there is no
// config server, so updateOnlineConfig reads the parameters from the settings file
// stubs/online-config.properties, and getConfigParams answers them ("" for a key the file does not set).
package com.umeng.onlineconfig;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class OnlineConfigAgent {

	public static final File SETTINGS = new File("stubs/online-config.properties");
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();
	private final Properties params = new Properties();

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	public void updateOnlineConfig(Context context) {
		try (Reader in = new InputStreamReader(new FileInputStream(SETTINGS), StandardCharsets.UTF_8)) {
			params.clear();
			params.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getConfigParams(Context context, String key) {
		return params.getProperty(key, "");
	}
}
