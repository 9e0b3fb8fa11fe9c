/*
 * Waiting dialog that builds its own content in code: a black, centred vertical column with a
 * spinning ProgressBar above a white text line.
 */
package com.jalmerel.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ShareProgressDialog extends AlertDialog {
    private Context mContext;

    public ShareProgressDialog(Context context) {

        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        LinearLayout mLayout = new LinearLayout(mContext);
        mLayout.setLayoutParams(mParams);
        mLayout.setGravity(Gravity.CENTER);
        // Padding is given in raw pixels, so its visual size varies with screen density.
        mLayout.setPadding(35, 20, 35, 20);
        mLayout.setBackgroundColor(Color.BLACK);
        mLayout.setOrientation(LinearLayout.VERTICAL);

        ProgressBar mBar = new ProgressBar(mContext);

        mLayout.addView(mBar);
        TextView mTextView = new TextView(mContext);
        mTextView.setText("请稍后...");
        mTextView.setTextColor(Color.WHITE);
        mLayout.addView(mTextView);

        // Content is set in onCreate, so the layout is built when the dialog is first created
        // rather than in the constructor.
        ShareProgressDialog.this.setContentView(mLayout);


    }


}
