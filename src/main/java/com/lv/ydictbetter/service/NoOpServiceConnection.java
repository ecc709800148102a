/*
 * A ServiceConnection whose connect and disconnect callbacks do nothing; EbbinghausServer shares
 * one instance as noOpConnection.
 */
package com.lv.ydictbetter.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class NoOpServiceConnection implements ServiceConnection {
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service){
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name){
	}
}
