/*
 * Shows a dialog, 75% of the screen wide, with name and ID fields. Confirm hands the trimmed name
 * and ID to the caller's callback, and Cancel dismisses it. The name must be non-empty after
 * trimming, while the ID may be empty. Confirming does not close the dialog, so the callback
 * decides whether to dismiss it.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmerel.R;

public class PerfectInformationDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private View view;
    private TextView btn_cancel;
    private Button btn_confirm;
    private EditText et_name;
    private EditText et_ID;
    /**
     * Must be set before Confirm is tapped with a name entered, because onClick calls it without a
     * null check.
     */
    public MyDialogCallBack myDialogCallBack;

    public void setOnMyDialogCallBack(MyDialogCallBack myDialogCallBack) {
        this.myDialogCallBack = myDialogCallBack;
    }

    public PerfectInformationDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PerfectInformationDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PerfectInformationDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into a kept view so the fields can be looked up from it later in
        // onCreate.
        view = View.inflate(context, R.layout.dialog_perfect_information, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The width is 75% of the display width; the height is left as the window's attribute
        // already holds it.
        layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.75);
        dialogWindow.setAttributes(layoutParams);

        et_ID = (EditText) view.findViewById(R.id.et_ID);
        et_name = (EditText) view.findViewById(R.id.et_name);
        btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Trimming first means a name of only spaces counts as empty and shows the prompt
                // instead of calling back.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else {
                    // Both values are trimmed again here; an ID of only spaces reaches the
                    // callback as an empty string.
                    myDialogCallBack.confirm(et_name.getText().toString().trim(), et_ID.getText().toString().trim());
                }
                break;
            case R.id.btn_cancel:
                // Cancel only dismisses; the interface's cancal method is not called from this
                // dialog.
                dismiss();
                break;
        }
    }

    public interface MyDialogCallBack {
        void confirm(String name, String id);

        void cancal();
    }

}
