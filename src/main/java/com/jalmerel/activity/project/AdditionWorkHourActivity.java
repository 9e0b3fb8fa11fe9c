/*
 * Lets a user adjust and submit one person's work hours for a project on a given date. The caller
 * supplies project, date, user, current hours, avatar and name through buildIntent. The screen
 * shows the avatar and name, and the minus and plus buttons change the hours in steps of one
 * tenth. Tapping the title bar's done text posts the value and, on success, returns it to the
 * caller as a result.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.net.project.InfoAPICountOneHour;

public class AdditionWorkHourActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView mIconView;
    private TextView mNameView;
    private Button mBtnMins;
    private TextView mWorkHourView;
    private Button mBtnAdd;
    private String projectId;
    /**
     * Hours counted in tenths: 25 means 2.5 hours. The text view shows workHour/10.0f, while the
     * request and the result carry the raw integer.
     */
    private int workHour;
    private String userId;
    private String date;
    private String avatar;
    private String realName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtional_work_hour);
        initTitleView();
        mTitleView.setText("补打工时");
        mRightView.setVisibility(View.VISIBLE);
        mRightView.setText("完成");
        mRightView.setOnClickListener(this);
        mIconView = (CircleImageView) findViewById(R.id.iv_icon);
        mNameView = (TextView) findViewById(R.id.tv_name);
        mBtnMins = (Button) findViewById(R.id.btn_minus);
        mWorkHourView = (TextView) findViewById(R.id.et_input);
        mBtnAdd = (Button) findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(this);
        mBtnMins.setOnClickListener(this);
        initDate();
    }
    private void initDate() {
        projectId = getIntent().getStringExtra("projectId");
        userId = getIntent().getStringExtra("userId");
        date = getIntent().getStringExtra("date");
        // Falls back to 0 when the caller passed no "workhour" extra.
        workHour = getIntent().getIntExtra("workhour", 0);
        realName = getIntent().getStringExtra("realName");
        avatar = getIntent().getStringExtra("avatar");
        ImageLoader.getInstance().displayImage(avatar, mIconView, WorkingHoursApp.getInst().getDisplayImageOptionsNet(R.drawable.icon_default_avator));
        mNameView.setText(realName);
        mWorkHourView.setText(String.valueOf(workHour/10.0f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_minus:
                // Decrementing then clamping keeps the value at 0 or above; pressing minus at 0
                // leaves "0.0" on screen. Increment has no upper limit in this code.
                workHour--;
                if (workHour < 0) {
                    workHour = 0;
                }
                mWorkHourView.setText(String.valueOf(workHour/10.0f));
                break;
            case R.id.btn_add:
                workHour++;
                mWorkHourView.setText(String.valueOf(workHour/10.0f));
                break;
            case R.id.title_bar_right_tv:
                //提交
                submit();
                break;
        }

    }

    /**
     * The extra keys written here must match the ones read in initDate, including the lowercase
     * "workhour".
     */
    public static Intent buildIntent(Context context, String projectId, String date, String userId, int workhour, String avatar, String realName) {
        Intent intent = new Intent(context, AdditionWorkHourActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra("date", date);
        intent.putExtra("workhour", workhour);
        intent.putExtra("userId", userId);
        intent.putExtra("avatar", avatar);
        intent.putExtra("realName", realName);
        return intent;
    }

    private void submit() {
        showProgressDialog();
        // The server gets the tenths value as text; for example, 2.5 hours shown on screen is sent
        // as "25".
        InfoAPICountOneHour api = new InfoAPICountOneHour(projectId, date, userId, String.valueOf(workHour));
        YouyHttpResponseHandler responseHandler = new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {
            @Override
            public void OnRemoteApiFinish(BasicResponse response) {
                dismissProgressDialog();
                if (response.status == 0) {
                    showToast("提交成功");
                    Intent intent = new Intent();
                    // The caller receives the same tenths integer under "hours" with RESULT_OK; on
                    // a non-zero status the screen stays open and shows the message.
                    intent.putExtra("hours", workHour);
                    setResult(RESULT_OK,intent);
                    finish();
                } else {
                    showToast(response.msg);
                }
            }
        });
        YouyRestClient.execute(api);
    }


}
