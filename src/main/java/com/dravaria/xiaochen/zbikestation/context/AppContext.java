/*
 * Serves as the application object. onCreate starts the map, push, share, WeChat, payment and
 * image-loading libraries, then publishes itself through the static getInstance, which returns
 * null until then. It also holds session and account values in memory and a PreferenceStore for
 * values kept on disk. The shown code never writes the account fields to disk, so they start empty
 * in each new process.
 */
package com.dravaria.xiaochen.zbikestation.context;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pingplusplus.android.Pingpp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class AppContext extends Application {
	/**
	 * Assigned in onCreate only after the SDK setup calls and the preference store creation, so an
	 * exception from those steps leaves it null.
	 */
	private static AppContext instance;
	private PreferenceStore preferences;

	private int sessionId;
	private String accountId;
	private String accountName;
	private String deviceToken;

	private String authToken;
	private String refreshToken;
	private String nickname;
	private String avatarUrl;
	private String phone;
	private String email;
	private String address;
	private String region;
	private String language;
	private int retryCount;
	/**
	 * 城市名称.
	 */
	private String cityName = "金华";
	private String deviceName;
	private String channel;
	private String pushId;
	private int appStatus;

	/**
	 * onCreate sets it to null, and afterwards only setCurrentActivity changes it.
	 */
	private Activity currentActivity;
	/**
	 * Created and registered with the WeChat app ID in onCreate, and null before that.
	 */
	private IWXAPI wxApi;
	public Activity getCurrentActivity()
		{
			return currentActivity;
		}
	public void setCurrentActivity(Activity activity)
		{
			this.currentActivity = activity;
		}
	public IWXAPI getWxApi(){
		return wxApi;
	}
	@Override
	public void onCreate() {
		super.onCreate();

		// 使用Baidu SDK.
		SDKInitializer.initialize(this);
		// 使用Jpush SDK.
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		// 初始化友盟分享
		UMShareAPI.get(this);
		// 第三方API配置
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
		// The same app ID string goes to the share config, the API factory and registerApp, so a
		// change to it has to be made in all three places.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// 关闭友盟与支付调试模式.
		Config.DEBUG = false;
		Pingpp.DEBUG = false;
		// Created before instance is published, so once getInstance returns non-null,
		// getPreferences also returns a store.
		preferences = new PreferenceStore(getApplicationContext());
		instance = this;
		// Thread priority becomes NORM_PRIORITY - 2, that is 5 - 2 = 3. The memory cache keeps one
		// size per image, and disc cache files are named by MD5 hash. LIFO order runs the most
		// recently queued load first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(
						new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// ImageLoader has to be initialized here once, before any screen asks it to load an image.
		ImageLoader.getInstance().init(config);
		//当前activity
		setCurrentActivity(null);
	}

	public static AppContext getInstance() {
		return instance;
	}

	public int getSessionId()
		{
			return sessionId;
		}

	public void setSessionId(int sessionId)
		{
			this.sessionId = sessionId;
		}

	/**
	 * Never returns null. If the package manager cannot find this package, the error is printed
	 * and a blank PackageInfo is returned, with versionName null and versionCode 0. Flag 0
	 * requests no extra sections.
	 */
	public PackageInfo getPackageInfo() {
		PackageInfo pi = null;
		try {
			PackageManager pm = getPackageManager();
			pi = pm.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (pi == null) {
			pi = new PackageInfo();
		}
		return pi;
	}

	public PreferenceStore getPreferences() {
		return preferences;
	}

	public int getAppStatus()
		{
			return this.appStatus;
		}

	public void setAppStatus(int status)
		{
			this.appStatus = status;
		}

	public String getPushId()
		{
			return this.pushId;
		}

	public void setPushId(String pushId)
		{
			this.pushId = pushId;
		}
	
	/**
	 * Returns the same object as getPreferences.
	 */
	public PreferenceStore getPreferenceStore(){
		return this.preferences;
	}
	
	/**
	 * Replaces the store for callers of both getters. Memory-only values held in the old store are
	 * not carried over.
	 */
	public void setPreferences(PreferenceStore preferences){
		this.preferences = preferences;
	}

	/**
	 * getSessionKey, setSessionKey, getSessionId and setSessionId all read and write the one
	 * sessionId field.
	 */
	public int getSessionKey() {
		return sessionId;
	}

	public void setSessionKey(int sessionKey) {
		this.sessionId = sessionKey;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public int getRetryCount()
		{
			return retryCount;
		}

	public void setRetryCount(int retryCount)
		{
			this.retryCount = retryCount;
		}

	public String getCityName()
		{
			return cityName;
		}

	public void setCityName(String cityName)
		{
			this.cityName = cityName;
		}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
	
}
