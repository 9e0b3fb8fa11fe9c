/*
 * Lets the user change one member's charge for a single day and save it to the server. buildIntent
 * packs the member and a dash-separated date, and onCreate unpacks them. initViews then initData
 * fill in the header, avatar, name and bill box. The text watcher writes each valid edit back into
 * the shared member entity in hundredths, and the Save click sends that entity's bill through
 * ChangeChargeApi. On success the new total goes back to the caller as a result, CacheActivity is
 * asked to finish CountChargeActivity, and this screen finishes.
 */
package com.jalmerel.activity.project;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jalmerel.net.ChangeChargeApi;
import com.jalmerel.utils.CacheActivity;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.view.RoundedImageView;

/**
 * 单人项目统计修改费用Activity
 * 
 */
public class CountPersonChargeActivity extends BaseActivity {

	private RoundedImageView mIcon;
	private TextView mName;
	private EditText mEditBill;
	private Button btnSave;

	/**
	 * Member being edited. Its bill, in hundredths, is the value sent on save, and the text
	 * watcher changes it in place.
	 */
	private MembersEntity mEntity;
	private String mTitle;

	/**
	 * Date as passed in, split on "-" into year, month and day for the title. ChangeCharge later
	 * strips the dashes from this same field before sending.
	 */
	private String CurrentDate;
	private String CurrentYear;
	private String CurrentMonth;
	private String CurrentDay;

