/*
 * Runs a three-step phone number change in one container, showing a different fragment for each
 * step. mType holds the current step: getPrimaryFragmentClass maps it to a fragment class, and
 * getPrimaryFragmentArguments gives the old code and phone only to the last step. Fragments move
 * forward through the public switchFragemnt and switchToUpDatePhone, which keep mType, the shown
 * fragment and the title in step. Back, from the title arrow or the hardware key, returns any
 * later step to step 1 and closes the screen from step 1.
 */
package com.jalmerel.activity.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.fragment.ChangePhoneFragment;
import com.jalmerel.fragment.ChangePhoneFragment2;
import com.jalmerel.fragment.ChangePhoneFragment3;

/**
 * @描述 一级界面
 */
public class ChangePhoneNumActivity extends FragmentGroupActivity {
    private TextView mTitleView;
    private TextView mRightView;
    private ImageView mLeftView;
    /**
     * Starts at step 1, which initPrimaryFragment shows first.
     */
    private int mType = TYPE_CHECK_PHONE;
    private String mOldCode;
    private String mPhone;

    public static final int TYPE_CHECK_PHONE = 1;       //验证旧手机
    public static final int TYPE_CHECK_PHONE_CHECK_PHONE = 2;   //确认旧手机
    public static final int TYPE_CHECK_PHONE_NEW_PHONE = 3;   //输入新手机
    public static final String KEY_PHONE = "phone";
    public static final String KEY_OLD_CODE = "oldCode";


    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(mType);
        setTitleAndRightView();
        // This default phone from the user model is replaced by the number a fragment passes to
        // switchToUpDatePhone.
        mPhone = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_container;
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int curIndex) {
        Class cls = null;
        if (curIndex == TYPE_CHECK_PHONE) {
            cls = ChangePhoneFragment.class;
        } else if (curIndex == TYPE_CHECK_PHONE_CHECK_PHONE) {
            cls = ChangePhoneFragment2.class;
        } else if (curIndex == TYPE_CHECK_PHONE_NEW_PHONE) {
            cls = ChangePhoneFragment3.class;
        }
        // Any value other than the three step constants returns null.
        return cls;
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int curIndex) {
        Bundle bundle = null;
        // A new Bundle is returned for every step; it is empty except for step 3, which gets
        // KEY_OLD_CODE and KEY_PHONE.
        bundle = new Bundle();
        if (curIndex == TYPE_CHECK_PHONE_NEW_PHONE){
            bundle.putString(KEY_OLD_CODE,mOldCode);
            bundle.putString(KEY_PHONE,mPhone);
        }
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.titlebar_bg),0);
        initViews();

    }

    private void initViews() {
        mLeftView = (ImageView) findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mRightView = (TextView) findViewById(R.id.title_bar_right_tv);

        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From step 2 or 3 this goes straight to step 1, not one step back.
                if (mType != TYPE_CHECK_PHONE) {
                    switchPrimaryFragment(TYPE_CHECK_PHONE);
                    mType = TYPE_CHECK_PHONE;
                    setTitleAndRightView();
                }else {
                    ChangePhoneNumActivity.this.finish();
                }
            }
        });

    }

    /**
     * Only the title changes, and steps 1 and 3 use the same text.
     */
    private void setTitleAndRightView() {
        switch (mType){
            case TYPE_CHECK_PHONE:
                mTitleView.setText("修改手机");
                break;
            case TYPE_CHECK_PHONE_CHECK_PHONE:
                mTitleView.setText("身份验证");
                break;
            case TYPE_CHECK_PHONE_NEW_PHONE:
                mTitleView.setText("修改手机");
                break;
            default:
                break;
        }
    }

    public void switchToUpDatePhone (String oldCode, String Phone){
        // getPrimaryFragmentArguments reads these fields for step 3, so they are set before the
        // switch.
        mOldCode = oldCode;
        mPhone = Phone;
        mType = TYPE_CHECK_PHONE_NEW_PHONE;
        switchPrimaryFragment(TYPE_CHECK_PHONE_NEW_PHONE);
        setTitleAndRightView();
    }

    /**
     * Unlike switchToUpDatePhone, this leaves mOldCode and mPhone unchanged, so reaching step 3
     * this way passes the earlier values.
     */
    public void switchFragemnt (int type){
        mType = type;
        switchPrimaryFragment(type);
        setTitleAndRightView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title arrow. Every key returns false, and super.onKeyDown is never
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mType != TYPE_CHECK_PHONE) {
                switchPrimaryFragment(TYPE_CHECK_PHONE);
                mType = TYPE_CHECK_PHONE;
                setTitleAndRightView();
            }else {
                ChangePhoneNumActivity.this.finish();
            }
        }
        return false;
    }
}
