/*
 * Runs in the background as a started service that refreshes two review notifications every five
 * minutes and shows a full-screen lock overlay when the screen is off and no call is ringing or
 * off-hook. It registers ScreenStateReceiver for screen-on, screen-off and phone-state broadcasts,
 * and that receiver calls back into showOverlay, unLockScreen and keyguardLock. The static
 * instance is set in onCreate, so getInstance returns null until the service has been created.
 * Whether the overlay is attached is kept in the static LockScreenView.lockEnabled flag.
 * showOverlay and unLockScreen both check that flag before touching the window manager.
 */
package com.lv.ydictbetter.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.lv.ydictbetter.R;
import com.lv.ydictbetter.WordDataThread;
import com.lv.ydictbetter.activity.GroupReviewActv;
import com.lv.ydictbetter.activity.WordReviewActv;
import com.lv.ydictbetter.layout.LockScreenView;
import com.fenridor.android.SqliteUtil;

public class EbbinghausServer extends Service implements Runnable{
	
	/**
	 * Set in onCreate and never cleared.
	 */
	private static EbbinghausServer instance;
	/**
	 * One shared connection whose callbacks do nothing.
	 */
	public static ServiceConnection noOpConnection = new NoOpServiceConnection();
	/**
	 * Built with the no-argument constructor when the class loads, so it posts to the looper of
	 * the loading thread, and run executes there.
	 */
	private static Handler handler = new Handler();
	
	private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
	
	private NotificationManager notificationManager;
	private PowerManager powerManager;
	private TelephonyManager telephonyManager;
	/**
	 * Package-private so ScreenStateReceiver can disable and re-enable the keyguard directly.
	 */
	KeyguardManager.KeyguardLock keyguardLock;
	private Notification.Builder wordNotification;
	private Notification.Builder groupNotification;
	private LockScreenView overlay;
	private WindowManager.LayoutParams overlayParams;
	private WindowManager windowManager;
	
	
	public static EbbinghausServer getInstance() {
		return instance;
	}
	
	/**
	 * The flag check stops the same view from being added to the window manager twice, so repeated
	 * screen-off broadcasts or refreshes leave one overlay.
	 */
	public final void showOverlay() {
		if (!LockScreenView.lockEnabled) {
			windowManager.addView(overlay, overlayParams);
			LockScreenView.lockEnabled = true;
			overlay.showLockType();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The first refresh fires 5000 ms later, after onCreate has filled the managers that
		// refreshNotification reads; run then reschedules itself.
		handler.postDelayed(this, 5000);
		windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
		// Created once. The receiver disables it on screen-on and re-enables it on screen-off.
		keyguardLock = keyguardManager.newKeyguardLock("KeyguardLock");
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Phone-state broadcasts are included so that a call removes the overlay.
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		registerReceiver(screenReceiver, filter);
		wordNotification = new Notification.Builder(getApplicationContext());
		PendingIntent wordIntent = PendingIntent.getActivity(this, 0, new Intent(this, WordReviewActv.class), 0);
		// setOnlyAlertOnce keeps later updates of the same notification from alerting again.
		wordNotification.setSmallIcon(R.drawable.ic_logo).setContentIntent(wordIntent).setOnlyAlertOnce(true);
		groupNotification = new Notification.Builder(getApplicationContext());
		PendingIntent groupIntent = PendingIntent.getActivity(this, 0, new Intent(this, GroupReviewActv.class), 0);
		groupNotification.setSmallIcon(R.drawable.ic_logo).setContentIntent(groupIntent).setOnlyAlertOnce(true);
		overlay = new LockScreenView(getApplicationContext());
		overlayParams = new WindowManager.LayoutParams();
		// A system alert window sits above other apps; it is full-screen and locked to portrait.
		overlayParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		overlayParams.format = PixelFormat.RGBA_8888;
		overlayParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		overlayParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		overlayParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the five-minute loop so run no longer fires on this destroyed instance.
		handler.removeCallbacks(this);
		unregisterReceiver(screenReceiver);
		// Asks the system to start the service again while it is being destroyed, which together
		// with START_STICKY keeps it running.
		startService(new Intent(this, EbbinghausServer.class));
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
	
	/**
	 * The overlay is handled first: screen off, no call and a nonzero lock type shows it; screen
	 * on during a ringing or off-hook call removes it; any other case leaves it as it is. Then
	 * each notification is posted when its review is enabled and its due count is above zero, and
	 * cancelled otherwise.
	 */
	public void refreshNotification() {
		if (!powerManager.isScreenOn()) {	
			if (!(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING) && !(telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
				if (SqliteUtil.getLockScreenType() != 0) {
					showOverlay();
				}
			}
		}
		else if (powerManager.isScreenOn() && ((telephonyManager.getCallState() == TelephonyManager.CALL_STATE_RINGING)
				|| (telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK))) {
			unLockScreen();
		}
		int dueWords;
		// The && short-circuits, so countDueWords runs only when word review is enabled. With 12
		// due words, the title is "12" followed by the words title string.
		if (SqliteUtil.isEnableWordReview() && (dueWords = WordDataThread.countDueWords()) > 0) {
			wordNotification.setContentText(getResources().getString(R.string.notify_tap_to_review)).
			setContentTitle(String.valueOf(dueWords) + getResources().getString(R.string.notify_words_title)).
			setWhen(System.currentTimeMillis());
			// The fixed id 1, and id 2 for groups, makes each refresh replace the earlier
			// notification instead of adding one.
			notificationManager.notify(1, wordNotification.getNotification());
		}
		else {
			notificationManager.cancel(1);
		}
		int dueGroups;
		if (SqliteUtil.isEnableGroupReview() && (dueGroups = WordDataThread.countDueGroups()) > 0) {
			groupNotification.setContentText(getResources().getString(R.string.notify_tap_to_review)).setContentTitle(String.valueOf(dueGroups) + getResources().getString(R.string.notify_groups_title)).setWhen(System.currentTimeMillis());
			notificationManager.notify(2, groupNotification.getNotification());
		}
		else {
			notificationManager.cancel(2);
		}
	}
	
	@Override
	public void run() {
		// Reposting after the refresh repeats it every 300000 ms until onDestroy removes it.
		refreshNotification();
		handler.postDelayed(this, 300000);
	}
	
	/**
	 * The flag check makes this a no-op when no overlay is shown, so the receiver can call it on
	 * every phone-state change.
	 */
	public void unLockScreen() {
		if (LockScreenView.lockEnabled) {
			windowManager.removeView(overlay);
			LockScreenView.lockEnabled = false;
		}
	}

}
