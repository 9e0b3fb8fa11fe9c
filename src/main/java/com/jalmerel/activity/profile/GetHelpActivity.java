/*
 * Offers two help rows: one opens MyHelpWebActivity, and the other opens a CustomDialog showing
 * the service hours. A phone call is placed only when the user presses the dialog's positive
 * button.
 */
package com.jalmerel.activity.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalmerel.R;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.view.CustomDialog;

public class GetHelpActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout mHelp, mKefu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_help);
		mHelp = (RelativeLayout) findViewById(R.id.rl_help);
		mKefu = (RelativeLayout) findViewById(R.id.rl_kefu);
		mHelp.setOnClickListener(this);
		mKefu.setOnClickListener(this);
		initTitleView();
		mTitleView.setText("获取帮助");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_help:
				startActivity(new Intent(this, MyHelpWebActivity.class));
				break;
			case R.id.rl_kefu:
				// 显示对话框
				CreatDialog();
				break;
		}
	}

	private void CreatDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("免费热线：400-000-0000");
		builder.setMessage("服务时间：周一至周六\t\t9:00-18:00");
		builder.setNegativeButton("取消", null);
		// The builder chain creates and shows the dialog in one step; the negative button gets a
		// null listener and does no work of its own here.
		builder.setPositiveButton("呼叫", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 客服
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "4000000000"));
				// ACTION_CALL dials at once, skipping the dialer's confirm step, so it needs the
				// CALL_PHONE permission; without it, startActivity throws a SecurityException.
				startActivity(intent);
			}
		}).create().show();

	}
}
