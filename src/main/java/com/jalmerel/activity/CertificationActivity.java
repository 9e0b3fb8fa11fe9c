/*
 * Lets the signed-in user submit a real name and an ID number for verification, or shows their
 * existing verification when the cached user is already marked as verified. init picks one of the
 * two layouts from the user held in the app's user model. In the form case, MyTextWatcher copies
 * both trimmed inputs into realName and idCardNum on every edit and switches the submit button on
 * or off. toSubmit sends those two fields and, on a zero status, writes them back into the cached
 * user before closing.
 */
package com.jalmerel.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.profile.UserInfoApiCertification;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.RoundedImageView;

/**
 * 实名认证
 */
public class CertificationActivity extends BaseActivity {
    private TableLayout CertificationLayout;
    private LinearLayout CertificationedLayout;
    private TextView mCertificationedName, mLastName, mIdCard;
    private RoundedImageView mIcon;
    private EditText mName, mCardNum;
    private Button btnSubmit;
    /**
     * realName and idCardNum are rewritten, already trimmed, by MyTextWatcher on each edit, and
     * they are what the submit button sends.
     */
    private String realName;
    private String idCardNum;
    /**
     * Last character of the verified real name, used as a placeholder letter for the avatar.
     */
    private String lastStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_certification);
        initTitleView();
        mTitleView.setText(getResources().getString(R.string.person_Certification));
        init();
    }

    private void init() {
        mName = (EditText) findViewById(R.id.tv_certification_name);
        mCardNum = (EditText) findViewById(R.id.tv_certification_cardNum);
        btnSubmit = (Button) findViewById(R.id.btn_Submit);

        mIcon = (RoundedImageView) findViewById(R.id.tv_certification_icon);
        mCertificationedName = (TextView) findViewById(R.id.tv_certificationed_name);
        mLastName = (TextView) findViewById(R.id.tv_certification_lastName);
        mIdCard = (TextView) findViewById(R.id.tv_certificationed_cardNum);

        CertificationLayout = (TableLayout) findViewById(R.id.certification_view);
        CertificationedLayout = (LinearLayout) findViewById(R.id.certificationed_view);

        // Starts disabled; only setButtonStyle turns it on, once the watcher sees a valid pair.
        btnSubmit.setEnabled(false);

        // One watcher per field, each holding its own EditText so onTextChanged knows which field
        // changed.
        mName.addTextChangedListener(new MyTextWatcher(mName));
        mCardNum.addTextChangedListener(new MyTextWatcher(mCardNum));

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the field values as last set by the watcher, not a fresh read of the
                // inputs.
                toSubmit(realName, idCardNum);

            }
        });
        UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
        if (user.isAuth()) {
            CertificationLayout.setVisibility(View.GONE);
            btnSubmit.setVisibility(View.GONE);
            CertificationedLayout.setVisibility(View.VISIBLE);
            if (user != null) {
                ImageLoader.getInstance().displayImage(NetConstants.getImgUrl(user.getAvatar()),
                        mIcon, WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
                // Drops the first character of the verified name: authname "ABCD" with realname
                // "X" shows "X(*BCD)". The name needs at least one character.
                String strName = user.getAuthname().substring(1, user.getAuthname().length());
                mCertificationedName.setText(user.getRealname() + "(*" + strName + ")");
                lastStr = user.getRealname().substring(user.getRealname().length() - 1);
                // The letter is set only when isAvatarMissing is true. Otherwise the
                // layout's own text stays.
                if (CommonUtils.isAvatarMissing(NetConstants.getImgUrl(user.getAvatar()))
                        && !TextUtils.isEmpty(lastStr)) {
                    mLastName.setText(lastStr);
                }
                // Keeps the first and last three characters with twelve asterisks between, so
                // "123456789012345678" shows as "123************678", still 18 long. The number
                // needs at least three characters.
                String cardNumberSubstring1 = user.getIdcard().substring(0, 3);
                String cardNumberSubstring2 = user.getIdcard().substring(user.getIdcard().length() - 3, user.getIdcard().length());
                mIdCard.setText(cardNumberSubstring1 + "************" + cardNumberSubstring2);
            }

        } else {
            // Not verified: show the entry form and submit button, and hide the verified view.
            CertificationLayout.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.VISIBLE);
            CertificationedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, then sends the name and number; the callback dismisses the dialog
     * before checking the status. A zero status copies the submitted values into the cached user's
     * authname and idcard and closes the screen. Any other status only shows a failure toast and
     * leaves the form as it was.
     */
    private void toSubmit(final String realName, final String idRemNum) {
        showProgressDialog();
        UserInfoApiCertification api = new UserInfoApiCertification(realName, idRemNum);
        new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                CertificationActivity.this.dismissProgressDialog();

                if (response.status == 0) {
                    WorkingHoursApp.getInst().mUserModel.getUser().setAuthname(realName);
                    WorkingHoursApp.getInst().mUserModel.getUser().setIdcard(idRemNum);
                    CertificationActivity.this.showToast("认证成功");
                    finish();
                } else {
                    CertificationActivity.this.showToast("认证失败");
                }
            }
        });
        // The handler is built around api before this call runs it.
        YouyRestClient.execute(api, true);

    }

    /**
     * Keeps the enabled state and the background in step: the orange button when submit is
     * allowed, the certification style otherwise.
     */
    private void setButtonStyle(boolean isEnable) {
        if (isEnable) {
            btnSubmit.setEnabled(true);
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.login_orange_button));
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_certification_btn));
        }
    }

    private class MyTextWatcher implements TextWatcher {
        EditText mEditText;

        public MyTextWatcher(EditText editText) {
            mEditText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Resets the edited field's text colour to black on each change.
            mEditText.setTextColor(Color.BLACK);

            // Both fields are re-read whichever one changed, so the two fields always hold the
            // current pair.
            realName = mName.getText().toString().trim();
            idCardNum = mCardNum.getText().toString().trim();

            // Enable submit only with a non-empty name and an 18-character ID number
            if (mEditText == mCardNum) {
                // Both the card text and realName are checked trimmed.
                if (idCardNum.length() == 18 && !TextUtils.isEmpty(realName)) {
                    // Enabled only when the trimmed name is non-empty and the trimmed number is
                    // exactly 18 characters. "Li" with "123456789012345678" enables it; a
                    // 17-character number disables it.
                    setButtonStyle(true);
                } else {
                    setButtonStyle(false);
                }
            } else {
                // Checks the trimmed name length against the trimmed card length. A name of only
                // spaces fails this test.
                if (realName.length() == 0 || idCardNum.length() != 18) {
                    setButtonStyle(false);
                } else {
                    // Same outcome as the card branch, so typing in either field leads to the same
                    // enabled state.
                    setButtonStyle(true);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
