/*
 * Drives a two-step password recovery: the user enters an account and phone to request a code,
 * then enters the code to verify it before moving on to the reset screen. Both steps go through
 * toFindPwd, which runs one blocking call on an AsyncTask and turns the integer result into a
 * toast. The account is kept from the code request for the later confirm step. On success this
 * view saves the account to shared preferences and registers itself as the reset screen's static
 * listener. When the reset finishes, that listener presses this view's back button, so this screen
 * closes too.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwListeners;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.base.R;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwChangeCenterView;
import com.eltator.gamesdk.widget.TwFrameInnerView;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.widget.TwManageInnerView;
import com.eltator.gamesdk.widget.TwTransferInfo;

import java.util.Timer;

public class TwInnerForgetPwdView extends TwFrameInnerView implements View.OnClickListener, TwListeners.OnChangePwdUsePhoneListener{
    private ScrollView mScrollView;
    private View mFrameView;
    private EditText mAccountEdit,mPhoneEdit, mCodeEdit;
    private Button mPhoneGetCodeBtn,mConfirmBtn;

    private TextView mTitleLeftButton, mTitleTextView;


    /**
     * Blocks a second request while one is running. It is set when a task starts and cleared only
     * in onPostExecute, so taps made during a request do nothing.
     */
    private boolean isChanging = false;
    private AsyncTask<Void,Integer,Integer> mAsyncTask = null;
    private Activity mActivity;

    public TwInnerForgetPwdView(Activity activity) {
        super(activity);
        mActivity=activity;
    }
    private Timer timer=new Timer();
    private int cnt = 30;
    /**
     * Set only by a get-code tap that passes both checks. The confirm step reuses it, so
     * confirming before such a tap shows the empty-username toast.
     */
    private String userAccount;


    // type 1是获取验证码 2是完成找回
    private void toFindPwd(final String account, final String phone,final int type){
        if(!isChanging) {
            isChanging = true;
            TwControlCenter.getInstance().setContinue(true);
            // The loading dialog opens before the task starts and closes at the start of
            // onPostExecute, whatever the result is.
            TwLoadingDialog.showDialogForLoading(mActivity, mActivity.getString(R.string.eltator_progress_wait), true);
            mAsyncTask = new AsyncTask<Void, Integer, Integer>() {
                @Override
                protected Integer doInBackground(Void... voids) {
                   // Runs off the UI thread. Each branch makes a blocking call that returns an
                   // integer code, which is read below. For type 2 the third argument is whatever
                   // onClick passed, which is the entered code.
                   return type==1?TwLoginControl.getInstance().startFindPasswordCode(getContext(),account,phone):TwLoginControl.getInstance().startPasswordCodeCheck(getContext(),account,phone);
                }
                @Override
                protected void onCancelled() {
                    Log.i("oncancelled", "onCancelled");
                    super.onCancelled();
                }

                @Override
                protected void onPostExecute(Integer result) {
                    TwLoadingDialog.cancelDialogForLoading();
                    isChanging = false;

                    // Code 1 means success, and its message depends on the step. Codes -14 to -17
                    // map to specific errors: wrong code, daily limit of three codes, no bound
                    // phone, and phone mismatch. Any other value, for example 0, gets the generic
                    // request-failed toast.
                    switch (result){
                        case 1:
                            if(type==1){
                                Toast.makeText(getContext(),"获取验证码成功",Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(getContext(),"验证成功",Toast.LENGTH_SHORT).show();

                                //可以验证成功后跳转到输入密码界面
                                TwTransferInfo info = new TwTransferInfo(TwManageInnerView.VIEW_RESET_PASSWORD);
                                // Written under the key that the reset screen reads in its confirm
                                // handler, so the reset request is sent for this account.
                                TwUtils.setSharePreferences(getContext(),"eltator_resetpassword_account",userAccount);
                                info.addElement("account", userAccount);
                                // The listener field is static on the reset screen. After a
                                // successful reset it calls onChangePwdUsePhoneListener on this
                                // instance.
                                TwInnerResetPasswordView.setChangePwdUsePhoneListener(TwInnerForgetPwdView.this);
                                // Must match the id the reset screen uses in getTransferInfo.
                                TwChangeCenterView.toShowNextView(TwManageInnerView.VIEW_RESET_PASSWORD, info);
                            }
                            break;
                        case -17:
                            Toast.makeText(getContext(),"输入的手机号码与绑定的手机号码不一致",Toast.LENGTH_SHORT).show();
                            break;
                        case -16:
                            Toast.makeText(getContext(),"账号没有绑定手机号码",Toast.LENGTH_SHORT).show();
                            break;
                        case -15:
                            Toast.makeText(getContext(),"每天只能发送3次手机验证码",Toast.LENGTH_SHORT).show();
                            break;
                        case -14:
                            Toast.makeText(getContext(),"验证码输入错误",Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            Toast.makeText(getContext(),"发送请求失败",Toast.LENGTH_SHORT).show();
                    }
                    super.onPostExecute(result);
                }
            };
            mAsyncTask.execute();
        }
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        // The returned view is the frame, with its scroll view emptied and refilled with the
        // forgot-password form. findViewById in initChildView therefore searches the frame as well
        // as the form.
        mFrameView = inflater.inflate(R.layout.eltator_pay_frame, null);
        View contentView = inflater.inflate(R.layout.eltator_forgetpwd_layout, null);
        mScrollView = (ScrollView) mFrameView.findViewById(R.id.eltator_frame_scroll);
        mScrollView.removeAllViews();
        mScrollView.addView(contentView);
        return mFrameView;
    }

    @Override
    protected void initChildView(View v) {
        mTitleLeftButton = (TextView) v.findViewById(R.id.eltator_title_bar_button_left);
        mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the get-code button before leaving, so the screen looks fresh if it is
                // shown again. The same handler also runs through performClick in
                // onChangePwdUsePhoneListener.
                cnt = 40;
                mPhoneGetCodeBtn.setText("获取验证码");
                mPhoneGetCodeBtn.setClickable(true);
                TwChangeCenterView.back(getContext());
            }
        });
        mTitleTextView = (TextView) v.findViewById(R.id.eltator_title_bar_title);
        mTitleTextView.setText("忘记密码");


        mAccountEdit = (EditText) v.findViewById(R.id.eltator_forgetpwd_account_edit);
        mPhoneEdit = (EditText) v.findViewById(R.id.eltator_forgetpwd_phone_edit);
        mCodeEdit = (EditText) v.findViewById(R.id.eltator_forgetpwd_code_edit);
        mConfirmBtn =  (Button) v.findViewById(R.id.eltator_forgetpwd_code_btn);
        mPhoneGetCodeBtn=(Button)v.findViewById(R.id.eltator_forgetpwd_phone_btn);
        mPhoneGetCodeBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }



    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void resume(boolean isHideParent, int flag) {

    }

    @Override
    protected void pause() {
        super.pause();
    }

    @Override
    public void onChangePwdUsePhoneListener() {
        // The reset screen calls this after it has already gone back once. Reusing the title-back
        // handler resets the button and goes back one more step, which removes this screen as
        // well.
        mTitleLeftButton.performClick();
    }

    @Override
    public void onClick(View v) {
        if(v==mConfirmBtn){
            String code=mCodeEdit.getText().toString().trim();
            if(TextUtils.isEmpty(code)){
                Toast.makeText(getContext(),"验证码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(userAccount)){
                Toast.makeText(getContext(),"用户名不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            // Sends the stored account with the entered code as type 2. The phone field is not
            // read in this branch.
            toFindPwd(userAccount,code,2);
        }


        if(v==mPhoneGetCodeBtn){
            String phone = mPhoneEdit.getText().toString().trim();
            // Stored only once both fields are given.
            String account = mAccountEdit.getText().toString().trim();
            if(TextUtils.isEmpty(account)){
                Toast.makeText(getContext(),"请输入用户名",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(phone)){
                Toast.makeText(getContext(),"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            userAccount = account;
            toFindPwd(userAccount,phone,1);
        }
    }
}
