/*
 * Read-only view of one check-in record passed as a serializable "detail" extra. Its name, time,
 * label, address and remark are copied into text views once in onCreate.
 */
package com.jalmerel.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jalmerel.R;
import com.jalmerel.entity.SignHistoryEntity;

/**
 * 打卡记录详情：显示 "detail" 传入的一条打卡记录
 */
public class SignDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_detail);
		initTitleView();
		mTitleView.setText("打卡详情");
		// Callers must pass "detail", because the lines below read it without a null check.
		SignHistoryEntity entity = (SignHistoryEntity) getIntent().getSerializableExtra("detail");
		((TextView) findViewById(R.id.tv_name)).setText(entity.getName());
		((TextView) findViewById(R.id.tv_time)).setText(entity.getSignTime());
		((TextView) findViewById(R.id.tv_label)).setText(entity.getLabel());
		((TextView) findViewById(R.id.tv_address)).setText(entity.getSignAddress());
		((TextView) findViewById(R.id.tv_remark)).setText(entity.getRemark());
	}
}
