/*
 * Shows one community message on its own screen. The constructor reads the message id and header
 * fields from the launching Intent. In demo mode, bind fills the list with five sample pages.
 * Otherwise bind shows a progress dialog and sends a read request through TcpSendData. A local
 * broadcast receiver waits for the reply and calls synCommunityMsgTextData, which joins the
 * packets held in TcpProcessAcceptedData and shows them as paged text, one decoded image, or mixed
 * text and image entries; each render rebuilds the adapter. mProgressHandler works as a timeout
 * that closes the screen unless dissmissDialog disarms it first, tapping an image toggles zoom,
 * and the delete button confirms and then sends a delete command.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.CommunityMsgTextAdapter;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.beans.CommunityMsgTextInfo;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class CommunityMsgText extends SubContent implements android.widget.AdapterView.OnItemClickListener {
	private static final String TAG="CommunityMsgText";
	private CommunityMsgTextAdapter mAdapter;
	private ArrayList<CommunityMsgTextInfo> mCommunityMsgTextInfos;
	private ListView mMessageTextList;
	private Button mDelete;
	private TextView tvType,tvShort,tvTime;
	private byte byte_msgId;
	private String getType,getShort,getTime;
	private Bitmap img = null;
	private ProgressDialog proDialog=null;
	private ProgressDialog dialog;
	private static final int clear_dialog = 0;
	private static final int show_dialog = 1;
	
	/**
	 * Works as a timeout for the progress dialog. Any message other than clear_dialog arms a
	 * delayed clear_dialog. When clear_dialog arrives, it dismisses the dialog, shows a failure
	 * toast and finishes the activity. dissmissDialog removes the pending clear_dialog, which
	 * disarms the timeout.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what != clear_dialog) {
				Message message = obtainMessage(clear_dialog);
				// The delay is 60 seconds unless Constant.ppLTSwitch equals 1, in which case it is
				// 300 seconds.
				if(Constant.ppLTSwitch!=1){
					mProgressHandler.sendMessageDelayed(message, 60 * 1000);
				}else{
					mProgressHandler.sendMessageDelayed(message, 300 * 1000);
				}

			} else {
				if (dialog != null) {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
				// Reached only when no reply removed the pending clear_dialog before the delay ran
				// out.
				showToast(mContext.getString(R.string.get_data_fail));
				((Activity) mContext).finish();
			}
		}

	};
	
	/**
	 * mContext must be an Activity because it is cast to one here. The byte_Id extra defaults to 1
	 * when absent. The type, short and time strings are kept until bind writes them into the
	 * header views.
	 */
	public CommunityMsgText(Context context, View mView) {
		super(context, mView);

		Intent intent = ((Activity) mContext).getIntent();
		byte_msgId = intent.getByteExtra("byte_Id", (byte) 1);
		getType = intent.getStringExtra("type");
		getShort = intent.getStringExtra("short");
		getTime = intent.getStringExtra("time");
	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * A positive click sends the delete command for byte_msgId, finishes the activity at once
	 * without waiting for any reply, and then closes the dialog. A negative click only closes the
	 * dialog.
	 */
	public void showDeleteTextDialog() {
		final EhomeDialog mDialog = new EhomeDialog(mContext,
                new TextView(mContext));
		mDialog.setTitle(R.string.delete_notice)
                .setOnPositiveClickListener(
                        new View.OnClickListener() {

                            public void onClick(View v) {
                            	TcpSendData.sendDeleteSingleCommunityMsgCmd(byte_msgId);
								Log.d(TAG,
										"=================sendDeleteSingle----==Delete single messageid==="
												+ byte_msgId);
                            	((Activity) mContext).finish();

                            	mDialog.dimiss();
                            }
                        }).setOnNegativeButtonClickListener(
                        new View.OnClickListener() {

                            public void onClick(View v) {
                            	mDialog.dimiss();
                            }
                        }).show();

                
		
	}
	
	@Override
	public void bind() {
		mMessageTextList=(ListView)mView.findViewById(R.id.lv_community_msg_text_list);
		if(RegisterActivity.isdemo){
			initCommunityMsgTextInfos();
		}
		if(!RegisterActivity.isdemo){
			showDialog(mContext
					.getString(R.string.community_msg_network_connect_content_selected));
			TcpSendData.sendReadOneCommunityMsgCmd(byte_msgId);
			Log.d(TAG, "=================sendReadOneCommunityMsgCmd"+ byte_msgId);
		}
		mMessageTextList.setOnItemClickListener(this);
		mDelete=(Button)mView.findViewById(R.id.btn_community_msg_text_delete);
		tvType=(TextView)mView.findViewById(R.id.tv_community_msg_text_typevalue);
		tvShort=(TextView)mView.findViewById(R.id.tv_community_msg_text_shortvalue);
		tvTime=(TextView)mView.findViewById(R.id.tv_community_msg_text_timevalue);
		tvType.setText(getType);
		tvShort.setText(getShort);
		tvTime.setText(getTime);
		mDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteTextDialog();
			}
		});
		
	}
	/**
	 * Sending show_dialog right after the dialog appears makes mProgressHandler schedule the
	 * timeout, so every call to this method must be matched by dissmissDialog or by the timeout
	 * firing.
	 */
	private void showDialog(String MSG) {
		dialog = ProgressDialog.show(mContext,
				mContext.getString(R.string.community_msg_network_connect_title),
				MSG, true);
		dialog.setCancelable(true);
		mProgressHandler.sendEmptyMessage(show_dialog);
	}

	private void dissmissDialog() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Removing what 0, which is clear_dialog, keeps the timeout from toasting and finishing
		// the activity after a reply has been handled.
		mProgressHandler.removeMessages(0);
	}
	
	/**
	 * Builds five demo entries, each with a fixed sample notice numbered 1 to 5 and the built-in
	 * icon. Each title is built from three strings around the page number, with
	 * TcpProcessAcceptedData.communityMessageContentPackageNum used as the total. The adapter is
	 * attached while the list is empty, and adapterChanged refreshes it once all five entries are
	 * added.
	 */
	private void initCommunityMsgTextInfos(){
		mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
	
			mCommunityMsgTextInfos.clear();
			
		mAdapter=new CommunityMsgTextAdapter(mContext, mCommunityMsgTextInfos);
		mMessageTextList.setAdapter(mAdapter);

		for(int i=0;i<5;i++){
			CommunityMsgTextInfo communityMsgText=new CommunityMsgTextInfo();
			communityMsgText.setMsgText(i+1+"---从2011-6-22 至2011-6-23 社区因输送饮用水管道维修，社区暂停水2天，请广大的社区居民提前做好准备！");
			communityMsgText
					.setMsgImage(BitmapFactory.decodeResource(
							mContext.getResources(),
							R.drawable.community_msg_ic));
			communityMsgText
					.setPageTitle(mContext
							.getString(R.string.community_msg_content_page_one)
							+ (i + 1)
							+ mContext
									.getString(R.string.community_msg_content_page_two)
							+ TcpProcessAcceptedData.communityMessageContentPackageNum
							+ mContext
									.getString(R.string.community_msg_content_page_three));
			mCommunityMsgTextInfos.add(communityMsgText);
			
		}
		mAdapter.adapterChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only image content (type 2) reacts to taps. img must already have been decoded by the
		// thread in synCommunityMsgTextData. Taps alternate between zooming in and zooming out,
		// tracked by isZoom.
		if (TcpProcessAcceptedData.communityMessageContent_Type == 2) {
			if (isZoom) {
				int bmpWidth = img.getWidth();
				int bmpHeight = img.getHeight();
				ActivityManager am = (ActivityManager) mContext
						.getSystemService(Context.ACTIVITY_SERVICE);
				ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				am.getMemoryInfo(mi);
				long freeMemory = mi.availMem;
				Log.d(TAG, "freeMemory=" + freeMemory);
				// 150 * 1024 * 1024 is 157,286,400 bytes of available memory. Above that, zooming
				// in uses a factor of 2.5; otherwise it uses 1.2.
				if (freeMemory > 150 * 1024 * 1024) {
					scale = 2.5;
				} else {
					scale = 1.2;
				}
				// The factors add up across taps, and the matrix is always applied to the original
				// img rather than the last resized copy. Example: with plenty of memory,
				// scaleWidth goes from 1 to 2.5, so the shown bitmap is 2.5 times the decoded
				// size.
				scaleWidth *= scale;
				scaleHeight *= scale;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				
				Bitmap resizeBmp = Bitmap.createBitmap(img, 0, 0, bmpWidth,
						bmpHeight, matrix, true);
				
				// Replaces the list with a single entry: blank text, the resized image, and a
				// title reading page 1 of 1.
				mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
				mCommunityMsgTextInfos.clear();
				mAdapter = new CommunityMsgTextAdapter(mContext, mCommunityMsgTextInfos);
				mMessageTextList.setAdapter(mAdapter);
				for (int c = 0; c < 1; c++) {
					CommunityMsgTextInfo communityMsgText = new CommunityMsgTextInfo();
					communityMsgText.setMsgText(" ");
					communityMsgText.setMsgImage(resizeBmp);
					communityMsgText
							.setPageTitle(mContext
									.getString(R.string.community_msg_content_page_one)
									+ (c + 1)
									+ mContext
											.getString(R.string.community_msg_content_page_two)
									+ 1
									+ mContext
											.getString(R.string.community_msg_content_page_three));
					mCommunityMsgTextInfos.add(communityMsgText);

				}
				mAdapter.adapterChanged();
				Log.d(TAG, "******CommunityMsgText:*****Zoom in image...************");
				isZoom = false;
			} else {
				int bmpWidth = img.getWidth();
				int bmpHeight = img.getHeight();
				// Divides by the same stored scale that the previous zoom-in used. Example: 2.5 *
				// (1 / 2.5) brings scaleWidth back to 1, so the image returns to its decoded size.
				scaleWidth *= 1 / scale;
				scaleHeight *= 1 / scale;
				Matrix matrix = new Matrix();
				matrix.postScale(scaleWidth, scaleHeight);
				Bitmap resizeBmp = Bitmap.createBitmap(img, 0, 0, bmpWidth,
						bmpHeight, matrix, true);
				
				mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
				mCommunityMsgTextInfos.clear();
				mAdapter = new CommunityMsgTextAdapter(mContext, mCommunityMsgTextInfos);
				mMessageTextList.setAdapter(mAdapter);
				for (int c = 0; c < 1; c++) {
					CommunityMsgTextInfo communityMsgText = new CommunityMsgTextInfo();
					communityMsgText.setMsgText(" ");
					communityMsgText.setMsgImage(resizeBmp);
					communityMsgText
							.setPageTitle(mContext
									.getString(R.string.community_msg_content_page_one)
									+ (c + 1)
									+ mContext
											.getString(R.string.community_msg_content_page_two)
									+ 1
									+ mContext
											.getString(R.string.community_msg_content_page_three));
					mCommunityMsgTextInfos.add(communityMsgText);

				}
				mAdapter.adapterChanged();
				Log.d(TAG, "******CommunityMsgText:*****Zoom out image...************");
				isZoom = true;
			}
		}
	}
	
	@Override
	public void registerReceiver() {
		// Listens on LocalBroadcastManager, so only broadcasts sent inside this app arrive.
		// unregisterReceiver must be called to release myReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("28673");
		filter.addAction("28674");
		filter.addAction("-20480");
		filter.addAction("EVT_NEW_MSG_EXIT");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);
	}
	
	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
	}
	
	CommunityMsgTextReceiver myReceiver = new CommunityMsgTextReceiver();

	private class CommunityMsgTextReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The result extra defaults to false when absent, which counts as a failure. Both
			// numeric actions end with dissmissDialog, so the timeout is disarmed whether the
			// reply succeeded or failed.
			String action = intent.getAction();
			boolean res = intent.getBooleanExtra("result", false);
			Log.i("action=", action);
			if (action.equalsIgnoreCase("28673")) {
				if (res) {
				synCommunityMsgTextData();
				} else {
					try {
						dialog.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
					showToast(mContext.getString(R.string.community_offline));
					((Activity) mContext).finish();
				}
				dissmissDialog();

			} else if (action.equalsIgnoreCase("28674")) {
				if (res) {
					synCommunityMsgTextData();
				} else {
					// For the second action, a failure with readOneComunityMessageResult equal to
					// 4 shows the too_many_person toast. Any other failure value shows the offline
					// toast. Both cases close the screen.
					if (TcpProcessAcceptedData.readOneComunityMessageResult == 4) {
						try {
							dialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						showToast(mContext.getString(R.string.too_many_person));
						((Activity) mContext).finish();
					} else {
						try {
							dialog.dismiss();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
						showToast(mContext.getString(R.string.community_offline));
						((Activity) mContext).finish();
					}
				}
				dissmissDialog();
			}
			//Receiver exit event
			if(action.equalsIgnoreCase("EVT_NEW_MSG_EXIT")){
				((Activity) mContext).finish();
			}

		}
	
}
	/**
	 * Concatenates the first communityMessageContentPackageNum packets of communityMessageContent,
	 * in order, into one byte array. It then renders by communityMessageContent_Type: 1 is text, 2
	 * is an image and 4 is mixed content. Any other type leaves the list unchanged.
	 */
	private void synCommunityMsgTextData() {
		byte[] buffer = new byte[TcpProcessAcceptedData.communityMessageContent.length];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		for (int i = 0; i < TcpProcessAcceptedData.communityMessageContentPackageNum; i++) {
			Log.d(TAG,
					"=========****************========Array  copy   begin==");

			baos.write(
					TcpProcessAcceptedData.communityMessageContent[i],
					0,
					TcpProcessAcceptedData.communityMessageContent[i].length);

		}
		byte[] byteArray = baos.toByteArray();
		
		if (TcpProcessAcceptedData.communityMessageContent_Type == 1) {
			String msgTotalText = DataConversion
					.UTF8ByteToString(byteArray,
							1024)
					.toString();
			// Splits the decoded text into pages of 544 characters, rounding the page count up.
			// Example: 1200 characters gives 1200/544 = 2 with remainder 112, so there are 3
			// pages. The third substring(1088, 1632) throws, and the catch stores substring(1088),
			// which is 112 characters, and ends the loop. Exactly 1088 characters gives 2 full
			// pages with no exception. Empty text gives 0 pages and an empty list.
			int msgLength = msgTotalText.length();
			int pageSize = 544;
			int intPage;
			if (msgLength % pageSize == 0) {
				intPage = (msgTotalText.length() / pageSize);
			} else {
				intPage = (msgTotalText.length() / pageSize) + 1;
			}
			String[] strValue = new String[intPage];
			for (int m = 0; m < intPage; m++) {
				if (m < intPage) {
					int start = m * pageSize;
					int end = (m + 1) * pageSize;
					try{
					strValue[m] = msgTotalText.substring(start,
							end);
					Log.d(TAG,
							"=========****************========strValue"
									+ m + "-->"
									+ strValue[m].toString());
					}catch(Exception e1){
						// the last page is shorter than pageSize
						strValue[intPage-1] = msgTotalText.substring(
								(intPage-1) * pageSize);
						Log.d(TAG,
								"=========****************========strValue"
										+ (intPage-1) + "-->"
										+ strValue[intPage-1].toString());
						break;
					}
				}
			
			}
			mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
			mCommunityMsgTextInfos.clear();
			
			mAdapter=new CommunityMsgTextAdapter(mContext, mCommunityMsgTextInfos);
			mMessageTextList.setAdapter(mAdapter);
			// Each page title reads page c+1 of intPage.
			for(int c=0;c<intPage;c++){
				CommunityMsgTextInfo communityMsgText=new CommunityMsgTextInfo();
				communityMsgText.setMsgText(strValue[c].toString());
				communityMsgText.setPageTitle(mContext
						.getString(R.string.community_msg_content_page_one)
						+ (c + 1)
						+ mContext
								.getString(R.string.community_msg_content_page_two)
						+ intPage
						+ mContext
								.getString(R.string.community_msg_content_page_three));
				mCommunityMsgTextInfos.add(communityMsgText);
				
			}
			mAdapter.adapterChanged();
		}

		else if (TcpProcessAcceptedData.communityMessageContent_Type == 2) {// show
																			// image

			final byte[] tempImgArray = byteArray;
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
						mCommunityMsgTextInfos.clear();
						mAdapter = new CommunityMsgTextAdapter(mContext,
								mCommunityMsgTextInfos);
						mMessageTextList.setAdapter(mAdapter);
						for (int c = 0; c < 1; c++) {
							CommunityMsgTextInfo communityMsgText = new CommunityMsgTextInfo();
							communityMsgText.setMsgText(" ");
							communityMsgText.setMsgImage((Bitmap) msg.obj);
							communityMsgText
									.setPageTitle(mContext
											.getString(R.string.community_msg_content_page_one)
											+ (c + 1)
											+ mContext
													.getString(R.string.community_msg_content_page_two)
											+ 1
											+ mContext
													.getString(R.string.community_msg_content_page_three));
							mCommunityMsgTextInfos.add(communityMsgText);

						}
						mAdapter.adapterChanged();
						Log.d(TAG,
								"******CommunityMsgText:*****show img successfully************");
						break;
					case 1:
						Log.d(TAG,
								"******CommunityMsgText:*****show img fail************");
						((Activity) mContext).finish();
						break;
					}
				}
			};
			Thread t = new Thread() {
				public void run() {
					// Storing the result in the img field lets onItemClick rescale it later.
					img = getImage(tempImgArray);
					SystemClock.sleep(100);
					Log.d(TAG, "******CommunityMsgText:*****img="
							+ String.valueOf(img));
					if (img != null) {
						Message msg = handler.obtainMessage(0, img);
						handler.sendMessage(msg);
					} else {
						Message msg = handler.obtainMessage(1);
						handler.sendMessage(msg);
					}
				}
				
			};
			t.start();
			
		}

		else if (TcpProcessAcceptedData.communityMessageContent_Type == 4) {
			mCommunityMsgTextInfos = new ArrayList<CommunityMsgTextInfo>();
			mCommunityMsgTextInfos.clear();
			mAdapter = new CommunityMsgTextAdapter(mContext, mCommunityMsgTextInfos);
			mMessageTextList.setAdapter(mAdapter);
			for (int c = 0; c < TcpProcessAcceptedData.communit_message_mix_number; c++) {
				CommunityMsgTextInfo communityMsgText = new CommunityMsgTextInfo();
				if (TcpProcessAcceptedData.communityMsgMixTextLength != 0) {
					communityMsgText
							.setMsgText(DataConversion
									.UTF8ByteToString(
											TcpProcessAcceptedData.communityMsgMixText[c],
											TcpProcessAcceptedData.communityMsgMixText[c].length));
				} else {
					communityMsgText.setMsgText("");
				}
				if (TcpProcessAcceptedData.communityMsgMixPicLength != 0) {
					communityMsgText.setMsgImage(getImage(TcpProcessAcceptedData.communityMsgMixPic[c]));
				} else {
					communityMsgText.setMsgImage(BitmapFactory.decodeResource(
							mContext.getResources(), R.drawable.icon));
				}
				
				communityMsgText.setPageTitle(mContext
						.getString(R.string.community_msg_content_page_one)
						+ (c + 1)
						+ mContext
								.getString(R.string.community_msg_content_page_two)
						+ 1
						+ mContext
								.getString(R.string.community_msg_content_page_three));
				mCommunityMsgTextInfos.add(communityMsgText);

			}
			mAdapter.adapterChanged();
			Log.d(TAG,
					"******CommunityMsgText:*****show Text&Image successfully************");

		}

		// With zero packets, the copy loop adds nothing and the byte array is empty. The dialog is
		// dismissed and a no-title toast is shown, but the activity stays open.
		if (TcpProcessAcceptedData.communityMessageContentPackageNum == 0) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			showToast(mContext.getString(R.string.community_msg_no_title));
		}

	}
	/**
	 * Decodes with a sample size of 3 to ask the decoder for a bitmap smaller than the source.
	 * BitmapFactory returns null when the bytes cannot be decoded, and the image path treats that
	 * null as a failure.
	 */
	public Bitmap getImage(byte[] imgArray) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 3;
		return BitmapFactory.decodeByteArray(imgArray, 0, imgArray.length,
				options);
	}
	
	
	/**
	 * Holds the zoom state shared by the taps in onItemClick: the accumulated width and height
	 * factors, isZoom set to true when the next tap should zoom in, and the last factor used, so
	 * that zooming out can undo it.
	 */
	private float scaleWidth = 1;
	private float scaleHeight = 1;
	private boolean isZoom = true;
	double scale = 1;

	@Override
	public void onDestroy() {
		if (proDialog != null) {
			try {
				proDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			handler.removeMessages(1);
		}

		// Disarms the timeout, so a pending clear_dialog cannot toast or finish the activity after
		// it has been destroyed.
		dissmissDialog();
		super.onDestroy();
	}
	/**
	 * Assigned only when image content (type 2) is rendered, and null until then.
	 */
	Handler handler=null;

}
