/*
 * Keeps an EditText holding a decimal number with at most two digits after the point and below one
 * million, by editing the field after each change.
 */
package com.jalmerel.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 默认保留小数点后两位
 */
public class BothDecimalTextWatcher implements TextWatcher {
    private EditText mEditText;

    public BothDecimalTextWatcher(EditText editText) {
        mEditText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    boolean deleteLastChar;
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String temp = s.toString();
        if(temp.contains(".")){
            // count1 is the length from the last point to the end, point included. For example,
            // "1.234" gives 5 - 1 = 4, so a third decimal digit flags the last character for
            // removal.
            int count1 = s.length()-temp.toString().lastIndexOf(".");
            if (count1>=4){
                deleteLastChar =true;
            }else {
                deleteLastChar =false;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if(deleteLastChar){
            mEditText.setText(s.toString().substring(0,s.toString().length()-1));
            mEditText.setSelection(mEditText.getText().length());
        }

        double value;
        // A lone point becomes "0.0" with the cursor after it.
        if (s.toString().equals(".")) {
            mEditText.setText("0.0");
            mEditText.setSelection(3);
            value = Double.valueOf("0.0");
        } else {
            if (!TextUtils.isEmpty(s.toString())){
                value = Double.valueOf(s.toString());
            }else{
                value = 0.0;
            }
        }
        // value*100 >= 100000000 means value is at least 1,000,000, and such input is replaced
        // with 999999.99.
        if (value*100>=100000000) {
            mEditText.setText("999999.99");
            mEditText.setSelection(mEditText.getText().length());
        }
    }
}
