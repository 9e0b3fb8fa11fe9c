/*
 * Lets the user change one member's working hours for a single day and save them to the server.
 * buildIntent packs the member, a dash-separated date and a work-type unit. onCreate unpacks them,
 * and initViews creates the number keypad dialog before initData wires it up. Tapping the hours
 * text opens the keypad, and its confirmed result is written into the shared member entity in
 * tenths. Save sends that value through ChangeRecordApi, and on success returns the new totals to
 * the caller and closes this screen and CountRecordActivity.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.ChangeRecordApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.MyKeyBoradDialog;
import com.jalmerel.view.RoundedImageView;

/**
 * 单人项目统计工时里面的修改工时Activity
 * 
 * 
 */
public class CountPersonRecordActivity extends BaseActivity {

	private RoundedImageView mIcon;
	private TextView mName, tvLastName, unit_view;
	private TextView mEdtRecord;
	private Button btnSave;

	/**
	 * Member being edited. Its manhour value, in tenths, is updated by the keypad and sent on
	 * save.
	 */
	private MembersEntity mEntity;
	private String mTitle;

	private String CurrentDate;
	private String CurrentYear;
	private String CurrentMonth;
	private String CurrentDay;

	public static final String RECORD_MEMBER = "record_member";
	public static final String RECORD_DATE = "record_date";
	/**
	 * Unit label from the "workType" extra. The keypad falls back to "工" when it is empty, while
	 * unit_view shows the value as given.
	 */
	private String workType;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countpersonrecord);

		// The date needs at least three dash-separated parts or the split lookups below throw.
		CurrentDate = this.getIntent().getStringExtra(RECORD_DATE);
		workType = this.getIntent().getStringExtra("workType");
		CurrentYear = CurrentDate.split("-")[0];
		CurrentMonth = CurrentDate.split("-")[1];
		CurrentDay = CurrentDate.split("-")[2];
		mTitle = CurrentYear + "年" + CurrentMonth + "月" + CurrentDay + "日";

		mEntity = (MembersEntity) this.getIntent().getSerializableExtra(
				RECORD_MEMBER);
		initViews();
	}

	private void initViews() {
		initTitleView();
		mIcon = (RoundedImageView) findViewById(R.id.iv_person_icon);
		mName = (TextView) findViewById(R.id.tv_person_name);
		mEdtRecord = (TextView) findViewById(R.id.edt_person_record);
		tvLastName = (TextView) findViewById(R.id.tv_count_lastName);
		btnSave = (Button) findViewById(R.id.btn_person_save);
		unit_view = (TextView) findViewById(R.id.unit_view);
		// Created here, before initData, because initData registers the keypad callback and the
		// click that shows it.
		dialog = new MyKeyBoradDialog(this, TextUtils.isEmpty(workType) ? "工"
				: workType);

		btnSave.setOnClickListener(saveClickListener);
		initData();
	}

	private void initData() {
		// Two lines fit the heading and the date under it.
		mTitleView.setMaxLines(2);
		// The four-character prefix matches the span boundary at index 4: 17dp heading, 12dp date
		// line.
		if (!TextUtils.isEmpty(mTitle))
			mTitle = "修改工时" + "\n" + mTitle;

		SpannableStringBuilder style = new SpannableStringBuilder(mTitle);
		style.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 17)), 0, 4,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(CommonUtils.dip2px(this, 12)), 4,
				mTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTitleView.setText(style);

		ImageLoader
				.getInstance()
				.displayImage(
						mEntity.getAvatar(),
						mIcon,
						WorkingHoursApp.getInst().getDisplayImageOptions(
								R.drawable.icon_default_avator));

		// The last character of the remark name is used, or of the real name when there is no
		// remark name. It is shown only when CommonUtils.isAvatarMissing is true.
		String realLastName = "";
		if (!TextUtils.isEmpty(mEntity.getRemarkname())) {
			mName.setText(mEntity.getRemarkname());
			realLastName = mEntity.getRemarkname().substring(
					mEntity.getRemarkname().length() - 1);
		} else {
			mName.setText(mEntity.getRealname());
			realLastName = TextUtils.isEmpty(mEntity.getRealname()) ? "" : mEntity.getRealname()
					.substring(mEntity.getRealname().length() - 1);
		}
		if (CommonUtils.isAvatarMissing(mEntity.getAvatar())) {
			if (!TextUtils.isEmpty(realLastName))
				tvLastName.setText(realLastName);
		}

		// Hours are stored in tenths and shown as a float, so 85 shows as "8.5".
		mEdtRecord.setText(mEntity.getManhour() / 10f + "");
		unit_view.setText(workType);
		dialog.setOnKeyBoradState(new MyKeyBoradDialog.KeyBoradState() {
			@Override
			public void sure(String result) {
				mEdtRecord.setText(result);
				// The keypad result is turned back into tenths and truncated by the int cast, so
				// "8.5" becomes 85. The dialog is then closed if still open.
				mEntity.setManhour((int) (Double.parseDouble(result) * 10));

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		// The hours field is a TextView, so the keypad is the only way to change the value. A tap
		// opens it unless it is already showing.
		mEdtRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!dialog.isShowing())
					dialog.show();
			}
		});

	}

	private void ChangeRecord() {
		// Dashes are stripped in place before the date is sent, so a repeated save reuses the
		// stripped value.
		CurrentDate = CurrentDate.replaceAll("-", "");
		showProgressDialog();
		ChangeRecordApi changecharge = new ChangeRecordApi(
				mEntity.getProjectId(), CurrentDate, mEntity.getUserId() + "",
				mEntity.getManhour() + "");
		new YouyHttpResponseHandler(changecharge,
				new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						dismissProgressDialog();
						// Status 0 means success. Otherwise the server message is shown and the
						// screen stays open.
						if (basicResponse.status == 0) {
							/**
							 * 更改工时成功后返回统计项目结果页面
							 * 并且更新结果页中的总工时数字
							 */
							ChangeRecordApi.Respone resp = (ChangeRecordApi.Respone) basicResponse;
							int total = resp.totalManhours;
							int totalManhourDays = resp.totalManhourDays;
							showToast("保存成功");
							EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
							intent = new Intent(
									CountPersonRecordActivity.this,
									PersonReportActivity.class);
							// The caller reads the totals from the "totalManhours" and
							// "totalManhourDay" extras of the RESULT_OK intent.
							intent.putExtra("totalManhours", total);
							intent.putExtra("totalManhourDay", totalManhourDays);
							setResult(RESULT_OK,
									intent);
							finish();
							CacheActivity
									.finishSingleActivityByClass(CountRecordActivity.class);
						} else {
							showToast(basicResponse.msg);
						}
					}

				});

		YouyRestClient.execute(changecharge);

	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_person_save:
				ChangeRecord();
				break;
			}

		}
	};

	/**
	 * Number keypad shared by initData's callbacks; it is assigned in initViews before initData
	 * runs.
	 */
	private MyKeyBoradDialog dialog;

	/**
	 * Builds the launch intent with the keys onCreate reads, including the literal "workType" key.
	 */
	public static Intent buildIntent(Context context, MembersEntity entity,
			String date, String worktype) {
		Intent intent = new Intent(context, CountPersonRecordActivity.class);
		intent.putExtra(CountPersonRecordActivity.RECORD_MEMBER, (java.io.Serializable) entity);
		intent.putExtra(CountPersonRecordActivity.RECORD_DATE, date);
		intent.putExtra("workType", worktype);
		return intent;

	}
}
