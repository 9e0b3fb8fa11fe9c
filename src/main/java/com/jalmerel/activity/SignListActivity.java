/*
 * Shows a project's clock-in screen: a live clock, a map centred on the current location, a
 * sign-type selector, and a paged list of sign records. The Baidu location fix, or an event
 * carrying a chosen POI, fills x, y and the two address labels. The clock-in button and the
 * FACE_SIGN event both read those fields in sign(). After a successful sign, getData reloads page
 * one. getData, driven by pull-to-refresh, picks the list source and the admin widgets from the
 * server's role value and fills the shared adapter. Location, map and clock start only after the
 * location permissions pass through EasyPermissions in onResume.
 */
package com.jalmerel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.widget.refreshable.PullToRefreshBase;
import com.solrinex.widget.refreshable.RefreshableListView;
import com.jalmerel.R;
import com.jalmerel.activity.project.adapter.SignListAdapter;
import com.jalmerel.baidu.LocationManager;
import com.jalmerel.entity.SignHistoryEntity;
import com.jalmerel.entity.SigninEntityByGroups;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.project.InfoAPIHasFace;
import com.jalmerel.net.project.InfoAPISign;
import com.jalmerel.net.project.InfoAPISignList;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.CustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SignListActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

  /**
   * Intent extra key; buildIntent stores the project id as a String, which initView parses back to
   * an int.
   */
  public static String PROJECT_ID = "project_id";

  public static String PROJECT_NAME = "project_name";
  /**
   * Request code for the two location permissions; the grant and deny callbacks act only when it
   * matches.
   */
  private static final int PHONE_PRESSION = 10000;

  /**
   * Set from each list response: 0 shows the per-person history list and hides the report button,
   * any other value shows the grouped list and counts, and 2 also hides ly1.
   */
  private int roleStatus = 0; //项目角色

  /**
   * 1-based page number sent with each page request of 10 rows; reset by a refresh or a failed
   * request, increased by a load-more.
   */
  private int mPageIndex = 1;
  private SignListAdapter mAdapter;
  private ListView mListView;
  private RefreshableListView mRefreshView;
  /**
   * Only one of the two lists is filled, chosen by roleStatus; both accumulate across pages until
   * the next refresh clears them.
   */
  private List<SignHistoryEntity> datalist = new ArrayList<>(); //后台返回的原始数据;
  private List<SigninEntityByGroups> datalistByGroups = new ArrayList<SigninEntityByGroups>();//后台返回的原始数据;
  private String[] permissions = new String[]{
      android.Manifest.permission.ACCESS_COARSE_LOCATION,
      android.Manifest.permission.ACCESS_FINE_LOCATION};
  private TextureMapView mMapView;
  private BaiduMap mBaiduMap;
  private LocationManager manager;
  private RadioGroup radio_group;
  private RadioButton bt1;
  private RadioButton bt2;
  private RadioButton bt3;
  private RadioButton bt4;
  private TextView adress_tv1;
  private TextView adress_tv2;
  private LinearLayout fubuju;
  private TextView dateTv;
  private TextView dk_btn;
  private TextView face_btn;
  private int type;
  private TextView bt_tv1, bt_tv2;
  private RelativeLayout headSignView;
  private GeoCoder geocode;
  private int projectId;
  private String projectName;
  private String theTime;
  private String today;
  private LinearLayout toast_view;
  private TextView toast_time;
  /**
   * x holds latitude and y holds longitude, set by a location fix or by a SIGN_MAP_UPDATE event.
   */
  private double x, y;
  private TextView num_tv, num_sign_tv;
  private LinearLayout ly1;
  private LinearLayout layout_fujia;
  private LinearLayout caldenar_layout;
  private View footView;
  private View heardrView;
  private View mainView;

  /**
   * initView must run first: it parses projectId, creates the adapter and finds dateTv, all of
   * which the following lines use.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_list);
    headSignView = (RelativeLayout) findViewById(R.id.title_bar_layout);
    initView();
    theTime = TimeUtil.getStrTime(new Date(), "yyyy-MM-dd");
    today = TimeUtil.getStrTime(new Date(), "M月d日");
    dateTv.setText(today);
    getData(true, projectId, theTime);
    queryHasFace();
  }

  /**
   * 初始化控件
   */
  private void initView() {
    initTitleView();
    mTitleView.setText("打卡");
    heardrView = LayoutInflater.from(this).inflate(R.layout.header_sign_list, null);
    ly1 = (LinearLayout) heardrView.findViewById(R.id.ly1);
    dateTv = (TextView) heardrView.findViewById(R.id.date_tv);
    radio_group = (RadioGroup) heardrView.findViewById(R.id.radio_group);
    bt1 = (RadioButton) heardrView.findViewById(R.id.rd1);
    bt2 = (RadioButton) heardrView.findViewById(R.id.rd2);
    bt3 = (RadioButton) heardrView.findViewById(R.id.rd3);
    bt4 = (RadioButton) heardrView.findViewById(R.id.rd4);
    dk_btn = (TextView) heardrView.findViewById(R.id.dk_btn);
    face_btn = (TextView) heardrView.findViewById(R.id.face_btn);
    bt_tv1 = (TextView) heardrView.findViewById(R.id.bt_tv1);
    bt_tv2 = (TextView) heardrView.findViewById(R.id.bt_tv2);
    adress_tv1 = (TextView) heardrView.findViewById(R.id.adress_tv1);
    adress_tv2 = (TextView) heardrView.findViewById(R.id.adress_tv2);
    fubuju = (LinearLayout) heardrView.findViewById(R.id.fubuju);
    mMapView = (TextureMapView) heardrView.findViewById(R.id.map);
    layout_fujia = (LinearLayout) heardrView.findViewById(R.id.layout_fujia);
    toast_view = (LinearLayout) findViewById(R.id.toast_view);
    toast_time = (TextView) findViewById(R.id.toast_time);
    num_tv = (TextView) heardrView.findViewById(R.id.num_tv);
    num_sign_tv = (TextView) heardrView.findViewById(R.id.num_sign_tv);
    caldenar_layout = (LinearLayout) heardrView.findViewById(R.id.caldenar_layout);
    // A missing or non-numeric extra makes parseInt throw NumberFormatException, so the activity
    // fails to start.
    projectId = Integer.parseInt(getIntent().getStringExtra(PROJECT_ID));
    projectName = getIntent().getStringExtra(PROJECT_NAME);
    footView=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.footer_notes_list,null);
    mRefreshView = (RefreshableListView) findViewById(R.id.sign_list);
    // Both pull directions start enabled; getData narrows this to pull-down only once fewer rows
    // than requested come back.
    mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
    mListView = mRefreshView.getRefreshableView();
    manager = LocationManager.getInstance(true);
    mAdapter = new SignListAdapter(this);
    mListView.setEmptyView(mEmptyView);
    // The header holds the map, selector and buttons, so it scrolls with the records.
    mListView.addHeaderView(heardrView);
    mListView.setAdapter(mAdapter);
    mMapView.showZoomControls(false);//设置是否显示缩放控件
    mBaiduMap = mMapView.getMap();
    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//设置普通地图
    setListener();
    WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
    Point point = new Point();
    wm.getDefaultDisplay().getSize(point);
    int screenHeight = point.y;
  }

  /**
   * Hands the system result to EasyPermissions, which then calls onPermissionsGranted or
   * onPermissionsDenied on this activity.
   */
  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Sets or clears FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together, so the window goes full
   * screen and draws past the system bars, or returns to normal.
   */
  private void fullscreen(boolean enable) {
    if (enable) {
      WindowManager.LayoutParams lp = getWindow().getAttributes();
      lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
      getWindow().setAttributes(lp);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    } else {
      WindowManager.LayoutParams attr = getWindow().getAttributes();
      attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().setAttributes(attr);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }
  }

  /**
   * Each time the screen returns, the permission check decides whether location, map and clock
   * start again.
   */
  @Override protected void onResume() {
    super.onResume();
    requestPermissions();
  }

  /**
   * Stops the clock runnable so it no longer reposts itself once the views are gone.
   */
  @Override protected void onDestroy() {
    mHandler.removeCallbacks(mRunnable);
    mMapView.onDestroy();
    super.onDestroy();
  }

  /**
   * Location updates stop here and restart through requestPermissions in onResume; the map view
   * follows the activity lifecycle.
   */
  @Override protected void onPause() {
    super.onPause();
    manager.stopToBaiDuLocation();
    mMapView.onPause();
  }

  /**
   * Performs the same start-up as the already-granted branch of requestPermissions.
   */
  @Override public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    if (requestCode == PHONE_PRESSION) {
      mHandler.post(mRunnable);
      manager.startToBaiDuLocation();
      mMapView.onResume();
    }
  }

  @Override public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    if (requestCode == PHONE_PRESSION) {
      finish();
      showToast("不允许此权限,不能进行打卡");
    }
  }

  /**
   * 获取页面intent
   *
   * @param projectId 项目ID
   *
   * @return intent
   */
  public static Intent buildIntent(Context context, String projectId, String projectName) {
    Intent intent = new Intent(context, SignListActivity.class);
    intent.putExtra(PROJECT_ID, projectId);
    intent.putExtra(PROJECT_NAME, projectName);
    return intent;
  }

  /**
   * 权限应用
   */
  private void requestPermissions() {
    // Asks only when a permission is missing on API 23 or later; otherwise, granted or on an older
    // platform, it starts the clock, location updates and the map directly.
    if (!EasyPermissions.hasPermissions(this, permissions)
        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      EasyPermissions.requestPermissions(this, "为了保证应用正常运行", PHONE_PRESSION, permissions);
    } else {
      mHandler.post(mRunnable);
      manager.startToBaiDuLocation();
      mMapView.onResume();
    }
  }



  /**
   * isUp true loads page 1 after clearing both lists; false fetches the next page and appends it.
   * The callback sets role widgets, fills the adapter and picks the refresh mode from the
   * accumulated row count.
   */
  private void getData(final boolean isUp, int projectId, String time) {
    if (isUp) {
      mPageIndex = 1;
      datalist.clear();//清空数据
      datalistByGroups.clear();//清空数据
      mAdapter.notifyDataSetChanged();
    } else {
      mPageIndex++;
    }
    // Asks for 10 records of the given yyyy-MM-dd day on page mPageIndex.
    final InfoAPISignList request = new InfoAPISignList(projectId, time, 0L, 10, mPageIndex);
    new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {

      @Override public void OnRemoteApiFinish(BasicResponse response) {
        super.OnRemoteApiFinish(response);
        // Status 0 means success; any other status goes to the no-network branch below.
        if (response.status == 0) {
          InfoAPISignList.Response response1 = (InfoAPISignList.Response) response;
          int shouldType = response1.shouldType;//判断应打卡类型
          roleStatus = response1.userStatus;//判断用户是否是创建人或者管理员
          int nowTimes = response1.nowTimes;//打卡次数
          if (roleStatus == 0) {
            mRightView.setVisibility(View.GONE);
          } else {
            mRightView.setText("报表");
            mRightView.setVisibility(View.VISIBLE);
          }
          //设置普通用户的公布局布局设置
          if (shouldType == 1) {
            // Checking a button fires the group listener when the checked state changes, which
            // sets type and the sign label to the server's expected type.
            bt1.setChecked(true);
          } else {
            bt2.setChecked(true);
          }
          if (roleStatus != 0) {//设置管理员显示为
            int nowPeopleNum = response1.nowPeopleNum;//当人已打卡人数
            layout_fujia.setVisibility(View.VISIBLE);
            num_tv.setText("今日打卡人数:" + nowPeopleNum + "人");
            num_sign_tv.setText("打卡记录:" + nowTimes);
            if (roleStatus == 2) {//隐藏按钮
              ly1.setVisibility(View.GONE);
            }
          } else {//设置普通人员的布局
            layout_fujia.setVisibility(View.GONE);
          }
          // An adapter reporting TYPE_EMPTY is replaced by a fresh one. The header stays because it
          // belongs to the ListView, not the adapter.
          if (mAdapter.getType() == SignListAdapter.TYPE_EMPTY) {
            mAdapter = new SignListAdapter(SignListActivity.this);//创建自定义的适配器
            mListView.setAdapter(mAdapter);//设置适配器
          }
          // Total rows now held across all loaded pages, not just this page.
          int datalistCount=0;
          if (roleStatus != 0) {
            datalistByGroups.addAll(response1.signinEntityByGroupses);
            datalistCount = datalistByGroups.size();
            if(datalistByGroups == null || datalistByGroups.size() == 0){
              if(isUp){
                showEmptyView(EMPTY_DATA);
              }
              mAdapter.setData(datalistByGroups, projectName);
            }else{
              mAdapter.setData(datalistByGroups, projectName);
              if(isUp){
                mListView.setSelection(0);
              }
            }
          } else {
            datalist.addAll(response1.signHistoryEntityList);
            datalistCount = datalist.size();
            if(datalist == null || datalist.size() == 0){
              if(isUp){
                showEmptyView(EMPTY_DATA);
              }
              mAdapter.setData(datalist, projectName);
            }else{
              mAdapter.setData(datalist, projectName);
              if(isUp){
                mListView.setSelection(0);
              }
            }
          }
          mRefreshView.onRefreshComplete();
          // A first page under 10 rows means no more pages: load-more is disabled and the end
          // footer shown, unless the list is empty. A full page re-enables both directions and
          // removes the footer.
          if(isUp){//如果是下拉刷新
            if(datalistCount < 10){
              mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
              // After footView is added the count exceeds 1, so it is never added twice.
              if(mListView.getFooterViewsCount() == 1){
                //底部没添加底部的时候添加底部
                if(datalistCount != 0){
                  mListView.addFooterView(footView);
                }
              }
            }else{
              mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
              if(mListView.getFooterViewsCount() > 1){
                mListView.removeFooterView(footView);
              }
            }
          }else{//如果是上拉加载
            // Compared with the rows all loaded pages could hold: after page 2, a total of 17 is
            // below 20, so loading stops and the footer appears.
            if(datalistCount < 10 *mPageIndex){
              mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
              if(mListView.getFooterViewsCount() == 1){
                mListView.addFooterView(footView);
              }
            }
          }
        } else {
          // On failure the page number returns to 1 and only pull-down stays, so the next attempt
          // reloads from the start.
          mPageIndex = 1;
          showEmptyView(NO_NET);
          mRefreshView.onRefreshComplete();
          mRefreshView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        }
        mRefreshView.onRefreshComplete();
      }
    });
    YouyRestClient.execute(request, true);
  }
  /**
   * 打卡
   *
   * @param projectId 项目ID
   * @param location 打卡位置
   * @param longitude 经纬度，经度
   * @param latitude 经纬度，纬度
   * @param notes 打卡备注
   *
   */

  public void sign(int projectId, String location, double longitude, double latitude, String notes,
      String photoPath, String typeName, int type, int source) {
    // Submits one clock-in with the current device time; source is 0 from the button and 1 from
    // the FACE_SIGN event.
    showProgressDialog("签到中……");
    // The same string is sent to the server and cut for the confirmation banner.
    final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    final InfoAPISign request =
        new InfoAPISign(projectId, time, location, longitude, latitude, notes, photoPath, typeName,
            type, source);
    new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {

      @Override public void OnRemoteApiFinish(BasicResponse response) {
        super.OnRemoteApiFinish(response);
        if (response.status == 0) {
          dismissProgressDialog();
          toast_view.setVisibility(View.VISIBLE);
          // Characters 11 to 16 of yyyy-MM-dd HH:mm:ss are HH:mm, so a time of 08:05:30 shows as
          // the sign label followed by 08:05.
          toast_time.setText(bt_tv1.getText().toString()+" "+time.substring(11, 16));
          new Handler().postDelayed(new Runnable() {

            public void run() {
              toast_view.setVisibility(View.GONE);
            }
          }, 2000);
          // Reloads page 1 of the day fixed in onCreate so the new record appears.
          getData(true, projectId, theTime);
        } else {
          dismissProgressDialog();
          showToast(response.msg);
        }
      }
    });
    YouyRestClient.execute(request, true);
  }

  //是否已经录入面部信息调用接口
  private int hasFace = 0;//0 默认未获取到  1无脸 2有脸
  /**
   * Queries the server once; a failed response leaves hasFace unchanged.
   */
  public void queryHasFace() {
    final InfoAPIHasFace request = new InfoAPIHasFace();
    new YouyHttpResponseHandler(request, new CustomerAPIFinishCallback() {
      @Override public void OnRemoteApiFinish(BasicResponse response) {
        super.OnRemoteApiFinish(response);
        if (response.status == 0) {
          InfoAPIHasFace.Response result = (InfoAPIHasFace.Response) response;
          if (result.hasFace) {
            hasFace = 2;
          } else {
            hasFace = 1;
          }
        }
      }
    });
    YouyRestClient.execute(request, false);
  }

  private Handler mHandler = new Handler();
  /**
   * Writes HH:mm:ss into bt_tv2 and reposts itself every 1000 ms; onDestroy removes it.
   */
  private Runnable mRunnable = new Runnable() {
    @Override public void run() {
      CharSequence timeStr = DateFormat.format("HH:mm:ss", System.currentTimeMillis());
      bt_tv2.setText(timeStr);
      mHandler.postDelayed(mRunnable, 1000);// 在run方法中调用自己，每隔一秒更新一次UI上的时间;
    }
  };

  /**
   * 监听
   */
  private void setListener() {
    // Each option sets the sign label shown in the banner and the numeric type sent by sign(): 1
    // to 4 in button order.
    radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
          case R.id.rd1://上班
            bt_tv1.setText(bt1.getText().toString());
            changeButton(bt1, getResources().getDrawable(R.drawable.dk_sb1),
                getResources().getDrawable(R.drawable.dk_sb2));
            type = 1;
            break;

          case R.id.rd2://下班
            bt_tv1.setText(bt2.getText().toString());
            changeButton(bt2, getResources().getDrawable(R.drawable.dk_xb1),
                getResources().getDrawable(R.drawable.dk_xb2));
            type = 2;
            break;
          case R.id.rd3://外出
            bt_tv1.setText(bt3.getText().toString());
            changeButton(bt3, getResources().getDrawable(R.drawable.dk_wc1),
                getResources().getDrawable(R.drawable.dk_wc2));
            type = 3;
            break;
          case R.id.rd4://其他
            // For the custom option the label is first set to the button text; the dialog's
            // confirm replaces it with the typed text and dismisses only when that text is
            // non-empty.
            CustomDialog.Builder dialog = new CustomDialog.Builder(SignListActivity.this, R.style.mystyleedit);
            LayoutInflater inflater = getLayoutInflater();
            final View makeVoiceView = inflater.inflate(R.layout.customeditdialog, null);
            dialog.setContentView(makeVoiceView);
            final EditText edit = (EditText) makeVoiceView.findViewById(R.id.message);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {
                if(!TextUtils.isEmpty(edit.getText().toString())){
                  bt_tv1.setText(edit.getText().toString());
                  dialog.dismiss();
                }else{
                  showToast("请输入");
                }
              }
            });
            dialog.setNegativeButton("取消", null).create().show();
            bt_tv1.setText(bt4.getText().toString());
            changeButton(bt4, getResources().getDrawable(R.drawable.dk_zdy1),
                getResources().getDrawable(R.drawable.dk_zdy2));
            type = 4;
            break;
        }
      }
    });
    face_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Waits until the face state is known and both address labels are filled, since the later
        // face sign reads them.
        if (hasFace == 0 || TextUtils.isEmpty(adress_tv1.getText().toString().trim()) || TextUtils.isEmpty(adress_tv2.getText().toString())) {

          showToast("定位中，请稍等...");
          return;
        }
        if (hasFace == 1) {//note 没有录入面部信息
          startActivity(FaceCheckActivity.buildIntent(SignListActivity.this, hasFace));
        } else {//note 已经录入面部信息
          startActivity(SignCameraActivity.buildIntent(SignListActivity.this, hasFace, false));
        }
      }
    });
    fubuju.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View v) {
        // The project id is passed as an int here, unlike the String extra that buildIntent uses.
        Intent intent = new Intent(new Intent(SignListActivity.this, SignActivity.class));
        intent.putExtra("project_id", projectId);
        startActivity(intent);
      }
    });
    dk_btn.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        if (TextUtils.isEmpty(adress_tv1.getText().toString().trim()) || TextUtils.isEmpty(adress_tv2.getText().toString())) {
          showToast("定位失败,请重新选择地址");
          return;
        }
        // The combined address and y then x match sign's longitude, latitude order.
        sign(projectId, adress_tv1.getText().toString() + "，" + adress_tv2.getText().toString(), y, x,null,null,bt_tv1.getText().toString(), type, 0);
      }
    });
    mRightView.setOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        Intent intent = new Intent(SignListActivity.this, SignCountActivity.class);
        intent.putExtra("projectId", projectId);
        intent.putExtra(PROJECT_NAME, projectName);
        startActivity(intent);
      }
    });
    caldenar_layout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        startActivity(SignCalendarActivity.buildIntent(SignListActivity.this, projectId, projectName));
      }
    });
    manager.setOnLocationListener(new LocationManager.OnLocationListener() {
      @Override public void onLocation(BDLocation location) {
        // Fixes with any of these location type codes are rejected and the previous position and
        // address stay.
        if(location.getLocType() == 67
            || location.getLocType() == 63
            || location.getLocType() == 62
            || location.getLocType() == 162
            || location.getLocType() == 167
            || location.getLocType() == 66){
          showToast("定位失败");
          return;
        }

        // A (0, 0) fix is treated as no position.
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
          showToast("定位失败");
          return;
        }
        // Centres the map at zoom 18 before storing the coordinates that signing reads.
        setMyMapStatus(location.getLatitude(), location.getLongitude(), 18f);
        Log.i("Rowan", "定位");
        x = location.getLatitude();
        y = location.getLongitude();
        // The first POI names the place; a fix without POIs keeps the previous name.
        if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
          adress_tv1.setText(location.getPoiList().get(0).getName());
        }
        // The second address label is district, street and street number joined without
        // separators.
        adress_tv2.setText(
            location.getAddress().district + location.getAddress().street + location.getAddress().streetNumber);
      }
    });

    // Pull-down refreshes the list, location fix and face state together; pull-up only loads the
    // next page.
    mRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(true, projectId, theTime);
        manager.startToBaiDuLocation();
        queryHasFace();
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getData(false, projectId, theTime);
      }
    });
  }

  /**
   * 改变按钮状态
   */
  public void changeButton(RadioButton bt, Drawable dw1, Drawable dw2) {
    // Resets all four options to grey text and their normal icons, then highlights bt if it is
    // checked.
    bt1.setTextColor(Color.parseColor("#666666"));
    bt2.setTextColor(Color.parseColor("#666666"));
    bt3.setTextColor(Color.parseColor("#666666"));
    bt4.setTextColor(Color.parseColor("#666666"));
    bt1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dk_sb1), null, null, null);
    bt2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dk_xb1), null, null, null);
    bt3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dk_wc1), null, null, null);
    bt4.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dk_zdy1), null, null, null);
    // The group listener fires after the check change, so bt is normally checked and gets the blue
    // text and second icon.
    if (bt.isChecked()) {
      bt.setTextColor(Color.parseColor("#00a0e8"));
      bt.setCompoundDrawablesWithIntrinsicBounds(dw2, null, null, null);
    } else {
      bt.setTextColor(Color.parseColor("#666666"));
      bt.setCompoundDrawablesWithIntrinsicBounds(dw1, null, null, null);
    }
  }

  /**
   * SIGN_MAP_UPDATE replaces the position and both address labels with a chosen POI; a null POI is
   * ignored.
   */
  @Override public void onEvent(RemoteEvent event) {
    super.onEvent(event);
    if (event.getCode() == EventArgument.SIGN_MAP_UPDATE) {//地址定义
      PoiInfo info = (PoiInfo) event.getObj();
      if (info != null) {
        x = info.location.latitude;
        y = info.location.longitude;
        setMyMapStatus(x, y, 18f);
        adress_tv1.setText(info.name);
        adress_tv2.setText(info.address);
      }
    } else if (event.getCode() == EventArgument.HAS_FACE) {//note 录入面部
      hasFace = 2;
    } else if (event.getCode() == EventArgument.FACE_SIGN) {//人脸打卡和摄像打卡
      // Face sign reuses the current address, coordinates, label and type, with source 1.
      sign(projectId, adress_tv1.getText().toString() + "，" + adress_tv2.getText().toString(), y, x,null,null, bt_tv1.getText().toString(), type, 1);
    }
  }

  /**
   * 设置地图
   */
  private void setMyMapStatus(double lat, double lng, float level) {
    // Centres on (lat, lng) at the given zoom; if either value is 0.0 only the zoom changes. Every
    // call also disables all map gestures.
    MapStatus mapStatus = null;
    if (lat != 0.0 && lng != 0.0) {
      LatLng latLng = new LatLng(lat, lng);
      mapStatus = new MapStatus.Builder().target(latLng).zoom(level).build();
    } else {
      mapStatus = new MapStatus.Builder().zoom(level).build();
    }
    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
    mBaiduMap.animateMapStatus(mapStatusUpdate);
    //将所有手势都关闭;
    mBaiduMap.getUiSettings().setAllGesturesEnabled(false);
  }
}
