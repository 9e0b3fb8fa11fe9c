/*
 * Asks the user to type their current mobile number again, showing a masked copy as a hint, and
 * lets them continue only when it matches the number stored in the app's user model. Input is
 * checked in order: empty, then mobile format via CommonUtils, then equality; the first failure
 * shows a toast and stops. A match asks the host ChangePhoneNumActivity to switch fragments, and
 * no server call is made.
 */
package com.jalmerel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.ChangePhoneNumActivity;
import com.jalmerel.utils.CommonUtils;

public class ChangePhoneFragment2 extends BaseFragment {
    private TextView mPhoneView;
    private EditText mPhoneETView;
    private Button mActionBtn;

    private String mPhone;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_phone_validate, container, false);
        initViews(rootView);
        initData();
        return rootView;
    }

    private void initViews(View rootView) {
        mPhoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        mPhoneETView = (EditText) rootView.findViewById(R.id.et_phone);
        mActionBtn = (Button) rootView.findViewById(R.id.btn_action);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed before the checks, so leading or trailing spaces don't cause a mismatch.
                mPhone  = mPhoneETView.getText().toString().trim();
                if (TextUtils.isEmpty(mPhone)) {
                    showToast(getString(R.string.empty_phoneNum));
                    return;
                } else if (!CommonUtils.isMobileNO(mPhone)) {
                    showToast(getString(R.string.right_phoneNum));
                    return;
                }
                String mOldPhone = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();

                // Exact string comparison; the stored number is fetched again on each click rather
                // than cached.
                if (mPhone.equals(mOldPhone)) {
                    ChangePhoneNumActivity activity = (ChangePhoneNumActivity) getActivity();
                    activity.switchFragemnt(3);
                } else {
                    showToast("手机号不正确");
                }

            }
        });

    }

    private void initData() {
        mPhoneView.setText(getFormatPhoneNum());
    }

    private String getFormatPhoneNum() {
        String phoneNum = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
        // Same masking as in ChangePhoneFragment: characters 3 to 7 become five asterisks, so the
        // stored number needs at least 8 characters.
        String center = phoneNum.substring(3, 8);
        String formatNum = phoneNum.replace(center, "*****");
        return formatNum;
    }
}
