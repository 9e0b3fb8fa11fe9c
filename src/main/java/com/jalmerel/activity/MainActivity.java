/*
 * Hosts the main tab screen: a RadioGroup tab bar switches a NoScrollViewPager holding four
 * fragments. onCreate sets up a transparent status bar, the pager and the tabs. It then shows
 * NewUserLeadDialog on first login, whose cancel path runs IsExitHongBao, or calls IsExitHongBao
 * directly, and finally checks for updates. IsExitHongBao asks the server for a "hongbao" only
 * when today's per-user cache entry is not "false". OpenHongBao writes that entry, so later checks
 * that day send no request. onRestart repeats the check and may switch back to the home tab.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.ToastAlone;
import com.umeng.socialize.UMShareAPI;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.profile.MyHelpWebActivity;
import com.jalmerel.fragment.LifeFragment;
import com.jalmerel.fragment.NewHomeFragment;
import com.jalmerel.fragment.ProfileFragment;
import com.jalmerel.fragment.ProjectFragment;
import com.jalmerel.fragment.ShebaoFragment;
import com.jalmerel.net.GetTokenApi;
import com.jalmerel.net.project.InfoAPIHongBao;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.LogUtil;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.utils.UpdateManager;
import com.jalmerel.view.MyDialog;
import com.jalmerel.view.NewUserLeadDialog;
import com.jalmerel.view.NoScrollViewPager;
import com.jalmerel.view.RedActivityDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseActivity implements  RadioGroup.OnCheckedChangeListener {
    /**
     * RadioButton ids that setTabSelection maps to pager pages; help maps to page 2 and profile to
     * page 3, so bar order and page order differ.
     */
    public final int TAB_HOME = R.id.rb_tab_home;
    public static final int TAB_PROJECT = R.id.rb_tab_project;
    public final int TAB_PROFILE = R.id.rb_tab_profile;
    public static final int TAB_HELP = R.id.rb_tab_help;

    private RadioGroup mTabView;
    public NoScrollViewPager mViewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * Pager order is index 0 home, 1 project, 2 life, 3 profile; setTabSelection and onKeyUp
     * depend on these indices.
     */
    private List<Fragment> mViews;
    private NewHomeFragment homeFragment;
    private ProjectFragment projectFragment;
    private ProfileFragment profileFragment;
    private LifeFragment lifeFragment;
    private ShebaoFragment shebaoFragment;

    private MyDialog guideDialog;
    private ImageView mImage,mExitImage;
    private int picIndex;
    private UpdateManager mUpdateManager;

    /**
     * Copied from the app-wide foreMan in initIntent; the value 1 asks for a jump to the home tab.
     */
    private Integer foreMan;
    /**
     * Both are overwritten by red-packet responses; redNum is the number later passed to
     * RedActivityDialog.openHongbao.
     */
    public Boolean hasRed;
    public Integer redNum;
    /**
     * Holds the per-day, per-user "hongbao" flag; it is read synchronously in IsExitHongBao, so it
     * must exist before the first call.
     */
    public ACache mCache;
    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainactivity);
        mCache = ACache.get(this);
        // userId is part of every "hongbao" cache key and must be set before IsExitHongBao first
        // runs.
        userId = WorkingHoursApp.getInst().mUserModel.getUser().getUserId();

        // From KitKat the status bar is translucent. From Lollipop that flag is cleared again and
        // the layout is drawn behind a status bar coloured Color.TRANSPARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        mViewPager = (NoScrollViewPager) findViewById(R.id.mViewpager);
        mTabView = (RadioGroup) findViewById(R.id.rg_tab_bar);
        // check() runs before the listener is attached and before the pager has an adapter, so
        // this first selection never reaches setTabSelection; initViewPager puts the pager on page
        // 0 itself.
        mTabView.check(R.id.rb_tab_home);
        mTabView.setOnCheckedChangeListener(this);
        initViewPager();

        // First login defers the red-packet check to the dialog's cancel button; the confirm path
        // opens the help page instead, and the check then runs from onRestart once this activity
        // is restarted.
        if (WorkingHoursApp.getInst().isFirstLogin2()){
            LogUtil.i("Yang","新手引导");
            final NewUserLeadDialog dialog = new NewUserLeadDialog(MainActivity.this, R.style.MyDialog_new_user);
            dialog.setClicklistener(new NewUserLeadDialog.ClickListenerInterface() {

                @Override
                public void doConfirm() {
                    Intent intent1 = new Intent(MainActivity.this, MyHelpWebActivity.class);
                    startActivity(intent1);
                    WorkingHoursApp.getInst().setFirstLogin2(false);
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    WorkingHoursApp.getInst().setFirstLogin2(false);
                    dialog.dismiss();
                    IsExitHongBao();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }else{
            LogUtil.i("Yang","无新手引导");
            IsExitHongBao();

        }

        // The update check runs on every onCreate, whichever dialog path was taken.
        mUpdateManager = new UpdateManager(this);
        mUpdateManager.checkUpdateInfo();
    }

    private void initIntent(){
        foreMan = WorkingHoursApp.getInst().foreMan;

        // Only the value 1 acts; resetting the app-wide field to 0 makes the switch to home happen
        // once per request.
        if (foreMan == 1){
            mTabView.check(R.id.rb_tab_home);
            WorkingHoursApp.getInst().foreMan = 0;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each restart reapplies the foreMan request and reruns the red-packet check, which the
        // cache entry may turn into a no-op.
        initIntent();

        IsExitHongBao();
    }

    /**
     * Builds the request and its callback first, then reads the cache entry keyed "hongbao" plus
     * today's yyyy-MM-dd plus userId, and sends the request only when that entry is missing or not
     * exactly "false".
     */
    public void IsExitHongBao(){

        // The query is built with false; OpenHongBao builds the same API with true to open the
        // packet.
        InfoAPIHongBao infoAPIHongBao = new InfoAPIHongBao(false);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(infoAPIHongBao, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if (response.status == 0){
                    hasRed = ((InfoAPIHongBao.Response) response).hasRed;
                    redNum = ((InfoAPIHongBao.Response) response).redNum;
                    // A packet is available: the dialog either opens it through OpenHongBao, jumps
                    // to MyBanlanceActivity or just closes, and none of these writes the cache
                    // here.
                    if (hasRed){
                        final RedActivityDialog dialog = new RedActivityDialog(MainActivity.this, R.style.MyDialog_hongbao);
                        dialog.setClicklistener(new RedActivityDialog.ClickListenerInterface() {

                            @Override
                            public void doOpen() {
                                OpenHongBao(dialog);
                            }

                            @Override
                            public void doJump() {
                                Intent intent1 = new Intent(MainActivity.this,MyBanlanceActivity.class);
                                dialog.dismiss();
                                startActivity(intent1);
                            }

                            @Override
                            public void doClose() {
                                dialog.dismiss();
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }else{
                        // No packet: today's entry is set to "false" so further checks today skip
                        // the request, and the entry for yesterday's date is removed.
                        String dateString = TimeUtil.getStrTime(new Date(),"yyyy-MM-dd");
                        mCache.put("hongbao"+dateString+userId,"false");
                        // Subtracting one day through Calendar handles month and year boundaries;
                        // on the first of a month it gives the last day of the previous month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        Date start = calendar.getTime();
                        String startString = TimeUtil.getStrTime(start,"yyyy-MM-dd");
                        mCache.remove("hongbao"+startString+userId);

                    }

                }else{
                    ToastAlone.showToast(getApplication(), response.msg, Toast.LENGTH_SHORT);
                }
            }
        });
        // The date is taken when the method runs, so after midnight the key changes and the
        // request is sent again.
        String dateString = TimeUtil.getStrTime(new Date(),"yyyy-MM-dd");
        String isOpen = mCache.getAsString("hongbao"+dateString+userId);
        if (isOpen == null || !isOpen.equals("false")){
            YouyRestClient.execute(infoAPIHongBao);
        }

    }

    /**
     * Shows progress, sends the query with true, and on success updates hasRed and updates redNum
     * only when hasRed is true; otherwise redNum keeps the value from the earlier check.
     */
    public void OpenHongBao(final RedActivityDialog dialog){
        showProgressDialog();
        InfoAPIHongBao infoAPIHongBao = new InfoAPIHongBao(true);
        YouyHttpResponseHandler handler = new YouyHttpResponseHandler(infoAPIHongBao, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0){
                    hasRed = ((InfoAPIHongBao.Response) response).hasRed;
                    if (hasRed){
                        redNum = ((InfoAPIHongBao.Response) response).redNum;
                    }
                    // With redNum 0 or less, a failure toast is shown but the dialog stays open.
                    if (redNum >0 ){
                        dialog.openHongbao(redNum,hasRed);
                    }else{
                        ToastAlone.showToast(getApplication(), "红包打开失败", Toast.LENGTH_SHORT);
                    }
                    // Once status is 0, today's entry is written whatever redNum was, so the
                    // dialog is not offered again that day.
                    String dateString = TimeUtil.getStrTime(new Date(),"yyyy-MM-dd");
                    mCache.put("hongbao"+dateString+userId,"false");
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DAY_OF_MONTH, -1);
                    Date start = calendar.getTime();
                    String startString = TimeUtil.getStrTime(start,"yyyy-MM-dd");
                    mCache.remove("hongbao"+startString+userId);
                }else{
                    // A non-zero status closes the dialog and leaves the cache untouched, so the
                    // next IsExitHongBao call asks the server again.
                    ToastAlone.showToast(getApplication(), "红包打开失败", Toast.LENGTH_SHORT);
                    dialog.dismiss();
                }
            }
        });

        YouyRestClient.execute(infoAPIHongBao);
    }

    private void initViewPager() {
        homeFragment = new NewHomeFragment();
        shebaoFragment = new ShebaoFragment();
        projectFragment = new ProjectFragment();
        lifeFragment = new LifeFragment();
        profileFragment = new ProfileFragment();

        mViews = new ArrayList<Fragment>();
        mViews.add(homeFragment);
        mViews.add(projectFragment);
        mViews.add(lifeFragment);
        mViews.add(profileFragment);

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), mViews);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 3 keeps the other three pages alive next to the current one, so tab switches
        // do not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Pages stay attached because of the offscreen limit, so this direct onResume call
                // is the refresh a fragment gets when its page is selected.
                mViews.get(position).onResume();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
        });
    }

    private void checkToken(){
        String token = WorkingHoursApp.getInst().getToken();//获取已经保存的
        String mob = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();//登录mob
        if(TextUtils.isEmpty(token)){
            getToken();
        }else {//有token的情况下
            String tokenMob = token.split("_")[1];//记录的mob
            if(!tokenMob.equals(mob)){
                //说明重新登录了账号
                getToken();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
        // Only changes from the tab bar are routed; any other group passing through this listener
        // is ignored.
        if (radioGroup.getId() == R.id.rg_tab_bar) {
            setTabSelection(viewId);
        }
    }

    private void setTabSelection(int viewId) {
        // For example rb_tab_help selects page 2, the life fragment; an id outside the four cases
        // leaves the page unchanged.
        switch (viewId) {
            case TAB_HOME:
                mViewPager.setCurrentItem(0);
                break;
            case TAB_PROJECT:
                mViewPager.setCurrentItem(1);
                break;
            case TAB_PROFILE:
                mViewPager.setCurrentItem(3);
                break;
            case TAB_HELP:
                mViewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Serves pages straight from the shared mViews list: page i is mFragments.get(i), and the
     * count is the list size, four here.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    /**
     * 获取token
     */
    private void getToken() {
        GetTokenApi api = new GetTokenApi();
        YouyHttpResponseHandler yhr = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                if(response.status== 0){
                    String mToken= ((GetTokenApi.Respone)response).mToken;
                    if(!TextUtils.isEmpty(mToken)){
                        StringBuilder sb = new StringBuilder();
                        sb.append(mToken).append("_");
                        String mob = WorkingHoursApp.getInst().mUserModel.getUser().getMobile();
                        sb.append(mob);
                        WorkingHoursApp.getInst().setToken(sb.toString());//把token 和手机号组装在一起存入
                    }
                }else{
                    ToastAlone.showToast(MainActivity.this, response.msg, Toast.LENGTH_SHORT);
                }
            }
        });
        YouyRestClient.execute(api);
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        LogUtil.i("Yang",""+mViewPager.getCurrentItem());
        // Back finishes the activity on every page except index 1, the project page, where the key
        // is consumed and nothing happens; returning true skips the default back handling in both
        // cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mViewPager.getCurrentItem() != 1){
                finish();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI, which needs it for flows it
        // started through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the image loader's memory and disk caches and releases the share API when this
        // screen is destroyed.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        UMShareAPI.get(this).release();
    }
}
