/*
 * Runs a two-state fragment screen that starts on the scan-code type. Once switchToResult receives
 * a found user, it swaps to the result type, whose fragment gets that user and the project id as
 * arguments. mType records which type is showing. The title-bar back icon and the hardware back
 * key both use it to return from the result state to scanning, and they close the activity only
 * when it is already scanning.
 */
package com.jalmerel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.solrinex.model.FragmentGroupActivity;
import com.jalmerel.R;
import com.jalmerel.entity.UserInfo;

public class AddMemberByScanCodeActivity extends FragmentGroupActivity{
    public final static int TYPE_SCANCE_CODE = 2;
    public final static int TYPE_RESUTL = 1;
    public static final String KEY_SEARCH_RESULT = "searchResult";
    public static final String KEY_SEARCH_FROM = "searchFrom";
    protected ImageView mLeftView;
    protected TextView mTitleView;
    public static final String KEY_PROJECT_ID = "projectId";
    private int mType = TYPE_SCANCE_CODE;
    private UserInfo mSearchInfo;
    private int mProjectId = 0;

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int type) {
        return null;
    }

    @Override
    protected int getPrimaryFragmentStubId() {
        return R.id.fl_container;
    }

    @Override
    protected void initPrimaryFragment() {
        switchPrimaryFragment(mType);
    }

    @Override
    protected Bundle getPrimaryFragmentArguments(int type) {
        Bundle args = new Bundle();
        // Only the result type carries data; the scan type gets an empty Bundle. The project id is
        // the one read from the intent in onCreate, or 0 when the extra was absent.
        if(type == TYPE_RESUTL){
            args.putSerializable(KEY_SEARCH_RESULT,mSearchInfo);
            args.putInt(KEY_PROJECT_ID,mProjectId);
        }

        return args;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_code);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.titlebar_bg),0);
        // Read once at creation, so every later switch to the result type passes the same project
        // id.
        mProjectId = getIntent().getIntExtra(KEY_PROJECT_ID,0);
        initTitleView();
    }

    protected void initTitleView() {
        mLeftView = (ImageView) this.findViewById(R.id.title_bar_left_iv);
        mTitleView = (TextView) findViewById(R.id.title_bar_title);
        mTitleView.setText("二维码扫描");
        mTitleView.setTextColor(getResources().getColor(R.color.color1));
        mLeftView.setImageResource(R.drawable.icon_title_back);
        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same rule as onKeyDown: from the result state go back to scanning, and from
                // scanning close the screen.
                if(mType != TYPE_SCANCE_CODE){
                    switchPrimaryFragment(TYPE_SCANCE_CODE);
                    mType = TYPE_SCANCE_CODE;
                }else{
                    AddMemberByScanCodeActivity.this.finish();
                }

            }

        });
    }

    public void  switchToResult(UserInfo search){
        // mType and mSearchInfo are set before switchPrimaryFragment, because the result-type
        // Bundle built in getPrimaryFragmentArguments reads mSearchInfo; switching first would
        // pass a stale or null user.
        mType = TYPE_RESUTL;
        mSearchInfo = search;
        switchPrimaryFragment(mType);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(mType != TYPE_SCANCE_CODE){
                switchPrimaryFragment(TYPE_SCANCE_CODE);
                mType = TYPE_SCANCE_CODE;
            }else{
                finish();
            }
        }
        // Returns false for every key, including a back press it has just handled, so the key is
        // never reported as consumed here.
        return false;
    }
}
