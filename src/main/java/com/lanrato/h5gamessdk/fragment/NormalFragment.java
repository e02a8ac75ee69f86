/*
 * Runs a two-tab screen for registering (page 0) or logging in (page 1) that share one action
 * button, with showPage tracking the current tab. initView wires the widgets and loads saved
 * accounts, which picks the starting tab, then applies requestedPage if it is 0 or 1. execute
 * reads the fields of the current tab, validates them, and calls LoginManager to register or log
 * in. A popup lists saved accounts to fill the login fields or to delete entries. The phone link
 * passes the current tab on through goPhoneView.
 */
package com.lanrato.h5gamessdk.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.h5gamessdk.manager.CodeManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.SDKCallback;
import com.lanrato.h5gamessdk.model.Account;
import com.lanrato.h5gamessdk.presenter.LoginPresenter;
import com.lanrato.h5gamessdk.presenter.LoginPresenterImpl;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.utils.util.ZipString;
import com.lanrato.h5gamessdk.view.AccountListAdapter;
import com.lanrato.h5gamessdk.view.UnderlineView;
import com.lanrato.h5gamessdk.view.imageloader.ImageLoader;

import java.util.ArrayList;

/**
 * 普通登录
 */
public class NormalFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "NormalFragment";
    /**
     * -1 means no request, which leaves the tab chosen from saved accounts. Nothing here resets
     * it, so a value set once also applies to later openings.
     */
    public static int requestedPage = -1;
    private Button btn_register;
    private TextView tv_go_phone, tv_register_service, tv_forget_pwd, tv_go_back;
    private LinearLayout ll_normal_register, ll_normal_login;
    private UnderlineView view_normal_register, view_normal_login;

    private CheckBox ckb_user_agreement;

    private boolean isShowImgCode = false;
    /**
     * Read from the image-code field on every execute and sent with both register and login
     * requests, even while that row is hidden.
     */
    private String imgCode = null;

    private EditText et_register_account, et_register_pwd, et_login_account, et_login_pwd, et_img_code;
    private LoginPresenter loginPresenter;

    private RelativeLayout rl_img_code;
    private ImageView iv_account_list, iv_img_code;
    private PopupWindow accountListWindow;

    // 账号列表
    private ArrayList<Account> accountInfo = new ArrayList<Account>();
    // 当前展示的页面
    private int showPage = 0;


    @Override
    public void init() {
        super.init();
        LogHelper.i(TAG, "init");
        loginPresenter = new LoginPresenterImpl();
    }

    @Override
    public void initView() {
        super.initView();
        LogHelper.i(TAG, "initView");
        tv_go_back = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_back"));
        tv_go_back.setClickable(true);
        tv_go_back.setOnClickListener(this);

        btn_register = (Button) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "btn_register"));
        btn_register.setOnClickListener(this);

        view_normal_register = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_register"));
        view_normal_register.setClickable(true);
        view_normal_register.setOnClickListener(this);
        // Initial tab highlight only; initAccountData calls showPage later in initView and sets
        // the final state.
        view_normal_register.setSelected(true);

        ll_normal_register = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_register"));

        et_register_account = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_account"));
        et_register_account.addTextChangedListener(this);

        et_register_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_pwd"));
        et_register_pwd.addTextChangedListener(this);

        ckb_user_agreement = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
        tv_register_service = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
        tv_register_service.setClickable(true);
        tv_register_service.setOnClickListener(this);

        ll_normal_login = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_normal_login"));

        view_normal_login = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_normal_login"));
        view_normal_login.setClickable(true);
        view_normal_login.setOnClickListener(this);
        view_normal_login.setSelected(false);

        et_login_account = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_account"));
        et_login_account.addTextChangedListener(this);

        et_login_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_pwd"));
        et_login_pwd.addTextChangedListener(this);

        tv_forget_pwd = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_forget_pwd"));
        tv_forget_pwd.setClickable(true);
        tv_forget_pwd.setOnClickListener(this);

        iv_account_list = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
        iv_account_list.setOnClickListener(this);

        rl_img_code = (RelativeLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "rl_img_code"));
        // The captcha widgets are looked up inside their row container.
        iv_img_code = (ImageView) rl_img_code.findViewById(ResourceMan.getResourceId(getActivity(), "iv_img_code"));
        et_img_code = (EditText) rl_img_code.findViewById(ResourceMan.getResourceId(getActivity(), "et_img_code"));
        iv_img_code.setOnClickListener(this);

        tv_forget_pwd.setVisibility(View.GONE);
        // The forgot-password link and the captcha row start hidden; only showImgCode makes the
        // row visible again.
        rl_img_code.setVisibility(View.GONE);

        // Its click listener is attached in showPage, which initAccountData always calls, so the
        // link works before the user sees it.
        tv_go_phone = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_phone"));

        // 初始化账号列表
        initAccountData();
        // Applied after initAccountData so an explicit request wins. For example, saved accounts
        // open the login tab, and requestedPage 0 switches back to register; -1 or other values
        // keep the saved-account choice.
        if (requestedPage == 0 || requestedPage == 1) {
            this.showPage(requestedPage);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(tv_go_back)) {
            SDKFragmentManager.getInstance().goBack(getActivity());
        } else if (v.equals(btn_register)) {
            execute();
        } else if (v.equals(view_normal_login)) {
            showPage(1);
        } else if (v.equals(view_normal_register)) {
            showPage(0);
        } else if (v.equals(tv_register_service)) {
            String text = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register_service_text"));
            loginPresenter.startWebView(getActivity(), "http://h5.sdk.example/sdk_agreement.html", text, null);
        } else if (v.equals(tv_forget_pwd)) {
            String text = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_forget_pwd_text"));
            loginPresenter.startWebView(getActivity(), "http://www.163.com", text, null);
        } else if (v.equals(iv_account_list)) {
            this.showAccountList();
        } else if (v.equals(iv_img_code)) {
            // Tapping the captcha image reloads it for the current tab; setBackgroundResource(0)
            // removes the view's background drawable.
            ImageLoader.getInstance(getActivity()).load(getImageCode(), iv_img_code);
            iv_img_code.setBackgroundResource(0);
        }
    }

    private String getImageCode() {
        // Captcha type "1" is used on the register tab and "2" on the login tab, so showPage 1
        // requests getImgCodeUrl("2").
        return showPage == 0 ? CodeManager.getInstance().getImgCodeUrl("1") : CodeManager.getInstance().getImgCodeUrl("2");
    }

    /**
     * 切换显示的布局
     */
    private void showPage(int page) {
        LogHelper.i(TAG, "showPage page= " + page);
        // Any value other than 0 selects the login tab, so showPage(5) behaves like showPage(1).
        if (page == 0) {
            // 注册View显示
            ll_normal_register.setVisibility(View.VISIBLE);
            ll_normal_login.setVisibility(View.GONE);
            view_normal_register.setSelected(true);
            view_normal_login.setSelected(false);
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register"));// 注册
            // The field set here decides which inputs execute reads, whether the agreement is
            // checked, the captcha type, and the page handed to goPhoneView.
            showPage = 0;
            ll_normal_register.setVisibility(View.VISIBLE);
            // Switching tabs hides the captcha row and clears isShowImgCode.
            hideImgCode();
            et_register_account.setFocusable(true);
            // The link text is a literal string here, not a resource.
            tv_go_phone.setText("手机注册 >>");
        } else {
            // 登录View显示
            ll_normal_login.setVisibility(View.VISIBLE);
            ll_normal_register.setVisibility(View.GONE);
            view_normal_register.setSelected(false);
            view_normal_login.setSelected(true);
            btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_login"));// 登录
            showPage = 1;
            hideImgCode();
            et_login_account.setFocusable(true);
            tv_go_phone.setText("手机登录 >>");
        }
        // A fresh listener is installed on every call. It reads showPage when tapped, not when
        // installed, so it sends the tab shown at tap time.
        tv_go_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhoneView(showPage);
            }
        });
    }

    /**
     * 校验输入框信息
     *
     * @param showPage 0 注册，1 登录
     * @param account  账号
     * @param pwd      密码
     */
    private boolean checkInfo(int showPage, String account, String pwd) {
        LogHelper.i(TAG, "checkInfo showPage=" + showPage + " account=" + account);
        // Checks run in order and stop at the first failure with one toast. With both fields
        // empty, only the account message appears.
        if (StringVerifyUtil.isEmpty(account)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_account_empty"));
            return false;
        }
        if (StringVerifyUtil.isEmpty(pwd)) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_pwd_empty"));
            return false;
        }
        // The agreement checkbox is required only on the register tab.
        if (showPage == 0 && !ckb_user_agreement.isChecked()) {
            SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_not_read_user_agreement"));
            return false;
        }
        return true;
    }

    /**
     * 显示图片验证码
     */
    private void showImgCode() {
        isShowImgCode = true;
        // The image loads only on the change to visible, so repeated calls do not reload it;
        // tapping the image refreshes it.
        if (rl_img_code != null && rl_img_code.getVisibility() != View.VISIBLE) {
            rl_img_code.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(getActivity()).load(getImageCode(), iv_img_code);
            iv_img_code.setBackgroundResource(0);
        }
    }

    /**
     * 隐藏图片验证码
     */
    private void hideImgCode() {
        isShowImgCode = false;
        if (rl_img_code != null && rl_img_code.getVisibility() != View.GONE) {
            rl_img_code.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏登录界面
     *
     * @param isShow 是否显示
     */
    private void isShowLoginPanel(boolean isShow) {
        // The null checks cover calls made before initView has found the panel.
        if (ll_normal_login != null && isShow) {
            ll_normal_login.setVisibility(View.VISIBLE);
        } else if (ll_normal_login != null && !isShow) {
            ll_normal_login.setVisibility(View.GONE);
        }
    }


    /**
     * 执行注册请求
     *
     * @param account 账号
     * @param pwd     密码
     */
    private void excuteRegRequest(String account, String pwd) {
        // The two empty strings are positional arguments whose meaning is defined in LoginManager.
        // On success the host activity is finished only if the fragment is still attached. Failure
        // leaves the screen unchanged.
        LoginManager.getInstance().register(getActivity(), account, "", imgCode, "", pwd, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                // 注册成功后关闭页面
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 执行登录请求
     *
     * @param account 账号
     * @param pwd     密码
     */
    private void excuteLoginRequest(String account, String pwd) {
        // On success the login panel is hidden and the captcha row is shown; failure changes
        // nothing.
        LoginManager.getInstance().normalLogin(getActivity(), account, pwd, imgCode, new SDKCallback() {
            @Override
            public void onFinished(String info) {
                // 不显示登陆界面
                isShowLoginPanel(false);
                showImgCode();
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 执行操作
     */
    private void execute() {
        String account;
        String pwd;
        imgCode = et_img_code.getText().toString();
        if (showPage == 0) {
            // 手动注册
            account = et_register_account.getText().toString();
            pwd = et_register_pwd.getText().toString();
        } else {
            account = et_login_account.getText().toString();
            pwd = et_login_pwd.getText().toString();
        }
        // If validation fails, no request is sent; the log line below still runs.
        if (checkInfo(showPage, account, pwd)) {
            if (showPage == 0) {
                // 执行注册
                excuteRegRequest(account, pwd);
            } else {
                // 执行登录
                excuteLoginRequest(account, pwd);
            }
        }
        LogHelper.i(TAG, "-----2222----run execute:" + isShowImgCode);
    }


    /**
     * 显示登录的账号列表
     */
    private void showAccountList() {
        // 如果当前没有展示，并且查到有账号 展示账号弹框
        if (accountListWindow == null) {
            // Built lazily on the first tap, because its width is taken from the login field,
            // which has a real size only after layout.
            initPopWindow();
        }
        // Acts as a toggle. It opens only when hidden and at least one account is saved; otherwise
        // it dismisses, which has no effect if the popup is already hidden.
        if (!accountListWindow.isShowing() && accountInfo.size() > 0) {
            accountListWindow.showAsDropDown(et_login_account);
        } else {
            accountListWindow.dismiss();
        }
    }

    /**
     * 初始化登录账号弹窗
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), "sq_h5_sdk_pop_account_list"), null);
        ListView lvAccountList = (ListView) view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
        // The adapter shares the accountInfo list itself, so its positions match those used by
        // onItemClick and delete.
        lvAccountList.setAdapter(new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {

            @Override
            public void empty() {
                et_login_account.setText("");
                et_login_pwd.setText("");
                accountListWindow.dismiss();
            }

            @Override
            public void delete(int position) {
                // position must be a valid index. The saved preference is removed before the list
                // entry. Once one or no accounts remain, the popup closes and the dropdown arrow
                // hides, matching initAccountData; for example, deleting one of three leaves two
                // and keeps the arrow.
                if (accountInfo != null && accountInfo.size() > 0) {
                    Logger.d("del account:" + accountInfo.get(position).getName());
                    ApplicationPrefUtils.removeAccount(getContext(), accountInfo.get(position).getName());
                    accountInfo.remove(position);
                    if (accountInfo.size() <= 1) {
                        if (accountListWindow != null) {
                            accountListWindow.dismiss();
                        }
                        // 隐藏下拉按钮
                        iv_account_list.setVisibility(View.GONE);
                    } else {
                        iv_account_list.setVisibility(View.VISIBLE);
                    }
                }
            }
        }));
        lvAccountList.setOnItemClickListener(this);
        // Width comes from the login field at creation and height is a fixed 300 pixels; focusable
        // lets the popup take focus while open.
        accountListWindow = new PopupWindow(lvAccountList, et_login_account.getWidth(), 300, true);
        // This replaces the list passed to the constructor with the inflated layout that contains
        // it.
        accountListWindow.setContentView(view);
        accountListWindow.setTouchable(true);
        // Setting a background drawable lets the popup respond to outside touches and the back key
        // on older Android versions.
        accountListWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Fills both login fields from the tapped account; position indexes the shared accountInfo
        // list.
        accountListWindow.dismiss();
        et_login_account.setText(accountInfo.get(position).getName());
        et_login_pwd.setText(accountInfo.get(position).getPwd());
    }

    /**
     * 登录之前需要搜集历史登录账号
     */
    private void initAccountData() {
        // Each entry maps an account name to a string that ZipString.zipString2Json decodes into
        // the Account's data.
        Bundle accounts = ApplicationPrefUtils.getAccountBundle(getActivity());
        // Cleared because initView, and so this method, runs on every view creation; without it
        // entries would be duplicated.
        accountInfo.clear(); // 页面每次重新显示都会再读一遍
        Logger.i("account size:" + accounts.keySet().size());
        // 遍历查询历史记录账号
        for (String key : accounts.keySet()) {
            // Entries with an empty name or an empty stored value are skipped.
            if (StringVerifyUtil.isNotEmpty(key) && StringVerifyUtil.isNotEmpty(accounts.getString(key))) {
                Account accountObj = new Account(key, ZipString.zipString2Json(accounts.getString(key)));
                accountInfo.add(accountObj);
            }
        }

        int accountSize = accountInfo.size();
        // Any saved account opens the login tab and prefills the first entry in the bundle's key
        // iteration order.
        if (accountSize > 0) {
            // 不用显示图片 验证码
            showPage(1);
            // 历史账号存在
            et_login_account.setText(accountInfo.get(0).getName());
            et_login_pwd.setText(accountInfo.get(0).getPwd());
            // Moves the cursor to the end of the prefilled name.
            et_login_account.setSelection(accountInfo.get(0).getName().length());
            // The dropdown arrow is shown only when two or more accounts are saved.
            if (accountSize <= 1) {
                // 隐藏下拉按钮
                iv_account_list.setVisibility(View.GONE);
            } else {
                iv_account_list.setVisibility(View.VISIBLE);
            }
        } else {
            // With no saved accounts the screen opens on the register tab.
            showPage(0);
        }
    }
}
