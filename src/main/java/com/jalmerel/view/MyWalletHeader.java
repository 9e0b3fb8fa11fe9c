package com.jalmerel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jalmerel.R;

/**
 * Wallet list header showing the balance.
 */
public class MyWalletHeader {

    private View mView;
    private TextView mBalanceView;

    public MyWalletHeader(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.header_my_wallet, null);
        mBalanceView = (TextView) mView.findViewById(R.id.tv_balance);
    }

    public View getView() {
        return mView;
    }

    /** Balance in fen, shown in yuan, e.g. 1250 as "¥12.5". */
    public void setData(int balance) {
        mBalanceView.setText("¥" + (balance / 100.00));
    }
}
