/*
 * Takes a six-digit numeric pay password from a custom keyboard and submits a withdrawal of the
 * given amount to the given bank card. When the user already has a pay password, the sixth digit
 * triggers the withdrawal request directly. Otherwise the password is typed twice. A matching pair
 * is first stored with a password-update request and then used for the withdrawal. The time
 * counter, the two digit buffers and the keyboard's max-length flag are shared by the key
 * listener, the max-length callback and the network callbacks, and clearPassWord resets all of
 * them together.
 */
package com.jalmerel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.dialog.ProgressiveDialog;
import com.solrinex.widget.gridpassword.GridPasswordView;
import com.solrinex.widget.gridpassword.PasswordType;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.ResetPassWordActivity2;
import com.jalmerel.activity.transfer.TransferResultActivity;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.entity.OrderEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.entity.WithdrawEntity;
import com.jalmerel.net.profile.UserInfoAPIUpdatePayPassWord;
import com.jalmerel.net.transfer.InfoAPIWithdrawApply;
import com.jalmerel.utils.CacheActivity;

public class PasswordDialog extends Dialog implements View.OnClickListener {

    private ImageView mBackView;
    private TextView mForgetPassView;
    private GridPasswordView mPassWordView;
    private Context mContext;
    private KeyBoradView mKeyBoradView;

    /**
     * Digits typed in the first step go here; digits typed while confirming go to password2.
     */
    String password = "";
    private String password2 = "";
    /**
     * Step counter: 0 while the first password is typed, 1 while the confirmation is typed, and 2
     * once both are in; clearPassWord sets it back to 0.
     */
    private int time = 0;// 0、1次数限制

    private TextView mTitle;
    private ProgressiveDialog dialog;
    private BankEntity mBankEntity;
    private WithdrawEntity mWithdrawEntity;
    private int amount;

    public PasswordDialog(Context context, BankEntity bank, int amount) {
        super(context, R.style.dialog_menu);
        mContext = context;
        mBankEntity = bank;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.dialog_password);
        // Read once here and again only after a failed withdrawal in step 2; it decides between
        // the direct flow and the set-twice flow.
        userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
        dialog = new ProgressiveDialog(mContext);

        mBackView = (ImageView) findViewById(R.id.include_layout).findViewById(R.id.pay_select_back);
        mPassWordView = (GridPasswordView) findViewById(R.id.include_layout).findViewById(R.id.password_edit);
        mTitle = (TextView) findViewById(R.id.include_layout).findViewById(R.id.pay_select_back_title);
        mBackView.setOnClickListener(this);
        mPassWordView.setOnClickListener(this);
        mPassWordView.setPasswordType(PasswordType.NUMBER);
        mPassWordView.clearPassword();
        mPassWordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

            @Override
            public void onChanged(String s) {
            }

