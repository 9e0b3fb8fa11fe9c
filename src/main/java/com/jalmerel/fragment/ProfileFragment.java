package com.jalmerel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.MyBanlanceActivity;
import com.jalmerel.activity.profile.GetHelpActivity;
import com.jalmerel.activity.profile.LoginVerificationCodeActivity;
import com.jalmerel.activity.profile.MyProfileActivity;
import com.jalmerel.activity.profile.MyServiceActivity;
import com.jalmerel.activity.profile.ResetPassWordActivity2;
import com.jalmerel.activity.profile.ScoreActivity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.model.LoginModel;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;

/**
 * 我的：当前用户，个人信息、钱包、积分、服务、帮助、登录密码和退出登录
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mPhoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        initTitleView(view);
        mTitleView.setText("我的");
        mAvatarView = (ImageView) view.findViewById(R.id.profile_avatar);
        mNameView = (TextView) view.findViewById(R.id.profile_name);
        mPhoneView = (TextView) view.findViewById(R.id.profile_phone);
        view.findViewById(R.id.profile_info).setOnClickListener(this);
        view.findViewById(R.id.profile_wallet).setOnClickListener(this);
        view.findViewById(R.id.profile_score).setOnClickListener(this);
        view.findViewById(R.id.profile_service).setOnClickListener(this);
        view.findViewById(R.id.profile_help).setOnClickListener(this);
        view.findViewById(R.id.profile_password).setOnClickListener(this);
        view.findViewById(R.id.profile_logout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 个人信息页里改过的名字、头像回来后重新显示
        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
        if (user != null) {
            ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(user.getAvatar()), mAvatarView,
                    WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
            mNameView.setText(user.getRealname());
            mPhoneView.setText(CommonUtils.getFormatPhoneNum(user.getMobile()));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.profile_info:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.profile_wallet:
                startActivity(new Intent(getActivity(), MyBanlanceActivity.class));
                break;
            case R.id.profile_score:
                startActivity(new Intent(getActivity(), ScoreActivity.class));
                break;
            case R.id.profile_service:
                startActivity(new Intent(getActivity(), MyServiceActivity.class));
                break;
            case R.id.profile_help:
                startActivity(new Intent(getActivity(), GetHelpActivity.class));
                break;
            case R.id.profile_password:
                startActivity(ResetPassWordActivity2.buildIntent(getActivity(), true));
                break;
            case R.id.profile_logout:
                showProgressDialog();
                WorkingHoursApp.getInst().mLoginModel.logout(new LoginModel.OnAPIBackEventListener() {
                    @Override
                    public void OnAPIFinish(int status, String msg) {
                        dismissProgressDialog();
                        if (status == 0) {
                            startActivity(LoginVerificationCodeActivity.buildIntent(getActivity()));
                            getActivity().finish();
                        } else {
                            showToast(msg);
                        }
                    }
                });
                break;
        }
    }
}
