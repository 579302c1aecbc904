/*
 * Shows the other extension phones known to the unit in a grid and places a SIP call to the one
 * tapped. bind either schedules the demo list or shows a spinner, asks for a unit sync over TCP
 * and starts a 500 ms poll. A local broadcast carrying a boolean result either triggers the list
 * build or drives the poll to its failure end. getExtPhone fills three parallel arrays (image,
 * name, number) from the device tables in TcpProcessAcceptedData and getValidItem compacts them.
 * onItemClick reads the number array by grid position, so the three arrays must stay aligned with
 * the adapter.
 */
package com.jallevia.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.NotifyService;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

public class DisplayExtPhone extends SubContent implements AdapterView.OnItemClickListener{
	private static final String TAG = "DisplayExtPhone";
	private GridView mGridView;

	/**
	 * Static flag set to true when an ODP entry is tapped; nothing in this class sets it back to
	 * false.
	 */
	public static boolean isCallODP=false;
	
	private BroadcastReceiver broadcastReceiver;
	
	private final int RefreshUI = 9999;
	private Handler handler;
	private ProgressDialog progressDialog;
	/**
	 * Poll counter for RefreshUI: reset in bind, raised by each poll and forced to 20 by a failed
	 * broadcast.
	 */
	private int count = 0;
	
	public DisplayExtPhone(Context context,View mView) {
		super(context,mView);
		mGridView = (GridView) mView.findViewById(R.id.gv_display_ext_phone);
		mGridView.setOnItemClickListener(this);
	}

