/*
 * Forwards the screen and phone-state broadcasts that EbbinghausServer registers to that service.
 * A phone-state change removes the overlay. Screen-on disables the keyguard unless
 * takeUnlockRequest returns true or the lock type is 0. Screen-off re-enables the keyguard and
 * shows the overlay when a lock type is set.
 */
package com.lv.ydictbetter.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lv.ydictbetter.layout.LockScreenView;
import com.fenridor.android.SqliteUtil;

final class ScreenStateReceiver extends BroadcastReceiver {
	
	private EbbinghausServer service;
	
	ScreenStateReceiver (EbbinghausServer service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent){
		if (intent != null) {
			if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				service.unLockScreen();
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				// Because of left-to-right evaluation, takeUnlockRequest is called on every
				// screen-on, before the lock type is read.
				if(!LockScreenView.takeUnlockRequest() && SqliteUtil.getLockScreenType() != 0){
					service.keyguardLock.disableKeyguard();
				}
			}
			else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
				// Re-enabling on each screen-off means the system keyguard stays disabled only
				// from a screen-on to the next screen-off.
				service.keyguardLock.reenableKeyguard();
				if (SqliteUtil.getLockScreenType() != 0) {
					service.showOverlay();
				}
			}
		}
	}
}
