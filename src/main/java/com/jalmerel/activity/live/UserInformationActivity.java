/*
 * Shows a user's profile header from intent extras, with a ViewPager of fragments under a
 * MagicIndicator tab strip. When the requested userId equals the logged-in user's id, three tabs
 * (home, dynamic, follow) are built and their counts are fetched through FindPersonAPI. For anyone
 * else only a home fragment is shown and the tab strip is hidden. tabList is shared by reference
 * between the activity and MyCommonNavigatorAdapter, so getData replaces its entries and then asks
 * the navigator to redraw. Each fragment receives the userId in its arguments, and a
 * SYNC_USERINFOMATION event refetches the counts on the user's own profile.
 */
package com.jalmerel.activity.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solrinex.sdk.event.RemoteEvent;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.YouyHttpResponseHandler;
import com.solrinex.sdk.http.YouyRestClient;
import com.umeng.socialize.UMShareAPI;
import com.jalmerel.R;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.activity.BaseActivity;
import com.jalmerel.activity.live.fragment.MyFollowingFragment;
import com.jalmerel.activity.live.fragment.MyHomeFragment;
import com.jalmerel.activity.live.fragment.MyMovingFragment;
import com.jalmerel.event.EventArgument;
import com.jalmerel.net.CustomerAPIFinishCallback;
import com.jalmerel.net.find.FindPersonAPI;
import com.jalmerel.utils.CommonUtils;
import com.jalmerel.utils.NetConstants;
import com.jalmerel.view.AddTextRoundImageView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class UserInformationActivity extends BaseActivity {
	private ImageView title_bar_left_iv;
	private MagicIndicator magicIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private MyCommonNavigatorAdapter navigatorAdapter;
    private CommonNavigator commonNavigator;
    
    private MyHomeFragment tab01;
    private MyMovingFragment tab02;
    private MyFollowingFragment tab03;
    
    /**
     * Holds one fragment for other users and three for the own profile; the pager adapter reads it
     * directly.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Filled only on the own profile. getData overwrites indices 0 to 2 in place, which depends on
     * the three entries added in initViewPager.
     */
    private List<TabBean> tabList = new ArrayList<TabBean>();
    
    public static final String USER_ID = "userId";
    public static final String USER_AVATOR = "userAvator";
    public static final String USER_NAME = "userName";
    /**
     * Compared with the logged-in user's id to choose between the own-profile layout and the
     * visitor layout.
     */
    private long userId = 0;
    private String userAvator;
    private String userName;
    
    private AddTextRoundImageView avator;
    private TextView name;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
   
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.activity_information_user);
        // On KitKat the status bar is made translucent. On Lollipop and later that flag is cleared
        // again and replaced by a fullscreen, stable layout with a transparent status bar, so
        // content draws behind the bar in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);  //添加该标志位，系统会为相应的系统栏绘制背景色
            window.setStatusBarColor(Color.TRANSPARENT);    //设置状态栏颜色
        }
        
        // The default argument is evaluated on every call, so the logged-in user's id is parsed
        // even when the extra is present; a missing extra opens the current user's own profile.
        userId = getIntent().getLongExtra(USER_ID, Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()));
        userAvator = getIntent().getStringExtra(USER_AVATOR);
        userName = getIntent().getStringExtra(USER_NAME);
        
        initView();
    }
    
    /**
     * 获取主页、动态、关注的数量
    */
	private void getData(final long personId) {
		// Only called for the own profile; a failed response leaves the placeholder counts of 0.
		// Both the navigator and its adapter are notified so the title views are rebuilt with the
		// new numbers.
		FindPersonAPI api = new FindPersonAPI(personId);
		YouyHttpResponseHandler handler = new YouyHttpResponseHandler(api, new CustomerAPIFinishCallback() {
			@Override
			public void OnRemoteApiFinish(BasicResponse result) {
				super.OnRemoteApiFinish(result);
				if (result.status == 0) {
					int home = ((FindPersonAPI.Response)result).home;
					int dynamic = ((FindPersonAPI.Response)result).dynamic;
					int follow = ((FindPersonAPI.Response)result).follow;
					tabList.set(0, new TabBean(home, "主页"));
					tabList.set(1, new TabBean(dynamic, "动态"));
					tabList.set(2, new TabBean(follow, "关注"));
					commonNavigator.notifyDataSetChanged();
					navigatorAdapter.notifyDataSetChanged();
				}
			}
		});
		YouyRestClient.execute(api, true);
	}
    
    
	private void initView() {
		title_bar_left_iv = (ImageView) findViewById(R.id.title_bar_left_iv);
		name = (TextView) findViewById(R.id.name);
		avator = (AddTextRoundImageView) findViewById(R.id.avator);
        // A null avatar URL loads the default drawable instead, which also serves as the
        // placeholder and error image.
        Glide.with(this).load(userAvator == null?R.drawable.icon_default_avator:userAvator)
			.asBitmap()
	        .diskCacheStrategy(DiskCacheStrategy.ALL) //自动使用缓存
	        .placeholder(R.drawable.icon_default_avator)
	        .error(R.drawable.icon_default_avator)
	        .into(avator);
        name.setText(userName);
        // Takes the final character of the name, or an empty string when the name is null or
        // empty.
        String lastChar = TextUtils.isEmpty(userName) ? "" : userName.substring(userName.length() - 1);
        // When CommonUtils.isAvatarMissing reports true for the built image URL, that character is
        // drawn on the avatar view; no text is added for an empty name.
        if(CommonUtils.isAvatarMissing(NetConstants.getImgUrl(userAvator))&&!TextUtils.isEmpty(lastChar)){
        	avator.addText(lastChar);
        }
		
		title_bar_left_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        initViewPager();
    }
    
    /**
     * 初始化ViewPager
    */
    private void initViewPager() {
    	// Visitors get only the home fragment and no tab strip, so tabList stays empty.
    	if(Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()) != userId){
    		magicIndicator.setVisibility(View.GONE);
    		tab01 = new MyHomeFragment();
            mFragments.add(tab01);
    	}else{
    		tabList.add(new TabBean(0, "主页"));
    		tabList.add(new TabBean(0, "动态"));
    		tabList.add(new TabBean(0, "关注"));
    		
    		tab01 = new MyHomeFragment();
            tab02 = new MyMovingFragment();
            tab03 = new MyFollowingFragment();
            
            mFragments.add(tab01);
            mFragments.add(tab02);
            mFragments.add(tab03);
    	}

    	mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager.setAdapter(mAdapter);

    	// With at most three pages, a limit of 3 keeps every fragment alive instead of recreating
    	// neighbours on swipes.
    	mViewPager.setOffscreenPageLimit(3);

        commonNavigator = new CommonNavigator(this);
        navigatorAdapter = new MyCommonNavigatorAdapter(this, tabList);
        	
        commonNavigator.setAdapter(navigatorAdapter);
        commonNavigator.setAdjustMode(true);

        magicIndicator.setNavigator(commonNavigator);
        // Ties the indicator's selection to the pager, so swiping pages moves the highlighted
        // title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.setCurrentItem(0);
        
        // Every created fragment receives the same userId under USER_ID, and the count request is
        // made only on the own profile.
        Bundle bundle = new Bundle();
		bundle.putLong(USER_ID, userId);
        if(Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()) != userId){
            tab01.setArguments(bundle);
    	}else{
    		tab01.setArguments(bundle);
    		tab02.setArguments(bundle);
    		tab03.setArguments(bundle);
    		getData(userId);
    	}
    }
    
    /**
     * Count and caption for one tab title.
     */
    class TabBean{
    	private int num;
    	private String title;
    	
    	public TabBean(int num,String title){
    		this.num = num;
    		this.title = title;
    	}
    	
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public int getNum() {
			return num;
		}
		public void setNum(int num) {
			this.num = num;
		}
    }
    
    /**
     * Builds the tab titles from the shared tabList. getCount returns 0 for a null list, and for
     * visitors the list is empty, so no titles are built.
     */
    class MyCommonNavigatorAdapter extends CommonNavigatorAdapter {
    	private Context context;
    	private List<TabBean> tabList = new ArrayList<TabBean>();
    	
    	public MyCommonNavigatorAdapter(Context context,List<TabBean> tabList){
    		this.context = context;
    		// Stores the caller's list rather than a copy, so entries replaced in getData show up
    		// after notifyDataSetChanged.
    		this.tabList = tabList;
    	}
    	
    	@Override
        public int getCount() {
    		return tabList == null ? 0 : tabList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int position) {
            CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
            commonPagerTitleView.setContentView(R.layout.tab_user_information_view);
            
            final View fengexian = commonPagerTitleView.findViewById(R.id.fengexian);
            final TextView tvNum = (TextView) commonPagerTitleView.findViewById(R.id.num);
            final TextView tvTitle = (TextView) commonPagerTitleView.findViewById(R.id.title);
            // Each title view inflates the tab layout and shows the count above the caption; the
            // view with id fengexian is hidden on the first tab only.
            tvNum.setText(tabList.get(position).getNum()+"");
            tvTitle.setText(tabList.get(position).getTitle());
            if(position == 0 ){
            	fengexian.setVisibility(View.INVISIBLE);
            }
            
            // A selected tab gets an orange count and a translucent orange caption, and a
            // deselected tab gets a white count and a translucent white caption; leave and enter
            // transitions do nothing.
            commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                @Override
                public void onSelected(int index, int totalCount) {
                	tvNum.setTextColor(Color.parseColor("#ff6600"));
                	tvTitle.setTextColor(Color.parseColor("#7bff6600"));
                }

                @Override
                public void onDeselected(int index, int totalCount) {
                	tvNum.setTextColor(Color.parseColor("#ffffff"));
                	tvTitle.setTextColor(Color.parseColor("#7bffffff"));
                }

                @Override
                public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                }

                @Override
                public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                }
            });
            commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                	// Tapping a title switches the pager to that tab's page.
                	mViewPager.setCurrentItem(position);
                }
            });
            return commonPagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setColors(Color.parseColor("#ff6600"));
            return indicator;
        }
    }
    
    /**
     * Packs the three extras that onCreate reads: the name and avatar URL are only displayed,
     * while the id decides which tabs appear.
     */
    public static Intent buildIntent(Context context, long userId, String userAvator, String userName) {
        Intent intent = new Intent(context, UserInformationActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(USER_AVATOR, userAvator);
        intent.putExtra(USER_NAME, userName);
        return intent;
    }

	@Override
	public void onEvent(RemoteEvent remoteEvent) {
		super.onEvent(remoteEvent);
		// SYNC_USERINFOMATION refreshes the counts only on your own profile, the only case where tabList
		// holds three entries.
		if(remoteEvent.getCode() == EventArgument.SYNC_USERINFOMATION){
			if(Long.parseLong(WorkingHoursApp.getInst().mUserModel.getUserId()) == userId){
				getData(userId);
			}
		}
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to UMShareAPI after the base handling, and its
        // instance is released in onDestroy.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
    }
}
