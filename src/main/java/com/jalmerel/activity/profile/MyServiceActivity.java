/*
 * Shows three service rows that all share one click handler. A tap on rl_shebao opens
 * ShebaoWebActivity, a tap on rl_zhaogon opens MyPushListActivity, and a tap on rl_yiwaixian is
 * consumed with no action.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.MyPushListActivity;
import com.jalmerel.activity.ShebaoWebActivity;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout mShebao;
    private RelativeLayout mYiwaixian;
    private RelativeLayout mZhaogon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        
        mShebao = (RelativeLayout) findViewById(R.id.rl_shebao);
        mYiwaixian = (RelativeLayout) findViewById(R.id.rl_yiwaixian);
        mZhaogon = (RelativeLayout) findViewById(R.id.rl_zhaogon);
        
        mShebao.setOnClickListener(this);
        mYiwaixian.setOnClickListener(this);
        mZhaogon.setOnClickListener(this);
        
        // initTitleView runs after setContentView, and mTitleView is only used after it, the same
        // order the other profile screens follow.
        initTitleView();
        mTitleView.setText("我的服务");
    }
    
    /**
     * Adds nothing to the base class; nothing on this screen is refreshed on return.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_shebao:
            Intent i = new Intent(this, ShebaoWebActivity.class);
            startActivity(i);
            break;
        // This row has a listener, but its case only breaks, so a tap starts nothing.
        case R.id.rl_yiwaixian:
            break;
        case R.id.rl_zhaogon:
            Intent i3 = new Intent(this,MyPushListActivity.class);
            startActivity(i3);
            break;
        }

    }
}
