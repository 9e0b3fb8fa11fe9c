/*
 * A numeric keypad inflated from the keyboard layout. Each of the ten digit keys and the delete
 * key sends its click to onClick, which maps the view id to a digit and passes it to
 * onKeyClickLinstener, with delete reported as -1. setMaxLengthReached lets the owner disable the
 * digit keys while delete stays usable.
 */
package com.jalmerel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmerel.R;

public class KeyBoradView extends LinearLayout implements View.OnClickListener{

    private TextView mKey0;
    private TextView mKey1;
    private TextView mKey2;
    private TextView mKey3;
    private TextView mKey4;
    private TextView mKey5;
    private TextView mKey6;
    private TextView mKey7;
    private TextView mKey8;
    private TextView mKey9;
    private TextView mKeyDelete;
    private onKeyClickLinstener mLinstener;

    /**
     * This is the only constructor, so the view can only be created with an AttributeSet, as the
     * inflater does for XML.
     */
    public KeyBoradView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates with this as the root and attaches the result, so the keys become children that
        // findViewById in initView can find. initView must therefore run after this call.
        LayoutInflater.from(context).inflate(R.layout.keyboard,this);
        initView();
    }

    private void initView(){
        mKey0 = findViewById(R.id.tv_0);
        mKey1 = findViewById(R.id.tv_1);
        mKey2 = findViewById(R.id.tv_2);
        mKey3 = findViewById(R.id.tv_3);
        mKey4 = findViewById(R.id.tv_4);
        mKey5 = findViewById(R.id.tv_5);
        mKey6 = findViewById(R.id.tv_6);
        mKey7 = findViewById(R.id.tv_7);
        mKey8 = findViewById(R.id.tv_8);
        mKey9 = findViewById(R.id.tv_9);
        mKeyDelete = findViewById(R.id.tv_delete);
        mKey0.setOnClickListener(this);
        mKey1.setOnClickListener(this);
        mKey2.setOnClickListener(this);
        mKey3.setOnClickListener(this);
        mKey4.setOnClickListener(this);
        mKey5.setOnClickListener(this);
        mKey6.setOnClickListener(this);
        mKey7.setOnClickListener(this);
        mKey8.setOnClickListener(this);
        mKey9.setOnClickListener(this);
        mKeyDelete.setOnClickListener(this);
    }

    /**
     * Only the digit keys change and delete is never disabled here. With true the user can still
     * shorten the input, and the owner passes false once it is short enough again.
     */
    public void setMaxLengthReached(boolean isMaxLeng){
        if(!isMaxLeng){
            mKey0.setEnabled(true);
            mKey1.setEnabled(true);
            mKey2.setEnabled(true);
            mKey3.setEnabled(true);
            mKey4.setEnabled(true);
            mKey5.setEnabled(true);
            mKey6.setEnabled(true);
            mKey7.setEnabled(true);
            mKey8.setEnabled(true);
            mKey9.setEnabled(true);
        }else {
            mKey0.setEnabled(false);
            mKey1.setEnabled(false);
            mKey2.setEnabled(false);
            mKey3.setEnabled(false);
            mKey4.setEnabled(false);
            mKey5.setEnabled(false);
            mKey6.setEnabled(false);
            mKey7.setEnabled(false);
            mKey8.setEnabled(false);
            mKey9.setEnabled(false);
        }
    }

    public void setLinstener(onKeyClickLinstener mLinstener) {
        this.mLinstener = mLinstener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // -1 is the result for delete and also for any id the switch doesn't list, so the listener
        // treats both as delete.
        int key = -1;
        switch (id){
            case R.id.tv_0:
                key = 0;
                break;
            case R.id.tv_1:
                key = 1;
                break;
            case R.id.tv_2:
                key = 2;
                break;
            case R.id.tv_3:
                key = 3;
                break;
            case R.id.tv_4:
                key = 4;
                break;
            case R.id.tv_5:
                key = 5;
                break;
            case R.id.tv_6:
                key = 6;
                break;
            case R.id.tv_7:
                key = 7;
                break;
            case R.id.tv_8:
                key = 8;
                break;
            case R.id.tv_9:
                key = 9;
                break;
            case R.id.tv_delete:
                key = -1;
                break;
            default:
                break;

        }
        // Clicks that arrive before setLinstener has been called are dropped rather than failing.
        if(mLinstener != null){
            mLinstener.onKeyClick(key);
        }
    }

    public interface onKeyClickLinstener{
        /**
         * key is 0 to 9 for a digit and -1 for delete.
         */
        void onKeyClick(int key);
    }
}
