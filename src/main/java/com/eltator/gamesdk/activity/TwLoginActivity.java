/*
 * Shows the SDK login panel: three buttons above one container that holds the current login form.
 * A click clears the container and adds one form: account login, quick register, or one of two
 * phone-login forms. The phone button's text records which phone form comes next. The first form
 * depends on whether saved login info exists. A LoginEvent from EventBus either closes the
 * activity or falls back to the phone-number form.
 */
package com.eltator.gamesdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltator.gamesdk.login.TwLoginByAccountView;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView;
import com.eltator.gamesdk.login.TwRegisterQuickView;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * sdk登录的activity
 */

public class TwLoginActivity extends Activity implements View.OnClickListener {

    /**
     * 手机登录
     */
    private TextView mPhoneLogin;
    /**
     * 用户名登录
     */
    private TextView mAccountLogin;
    /**
     * 快速注册
     */
    private TextView mQuickRegister;

    /**
     * Inflated bar holding the buttons and the form container; it stays null until
     * addBaseChildView runs.
     */
    private LinearLayout mBarView;

    /**
     * The forms are added here, and onClick empties it first so it holds one form at a time.
     */
    private LinearLayout mBaseChildView;

    private RelativeLayout mParentView;

    /**
     * Together with PHONELOGIN this text marks phone-button state. MSGLOGIN is set while the
     * phone-number form is shown, so the next click switches to the one-key form.
     */
    private final String MSGLOGIN="短信登录";

    private final String PHONELOGIN="手机登录";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The theme and layout below are resolved by resource name at runtime through
        // TwUtils.addRInfo.
        setTheme(TwUtils.addRInfo("style", "tw_activity_transparent_Theme"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(TwUtils.addRInfo("layout", "eltator_login"));
        initEventBus();
        initView();
    }

    private void initEventBus() {
        //eventbus
        EventBus.getDefault().register(this);
    }

    private void initView() {
        mParentView = (RelativeLayout) findViewById(TwUtils.addRInfo("id", "eltator_relativelayout_login_child"));
        // Must run before the lookups below, which search mBarView; it in turn needs mParentView
        // already found.
        addBaseChildView();


        mBaseChildView = (LinearLayout) mBarView.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_logincontrol"));

        mPhoneLogin = (TextView) mBarView.findViewById(TwUtils.addRInfo("id", "eltator_tv_phonelogin"));
        mAccountLogin = (TextView) mBarView.findViewById(TwUtils.addRInfo("id", "eltator_tv_alreadyaccount"));
        mQuickRegister = (TextView) mBarView.findViewById(TwUtils.addRInfo("id", "eltator_tv_registeraccount"));

        mPhoneLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mQuickRegister.setOnClickListener(this);

        showLoginView();

    }

    //登录面板添加 短信登录手机登录等等面板的方法
    private void addBaseChildView() {
        mBarView = (LinearLayout) LayoutInflater.from(this).inflate(TwUtils.addRInfo("layout", "eltator_login_child"), null);
        RelativeLayout.LayoutParams mParams;
        // The bar's width is 85% of the shorter screen side. For example, a 1920x1080 landscape
        // screen gives (int)(1080 * 0.85) = 918 px, centred.
        if (TwUtils.getScreenWidth(this) > TwUtils.getScreenHeight(this)) {
            mParams = new RelativeLayout.LayoutParams((int) (TwUtils.getScreenHeight(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            mParams = new RelativeLayout.LayoutParams((int) (TwUtils.getScreenWidth(this) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mParentView.addView(mBarView, mParams);
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        // Each form gets fresh params: full container width, height wrapping its content.
        return new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 展示用户名登录界面
     */
    private void showAccountLoginView() {
        mPhoneLogin.setText(PHONELOGIN);
        TwLoginByAccountView mChildView = new TwLoginByAccountView(this);
        mBaseChildView.addView(mChildView, getChildViewParams());
    }

    /**
     * 展示手机登录界面
     */
    private void showPhoneLoginView() {
        mPhoneLogin.setText(MSGLOGIN);
        TwLoginByPhoneNunView mChildView = new TwLoginByPhoneNunView(this);
        mBaseChildView.addView(mChildView, getChildViewParams());
    }

    //第一次点击登录时展示登录界面，根据本地是否存储有登录用户名密码
    //有，则展示用户名登录界面，
    //没有，则展示手机登录界面
    private void showLoginView(){
        // Any non-empty saved login list opens the account form; null or empty opens the
        // phone-number form.
        if(LoginInfoUtils.getLoginInfoFormSDCard()!=null&&LoginInfoUtils.getLoginInfoFormSDCard().size()>0){
            showAccountLoginView();
        }else{
            showPhoneLoginView();
        }
    }


    /**
     * 展示快速注册界面
     */
    private void showRegisterQuickView() {
        TwRegisterQuickView mChildView = new TwRegisterQuickView(this);
        mBaseChildView.addView(mChildView, getChildViewParams());
    }

    @Override
    public void onClick(View v) {
        //首先清除掉 子面板
        mBaseChildView.removeAllViews();
        if (v == mPhoneLogin) {
            setPhoneLoginType();
        } else if (v == mAccountLogin) {
            showAccountLoginView();
        } else if (v == mQuickRegister) {
            showRegisterQuickView();
        }
    }

    /**
     * 设置手机登录的login类型
     */
    private void setPhoneLoginType() {
        View v = null;
        // The button toggles: MSGLOGIN switches to the one-key form and sets PHONELOGIN.
        // PHONELOGIN, set by the account form, switches to the phone-number form and sets
        // MSGLOGIN.
        if (mPhoneLogin.getText().toString().equals(MSGLOGIN)) {
            mPhoneLogin.setText(PHONELOGIN);
            v = new TwLoginByPhoneOneKeyEnterView(TwLoginActivity.this);
        } else if (mPhoneLogin.getText().toString().equals(PHONELOGIN)) {
            mPhoneLogin.setText(MSGLOGIN);
            v = new TwLoginByPhoneNunView(TwLoginActivity.this);
        }
        mBaseChildView.addView(v, getChildViewParams());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //eventbus
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(LoginEvent loginEvent) {
        // Code 1 closes the activity and other codes besides 2 are ignored. Code 2 toasts a SIM
        // and SMS permission hint and swaps in the phone-number form without changing the phone
        // button's text.
        if(loginEvent.getCode()==1){
            finish();
        }else if(loginEvent.getCode()==2){
            ToastUtils.toastShow(this,"请确认SIM卡能正常使用并且短信权限已经打开");
            mBaseChildView.removeAllViews();
            TwLoginByPhoneNunView twLoginByPhoneNunView=new TwLoginByPhoneNunView(TwLoginActivity.this);
            mBaseChildView.addView(twLoginByPhoneNunView, getChildViewParams());
        }
    }
}
