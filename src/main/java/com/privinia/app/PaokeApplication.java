/*
 * Starts the app's shared services when the process is created and keeps process-wide state that
 * activities read and watch. onCreate runs a fixed sequence: crash handler, sharing SDK, chat SDK
 * (main process only), a Handler with a UserController, helper and table setup, the location
 * service, an asynchronous restore of the last user, push listener and JPush, a local location
 * receiver, the image loader, a delayed auto-login broadcast and notification settings. The
 * current user, work city and two listener lists are static. setUser and setWorkCity notify those
 * listeners, and a successful user read arriving in HandlerCallBack is fed back into setUser.
 * Location broadcasts move the stored user's position and send it to the server once it has
 * shifted at least 500 m.
 */
package com.privinia.app;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.easemob.chat.OnMessageNotifyListener;
import com.easemob.chat.OnNotificationClickListener;
import com.easemob.hunxin.applib.controller.HXSDKHelper;
import com.easemob.hunxin.applib.usege.PaokeHXHelper;
import com.easemob.hunxin.applib.utils.UserTable;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.privinia.R;
import com.privinia.controller.LoginController;
import com.privinia.controller.UserController;
import com.privinia.entities.Latlng;
import com.privinia.entities.Response;
import com.privinia.entities.User;
import com.privinia.entities.WorkCityInfo;
import com.privinia.receiver.PushReceiver;
import com.privinia.ui.activities.BaseActivity;
import com.privinia.ui.activities.MainActivity;
import com.privinia.ui.activities.MyActivityLogin;
import com.privinia.utils.ActivityManager;
import com.privinia.utils.LocationService;
import com.privinia.utils.LocationUtils;
import com.privinia.utils.Log;
import com.privinia.utils.NetUtils;
import com.privinia.utils.ViewUtils;
import com.privinia.utils.crashcatcher.CrashHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class PaokeApplication extends Application {

	public static final String TAG = "PaokeApplication";

	/**
	 * app lanch time,used to calu lanch speed.
	 */
	public static long launTime = System.currentTimeMillis();

	/**
	 * Message code for the result of serializing the user; it must differ from the other two codes
	 * so handleMessage can tell the results apart.
	 */
	private static final int HANDLER_WHAT_SERIALIZEATION_USER = 3 * 68;

	/**
	 * Message code for the result of reading back the last user at startup.
	 */
	private static final int HANDLER_WHAT_READ_USER = 3 * 68 + 2;

	/**
	 * Message code passed to LoginController.updateUserLocation.
	 */
	private static final int HANDLER_WHAT_UPDATE_USER_LOCATION = 2183;

	/**
	 * Assigned in onCreate, so it is null before the application is created; getmInstance and
	 * isLogind depend on that.
	 */
	private static PaokeApplication mInstance;

	public static final int POOL_THREAD_NNUMBER = 3;

	/**
	 * Fixed pool of three threads shared through getThreadPool; the same count is also used as the
	 * image loader's thread pool size.
	 */
	private static final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors
			.newFixedThreadPool(POOL_THREAD_NNUMBER);

	/** 当前在线用户. */
	private static User user;

	/**
	 * Created lazily by initHandlerAndUserControllerIfNeed. A Handler built with no Looper binds
	 * to the creating thread, which is the main thread when onCreate creates it.
	 */
	private static Handler mHandler;

	private static UserController mUserController;

	private static WorkCityInfo workCity;

	/**
	 * Called in index order by setUser; addUserChangedListener keeps out entries that are already
	 * present.
	 */
	private final static ArrayList<OnUserChangedListener> userChangedListeners = new ArrayList<OnUserChangedListener>();

	private final static ArrayList<OnCityInfoChangedListener> cityInfoChangedListener = new ArrayList<OnCityInfoChangedListener>();

	private LocationChangedReceiver locChangedReceiver;

	private static final HXSDKHelper HXSDKHlper = new PaokeHXHelper();

	/**
	 * Maps the indentNumber push extra to the pushPerson count; PushPersonNumberListener fills it
	 * and getTaskPushNumberByIndentNumber drains it.
	 */
	private static HashMap<String, Integer> pushPerson = new HashMap<String, Integer>(
			1);

	private PushPersonNumberListener mPushPersonNumberListener;

	public static final PaokeApplication getmInstance() {
		return mInstance;
	}

	/**
	 * 尝试恢复用户，需要异步加载.
	 */
	private static void triedToRestoreUserIfNeed() {
		// Without a controller the restore is skipped. The query passes state 2, and its result
		// comes back to HandlerCallBack as HANDLER_WHAT_READ_USER.
		if (mUserController != null) {
			// 按状态查询上次使用的用户.
			mUserController
					.queryLastUserByStateAsync(2, HANDLER_WHAT_READ_USER);
		}
	}

	/**
	 * 有必要的时候初始化mHandler和mUserCoontroller.
	 */
	private static void initHandlerAndUserControllerIfNeed() {
		// The handler is created first because the controller receives it and reports its results
		// through it.
		if (mHandler == null) {
			mHandler = new HandlerCallBack(mInstance);
		}
		if (mUserController == null) {
			mUserController = new UserController(mInstance, mHandler);
		}
	}

	/**
	 * Holds the application weakly so pending messages do not keep it alive; messages are dropped
	 * once it is collected.
	 */
	private static class HandlerCallBack extends Handler {

		WeakReference<PaokeApplication> application;

		public HandlerCallBack(PaokeApplication application) {
			super();
			this.application = new WeakReference<PaokeApplication>(application);
		}

		@Override
		public void handleMessage(Message msg) {
			PaokeApplication app = application.get();
			if (app != null) {
				// Only Response payloads are handled; any other msg.obj is ignored.
				if (msg.obj instanceof Response) {
					Response res = (Response) msg.obj;
					switch (msg.what) {
					case HANDLER_WHAT_SERIALIZEATION_USER:
						Log.e(TAG, "user sereialization result >>>>> "
								+ res.isSuccessful);
						break;
					case HANDLER_WHAT_READ_USER:
						// setUser both stores the user again and serializes it, so a successful
						// read also rewrites the stored copy and notifies the listeners.
						if (res.isSuccessful) {
							setUser((User) res.obj);
						} else {
							Log.e(TAG, "read user failure,because >>> "
									+ res.errorMsg);
						}
						break;
					case HANDLER_WHAT_UPDATE_USER_LOCATION:
						boolean isSuccessful = res.isSuccessful;
						break;
					}
				}
			}
		}

	};

	/**
	 * Synchronized on the class, like setUser, so readers see a completed assignment.
	 */
	public static synchronized User getUser_2() {
		return user;
	}

	/**
	 * A null user clears the field without serializing, yet listeners are still told, with null.
	 * Notification is posted rather than direct, so listeners run later on the handler's thread;
	 * if no handler exists yet, nobody is notified.
	 */
	public static synchronized void setUser(User user) {
		Log.e(TAG, "Application setUser " + user);
		PaokeApplication.user = user;
		if (user != null) {
			initHandlerAndUserControllerIfNeed();
			if (mUserController != null) {
				mUserController.serializationUserAsync(user,
						HANDLER_WHAT_SERIALIZEATION_USER);
			}else
				Log.e(TAG, " When serialization user occur error,userController is null.");
		}

		if (mHandler != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// The count is taken once, so listeners added while the loop runs are not
					// called in this pass.
					int count = userChangedListeners.size();
					for (int i = 0; i < count; i++) {
						OnUserChangedListener listener = userChangedListeners
								.get(i);
						if (listener != null) {
							listener.onUserChanged(user);
						}
					}
				}
			});
		}
	}

	public static WorkCityInfo getWorkCity() {
		return workCity;
	}

	/**
	 * 设置当前城市.
	 * 
	 * @param addr
	 *            addr城市信息.
	 */
	public static final synchronized void setWorkCity(WorkCityInfo addr) {
		// Replaces the city when exactly one of old and new is null. When both exist and both
		// names are present, it replaces only if the names differ: old "A" with new "A" keeps the
		// old object and notifies no one. Two nulls, or a missing name, return with no change.
		if ((workCity == null && addr != null)
				|| (addr == null && workCity != null))
			workCity = addr;
		else if (workCity != null && workCity.city != null
				&& workCity.city.getName() != null && addr != null
				&& addr.city != null && addr.city.getName() != null) {
			if (!workCity.city.getName().equals(addr.city.getName())) {
				// 城市不一致了.
				workCity = addr;
			} else {
				return;
			}
		} else {
			return;
		}
		// The class lock is already held by this synchronized method; taking it again is
		// reentrant.
		synchronized (PaokeApplication.class) {
			for (OnCityInfoChangedListener occl : cityInfoChangedListener) {
				if (occl != null)
					occl.onCityInfochanged(workCity);
			}
		}
	}

	/**
	 * Returns the count for this number and then empties the whole map. A second call returns null
	 * for any number until another push arrives.
	 */
	public static Integer getTaskPushNumberByIndentNumber(String indentNumber) {
		Integer value = pushPerson.get(indentNumber);
		pushPerson.clear();
		return value;
	}

	public static boolean isLogind() {
		// A user with state 1 counts as not logged in, even when the chat SDK reports a session.
		return (mInstance != null && getUser_2() != null
				&& getUser_2().getState() != 1 && EMChat
					.getInstance().isLoggedIn());
	}

	/**
	 * 跳转到登录界面.
	 * 
	 * @param activity
	 *            调用此方法的Activity.
	 * @param bundle
	 *            传递给LoginActivity的参数.
	 * @param shouldKillOtherActivity
	 *            是否finish其他Activity
	 * @param log_activity_hold_here
	 *            LoginActivity在其他Activity finish之后不finsh自己.
	 */
	public static void returnToLogin(Activity activity, Bundle bundle,
			boolean shouldKillOtherActivity, boolean log_activity_hold_here) {
		// The login activity is started from the caller's activity, so the caller must be
		// non-null.
		Intent intent = new Intent(activity, MyActivityLogin.class);
		if (bundle != null)
			intent.putExtras(bundle);
		// The hold-here extra is added only when true; otherwise the intent does not carry it.
		if (log_activity_hold_here)
			intent.putExtra("to.login.activity.hold.here.key",
					log_activity_hold_here);
		// Finishes every tracked activity. With the hold flag set, the calling activity is spared.
		// Without it, the caller is finished too, but finish does not destroy it at once, so the
		// startActivity call below still runs.
		if (shouldKillOtherActivity) {
			ActivityManager am = ActivityManager.getInstance();
			Iterator<BaseActivity> it = am.iterator();
			while (it.hasNext()) {
				BaseActivity ba = it.next();
				if (ba != null
						&& (!log_activity_hold_here || ba != activity)) {
					ba.finish();
				}
			}
		}
		activity.startActivity(intent);
	}

	public static ThreadPoolExecutor getThreadPool() {
		return pool;
	}

	/**
	 * 添加用户登录状态改变的监听.
	 * 
	 * @param userChangedListener
	 *            监听器.
	 */
	public final static void addUserChangedListener(
			OnUserChangedListener userChangedListener) {
		// Duplicate check uses equals, so a null listener can be stored once. A listener that is
		// already present still gets the immediate callback below.
		if (!userChangedListeners.contains(userChangedListener))
			userChangedListeners.add(userChangedListener);
		// When a user is already logged in, the new listener is called at once on the caller's
		// thread instead of waiting for the next setUser.
		if (isLogind() && userChangedListener != null) {// 当前已登录,直接设置用户.
			userChangedListener.onUserChanged(getUser_2());
		}
	}

	/**
	 * 去除用户登录状态改变监听.
	 * 
	 * @param userChangedListener
	 *            监听器.
	 */
	public final static void removeUserChangedListener(
			OnUserChangedListener userChangedListener) {
		userChangedListeners.remove(userChangedListener);
	}

	/**
	 * 添加城市信息改变的监听，已添加的不重复添加.
	 * 
	 * @param cityinfoListener
	 */
	public final static void addCityInfoChangedListener(
			OnCityInfoChangedListener cityinfoListener) {
		// Duplicates are only logged, never added twice, so each listener gets one callback per
		// city change.
		if (cityInfoChangedListener.contains(cityinfoListener)) {
			Log.d(TAG, "already contain the listener,don't repeat add.");
		} else
			cityInfoChangedListener.add(cityinfoListener);
	}

	public final static void removeCityInfoChangedListener(
			OnCityInfoChangedListener cityinfoListener) {
		cityInfoChangedListener.remove(cityinfoListener);

	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 记录启动耗时.
		long whenOnCreateTime = System.currentTimeMillis();
		// Time elapsed since this class was loaded and launTime was set.
		Log.e(TAG, "whenOnCreateTime >>>> "
				+ (whenOnCreateTime - launTime));

		{// 处理crash.
			CrashHandler.getInstance().init(this);
		}

		// mInstance must be set before the handler and controller are built, because both receive
		// it.
		mInstance = (PaokeApplication) getApplicationContext();

		{// 向上下文注册可分享的平台.
			ShareSDK.initSDK(this);
		}

		{// 初始化环信.
			initHuanXin();
		}

		{// 初始化主线程Handler,和UserController.
			// Must run before triedToRestoreUserIfNeed and sendAutoLoginBroadcast; each of them
			// does nothing without the handler or controller.
			initHandlerAndUserControllerIfNeed();
		}

		{// 初始化网络状态记录.
			NetUtils.init(this);
		}

		{// 初始化注解.
			ViewUtils.init(this);
		}

		{// 初始化用户表.
			UserTable.getInstance().init(getApplicationContext());
		}

		{// 初始化地理位置.
			LocationService.startService(this);
		}

		{// 尝试恢复用户.
			// The restored user arrives asynchronously, so listeners added during startup may see
			// it later through setUser.
			triedToRestoreUserIfNeed();
		}

		{// 初始化推送监听器.
			initPushListener();
		}

		{// 初始化极光推送.
			initJPush();
		}

		{// 启动用户位置变化监听.
			registerLocationChangedBroadcastReceiver();
		}

		{// 初始化图片加载器.
			initImageLoader();
		}

		{// 发送自动登录广播.
			sendAutoLoginBroadcast();
		}

		{
			// Applies the stored sound preference to both push and chat notifications; it runs
			// after initHuanXin has configured the chat options.
			updateNotificationSetting();
		}

		Log.e(TAG, "init data consume time"
				+ (System.currentTimeMillis() - whenOnCreateTime));
	}

	private void initJPush() {
		JPushInterface.init(getApplicationContext());
		// Push delivery is resumed on each start; exit stops it.
		JPushInterface.resumePush(getApplicationContext());
	}

	/**
	 * Called from onCreate and again by updateNotifySound, so a change to the sound preference
	 * takes effect without a restart.
	 */
	public void updateNotificationSetting() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				this);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		final boolean openSound = notifySoundIsOpenSound();
		// With sound on, notifications use sound, vibration and lights; with sound off, they use
		// lights only.
		if (openSound)
			builder.notificationDefaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
		else
			builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		// Registers this builder under id 1, replacing any builder already stored with that id.
		JPushInterface.setPushNotificationBuilder(1, builder);

		// 设置环信通知选项.
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setUseRoster(false);
		options.setAcceptInvitationAlways(true);
		options.setShowNotificationInBackgroud(true);
		options.setNotificationEnable(true);
		options.setOnNotificationClickListener(new OnNotificationClickListener() {

			@Override
			public Intent onNotificationClick(EMMessage message) {
				Intent intent = new Intent(mInstance, MainActivity.class);
				// Single-top reuses a MainActivity already on top of the stack instead of stacking
				// another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				return intent;
			}
		});
		// 设置通知显示的提示.
		options.setNotifyText(new OnMessageNotifyListener() {

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				return "通知";
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				return R.drawable.ic_launcher;
			}

			@Override
			public String onNewMessageNotify(EMMessage message) {
				return "有云友发来了一条消息";
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
					int messageNum) {
				// Only messageNum is used; with 3 unread messages the text reads "云友发来了3条消息", and
				// fromUsersNum is ignored.
				return "云友发来了" + messageNum + "条消息";
			}
		});

		// The same preference that shapes the push builder also decides chat sound and vibration.
		options.setNotifyBySoundAndVibrate(openSound);
		EMChatManager.getInstance().setChatOptions(options);

	}

	private void sendAutoLoginBroadcast() {
		if (mHandler != null) {
			// This is a global broadcast, not a local one, sent 200 ms later. No broadcast is sent
			// when no handler exists.
			mHandler.postDelayed(new Runnable() {// 0.2s 后发送自动登录广播.

						@Override
						public void run() {
							Intent intent = new Intent(
									"action.auto.login");
							sendBroadcast(intent);
						}
					}, 200);
		}
	}

	/**
	 * Returns the process name that belongs to pID, not a label; the label lookup only acts as a
	 * check. If the lookup throws, for example for a process name that is not a package, that
	 * entry is skipped. The result is null when nothing matches.
	 */
	private String getAppName(int pID) {
		String processName = null;
		android.app.ActivityManager am = (android.app.ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			android.app.ActivityManager.RunningAppProcessInfo info = (android.app.ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
				// 查询失败时继续查找下一个进程.
			}
		}
		return processName;
	}

	private void initHuanXin() {
		int pid = android.os.Process.myPid();
		String processAppName = getAppName(pid);
		// 如果app启用了远程的service，此application:onCreate会被调用2次
		// 为了防止环信SDK被初始化2次，加此判断会保证SDK被初始化1次
		// 默认的app会在以包名为默认的process name下运行，如果查到的process name不是app的process
		// name就立即返回
		if (processAppName == null
				|| !processAppName.equalsIgnoreCase(getPackageName())) {
			Log.e(TAG, "enter the service process!");
			return;
		}
		// 设置登录环信时，不自动登录第一次.
		EMChat.getInstance().setAutoLogin(false);

		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setUseRoster(false);
		options.setAcceptInvitationAlways(true);
		options.setShowNotificationInBackgroud(true);
		options.setNotificationEnable(true);
		options.setOnNotificationClickListener(new OnNotificationClickListener() {
			@Override
			public Intent onNotificationClick(EMMessage message) {
				Intent intent = new Intent(mInstance, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				return intent;
			}
		});
		options.setNotifyText(new OnMessageNotifyListener() {

			@Override
			public String onSetNotificationTitle(EMMessage message) {
				return "通知";
			}

			@Override
			public int onSetSmallIcon(EMMessage message) {
				return R.drawable.ic_launcher;
			}

			@Override
			public String onNewMessageNotify(EMMessage message) {
				return "有云友发来了一条消息";
			}

			@Override
			public String onLatestMessageNotify(EMMessage message, int fromUsersNum,
					int messageNum) {
				return "云友发来了" + messageNum + "条消息";
			}
		});
		EMChatManager.getInstance().setChatOptions(options);

		// Init runs after the options are stored, so the SDK starts with them.
		EMChat.getInstance().init(this);
	}

	private void initImageLoader() {
		// Images are cached on disk under the app's own cache directory, in an imageloader/Cache
		// subfolder.
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), "imageloader/Cache");
		// The download timeouts are 5 s to connect and 30 s to read. The second
		// defaultDisplayImageOptions call replaces the first, so images are cached both in memory
		// and on disk.
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(POOL_THREAD_NNUMBER)
				.denyCacheImageMultipleSizesInMemory()
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(10 * 1024 * 1024)
				// 总缓存大小
				.diskCacheSize(50 * 1024 * 1024)
				// 硬盘缓存大小
				.tasksProcessingOrder(QueueProcessingType.FIFO).diskCacheFileCount(300)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(
						new BaseImageDownloader(getApplicationContext(),
								5 * 1000, 30 * 1000))
				.writeDebugLogs()
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
								.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
								.build());

		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 地理位置更新之后的处理，更新user信息的位置信息.
	 */
	private class LocationChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the location-changed action is handled, matching the filter registered in
			// registerLocationChangedBroadcastReceiver.
			if ("action.location.changed".equals(intent
					.getAction())) {
				Location loc = intent
						.getParcelableExtra("location.key");
				Log.e(TAG, "in application received location   " + loc);
				if (user != null) {
					// The first fix is stored only locally; nothing is sent to the server.
					if (user.getLocation() == null) {
						user.setLocation(new Latlng(loc.getLatitude(), loc
								.getLongitude(), null));
					} else {
						Latlng preLocation = user.getLocation();
						// The distance is measured from the last stored point, not the last fix.
						// Several 300 m steps are ignored until the total drift from that point
						// reaches 500 m; then the point is moved and sent.
						double distance = LocationUtils.getWGS84Distance(
								loc.getLatitude(), loc.getLongitude(),
								preLocation.lat, preLocation.lng);
						// 达到或者超过500m才更新用户位置并提交到服务器.
						if (distance >= 500) {
							user.setLocation(new Latlng(loc.getLatitude(), loc
									.getLongitude(), null));
							// A new controller is built for each upload, and its result is posted
							// to mHandler under HANDLER_WHAT_UPDATE_USER_LOCATION.
							LoginController loginController = new LoginController(
									getApplicationContext(), mHandler);
							loginController.updateUserLocation(
									HANDLER_WHAT_UPDATE_USER_LOCATION, user);
						}
					}
				}
			}
		}

	}

	/**
	 * Looks up the chat message named by the msgid extra and marks it as not acked.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgId = intent.getStringExtra("msgid");
			String username = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgId);
			message.setAcked(false);
			Log.e(TAG, message.toString());
			EMChatManager.getInstance().getConversation(username);
			// 如果是群聊消息，获取到group id
			if (message.getChatType() == EMMessage.ChatType.GroupChat) {
				message.getTo();
			}
		}
	}

	private void registerMessageReceiver() {
		NewMessageBroadcastReceiver msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);
	}

	/**
	 * @see LocalBroadcastManager#registerReceiver(BroadcastReceiver,
	 *      IntentFilter)
	 */
	private void registerLocationChangedBroadcastReceiver() {
		// The receiver is kept in a field so unregisterLocationChangedBroadcastReceiver can remove
		// the same instance; the registration is local to this app.
		locChangedReceiver = new LocationChangedReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(
				locChangedReceiver,
				new IntentFilter("action.location.changed"));
	}

	/**
	 * @see LocalBroadcastManager#unregisterReceiver(BroadcastReceiver)
	 */
	public void unregisterLocationChangedBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				locChangedReceiver);
	}

	public static interface OnUserChangedListener {
		public void onUserChanged(User user);
	}

	public static interface OnCityInfoChangedListener {
		public void onCityInfochanged(WorkCityInfo workcity);
	}

	/**
	 * 注册推送监听器.
	 */
	private void initPushListener() {
		// The listener is kept in a field as well as being registered with PushReceiver.
		mPushPersonNumberListener = new PushPersonNumberListener();
		PushReceiver.addPushListener(mPushPersonNumberListener);
	}

	private void clearPushListener() {
		PushReceiver.clear();
	}

	private class PushPersonNumberListener extends
			PushReceiver.SimpleJPushListener {

		@Override
		public void onReceivedMessage(int msgId, String title,
				String content, HashMap<String, String> extraPairs) {
			String key = "indentNumber";
			String indentNumber = extraPairs.get(key);
			// A count is recorded only when both the indentNumber and the pushPerson extras are
			// present.
			if (indentNumber != null) {
				key = "pushPerson";
				final String pushNumber = extraPairs.get(key);
				if (pushNumber != null) {
					android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
					// getRunningTasks() 方法获得正在运行的activity,(则需要 GET_TASKS 权限)
					List<android.app.ActivityManager.RunningTaskInfo> rtis = am
							.getRunningTasks(1);
					if (!rtis.isEmpty()) {
						android.app.ActivityManager.RunningTaskInfo rti = rtis.get(0);
						rti.topActivity.getClassName();
					}
					// A later push for the same number overwrites the earlier count. A non-numeric
					// pushPerson value makes parseInt throw.
					pushPerson.put(indentNumber, Integer.parseInt(pushNumber));
				}
			}

		}

	}

	public boolean notifySoundIsOpenSound() {
		SharedPreferences sp = getSharedPreferences(
				"notify_setting",
				MODE_WORLD_WRITEABLE);
		// Defaults to false, so sound stays off until the user turns it on.
		return sp.getBoolean("open_sound", false);
	}

	/**
	 * 记录是否开启推送声音.
	 * 
	 * @param openSound
	 *            是否开启.
	 */
	public void updateNotifySound(boolean openSound) {
		Log.e(TAG, "update NotifycationSetting >>> " + openSound);
		SharedPreferences sp = getSharedPreferences(
				"notify_setting",
				MODE_WORLD_WRITEABLE);
		// commit writes the value synchronously, so updateNotificationSetting reads the new value.
		sp.edit().putBoolean("open_sound", openSound)
				.commit();
		// 将设置的进行记录后要调用以下方法.
		updateNotificationSetting();
	}

	/**
	 * Logs out of chat and stops push delivery; the static user field is left as it is.
	 */
	public void exit() {
		EMChatManager.getInstance().logout();
		JPushInterface.stopPush(this);
	}

}
