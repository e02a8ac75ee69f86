/*
 * Static helpers used across the SDK, with no shared state. They cover toasts that skip a null
 * context or empty text, a random four-digit code, SIM and carrier queries through
 * TelephonyManager, and activity-liveness checks that guard dialog dismissal. The rest load asset
 * properties, look up installed packages and foreground processes, and convert a Bundle to JSON.
 * getOperator builds on getTelImsi, and dismissWithCheck delegates to dismissWithTryCatch.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

	public static final String TAG = "SDKUtil";

	public static void showToastByData(Context context, String data)
	{
		if ((context == null) || (StringVerifyUtil.isEmpty(data))) {
			return;
		}
		Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
	}

	public static void showToastByName(Context context, String name)
	{
		if ((context == null) || (StringVerifyUtil.isEmpty(name))) {
			return;
		}
		// The name is resolved to a string resource id at runtime, and the toast shows that
		// resource's text, not the name itself.
		int objId = ResourceMan.getStringId(context, name);
		Toast.makeText(context, objId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastById(Context context, int id)
	{
		if (context == null) {
			return;
		}
		Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 获取随机4位数字
	 */
	public static String getRamdonNum(){
		String ramdonNum = "";
		//first
		ramdonNum += (int)(Math.random()*9 + 1);

		//再拼接3位随机数字
		for (int i = 0; i < 3; i++) {
			// Each of the three appended digits is 0 to 9, so the result always has four digits,
			// from 1000 to 9999.
			int n = (int) (Math.random() * 10);//产生10以内的随机整数
			ramdonNum += n;
		}
		return ramdonNum;
	}

	public static boolean getSIMState(Activity activity){
		boolean ishaveCard = false;
		TelephonyManager mTelephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyManager.getSimState();
		// Only SIM_STATE_READY counts as having a card; absent, locked and every other state
		// return false.
		switch (simState) {
			case TelephonyManager.SIM_STATE_READY:
				// 有SIM卡
				ishaveCard = true;
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				// 无SIM卡
				ishaveCard = false;
				break;
			default:
				ishaveCard = false;
				break;
		}

		return ishaveCard;
	}

	
	public static String getOperator(Context context){
		// 用字符串保存 运营商信息相关参数/属性值
		String Operator= "未知";
		// 获取运营商代码(中国移动:46000 46002 46007;中国联通:46001 46006;中国电信:46003 46005 46011)
		String imsi= getTelImsi(context);
		// An empty IMSI skips matching and keeps the unknown label, and so does a prefix outside
		// the listed carrier codes.
		if (!StringVerifyUtil.isEmpty(imsi)) {
			if (imsi.startsWith("46000")
					|| imsi.startsWith("46002")
					|| imsi.startsWith("46007")
					)
			{
				Operator= "中国移动";
			}else if (imsi.startsWith("46001")
					|| imsi.startsWith("46006")) 
			{
				Operator= "中国联通";
			}else if (imsi.startsWith("46003")
					|| imsi.startsWith("46011")
					|| imsi.startsWith("46005")) 
			{
				Operator= "中国电信";
			}
		}
		return  Operator ;
	}

	public static String getTelImsi(Context context){

		TelephonyManager	tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = tm.getSubscriberId();
		// A null or empty subscriber id becomes an empty string, so callers can call string
		// methods on the result.
		if(StringVerifyUtil.isEmpty(imsi)){
			imsi = "";
		}
		// An IMSI has at most 15 digits, so longer values are cut to their first 15 characters.
		if(imsi.length() > 15){
			imsi = imsi.substring(0, 15);
		}

		return imsi ;
	}

	/**
	 * 判断Activity是否是合法的
	 */
	public static boolean isValidActivity(Activity activity) {
		boolean isValid = true;
		if(activity == null) {
			isValid = false;
			LogHelper.e(TAG, "isValidActivity Activity is null!");
		} else {
			// isDestroyed exists only from API 17, so older devices are judged by isFinishing
			// alone.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // isDestroyed在API17以上才支持
				if(activity.isFinishing() || activity.isDestroyed()) {
					isValid = false;
					LogHelper.e(TAG, "isValidActivity Activity is invalid. "  + activity + " isFinishing-->" + activity.isFinishing() + " isDestroyed-->" + activity.isDestroyed());
				}
			} else { // 17以前只支持isFinishing
				if(activity.isFinishing()) {
					isValid = false;
					LogHelper.e(TAG, "isValidActivity Activity is invalid. "  + activity + " isFinishing-->" + activity.isFinishing());
				}
			}
		}
		return isValid;
	}

	/**
	 * 在所属Activity仍有效时关闭dialog，并忽略关闭时的异常
	 */
	public static void dismissWithCheck(Dialog mDialog){
		if(mDialog != null && mDialog.isShowing()){
			// The dialog's context is cast to ContextWrapper, and its base context decides whether
			// an owning activity must still be alive.
			ContextWrapper contextWrapper = (ContextWrapper) mDialog.getContext();
			Context baseContext = contextWrapper.getBaseContext();
			if (baseContext instanceof Activity) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					if(!((Activity)baseContext).isFinishing() && !((Activity)baseContext).isDestroyed()){
						dismissWithTryCatch(mDialog);
					}
				} else {
					if(!((Activity)baseContext).isFinishing()){
						dismissWithTryCatch(mDialog);
					}
				}
			} else {
				// With no activity behind the dialog there is no lifecycle to check, so it is
				// dismissed directly.
				dismissWithTryCatch(mDialog);
			}
		}
	}

	private static void dismissWithTryCatch(Dialog mDialog){
		try {
			mDialog.dismiss();
		} catch (final IllegalArgumentException e) {
			// Do nothing.
		} catch (final Exception e) {
			// Do nothing.
		}
	}

	public static Properties readPropertites(Context ctx, String filename)
	{
		Properties p = new Properties();
		// try-with-resources closes the asset stream. A missing or unreadable file logs a warning
		// and returns an empty Properties object, never null.
		try (InputStream in = ctx.getResources().getAssets().open(filename)) {
			p.load(in);
		} catch (IOException e) {
			Logger.w("sq_channel.cfg未配置，使用AD默认值");
		}
		return p;
	}
	/**
	 * 检测手机是否安装微信
	 */
	public static boolean isWeixinInstalled(Context context){
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if(pinfo != null){
			for(int i = 0; i < pinfo.size(); i++){
				String pn = pinfo.get(i).packageName;
				if(pn.equals("com.tencent.mm")){
					return true;
				}
			}
		}

		return false;
	}

	public static String bundle2Json(Bundle bundle) {
		JSONObject json = new JSONObject();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			try {
				// From API 19, JSONObject.wrap converts arrays, collections and maps to JSON
				// types; earlier versions put the raw value. A key that throws is skipped and the
				// remaining keys are still added.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					json.put(key, JSONObject.wrap(bundle.get(key)));
				} else {
					json.put(key, bundle.get(key));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return json.toString();
	}

	public static boolean getRunningAppProcesses(Context context , String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		if(processList != null) {
			for(ActivityManager.RunningAppProcessInfo process : processList) {
				// Returns true only when a process named exactly packageName has foreground
				// importance; a background process with that name does not count.
				if(process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					if(process.processName.equals(packageName)) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