	/**
	 * Extra keys shared by buildIntent and onCreate.
	 */
	public static final String CHARGE_MEMBER = "charge_member";
	public static final String CHARGE_DATE = "charge_date";

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_countpersoncharge);

		// The date needs at least three dash-separated parts or the index lookups below throw;
		// "Y-M-D" gives the title "Y年M月D日".
		CurrentDate = this.getIntent().getStringExtra(CHARGE_DATE);
		CurrentYear = CurrentDate.split("-")[0];
		CurrentMonth = CurrentDate.split("-")[1];
		CurrentDay = CurrentDate.split("-")[2];
		mTitle = CurrentYear + "年" + CurrentMonth + "月" + CurrentDay + "日";

		// The member arrives as the Serializable extra written by buildIntent.
		mEntity = (MembersEntity) this.getIntent().getSerializableExtra(
				CHARGE_MEMBER);
		initViews();
	}

	private void initViews() {
		initTitleView();
		mIcon = (RoundedImageView) findViewById(R.id.iv_person_icon);
		mName = (TextView) findViewById(R.id.tv_person_name);
		mEditBill = (EditText) findViewById(R.id.edt_person_bill);
		btnSave = (Button) findViewById(R.id.btn_person_save);
		btnSave.setOnClickListener(saveClickListener);
		initData();

	}

	private void initData() {

		// The prefix is four characters, which is why the spans split at index 4. The heading is
		// drawn at 17dp and the rest, from the newline on, at 12dp.
		if (!TextUtils.isEmpty(mTitle))
			mTitle = "修改费用" + "\n" + mTitle;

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

		if (TextUtils.isEmpty(mEntity.getRemarkname())) {
			mName.setText(mEntity.getRealname());
		} else {
			mName.setText(mEntity.getRemarkname());
		}

		// Bills are kept in hundredths and shown as whole units by integer division, so 12345
		// shows as 123 and the remainder is dropped. The cursor is placed at the end of the text.
		if (mEntity.getBill() != 0) {
			mEditBill.setText(mEntity.getBill() / 100 + "");
			mEditBill.setSelection(String.valueOf(mEntity.getBill() / 100)
					.length());
		} else {
			mEditBill.setText(0 + "");
			mEditBill.setSelection(String.valueOf(0).length());
		}

		// The watcher is attached only after setText, so the initial value does not pass through
		// it.
		setButtonStyle(true);

		mEditBill.addTextChangedListener(new MyTextWatcher(mEditBill));
	}

	private void ChangeCharge() {
		// The field is overwritten, so a second save sees the already stripped value.
		CurrentDate = CurrentDate.replaceAll("-", "");
		showProgressDialog();
		ChangeChargeApi changecharge = new ChangeChargeApi(
				mEntity.getProjectId(), CurrentDate, mEntity.getUserId() + "",
				mEntity.getBill() + "");
		new YouyHttpResponseHandler(changecharge,
				new BasicResponse.APIFinishCallback() {

					@Override
					public void OnRemoteApiFinish(BasicResponse basicResponse) {
						dismissProgressDialog();
						// Status 0 means success. Any other status shows the server's message and
						// keeps the screen open for another try.
						if (basicResponse.status == 0) {
							/**
							 * 更改费用成功后返回统计项目结果页面
							 * 并且更新结果页中的总费用数字
							 */
							ChangeChargeApi.Respone resp = (ChangeChargeApi.Respone) basicResponse;
							int total = resp.totalBills;
							showToast("保存成功");
							// Posted on the shared EventBus for subscribers of ADD_RECORD_SUCCESS.
							EventBus.getDefault().post(new RemoteEvent(EventArgument.ADD_RECORD_SUCCESS));
							intent = new Intent(
									CountPersonChargeActivity.this,
									PersonReportActivity.class);
							// The caller reads the new total from the "totalBills" extra of the
							// RESULT_OK intent.
							intent.putExtra("totalBills", total);
							CountPersonChargeActivity.this.setResult(RESULT_OK, intent);
							
							CacheActivity
							.finishSingleActivityByClass(CountChargeActivity.class);
							finish();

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
			// Only the Save button is registered with this listener.
			switch (v.getId()) {
			case R.id.btn_person_save:
				ChangeCharge();
				break;
			}

		}
	};

	/**
	 * Switches Save between the orange enabled look and the gray disabled look.
	 */
	private void setButtonStyle(boolean canClick) {
		if (canClick) {
			btnSave.setBackgroundResource(R.drawable.login_orange_button);
			btnSave.setEnabled(true);
		} else {
			btnSave.setBackgroundResource(R.drawable.role_gray_button);
			btnSave.setEnabled(false);
		}

	}

	/**
	 * Watches one edit box. Here it is attached only to the bill box, so the lastName branch is
	 * not reached in this screen.
	 */
	private class MyTextWatcher implements TextWatcher {
		private EditText mEdittext;

		public MyTextWatcher(EditText edit) {
			mEdittext = edit;
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start,
				int before, int count) {
			String bill = "";
			String lastName = "";

			if (mEdittext == mEditBill) {
				bill = charSequence.toString();
			} else {
				lastName = charSequence.toString();
			}

			// Save is enabled whenever the box has text. The parse below can disable it again for
			// bad or oversized numbers.
			if (!TextUtils.isEmpty(bill) || !TextUtils.isEmpty(lastName)) {
				setButtonStyle(true);
			} else {
				setButtonStyle(false);
			}

			if (!TextUtils.isEmpty(bill)) {
				// Whole units are stored back as hundredths, so "123" becomes 12300. Empty text
				// leaves the previous bill in place. Text that cannot be parsed, or whose
				// hundredths would not fit in an int, disables Save instead.
				try {
					long value = Long.parseLong(bill);
					// The limit is Integer.MAX_VALUE / 100 = 21474836, so 21474836 is stored as
					// 2147483600, while 21474837 disables Save. The cast to int happens before the
					// multiply, and this range check keeps that product inside int.
					if (value > Integer.MAX_VALUE / 100
							|| value < Integer.MIN_VALUE / 100) {
						setButtonStyle(false);
					} else {
						mEntity.setBill((int) value * 100);
					}
				} catch (NumberFormatException e) {
					setButtonStyle(false);
				}
			}
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}
	}

	/**
	 * Builds the launch intent with the keys onCreate reads; the date must be dash separated.
	 */
	public static Intent buildIntent(Context context, MembersEntity entity,
			String date) {
		Intent intent = new Intent(context, CountPersonChargeActivity.class);
		intent.putExtra(CountPersonChargeActivity.CHARGE_MEMBER, (java.io.Serializable) entity);
		intent.putExtra(CountPersonChargeActivity.CHARGE_DATE, date);

		return intent;

	}
}
