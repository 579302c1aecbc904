/*
 * Drives a one-button broadcast screen that places a call to a broadcast number and hangs it up
 * again. The constructor sends a synchronize command, sets the static isbroadcast flag and
 * registers this object as a listener on the call manager agent singleton. It also reads the
 * broadcast number from bytes held by TcpProcessAcceptedData. The button does not change state by
 * itself: it reads iSwitch, which only the call callbacks change. onCallConnect sets it to 1 and
 * shows the stop label. onCallIdle sets it back to 0 and closes the activity. onDestroy removes
 * the listener, hangs up and clears the flag, so every construction must be paired with onDestroy.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.TcCallManagerListener;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class InnerBroadcast extends SubContent implements TcCallManagerListener{
	private static final String TAG = "InnerBroadcast";
	TextView tvContent;
	Button btnControl;
	AudioManager am;
	String broadcastNum;
	/**
	 * Static, so other code can read it; it is true from construction until onDestroy runs.
	 */
	public static boolean isbroadcast = false;
	public InnerBroadcast(Context context, View mView) {
		super(context, mView);
		// Used only by resetSpeakerInSomeDevice.
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		TcpSendData.sendSynchronizeUnitCmd();
		isbroadcast = true;
		btnControl = (Button) mView.findViewById(R.id.btn_broadcast_control);
		tvContent = (TextView) mView.findViewById(R.id.tv_broadcast_content);
		// From this point the agent can call the callbacks below, even before the constructor
		// returns.
		ObbefenCallManagerAgent.Instance().addUAListener(this);
		// In demo mode broadcastNum is never assigned and stays null.
		if(!RegisterActivity.isdemo)
			broadcastNum = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.broadcastNum, 1024);
		Log.d(TAG, "***********************InnerBroadcast.Activity********get_broadcastNum=" 
				+  broadcastNum);
		btnControl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.d(TAG, "iSwitch is " + iSwitch);
				// iSwitch 0 means no broadcast is connected; a click then tries to start one,
				// otherwise it stops the current one.
				if (iSwitch == 0) {
					
					// 统计已注册的分机数量
					int connectNum = 0;
					// Counts only the first IDPNum entries whose status is 1, and then the first
					// SMPNum entries of the second array in the same way.
					for(int i = 0; i < TcpProcessAcceptedData.IDPNum; i++){
						if(TcpProcessAcceptedData.IDPRegisterStatus[i] == 1){
							connectNum++;
						}
					}
					
					for(int i = 0; i < TcpProcessAcceptedData.SMPNum; i++){
						if(TcpProcessAcceptedData.SMPRegisterStatus[i] == 1){
							connectNum++;
						}
					}
					
					// At least two registered extensions are needed. For example, 1 IDP and 0 SMP
					// entries with status 1 gives 1, so a toast is shown and nothing is dialled; 1
					// of each gives 2, so the call is made.
					if(connectNum <= 1){
						Log.d(TAG, "********InnerBroadcast.Activity**********no any other phone********************");
						showToast(mContext.getString(R.string.phone_display_extension_phone_tip));
						return;
					}
					
					updateStartView();

				} else {
					updateStopView();

				}
			}
		});
	}
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	@Override
	public void bind() {
	}

	
	/**
	 * Set only on the UI thread, by onCallConnect and onCallIdle; the click handler reads it.
	 */
	int iSwitch = 0;

	@Override
	public void onDestroy() {
		ObbefenCallManagerAgent.Instance().delUAListener(this);
		// Hangs up even when no call is active, then clears the flag before the base cleanup runs.
		ObbefenCallManagerAgent.Instance().hangup();
		 isbroadcast = false;
		super.onDestroy();
	}

	private void updateStartView() {
		 // Dials only while SIP is registered. trim() removes padding left over from the byte
		 // conversion. Otherwise a short toast is shown through the global context.
		 if (Constant.isSipRegistered) {
		 ObbefenCallManagerAgent.Instance().MakeCall(0,broadcastNum.trim());
		 if(broadcastNum.trim().equals("")){
		 }
		 }else{
			Toast.makeText(Constant.ehomeContext,Constant.ehomeContext.getString(R.string.phone_service_not_ready), Toast.LENGTH_SHORT).show();
	    }
		
	}

	private void updateStopView() {
		// The wait runs on a new thread because it sleeps, so it does not block the click handler.
		new Thread(new Runnable(){
			@Override
			public void run(){
				int count = 0;
				// 等待通话进入状态4，最多约3秒，然后挂断
				while (ObbefenCallManagerAgent.Instance().getState() != 4){
					// Post-increment: the checks see count 0 through 29, so there are at most 30
					// sleeps of 100 ms; the 31st check breaks out.
					if((count++) < 30){
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							// An interrupt is only logged; the loop keeps polling.
							e.printStackTrace();
						}
					}else{
						break;
					}
				}
				
				// Runs whether the state reached 4 or the wait timed out.
				ObbefenCallManagerAgent.Instance().hangup();
			}
		}).start();
	}

	@Override
	public void onCallConference(int call, int state, int substate, int options,
			String number, String name, int statuscode) {
		
	}

    /**
     * Flips the speakerphone setting once and logs it before and after; two calls bring it back to
     * its starting value.
     */
    private void resetSpeakerInSomeDevice(){
    	Log.d(TAG, "Before: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
		 am.setSpeakerphoneOn(!am.isSpeakerphoneOn());
		 Log.d(TAG, "After: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
    }
	/**
	 * View changes go through runOnUiThread, whichever thread the agent calls back on.
	 */
	@Override
	public void onCallConnect(int call, int state, int substate, int options,
			String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 btnControl.setText(mContext.getResources().getString(R.string.btn_broadcast_control_stop));
				 tvContent.setText(mContext.getResources().getString(R.string.btn_broadcast_control_starting));
				 iSwitch = 1;
			} 
		});
		// Only on one device model: the speakerphone is flipped twice, 100 ms apart, so it ends in
		// the state it started in.
		if(android.os.Build.MODEL.equalsIgnoreCase("ZTE Grand S II LTE")){
			new Thread(new Runnable(){
				@Override
				public void run(){
					try{
						Thread.sleep(100);
						resetSpeakerInSomeDevice();
						Thread.sleep(100);
						resetSpeakerInSomeDevice();
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * This and the other empty callbacks post an empty runnable, or do nothing at all; they exist
	 * only to satisfy the listener interface.
	 */
	@Override
	public void onCallDialing(int call, int state, int substate, int options,
			String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
			} 
		});
	}

	/**
	 * Resets the button and then finishes the hosting activity, so an ended call closes this
	 * screen; mContext must be an EhomeUIActivity.
	 */
	@Override
	public void onCallIdle(int call, int state, int substate, int options,
			String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				 btnControl.setText(mContext.getResources().getString(R.string.btn_broadcast_control_start));
				 tvContent.setText("");
				 iSwitch = 0;
				 ((EhomeUIActivity)mContext).finish();
			} 
		});
	}

	@Override
	public void onCallIncomingAndRinging(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
			} 
		});
	}

	@Override
	public void onCallLocalHold(int call, int state, int substate, int options,
			String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
			} 
		});
	}

	@Override
	public void onCallLocalRemoteHold(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
			} 
		});
	}

	@Override
	public void onCallRemoteHold(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					
			} 
		});
	}

	@Override
	public void onCallStateChanged(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	@Override
	public void onCallWaitAnswer(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	@Override
	public void onCallWaitOnHook(int call, int state, int substate,
			int options, String number, String name, int statuscode) {
		// The string is read before posting so the runnable only touches views; the text size is
		// fixed at 30.
		final String strPhoneState = mContext.getString(R.string.community_call_user_busy);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
					tvContent.setTextSize(30);
					tvContent.setText(strPhoneState);
			} 
		});
	}

	@Override
	public void onNewSessionCreated(int line, int sessionid, int options) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	@Override
	public void onReportBusyCallPartnerInfo(String partner) {
		
	}

	@Override
	public void onReportJPEGInfo(String remoteaddress, int port) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	@Override
	public void onReportTrunkInfo(int call, int state, String trunkline,
			String trunkgroup, String trunkcid) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	@Override
	public void onReportVideoStatus(int status) {
		
	}

	@Override
	public void onReportIPCameraInfo(String address, String name, String password, String port, String type) {
		
	}

	@Override
	public void onReportInbandDTMFInfo(int num) {
		
	}

	@Override
	public void onReportOutbandDTMFInfo(int num) {
		
	}

	@Override
	public void onPlayTone(int sessionid, int toneid) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
			} 
		});
	}

	/**
	 * Below API 14 the window type is set to keyguard before the base class handles the attach.
	 */
	@Override
	public void onAttachedToWindow() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			((Activity) mContext).getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		}
		 Log.d(TAG, "***********************InnerBroadcast.Activity********homekey");
		super.onAttachedToWindow();	
	}

}
