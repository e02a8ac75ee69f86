/*
 * Hosts the Cocos2d-x game on Android and bridges its native side to the TwAPI account and payment
 * SDK, the APK update library and device state. The methods taking a JSONObject are entry points
 * that native code calls after onCreate registers this activity with AndroidNDKHelper. Results go
 * back as named calls queued on the GL thread through NDKHelperCocosFunc. onCreate writes the
 * channel file, picks and loads the native library, then sets up crash reporting and the SDK,
 * whose callbacks drive login, logout restarts and exit. Role data from onEnterGame or onNewRole
 * is kept in fields that later level reports and payments reuse, and an apk_updated trace file
 * decides when assets are copied again after an upgrade.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.easyndk.classes.AndroidNDKHelper;
import com.eltator.game.sdk.TWPayParams;
import com.eltator.game.sdk.TWUserExtraData;
import com.eltator.game.sdk.TwSDKCallBack;
import com.eltator.game.sdk.connect.EltatorLoginTask;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.tencent.bugly.crashreport.CrashReport;
import com.yunva.im.sdk.lib.YvLoginInit;

import flipagram.assetcopylib.AssetCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.business.DefaultDownloadWorker;
import org.lzh.framework.updatepluginlib.callback.UpdateDownloadCB;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateParser;
import org.lzh.framework.updatepluginlib.strategy.UpdateStrategy;

/**
 * The static appActivity points at the instance set in onCreate, and the SDK callbacks, receivers
 * and polling threads reach the activity through it, so they rely on onCreate having run to its
 * end.
 */
public class AppActivity extends Cocos2dxActivity {
	
	/**
	 * Guards initNativeFunc so the two broadcast receivers are registered once per activity
	 * instance; onDestroy unregisters them but does not reset this flag.
	 */
	boolean isNativeInit = false;
	/**
	 * Version-check URL from the last checkApkUpdate call; checkApkUpdateImmediately reuses it
	 * when the user retries after a download error.
	 */
	String apkVersionUrl = "";
	UpdateBuilder apkUpdater = null;
	/**
	 * Set to each Update built by the checkApkUpdate parser, so it holds the last answer from the
	 * server, forced flag included.
	 */
	Update apkUpdateInfo = null;
    String subCId;
	String userId = "";
	String orderId = "";
	int rechargeAmount = 0;
	/**
	 * Role context filled by onEnterGame and onNewRole. onLevelChanged replaces only roleLevel,
	 * and rechargeMoney reads roleLevel and roleVIP from here, so one of the first two has to have
	 * run first.
	 */
	String serverID = "";
	String serverName = "";
	String roleId = "";
	String roleName = "";
	long roleCTime = 0;
	String roleLevel = "";
	String roleVIP = "";
	String roleBalance = "";
	String roleGuild = "";

