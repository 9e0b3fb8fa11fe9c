/*
 * Runs the login screen, where the user signs in with a phone number plus either an SMS
 * verification code or a password. Two tabs switch between the code panel and the password panel
 * through changeLoginType, which records the choice in mType. Text watchers on the three inputs
 * keep the login button enabled only when the phone number passes CommonUtils.isMobileNO and the
 * active secret field is non-empty. Requesting a code starts a 60-second Count timer that locks
 * the send button. A successful loginMobile callback stores the account and opens MainActivity.
 * The agreement and privacy links show their pages in a WebView dialog whose agree button also
 * ticks the consent box.
 */
package com.jalmerel.activity.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestHandle;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MainActivity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.net.InfoAPIQequestCoe;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.ZpPhoneEditText;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Registers itself as the click listener for the code, agreement, privacy, login and
 * forgot-password views, so onClick dispatches on view id instead of each view having its own
 * listener.
 */
public class LoginVerificationCodeActivity extends BaseActivity  implements View.OnClickListener{

    private ImageView imgUser;//用户名输入框
    private ImageView imgYanzheng;//验证码输入框
    private ZpPhoneEditText mPhoneView;//手机号
    private EditText etVerificationCode;//验证码
    private TextView btnVerificationCode;//获取验证码
    private TextView btnRegisterArgeement;//用户协议
    private Button btnAction;//登录
    private TextView tvError,tvErrorCode;//错误信息
    /**
     * Active login mode: 0 is the verification-code panel and 1 is the password panel. It is
     * written only at the end of changeLoginType, read by the phone watcher to pick which field to
     * test, and read by login to choose both the secret and the final mode argument.
     */
    private int mType = 0;
    private RelativeLayout layout_code;
    private LinearLayout layout_password;
    private ImageView img_password;
    private EditText et_pass;
    private TextView tv_forget_password;
    private LinearLayout tvErrorPass;
    private MagicIndicator magicIndicator;
    private FragmentContainerHelper fragmentcontainerhelp;
    /**
     * Tab labels for code login and password login, in that order. The array index is the type
     * passed to changeLoginType, so reordering the entries would swap the panels the tabs open.
     */
    private String[] titles={"验证码登录","账号密码登录"};
    /**
     * Handle of the last code-sending request, kept so onDestroy can cancel it if it has not
     * finished.
     */
    private RequestHandle mHandler;
    private ScrollView scrollView;
    private TextView btnPrivary;
    private CheckBox agree_check_box;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code_login);
        // initView must run before initTabs, because initTabs reads magicIndicator, which is only
        // looked up in initView.
        initView();
        initTabs();
        // Called only after the views and tabs are built, so this screen is already set up when it
        // runs.
        CacheActivity.finishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the tab strip with MagicIndicator. No ViewPager is used: the title click handler
     * drives both the indicator, through FragmentContainerHelper, and the visible panel, through
     * changeLoginType.
     */
    private void initTabs() {
        //导航按钮
        fragmentcontainerhelp = new FragmentContainerHelper(magicIndicator);
        magicIndicator.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the two titles evenly across the indicator's width rather than
        // letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles==null?0:titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.GRAY);
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffa800"));
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the underline to the tapped tab before swapping panels. The helper
                        // only animates the indicator and does not touch the form.
                        fragmentcontainerhelp.handlePageSelected(index);
                        // Any index other than 0 falls through to password mode, which only works
                        // because titles has exactly two entries.
                        if (index==0){
                            changeLoginType(0);
                        }else{
                            changeLoginType(1);
                        }
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setRoundRadius(5);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // MODE_EXACTLY draws the underline at this fixed width of 100 instead of matching
                // the title text width.
                linePagerIndicator.setLineWidth(100);
                linePagerIndicator.setColors(Color.parseColor("#ffa800"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Looks up every view, wires the click, focus and text listeners, and finally pre-fills the
     * saved account. Listeners are attached before setText so the pre-filled number runs through
     * the phone watcher.
     */
    private void initView() {
        imgUser = (ImageView) findViewById(R.id.img_user);
        imgYanzheng = (ImageView) findViewById(R.id.img_yanzheng);
        mPhoneView = (ZpPhoneEditText) findViewById(R.id.et_account);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        btnVerificationCode = (TextView) findViewById(R.id.btn_verification_code);
        btnRegisterArgeement = (TextView) findViewById(R.id.btn_registerArgeement);
        btnAction = (Button) findViewById(R.id.btn_action);
        tvError = (TextView) findViewById(R.id.tv_error);
        tvErrorCode = (TextView) findViewById(R.id.tv_error_code);
        layout_code = (RelativeLayout) findViewById(R.id.layout_code);
        layout_password = (LinearLayout) findViewById(R.id.layout_password);
        img_password = (ImageView) findViewById(R.id.img_password);
        et_pass = (EditText) findViewById(R.id.et_pass);
        tv_forget_password = (TextView) findViewById(R.id.tv_forget_password);
        tvErrorPass =  (LinearLayout) findViewById(R.id.tv_error_pass);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        scrollView = (ScrollView) findViewById(R.id.login_scroll);
        btnPrivary = (TextView) findViewById(R.id.btn_privary);
        agree_check_box = (CheckBox) findViewById(R.id.agree_check_box);
        btnRegisterArgeement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        btnPrivary.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
        btnVerificationCode.setOnClickListener(this);
        btnRegisterArgeement.setOnClickListener(this);
        btnAction.setOnClickListener(this);
        tv_forget_password.setOnClickListener(this);
        btnPrivary.setOnClickListener(this);
        // The password error row starts invisible rather than gone, so it keeps its space and
        // showing it later does not shift the layout.
        tvErrorPass.setVisibility(View.INVISIBLE);
        scrollView.smoothScrollTo(0, 0);
        // Estimates the soft keyboard's height on every layout pass and scrolls the form up by a
        // third of it. Example: a root height of 2000 and a visible frame bottom of 1400 give 600,
        // so the form scrolls to y=200. When the keyboard closes the value is 0 and the form
        // scrolls back to the top.
        mPhoneView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int mKeyboardHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                // A negative height, which can occur when the visible frame reaches past the root
                // view, matches neither branch, so the scroll position is left unchanged.
                if (mKeyboardHeight > 0){
                    scrollView.smoothScrollTo(0, (mKeyboardHeight / 3));
                }else if (mKeyboardHeight == 0){
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        //mobile焦点监听
        mPhoneView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears both the phone error and the password error, because either
                // can be left over from a failed attempt.
                if (hasFocus){
                    imgUser.setImageResource(R.drawable.login_sjh2);
                    mPhoneView.setTextColor(Color.parseColor("#000000"));
                    tvError.setVisibility(View.INVISIBLE);
                    tvErrorPass.setVisibility(View.INVISIBLE);
                }else{
                    if (!TextUtils.isEmpty(mPhoneView.getPhoneText())){
                        imgUser.setImageResource(R.drawable.login_sjh2);
                    }else{
                        imgUser.setImageResource(R.drawable.login_sjh1);
                    }
                    // Validation runs only when focus leaves the field. An empty number also fails
                    // isMobileNO, so leaving the field blank turns on the red error state.
                    if (!CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                        mPhoneView.setTextColor(Color.parseColor("#f50f0f"));
                        tvError.setVisibility(View.VISIBLE);
                    }else{
                        mPhoneView.setTextColor(Color.parseColor("#000000"));
                        tvError.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
        //验证码焦点监听
        etVerificationCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus resets the red text that a -3002 login result sets, and hides the code
                // error message.
                if (hasFocus){
                    imgYanzheng.setImageResource(R.drawable.register_yzm2);
                    tvErrorCode.setVisibility(View.INVISIBLE);
                    etVerificationCode.setTextColor(Color.parseColor("#000000"));
                }else{
                    // On blur the icon reflects only whether something was typed. The code is
                    // never validated here.
                    if (!TextUtils.isEmpty(etVerificationCode.getText().toString())){
                        imgYanzheng.setImageResource(R.drawable.register_yzm2);
                    }else{
                        imgYanzheng.setImageResource(R.drawable.register_yzm1);
                    }
                }
            }
        });

        //密码焦点监听
        et_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus hides the password error shown after a -3001 result. Blurring only swaps
                // the icon.
                if (hasFocus){
                    img_password.setImageResource(R.drawable.login_mm2);
                    tvErrorPass.setVisibility(View.INVISIBLE);
                }else{
                    if (!TextUtils.isEmpty(et_pass.getText().toString())){
                        img_password.setImageResource(R.drawable.login_mm2);
                    }else{
                        img_password.setImageResource(R.drawable.login_mm1);
                    }
                }
            }
        });
        //手机号监听
        mPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Spaces are stripped before validation, since the phone view's raw text can
                // contain spaces that isMobileNO would reject. Other listeners use getPhoneText
                // instead.
                String mPhone = editable.toString();
                mPhone =  mPhone.replace(" ","");
                if (!CommonUtils.isMobileNO(mPhone)){
                    btnVerificationCode.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
                    btnAction.setEnabled(false);
                    btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
                }else{
                    btnVerificationCode.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
                    if (mType == 0 && etVerificationCode.getText().toString().length() > 0) {
                        btnAction.setEnabled(true);
                        btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
                    } else if (mType == 1 && et_pass.getText().toString().length() > 0) {
                        btnAction.setEnabled(true);
                        btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
                    }
                }

            }
        });
        //验证码监听
        etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code field's watcher checks only its own length plus the phone number and
                // does not consult mType. It also fires when changeLoginType clears this field,
                // and that clearing disables the login button.
                if (editable.length() >  0 && CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                    btnAction.setEnabled(true);
                    btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
                }else{
                    btnAction.setEnabled(false);
                    btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
                }
            }
        });
        //密码监听
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule for the password field. Clearing it in changeLoginType passes an empty
                // Editable here, which disables the login button until new input arrives.
                if (editable.length() >  0 && CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                    btnAction.setEnabled(true);
                    btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
                }else{
                    btnAction.setEnabled(false);
                    btnAction.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
                }
            }
        });
        // Pre-fills the last account that logged in successfully, as saved in login. The phone
        // watcher runs on this setText, and focus moves straight to the code field.
        String user= WorkingHoursApp.getInst().getUserAccount();
        if(user!=null){
            mPhoneView.setText(user);
            imgUser.setImageResource(R.drawable.login_sjh2);
            etVerificationCode.requestFocus();
        }

    }

    /**
     * Agreement and privacy page addresses loaded into the WebView dialog by onClick.
     */
    private String url="http://www.agreements.example/register/register.html";//用户协议
    private String url2="http://www.agreements.example/privacy/privacy.html";//隐私政策

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_registerArgeement://用户协议
                initRegisterData(url,"注册协议");
                break;
            case R.id.btn_privary:
                initRegisterData(url2,"隐私政策");
                break;
            case R.id.btn_action://登录按钮
                login();
                break;

            case R.id.btn_verification_code://获取验证码
                // Focus moves to the code field even when the number is invalid. In that case no
                // request is sent, and the phone field's blur handler then shows its error.
                etVerificationCode.requestFocus();
                if (CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                    verificationCode(mPhoneView.getPhoneText());

                }
                break;
            case R.id.tv_forget_password:
                // The false argument is passed through to ResetPassWordActivity.buildIntent
                // unchanged.
                startActivity(ResetPassWordActivity.buildIntent(this, false));
                break;
        }
    }

    /**
     * Shows one credential panel and hides the other, empties the hidden field so a stale secret
     * cannot be submitted, and puts focus on the phone field until the number is valid. Example:
     * switching to type 1 with a valid number clears the code field, which disables login through
     * its watcher, then focuses the password field.
     */
    public void changeLoginType(int type) {
        if (type==0){
            layout_password.setVisibility(View.GONE);
            layout_code.setVisibility(View.VISIBLE);
            et_pass.setText("");
            tvErrorPass.setVisibility(View.INVISIBLE);
            if (CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                etVerificationCode.requestFocus();
            }else{
                mPhoneView.requestFocus();
            }
        }else{
            layout_code.setVisibility(View.GONE);
            layout_password.setVisibility(View.VISIBLE);
            etVerificationCode.setText("");
            if (CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                et_pass.requestFocus();
            }else {
                mPhoneView.requestFocus();
            }
        }
        // Updated last, so any watcher or focus callback fired by the setText and requestFocus
        // calls above still sees the previous mode.
        mType = type;
    }


    //获取验证码
    private void verificationCode(String tel){
        showProgressDialog();
        InfoAPIQequestCoe coe=new InfoAPIQequestCoe(tel, "codelogin");
        // The response handler is attached to the request object before YouyRestClient.execute is
        // called, so the callback is in place when the request runs.
        new YouyHttpResponseHandler(coe,new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse basicResponse) {
                dismissProgressDialog();
                if (basicResponse.status==0){
                    showToast("发送成功");
                    // One Count instance is reused across sends, and start restarts it from the
                    // full 60 seconds at 1-second intervals.
                    if (mCount==null){
                        mCount=new Count(60000,1000);
                    }
                    mCount.start();
                    // The button is disabled here and re-enabled only in Count.onFinish.
                    btnVerificationCode.setEnabled(false);
                    btnVerificationCode.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
                }else{
                    showToast(basicResponse.msg);
                }
            }
        });
        // The handle is saved so that leaving the screen mid-request cancels it in onDestroy.
        mHandler=YouyRestClient.execute(coe);
    }


    /**
     * Kept in fields so the async callback can still read the phone number when it saves the
     * account after success.
     */
    private String phone,mPassword;
    private void login() {
        // Consent is checked first, so no input is read and no request is made until the box is
        // ticked. The agree button in initRegisterData also ticks it.
        if (!agree_check_box.isChecked()) {
            showToast("请先阅读并同意用户协议和隐私政策");
            return;
        }
        phone = mPhoneView.getPhoneText();
        // Both modes send their secret in the same password argument. Only the trailing mode value
        // tells loginMobile which kind it is.
        if (mType == 0) {
            mPassword = etVerificationCode.getText().toString().trim();
        } else {
            mPassword = et_pass.getText().toString().trim();
        }
        showProgressDialog("登录中……");
        // The last argument is 10 in code mode and 1 in password mode, chosen by mType when login
        // is called.
        WorkingHoursApp.getInst().mLoginModel.loginMobile(phone, mPassword,
                new LoginModel.OnAPIBackEventListener() {
                    @Override
                    public void OnAPIFinish(int errcode, String errmsg) {
                        dismissProgressDialog();
                        if (errcode == 0) {
                            // CacheActivity.finishActivity is called only when its list is
                            // non-empty, and again before MainActivity starts.
                            if (CacheActivity.activityList.size()>0){
                                Log.e("LoginDebug",""+CacheActivity.activityList.size());
                                CacheActivity.finishActivity();
                            }
                            // The account is saved before navigating, so the next visit pre-fills
                            // it in initView.
                            WorkingHoursApp.getInst().setUserAccount(phone);
                            startActivity(MainActivity.buildIntent(LoginVerificationCodeActivity.this));
                            finish();

                        } else if (errcode == -3002) {
                            //显示验证码错误提示
                            tvErrorCode.setVisibility(View.VISIBLE);
                            //文本设置为红色
                            etVerificationCode.setTextColor(Color.parseColor("#f50f0f"));
                            // Dropping focus leaves the red text and error visible. They are
                            // cleared only when the field gains focus again.
                            etVerificationCode.clearFocus();

                        } else if (errcode == -3001) {
                            // Focus is cleared first so the error stays up until the user taps
                            // back into the field, whose focus handler hides it.
                            et_pass.clearFocus();
                            //显示密码错误提示
                            tvErrorPass.setVisibility(View.VISIBLE);
                        } else {
                            // Any other non-zero code only shows the server message and leaves the
                            // form as it was.
                            showToast(errmsg);
                        }
                    }
                }, mType == 0 ? 10 : 1);
    }

    /**
     * Opens a page in a WebView dialog that has a single close button and no title. The progress
     * dialog started here is dismissed only when the page reports 100 percent.
     */
    private void initRegisterData2(String url){
        showProgressDialog();

        // The dialog uses the theme MyDialog_ziliao with layout dialog_agreement2.
        final Dialog dialog=new Dialog(this,R.style.MyDialog_ziliao);
        dialog.setContentView(R.layout.dialog_agreement2);
        final WebView webView=(WebView)dialog.findViewById(R.id.webView);
        Button complete=(Button)dialog.findViewById(R.id.dialog_complete);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        WebSettings settings=webView.getSettings();
        settings.setUseWideViewPort(false);//图片自适应屏幕
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loading the address keeps links inside the dialog's WebView
                // instead of handing them to an outside browser.
                view.loadUrl(url);// 载入网页
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches 100 once per finished load. A page that never finishes leaves
                // the progress dialog open.
                if(newProgress == 100){
                    dismissProgressDialog();
                }
            }
        });
        webView.loadUrl(url);

        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Sizes the dialog from the screen. Example: on a 1080x1920 display it becomes 972 wide
        // and 1440 high.
        p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
        p.width= (int) (d.getWidth()*0.9);
        window.setAttributes(p);
        // With cancelling off, Back and outside taps cannot close the dialog, so one of its
        // buttons must be used.
        dialog.setCancelable(false);
        dialog.show();

    }

    //注册中的用户协议
    private void initRegisterData(String url,String title){
        showProgressDialog();
        final Dialog dialog=new Dialog(this,R.style.MyDialog_ziliao);
        dialog.setContentView(R.layout.dialog_agreement);
        final WebView webView=(WebView)dialog.findViewById(R.id.webView);
        Button complete=(Button)dialog.findViewById(R.id.dialog_complete);
        Button refuse=(Button)dialog.findViewById(R.id.dialog_refuse);
        TextView title2=(TextView)dialog.findViewById(R.id.title);
        title2.setText(title);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Ticking here is what lets login proceed past its consent check.
                agree_check_box.setChecked(true);
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing finishes the screen and then kills this app's own process, so the app
                // closes instead of returning to an earlier screen.
                finish();
                int myPid = android.os.Process.myPid();
                // A pid of 0 is skipped, so killProcess is called only with a real process id.
                if (myPid != 0){
                    android.os.Process.killProcess(myPid);
                }
            }
        });
        WebSettings settings=webView.getSettings();
        settings.setUseWideViewPort(false);//图片自适应屏幕
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 载入网页
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress == 100){
                    dismissProgressDialog();
                }
            }
        });
        webView.loadUrl(url);

        Window window = dialog.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.height = (int) (d.getHeight() * 0.75); // 高度设置为屏幕的0.75
        p.width= (int) (d.getWidth()*0.9);
        window.setAttributes(p);
        dialog.setCancelable(false);
        dialog.show();

    }

    /**
     * Created on the first successful code send and reused afterwards. It stays null if no code
     * was ever sent.
     */
    private Count mCount;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks do not touch views after the screen is destroyed.
        if (null != mCount) {
            mCount.cancel();
        }
        // An unfinished code request is cancelled with interruption, so its callback should not
        // run after the activity is gone.
        if (mHandler != null && !mHandler.isCancelled()) {//没完成
            mHandler.cancel(true);//取消请求
        }
    }
    //发送验证码按钮可否点击
    public  void btIsOnclicknable(boolean isClicknable, View btn_getCode){
        if (isClicknable){
            btn_getCode.setClickable(true);
            btn_getCode.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
        }else{
            btn_getCode.setClickable(false);
            btn_getCode.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
        }
    }


    /**
     * Countdown that drives the code button's label. It is an inner class so it can reach the
     * activity's views and getString.
     */
    class Count extends CountDownTimer {

        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {//计时过程显示
            // The remaining milliseconds are shown in whole seconds after the resend prefix.
            // Example: l=45300 displays 45 followed by the closing parenthesis.
            btnVerificationCode.setText(getString(R.string.resend)+l / 1000 +")");
        }

        @Override
        public void onFinish() {
            // Re-enables sending. The background is then set by whether the number currently in
            // the phone field is valid, matching the phone watcher's styling.
            btnVerificationCode.setEnabled(true);
            btnVerificationCode.setText(getString(R.string.reget));
            if(CommonUtils.isMobileNO(mPhoneView.getPhoneText())){
                btnVerificationCode.setBackgroundResource(R.drawable.bg_round5dp_yellow2);
            }else{
                btnVerificationCode.setBackgroundResource(R.drawable.bg_round5dp_yellow1);
            }
        }

    }

    /**
     * Returns a plain explicit intent for this screen with no extras.
     */
    public static Intent buildIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, LoginVerificationCodeActivity.class);
        return intent;
    }
}