	@Override
	public void bind() {
		progressDialog = new ProgressDialog(mContext);
    	progressDialog.setCancelable(false);
		handler = new ExtPhoneHandler();
		count = 0;
		// Demo mode skips the network and sends the same 20503 message the broadcast would, after
		// 100 ms.
		if(RegisterActivity.isdemo){
    		Message m = new Message();
    		m.what = 20503;
    		handler.sendMessageDelayed(m, 100);
    	}else{
    		// The spinner is not cancelable, so it blocks the screen until the handler dismisses
    		// it on data or on timeout.
    		progressDialog.show();
    		progressDialog.setContentView(new ProgressBar(mContext));
    		TcpSendData.sendSynchronizeUnitCmd();
    		// Starts the poll that gives up if no broadcast arrives in time.
    		handler.sendEmptyMessage(RefreshUI);
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG,"current position is "+position);
		Log.d(TAG,"phoneNumers["+position+"]=="+phoneNumers[position]);
		EhomeActivity.IDPList.contains(phoneNumers[position]);
		// Only an ODP entry changes state here; the other list checks just log.
		if(EhomeActivity.ODPList.contains(phoneNumers[position])){
			Log.d(TAG,"enter ODP call UI "+TcpProcessAcceptedData.IDPNum + TcpProcessAcceptedData.ODPNum);
			isCallODP = true;
		}
		if(EhomeActivity.SMPList.contains(phoneNumers[position])){
			Log.d(TAG,"enter SMP call UI "+TcpProcessAcceptedData.IDPNum + TcpProcessAcceptedData.ODPNum +TcpProcessAcceptedData.SMPNum);
		}
		if(EhomeActivity.IPPList.contains(phoneNumers[position])){
			Log.d(TAG,"enter IPP call UI "+TcpProcessAcceptedData.IDPNum + TcpProcessAcceptedData.ODPNum +TcpProcessAcceptedData.SMPNum+TcpProcessAcceptedData.IPPNum);
		}
		// A call is placed only when the call manager's state is 0 and SIP is registered; an
		// unregistered SIP shows a toast, and any other state does nothing.
		if(ObbefenCallManagerAgent.Instance().getState()==0){
			if(Constant.isSipRegistered){
				ObbefenCallManagerAgent.Instance().MakeCall(0, phoneNumers[position].toString());
			}else{
				Toast.makeText(Constant.ehomeContext, Constant.ehomeContext.getString(R.string.phone_service_not_ready), Toast.LENGTH_SHORT).show();
			}
		}
	}
	public void showToast(String msg){
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	/**
	 * Parallel arrays indexed by grid position, rebuilt by getExtPhone and compacted by
	 * getValidItem.
	 */
	int[] phoneImages;
	String[] phoneNames;
	String[] phoneNumers;
	private void getExtPhone(){
		if(RegisterActivity.isdemo){
			phoneImages = new int[]{
					R.drawable.call_ext,
					R.drawable.call_ext,
					R.drawable.call_ext,
					R.drawable.call_ext,
					R.drawable.call_ext,
					R.drawable.call_ext
			};
			phoneNames = new String[]{
					"101",
					"102",
					"103",
					"1101",
					"1102",
					"1401"
			};   	
			phoneNumers = new String[]{
					"101",
					"102",
					"103",
					"1101",
					"1102",
					"1401"
			};
		}else{
			try{
				int i,j=0;
				int connectNum=0;
				String ownNumber = FileUtils.getIniKey("phonenum");
				String name,number;
				int nums = TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+TcpProcessAcceptedData.SMPNum +TcpProcessAcceptedData.IPPNum;			
				// nums counts every device including this unit, so 1 means no other phone: the
				// toast shows and the method returns before getValidItem and setAdapter, leaving
				// the grid as it was.
				if(1==nums){
					Log.i(TAG, "no any other phone");
					Log.d(TAG, "*******shine************"+TAG+":--->no any other phone*******nums=1");
					showToast(mContext.getString(R.string.phone_display_extension_phone_tip));
					return;			
				}
				// Sized one less than nums to leave out this unit's own number; unregistered
				// devices leave image 0 and a null name in their slot for getValidItem to drop.
				phoneNames = new String[nums-1];			
				phoneImages = new int[nums-1];			
				phoneNumers = new String[nums-1];
				// j counts skipped own numbers so the remaining entries shift down
				for(i=0;i<TcpProcessAcceptedData.IDPNum;i++){
					if(TcpProcessAcceptedData.IDPRegisterStatus[i]==1){
						connectNum++;
						name = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.IDPName[i], TcpProcessAcceptedData.IDPNameLength[i]);
						number = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.IDPNumber[i], TcpProcessAcceptedData.IDPNumberLength[i]);
						if(number.equals(ownNumber)){
							Log.i(TAG, number+" is own number,ignore.");
							j++;							
						}else{
							if((name==null)||(name.equals(""))){
								phoneNames[i-j]=number;
								Log.d(TAG, "IDP number["+(i-j)+"] "+number);
							}else{
								Log.d(TAG, "IDP name["+(i-j)+"] "+name);
								phoneNames[i-j]=name;
							}
							Log.d(TAG, "IDP display["+(i-j)+"] "+phoneNames[i-j]);
							phoneNumers[i-j]=number;
							phoneImages[i-j] = R.drawable.call_ext_idp;
						}
					}
				}		
				// Each later section is offset by the counts of the sections before it, minus j.
				// Example: IDPNum 2 with IDP[0] own and ODPNum 1: IDP[1] lands at 1-1=0 and ODP[0]
				// at 2+0-1=1, filling the length-2 arrays.
				for(i=0;i<TcpProcessAcceptedData.ODPNum;i++){
					if(TcpProcessAcceptedData.ODPRegisterStatus[i]==1){
						connectNum++;
						name = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.ODPName[i], TcpProcessAcceptedData.ODPNameLength[i]);
						number = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.ODPNumber[i], TcpProcessAcceptedData.ODPNumberLength[i]);
						if(number.equals(ownNumber)){
							Log.i(TAG, number+" is own number,ignore.");
							j++;							
						}else{
							if((name==null)||(name.equals(""))){
								phoneNames[TcpProcessAcceptedData.IDPNum+i-j]=number;
								Log.d(TAG, "ODP number["+(i-j)+"] "+phoneNames[TcpProcessAcceptedData.IDPNum+i-j]);
							}else{
								Log.d(TAG, "ODP name["+(i-j)+"] "+name);
								phoneNames[TcpProcessAcceptedData.IDPNum+i-j]=name;
							}
							Log.d(TAG, "ODP display["+(TcpProcessAcceptedData.IDPNum+i-j)+"] "+phoneNames[TcpProcessAcceptedData.IDPNum+i-j]);
							phoneNumers[TcpProcessAcceptedData.IDPNum+i-j]=number;
							phoneImages[TcpProcessAcceptedData.IDPNum+i-j] = R.drawable.odp;
						}
					}
				}
				for(i=0;i<TcpProcessAcceptedData.SMPNum;i++){
					if(TcpProcessAcceptedData.SMPRegisterStatus[i]==1){
						connectNum++;
						name = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.SMPName[i], TcpProcessAcceptedData.SMPNameLength[i]);
						number = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.SMPNumber[i], TcpProcessAcceptedData.SMPNumberLength[i]);
						if(number.equals(ownNumber)){
							Log.i(TAG, number+" is own number,ignore.");
							j++;							
						}else{
							if((name==null)||(name.equals(""))){
								phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j]=number;
								Log.d(TAG, "SMP number["+(i-j)+"] "+phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j]);
							}else{
								Log.d(TAG, "SMP name["+(i-j)+"] "+name);
								phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j]=name;
							}
							Log.d(TAG, "SMP display["+(TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j)+"] "+phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j]);
							phoneNumers[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j]=number;
							phoneImages[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+i-j] = R.drawable.smp;
						}
					}
				}
				for(i=0;i<TcpProcessAcceptedData.IPPNum;i++){
					if(TcpProcessAcceptedData.IPPRegisterStatus[i]==1){
						connectNum++;
						name = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.IPPName[i], TcpProcessAcceptedData.IPPNameLength[i]);
						number = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.IPPNumber[i], TcpProcessAcceptedData.IPPNumberLength[i]);
						if(number.equals(ownNumber)){
							Log.i(TAG, number+" is own number,ignore.");
							j++;							
						}else{
							if((name==null)||(name.equals(""))){
								phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+TcpProcessAcceptedData.SMPNum+i-j]=number;
							}else{
								phoneNames[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+TcpProcessAcceptedData.SMPNum+i-j]=name;
							}
							phoneNumers[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+TcpProcessAcceptedData.SMPNum+i-j]=number;
							phoneImages[TcpProcessAcceptedData.IDPNum+TcpProcessAcceptedData.ODPNum+TcpProcessAcceptedData.SMPNum+i-j] = R.drawable.call_ext;
						}
					}
				}
				// connectNum counts registered devices including this unit, so 1 or less means no
				// other phone is online; the toast shows but the grid is still set.
				if(connectNum<=1){
					showToast(mContext.getString(R.string.phone_display_extension_phone_tip));
					Log.d(TAG, "*******shine************"+TAG+":--->no any other phone*******phoneNames[0]=null");
				}
			}catch(Exception e){
				e.printStackTrace();
				Log.d(TAG, "*******************"+TAG+":--->getExtPhone() exception....");
			}
		}
		getValidItem();
    	mGridView.setAdapter(new ImgAdapter(mContext, phoneImages, phoneNames));
	}
	
	/**
	 * Drops the slots left empty by unregistered devices.
	 */
	private void getValidItem(){
		// This local count shadows the poll counter field; it only tallies slots whose image is 0.
		int count = 0;
		int i;
		for(i = 0; i < phoneImages.length; i++){
			if(phoneImages[i] == 0){
				count++;
			}
		}
		int[] tempImages = new int[phoneImages.length - count];
		String[] tempNames = new String[phoneImages.length - count];
		String[] tempNumbers = new String[phoneNumers.length - count];
		// With no empty slots the temp arrays are dropped and the originals kept. Example: images
		// [idp, 0, odp] gives count 1, and the two filled entries move to indices 0 and 1 of
		// length-2 arrays, keeping names and numbers aligned.
		if(count != 0){
			int j = 0;
			for(i = 0; i < phoneImages.length; i++){
				if(phoneImages[i] == 0){
					j++;
				}else{
					tempImages[i-j] = phoneImages[i];
					tempNames[i-j] = phoneNames[i];
					tempNumbers[i-j] = phoneNumers[i];
				}
			}
			phoneImages = tempImages;
			phoneNames = tempNames;
			phoneNumers = tempNumbers;
		}
	}
	
	/**
	 * Register BroadCast receiver
	 */
	@Override
	public void registerReceiver() {
		broadcastReceiver = new ExtPhoneReceiver();
		IntentFilter filter = new IntentFilter();
		// Both actions go to ExtPhoneReceiver, which reads only the boolean "result" extra.
		filter.addAction(20503+"");
		filter.addAction("-28660");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filter);
		super.registerReceiver();
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
		if (handler != null) {
			// Removing pending RefreshUI stops the poll, so it cannot reach the failure branch and
			// finish the activity after this view is unbound.
			handler.removeMessages(RefreshUI);
		}
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		super.unregisterReceiver();
	}
	
	private class ExtPhoneReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			boolean res = intent.getBooleanExtra("result", false);
			Log.i("DisplayExtPhone", "onReceive intent action is " + intent.getAction());
			if (res == true) {
				Log.i("DisplayExtPhone", "intent extra res is ture");
				handler.sendEmptyMessage(20503);
	    	} else {
	    		Log.d("DisplayExtPhone", "intent extra res is false");
	    		// Forcing count to 20 lets one more poll run (count becomes 21), and the next one
	    		// takes the failure branch: toast, dismiss and finish.
	    		count = 20;
	    		handler.sendEmptyMessage(RefreshUI);
	    	}
		}
	}
	
	private class ExtPhoneHandler extends Handler{
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	int type = msg.what;
	    	boolean result = false;
	    	switch(type)
	    	{	    	
    		case 20503:
    			// Builds the grid from the current device tables, then clears deviceType and
    			// rebuilds the per-type lists that onItemClick checks.
    			getExtPhone();
    			EhomeActivity.deviceType.clear();
				EhomeActivity.getIDP();
				EhomeActivity.getODP();
				EhomeActivity.getSMP();
				EhomeActivity.getIPP();
				NotifyService.getODPTypeName();
    			// Stops the poll so it cannot later time out into the failure branch once data has
    			// arrived.
    			handler.removeMessages(RefreshUI);
    			try{
    				progressDialog.dismiss();
    			}catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
	    		break;
	    	case RefreshUI:
	    		// poll until data arrives, give up after about 20 retries
	    		if(!result){
					// Starting from count 0, this reschedules 21 times at 500 ms, about 10.5 s,
					// before giving up.
					if(count <= 20){
						handler.sendEmptyMessageDelayed(RefreshUI, 500);
						count++;
					}else{
						// Failure path: toast, stop polling, dismiss the spinner and finish the
						// hosting activity, which the cast requires mContext to be an
						// EhomeUIActivity.
						Log.e("DisplayExtPhone", "get data fail");
						Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_LONG).show();
						handler.removeMessages(RefreshUI);
						try{
		    				progressDialog.dismiss();
		    			}catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						((EhomeUIActivity) mContext).finish();
					}
				}
	    		break;
	    	}
			super.handleMessage(msg);
	    }
	}
}
