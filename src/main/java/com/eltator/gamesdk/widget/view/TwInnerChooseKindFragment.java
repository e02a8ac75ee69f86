/*
 * Shows two payment buttons. On a click it picks zfoboo for mAlButton and yl otherwise, stores
 * that through the pay center's static setmPayType, marks only the clicked button selected, and
 * passes the type to the money fragment given at construction.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.base.R;

/**
 * The pay center's left side: the payment kinds. The kind chosen is the pay center's and the money fragment's.
 */
public class TwInnerChooseKindFragment extends Fragment implements View.OnClickListener {

    private final TwInnerChooseMoneyFragment mMoneyFragment;
    private View mAlButton, mUButton;

    public TwInnerChooseKindFragment(TwInnerChooseMoneyFragment moneyFragment) {
        mMoneyFragment = moneyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.eltator_pay_fragement_kinds, container, false);
        mAlButton = v.findViewById(R.id.eltator_alipayButton);
        mUButton = v.findViewById(R.id.eltator_upmpButton);
        mAlButton.setOnClickListener(this);
        mUButton.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this listener, so any view other than mAlButton is taken as
        // mUButton.
        TwPayType type = v == mAlButton ? TwPayType.zfoboo : TwPayType.yl;
        TwInnerFragementPayCenterView.setmPayType(type);
        mAlButton.setSelected(v == mAlButton);
        mUButton.setSelected(v == mUButton);
        mMoneyFragment.setPayType(type);
    }
}
