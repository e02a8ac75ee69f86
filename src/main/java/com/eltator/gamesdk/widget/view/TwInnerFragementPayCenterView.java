/*
 * Shows a pay center that hosts two fragments side by side: a kind chooser and an amount chooser.
 * The kind chooser receives the amount fragment instance. Leaving by the title back button or the
 * hardware back key reports result 33 with "pay cancel" to the SDK. The selected pay type is a
 * static field, so it is shared across instances and exposed through static accessors.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.base.R;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.widget.TwChangeCenterView;
import com.eltator.gamesdk.widget.TwFrameInnerView;

/**
 * 支付中心
 */
public class TwInnerFragementPayCenterView extends TwFrameInnerView implements View.OnClickListener {

    private static final String TAG = "TwPayCenterView";
    private Context context;
    /**
     * Static, so every instance shares one value. It stays maxError until onClick matches one of
     * the two buttons or setmPayType replaces it.
     */
    private static TwPayType mPayType =TwPayType.maxError;
    private TextView mAlButton;
    private TextView mUButton;
    public TwInnerFragementPayCenterView(Context context) {
        super(context);
        this.context = context;
    }


    public static TwPayType getmPayType() {
        return mPayType;
    }

    public static void setmPayType(TwPayType mPayType) {
        TwInnerFragementPayCenterView.mPayType = mPayType;
    }

    @Override
    protected View getBaseView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.eltator_pay_fragement_center, null);
    }


    @Override
    protected void initChildView(View v) {
        // The constructor accepts any Context, but this cast needs an Activity. Any other kind of
        // context throws here.
        Activity act = (Activity) context;
        FragmentManager fragmentManager = act.getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        TwInnerChooseMoneyFragment moneyfragement = new TwInnerChooseMoneyFragment();
        // The kind fragment is built with the same amount fragment instance that is added next to
        // it.
        TwInnerChooseKindFragment kindfragement = new TwInnerChooseKindFragment(moneyfragement);

        ft.add(R.id.eltator_pay_kinds, kindfragement, "leftfragment");
        ft.add(R.id.eltator_pay_money, moneyfragement, "rightfragment");
        // commit is asynchronous, so the fragments attach after this method returns, not during
        // it.
        ft.commit();
        View button = v.findViewById(R.id.eltator_title_bar_button_left);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reports the same code 33 as the hardware back path in onKeyDown, then navigates
                // back.
                TWSDK.getInstance().onResult(33, "pay cancel");
                TwChangeCenterView.back(getContext());
            }
        });
    }

    @Override
    protected void initVariable() {
        isTitleVisible = false;
        isTitleLeftVisible = false;
        mTitleText = "";
        isTitleRightVisible = false;
        mOnclickListener = null;
        isScrollView = false;
    }

    @Override
    public void onClick(View v) {
       if(v==mAlButton){
           mPayType = TwPayType.zfoboo;
       }else if(v==mUButton){
           mPayType = TwPayType.yl;
       }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("WdFrameInnerContent", "onKeyDown-----");
        // Back reports cancel; every key is then passed on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TWSDK.getInstance().onResult(33, "pay cancel");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void resume(boolean isHideParent, int flag) {
        Log.i(TAG,"set gIsPayCallback = false");
    }


}
