/*
 * Lets the user pick a check-in place near the current position. Locating runs from onResume to
 * onPause. Each fix rebuilds poiList from nearby points of interest and shows a
 * district-street-number address. Tapping the address row opens a popup of those places; picking
 * one posts a SIGN_MAP_UPDATE event carrying that PoiInfo and closes the screen. The right title
 * button opens the check-in filter with the incoming project id.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.solrinex.sdk.event.EventBus;
import com.solrinex.sdk.event.RemoteEvent;
import com.jalmerel.R;
import com.jalmerel.baidu.LocationManager;
import com.jalmerel.event.EventArgument;
import com.jalmerel.view.SignPopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡地址选择：定位后列出所在地点，选中的地点（PoiInfo）以 SIGN_MAP_UPDATE 事件交回打卡界面；
 * 右上角"筛选"按项目（int "project_id"）筛选打卡记录
 */
public class SignActivity extends BaseActivity {

	private RelativeLayout layoutAddress;
	private TextView tvAddress;
	private ImageView imgAddress;
	private LocationManager manager;
	private List<PoiInfo> poiList = new ArrayList<PoiInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initTitleView();
		mTitleView.setText("选择地址");
		mRightView.setText("筛选");
		mRightView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignActivity.this, ScreenSignActivity.class);
				// Forwards the project id this screen received, defaulting to 0 when it is absent.
				intent.putExtra(SignListActivity.PROJECT_ID, getIntent().getIntExtra(SignListActivity.PROJECT_ID, 0));
				startActivity(intent);
			}
		});
		layoutAddress = (RelativeLayout) findViewById(R.id.layout_address);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		imgAddress = (ImageView) findViewById(R.id.img_address);
		manager = LocationManager.getInstance(true);
		manager.setOnLocationListener(new LocationManager.OnLocationListener() {
			@Override
			public void onLocation(BDLocation location) {
				// A fix at exactly 0,0 counts as a failure and leaves the previous list and
				// address unchanged.
				if (location.getLatitude() == 0 && location.getLongitude() == 0) {
					showToast("定位失败");
					return;
				}
				String address = location.getAddress().district + location.getAddress().street
						+ location.getAddress().streetNumber;
				// The list is cleared on every fix so it reflects only the latest position. A fix
				// with no POIs leaves it empty, and tapping the row then asks the user to wait.
				poiList.clear();
				if (location.getPoiList() != null) for (Poi poi : location.getPoiList()) {
					PoiInfo info = new PoiInfo();
					info.name = poi.getName();
					info.address = address;
					// Every entry gets the device position and the same address, and only the name
					// differs between entries.
					info.location = new LatLng(location.getLatitude(), location.getLongitude());
					poiList.add(info);
				}
				tvAddress.setText(address);
			}
		});
		layoutAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is empty when no usable fix has arrived yet, or when the last fix had
				// no nearby places.
				if (poiList.size() == 0) {
					showToast("定位中，请稍等...");
					return;
				}
				SignPopWindow popWindow = new SignPopWindow(SignActivity.this, poiList, imgAddress);
				popWindow.setPopcallbackLinster(new SignPopWindow.PopCallBack() {
					@Override
					public void poponclick(int position) {
						// position indexes the same poiList the popup was built from.
						EventBus.getDefault().post(new RemoteEvent(EventArgument.SIGN_MAP_UPDATE, poiList.get(position)));
						finish();
					}
				});
				popWindow.showPopupWindow(layoutAddress);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Locating starts when the screen comes to the foreground and stops in onPause, so fixes
		// arrive only while the screen is visible.
		manager.startToBaiDuLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.stopToBaiDuLocation();
	}
}
