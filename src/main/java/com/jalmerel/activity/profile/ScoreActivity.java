/*
 * Shows the user's points total and a task list, and lets the user claim points for a task or
 * share an invite page. A claim tap records the button's screen position, sends the claim request,
 * and on success writes the new total into the cached user. It then floats an animated points
 * label from the button. When that animation ends, the task's status is set and the total text is
 * refreshed. The invite task opens a share board of the installed WeChat and QQ targets, and the
 * shared page link is taken from task id 3 in the loaded list.
 */
package com.jalmerel.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.adapter.MyTaskListAdapter;
import com.jalmerel.entity.MyTaskEntity;
import com.jalmerel.entity.UserInfo;
import com.jalmerel.net.profile.UserInfoAPIGetScore;
import com.jalmerel.net.profile.UserInfoAPIScore;
import com.jalmerel.view.GetScoreTextView;
import com.jalmerel.view.StickyListHeadersListView.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc [我的积分]页面
 */
public class ScoreActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Parent that each floating points label is added to and later removed from, so labels can be
	 * drawn over the task list.
	 */
	private RelativeLayout layout;//动画浮动控件要布局,便于添加浮动控件
	private StickyListHeadersListView stickyList;//任务列表
	private TextView scoreText;//积分具体数值
	private LinearLayout scoreDetailLayout,scoreMallLayout;
	/**
	 * taskStaus, totalIntegral and integral hold the latest claim response; the animation-end step
	 * reads these fields rather than its own copies, so it writes whatever the most recent
	 * response stored.
	 */
	private int taskStaus;//任务状态
	private int totalIntegral;//总积分
	private int integral;//当前任务增加积分

	private String name;//邀请好友时自己的名称
	private Animation animation;//动画显示
	/**
	 * Replaced whole by each task-list response; the same list object is handed to the adapter and
	 * edited in place after a claim.
	 */
	public List<MyTaskEntity> listData = new ArrayList<>();//数据源
	private MyTaskListAdapter adapter;
	/**
	 * Stays null until the task list arrives and holds an entry with id 3; the shared web page is
	 * built from it.
	 */
	private String url;//邀请好友底部的链接
	/**
	 * x and y are set from the tapped button's on-screen location before the claim request is
	 * sent, and are read when the label is positioned.
	 */
	private int x;//动画x坐标
	private int y;//动画y坐标

	/**
	 * umeng
	 */
	private ShareBoardConfig config;
	private List<SHARE_MEDIA> shares;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score);
		initView();
		initData();
	}

	private void initView(){
		initTitleView();
		mTitleView.setText("我的积分");
		layout = (RelativeLayout) findViewById(R.id.layout);
		stickyList = (StickyListHeadersListView) findViewById(R.id.task_list);
		// The header holds the score text and the mall and detail buttons, and scrolls with the
		// task rows as a list header.
		View headerView = getLayoutInflater().inflate(R.layout.myscore_header_layout, null);
		stickyList.addHeaderView(headerView);
		stickyList.setAreHeadersSticky(false);

		config = new ShareBoardConfig();
		config.setCancelButtonVisibility(true);
		config.setIndicatorVisibility(true);

		adapter = new MyTaskListAdapter(this);
		adapter.setOnTaskStatusClickListener(new MyTaskListAdapter.OnTaskStatusClickListener() {

			@Override
			public void onClickYq(View anchor) {
				// Rebuilt on every invite tap, so the board lists only the apps installed at that
				// moment, two targets per app.
				shares = new ArrayList<>();
				//判断是否安装微信
				if (UMShareAPI.get(ScoreActivity.this).isInstall(ScoreActivity.this, SHARE_MEDIA.WEIXIN)) {
					//添加微信,朋友圈选项
					shares.add(SHARE_MEDIA.WEIXIN);
					shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
				}
				if (UMShareAPI.get(ScoreActivity.this).isInstall(ScoreActivity.this, SHARE_MEDIA.QQ)) {//判断是否安装QQ
					shares.add(SHARE_MEDIA.QQ);//添加QQ,QQ空间选项
					shares.add(SHARE_MEDIA.QZONE);
				}
				// With neither app installed, a toast is shown and no share board opens.
				if (shares.size()==0||shares==null) {
					showToast("您没有用于分享的软件\n如微信、QQ、微博等");
				}else{
					// The targets are copied into a sized array because setDisplayList takes an
					// array.
					SHARE_MEDIA medias[] = new SHARE_MEDIA[shares.size()];
					shares.toArray(medias);
					new ShareAction(ScoreActivity.this).setDisplayList(medias)
					.setShareboardclickCallback(new ShareBoardlistener() {

								@Override
								public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
									// The display name is read when a platform is picked: the auth
									// name for an authenticated user, otherwise the real name.
									UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
									if (user.isAuth()) {
										name = user.getAuthname();
									}else{
										name = user.getRealname();
									}
									UMWeb web = new UMWeb(url);
									web.setTitle(name+"邀请您使用易工家");
									web.setThumb(new UMImage(ScoreActivity.this,R.drawable.fx_img));  //缩略图
									web.setDescription("我们都在用易工家记工记账了！好东西怎么能少你一个，赶紧用起来");
									// A second ShareAction sends the page to the one chosen
									// platform only, and reports the outcome to umShareListener.
									new ShareAction(ScoreActivity.this).setPlatform(share_media)
									.setCallback(umShareListener)
									.withMedia(web)
									.share();
								}
							})
					.open(config);
				}
			}

			@Override
			public void onClick(int taskId, View anchor) {
				// Screen coordinates of the button's top-left corner, passed with its size to
				// position the floating label.
				int[] location = new int[2];
				anchor.getLocationOnScreen(location);
				x = location[0];
				y = location[1];
				getScore(taskId,anchor);//领取任务积分
			}
		});
		stickyList.setAdapter(adapter);

		scoreMallLayout = (LinearLayout) headerView.findViewById(R.id.score_mall_layout);//点击进入积分商城界面
		scoreDetailLayout = (LinearLayout) headerView.findViewById(R.id.score_detail_layout);//积分明细
		//点击事件
		scoreMallLayout.setOnClickListener(this);
		scoreDetailLayout.setOnClickListener(this);

		scoreText = (TextView) headerView.findViewById(R.id.score_text);
		// The initial total comes from the cached user; later it is replaced by the total returned
		// from a claim.
		scoreText.setText(""+WorkingHoursApp.getInst().mUserModel.getUser().getIntegral());
	}

	private void initData(){
		getTask();
	}

	/**
	 * @desc 显示任务列表
	 */
	private void getTask(){
		showProgressDialog("加载中...");
		UserInfoAPIScore api = new UserInfoAPIScore();
		new YouyHttpResponseHandler(api,new BasicResponse.APIFinishCallback(){

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				// Only status 0 fills the list; any other status leaves the adapter as it was,
				// with no message.
				if (response.status == 0) {
					listData = ((UserInfoAPIScore.Response) response).infos;
					// Every entry is checked, so if several tasks have id 3, the last one's link
					// wins.
					for (int i = 0; i < listData.size(); i++) {
						if (listData.get(i).getId()==3) {
							url = listData.get(i).getUrl();
						}
					}
					adapter.setData(listData);
				}
			}
		});

		YouyRestClient.execute(api);
	}

	/**
	 * @desc 领取任务积分
	 */
	private void getScore(final int taskId,final View anchor){
		showProgressDialog("领取中...");
		UserInfoAPIGetScore api = new UserInfoAPIGetScore(taskId);
		new YouyHttpResponseHandler(api,new BasicResponse.APIFinishCallback(){

			@Override
			public void OnRemoteApiFinish(BasicResponse response) {
				dismissProgressDialog();
				if (response.status == 0) {
					//领取积分成功
					taskStaus = ((UserInfoAPIGetScore.Response) response).taskStaus;
					// A claim counts only when the response status is 0 and taskStaus is 1; any
					// other taskStaus shows a failure toast.
					if (taskStaus==1) {
						//添加动画,改变列表状态
						totalIntegral = ((UserInfoAPIGetScore.Response) response).totalIntegral;
						integral = ((UserInfoAPIGetScore.Response) response).integral;
						// The new total is written back into the cached user model, so the next
						// time this screen opens it shows the updated value.
						UserInfo user = WorkingHoursApp.getInst().mUserModel.getUser();
						user.setIntegral(totalIntegral);
						WorkingHoursApp.getInst().mUserModel.setUser(user);
						// The list row and the score text are not updated here; that waits until
						// the animation ends.
						startScoreAnim(anchor,integral,taskId);
					}else{
						showToast("领取失败");
					}
				}else{
					showToast(response.msg);
				}
			}
		});
		YouyRestClient.execute(api);
	}

	/**
	 * @desc 领取积分后动画添加
	 * @param anchor 被点击的任务按钮
	 * @param integral 本次增加的积分
	 * @param taskId 任务id
	 */
	public void startScoreAnim(final View anchor, int integral,final int taskId) {

		// A new label is created for each claim and removed again when its animation ends.
		final GetScoreTextView view = new GetScoreTextView(this);
		view.setStr(""+integral);
		view.setPosition(x, y, anchor.getWidth(), anchor.getHeight());
		layout.addView(view);

		animation = AnimationUtils.loadAnimation(this,R.anim.get_score_anim);
		view.setOnAnimationChangeListener(new GetScoreTextView.OnAnimationChangeListener() {

			@Override
			public void onAnimationStart() {
				// The tapped button is disabled while the animation plays, so further taps on it
				// are ignored.
				anchor.setEnabled(false);
			}

			@Override
			public void onAnimationEnd() {
				// Posting the cleanup runs it after the current callback returns, rather than
				// removing the view from inside its own animation callback.
				new Handler().post(new Runnable() {
					
					@Override
					public void run() {
						layout.removeView(view);
						//修改TaskStatus数值
						for (int i = 0; i < listData.size(); i++) {
							// Only the claimed task's entry gets the new status; the adapter is
							// then given the whole list again to redraw it.
							if (listData.get(i).getId()==taskId) {
								listData.get(i).setTaskStaus(taskStaus);
							}
						}
						adapter.setData(listData);
						scoreText.setText(""+totalIntegral);
					}
				});
			}
		});
		view.setAnim(animation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.score_detail_layout:
			//积分明细
			startActivity(new Intent(ScoreActivity.this,ScoreDetailActivity.class));
			break;
		case R.id.score_mall_layout:
			//积分商城
			startActivity(new Intent(ScoreActivity.this,ScoreMallWebViewActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * umeng分享回调
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.i("Yang", "platform"+platform);
			Toast.makeText(ScoreActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ScoreActivity.this," 分享失败啦", Toast.LENGTH_SHORT).show();
			if(t!=null){
				Log.i("Yang", "throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ScoreActivity.this," 分享已取消",Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onStart(SHARE_MEDIA arg0) {
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the share SDK, so it receives replies from the apps it
		// launched for sharing.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share SDK's resources held for this activity.
		UMShareAPI.get( this ).release();
	}
	
}
