/*
 * Shows a dialog built from dialog_first_sign and sets its window height to the display's pixel
 * height. Tapping the img_index_view area reports through ClickListenerInterface.doClose, and the
 * caller decides whether to dismiss.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jalmerel.R;

public class FirstSignDialog extends Dialog {

    private LinearLayout ImgIndexView;
    private ClickListenerInterface clickListenerInterface = null;
    private Context context;

    public interface ClickListenerInterface {
        void doClose();
    }

    /**
     * Only stores the context. The layout, the tap handler and the window height are set up only
     * by the themed constructor.
     */
    public FirstSignDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public FirstSignDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_first_sign, null);
        setContentView(view);
        ImgIndexView = (LinearLayout) view.findViewById(R.id.img_index_view);

        ImgIndexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setClicklistener must run before
                // the first tap.
                clickListenerInterface.doClose();
            }
        });

        //将属性设置给窗体
        Window dialogWindow = this.getWindow();
        // Only the height changes; the width keeps whatever the window attributes already hold.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int height = context.getResources().getDisplayMetrics().heightPixels;  //设置为全屏
        lp.height = height;
        dialogWindow.setAttributes(lp);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }
}
