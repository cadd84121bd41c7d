/*
 * App-wide shared state: static fields hold the logged-in role, current user, system config, city
 * list and screen size, while static helpers read and write small values through
 * SharedPreferences. Login credentials live under the keys account and pwd in the login file,
 * checkbox states in loginCheck, and person and customer names in a file named by the caller.
 * Every writer commits synchronously and ignores the returned success flag; every reader falls
 * back to an empty string or false when a key is missing.
 */
package com.privirio.kanfang.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.privirio.kanfang.bean.LoginBean;
import com.privirio.kanfang.bean.SystemConfigBean;
import com.privirio.kanfang.bean.UserBean;
import com.privirio.kanfang.widget.ContactItemInterface;

import java.util.List;

public class KFShare {
	public static LoginBean _Role = null;
	/**
	 * Starts as an empty UserBean rather than null, unlike _Role and _SystemConfig, which stay
	 * null until assigned.
	 */
	public static UserBean currentUser = new UserBean();
	public static SystemConfigBean _SystemConfig = null;

	/**
	 * Relative path that begins with the same UBKanFang folder name FileUtil uses as its root.
	 */
	public static final String FILE_CACHE = "UBKanFang/data";

	public static final String SYS_PHOTO_PATH = "/DCIM/Kanfang";
	public static final String PHOTO_PATH = "/UBKanFang/Photo/";

	public static final String PHOTO_FILE_TYPE = ".jpeg";
	public static final int PHOTO_COMPRESS_RATE = 80;

	/**
	 * Both stay zero until some caller stores the screen size.
	 */
	public static int _ScreenWidth;
	public static int _ScreenHeight;

	//====登录界面
	public static void putCountPwd(Context context,String account,
			String pwd) {
		SharedPreferences MysharedPreferences = context.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = MysharedPreferences.edit();
		editor.putString("account", account);
		editor.putString("pwd", pwd);
		editor.commit();

	}

	public static String getPersonname(Context context){
		// Reads the fixed MP file, so it sees values from putData only when putData was given MP
		// as its page.
		SharedPreferences shared = context.getSharedPreferences("MP", Context.MODE_PRIVATE);
		return shared.getString("personname", "");
	}
	
	public static String getCustomer_name(Context context){
		SharedPreferences shared = context.getSharedPreferences("MP", Context.MODE_PRIVATE);
		return shared.getString("customer_name", "");
	}
	
	/**
	 * Each page string names its own preferences file, so names stored for one page are invisible
	 * to reads for another.
	 */
	public static void putData(String page,Context context,String personname,
			String customer_name) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				page, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("personname", personname);
		editor.putString("customer_name", customer_name);
		editor.commit();
	}

	public static String getPersonname(String page,Context context){
		SharedPreferences shared = context.getSharedPreferences(page, Context.MODE_PRIVATE);
		return shared.getString("personname", "");
	}
	
	public static String getCustomer_name(String page,Context context){
		SharedPreferences shared = context.getSharedPreferences(page, Context.MODE_PRIVATE);
		return shared.getString("customer_name", "");
	}

	public static void putLoginNamePsd(Context context,String account,
			String pwd) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"login", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("account", account);
		editor.putString("pwd", pwd);
		editor.commit();
	}

	public static String getLoginName(Context context){
		SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return shared.getString("account", "");
	}
	
	public static String getLoginPsd(Context context){
		SharedPreferences shared = context.getSharedPreferences("login", Context.MODE_PRIVATE);
		return shared.getString("pwd", "");
	}
	//存储账号密码check和自动登录check状态
	public static void putRem_AccoutPsd_Check(Context context,
			boolean checked) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"loginCheck", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("accountPsdCheck", checked);
		editor.commit();
	}
	
	public static void putRem_AutoLaunch_Check(Context context,
			boolean checked) {

		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"loginCheck", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("autoLaunchCheck", checked);
		editor.commit();
	}
	
	public static boolean getRem_AccoutPsd_Check(Context context){
		SharedPreferences shared = context.getSharedPreferences("loginCheck", Context.MODE_PRIVATE);
		return shared.getBoolean("accountPsdCheck", false);
	}
	
	public static boolean getRem_AutoLaunch_Check(Context context){
		SharedPreferences shared = context.getSharedPreferences("loginCheck", Context.MODE_PRIVATE);
		return shared.getBoolean("autoLaunchCheck", false);
	}

	/**
	 * Null until assigned, so readers must handle a list that has not been loaded yet.
	 */
	public static List<ContactItemInterface> cityList = null;
}
