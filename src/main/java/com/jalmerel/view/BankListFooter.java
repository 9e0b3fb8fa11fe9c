/*
 * Inflates the bank list footer layout once in the constructor, exposes its root view for
 * attaching, and forwards a click listener to its action button.
 */
package com.jalmerel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;

public class BankListFooter {

    private Button mBtnAction;

    private LinearLayout mView;
    private TextView mAddProjectView;
    private Context mContext;

    public View getView() {
        if(mView != null)
            return mView;
        return null;
    }

    public BankListFooter(Context context){
        mContext = context;
        // Inflated with a null parent, so the caller supplies layout params when attaching the
        // view.
        mView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.footer_bank_list, null);
        mBtnAction = (Button) mView.findViewById(R.id.btn_action);
    }

    public void setOnClickListener(View.OnClickListener clickListener){
        mBtnAction.setOnClickListener(clickListener);
    }
}
