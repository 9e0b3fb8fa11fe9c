/*
 * Shows a full-screen red-envelope dialog with a front face (layout1) and a back face (layout2).
 * Tapping the front reports doOpen, and the caller answers by calling openHongbao with the amount
 * and a success flag. On success the amount is written on the back face, and two animator sets
 * play, moving from the front face to the back. Tapping the back reports doJump, and the close
 * text reports doClose. onCreate must run, which means the dialog is shown, before openHongbao,
 * because the animators and the front-face reference are created there.
 */
package com.jalmerel.view;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmerel.R;

public class RedActivityDialog extends Dialog {

    private Context context;
    private LinearLayout view;

    private ClickListenerInterface clickListenerInterface;
    private TextView tvclose1;
    private LinearLayout openView;
    private RelativeLayout nextLayout;
    private LinearLayout fontLayout;
    private TextView hongbaoPrice;
    private LinearLayout mainLayout;

    /**
     * Views are built in onCreate, not here, so nothing can be accessed until the dialog is shown.
     */
    public RedActivityDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs first because setCameraDistance and the animator listeners use views it looks
        // up.
        init();
        setAnimators();
        setCameraDistance();
    }

    /**
     * 设置动画转场的镜头距离
     */
    private void setCameraDistance() {
        // Looks up the same layout1 view that init stores as openView; openHongbao animates this
        // reference.
        fontLayout = (LinearLayout) view.findViewById(R.id.layout1);
        int distance = 16000;
        // The distance is scaled by screen density. For example, at density 2.0 it becomes 32000,
        // which keeps the 3D-rotation perspective the same on every screen.
        float scale = context.getResources().getDisplayMetrics().density * distance;
        fontLayout.setCameraDistance(scale);
        nextLayout.setCameraDistance(scale);
    }

    /**
     * Per dialog, so openHongbao always runs the sets created for this dialog's own views.
     */
    AnimatorSet mRightOutSet;
    AnimatorSet mLeftInSet;

    /**
     * 设置动画
     */
    @SuppressLint("ResourceType")
    private void setAnimators() {
        mRightOutSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.anim_out);
        mLeftInSet = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.anim_in);
        mRightOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Once the front starts animating out it stops taking clicks, so doOpen cannot be
                // reported twice for one opening.
                openView.setClickable(false);
            }
        });

        mLeftInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The background of the main layout changes only after the back face has finished
                // coming in.
                mainLayout.setBackgroundResource(R.drawable.guangxian);
            }
        });
    }

    public void init() {
        view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_redactivity, null);
        setContentView(view);
        tvclose1 = (TextView) view.findViewById(R.id.redClose1);
        openView = (LinearLayout) view.findViewById(R.id.layout1);
        nextLayout = (RelativeLayout) view.findViewById(R.id.layout2);
        hongbaoPrice = (TextView) view.findViewById(R.id.hongbao_price);
        mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the back face leads on through doJump; it is reached after a successful
                // openHongbao.
                clickListenerInterface.doJump();
            }
        });
        tvclose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doClose();
            }
        });
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doOpen();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // The window covers the full display width and height, unlike the other dialogs, which use
        // 75% of the width.
        lp.width = d.widthPixels; // 宽度为屏幕宽度
        lp.height = d.heightPixels; // 高度为屏幕高度
        dialogWindow.setAttributes(lp);
    }

    public interface ClickListenerInterface {

        void doClose();

        void doOpen();

        void doJump();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Nothing happens unless status is true; price and status are unboxed, so neither may be null
     * on that path.
     */
    public void openHongbao(Integer price, Boolean status) {
        if (status) {
            // The amount is divided by 100 as a float, so 1234 shows as "12.34" and 100 shows as
            // "1.0".
            hongbaoPrice.setText(price / 100.f + "");
            // The targets are set on every call to the views found in onCreate, and then both sets
            // start together.
            mRightOutSet.setTarget(fontLayout);
            mLeftInSet.setTarget(nextLayout);
            mRightOutSet.start();
            mLeftInSet.start();
        }
    }
}
