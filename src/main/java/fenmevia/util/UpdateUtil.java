/*
 * Checks a remote update feed and offers the user a newer version of the app. The constructor
 * starts the check at once: a background thread downloads and parses the XML, then posts the
 * outcome to the main thread, which shows a toast or an update dialog. isAuto marks a silent check
 * with no progress dialog or status toasts. Such a check also skips a version the user chose to
 * ignore, which is stored in shared preferences. Accepting the update opens the app market or
 * hands the download URL to DownloadApkService.
 */
package fenmevia.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import fenmevia.qiming.R;
import fenmevia.qiming.download.DownloadApkService;
import fenmevia.utilies.Internet;
import fenmevia.utilies.Utilities;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UpdateUtil {
	private Context context;
	private boolean isAuto;
	private int versionCode;
	private UpdateInfo updateInfo = new UpdateInfo();
	/**
	 * Shared preferences file and key under which the ignored version code is kept.
	 */
	private static String file_name = "UpdateCode";
	private static String updateCode = "updateCode";
	private ProgressDialog progressDialog;
	/**
	 * Static, so only one check runs at a time across all instances; a request made while it is
	 * set is dropped without any message. It is cleared only in the main-thread callback.
	 */
	private static Thread thread;

	public UpdateUtil(Context context, boolean isAuto) {
		this.isAuto = isAuto;
		this.context = context;
		this.versionCode = Utilities.GetVersionCode(context);

		checkUpdate();
	}

	private void checkUpdate() {
		// Offline manual checks show a toast; offline automatic checks end silently.
		if (NetworkDetectorUtil.isNetworkConnected(context)) {
			String url = "http://www.appupdate.example:8997/xmlsource/UpdateInfo.aspx?AppKey=";
			checkUpdate(url + context.getPackageName());
		} else {
			if (!isAuto)
				Toast.makeText(context, MyUtil.TranslateChar("网络异常", context),
						Toast.LENGTH_SHORT).show();
			return;
		}
	}

	private void checkUpdate(final String url) {
		if (thread == null) {
			System.out.println("======" + url);
			if (!isAuto) {
				progressDialog = ProgressDialog.show(context, null,
						MyUtil.TranslateChar("正在检查更新...", context));
				progressDialog.setCanceledOnTouchOutside(true);
			}

			thread = new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(500);
						String string = Internet.GetStringFromServer(url,
								context);
						/* 取得SAXParserFactory实例 */
						SAXParserFactory factory = SAXParserFactory
								.newInstance();
						// keep external entities out of parsing where supported
						try {
							factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
							factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						} catch (Exception ignored) {
						}
						/* 从factory获取SAXParser实例 */
						SAXParser parser = factory.newSAXParser();
						// A fresh UpdateInfo is created only after the download returns; if the
						// fetch throws, the previous one stays, which on a new instance has
						// versionCode 0.
						updateInfo = new UpdateInfo();
						parser.parse(
								new ByteArrayInputStream(string.getBytes()),
								new DefaultHandler() {
									@Override
									public void startElement(String uri,
											String localName, String qName,
											Attributes attributes)
											throws SAXException {
										super.startElement(uri, localName,
												qName, attributes);
										if (localName.equalsIgnoreCase("Item")) {
											// Each attribute is read in its own try, so a missing
											// or non-numeric value leaves that field at its
											// default while the others are still set; '#' in
											// Content becomes a line break.
											try {
												updateInfo.name = attributes
														.getValue("Name");
											} catch (Exception e) {
											}
											try {
												updateInfo.versionCode = Integer
														.parseInt(attributes
																.getValue("VersionCode"));
											} catch (Exception e) {
											}
											try {
												updateInfo.url = attributes
														.getValue("Url");
											} catch (Exception e) {
											}
											try {
												updateInfo.content = attributes
														.getValue("Content")
														.replace("#", "\n");
											} catch (Exception e) {
											}

										}
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Posted outside the try, so it runs after success or failure and always
					// releases the thread guard.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							// A versionCode of 0 from a failed check takes this branch. Example:
							// installed 5, server 7, ignored 7 means an automatic check shows
							// nothing and a manual one shows the dialog; a later server version 8
							// shows it in both.
							if (versionCode >= updateInfo.versionCode) {
								if (!isAuto)
									Toast.makeText(context,
											MyUtil.TranslateChar("当前已经是最新版本",
													context), Toast.LENGTH_SHORT)
											.show();
							} else {
								if (isAuto) {
									if (getIgnoreUpdateCode(context) != updateInfo.versionCode)
										showHint();
								} else {
									showHint();
								}
							}

							if (progressDialog != null
									&& progressDialog.isShowing())
								progressDialog.dismiss();
							thread = null;
						}
					});

				}
			});

			thread.start();
		}
	}

	private void showHint() {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(MyUtil.TranslateChar("更新提示", context))
				.setMessage(MyUtil.TranslateChar(updateInfo.content, context))
				.setPositiveButton(MyUtil.TranslateChar("更新", context),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startUpdate();
							}
						})
				.setNegativeButton(MyUtil.TranslateChar("取消", context), null)
				.setNeutralButton("忽略", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the offered version as ignored; only automatic checks consult it,
						// and only for that exact version.
						setIgnoreUpdateCode(context, updateInfo.versionCode);
					}
				}).create();
		dialog.show();
	}

	private void startUpdate() {
		// With no download URL, the app's market page opens instead; the new-task flag lets this
		// start from a context that is not an activity.
		if (updateInfo.url == null || updateInfo.url.trim().equals("")) {
			try {
				Uri uri = Uri.parse("market://details?id="
						+ context.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				// Reached when no app handles the market link; the user gets a toast instead.
				e.printStackTrace();
				Toast.makeText(
						context,
						MyUtil.TranslateChar("手机上没有安装应用市场", context),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// The icon resource id is passed as a string.
			DownloadApkService.run(context, "正在更新...", "正在更新...", updateInfo.url,
					String.valueOf(R.drawable.ic_app_logo));
		}
	}

	public static class UpdateInfo {
		public String appKey;
		public String name;
		public int versionCode;
		public String content;
		public String url;
	}

	private int getIgnoreUpdateCode(Context context) {
		SharedPreferences pre = context.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		// Returns 0 when the user has never ignored a version.
		return pre.getInt(updateCode, 0);
	}

	private void setIgnoreUpdateCode(Context context, int code) {
		SharedPreferences pre = context.getSharedPreferences(file_name,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putInt(updateCode, code);
		// commit writes synchronously before returning.
		editor.commit();
	}

}
