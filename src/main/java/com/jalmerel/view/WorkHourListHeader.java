/*
 * Builds a list header showing a project member's avatar, real name, project name and total work
 * hours, plus a checkbox for that member's weekly reminder. The constructor inflates the layout
 * and fills it from the member entity, and setData later overwrites the texts from a work-hour
 * detail entity. Clicking the checkbox sends its new state to the server, and a failed request
 * flips the box back.
 */
package com.jalmerel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.utils.ToastAlone;
import com.solrinex.widget.image.CircleImageView;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.WorkHourDetailEntity;
import com.jalmerel.net.project.InfoAPIMemberWeekRemind;

/**
 * Acts as its own click listener, which is attached only to the reminder checkbox and only when
 * the entry is not the current user's.
 */
public class WorkHourListHeader implements View.OnClickListener {

	private Context mContext;

	private TextView mNameView;

	private TextView mProjectName;

	private CheckBox mWeekremind;

	private LinearLayout mView;

	private CircleImageView mIconView;

	private TextView mTotalHourView;

	private RelativeLayout mRlWeekremind;

	private MembersEntity mEntity;

	private int mProjectId;

	public View getView() {
		return mView;
	}

	public WorkHourListHeader(Context context, MembersEntity entity, String projectName, int projectId) {
		super();
		mContext = context;
		mEntity = entity;
		mProjectId = projectId;
		// Inflated with no parent, so callers get the root through getView and attach it
		// themselves, for example as a list header.
		mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_work_hour_list, null);
		mNameView = (TextView) mView.findViewById(R.id.tv_name);
		mWeekremind = (CheckBox) mView.findViewById(R.id.weekremind);
		mProjectName = (TextView) mView.findViewById(R.id.tv_project_name);
		mIconView = (CircleImageView) mView.findViewById(R.id.iv_icon);
		mTotalHourView = (TextView) mView.findViewById(R.id.tv_total_work_hour);
		mRlWeekremind = (RelativeLayout) mView.findViewById(R.id.rl_weekremind);
		ImageLoader.getInstance().displayImage(entity.getAvatar(), mIconView,
				WorkingHoursApp.getInst().getDisplayImageOptions(R.drawable.icon_default_avator));
		// The weekly reminder toggle is hidden for the current user's own entry
		if(entity.assmebleUserInfo().getUserId().equals(WorkingHoursApp.getInst().mUserModel.getUserId())){
			mWeekremind.setVisibility(View.GONE);
		}
		else{
			mWeekremind.setVisibility(View.VISIBLE);
			// A weekRemind of 1 means on, and any other value leaves the box unchecked.
			if(entity.getWeekRemind()==1){
				mWeekremind.setChecked(true);
			}
			else{
				mWeekremind.setChecked(false);
			}
			mWeekremind.setOnClickListener(this);
		}
		mNameView.setText(entity.getRealname());
		mProjectName.setText(projectName);

	}

	public void setData(WorkHourDetailEntity entity) {
		mNameView.setText(entity.getProjectName());
		// Total hours are stored in tenths, so a stored 75 is shown as 7.5.
		float workHour = entity.getTotalManhour() / 10f;
		mTotalHourView.setText(mContext.getResources().getString(R.string.project_work_hour_total,
				String.valueOf(workHour)));
		mProjectName.setText(entity.getProjectName());
		mNameView.setText(entity.getRealname());
		mView.invalidate();
	}

	@Override
	public void onClick(View v) {
		// The checkbox has already toggled by the time the click arrives, so this sends the new
		// state: checked sends 1 and unchecked sends 0.
		if(mWeekremind.isChecked()){
			doChangeWeekRemind(1);
		}
		else{
			doChangeWeekRemind(0);
		}
	}
	
	private void doChangeWeekRemind(int status){
		// The request targets this header's member and the project id given to the constructor.
		InfoAPIMemberWeekRemind api = new InfoAPIMemberWeekRemind(mEntity.getUserId(), mProjectId,status);
		new YouyHttpResponseHandler(api, new BasicResponse.APIFinishCallback() {

			@Override
			public void OnRemoteApiFinish(BasicResponse basicResponse) {
				// Status 0 is success. On any other status the box is set back to its state before
				// the request, and the server message is shown.
				if (basicResponse.status == 0) {
					ToastAlone.showToast(mContext.getApplicationContext(), "修改成功", 3000);
				} else {
					// Restores the state from before the click: a failed request to enable (1)
					// leaves the box unchecked, and a failed request to disable (0) leaves it
					// checked.
					mWeekremind.setChecked(status != 1);
					ToastAlone.showToast(mContext.getApplicationContext(), basicResponse.msg, 3000);

				}
			}
		});
		YouyRestClient.execute(api);
	}
}