            @Override
            public void onMaxLength(final String psw) {
                // The decision runs 500 ms after the sixth digit, on a Handler tied to the thread
                // that created it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With an existing pay password, the six digits reported by the grid are
                        // submitted as they are.
                        if (userInfo.isHasPayPWD()) {
                            doAction(psw);
                        } else {
                            time++;
                            // At the end of the first entry only the grid is cleared. The password
                            // buffer keeps its digits for the comparison, and the keyboard is
                            // released for the confirmation.
                            if (time == 1) {
                                mTitle.setText("请重新输入密码");
                                mPassWordView.clearPassword();
                                mKeyBoradView.setMaxLengthReached(false);
                            } else if (time == 2) {
                                // The two buffers are compared, not psw. Matching digits are
                                // stored first, and the withdrawal follows only when that request
                                // returns status 0.
                                if (password.equals(password2)) {
                                    doUpdatePayPassword(password);
                                } else {
                                    // On a mismatch the title returns to the set-password prompt,
                                    // and clearPassWord drops both entries, so the user restarts
                                    // from step 0.
                                    setDialogData(false);
                                    clearPassWord();
                                    ToastAlone.makeText(mContext, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 500);
            }
        });
        mKeyBoradView = (KeyBoradView) findViewById(R.id.include_layout).findViewById(R.id.keyBoradView);
        // The keyboard stays hidden until the grid is tapped (see onClick).
        mKeyBoradView.setVisibility(View.GONE);
        mKeyBoradView.setLinstener(new KeyBoradView.onKeyClickLinstener() {
            @Override
            public void onKeyClick(int key) {
                // Digits (key >= 0) are appended to the buffer of the current step. Any negative
                // key clears everything through clearPassWord, so in step 1 it also discards the
                // first password. In step 2 key presses are ignored.
                if (time == 0) {
                    if (key >= 0 && password.length() <= 6) {
                        password += key + "";
                        mPassWordView.setPassword(password);
                        if (password.length() == 6) {
                            // The flag is raised at six digits and lowered again by clearPassWord
                            // or by the switch to the confirmation step.
                            mKeyBoradView.setMaxLengthReached(true);
                        }
                    } else if (key < 0) {
                        clearPassWord();
                    }
                } else if (time == 1) {
                    if (key >= 0 && password2.length() <= 6) {
                        password2 += key + "";
                        mPassWordView.setPassword(password2);
                        if (password2.length() == 6) {
                            mKeyBoradView.setMaxLengthReached(true);
                        }
                    } else if (key < 0) {
                        clearPassWord();
                    }
                }
            }
        });

        mForgetPassView = (TextView) findViewById(R.id.include_layout).findViewById(R.id.tv_forget_password);
        mForgetPassView.setOnClickListener(this);

        setDialogData(userInfo.isHasPayPWD());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_select_back:
                dismiss();
                break;
            case R.id.password_edit:
                mKeyBoradView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_forget_password:
                // The reset screen is opened on top of the dialog; the dialog itself is not
                // dismissed.
                getContext().startActivity(ResetPassWordActivity2.buildIntent(getContext(), false));
                break;
            default:
                break;
        }
    }

    private UserInfo userInfo;

    /**
     * Restores the title from the cached user and restarts entry at step 0. It is used after a
     * failed update and after a failed withdrawal in step 2.
     */
    public void setData() {
        setDialogData(userInfo.isHasPayPWD());
        clearPassWord();
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the forget-password link in the layout when it
     * is hidden.
     */
    private void setDialogData(boolean isHasPayPwd) {
        if (isHasPayPwd) {
            mTitle.setText("请输入支付密码");
            mForgetPassView.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("请设置支付密码");
            mForgetPassView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 更新支付密码
     */
    private void doUpdatePayPassword(final String password) {
        // Stores the new pay password and withdraws with it only on status 0. On failure the
        // server message is shown and entry restarts from the first step.
        UserInfoAPIUpdatePayPassWord userInfoAPIUpdatePayPassWord = new UserInfoAPIUpdatePayPassWord(null, password,
                WorkingHoursApp.getInst().mUserModel);
        new YouyHttpResponseHandler(userInfoAPIUpdatePayPassWord, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0) {
                    doAction(password);
                } else {
                    setData();
                    ToastAlone.makeText(mContext, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The response handler is built around the request object before execute runs it.
        YouyRestClient.execute(userInfoAPIUpdatePayPassWord);
    }

    /**
     * 提现
     */
    private void doAction(String password) {
        // The progress dialog is dismissed in the callback whatever the status.
        dialog.show();
        InfoAPIWithdrawApply infoAPIWithdrawApply = new InfoAPIWithdrawApply(mBankEntity.getId(), amount, password);
        new YouyHttpResponseHandler(infoAPIWithdrawApply, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dialog.dismiss();
                if (response.status == 0) {
                    // The result screen gets an order carrying the bank avatar, the amount, a
                    // "bank(card)" label and type 4.
                    OrderEntity order = new OrderEntity();
                    order.setAvatar(mBankEntity.getAvatar());
                    order.setAmount(amount);
                    order.setmPhone(mBankEntity.getBank() + "(" + mBankEntity.getCard() + ")");
                    order.setType(4);
                    mContext.startActivity(TransferResultActivity.buildIntent(mContext, order));
                    CacheActivity.finishActivity();
                } else {
                    // time reaches 2 only in the set-twice flow, so this refresh never runs when
                    // the user already had a pay password.
                    if (time == 2) {
                        // The pay password may have just been stored, so the user is read again.
                        userInfo = WorkingHoursApp.getInst().mUserModel.getUser();
                        setData();
                    }
                    ToastAlone.showToast(mContext, response.msg, Toast.LENGTH_SHORT);
                }

            }
        });
        YouyRestClient.execute(infoAPIWithdrawApply);
    }

    /**
     * 清除密码
     */
    public void clearPassWord() {
        // Resetting the step together with both buffers keeps the key listener from appending to a
        // half-finished entry.
        time = 0;
        mPassWordView.clearPassword();
        password = "";
        password2 = "";
        mKeyBoradView.setMaxLengthReached(false);
    }


    public void showKeyBoard() {
        mKeyBoradView.setVisibility(View.VISIBLE);

    }

    public void hideKeyBoard() {
        // hideKeyBoard uses INVISIBLE, and isKeyBoardHide tests only INVISIBLE, so the GONE state
        // set in onCreate reads as not hidden.
        mKeyBoradView.setVisibility(View.INVISIBLE);
    }

    public boolean isKeyBoardHide() {
        return mKeyBoradView.getVisibility() == View.INVISIBLE;
    }
}
