/*
 * Wraps the user-account calls to a remote web service: login, registration, password change and
 * recovery, portrait download and profile update. Most methods fill a URL template with
 * URL-encoded query values, fetch it through Internet.GetStringFromServer, and read the response
 * body as an integer result code, with a fixed fallback code when the body is missing or not
 * numeric. ModifyUser instead sends an HTTP POST through Apache HttpClient, can attach the
 * portrait file as a multipart part, and retries once through an alternate address.
 * GetUserPortrait finds the image URL through PortraitUtils, decodes the bytes and caches them in
 * the file named by UserLocal.
 */
package fenmevia.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;

import fenmevia.utilies.Internet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class UserUtils {
	public static final String BASE_URL = "http://www.user-service.example:2048/";
	public static final String LOGIN_URL = BASE_URL + "WebXmlSources/UserLogin.aspx?User=%s&Password=%s";
	public static final String REGISTER_URL = BASE_URL + "WebXmlSources/UserRegister.aspx?User=%s&Password=%s&Birthday=%s&Gender=%s&HasPortrait=%s";
	public static final String UPLOAD_PORTRAIT_URL = BASE_URL+"WebXmlSources/UploadPortait.aspx?User=%s&Password=%s";
	public static final String MODIFY_URL = BASE_URL+"WebXmlSources/ModifyUserInfo.aspx?User=%s&Password=%s&NickName=%s&Name=%s&Email=%s&Address=%s&Birthday=%s&Gender=%s&Phone=%s&QQ=%s&Marriage=%s&HasPortrait=%s";
	public static final String CHANGE_PASSWORD_URL = BASE_URL+"WebXmlSources/ModifyPassword.aspx?User=%s&OldPassword=%s&NewPassword=%s";
	public static final String GET_PASSWORD_URL = BASE_URL+"WebXmlSources/GetPassword.aspx?User=%s&Email=%s";
	
	/**
	 * A body that parses as an integer is taken as the server's result code and leaves userInfo
	 * null, e.g. "3" gives resultCode 3. Any other body is parsed as a user list and its first
	 * entry is used; if that fails, the code is 200. No response at all gives 100. On a successful
	 * parse, resultCode keeps its default of 100, so callers must tell success from no response by
	 * userInfo being non-null.
	 */
	public static LoginUserInfo GetUserInfo(String name,String password,Context c){
		String url = String.format(LOGIN_URL, URLEncoder.encode(name),URLEncoder.encode(password) );
		System.out.println("登陆链接--->"+String.format(LOGIN_URL, URLEncoder.encode(name),"***"));
		String strRet = Internet.GetStringFromServer(url, c);
		LoginUserInfo info = new LoginUserInfo();
		if(strRet != null){
			try{
				// 服务器返回的是错误码
				info.resultCode = Integer.parseInt(strRet);
				info.userInfo = null;
			}catch(Exception e){
				try{
					info.userInfo = new ParseUserInfo(strRet).GetList().get(0);
				}catch(Exception ex){
					info.userInfo = null;
					info.resultCode = 200;
				}
			}
		}else{
			info.userInfo = null;
			info.resultCode = 100;
		}
		if(info.userInfo!=null)
			info.userInfo.Password = password;
		return info;
	}
	
	public static int RegisterUser(UserInfo user,Context c)
	{
		// The birthday is sent to hour precision, with Locale.US keeping the digits ASCII; e.g. 27
		// Jan 1990 at 08:xx becomes "1990-01-27 08".
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
		
		String strBirthday = dd.format(user.solarBirthday); 
		String strGender = String.valueOf(user.Gender);
		
		// At registration HasPortrait is always "false", and the gender goes in through
		// String.valueOf without URL encoding.
		String strUrl = String.format(REGISTER_URL, URLEncoder.encode(user.User),URLEncoder.encode(user.Password),URLEncoder.encode(strBirthday),
				strGender,"false");
		
		String strRet = Internet.GetStringFromServer(strUrl, c);
		System.out.println("注册链接-->"+String.format(REGISTER_URL, URLEncoder.encode(user.User),"***",URLEncoder.encode(strBirthday),
				strGender,"false"));
		int ret;
		// A null or non-numeric reply makes parseInt throw, so the caller gets 200.
		try{
			ret = Integer.parseInt(strRet);
		}catch(Exception e){
			ret = 200;//服务器未知错误
		}
		System.out.println("注册结果——————>"+strRet);
		
		return ret;
	}
	
	public static int ChangePassword(UserInfo user,String newPassword,Context c){
		String url = String.format(CHANGE_PASSWORD_URL, URLEncoder.encode(user.User),URLEncoder.encode(user.Password),URLEncoder.encode(newPassword));
		
		String strRet = Internet.GetStringFromServer(url, c);
		System.out.println("修改 链接-->"+String.format(CHANGE_PASSWORD_URL, URLEncoder.encode(user.User),"***","***"));
		int ret;
		try{
			// Unlike RegisterUser, the fallback here is -1 rather than 200.
			ret = Integer.parseInt(strRet);
		}catch(Exception e){
			ret = -1;//服务器未知错误
		}
		
		System.out.println("修改密码结果——————>"+strRet);
		return ret;
	}
	
	public static int GetPassword(String name,String email,Context c){
		String url = String.format(GET_PASSWORD_URL, URLEncoder.encode(name),URLEncoder.encode(email));
		
		String strRet = Internet.GetStringFromServer(url, c);
		System.out.println("找回密码 链接-->"+url);
		int ret;
		try{
			ret = Integer.parseInt(strRet);
		}catch(Exception e){
			ret = -1;//服务器未知错误
		}
		System.out.println("找回密码结果——————>"+strRet);
		return ret;
		
	}
	
	/**
	 * Returns null when there is no portrait URL or the download is empty. Once decoding has run,
	 * the bitmap is returned even if saving the file fails, because the catch only logs.
	 */
	public static Bitmap GetUserPortrait(UserInfo ui,Context c){
		Bitmap bm=null;
		PortraitUtils.PortraitInfo pi = PortraitUtils.getPortraitInfo(ui.User, c);
		if(pi == null || pi.Url ==null || pi.Url.equals("")){
			return bm;
		}
		
		byte[] buf =Internet.GetDataFromServer(pi.Url, c);
		if(buf == null || buf.length==0)
			return bm;
		try {
			bm = BitmapFactory.decodeByteArray(buf, 0, buf.length);

			/*****************保存头像**********************************************************/
			String file = UserLocal.GetUserPortraitFileName(ui.User);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(buf);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return bm;
	}
	
	/**
	 * Any result other than 1, including 100 from a network failure, triggers a second attempt
	 * with isBak set, and that second result is returned as is.
	 */
	public static int ModifyUser(String portraitFile,UserInfo ui,Context c){
		int ret = ModifyUser(portraitFile,ui,false,c);
		if(ret != 1){
			ret = ModifyUser(portraitFile,ui,true,c);
		}
		return ret;
	}
	
	
	public static int ModifyUser(String portraitFile,UserInfo ui,boolean isBak,Context c){
		
		// 100 stays the result when the response carries no entity.
		int ret = 100;
		SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US);
		
		String strBirthday = dd.format(ui.solarBirthday); 
		String strGender = String.valueOf(ui.Gender);
		// The HasPortrait flag follows from whether a file path was given; the file itself goes in
		// the multipart part named "portrait".
		String hasPortrait = portraitFile==null?"false":"true";
		String strUrl = String.format(MODIFY_URL,URLEncoder.encode(ui.User),URLEncoder.encode(ui.Password),URLEncoder.encode(ui.NickName),
				URLEncoder.encode(ui.RealName),URLEncoder.encode(ui.Email),URLEncoder.encode(ui.Address),URLEncoder.encode(strBirthday),
				strGender,URLEncoder.encode(ui.Mobile),URLEncoder.encode(ui.QQ),String.valueOf(ui.Marriage),hasPortrait);
		if(isBak){
			// The backup attempt passes the full URL through Internet.getIpAddress before posting.
			strUrl = Internet.getIpAddress(strUrl, c);
		}
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

		// Every profile field travels in the query string; the POST body holds only the optional
		// portrait.
		HttpPost httppost = new HttpPost(strUrl);
		
		System.out.println("修改--->"+String.format(MODIFY_URL,URLEncoder.encode(ui.User),"***",ui.NickName,
				URLEncoder.encode(ui.RealName),ui.Email,URLEncoder.encode(ui.Address),URLEncoder.encode(strBirthday),
				strGender,ui.Mobile,ui.QQ,String.valueOf(ui.Marriage),hasPortrait));

        if(portraitFile != null){
        	File file = new File(portraitFile);
        	MultipartEntity mpEntity = new MultipartEntity();
            ContentBody cbFile = new FileBody(file, "image/*");
            mpEntity.addPart("portrait", cbFile);

            httppost.setEntity(mpEntity);
        }
		 HttpResponse response;
		try {
			// If execution fails, the connection manager is shut down and 100 is returned
			// immediately.
			response = httpclient.execute(httppost);
		} catch (Exception e) {
			e.printStackTrace();
			httpclient.getConnectionManager().shutdown();
			return 100;
		} 
        HttpEntity resEntity = response.getEntity();

		System.out.println(response.getStatusLine());
        if (resEntity != null) {
			try {
	        	// The body is decoded as UTF-8 and must be a bare integer; anything else falls to
	        	// the catch and yields 100.
	        	String res = EntityUtils.toString(resEntity,"utf-8");
	        	ret = Integer.parseInt(res);
	        	System.out.println("返回结果："+res);
				resEntity.consumeContent();
			} catch (Exception e) {
				e.printStackTrace();
				httpclient.getConnectionManager().shutdown();
				ret = 100;
			}   
        }
		httpclient.getConnectionManager().shutdown();

		return ret;
	}
	
	/**
	 * Pairs the login result code with the parsed user; resultCode starts at 100, the same code
	 * GetUserInfo uses when there is no response.
	 */
	public static class LoginUserInfo{
		public UserInfo userInfo;
		public int resultCode=100;
	}
}
