/*
 * A themed dialog inflated from dialog_contract. It shows the contract text and the signature
 * bitmap, and its window is sized to the full screen width and 90% of the screen height. The close
 * and submit buttons only call the ClickListenerInterface, so dismissing the dialog or sending the
 * signature is up to the caller.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;

/**
 * 合同签名弹框: the contract text with the signature drawn for it, to be closed or submitted.
 * Both buttons only report to the listener.
 */
public class ContractDialog extends Dialog {

    /**
     * Must be set through setClicklistener before the dialog is shown; clicking either button with
     * no listener throws NullPointerException.
     */
    private ClickListenerInterface clickListenerInterface;

    public interface ClickListenerInterface {
        void doClose();

        void doSubmit();
    }

    public ContractDialog(Context context, String content, Bitmap signature, int themeResId) {
        super(context, themeResId);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contract, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.content)).setText(content);
        ((ImageView) view.findViewById(R.id.img)).setImageBitmap(signature);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doClose();
            }
        });
        view.findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doSubmit();
            }
        });
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.width = metrics.widthPixels;
        // The product is truncated, so a 2000 px tall screen gives an 1800 px dialog.
        params.height = (int) (metrics.heightPixels * 0.9);
        window.setAttributes(params);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
