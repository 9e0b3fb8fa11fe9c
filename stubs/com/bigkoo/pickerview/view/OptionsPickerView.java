/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview, not served in this
 * form): a dialog at the bottom of the screen (centred when built with isDialog(true)) with a
 * cancel and a submit button over two linked wheels, the second listing the entries that belong
 * to the first wheel's choice. Submit reports the picked positions to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.Collections;
import java.util.List;

/**
 * The constructor builds a dialog from the builder's fields. Turning the first wheel refills the
 * second from the new position's list and tells the change listener, and submit reports both
 * positions to the select listener. Unlike the library's three-column wheel view, this stub draws
 * two NumberPicker wheels, so the third position passed to either listener is always 0.
 */
public class OptionsPickerView {
    private final OptionsPickerBuilder mBuilder;
    private final Dialog mDialog;
    private final NumberPicker mWheel1;
    private final NumberPicker mWheel2;
    private List<String> mOptions1 = Collections.emptyList();
    private List<List<String>> mOptions2 = Collections.emptyList();

    public OptionsPickerView(OptionsPickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.titleBgColor);
        TextView cancel = button(context, builder.cancelText, builder.cancelColor, padding);
        final TextView submit = button(context, builder.submitText, builder.submitColor, padding);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);

        LinearLayout wheels = new LinearLayout(context);
        mWheel1 = wheel(context, wheels);
        mWheel2 = wheel(context, wheels);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(builder.bgColor);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = mDialog.getWindow();
        if (!builder.dialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        mWheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int second = mBuilder.restoreItem ? 0 : mWheel2.getValue();
                fill(mWheel2, options2(newVal), second, mBuilder.cyclic2);
                notifyChanged();
            }
        });
        mWheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // with nothing to pick there is no selection to report
                if (!mOptions1.isEmpty() && mBuilder.selectListener != null) {
                    mBuilder.selectListener.onOptionsSelect(mWheel1.getValue(), mWheel2.getValue(), 0, submit);
                }
                mDialog.dismiss();
            }
        });
        setPicker(mOptions1, mOptions2);
    }

    private TextView button(Context context, String text, int color, int padding) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.subCalSize);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize exists only from API 29, so on older devices this stub ignores
        // contentTextSize.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mBuilder.contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private List<String> options2(int option1) {
        return mOptions2 != null && option1 < mOptions2.size() && mOptions2.get(option1) != null
                ? mOptions2.get(option1) : Collections.<String>emptyList();
    }

    /** Shows the entries on a wheel (one blank row when there are none) and turns it to value. */
    private static void fill(NumberPicker wheel, List<String> entries, int value, boolean cyclic) {
        String[] shown = entries.isEmpty() ? new String[]{""} : entries.toArray(new String[0]);
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(shown.length - 1);
        wheel.setDisplayedValues(shown);
        wheel.setValue(Math.max(0, Math.min(value, shown.length - 1)));
        wheel.setWrapSelectorWheel(cyclic);
    }

    private void notifyChanged() {
        if (mBuilder.changeListener != null) {
            mBuilder.changeListener.onOptionsSelectChanged(mWheel1.getValue(), mWheel2.getValue(), 0);
        }
    }

    public void setPicker(List<String> options1, List<List<String>> options2) {
        mOptions1 = options1 == null ? Collections.<String>emptyList() : options1;
        mOptions2 = options2;
        fill(mWheel1, mOptions1, mBuilder.option1, mBuilder.cyclic1);
        fill(mWheel2, options2(mWheel1.getValue()), mBuilder.option2, mBuilder.cyclic2);
    }

    public void show() {
        mDialog.show();
    }
}
