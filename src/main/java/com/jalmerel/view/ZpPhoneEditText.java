package com.jalmerel.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

import com.jalmerel.utils.EditTextDateFormet;

/**
 * 手机号输入框: groups the number as 3-4-4 with spaces while it is typed ("138 1234 5678");
 * getPhoneText gives the digits alone.
 */
public class ZpPhoneEditText extends EditText {

    public ZpPhoneEditText(Context context) {
        this(context, null);
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        EditTextDateFormet.phoneNumAddSpace(this);
    }

    /** The number without spaces. */
    public String getPhoneText() {
        return getText().toString().replace(" ", "");
    }
}
