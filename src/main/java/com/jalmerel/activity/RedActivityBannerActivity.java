/*
 * Shows a daily red-packet (bonus) screen for the current user and keeps the bottom bar's message
 * badge current. At start-up a cached per-user, per-day flag decides the path: a cached "false"
 * for today goes straight to the claim request in getHongbao, otherwise a query request asks the
 * server whether a red packet is pending. The two requests share one cache key scheme, "hongbao" +
 * today's yyyy-MM-dd + userId, which both set to "false" once the day is settled. The message
 * count is read from the cache key "message_count" on every resume and on each RESET_MESSAGE_COUNT
 * event.
 */
package com.jalmerel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.solrinex.utils.ToastAlone;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.message.MessageCenterActivity;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.project.InfoAPIHongBao;
import com.jalmerel.utils.ACache;
import com.jalmerel.utils.TimeUtil;
import com.jalmerel.view.BottomBarView;

import java.util.Calendar;
import java.util.Date;

public class RedActivityBannerActivity extends BaseActivity{

	private  ImageView mLeftViewNew;

	public  ACache mCache;

	private Boolean hasRed;

	private String userId;

	private TextView openImg;
	
	private TextView hongbaoPrice;
	
	private RelativeLayout hongbaoXq;
	
	private TextView bannerHbTitle;
	    
	private int redNum;
	    
