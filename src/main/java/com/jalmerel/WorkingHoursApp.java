/*
 * Initialises the push, map, image-loading, database and analytics SDKs, then serves as a
 * process-wide singleton reached through getInst(). attachBaseContext installs MultiDex, the
 * constructor configures the sharing platform and analytics logging, and onCreate stores the
 * singleton, opens preferences, starts JPush and runs initData. Most methods are getter/setter
 * pairs over one SharedPreferences object, which fail with a NullPointerException if called before
 * onCreate assigns mPrefs. It also holds in-memory session state and keeps the font scale at 1
 * whenever resources are fetched.
 */
package com.jalmerel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.solrinex.sdk.cache.disk.impl.TotalSizeLimitedDiscCache;
import com.solrinex.sdk.cache.disk.naming.Md5FileNameGenerator;
import com.solrinex.sdk.cache.mem.AbstractMemoryCache;
import com.solrinex.sdk.download.BaseImageDownloader;
import com.solrinex.sdk.download.SlowNetworkImageDownloader;
import com.solrinex.sdk.image.display.BitmapDisplayerImpl;
import com.solrinex.sdk.image.display.DisplayAnim;
import com.solrinex.sdk.image.display.DisplayShape;
import com.solrinex.sdk.image.loader.DisplayImageOptions;
import com.solrinex.sdk.image.loader.ImageLoader;
import com.solrinex.sdk.image.loader.ImageLoaderConfiguration;
import com.solrinex.sdk.image.loader.assist.ImageScaleType;
import com.solrinex.sdk.image.loader.assist.LRULimitedMemoryCacheBitmapCache;
import com.solrinex.sdk.image.loader.assist.LRUMemoryCacheBitmapCache;
import com.solrinex.sdk.image.loader.assist.QueueProcessingType;
import com.solrinex.utils.StorageUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.model.LoginModel;
import com.jalmerel.model.UserModel;
import com.jalmerel.utils.GreenDaoManager;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class WorkingHoursApp extends Application {

	/**
	 * Set to this Application in setInst; MyReceiver reads it through getContext() to reach system
	 * services.
	 */
	public Context mContext;

	public LoginModel mLoginModel = null;
	public UserModel mUserModel =null;

	/**
	 * Assigned in onCreate and null before that, so static callers such as
	 * MyReceiver.isForegroundRunning must run after application startup.
	 */
	private static WorkingHoursApp sInst;

	public Integer foreMan = 0;

    /**
     * Held only in memory, so it is lost when the process dies; it stays null until setmBankList
     * is called.
     */
    private List<BankEntity> mBankList;
    
	//sharedPreferences用于存储
	private SharedPreferences mPrefs;
	public WorkingHoursApp() {
		// Runs in the constructor, before attachBaseContext and onCreate, so these settings are in
		// place before UMConfigure.init in initData.
		PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

		UMConfigure.setLogEnabled(true);
	}
	public Context getContext() {
		return mContext;
	}


    /* 首次登陆标志位 */
	public static final String SHARED_PREFERENCES_FIRSTLOGIN = "isFirstLogin";
	public static final String SHARED_PREFERENCES_FIRSTDIALOG = "isFirstDialog";
	public static final String SHARED_PREFERENCES_REDPOCKET = "isFirstRedPocket";

	public static final String SHARED_PREFERENCES_FIRSTLOGIN2 = "isFirstLogin2";

	public static final String SHARED_PREFERENCES_REMIND_DIALOG = "remindDialog";
    public static final String SHARED_PREFERENCES_CHANNELID = "channelId";
	public static final String SHARED_PREFERENCES_USERACCOUNT = "phonenum";
	public static final String SHARED_PREFERENCES_LONGITUDE = "longitude";
	public static final String SHARED_PREFERENCES_LATITUDE = "latitude";
	public static final String SHARED_PREFERENCES_ADDRESS = "address";
	public static final String SHARED_PREFERENCES_BLACKBOX = "blackBox";
	public static final String SHARED_PREFERENCES_USERCERTIFICATION = "certification";
	public static final String SHARED_PREFERENCES_ISREGISTER = "IsRegister";
	public static final String SHARED_PREFERENCES_ADDBANKSUCCESS = "addBankSuccess";
	public static final String SHARED_PREFERENCES_TOKEN = "token";
	public static final String SHARED_PREFERENCES_CUSTOMER = "customer";
	public static final String SHARED_PREFERENCES_BANKLIST = "bankList";


	private boolean isFirstLogin = true;

	/**
	 * A no-argument overload that returns the app's preferences; the inherited
	 * getSharedPreferences(String, int) used in onCreate is a different method.
	 */
	public SharedPreferences getSharedPreferences(){
		return mPrefs;
	}

	//设置首次登陆提醒判断
	public void setRemindDialog(boolean isRemind){
		// commit() writes synchronously on the calling thread and its boolean result is ignored,
		// as in every setter below.
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(SHARED_PREFERENCES_REMIND_DIALOG, isRemind);
		editor.commit();
	}

	//获取首次登陆提醒判断
	public boolean getRemindDialog(){
		// An unwritten flag reads as true, as do the other first-time flags, so a fresh install
		// reports true until a setter stores false.
		boolean isRemind  = mPrefs.getBoolean(SHARED_PREFERENCES_REMIND_DIALOG, true);
		return isRemind;
	}

	/**
	 * Kept only in memory; it reads 0 until setStatusBarHeight is called.
	 */
	private int statusBarHeight;
	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	public boolean isFirstLogin(){
	    boolean isFirst  = mPrefs.getBoolean(SHARED_PREFERENCES_FIRSTLOGIN, true);
        return isFirst;
    }

    public void setFirstLogin(boolean isFirst){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(SHARED_PREFERENCES_FIRSTLOGIN, isFirst);
        editor.commit();
    }

	public boolean isFirstLogin2(){
		boolean isFirst  = mPrefs.getBoolean(SHARED_PREFERENCES_FIRSTLOGIN2, true);
		return isFirst;
	}

	public void setFirstLogin2(boolean isFirst){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(SHARED_PREFERENCES_FIRSTLOGIN2, isFirst);
		editor.commit();
	}

	public void setFirstDialog(boolean isFirst){
	    SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(SHARED_PREFERENCES_FIRSTDIALOG, isFirst);
        editor.commit();
    }

    public boolean isFirstDialog(){
	    boolean isFirstDialog = mPrefs.getBoolean(SHARED_PREFERENCES_FIRSTDIALOG, true);
	    return isFirstDialog;
    }

    /**
     *Describe:是否是第一次生成出红包
     */
    public boolean isFirstRedPocket(){
        boolean isFirstRedPocket  = mPrefs.getBoolean(SHARED_PREFERENCES_REDPOCKET, true);
        return isFirstRedPocket;
    }

    public void setFirstRedPocket(boolean isFirstRedPocket){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(SHARED_PREFERENCES_REDPOCKET, isFirstRedPocket);
        editor.commit();
    }

    /**
     *Describe:记录当前的位置
     */
	public void setCurrentAddress(String address){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_ADDRESS, address);
		editor.commit();
	}

	public String getCurrentAddress(){
		String address = mPrefs.getString(SHARED_PREFERENCES_ADDRESS, null);
		return address;
	}

	/**
	 * Coordinates are stored as strings, and the getters return null until written, so callers
	 * must null-check and parse them.
	 */
	public void setLongitude(String longitude){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_LONGITUDE, longitude);
		editor.commit();
	}

	public String getLongitude(){
		String longitude = mPrefs.getString(SHARED_PREFERENCES_LONGITUDE, null);
		return longitude;
	}

	public void setLatitude(String latitude){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_LATITUDE, latitude);
		editor.commit();
	}

	public String getLatitude(){
		String latitude = mPrefs.getString(SHARED_PREFERENCES_LATITUDE, null);
		return latitude;
	}


	public void setUserAccount(String phoneNum){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_USERACCOUNT, phoneNum);
		editor.commit();
	}

	public String getUserAccount(){
		String phoneNum = mPrefs.getString(SHARED_PREFERENCES_USERACCOUNT, null);
		return phoneNum;
	}

	public void setChannleId(String channelId){
	    SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(SHARED_PREFERENCES_CHANNELID, channelId);
        editor.commit();
    }

    public String getChannleId(){
	    String channleId = mPrefs.getString(SHARED_PREFERENCES_CHANNELID, null);
	    return  channleId;
    }

    public void setBlackBox(String blackBox){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(SHARED_PREFERENCES_BLACKBOX, blackBox);
        editor.commit();
    }

    public String getBlackBox(){
        String blackBox = mPrefs.getString(SHARED_PREFERENCES_BLACKBOX, null);
        return  blackBox;
    }

	public void setIsRegister(boolean isRegister){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(SHARED_PREFERENCES_ISREGISTER, isRegister);
		editor.commit();
	}

	public boolean getIsRegister(){
		// Unlike the first-time flags, registration defaults to false on a fresh install.
		boolean isRegister  = mPrefs.getBoolean(SHARED_PREFERENCES_ISREGISTER, false);
		return isRegister;
	}

	public void setToken(String token){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_TOKEN,token);
		editor.commit();
	}

	public String getToken(){
		String token = mPrefs.getString(SHARED_PREFERENCES_TOKEN, null);
		return token;
	}


	public void setCustomer(String customer){
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putString(SHARED_PREFERENCES_CUSTOMER,customer);
		editor.commit();
	}

	public String getCustomer(){
		String customer = mPrefs.getString(SHARED_PREFERENCES_CUSTOMER, null);
		return customer;
	}




	public static WorkingHoursApp getInst() {
		return sInst;
	}

	/**
	 * Also points mContext at this Application, so getContext() returns null until onCreate has
	 * run.
	 */
	private void setInst(WorkingHoursApp instance){
		sInst = instance;
		mContext = this; 
	}

	private String channelId;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before any SDK starts so that code they trigger which calls getInst() finds the
		// singleton.
		setInst(this);

		// All keys above live in the preferences file "lottery".
		mPrefs = getSharedPreferences("lottery",Context.MODE_PRIVATE);

		//极光推
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);

		// Runs after mPrefs is assigned because it reads the stored channel id.
		initData();
	}

	/**
	 * 使用DisplayImageOptions.Builder()创建DisplayImageOptions
	 */
	public DisplayImageOptions getDisplayImageOptions(int showImage) {
		// Images are kept in both the memory and disc caches, and showImage serves as both the
		// loading image and the empty-URI image. RGB_565 uses 2 bytes per pixel instead of 4,
		// which halves bitmap memory but drops the alpha channel.
		BitmapDisplayerImpl displayer=new BitmapDisplayerImpl(DisplayShape.DEFAULT,DisplayAnim.NONE, 0);
		DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
				.displayer(displayer)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(showImage)
				.showImageForEmptyUri(showImage)
				.build();
		return mImageOptions;
	}

	/**
	 * 使用DisplayImageOptions.Builder()创建DisplayImageOptions（不缓存）
	 */
	public DisplayImageOptions getDisplayImageOptionsNet(int showImage){
		// Same as getDisplayImageOptions except that both caches are off, so the images are not
		// kept between displays.
		BitmapDisplayerImpl displayer = new BitmapDisplayerImpl(DisplayShape.DEFAULT, DisplayAnim.NONE, 0);
		DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
				.displayer(displayer)
				.cacheInMemory(false)
				.cacheOnDisc(false)
				.imageScaleType(ImageScaleType.NONE)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(showImage)
				.showImageForEmptyUri(showImage)
				.build();
		return mImageOptions;
	}

    public List<BankEntity> getmBankList() {
        return mBankList;
    }

    /**
     * Stores the caller's list reference, and addBankCard then mutates that same list.
     */
    public void setmBankList(List<BankEntity> mBankList) {
        this.mBankList = mBankList;
    }
    public void addBankCard(BankEntity card){
	    // A null card is ignored, and so is any card added before setmBankList has supplied a
	    // list.
	    if (card == null ||mBankList == null){
	        return;
        }
        mBankList.add(card);
    }
	private void initData() {
		//greenDao获取
		GreenDaoManager.getInstance();
		//初始化地图
		SDKInitializer.initialize(getApplicationContext());
		//全屏适配
		AutoLayoutConifg.getInstance().useDeviceSize();
		channelId = this.getChannleId();
		String packageName = getApplicationContext().getPackageName();
		String processName = getProcessName(android.os.Process.myPid());


		//imageLoader获取
		int memClass = (int) (Runtime.getRuntime().maxMemory() / 8);
		File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "lottery/cache");
        AbstractMemoryCache memoryCache ;
        // GINGERBREAD is API 9, so devices at API 9 or above take the first branch.
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD){
            memoryCache = new LRUMemoryCacheBitmapCache(memClass);
        }else{
            memoryCache = new LRULimitedMemoryCacheBitmapCache(memClass);
        }
		// Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The disc cache caps its
		// total at 10*1024*1024 = 10485760 bytes. LIFO makes the most recently queued request load
		// first, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .threadPriority(Thread.NORM_PRIORITY - 2)
            .memoryCache(memoryCache)
            .denyCacheImageMultipleSizesInMemory()
            .discCache(new TotalSizeLimitedDiscCache(cacheDir,new Md5FileNameGenerator(),10*1024*1024))
        .imageDownloader(new SlowNetworkImageDownloader(new BaseImageDownloader(getApplicationContext())))
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .enableLogging()
		.build();
		ImageLoader.getInstance().init(config);

		//目前集成友盟
		UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Egj", 1, "");

	}

	/**
	 * method: 应用初始化
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate, makes the secondary dex files loadable in
		// time for the SDK classes used during startup.
		MultiDex.install(this);
	}

	/**
	 * 获取当前进程名
	 */
	private static String getProcessName(int pid) {
		BufferedReader reader = null;
		try {
			// For pid 1234 this reads "/proc/1234/cmdline", whose name is padded with NUL bytes;
			// trim() strips them because NUL sorts below the space character. Any failure is
			// printed and gives null, and an empty line is returned unchanged.
			reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
			String processName = reader.readLine();
			if (!TextUtils.isEmpty(processName)) {
				processName = processName.trim();
			}
			return processName;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		} finally {
			// The reader is closed on every path, including after the return inside try.
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException exception) {
				exception.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Calling getResources() before super lets the override below reset the font scale first,
		// so a system font-size change does not enlarge this app's text.
		if (newConfig.fontScale != 1) {//非默认值
			getResources();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// When the font scale is not 1 (for example 1.3 after the user enlarges system text), the
		// whole configuration is replaced by defaults, fontScale 1 included, so layouts keep their
		// designed sizes.
		if (resources.getConfiguration().fontScale != 1) {//非默认值
			Configuration configuration = new Configuration();
			configuration.setToDefaults();//设置默认
			resources.updateConfiguration(configuration,resources.getDisplayMetrics());
		}
		return resources;
	}
}
