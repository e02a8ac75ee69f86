/*
 * Lets the user set a new password after phone verification. It reads the password twice and
 * requires both entries to be non-empty and equal. It then posts the getpwd_mobile_reset action
 * with the account stored by the forgot-password screen and the current user's token. On success
 * it shows the server message, goes back, and calls the static listener. That listener is
 * registered by the forgot-password screen, which uses it to close itself.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.TwListeners;
import com.eltator.gamesdk.base.R;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwChangeCenterView;
import com.eltator.gamesdk.widget.TwFrameInnerView;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.gamesdk.widget.TwManageInnerView;
import com.eltator.gamesdk.widget.TwTransferInfo;

public class TwInnerResetPasswordView extends TwFrameInnerView implements View.OnClickListener{
    private ScrollView mScrollView;
    private View mFrameView;
    private EditText mPwdEdit, mConfirmPwdEdit;
    private Button mConfirmBtn;

    private TextView mTitleLeftButton, mTitleTextView;

    /**
     * Blocks a second request while one is in flight. The error path clears it so the user can
     * retry after a failure.
     */
    private boolean isChanging = false;
    private Activity mActivity;

    public TwInnerResetPasswordView(Activity activity) {
        super(activity);
        mActivity=activity;
    }
    /**
     * Static, so one listener is shared by every instance. The forgot-password screen sets it
     * before navigating here, and onNext calls it after a successful reset.
     */
    private static TwListeners.OnChangePwdUsePhoneListener mOnChangePwdUsePhoneListener;

    private void toFindPwd(String account, String pwd){
        if(!isChanging) {
            isChanging = true;
                    TwControlCenter.getInstance().setContinue(true);
                    TwLoadingDialog.showDialogForLoading(mActivity, getContext().getString(R.string.eltator_progress_wait), true);

            // Sends the account as uname, the new password as newpwd, and the session token as
            // phpsessid. The current SDK user must exist when this runs.
            TwHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_reset")
                    .addParams("uname",account)
                    .addParams("newpwd",pwd)
                    .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                    .build().execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {

                @Override
                protected void onError(int code, String msg) {
                    // On failure the dialog closes, the guard clears, and the server's message is
                    // shown as a toast.
                    TwLoadingDialog.cancelDialogForLoading();
                    isChanging = false;
                    ToastUtils.toastShow(mActivity,msg);
                }

                @Override
                protected void onNext(FastRegResult data) {
                    TwLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(getContext(),data.getMsg());
                    // The order matters: this screen goes back first, then the listener makes the
                    // forgot-password screen go back too. The user ends up two screens back.
                    TwChangeCenterView.back(getContext());//返回上一界面
                    mOnChangePwdUsePhoneListener.onChangePwdUsePhoneListener();//手机号找回完成发送重置密码成功重置忘记界面关闭
                }
            });
        }
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        mFrameView = inflater.inflate(R.layout.eltator_pay_frame, null);
        View contentView = inflater.inflate(R.layout.eltator_set_password, null);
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
                TwChangeCenterView.back(getContext());
            }
        });
        mTitleTextView = (TextView) v.findViewById(R.id.eltator_title_bar_title);
        mTitleTextView.setText("重置密码");
        
        mPwdEdit = (EditText) v.findViewById(R.id.eltator_set_password_old);
        mConfirmPwdEdit = (EditText) v.findViewById(R.id.eltator_set_password_new);
        mConfirmBtn = (Button) v.findViewById(R.id.eltator_set_password_confirm);

        mConfirmBtn.setOnClickListener(this);

    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isScrollView = false;
    }

    @Override
    protected void resume(boolean isHideParent, int flag) {
        // Reloads the transfer info posted under VIEW_RESET_PASSWORD each time the screen resumes.
        info = TwChangeCenterView.getTransferInfo(TwManageInnerView.VIEW_RESET_PASSWORD);
    }

    @Override
    protected void pause() {
        super.pause();
    }
    public static void setChangePwdUsePhoneListener (TwListeners.OnChangePwdUsePhoneListener onChangePwdUsePhoneListener){
        mOnChangePwdUsePhoneListener = onChangePwdUsePhoneListener;
    }
    TwTransferInfo info ;
    @Override
    public void onClick(View v) {
        if(v == mConfirmBtn){
            String pwd = mPwdEdit.getText().toString().trim();
            String confirmPwd = mConfirmPwdEdit.getText().toString().trim();
            // The checks stop at the first failure in order: empty new password, empty
            // confirmation, then mismatch. For example, "abc" and "abd" show the mismatch toast.
            if(TextUtils.isEmpty(pwd)){
                Toast.makeText(getContext(),"新密码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(TextUtils.isEmpty(confirmPwd)){
                Toast.makeText(getContext(),"确认密码不能为空",Toast.LENGTH_SHORT).show();
                return;
            }
            if(!pwd.equals(confirmPwd)){
                Toast.makeText(getContext(),"密码不一致",Toast.LENGTH_SHORT).show();
                return;
            }
            // Only the new password comes from this screen. The account is read from the
            // preference key that the forgot-password screen writes after a successful code check.
            toFindPwd(TwUtils.getStringKeyForValue(getContext(),"eltator_resetpassword_account"),pwd);
        }
    }
}