	private BottomBarView bottomBar;
	    

    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first because initData attaches listeners to the views it looks up;
		// initData also creates mCache, which onResume reads right after onCreate.
		setContentView(R.layout.activity_hong_bao_banner);
		initView();
		initData();
	}
		
		
	@Override
	public void onEvent(RemoteEvent event){
		 super.onEvent(event);
		 // Only the reset-count event is handled here; every other event is left to BaseActivity.
		 if(event.getCode()==EventArgument.RESET_MESSAGE_COUNT){
				String messageCount = mCache.getAsString("message_count");
		        if(!TextUtils.isEmpty(messageCount)){
		        	bottomBar.setMessageCount(Integer.parseInt(messageCount));
		        }
		 }
	}


 	@Override
 	protected void onResume() {
 		super.onResume();
		// Read again on every resume as well as on RESET_MESSAGE_COUNT, from the same cache key.
		String messageCount = mCache.getAsString("message_count");
        if(!TextUtils.isEmpty(messageCount)){
        	bottomBar.setMessageCount(Integer.parseInt(messageCount));
        }
 	}
	
	
	
		
		  private void initData() {
			  
			  // Both request callbacks and onResume depend on this cache, so it has to be assigned
			  // before any request runs.
			  mCache= ACache.get(this);
			  userId = WorkingHoursApp.getInst().mUserModel.getUser().getUserId();
			  mLeftViewNew.setOnClickListener(new View.OnClickListener() {

				  @Override
				  public void onClick(View v) {
					  onLeftViewClick();
					  finish();

				  }
			  });
			  bottomBar.setOnClickListener(new View.OnClickListener() {
					 @Override
					 public void onClick(View v) {
						    startActivity(new Intent(RedActivityBannerActivity.this,MessageCenterActivity.class));
					 }
			  });
			  openImg.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View v) {
					  getHongbao();
				  }
			  });
			  // The false argument makes this a query; its handler is attached here but only fires
			  // if the else branch below executes the request.
			  InfoAPIHongBao infoApi=new InfoAPIHongBao(false);
		         new YouyHttpResponseHandler(infoApi, new BasicResponse.APIFinishCallback() {
					@Override
					public void OnRemoteApiFinish(BasicResponse response) {
						if(response.status==0){
							InfoAPIHongBao.Response rs=(InfoAPIHongBao.Response) response;
							hasRed=rs.hasRed;
							// With a pending red packet, the open button replaces the detail
							// panel, and tapping it calls getHongbao.
							if(hasRed){
			          			 hongbaoXq.setVisibility(View.GONE);
			          			 openImg.setVisibility(View.VISIBLE);
			          			 bannerHbTitle.setText("您今日红包尚未领取");
			          			 
			          		 }else{
			          			 // With nothing pending, today is marked as settled so later
			          			 // launches skip the query; only the previous calendar day's key
			          			 // is removed, and Calendar handles month and year rollover.
			          			 String yyyyMMdd = TimeUtil.getStrTime(
			   				  			new Date(), "yyyy-MM-dd");
			          				mCache.put("hongbao"+yyyyMMdd+userId,"false");
			          				Calendar cal= Calendar.getInstance();
			          				cal.add(Calendar.DATE, -1);
			          				String yyyMMddNo = TimeUtil.getStrTime(
				          			    cal.getTime(), "yyyy-MM-dd");
				          			mCache.remove("hongbao"+yyyMMddNo+userId);
			          		 }
						}else if(response.status!=0){
							ToastAlone.showToast(getApplication(), response.msg, Toast.LENGTH_SHORT);
						}
					}
		          });
		        // The local hasRed string shadows the Boolean field and holds only the cached
		        // marker.
		        String yyyyMMdd = TimeUtil.getStrTime(
        			        	new Date(), "yyyy-MM-dd");
	          	String hasRed=mCache.getAsString("hongbao"+yyyyMMdd+userId);
	          	// A cached "false" means today was already settled, so the claim request runs
	          	// again to fetch and show the amount.
	          	if(hasRed!=null&&hasRed.equals("false")){
	          		getHongbao();
	          	}else {
	          		  YouyRestClient.execute(infoApi);
	          	}
          }
		  
		  
		  public void getHongbao(){
			  showProgressDialog();
			  // The true argument turns the same API into the claim request; the progress dialog
			  // stays up until its callback dismisses it.
			  InfoAPIHongBao infoHongBao=new InfoAPIHongBao(true);
			  new YouyHttpResponseHandler(infoHongBao, new BasicResponse.APIFinishCallback() {
				@Override
				public void OnRemoteApiFinish(BasicResponse response) {
					dismissProgressDialog();
					if(response.status==0){
						InfoAPIHongBao.Response rs=(InfoAPIHongBao.Response)response;
						hasRed=rs.hasRed;
	          			redNum=rs.redNum;
	          			// The UI changes only when the amount is positive; zero leaves the screen
	          			// as it was, apart from closing the dialog.
	          			if(redNum>0){
	          				openImg.setVisibility(View.GONE);
	          				hongbaoXq.setVisibility(View.VISIBLE);
	          				
	          				// redNum is divided by 100 as a float, so 250 is shown as "2.5" and
	          				// 300 as "3.0".
	          				hongbaoPrice.setText(redNum/100f+"");
				          	bannerHbTitle.setText("恭喜您今日领到红包");
			          		String yyyyMMdd = TimeUtil.getStrTime(
		        			        	new Date(), "yyyy-MM-dd");
				          	mCache.put("hongbao"+yyyyMMdd+userId,"false");
				          	Calendar cal= Calendar.getInstance();
	          				cal.add(Calendar.DATE, -1);
	          				String yyyMMddNo = TimeUtil.getStrTime(
		          			    cal.getTime(), "yyyy-MM-dd");
				          	mCache.remove("hongbao"+yyyMMddNo+userId);
					    } 
					}else {
							 // Any non-zero status shows this fixed message rather than
							 // response.msg.
							 ToastAlone.showToast(getApplication(), "红包打开失败", Toast.LENGTH_SHORT);
					}
				}
			   });
			  YouyRestClient.execute(infoHongBao);
		    }
	

	private void initView() {		
		openImg = (TextView)findViewById(R.id.open_img);
		hongbaoXq=(RelativeLayout)findViewById(R.id.hongbao_xq);
		hongbaoPrice=(TextView)findViewById(R.id.hongbao_price);
		bannerHbTitle=(TextView)findViewById(R.id.banner_hb_title);
		mLeftViewNew= (ImageView) findViewById(R.id.title_bar_left_iv_new);
		bottomBar=(BottomBarView)findViewById(R.id.bt_jb);
	}

}
