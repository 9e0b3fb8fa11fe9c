/*
 * Attaches TextWatchers that reformat an EditText as the user types. Bank card numbers get a space
 * every four digits, and phone numbers get spaces after the 3rd and 7th digits; cachNumFormate
 * hands the field to BothDecimalTextWatcher instead. Each call adds a new listener, so calling one
 * twice on the same field stacks two watchers.
 */
package com.jalmerel.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框格式化：银行卡号每4位、手机号按3-4-4加空格，金额保留两位小数
 */
public class EditTextDateFormet {

    public static void bankCardNumAddSpace(EditText editText) {
        addSpace(editText, new int[]{4, 8, 12, 16, 20});
    }

    public static void phoneNumAddSpace(EditText editText) {
        addSpace(editText, new int[]{3, 7});
    }

    public static void cachNumFormate(EditText editText) {
        editText.addTextChangedListener(new BothDecimalTextWatcher(editText));
    }

    /**
     * 在第 gaps[i] 个数字后加空格，如手机号 13800138000 显示为 138 0013 8000
     */
    private static void addSpace(final EditText editText, final int[] gaps) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces already in the text are stripped first, so the spacing is rebuilt from
                // scratch each time; other non-digit characters are kept as typed.
                String digits = s.toString().replace(" ", "");
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    for (int gap : gaps) {
                        // A space is inserted before the character at each gap index, so with gaps
                        // {3, 7} the characters at indexes 3 and 7 each get a leading space.
                        if (i == gap) {
                            sb.append(' ');
                        }
                    }
                    sb.append(digits.charAt(i));
                }
                // 内容不同时才重设，重设会再次触发本监听
                if (!sb.toString().equals(s.toString())) {
                    // The rebuilt text already has the target spacing, so the nested call this
                    // triggers produces the same string and goes no further.
                    editText.setText(sb.toString());
                    // Moves the cursor to the end after every reformat, including when the edit
                    // was in the middle.
                    editText.setSelection(editText.getText().length());
                }
            }
        });
    }
}
