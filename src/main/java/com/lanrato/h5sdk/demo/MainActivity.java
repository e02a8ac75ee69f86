/*
 * Demo screen that connects a row of buttons to a game SDK singleton. onCreate initializes the SDK
 * and registers a listener for returning to the login view. onClick sends each button to login,
 * logout, role reporting, the user center or payment. Every lifecycle callback, activity result
 * and new intent is passed on to the same instance. The cached sqsdk field and
 * SQGamesSDK.getInstance() are used interchangeably, so the code relies on getInstance returning
 * one shared object. SDK outcomes arrive through SQSDKCallback: onSuccess carries a Bundle and
 * onFailure carries an error code and message.
 */
package com.lanrato.h5sdk.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

public class MainActivity extends Activity implements View.OnClickListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    private Button btn_login;
    private Button btn_report,btn_report2,btn_report3;
    private Button btn_logout,btn_pay;
    private Button btn_open_usercenter;
    /**
     * Assigned in onCreate. onClick and the back-to-login callback read it, so it must be set
     * before those handlers can run.
     */
    private SQGamesSDK sqsdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        btn_login = (Button)findViewById(R.id.btn_login);
        btn_report = (Button)findViewById(R.id.btn_report_roleinfo);
        btn_report2 = (Button)findViewById(R.id.btn_report_roleinfo2);
        btn_report3 = (Button)findViewById(R.id.btn_report_roleinfo3);
        btn_logout = (Button)findViewById(R.id.btn_logout);
        btn_pay = (Button)findViewById(R.id.btn_pay);
        btn_open_usercenter = (Button)findViewById(R.id.btn_usercenter);

        btn_login.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        btn_report2.setOnClickListener(this);
        btn_report3.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        btn_logout.setOnClickListener(this);
        btn_open_usercenter.setOnClickListener(this);
        Logger.setDebugLevel(Log.DEBUG);//设置调试模式
        // Order follows the numbered steps below: onCreate(this) is called on the SDK before
        // sqSDKInit, and the back-to-login listener is registered last.
        sqsdk = SQGamesSDK.getInstance();
        /********** sq sdk初始化步骤 begin **********/
        //以下几步建议在activity生命周期方法中调用

        //1. oncreate方法中调用sqsdk的生命周期管理方法
        SQGamesSDK.getInstance().onCreate(this);
        //2. sq sdk 初始化
        SQGamesSDK.getInstance().sqSDKInit(this, new SQSDKCallback() {
            // Init success and failure are only logged. No button waits on them, because every
            // click listener was attached above before init was started.
            @Override
            public void onSuccess(int code, Bundle data) {
                //sq sdk 初始化成功；
                Log.i(TAG, "初始化成功" );
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                //sq sdk 初始化失败, msg为失败原因；
                Log.e(TAG, "初始化失败："+msg);
            }
        });
        //3. sq sdk 切换账号时返回登录界面监听
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            // Invoked when the SDK asks for the login view again, for example after an account
            // switch. The game must start a new login itself, using the cached sqsdk and this
            // activity as context. Failures of that login are ignored.
            @Override
            public void onSuccess(int code, Bundle data) {
                //回调此方法时，如果需要进入登录界面，需要游戏再次登录sq sdk
                sqsdk.sqSDKLogin(MainActivity.this, new SQSDKCallback() {
                    @Override
                    public void onSuccess(int code, Bundle data) {
                        Log.i(TAG, "登录成功" );
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        //4. onStart 方法中调用
        //5. onStop 方法中调用

        /********** sdk初始化代码 end **********/

    }

    @Override
    public void onClick(View v) {
        // Each case is a self-contained demo of one SDK call. Results come back asynchronously
        // through callbacks, not through return values.
        switch (v.getId()){
            case R.id.btn_login:
                SQGamesSDK.getInstance().sqSDKLogin(this, new SQSDKCallback() {
                    @Override
                    public void onSuccess(int code, Bundle data) {
                        //登陆成功
                        Log.i(TAG, "登录成功" );
                        data.get("code");
                        data.get("msg");
                        // The login token is read from the "app_pst" key of the success Bundle and
                        // shown in a toast.
                        String token = data.getString("app_pst");
                        data.get("expire_time");

                        Toast.makeText(MainActivity.this,"登录成功："+"\n token:"+token, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        //登陆失败
                        Log.e(TAG, "登录失败："+msg);
                    }
                });

                break;
            case R.id.btn_logout:
                // On success, only a toast is shown. Per its text, the next tap on login brings up
                // the login screen again. Failures are ignored.
                sqsdk.sqSDKLogout(this, new SQSDKCallback() {
                    @Override
                    public void onSuccess(int code, Bundle data) {
                        CommonUtils.showToast(MainActivity.this,"登出成功，再次点击登录将弹出登录界面");
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });

                break;
            case R.id.btn_report_roleinfo:
            {
                // Each report case builds a fresh Bundle from getTestReportData and adds only the
                // int key "dataType". The three buttons therefore send identical role data and
                // differ only in the event constant: pre-enter, create role and enter game.
                Bundle roleInfo = getTestReportData();
                roleInfo.putInt("dataType", SQGamesSDK.DATA_TYPE_PRE_ENTER_GAME);

	    		//以提交游戏成功进入游戏为例
                sqsdk.sqSDKReportRoleInfo(MainActivity.this, roleInfo);
                break;
            }
            case R.id.btn_report_roleinfo2:
            {
                Bundle roleInfo = getTestReportData();
                roleInfo.putInt("dataType", SQGamesSDK.DATA_TYPE_CREATE_ROLE);

                //以角色创建成功为例

                sqsdk.sqSDKReportRoleInfo(MainActivity.this, roleInfo);
                break;
            }
            case R.id.btn_report_roleinfo3:
            {
                Bundle roleInfo = getTestReportData();
                roleInfo.putInt("dataType", SQGamesSDK.DATA_TYPE_ENTER_GAME);

                //以角色升级为例

                sqsdk.sqSDKReportRoleInfo(MainActivity.this, roleInfo);
                break;
            }
            case R.id.btn_usercenter:
                sqsdk.sqOpenUserCenter(this,1);
                break;
            case R.id.btn_pay:
                // The payment payload is a fixed, prebuilt string. It is passed to sqSDKGamePay
                // unchanged and is neither built nor parsed in this activity.
                String game_pay_data = "eyJhY3Rvcl9pZCI6Ijk5MDAwMDA1NSIsImdhbWVfaWQiOiI0OTgiLCJtb25leSI6IjEwMDAi" +
                        "LCJvcmRlcl9ubyI6InB3XzEwMzAwOTk5OTAwMDAwNTUxNTEzNTY0ODQxIiwic2lkIjoiMTAzMDA5OSIsInN1YmplY3QiOiJc" +
                        "dTk5OTZcdTUxNDVcdTc5M2NcdTUzMDUiLCJ0aW1lIjoiMTUxMzU2NDkwMSIsInVpZCI6IjEwMTEzOTE2NDYiLCJzaWduIjoi" +
                        "MjUzMTE4MGE2YjQzYjNmOGM4NTAwZGQ0ZGIyZTA3YWMifQ%3D%3D";
                // Both callbacks are empty, so this screen does not react to the payment outcome.
                sqsdk.sqSDKGamePay(this, game_pay_data, new SQSDKCallback() {
                    @Override
                    public void onSuccess(int code, Bundle data) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });



            default:
                break;
        }
    }

    /**
     * Returns a new Bundle on each call, so callers can add dataType without affecting other
     * reports. All fields are strings, including numeric ones such as level "100" and balance
     * "300".
     */
    private Bundle getTestReportData(){
    	Bundle roleInfo = new Bundle();

        roleInfo.putString("serverId", "10001");
        roleInfo.putString("serverName", "服务器名称");
        roleInfo.putString("roleId", "3000007");
        roleInfo.putString("roleName", "大哥");
        roleInfo.putString("roleLevel", "100");
        roleInfo.putString("balance", "300");
        roleInfo.putString("vipLevel", "1");
		return roleInfo;
	}
    
    /**
     * Forwarding order relative to super varies. onStart, onResume, onPause and onStop call the
     * SDK first. onRestart, onDestroy, onActivityResult and onNewIntent call super first and the
     * SDK second.
     */
    @Override
    protected void onStart() {
        SQGamesSDK.getInstance().onStart(this);
    	super.onStart();
    }
    @Override
    protected void onRestart() {
    	super.onRestart();
        SQGamesSDK.getInstance().onRestart(this);
    }
    @Override
    protected void onResume() {
        SQGamesSDK.getInstance().onResume(this);
    	super.onResume();
    }
    @Override
    protected void onPause() {
        SQGamesSDK.getInstance().onPause(this);
    	super.onPause();
    }
    @Override
    protected void onStop() {
        SQGamesSDK.getInstance().onStop(this);
    	super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SQGamesSDK.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code, result code and intent are passed through unchanged, so the SDK sees every
        // result delivered to this activity.
        SQGamesSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the intent is forwarded, without the activity, unlike the other lifecycle calls.
        SQGamesSDK.getInstance().onNewIntent(intent);
    }
    //返回键弹出退出游戏确认框
    @Override
    public void onBackPressed() {
           // Replaces the default back behaviour completely. Back never closes the screen
           // directly, only through the dialog's "不玩了" button.
           showExitGameDialog();
    }
    private void showExitGameDialog() {
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("退出游戏");
        normalDialog.setMessage("客官，不多玩一会吗？");
        normalDialog.setNegativeButton("不玩了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() is followed by System.exit(0), which ends the whole process
                        // rather than only this screen.
                        MainActivity.this.finish();
                        System.exit(0);
                    }
                });
        normalDialog.setPositiveButton("继续玩",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "继续玩" only dismisses the dialog and leaves the game running.
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }
}
