/*
 * Dialog for drawing a signature: it inflates a layout around a PaintView canvas and hands close
 * and save taps to a ClickListenerInterface, while the delete button clears the canvas locally.
 * The constructor stores the canvas size before calling init, which reads it. init also sizes the
 * window to the full screen width and 95% of its height.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.king.signature.view.PaintView;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmerel.R;

public class SignatureDialog extends Dialog {
    private ImageView close;
    private TextView save;
    private TextView del;
    private PaintView paintView;
    private View view;
    private ClickListenerInterface clickListenerInterface;
    private Context context;

    public SignatureDialog(@NonNull Context context, int width, int height, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        // width and height must be set before init, since init passes them to the canvas.
        this.width = width;
        this.height = height;
        init();
    }

    int width,height;
    public void init() {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_signature, null);
        setContentView(view);
        close = (ImageView) view.findViewById(R.id.close);
        save = (TextView) view.findViewById(R.id.save);
        del = (TextView) view.findViewById(R.id.del);
        paintView = (PaintView) view.findViewById(R.id.paint_view);

        paintView.init(width,height, "");
        paintView.setBackgroundColor(Color.parseColor("#F0F3F5"));
        paintView.setPenType(0);

        // Tapping the canvas sets pen type 0 again, the same type chosen at start.
        paintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paintView.setPenType(0);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close and save call the listener directly, so setClicklistener must run before
                // either button is tapped.
                clickListenerInterface.doClose();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bitmap bitmap = paintView.buildAreaBitmap(false);
                // Only a non-null bitmap from the canvas reaches doSave; otherwise the tap does
                // nothing.
                if (bitmap != null) {
                    clickListenerInterface.doSave(bitmap);
                }

            }
        });

        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the drawing without notifying the listener.
                paintView.reset();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        params.width = d.widthPixels;
        // For example, a 1080×2000 px screen gives a 1080×1900 px window.
        params.height = (int) (d.heightPixels * 0.95);
        // 设置显示大小
        dialogWindow.setAttributes(params);

    }

    public interface  ClickListenerInterface{
        void doClose();
        void doSave(Bitmap bitmap);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface)
    {
        this.clickListenerInterface = clickListenerInterface;
    }
}