    /**
     * Maps the active connection to the codes kept in networkDesc. Wi-Fi is checked by network
     * type, and mobile connections are checked by TelephonyManager subtype; a subtype not in the
     * lists falls through to a check on its name. A null context returns -1.
     */
    public static int getConnectedType(Context context) {
        int ret = -1;
        if (context != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo gives null when there is no active network; both that case and
            // a network that is not yet connected leave the result at -1.
            NetworkInfo info = mConnectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    // wifi network
                    ret = 0;
                } else {
                    int subType = info.getSubtype();
                    String subTypeName = info.getSubtypeName();
                    switch (subType) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN: {
                            // 2G network
                            ret = 1;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP: {
                            // 3G network
                            ret = 2;
                            break;
                        }
                        case TelephonyManager.NETWORK_TYPE_LTE: {
                            // 4G network
                            ret = 3;
                            break;
                        }
                        // Example: an unlisted subtype whose name is WCDMA, in any case, yields 2,
                        // while any other unlisted name yields -1.
                        default: {
                            // 中国移动 联通 电信 三种3G制式
                            if (subTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || subTypeName.equalsIgnoreCase("WCDMA")
                                    || subTypeName.equalsIgnoreCase("CDMA2000"))
                                ret = 2;
                            else
                                ret = -1;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Reports whether the Wi-Fi interface is available (isAvailable), not whether it is connected.
     * Returns false for a null context or when no Wi-Fi info exists.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null){
                return info.isAvailable();
            }
        }
        return false;
    }

    // 登录时调用SDK接口
    public void accountLogin(JSONObject args){
        // Sends the cached Wi-Fi MAC to native first, then opens the SDK login, whose outcome
        // arrives later in onLoginResult. The status push that follows is dropped if the window
        // has no focus.
        retrieveMacAddress();

        Log.d("fuck!!!", "accountLogin");
        TwAPI.getInstance().login(this);

        // notify account system and native system with network change event
        notifyNativeStatus();
    }

    // 登出也要调用其SDK接口
    public void accountLogout(JSONObject args){
        // Clearing logoutRestart before the SDK logout makes onLogoutResult skip the hot restart
        // for a logout the game asked for itself.
        Log.d("fuck!!!", "accountLogout");
        // 首先设置重启标记
        logoutRestart = false;
        TwAPI.getInstance().logout(this);
    }

    /**
     * Collects the package version, channel, network code, battery level and total memory into one
     * JSON and queues it to native as recvData. onCreate calls it after platformId has been
     * replaced by the SDK channel, and native can ask for it again through appLaunchNotify.
     */
    public void appInfoNotify(){
        PackageManager manager = getBaseContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(getBaseContext().getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // DebugThread starts at most once per activity instance, because isDebugNotified is an
        // instance field; a recreated activity starts it again.
        if (!isDebugNotified) {
            new Thread(new DebugThread(platformId, info.packageName, "" + info.versionCode, info.versionName)).start();
            isDebugNotified = true;
        }
        try{
            JSONObject v_data = new JSONObject();
            v_data.put("versionName", info.versionName);
            v_data.put("versionCode", info.versionCode);
            v_data.put("package", info.packageName);
            v_data.put("channelId", platformId);
            v_data.put("network", networkDesc);
            v_data.put("battery", batteryLevel);
            v_data.put("totalMemSizeInByte", CQUtil.getTotalMemorySizeInByte());

            appActivity.runOnGLThread(new NDKHelperCocosFunc("recvData", v_data));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static {
        // Loads YvImSdk once, when the class is initialised and before onCreate runs. This is
        // separate from the game library chosen in loadCocos2dxLib.
        System.loadLibrary("YvImSdk");
    }

    /**
     * Entry point that lets native request the same app data that onCreate sends.
     */
    public void appLaunchNotify(JSONObject args){
        appInfoNotify();
    }

	/**
	 * Only reads the item fields and logs the name and count; a missing key is caught and printed.
	 */
	public void buyItemWithYB(JSONObject args){
    	try{
            String itemName = args.getString("itemName");
            int itemCount = args.getInt("itemCount");
            float itemPrice = args.getInt("itemPrice");
            Log.d("fuck!!!", "buyItemInMall:" + itemName + " ,count:" + itemCount);
       
    	 }catch(JSONException e){
    		 e.printStackTrace();
    	 }
    }
	
    /**
     * Stores the URL for retries, then configures the UpdateConfig from getConfig with a parser
     * and a download callback, and runs a check with the default download worker. Every update
     * parsed here is marked forced, and it can be ignored only when the server sends ignore_able
     * as true. A missing apkVerUrl ends the call after the exception is printed.
     */
    public void checkApkUpdate(JSONObject args){
    	Log.d("fuck!!!", "checkApkUpdate");
    	try{
            String apkVerUrl = args.getString("apkVerUrl");
            Log.d("fuck!!!", "checkApkUpdate apkVerUrl:" + apkVerUrl);
            apkVersionUrl = apkVerUrl;
        	apkUpdater = UpdateBuilder.create();
        	UpdateConfig.getConfig()
        	.url(apkVerUrl)
    		.jsonParser(new UpdateParser() {
    			@Override
                public Update parse(String response) throws Exception {
                	// Missing keys fall back to the optString and optInt defaults, an empty string
                	// and 0, so an incomplete response still parses.
                	JSONObject res = new JSONObject(response);
                	Update update = new Update();
    				apkUpdateInfo = update;
                	update.setUpdateUrl(res.optString("update_url"));
                	update.setVersionCode(res.optInt("update_ver_code"));
                	update.setVersionName(res.optString("update_ver_name"));
                	update.setUpdateContent(res.optString("update_content"));
                	update.setForced(true);
                	update.setIgnore(res.optBoolean("ignore_able", false));
                    return update;
                }
            })
        	.downloadCB(new UpdateDownloadCB() {
        		@Override
        		public void onDownloadStart() {
        			
        		}

        		@Override
        		public void onDownloadComplete(File pkg) {
        			
        		}

        		@Override
        		public void onDownloadProgress(long curr, long total) {
        		}

        		@Override
        		public void onDownloadError(Throwable t) {
        			// Offers a retry dialog. Retry goes through checkApkUpdateImmediately, which
        			// reuses apkVersionUrl with its own silent, non-forced setup rather than this
        			// one.
        			Log.d("fuck!!!", "3 checkApkUpdate onDownloadError:" + t.getStackTrace());
        			new AlertDialog.Builder(appActivity)
        			.setTitle("网络连接异常，请重试！")
            		.setIcon(android.R.drawable.ic_dialog_info)
            		.setPositiveButton("重试", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							checkApkUpdateImmediately();
						}
                    })
                    .show();
        		}
        	});
        	
        	DefaultDownloadWorker worker = new DefaultDownloadWorker();
        	apkUpdater.downloadWorker(worker);
        	apkUpdater.check();
        	
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	
    }
    
    /**
     * Sets up the same UpdateConfig again for the retry path. Updates here are neither forced nor
     * ignorable, and the strategy hides the update prompt, shows download progress and installs
     * automatically. Its own download errors raise the same retry dialog, so each failure can be
     * retried again.
     */
    public void checkApkUpdateImmediately(){
    	Log.d("fuck!!!", "checkApkUpdateSlience apkVerUrl:" + apkVersionUrl);
    	UpdateBuilder updater = UpdateBuilder.create();
    	UpdateConfig.getConfig()
    	.url(apkVersionUrl)
		.jsonParser(new UpdateParser() {
			@Override
            public Update parse(String response) throws Exception {
            	JSONObject res = new JSONObject(response);
            	Update update = new Update();
            	update.setUpdateUrl(res.optString("update_url"));
            	update.setVersionCode(res.optInt("update_ver_code"));
            	update.setVersionName(res.optString("update_ver_name"));
            	update.setUpdateContent(res.optString("update_content"));
            	update.setForced(false);
            	update.setIgnore(false);
                return update;
            }
        })
		.strategy(new UpdateStrategy() {
        	public boolean isShowUpdateDialog(Update update) {
        		return false;
        	}
        	
        	public boolean isAutoInstall() {
        		return true;
        	}
        	
        	public boolean isShowDownloadDialog() {
        		return true;
        	}
        })
    	.downloadCB(new UpdateDownloadCB() {
    		@Override
    		public void onDownloadStart() {
    			
    		}

    		@Override
    		public void onDownloadComplete(File pkg) {
    			
    		}

    		@Override
    		public void onDownloadProgress(long curr, long total) {
    		}

    		@Override
    		public void onDownloadError(Throwable t) {
    			Log.d("fuck!!!", "checkApkUpdate onDownloadError:" + t.getStackTrace());
    			new AlertDialog.Builder(appActivity)
    			.setTitle("网络连接异常，请重试！")
        		.setIcon(android.R.drawable.ic_dialog_info)
        		.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						checkApkUpdateImmediately();
					}
                })
                .show();
    		}
    	});
    	
    	DefaultDownloadWorker worker = new DefaultDownloadWorker();
    	updater.downloadWorker(worker);
    	updater.check();
    	
    }
    
    
    /**
     * Decides whether this launch follows an APK upgrade. With no readable trace (-1) it only
     * records the current versionCode, so a first install copies nothing. If the installed
     * versionCode is higher than the recorded one, for example recorded 5 and installed 7, it asks
     * native which asset directories to copy. The trace moves to 7 only in copyAssetCompleted, so
     * a copy cut short is requested again on the next initNativeFunc. An equal or lower
     * versionCode does nothing.
     */
    public void checkApkUpdateTrace(){
    	try{
    		int verCode = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionCode;
    		int updatedVer = readApkUpdateTrace();
    		if(-1 == updatedVer){
        		recordApkUpdateTrace(verCode);
    		}else{
    			if(verCode > updatedVer){
    				Log.d("fuck!!!", "do something!!");
    				
    				// ask native side which asset dirs to copy to the files dir
    				requestCopyAsset();
    			}
    		}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Copies the asset directory copyDir to the same relative path under the files dir. copyDir is
     * appended without a separator, so /res lands in files/res. Returns the number of copied
     * files, or -1 when the copier throws IOException.
     */
    public int copyAsset(String copyDir){
    	Log.d("fuck!!!", "copyAsset:" + copyDir);
    	int totalFileCount = 0;
    	AssetCopier ac;
    	try{
    		String destPath = getFilesDir().getAbsolutePath() + copyDir;
    		File tmpDir = new File(destPath);
    		tmpDir.mkdirs();
    		ac = new AssetCopier(this).withFileScanning(); 
    		totalFileCount = ac.copy(copyDir, tmpDir);
    	} catch (IOException e) {
    		e.printStackTrace();
    		return -1;
    	}
    	Log.d("fuck!!!", "~~~~~~~~~~~~~~~copy:\n" + totalFileCount);
    	return totalFileCount;
    }
    
    /**
     * Records the installed versionCode as the trace so checkApkUpdateTrace stops asking for
     * copies, then sends native an empty copyAssetCompleted message.
     */
    public void copyAssetCompleted(){
    	try{
    		int verCode = getBaseContext().getPackageManager().getPackageInfo(getBaseContext().getPackageName(), 0).versionCode;
    		recordApkUpdateTrace(verCode);
    		JSONObject args = new JSONObject();
            appActivity.runOnGLThread(new NDKHelperCocosFunc("copyAssetCompleted", args));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * The back key starts the SDK exit flow, whose onExitResult shows the confirm dialog.
     * Returning false leaves every key unconsumed by this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 按下的事件是否为返回键
            // 退出处理
            TwAPI.getInstance().exit(this);
        }
        return false;
    }
    
    // 在启动本地库之前需要检测是否存在新版本，如果有的话，先使用新版再删除ver
    protected void loadCocos2dxLib(){
    	// Chooses between an updated copy of the game library in the files dir and the copy inside
    	// the APK. The verbeta flag file switches the directory from stab to beta. The name comes
    	// from android.app.lib_name after a lib prefix, so a name cocos2dcpp gives
    	// files/stab/libcocos2dcpp.so, with any pending update beside it as libcocos2dcpp.so.new.
    	try{
	    	ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(),
	                PackageManager.GET_META_DATA);
	        String libname = appinfo.metaData.getString("android.app.lib_name");
			String libpath = "/stab/lib";
			String verbetaFlag = getFilesDir().getAbsolutePath() + "/verbeta";
			File verbetaFile = new File(verbetaFlag);
			if(verbetaFile.exists()){
				libpath = "/beta/lib";
			}
	        String libverpath = getFilesDir().getAbsolutePath() + libpath + libname + ".so.new";
	        String libfpath = getFilesDir().getAbsolutePath() + libpath + libname + ".so";

			File libverFile = new File(libverpath);
			Log.d("fuck!!!", "attempt to check new ver [" + libverpath + "]");
			// A pending .so.new replaces the current .so before loading, so a downloaded library
			// takes effect the next time onCreate reaches this point.
			if(libverFile.exists()){
				Log.d("fuck!!!", "new version found [" + libverpath + "]");
				
				File libfFile = new File(libfpath);
				// The old .so is deleted and the new one renamed into its place; neither result is
				// checked before the load below.
				libfFile.delete();
				libverFile.renameTo(libfFile);
			}
			
			final File libfile = new File(libfpath);
			Log.d("fuck!!!", "onLoadNativeLibraries = [" + libfpath + "]" + "isexists = " + libfile.exists());
			if (libfile.exists()) {
				try{
					// 当前方法是通过指定.so目录来加载库文件的
					System.load(libfile.getAbsolutePath());
				}catch(UnsatisfiedLinkError  e){
					// On a link failure the bad .so and stab/project.manifest are deleted before
					// falling back to the library inside the APK, so the next start does not try
					// the same file again.
					Log.d("fuck!!!", "System.load " + libfpath + " failed! cleanup file and retry!");
					
					// 如果已经失败了，那么这个.so文件没用了，删除之~
					libfile.delete();
					
					String stabManiFilePath = getFilesDir().getAbsolutePath() + "/stab/project.manifest";
					File stabManiFile = new File(stabManiFilePath);
					if(stabManiFile.exists()){
						stabManiFile.delete();
					}
					
					// 如果动态库加载出问题，则使用apk包里边的公版本地库
					System.loadLibrary(libname);
				}
			} else {
				System.loadLibrary(libname);
			}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
    
    /**
     * Native calls this to start device monitoring. The receivers are created and registered only
     * on the first call, while the Wi-Fi MAC read and the upgrade check run on every call.
     */
    public void initNativeFunc(JSONObject args) {

        if (!isNativeInit) {
            networkRecv = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Log.d("fuck!!!", "Attempt to retrieve connection type.");
                    // This local shadows the field. Comparing it with AppActivity.this.networkDesc
                    // means only real changes reach notifyNativeStatus.
                    int networkDesc = getConnectedType(context);
                    if (networkDesc != AppActivity.this.networkDesc) {
                        AppActivity.this.networkDesc = networkDesc;
                        Log.d("fuck!!!", "The network status changed, using " + AppActivity.this.networkDesc);
                        // async to native logic module - here
                        notifyNativeStatus();
                    }
                }
            };
            networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkRecv, networkFilter);

            batteryRecv = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Raw level extra, -1 when absent. ACTION_BATTERY_CHANGED is a sticky
                    // broadcast, so registering normally delivers the current level straight away.
                    int level = intent.getIntExtra("level", -1);
                    if (level != AppActivity.this.batteryLevel) {
                        AppActivity.this.batteryLevel = level;
                        Log.d("fuck!!!", "The battery level changed:" + AppActivity.this.batteryLevel);
                        // async to native logic module - here
                        notifyNativeStatus();
                    }
                }
            };
            batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryRecv, batteryFilter);

            isNativeInit = true;
        }

        WifiManager wifiMan = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        // Cached for retrieveMacAddress, which accountLogin calls; it stays null until the first
        // initNativeFunc.
        wifiMacAddr = wifiInf.getMacAddress();
        Log.d("fuck!!!", "the WIFI mac address :" + wifiMacAddr);
        
    	checkApkUpdateTrace();

    }
    
    /**
     * Deleting the trace makes the next checkApkUpdateTrace see -1 and only record the version
     * again. Returns true whether or not a file existed or was removed.
     */
    public boolean removeApkUpdateTrace(){
    	String traceFilePath = getFilesDir().getAbsolutePath() + "/apk_updated";
		File traceFile = new File(traceFilePath);
		if(traceFile.exists()){
			traceFile.delete();
		}
		return true;
    }



	public void moneyFetched(JSONObject args){
    }

    /**
     * Sends the current network code and battery level as NativeStatusChanged. Without window
     * focus the update is dropped rather than queued, and the next change or call sends fresh
     * values.
     */
    public void notifyNativeStatus(){
        JSONObject args = new JSONObject();
        try {
            args.put("network",networkDesc);
            args.put("battery", batteryLevel);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        synchronized(this){
            if (appActivity.hasWindowFocus()){
                appActivity.runOnGLThread(new NDKHelperCocosFunc("NativeStatusChanged", args));
            }
        }
    }
    
    /**
     * Stores the role context from native and submits it to the SDK with data type 3. Every key
     * must be present. A missing one throws a JSONException that is swallowed, so the fields read
     * before it stay updated and nothing is submitted.
     */
    public void onEnterGame(JSONObject args) {
    	try {
    		serverID = args.getString("zoneId");
    		serverName = args.getString("zoneName");
    		roleId = args.getString("roleId");
    		roleName = args.getString("roleName");
    		roleCTime = args.getInt("roleCTime");
    		roleLevel = args.getString("roleLevel");
    		roleVIP = args.getString("roleVIPLev");
    		roleBalance = args.getString("roleBalance");
    		roleGuild = args.getString("roleGuild");


            Log.d("fuck!!!", "onEnterGame: " + serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);

            int iServerId = 0;
            try {
                // A server ID that is not numeric is sent as its String hashCode; for example s1
                // becomes 115*31+49 = 3614.
                iServerId = Integer.parseInt(serverID);
            }
            catch(NumberFormatException nfe) {
                iServerId = serverID.hashCode();
                Log.d("fuck!!!", "onEnterGame: serverID is not digit, use hashCode! value:" + serverID);
            }

    		TWUserExtraData data = new TWUserExtraData();
            data.setDataType(3);
            data.setServerID(""+iServerId);
            data.setServerName(serverName);
            data.setRoleName(roleName);
            // The SDK role ID is the absolute hash of the role name, not the roleId field; ab
            // gives 97*31+98 = 3105. onNewRole, onLevelChanged and rechargeMoney derive it the
            // same way, so all four report the same ID for a role.
            data.setRoleID("" + Math.abs(roleName.hashCode()));
            data.setRoleLevel(roleLevel);
            data.setMoneyNum(roleBalance);
            data.setRoleCreateTime(roleCTime);
            data.setGuildId(null);
            data.setGuildName(null);
            data.setGuildLevel("");
            data.setGuildLeader(null);
            data.setPower(0);
            data.setProfessionid(0);//传入0
            data.setProfession("无");//传入"无"
            data.setGender("无");//传入"无"
            data.setProfessionroleid(0);//传入0
            data.setProfessionrolename("无");//传入"无"
            data.setVip(0);//传入0
            data.setGuildroleid(0);//传入0
            data.setGuildrolename("无");//传入"无"

    		TwAPI.getInstance().submitExtendData(this, data);

    	} catch (JSONException e) {
    	}
    }
    
    /**
     * Same field refresh and submission as onEnterGame, but with data type 2; a missing key again
     * skips the submit without a trace.
     */
    public void onNewRole(JSONObject args) {
    	try {
    		serverID = args.getString("zoneId");
    		serverName = args.getString("zoneName");
    		roleId = args.getString("roleId");
    		roleName = args.getString("roleName");
    		roleCTime = args.getInt("roleCTime");
    		roleLevel = args.getString("roleLevel");
    		roleVIP = args.getString("roleVIPLev");
    		roleBalance = args.getString("roleBalance");
    		roleGuild = args.getString("roleGuild");

            Log.d("fuck!!!", "onNewRole: " + serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);

            int iServerId = 0;
            try {
                iServerId = Integer.parseInt(serverID);
            }
            catch(NumberFormatException nfe) {
                iServerId = serverID.hashCode();
                Log.d("fuck!!!", "onNewRole: serverID is not digit, use hashCode! value:" + serverID);
            }

            TWUserExtraData data = new TWUserExtraData();
            data.setDataType(2);
            data.setServerID(""+iServerId);
            data.setServerName(serverName);
            data.setRoleName(roleName);
            data.setRoleID("" + Math.abs(roleName.hashCode()));
            data.setRoleLevel(roleLevel);
            data.setMoneyNum(roleBalance);
            data.setRoleCreateTime(roleCTime);
            data.setGuildId(null);
            data.setGuildName(null);
            data.setGuildLevel("");
            data.setGuildLeader(null);
            data.setPower(0);
            data.setProfessionid(0);//传入0
            data.setProfession("无");//传入"无"
            data.setGender("无");//传入"无"
            data.setProfessionroleid(0);//传入0
            data.setProfessionrolename("无");//传入"无"
            data.setVip(0);//传入0
            data.setGuildroleid(0);//传入0
            data.setGuildrolename("无");//传入"无"

    		TwAPI.getInstance().submitExtendData(this, data);

    	} catch (JSONException e) {
    	}
    }
    
    /**
     * Only curr_level comes from native, and the rest of the report reuses the fields from the
     * last onEnterGame or onNewRole. If neither has run, serverID is empty, parseInt fails on it,
     * and the empty string's hashCode, 0, is sent. Submitted with data type 4.
     */
    public void onLevelChanged(JSONObject args) {
    	Log.d("fuck!!!", "onLevelChanged");
    	try {
    		roleLevel = ""+ args.getInt("curr_level");
    		Log.d("fuck!!!", "onLevelChanged: " + serverID+","+serverName+","+roleId+","+roleName+","+roleCTime+","+roleLevel+","+roleVIP+","+roleBalance+","+roleGuild);
            int iServerId = 0;
            try {
                iServerId = Integer.parseInt(serverID);
            }
            catch(NumberFormatException nfe) {
                iServerId = serverID.hashCode();
                Log.d("fuck!!!", "onLevelChanged: serverID is not digit, use hashCode! value:" + serverID);
            }

    		TWUserExtraData data = new TWUserExtraData();
            data.setDataType(4);
            data.setServerID(""+iServerId);
            data.setServerName(serverName);
            data.setRoleName(roleName);
            data.setRoleID("" + Math.abs(roleName.hashCode()));
            data.setRoleLevel(roleLevel);
            data.setMoneyNum(roleBalance);
            data.setRoleCreateTime(roleCTime);
            data.setGuildId(null);
            data.setGuildName(null);
            data.setGuildLevel("");
            data.setGuildLeader(null);
            data.setPower(0);
            data.setProfessionid(0);//传入0
            data.setProfession("无");//传入"无"
            data.setGender("无");//传入"无"
            data.setProfessionroleid(0);//传入0
            data.setProfessionrolename("无");//传入"无"
            data.setVip(0);//传入0
            data.setGuildroleid(0);//传入0
            data.setGuildrolename("无");//传入"无"

    		TwAPI.getInstance().submitExtendData(this, data);

    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    }
	
	public void onQuestIDChanged(JSONObject args) {
		try {
			int nQuestIDEnd = args.getInt("quest_id_end");
			int nQuestIDBegin = args.getInt("quest_id_begin");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 游戏退出时会调用
	public void onGameExit(){
	}
	
	/**
	 * Assigned in onCreate after super.onCreate; the early-return path for a non-root task does
	 * not assign it.
	 */
	public static AppActivity appActivity=null;
	// 网络状况 battery电量
    int batteryLevel = 0;
    BroadcastReceiver batteryRecv = null;
    IntentFilter batteryFilter = null;

    int networkDesc = -1; // -1 for none, 0 for wifi, 1 for 2G, 2 for 3G, 3 for 4G
    BroadcastReceiver networkRecv = null;
    IntentFilter networkFilter = null;
    
	/**
	 * True means the next onLogoutResult starts a hot restart. accountLogout clears it, and
	 * onLogoutResult sets it back to true after each result.
	 */
	boolean logoutRestart = true;
	/**
	 * Last successful login payload, which the polling thread in onLoginResult sends to native as
	 * SDKLoginCB.
	 */
	static JSONObject loginMsg = null;

	boolean isDebugNotified = false;
	/**
	 * Channel reported by appInfoNotify and DebugThread; onCreate overwrites this default with
	 * TwBaseInfo.gChannelId after initSDK.
	 */
	String platformId = "20";
	
	/**
	 * Lets the base activity handle the configuration change, then passes the change to the SDK.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		TwAPI.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		TwAPI.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the default back handling first, then the SDK exit flow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		TwAPI.getInstance().exit(this);
	}

	/**
	 * Unregisters only the receivers that initNativeFunc created; both are null if native never
	 * called it.
	 */
	@Override
	protected void onDestroy() {
		if (null != networkRecv) unregisterReceiver(networkRecv);
        if (null != batteryRecv) unregisterReceiver(batteryRecv);
		super.onDestroy();
	}

	/**
	 * This override and onRestart, onResume, onNewIntent, onSaveInstanceState, onStart, onStop,
	 * onWindowFocusChanged and onRequestPermissionsResult each call super first and then hand the
	 * same event to TwAPI.
	 */
	@Override
	protected void onPause() {
		//SDK方法调用
		super.onPause();
		TwAPI.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		//SDK方法调用
		super.onRestart();
		TwAPI.getInstance().onRestart();
	}

	@Override
	protected void onResume() {
		//SDK方法调用
		super.onResume();
		TwAPI.getInstance().onResume();
	}
    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d("fuck!!!", "dispatchKeyEvent");
	    // Starts the SDK exit flow only on the first down event of the back key, so auto-repeats
	    // while the key is held are skipped; the event still goes on to super.
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
	        if (event.getRepeatCount()==0){
	        	TwAPI.getInstance().exit(this);	
	        }
	    }
	    
	    return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		TwAPI.getInstance().onNewIntent(newIntent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TwAPI.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		TwAPI.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		TwAPI.getInstance().onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		TwAPI.getInstance().onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		TwAPI.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
    
    // 写渠道号文件、加载本地库并初始化崩溃上报和第三方SDK
    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	// When this activity is not the root of its task, only the base setup runs, and the
    	// channel file, library loading, crash report and SDK setup are all skipped.
    	if (!isTaskRoot()) {
    		super.onCreate(savedInstanceState);
    		return;
    	}

        int channelId = TWHttpUtils.getIntFromMateData(this, "ELTATOR_CHANNELID");
        //获取包中的渠道号
        if (channelId == 0)
            channelId = 1;
        // A missing or zero ELTATOR_CHANNELID counts as 1, and then 19 is added: 0 becomes 20 and
        // 5 becomes 24.
        channelId = channelId + 19;
        String cId = channelId + "";
        Log.d("fuck!!!", "4 - TWCode.ELTATOR_CHANNELID is " + cId);
        File tmpFile = new File(getFilesDir().getAbsolutePath() + "/cID.txt");
        try {
            if (!tmpFile.exists()) {
                tmpFile.createNewFile();
            }
            // FileOutputStream truncates the file, so cID.txt holds only the ID from this start; a
            // write failure is logged and startup continues.
            FileOutputStream fileOutput = new FileOutputStream(tmpFile);
            fileOutput.write(cId.getBytes()); //写入渠道号
            fileOutput.close();
            Log.d("fuck!!!", "4 - get cID from ELTATOR_CHANNELID successed: " + cId);
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("fuck!!!", "4 - get cID from ELTATOR_CHANNELID failed: " + cId);
        }

        //动态加载库文件
        loadCocos2dxLib();

        // super.onCreate runs after loadCocos2dxLib, so the library picked there is already loaded
        // when the Cocos2d-x base activity starts.
        super.onCreate(savedInstanceState);
        appActivity = this;
		
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		// Registers this activity with AndroidNDKHelper so that native calls can reach the
		// JSONObject methods here by name.
		AndroidNDKHelper.SetNDKReceiver(this);

        final CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {

			@Override
			public Map<String, String> onCrashHandleStart(int crashType,
					String errorType, String errorMessage, String errorStack) {

				Map<String, String> result = new LinkedHashMap<String, String>();

				// Putting a line break before each # places every native stack frame on its own
				// line in the report text.
				errorStack = errorStack.replaceAll("#", "\n#");

				String exceptionStr = "\ncrashType:" + crashType + ",\nerrorType:" + errorType + ",\nerrorMessage:"
						+errorMessage + ",\nerrorStack: \nnative:\n" + errorStack;

				// For crash type 2 the text also gets AndroidNDKHelper.GetUserData() after a lua:
				// label.
				if (crashType == 2)
				{
					exceptionStr = exceptionStr + "\nlua:" + AndroidNDKHelper.GetUserData();
				}

				// The returned map is attached to the crash report as extra key-value data.
				result.put("fuck!!!", "LeiJun: R U OK: " + exceptionStr);
				Log.d("fuck!!!", "onCrashHandleStart come in:" + exceptionStr.length() + "," + exceptionStr);

				return result;
			}

			@Override
			public byte[] onCrashHandleStart2GetExtraDatas(int crashType,
					String errorType, String errorMessage, String errorStack) {

				Log.d("fuck!!!", "onCrashHandleStart2GetExtraDatas come in");

				try {
					// Fixed extra payload, or null if UTF-8 encoding throws.
					return "Extra data.".getBytes("UTF-8");
				} catch (Exception e) {
					return null;
				}
			}
        });

        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy);

    	// 先进行应用初始化，参数为应用的APPID
        YvLoginInit.initApplicationOnCreate(this.getApplication(), "YOUR_YUNVA_APP_ID");
		
    	// SDK方法调用
        TwAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The callbacks below answer the login, logout, payment, exit and init requests made
		// through TwAPI.
		TwAPI.getInstance().initSDK(this, savedInstanceState, new TwSDKCallBack() {

			@Override
			public void onPayResult(int code) {
				 // Payment outcomes are only logged, and codes other than these three are ignored.
				 switch (code) {
		            case 33:
		            	Log.i("eltator", "pay cancel");
		                break;
		            case 10:
		            	Log.i("eltator", "pay success");
		                break;
		            case 11:
		            	Log.i("eltator", "pay fail");
		                break;		    
		        }
			}

			@Override
			public void onLogoutResult(int code) {
				Log.d("fuck!!!", "onLogoutResult with " + appActivity.logoutRestart);
				// A logout that did not come through accountLogout starts a hot restart, which
				// asks native to log out once the window has focus.
				if(appActivity.logoutRestart){
					JSONObject args = new JSONObject();
					try {
						args.put("restartMode", "hot");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					restartGame(args);
				}
				appActivity.logoutRestart = true;
			}

			@Override
			public void onLoginResult(TwUser user) {
				// On success the payload carries the user ID as userName, the token as sessionId
				// and state 1.
				if (user.isSuc()) {
					JSONObject loginMsgWithLoginFunc = new JSONObject();
					try {
						loginMsgWithLoginFunc.put("userName", "" + user.getUserID());
						loginMsgWithLoginFunc.put("sessionId", user.getToken());
						loginMsgWithLoginFunc.put("state", 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					Log.i("eltator login success:", loginMsgWithLoginFunc.toString());
					loginMsg = loginMsgWithLoginFunc;
					// 这块是用来通知游戏服务器
					EltatorLoginTask loginTask = new EltatorLoginTask();
					loginTask.execute();
					// Polls every 100 ms and sends loginMsg to native once the window has focus;
					// until then the thread keeps polling.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (true) {
									Thread.sleep(100);
									synchronized(this){
										if(appActivity.hasWindowFocus()){
											// 登陆成功之后通知C++
											Log.d("fuck!!!", "Delay login");
											appActivity.runOnGLThread(new NDKHelperCocosFunc("SDKLoginCB", loginMsg));
											break;
										}
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace(); 
							}
						}
					}).start();		
            	} else {
            		Log.i("eltator", "get Token fail");
            	}

			}

			@Override
			public void onExitResult(boolean exit) {
				// Shown for any exit result. Confirming finishes the activity and ends the
				// process, and the negative button only closes the dialog.
				new AlertDialog.Builder(appActivity)
				.setTitle("确定要退出游戏吗？")
        		.setIcon(android.R.drawable.ic_dialog_info)
        		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						appActivity.finish();
						System.exit(0);
					}
                })
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				})
                .show();

			}

			@Override
			public void onInitResult(int code) {
				Log.i("eltator", "init success with platformId:" + TwBaseInfo.gChannelId);
			}
		});

        // Read after initSDK returns, so the appInfoNotify call that follows reports this channel.
        platformId = TwBaseInfo.gChannelId;

        appInfoNotify();
        Log.d("fuck!!!", "3 - eltator SDK platformId is " + platformId);
	}

    // 游戏重启
    public void restartGame(JSONObject args){
        // Cold mode finishes the activity, relaunches it through the package launch intent and
        // kills the process. Any other restartMode, such as the hot one from onLogoutResult, keeps
        // the process and asks native to log out. A null args object or a missing restartMode does
        // nothing more than print the exception.
        Log.d("fuck!!!", "restartGame - begin");
		if(args != null){
			try {
				String restartMode = args.getString("restartMode");
				if(restartMode != null && restartMode.equals("cold")){
					finish();
					Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());   
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					System.exit(0);
				}else{
					// Polls every 1 ms so that the Logout message is sent only once the game
					// window has focus again.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								while (true) {
									Thread.sleep(1);
									synchronized(this){
										if(appActivity.hasWindowFocus()){
											// 通知C++登出
											Log.d("fuck!!!", "Delay Logout");
											JSONObject logoutArgs = new JSONObject();
											appActivity.runOnGLThread(new NDKHelperCocosFunc("Logout", logoutArgs));
											break;
										}
									}
								}
							} catch (InterruptedException e) {
								e.printStackTrace(); 
							}
						}
					}).start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}                    
		}
    }
    
    protected String wifiMacAddr;
    /**
     * Sends the cached MAC to native as WifiMacRecv. While it is still null the wifi_mac key is
     * left out, since JSONObject.put with a null value removes the key.
     */
    public void retrieveMacAddress(){

        JSONObject args = new JSONObject();
        try {
            args.put("wifi_mac",wifiMacAddr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        appActivity.runOnGLThread(new NDKHelperCocosFunc("WifiMacRecv", args));
    }

	public void userIDUpdated(JSONObject args) {
		try {
			userId = args.getString("userID");
			Log.d("fuck!!!", "userIDUpdated:" + userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
	/**
	 * Native's reply to requestCopyAsset. copyDirs is a JSON array held in a string, such as
	 * ["/res","/src"], and each entry is copied in order. copyAssetCompleted runs afterwards even
	 * if copyDirs is missing or a parse or copy fails, so the trace still moves to the installed
	 * version.
	 */
	public void responseCopyAsset(JSONObject args){
		try{
			if(args != null && !args.isNull("copyDirs")){
				String copyDirs = args.getString("copyDirs");
				Log.d("fuck!!!", "copyDirs:" + copyDirs);
				JSONArray array = new JSONArray(copyDirs);
				for(int i = 0, len = array.length(); i < len; ++i){
					// Casting to String throws for an entry that is not a string; that ends the
					// loop, and the remaining directories are not copied.
					String copyDir = (String)array.get(i);
					copyAsset(copyDir);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		copyAssetCompleted();
	}

	/**
	 * Sends native an empty requestCopyAsset message; the answer comes back through
	 * responseCopyAsset.
	 */
	public void requestCopyAsset(){
		JSONObject args = new JSONObject();
		appActivity.runOnGLThread(new NDKHelperCocosFunc("requestCopyAsset", args));
	}

	// 写本地版本号文件，记录升级后的版本号
	public void recordApkUpdateTrace(int verCode){
		// Replaces files/apk_updated with JSON such as {"traceVer":7}. A failure is only printed
		// and leaves either the previous trace or none, since the old file is deleted first.
		try{
			JSONObject v_data = new JSONObject();
			v_data.put("traceVer", verCode);

			Log.d("fuck!!!", "recordApkUpdateTrace:" + v_data.toString());

			String traceFilePath = getFilesDir().getAbsolutePath() + "/apk_updated";
			File traceFile = new File(traceFilePath);
			if(traceFile.exists()){
				traceFile.delete();
			}

			FileOutputStream os = new FileOutputStream(traceFile);
			os.write(v_data.toString().getBytes());
			os.flush();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 读本地版本号文件
	public int readApkUpdateTrace(){
		// Stays -1 when the file is missing or when any read, parse or traceVer lookup fails;
		// checkApkUpdateTrace treats that as having no trace.
		int verCode = -1;
		
		String traceFilePath = getFilesDir().getAbsolutePath() + "/apk_updated";
		File traceFile = new File(traceFilePath);
		if(traceFile.exists()){
        	try{
        		FileInputStream inputStream = new FileInputStream(traceFile);
        		byte []buffer = new byte[1024];
        		StringBuilder v_inputData = new StringBuilder("");
        		int bytesRead = 0;
        		
        		// Reads in 1 KB chunks until read reports the end of the stream, then parses the
        		// whole text at once.
        		while ((bytesRead = inputStream.read(buffer)) > 0) {
        			v_inputData.append(new String(buffer, 0, bytesRead));
        		}

				Log.d("fuck!!!", "readApkUpdateTrace: \n" + v_inputData.toString());

				inputStream.close();
				
				JSONObject traceInfo = new JSONObject(v_inputData.toString());
				
				if(null != traceInfo){
					verCode = traceInfo.getInt("traceVer");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Log.d("fuck!!!", "apk_updated is't existed\n");
		}
	    
	    return verCode;
	}
     
    /**
     * Builds the TwAPI payment from the native arguments plus the stored roleLevel and roleVIP.
     * The extension is the URL-encoded JSON {"payData":[productId, roleName, userId, price,
     * serverId]}; for example product p1, role ab, user u9, price 6 and server 3 give
     * ["p1","ab","u9","6","3"] before encoding.
     */
    public void rechargeMoney(JSONObject args){
        String productName = "nullProductName";  // 所要购买商品的名字
        String productId = "nullProductId";      // 所要购买的商品ID
        String productPrice = "nullProductPrice";     // 所要购买的商品售价
        String itemB = "NoName";
        String itemP = "NoSrvName";
        String ext = "";
        int iServerId = 0;

        JSONObject sendData = new JSONObject();
        Log.d("fuck!!!", "rechargeMoney parameters:" + args.toString());

        // A missing key stops reading at that point: the values not yet read keep the defaults
        // above, and ext stays empty.
        try {
            productName = args.getString("productName");
            productId = args.getString("productId");
            productPrice = args.getString("productPrice");
            itemB = args.getString("roleName");        // b 项目读取角色参
            String strServerId = args.getString("serverId");   // 角色所在服务器ID
            itemP = args.getString("serverName");        // p 项目读取服务器名
            String strUserId = args.getString("userId");

            try {
                iServerId = Integer.parseInt(strServerId);
            }
            catch(NumberFormatException nfe) {
                iServerId = strServerId.hashCode();
                Log.d("fuck!!!", "rechargeMoney: serverID is not digit, use hashCode! value:" + strServerId);
            }

            JSONArray payD = new JSONArray();
            payD.put(productId);            // 商品Id
            payD.put(itemB);                // 角色名
            payD.put(strUserId);            // 用户名
            payD.put(productPrice);           // 商品价格
            payD.put("" + iServerId);               // 服务器ID
            sendData.put("payData", payD);

            // 编码 ext 信息
            try {
            	ext = URLEncoder.encode(sendData.toString(),"UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("fuck!!!", "ext encode: " + ext);
            Log.d("fuck!!!", "ext raw:" + sendData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

		TWPayParams data = new TWPayParams();
        // The quantity is fixed at 1 and the coin count at 100, whatever the product.
        data.setBuyNum(1);
        data.setCoinNum(100);
        data.setExtension(ext);// 透传参数，必须是字符串
        // The price must be a whole-number string, because it goes through parseInt.
        data.setPrice(Integer.parseInt(productPrice));//int，单位元
        data.setProductId(productId);
        data.setProductName(productName);
        data.setProductDesc("购买" + productName);
        data.setRoleId("" + Math.abs(itemB.hashCode()));// 角色ID，可以使用角色名的hash
        data.setRoleName(itemB);//角色名
        // roleLevel comes from the last role report and must hold an integer string for
        // Integer.valueOf.
        data.setRoleLevel(Integer.valueOf(roleLevel));//角色等级
        data.setServerId("" + iServerId);//服务器Id
        data.setServerName(itemP);//服务器名
        data.setVip(roleVIP);//Vip等级
        
        TwAPI.getInstance().pay(this, data);
	}
}
