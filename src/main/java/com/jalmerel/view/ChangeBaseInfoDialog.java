/*
 * Dialog for entering a verification code, sized to 85% of the screen width. Building it starts a
 * 60-second countdown on the resend label, which stays grey and disabled until the timer finishes
 * and turns it into a blue "重新发送" button. Confirm, cancel and resend taps are all forwarded to the
 * ClickListenerInterface, which must be set with setClicklistener before any tap. Leaving the
 * screen cancels a running countdown, and returning starts it again.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gongw.VerifyCodeView;
import com.jalmerel.R;

public class ChangeBaseInfoDialog extends Dialog {
    private TextView cancel_btn,send_code;
    private TextView sure_btn;
    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private VerifyCodeView code;
    private RelativeLayout view;
    private String codeStr;
    private CountDownTimer count;
    /**
     * countRunning is true from construction until onFinish; countPaused marks a countdown that
     * onStop cancelled and onStart must start again.
     */
    private boolean countRunning;
    private boolean countPaused;

    public ChangeBaseInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public void init(){
        view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_change_base_info,null);
        setContentView(view);
        code = (VerifyCodeView) findViewById(R.id.code);
        send_code = (TextView) findViewById(R.id.send_code);
        sure_btn = (TextView)findViewById(R.id.sure_btn);
        cancel_btn = (TextView)findViewById(R.id.cancel_btn);
        class Count extends CountDownTimer {

            public Count(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left, truncated: 45,300 ms shows "45s可重发".
                send_code.setText(millisUntilFinished/1000+"s可重发");
            }

            @Override
            public void onFinish() {
                countRunning = false;
                send_code.setEnabled(true);
                send_code.setText("重新发送");
                send_code.setTextColor(Color.parseColor("#00A0E8"));
            }
        }
        //实例化Count
        count = new Count(60000,1000);
        send_code.setTextColor(Color.parseColor("#A3A5A7"));
        send_code.setEnabled(false);
        countRunning = true;
        // The countdown starts in init, so it runs from construction, not from when the dialog is
        // shown.
        count.start();
        // codeStr is set only once every cell is filled; confirm reads the code currently shown
        // instead.
        code.setOnAllFilledListener(new VerifyCodeView.OnAllFilledListener() {
            @Override
            public void onAllFilled(String str) {
                codeStr = str;
            }
        });
        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doSend();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the code as currently shown, which may still be incomplete.
                clickListenerInterface.doJump(code.getText().toString());
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListenerInterface.doClose();
            }
        });
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // 85% of the screen width, for example 918 px on a 1080 px display.
        lp.width = (int) (d.widthPixels * 0.85);
        dialogWindow.setAttributes(lp);
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (countPaused) {
            countPaused = false;
            // CountDownTimer.start begins again from the full 60 seconds, so a pause resets the
            // wait instead of resuming it.
            count.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a running countdown is paused; after onFinish the resend label stays enabled across
        // stop and start.
        if (countRunning) {
            count.cancel();
            countPaused = true;
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
    /**
     * doJump receives the entered code; doClose and doSend carry no data. The dialog neither
     * dismisses itself nor restarts the timer on these taps.
     */
    public interface ClickListenerInterface {
        void doJump(String code);
        void doClose();
        void doSend();
    }
}
