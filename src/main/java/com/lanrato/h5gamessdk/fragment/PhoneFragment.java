/*
 * Runs a phone screen with two pages, register (page 0) and login (page 1), which the user
 * switches between with two tabs. initView binds the views, then initAccountData loads saved
 * accounts: if there are any it opens the login page with the first one filled in, otherwise the
 * register page. The field requestedPage can override that choice. The shared button calls
 * execute, which reads the form for the current showPage, checks it with checkInfo, and sends it
 * to LoginManager as a register or normalLogin request. The saved accounts in accountInfo also
 * fill a drop-down popup, and deleting an account there removes it from preferences too.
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
import com.lanrato.h5gamessdk.utils.util.TextUtils;
import com.lanrato.h5gamessdk.utils.util.ZipString;
import com.lanrato.h5gamessdk.view.AccountListAdapter;
import com.lanrato.h5gamessdk.view.CountDownView;
import com.lanrato.h5gamessdk.view.UnderlineView;
import com.lanrato.h5gamessdk.view.imageloader.ImageLoader;

import java.util.ArrayList;

public class PhoneFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	public static final String TAG = "PhoneFragment";
	/**
	 * Static, so every instance shares it; -1 keeps the page that initAccountData picked, while 0
	 * or 1 forces that page at the end of initView.
	 */
	public static int requestedPage = -1;
	/**
	 * 0 means register and 1 means login; it decides which form execute reads, which image-code
	 * URL is built and what tv_go_normal passes on.
	 */
	private int showPage = 0;
	private UnderlineView view_phone_register;
	private UnderlineView view_phone_login;
	private TextView tv_go_back;
	private TextView tv_go_normal;
	private TextView tv_register_service;
	private TextView tv_forget_pwd;
	private Button btn_register;
	private EditText et_register_phone;
	private EditText et_register_verify_code;
	private EditText et_register_pwd;
	private CountDownView count_down_view;
	private CheckBox ckb_user_agreement;
	private LinearLayout ll_phone_register;
	private EditText et_login_phone;
	private EditText et_login_pwd;
	private ImageView iv_account_list;
	private LinearLayout ll_phone_login;

	private LoginPresenter loginPresenter;
	/**
	 * The same list object is given to AccountListAdapter, so removing entries here changes what
	 * the popup lists.
	 */
	private ArrayList<Account> accountInfo = new ArrayList<Account>();
	private PopupWindow accountListWindow;
	
	private ImageView iv_img_code;
	private EditText et_img_code;
	private RelativeLayout rl_img_code;
	/**
	 * The starting value never lasts, because every showPage call goes through hideImgCode and
	 * sets it false.
	 */
	private boolean isShowImgCode = true;
	/**
	 * Refreshed from et_img_code only inside execute; an SMS request sent before any execute
	 * passes null.
	 */
	private String imgCode = null;

	@Override
	public void init() {
		super.init();
		LogHelper.i(TAG, "init");
		// onClick uses the presenter to open web pages, so it must exist before any click is
		// handled.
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

		view_phone_register = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_phone_register"));
		view_phone_register.setClickable(true);
		view_phone_register.setOnClickListener(this);
		view_phone_register.setSelected(true);

		ll_phone_register = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_phone_register"));
		et_register_phone = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_phone"));
		// Phone numbers are later read with spaces removed before the 11-character length check.
		TextUtils.addPhoneNumberTextWatcher(et_register_phone, null);
		et_register_verify_code = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_verify_code"));
		et_register_verify_code.addTextChangedListener(this);
		et_register_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_register_pwd"));
		et_register_pwd.addTextChangedListener(this);
		count_down_view = (CountDownView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "count_down_view"));
		count_down_view.setOnClickListener(this);
		ckb_user_agreement = (CheckBox) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ckb_user_agreement"));
		tv_register_service = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_register_service"));
		tv_register_service.setClickable(true);
		tv_register_service.setOnClickListener(this);
		
		ll_phone_login = (LinearLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "ll_phone_login"));
		view_phone_login = (UnderlineView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "view_phone_login"));
		view_phone_login.setClickable(true);
		view_phone_login.setOnClickListener(this);
		view_phone_login.setSelected(false);
		et_login_phone = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_phone"));		
		et_login_pwd = (EditText) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "et_login_pwd"));
		et_login_pwd.addTextChangedListener(this);
		tv_forget_pwd = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_forget_pwd"));
		tv_forget_pwd.setClickable(true);
		tv_forget_pwd.setOnClickListener(this);
		iv_account_list = (ImageView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "iv_account_list"));
		iv_account_list.setOnClickListener(this);
		
		rl_img_code = (RelativeLayout) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "rl_img_code"));
		// Looked up inside rl_img_code, not the whole content view.
		iv_img_code = (ImageView) rl_img_code.findViewById(ResourceMan.getResourceId(getActivity(), "iv_img_code"));
		et_img_code = (EditText) rl_img_code.findViewById(ResourceMan.getResourceId(getActivity(), "et_img_code"));
		iv_img_code.setOnClickListener(this);
		
		// Both start hidden; the image-code row appears only through showImgCode, which the login
		// success callback calls.
		tv_forget_pwd.setVisibility(View.GONE);
		rl_img_code.setVisibility(View.GONE);
		
		tv_go_normal = (TextView) mContentView.findViewById(ResourceMan.getResourceId(getActivity(), "tv_go_normal"));
		
		// initAccountData calls showPage, so every view above must already be bound; the
		// requestedPage check comes after it so it can override the page chosen from saved
		// accounts.
		initAccountData();
		if (requestedPage == 0 || requestedPage == 1) {
			showPage(requestedPage);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Chooses the action by which view was clicked, after BaseFragment has handled the click.
		if (v.equals(tv_go_back)) {
			SDKFragmentManager.getInstance().goBack(getActivity());
		} else if (v.equals(count_down_view)) {
			getVerifyCode();
		} else if (v.equals(btn_register)) {
			execute();
		} else if (v.equals(view_phone_login)) {
			showPage(1);
		} else if (v.equals(view_phone_register)) {
			showPage(0);
		} else if (v.equals(tv_register_service)) {
			String text = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register_service_text"));
			loginPresenter.startWebView(getActivity(), "http://h5.sdk.example/sdk_agreement.html", text, null);
		} else if (v.equals(tv_forget_pwd)) {
			String text = getString(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_forget_pwd_text"));
			loginPresenter.startWebView(getActivity(), "http://www.163.com", text, null);
		} else if (v.equals(iv_account_list)) {
			showAccountList();
		} else if (v.equals(iv_img_code)) {
			// Reloads the picture from the URL for the current page, the same load that
			// showImgCode performs.
			ImageLoader.getInstance(getActivity()).load(getImageCode(), iv_img_code);
			iv_img_code.setBackgroundResource(0);
		}
	}
	
	private String getImageCode() {
		// For example, on the login page this calls getImgCodeUrl("2"), and on the register page
		// getImgCodeUrl("").
		return (showPage == 0 ? CodeManager.getInstance().getImgCodeUrl("") : CodeManager.getInstance().getImgCodeUrl("2"));
	}
	
	/**
	 * Switches the visible panel, the selected tab and the button label, and always hides the
	 * image-code row.
	 */
	private void showPage(int page) {
		LogHelper.i(TAG, "-----"+this+"-----showPage----isShowImgCode:"+isShowImgCode);
		if (page == 0) {
			ll_phone_register.setVisibility(View.VISIBLE);
			ll_phone_login.setVisibility(View.GONE);
			view_phone_register.setSelected(true);
			view_phone_login.setSelected(false);
			btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_register"));
			showPage = 0;
			ll_phone_register.setVisibility(View.VISIBLE);
			hideImgCode();
			et_register_phone.setFocusable(true);
			tv_go_normal.setText("帐号注册 >>");
		} else {
			ll_phone_login.setVisibility(View.VISIBLE);
			ll_phone_register.setVisibility(View.GONE);
			view_phone_register.setSelected(false);
			view_phone_login.setSelected(true);
			btn_register.setText(ResourceMan.getStringId(getActivity(), "sq_h5_sdk_login"));
			showPage = 1;
			hideImgCode();
			et_login_phone.setFocusable(true);
			tv_go_normal.setText("帐号登录 >>");
		}
		// Each call replaces the previous listener; the listener reads the showPage field when
		// clicked, not the page argument.
		tv_go_normal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goNormalView(showPage);
			}
		});
	}

	/**
	 * Stops at the first failing check, shows its toast and returns false. The order is: empty
	 * phone, length not 11, empty code and unchecked agreement (register page only), empty
	 * password. Example: "138 0013 8000" with spaces stripped has 11 characters and passes, but
	 * "1380013800" shows the phone-error toast.
	 */
	private boolean checkInfo(int showPage, String phone, String verify_code, String pwd) {
		boolean valid = false;
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_phone_empty"));
		} else if (phone.length() != 11) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_phone_error"));
		} else if (showPage == 0 && StringVerifyUtil.isEmpty(verify_code)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_code_empty"));
		} else if (StringVerifyUtil.isEmpty(pwd)) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_pwd_empty"));
		} else if (showPage == 0 && !ckb_user_agreement.isChecked()) {
			SDKUtil.showToastById(getActivity(), ResourceMan.getStringId(getActivity(), "sq_h5_sdk_not_read_user_agreement"));
		} else {
			valid = true;
		}
		return valid;
	}
	
	private void showImgCode() {
		// The null check covers calls made before initView binds the views; the flag is set either
		// way.
		if (rl_img_code != null) {
			rl_img_code.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(getActivity()).load(getImageCode(), iv_img_code);
			iv_img_code.setBackgroundResource(0);
		}
		isShowImgCode = true;
	}
	
	private void hideImgCode() {
		if (rl_img_code != null) {
			rl_img_code.setVisibility(View.GONE);
		}
		isShowImgCode = false;
	}
	
	/**
	 * Changes only the login panel and does nothing while the view is unbound.
	 */
	private void isShowLoginPanel(boolean isShow) {
		if (ll_phone_login != null && isShow) {
			ll_phone_login.setVisibility(View.VISIBLE);
		} else if (ll_phone_login != null && !isShow) {
			ll_phone_login.setVisibility(View.GONE);
		}
	}
	
	private void excuteRegRequest(String phone, String verify_code, String pwd) {
		// The phone number is passed twice, together with the imgCode read by the latest execute.
		LoginManager.getInstance().register(getActivity(), phone,
				phone, imgCode, verify_code, pwd, new SDKCallback() {
					@Override
					public void onFinished(String info) {
						// getActivity() is null once the fragment is detached, so the finish is
						// skipped then.
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
					
					@Override
					public void onFailure() {
					}
				});
	}

	private void excuteLoginRequest(String phone, String pwd, String verify_code) {
		LoginManager.getInstance().normalLogin(getActivity(), phone, pwd, verify_code, new SDKCallback() {
			@Override
			public void onFinished(String info) {
				// On success the login panel is hidden and the image-code row is shown, loading
				// the page-1 image because showPage is 1 here.
				isShowLoginPanel(false);
				showImgCode();
			}

			@Override
			public void onFailure() {
			}
		});
	}
	
	private void execute() {
		LogHelper.i(TAG, "-----1111----run execute:"+isShowImgCode);
		// Read before the branch, so both forms and any later SMS request use this value; on the
		// login page it goes to checkInfo as the code, which is checked only when showPage is 0.
		imgCode = et_img_code.getText().toString();
		if (showPage == 0) {
			String phone = et_register_phone.getText().toString().replace(" ", "");
			String verify_code = et_register_verify_code.getText().toString();
			String pwd = et_register_pwd.getText().toString();
			if (checkInfo(showPage, phone, verify_code, pwd)) {
				excuteRegRequest(phone, verify_code, pwd);
			}
		} else {
			String phone = et_login_phone.getText().toString().replace(" ", "");
			String pwd = et_login_pwd.getText().toString();
			if (checkInfo(showPage, phone, imgCode, pwd)) {
				excuteLoginRequest(phone, pwd, imgCode);
			}
		}
		LogHelper.i(TAG, "-----2222----run execute:"+isShowImgCode);
	}

	private void getVerifyCode() {
		// A request is sent only while the countdown view reports itself enabled.
		if (count_down_view.isEnabled()) {
			sendSMSRequest();
		}
	}

	private void sendSMSRequest() {
		// Always reads the register page's phone field and repeats checkInfo's two phone checks;
		// the countdown starts only from the success callback.
		String phone = et_register_phone.getText().toString().replace(" ", "");
		if (StringVerifyUtil.isEmpty(phone)) {
			SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_empty");
		} else if (phone.length() != 11) {
			SDKUtil.showToastByName(getActivity(), "sq_h5_sdk_phone_error");
		} else {
			CodeManager.getInstance().getSMSCode(getActivity(), imgCode, phone, new SDKCallback() {
				@Override
				public void onFinished(String info) {
					startCountDown();
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}

	private void startCountDown() {
		count_down_view.prepareCountDownTime();
		count_down_view.startCountDownTime();
	}

	/**
	 * The popup is built on first use; it opens only when it is hidden and at least two accounts
	 * exist, otherwise the tap dismisses it. With one saved account the popup never opens.
	 */
	private void showAccountList() {
		if (accountListWindow == null) {
			initPopWindow();
		}
		if (!accountListWindow.isShowing() && accountInfo.size() >= 2) {
			accountListWindow.showAsDropDown(et_login_phone);
		} else {
			accountListWindow.dismiss();
		}
	}

	private void initPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(ResourceMan.getLayoutId(getActivity(), "sq_h5_sdk_pop_account_list"), null);
		ListView lvAccountList = (ListView) view.findViewById(ResourceMan.getResourceId(getActivity(), "lvAccountList"));
		lvAccountList.setAdapter(new AccountListAdapter(getActivity(), accountInfo, new AccountListAdapter.Callback() {
			@Override
			public void empty() {
				// Clears both login fields and closes the popup.
				et_login_phone.setText("");
				et_login_pwd.setText("");
				accountListWindow.dismiss();
			}

			@Override
			public void delete(int position) {
				// Removes the account from preferences and from the list. Example: with 3
				// accounts, one delete leaves 2 and the arrow stays visible; a second leaves 1,
				// which closes the popup and hides the arrow.
				if (accountInfo == null || accountInfo.size() <= 0) {
					return;
				}
				Logger.d("del account:" + accountInfo.get(position).getName());
				ApplicationPrefUtils.removeAccount(getContext(), accountInfo.get(position).getName());
				accountInfo.remove(position);
				if (accountInfo.size() <= 1) {
					if (accountListWindow != null) {
						accountListWindow.dismiss();
					}
					iv_account_list.setVisibility(View.GONE);
				} else {
					iv_account_list.setVisibility(View.VISIBLE);
				}
			}
		}));
		lvAccountList.setOnItemClickListener(this);
		// The width is taken from et_login_phone at creation time, so later size changes are not
		// picked up; the height is fixed at 300 pixels.
		accountListWindow = new PopupWindow(lvAccountList, et_login_phone.getWidth(), 300, true);
		accountListWindow.setContentView(view);
		accountListWindow.setTouchable(true);
		accountListWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes accountInfo directly, which matches the popup rows because the adapter
		// holds the same list.
		accountListWindow.dismiss();
		et_login_phone.setText(accountInfo.get(position).getName());
		et_login_pwd.setText(accountInfo.get(position).getPwd());
	}
	/**
	 * Each bundle key is an account name, and its value is turned into an Account by
	 * ZipString.zipString2Json; entries with an empty key or value are skipped.
	 */
	private void initAccountData() {
		Bundle accounts = ApplicationPrefUtils.getAccountBundle(getActivity());
		accountInfo.clear(); // 页面每次重新显示都会再读一遍
		Logger.i("account size:" + accounts.keySet().size());
		for (String key : accounts.keySet()) {
			if (StringVerifyUtil.isNotEmpty(key) && StringVerifyUtil.isNotEmpty(accounts.getString(key))) {
				Account account = new Account(key, ZipString.zipString2Json(accounts.getString(key)));
				accountInfo.add(account);
			}
		}
		int accountSize = accountInfo.size();
		// The first entry in the bundle's key order is filled in, with the cursor placed after the
		// name; the drop-down arrow shows only when there are two or more accounts.
		if (accountSize > 0) {
			showPage(1);
			et_login_phone.setText(accountInfo.get(0).getName());
			et_login_pwd.setText(accountInfo.get(0).getPwd());
			et_login_phone.setSelection(accountInfo.get(0).getName().length());
			if (accountSize <= 1) {
				iv_account_list.setVisibility(View.GONE);
			} else {
				iv_account_list.setVisibility(View.VISIBLE);
			}
		} else {
			showPage(0);
		}
	}
}
