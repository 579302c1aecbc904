/*
 * Dispatches incoming broadcasts by exact action string. The two alarm actions pause the shared
 * alarm player, if one exists, and then open either the call screen or the monitoring screen,
 * passing on the caller's call type and number. The two timer actions hand off to static handlers
 * on TcpAcceptData. Each check is an independent if, so an action that matches none of them does
 * nothing.
 */
package com.jallevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.obbefen.soho.ipphone.InCallScreen;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.ui.Monitor_homegate;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.Calendar;

public class ServiceBroadcastReceiver extends BroadcastReceiver {
	private final static String TAG = "ServiceBroadcastReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			
		}
		
		if (action.equals("com.jallevia.alarm.start.callincreen")) {
			Log.d(TAG, "com.jallevia.alarm.start.callincreen" + "  *******NUMBER="+ intent.getStringExtra(InCallScreen.NUMBER));
			// The player is a static field that may not have been created yet, so the null check
			// avoids a crash when no alarm is sounding.
			if(AlarmService.alarmPlayer != null){
				AlarmService.alarmPlayer.pause();
			}
			Intent i = new Intent(context, InCallScreen.class);
    		i.putExtra(InCallScreen.CALL_TYPE, intent.getStringExtra(InCallScreen.CALL_TYPE));
			i.putExtra(InCallScreen.NUMBER, intent.getStringExtra(InCallScreen.NUMBER));
			// A receiver's context is not an activity, so Android requires this flag to start an
			// activity from here.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		}
		if (action.equals("com.jallevia.alarm.start.monitor")) {
			if(AlarmService.alarmPlayer != null){
				AlarmService.alarmPlayer.pause();
			}
    		Intent i = new Intent(context, Monitor_homegate.class);
    		// The same extra keys as the call screen are forwarded, so Monitor_homegate reads call
    		// type and number under InCallScreen's names.
    		i.putExtra(InCallScreen.CALL_TYPE, intent.getStringExtra(InCallScreen.CALL_TYPE));
			i.putExtra(InCallScreen.NUMBER, intent.getStringExtra(InCallScreen.NUMBER));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			}
		if (action.equals("timer_of_25s")) {
			Log.d(TAG, "======timer_of_25s launched");
			// This runs on the receiver's main thread, so the handler should return quickly.
			TcpAcceptData.doLaunchOf25s();
			
		}
		if (action.equals("timer_of_180s")) {
			Log.d(TAG, "======timer_of_180s launched");
			TcpAcceptData.doLaunchOf180s();
		}
		
	}
	private void setSystemTime(){
		String systemtime = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.synchronizedTime, TcpProcessAcceptedData.synTimeLength);
		Log.d(TAG,"systemtime is " + systemtime);
	    if(systemtime.length() == 19){	    	
			Calendar c = Calendar.getInstance();
			c.set(Calendar.YEAR, Integer.parseInt(systemtime.substring(0, 4)));
			c.set(Calendar.MONTH, Integer.parseInt(systemtime.substring(5, 7))-1);
			c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(systemtime.substring(8, 10)));
			c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(systemtime.substring(11, 13)));
			c.set(Calendar.MINUTE, Integer.parseInt(systemtime.substring(14, 16)));
			c.set(Calendar.SECOND, Integer.parseInt(systemtime.substring(17, 19)));
			long when = c.getTimeInMillis();
			SystemClock.setCurrentTimeMillis(when);
		}else{
			Log.e(TAG, "synchronizetime fail,time format is error");
		} 
	}
}
