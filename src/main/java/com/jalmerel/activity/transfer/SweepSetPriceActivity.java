package com.jalmerel.activity.transfer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;

/**
 * Collects an amount and an optional note, then returns them to the activity that started it. Text
 * watchers keep CurrentPrice and CurrentNote in step with the two fields, and the done button is
 * enabled only while the amount field has text. The note row stays hidden until its add link is
 * tapped. Done sends sweepPrice, plus sweepNote when a note was typed, under RESULT_CODE;
 * ReceivableActivity reads these keys and this code.
 */
public class SweepSetPriceActivity extends BaseActivity {

    /**
     * ReceivableActivity accepts a result only with this code. A back press returns
     * RESULT_CANCELED instead.
     */
    public static final int RESULT_CODE = 1;
    private double CurrentPrice;
    private String CurrentNote;

    private EditText editTextPrice,editTextNote;
    private Button btnComplete;
    private TextView addNote;
    private TableRow tableRowNote;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweepsetprice);
        initTitleView();
        mTitleView.setText("设置金额");
        init();
    }
    private void init() {
        editTextPrice = (EditText) findViewById(R.id.edt_sweep_price);
        editTextNote = (EditText) findViewById(R.id.edt_sweep_note);
        btnComplete = (Button) findViewById(R.id.sweep_complete);
        addNote = (TextView) findViewById(R.id.sweep_addNote);
        tableRowNote = (TableRow) findViewById(R.id.tableRow_note);
        editTextPrice.addTextChangedListener(new MyTextWatcher(editTextPrice));
        editTextNote.addTextChangedListener(new MyTextWatcher(editTextNote));
        btnComplete.setOnClickListener(l);
        addNote.setOnClickListener(l);
        // The button starts disabled because the amount field starts empty.
        setButtonStyle(false);
    }
    private View.OnClickListener l = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.sweep_addNote:
                    addNote.setVisibility(View.GONE);
                    tableRowNote.setVisibility(View.VISIBLE);
                    break;
                case R.id.sweep_complete:
                    setData();
                    break;
            }
        }
    };
    private void setData() {
        // A typed amount of 0 is refused with a toast, and the screen stays open.
        if (CurrentPrice == 0) {
            showToast("输入的金额不能为0");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("sweepPrice", CurrentPrice);
        // An empty or never-typed note is not put in the result, so the caller gets null for
        // sweepNote.
        if (!TextUtils.isEmpty(CurrentNote)) {
            intent.putExtra("sweepNote", CurrentNote);
        }
        setResult(RESULT_CODE, intent);
        finish();
    }
    private void setButtonStyle(boolean enabled) {
        // The enabled state and the background drawable are always switched together.
        if (enabled) {
            btnComplete.setEnabled(true);
            btnComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corner_y));
        } else {
            btnComplete.setEnabled(false);
            btnComplete.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_corner_n));
        }
    }
    private class MyTextWatcher implements TextWatcher {
        private EditText editText;
        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }
        @Override
        public void afterTextChanged(Editable s) {
            if (editText == editTextPrice) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // A lone "." becomes "0" with the cursor after it. setText fires this watcher
                    // again with "0", setting CurrentPrice to 0 and enabling the button. The outer
                    // call then disables the button again, so it ends disabled.
                    if (s.toString().equals(".")) {
                        editTextPrice.setText("0");
                        editTextPrice.setSelection(1);
                        setButtonStyle(false);
                    } else {
                        // Partial input such as "1." still parses, in this case to 1.0.
                        CurrentPrice = Double.valueOf(s.toString());
                        setButtonStyle(true);
                    }
                } else {
                    setButtonStyle(false);
                }
            } else if (editText == editTextNote) {
                // The note is stored as typed, including an empty string after the field is
                // cleared.
                CurrentNote = s.toString();
            }

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Every edit to either field resets its text to color16.
            editText.setTextColor(getResources().getColor(R.color.color16));
        }
    }
}
