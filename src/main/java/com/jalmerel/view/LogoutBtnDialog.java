/*
 * A verification-code dialog, 85% of the screen wide, with a code field, a resend button, and
 * confirm and cancel buttons that call the ClickListenerInterface. Building it starts a 60-second
 * countdown that keeps resend disabled and shows the seconds left, and onFinish re-enables resend.
 * countRunning and countPaused tie the timer to the dialog: onStop cancels a running countdown and
 * flags it, and onStart restarts it. CountDownTimer.start always begins again from the full
 * initial duration of 60 seconds.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.gongw.VerifyCodeView;
import com.jalmerel.R;

public class LogoutBtnDialog extends Dialog {

    private TextView cancel_btn;
    private TextView send_code;
    private TextView sure_btn;
    private Context context;
    private ClickListenerInterface clickListenerInterface = null;
    private VerifyCodeView code;
    private String codeStr;
    private RelativeLayout view;
    private CountDownTimer count;
    private boolean countRunning;
    private boolean countPaused;

    public interface ClickListenerInterface {
        void doClose();
        void doSend();
        void doJump(String codeStr);
    }

    public LogoutBtnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    public void init() {
        view = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_logout_btn, null);
        setContentView(view);

        code = (VerifyCodeView) findViewById(R.id.code);
        send_code = (TextView) findViewById(R.id.send_code);
        sure_btn = (TextView) findViewById(R.id.sure_btn);
        cancel_btn = (TextView) findViewById(R.id.cancel_btn);

        class Count extends CountDownTimer {
            public Count(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 59,400 ms left shows 59.
                send_code.setText(millisUntilFinished / 1000 + "s可重发");
            }

            @Override
            public void onFinish() {
                // Cleared so that a later onStop neither cancels the finished timer nor flags it
                // for restart.
                countRunning = false;
                send_code.setEnabled(true);
                send_code.setText("重新发送");
                send_code.setTextColor(Color.parseColor("#00A0E8"));
            }
        }

        count = new Count(60 * 1000, 1000);

        //        启动
        send_code.setTextColor(Color.parseColor("#A3A5A7"));
        // The countdown starts as soon as the dialog is built, before it is shown, with resend
        // greyed out and disabled.
        send_code.setEnabled(false);
        countRunning = true;
        count.start();
        code.setOnAllFilledListener(new VerifyCodeView.OnAllFilledListener() {
            @Override
            public void onAllFilled(String s) {
                // codeStr is set only once every cell is filled and keeps the last full code after
                // later edits; confirm reads the code currently shown instead.
                codeStr = s;
            }
        });

        send_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three buttons call the listener without a null check, so setClicklistener
                // must be called before the dialog is used.
                clickListenerInterface.doSend();
            }
        });
        sure_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doJump(code.getText().toString());
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doClose();
            }
        });
        //将属性设置给窗体
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, a display 1080 pixels wide gives 918; the cast truncates any fraction.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);  //设置宽度
        lp.width = width;
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts only a countdown that onStop cancelled; the shown seconds begin again near 60
        // rather than where they stopped.
        if (countPaused) {
            countPaused = false;
            count.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops the ticks while the dialog is not visible; if the timer has already
        // finished, nothing is flagged.
        if (countRunning) {
            count.cancel();
            countPaused = true;
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
