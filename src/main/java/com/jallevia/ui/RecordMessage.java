/*
 * Records one audio message from the microphone into a timestamped file in a fixed folder, then
 * plays it back, changes the music volume or deletes it, switching button visibility between idle,
 * recording and playing layouts. bind() must run before any click, because it creates the
 * preferences editor, the views, the folder and the shared MediaPlayer that the other methods use.
 * onPause, unregisterReceiver, onDestroy and a local "stopRecorder" broadcast each stop recording
 * or playback. A finished recording is stored under its file name in preferences and, through
 * showMsgNoty, makes onDestroy post a notification. A handler animates the recording label every
 * 500 ms until stop or delete removes its message.
 */
package com.jallevia.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class RecordMessage extends SubContent implements View.OnClickListener{
	private Button listen;
	private Button stop;
	private Button big;
	private Button small;
	private Button recording;
	private Button deleteRecording;
	SharedPreferences.Editor editor;
	private TextView recordName;
	private TextView waiting;
	/**
	 * Static so that stopAudioMessagePlay can stop playback without an instance; each bind
	 * replaces it, and onDestroy, unregisterReceiver and the back key release it.
	 */
	public static MediaPlayer mediaPlayer;
	private int visible = View.VISIBLE;
	private int unvisible = View.INVISIBLE;
	private MediaRecorder mMediaRecorder;
	private boolean isRecord = false;
	private String savePath;//音频留言文件夹路径
	private String audioName;//音频留言文件名称
	private String filePath = null;//音频留言文件路径
	private AudioManager am;
	private static final String TAG = "RecordMessage";
	private static File folder;
	/**
	 * Set to true when stopRecord ends a recording and to false when a message is deleted;
	 * onDestroy posts the notification only while it is true.
	 */
	private boolean showMsgNoty=false;
	/**
	 * Built once in the constructor and reused whenever external storage lacks free space.
	 */
	private Toast toast;
    
	
	public RecordMessage(Context context,View view) {
		super(context, view);
		toast = Toast.makeText(context, R.string.datadirectory_space_not_enough, Toast.LENGTH_SHORT);
	}

	@Override
	public void bind() {
		// The preferences are private to the hosting activity, and their keys are audio file
		// names.
		SharedPreferences sp = ((EhomeUIActivity)mContext).getPreferences(Context.MODE_PRIVATE);
		editor = sp.edit();
		
		recordName = (TextView) mView.findViewById(R.id.record_name);
		
		waiting = (TextView) mView.findViewById(R.id.waiting);
	    
	    listen = (Button) mView.findViewById(R.id.listen);
	    stop = (Button) mView.findViewById(R.id.stop);
	    big = (Button) mView.findViewById(R.id.big);
	    small = (Button) mView.findViewById(R.id.small);
	    
	    recording = (Button) mView.findViewById(R.id.recording);
	    deleteRecording = (Button) mView.findViewById(R.id.delete_recording);

	    listen.setOnClickListener(this);
	    stop.setOnClickListener(this);
	    big.setOnClickListener(this);
	    small.setOnClickListener(this);
	    recording.setOnClickListener(this);
	    deleteRecording.setOnClickListener(this);
	    
	    savePath = Constant.AUDIOMESSAGEDIRECTORY;//音频留言文件夹路径
	    folder = new File(savePath);//音频留言文件夹
	    
	    am = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	    
	    mediaPlayer = new MediaPlayer();
	    
	    // When no file name is displayed, the no-message prompt is shown in place of the status
	    // text.
	    if(recordName.getText().toString().equals("")){
	    	waiting.setVisibility(visible);
	    	waiting.setText(R.string.no_message);
	    }else{
	    	waiting.setVisibility(unvisible);
	    }
	}
	@Override
	public void onClick(View v) {
		// Demo mode only swaps the recording and stop layouts; no audio, file, preference or
		// handler work takes place.
		if(RegisterActivity.isdemo){
			switch(v.getId()){
			case R.id.recording:
				listen.setVisibility(unvisible);
				stop.setVisibility(visible);
				recording.setVisibility(unvisible);
				deleteRecording.setVisibility(unvisible);
				break;
			case R.id.stop:
				listen.setVisibility(visible);
				stop.setVisibility(unvisible);
				big.setVisibility(unvisible);
				small.setVisibility(unvisible);
				recording.setVisibility(visible);
				deleteRecording.setVisibility(visible);
				waiting.setVisibility(unvisible);
				break;
			}
		}else{
			switch (v.getId()) {
			case R.id.listen:
				play();
				break;
			case R.id.stop:
				listen.setVisibility(visible);
				stop.setVisibility(unvisible);
				big.setVisibility(unvisible);
				small.setVisibility(unvisible);
				recording.setVisibility(visible);
				deleteRecording.setVisibility(visible);
				waiting.setVisibility(unvisible);
				// isRecord decides whether stop ends a recording or a playback.
				if(isRecord){
					stopRecord();
				}else{
					stopPlay();
				}
				// Cancels the pending label animation so the dots stop.
				handler.removeMessages(UPDATE_CONNECTING);
				break;
			case R.id.big:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,AudioManager.FLAG_SHOW_UI);
				break;
			case R.id.small:
				am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				break;
			case R.id.recording:
				// Recording needs mounted external storage with more than 50*1024 KB (50 MB) free
				// and fewer than 50 files accepted by AudioFilter. A null listing also lands in
				// the too-many-messages branch.
				if(iSExternalStorageAvailable()){
					if(isEnough(50*1024)){
						if (!folder.exists()) {    
				    		  folder.mkdirs();    
				    	}
						File[] files = folder.listFiles(new AudioFilter());
						if(files != null && files.length < 50){
					    	listen.setVisibility(unvisible);
							stop.setVisibility(visible);
							recording.setVisibility(unvisible);
							deleteRecording.setVisibility(unvisible);
							waiting.setVisibility(visible);
							waiting.setText(R.string.recording);
							// Starts the dot animation; the handler then reschedules itself every
							// 500 ms.
							handler.sendEmptyMessageDelayed(UPDATE_CONNECTING, 500);
				    		record();
						}else{
							Toast.makeText(mContext, R.string.audio_message_too_much, Toast.LENGTH_SHORT).show();
						}
					}else{
						toast.show();
					}
				}else{
					Toast.makeText(mContext, R.string.sdcard_not_find, Toast.LENGTH_SHORT).show();
				}
				
	    		
				break;
			case R.id.delete_recording:
				
	    		// Deletion asks for confirmation first; with no recorded file it only shows a
	    		// hint.
	    		if(filePath != null){
					final File file = new File(filePath);
					final EhomeDialog mDialog = new EhomeDialog(mContext, new TextView(mContext));
					mDialog.setTitle(R.string.delete_notice);
					mDialog.setOnPositiveClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Removes the file and its preference key, clears the shown name and
							// the notification flag, and stops the animation.
							file.delete();
							editor.remove(audioName);
							editor.commit();
							recordName.setText("");
							filePath = null;
							waiting.setVisibility(visible);
							waiting.setText(R.string.no_message);
							showMsgNoty=false;
							mDialog.dimiss();
							handler.removeMessages(UPDATE_CONNECTING);
						}
					}).setOnNegativeButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dimiss();
						}
					}).show();
				}else{
					Toast.makeText(mContext.getApplicationContext(), R.string.record_first, Toast.LENGTH_LONG).show();
				}
				break;
			
			}
		}
		
		// Reinstalled on every click; when playback ends it restores the idle layout.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer arg0) {
				if(mediaPlayer != null){
					listen.setVisibility(visible);
					stop.setVisibility(unvisible);
					big.setVisibility(unvisible);
					small.setVisibility(unvisible);
					recording.setVisibility(visible);
					deleteRecording.setVisibility(visible);
					waiting.setVisibility(unvisible);
				}
			}
		});
	}
	/**开始录音*/
	private void record(){
		try {
	    	// Only one message is kept: the previous file and its preference key are removed
	    	// before a new name is made.
	    	delete();//删除上次留言文件
	    	isRecord = true;
	    	if(mediaPlayer.isPlaying()){mediaPlayer.stop();}
	    	audioName = fileName();//留言文件名称
	    	File outFilePath = new File(savePath);//音频留言文件夹路径
	    	if(!outFilePath.exists()){
	    		outFilePath.mkdirs();
	    	}
	    	filePath = savePath+audioName;//音频留言文件路径
	    	File file = new File(filePath);
	    	recordName.setText(audioName);
			// MediaRecorder needs this call order: source, format, encoder, output file, prepare,
			// start. An IOException from prepare or a RuntimeException from start leads to
			// abortRecord.
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);	//指定音频来源（MIC为麦克）
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);//指定音频输出格式
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);//指定音频编码方式
			mMediaRecorder.setOutputFile(file.getAbsolutePath());//指定录制音频输出文件的位置
			mMediaRecorder.prepare();				
			mMediaRecorder.start();
			
		}  catch (IOException e) {
			e.printStackTrace();
			abortRecord();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			abortRecord();
		}
		
	}
	/**
	 * Releases the recorder and clears isRecord, but leaves filePath and the shown name as record
	 * set them.
	 */
	private void abortRecord(){
		if(mMediaRecorder != null){
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		isRecord = false;
	}
	/**
	 * Does nothing when no recorder exists. stop() can throw a RuntimeException, for example when
	 * too little audio was captured, so it is caught and release still runs.
	 */
	private void stopRecord(){
		if(mMediaRecorder != null){
			showMsgNoty=true;
			try {
				mMediaRecorder.stop();//结束录音
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();//释放资源
			mMediaRecorder = null;
			isRecord = false;
			// The new file name is stored with the value false.
			editor.putBoolean(audioName, false);
			editor.commit();
		}
	}
	/**删除语音留言*/
	private void delete(){
		// Does nothing when no file has been recorded.
		if(filePath != null){
			showMsgNoty=false;
			File file = new File(filePath);
			file.delete();
			editor.remove(audioName);
			editor.commit();
			recordName.setText("");
			filePath = null;
		}
	}
	/**播放语音留言*/
	private void play(){
		try {
			if(filePath != null){
				listen.setVisibility(unvisible);
				stop.setVisibility(visible);
				big.setVisibility(visible);
				small.setVisibility(visible);
				recording.setVisibility(unvisible);
				deleteRecording.setVisibility(unvisible);
				
				// reset returns the shared player to its idle state from any earlier state, so it
				// can be reused across plays; the file is then handed over as a file descriptor.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(new FileInputStream(new File(filePath)).getFD());
				mediaPlayer.prepare();
				mediaPlayer.start();
			}else{
				Toast.makeText(mContext.getApplicationContext(), R.string.record_first, Toast.LENGTH_LONG).show();
			}
			
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private void stopPlay(){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				mediaPlayer.stop();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		// A message recorded and stopped in this session, and not deleted, is announced after the
		// screen goes away.
		if(showMsgNoty){
			showNotification();
		}
		if(mMediaRecorder != null){
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
		}
		mediaPlayer.release();
		handler.removeMessages(UPDATE_CONNECTING);
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		
		// Whatever is active is stopped and the idle layout is restored, so returning to the
		// screen shows listen, record and delete.
		listen.setVisibility(visible);
		stop.setVisibility(unvisible);
		big.setVisibility(unvisible);
		small.setVisibility(unvisible);
		recording.setVisibility(visible);
		deleteRecording.setVisibility(visible);
		waiting.setVisibility(unvisible);
		
		if(isRecord){
			stopRecord();
		}else{
			stopPlay();
		}
	}
	private String fileName(){
		// Produces 14 digits (year, month, day, hour, minute, second) plus ".amr". Two recordings
		// started in the same second get the same name.
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");//留言音频以时间进行命名
		return format.format(System.currentTimeMillis())+".amr";
	}
	
	private void showNotification() {
		 Intent mIntent = new Intent();
		 // Tapping the notification opens ListenMessageNew in a new task. The fixed id 5001 means
		 // a later notify replaces the earlier one.
		 Notification notification = new Notification(R.drawable.listen_message, mContext.getString(R.string.audio_message_ticket_text),System.currentTimeMillis());
         Log.d(TAG, "************************************======Begin  Start Activity==");
         mIntent.setClass(mContext, ListenMessageNew.class);
         mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         Log.d(TAG, "************************************======End Activity==");
         PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, mIntent, 0);
         notification.setLatestEventInfo(mContext, mContext.getString(R.string.audio_message),mContext.getString(R.string.audio_message_notify_content), contentIntent);
         
         Constant.mNotificationManager.notify(5001, notification);
	}
	
	
	/**
	 * Back stops and releases the player and then finishes the activity; every other key goes to
	 * the activity's own handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
	        if(mediaPlayer.isPlaying()){mediaPlayer.stop();}
			mediaPlayer.release();
			((EhomeUIActivity)mContext).finish();
			return true;
		}
		else
			return ((EhomeUIActivity)mContext).onKeyDown(keyCode, event);
	}
	
	/**
	 * Handles only the "stopRecorder" action. It stops recording the same way stopRecord does but
	 * leaves showMsgNoty unchanged, and it also stops playback.
	 */
	private class Receiver extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			Log.d(TAG, "-------------" + action + "-------------");

			if (action.equals("stopRecorder")) {

				listen.setVisibility(visible);
				stop.setVisibility(unvisible);
				big.setVisibility(unvisible);
				small.setVisibility(unvisible);
				recording.setVisibility(visible);
				deleteRecording.setVisibility(visible);
				waiting.setVisibility(unvisible);
				
				if(mMediaRecorder != null){
					try {
						mMediaRecorder.stop();//结束录音
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					mMediaRecorder.release();//释放资源
					mMediaRecorder = null;
					isRecord = false;
					editor.putBoolean(audioName, false);
					editor.commit();
				}
				if(mediaPlayer.isPlaying()){mediaPlayer.stop();}

			}
		}
	}
	
	@Override
	public void registerReceiver() {
		
		// Registered through LocalBroadcastManager, so only broadcasts sent inside this process
		// reach it.
		receiver = new Receiver();
		IntentFilter filter = new IntentFilter();// 创建IntentFilter对象
		filter.addAction("stopRecorder");
		// 注册广播接收
		LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver,filter);
		
		super.registerReceiver();
	}
	
	@Override
	public void unregisterReceiver(){
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
	
        listen.setVisibility(visible);
        stop.setVisibility(unvisible);
        big.setVisibility(unvisible);
        small.setVisibility(unvisible);
        recording.setVisibility(visible);
        deleteRecording.setVisibility(visible);
        waiting.setVisibility(unvisible);
        
		// A recording is stopped and saved; otherwise the player is stopped and released.
		if(isRecord){
			stopRecord();
		}else{
			if(mediaPlayer != null){
				if(mediaPlayer.isPlaying())
					mediaPlayer.stop();
				mediaPlayer.release();
			}
		}
		
		super.unregisterReceiver();
	}
	
	private static final int UPDATE_CONNECTING = 4096;
	
	/**
	 * Cycles the label: "recording" → "recording." → "recording.." → "recording..." → back to
	 * "recording", with each step 500 ms apart. It keeps going until removeMessages cancels it.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == UPDATE_CONNECTING){
				Log.d(TAG, "UPDATE_CONNECTING");
				String tempText = waiting.getText().toString();
				if(tempText.equalsIgnoreCase(mContext.getString(R.string.recording)+"...")){
					waiting.setText(mContext.getString(R.string.recording));
				}else{
					waiting.setText(tempText+".");
				}
				handler.sendEmptyMessageDelayed(UPDATE_CONNECTING, 500);
			}
		};
	};
	
	/**
	 * Free space in KB is the available block count times the block size divided by 1024, and it
	 * must be strictly greater than size. For example, 1000 free blocks of 4096 bytes give 4 ×
	 * 1000 = 4000 KB.
	 */
	private boolean isDataDirectoryEhough(long size){
		File file = Environment.getDataDirectory();
		StatFs sf = new StatFs(file.getPath());
		long blockSize = sf.getBlockSize()/1024;
		long blockLeft = sf.getAvailableBlocks();
		long leftSpace = blockLeft*blockSize;//获取剩余容量
		return leftSpace>size;
		
	}
	/**
	 * Does the same KB calculation for external storage and returns false when that storage is not
	 * mounted. For example, 20000 free 4096-byte blocks give 80000 KB, which passes the 51200
	 * check.
	 */
	private boolean isEnough(long fileSize){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			long l = sf.getBlockCount();
			long blockSize = sf.getBlockSize()/1024;
			long blockLeft = sf.getAvailableBlocks();
			long leftSpace = blockLeft*blockSize;
			if(leftSpace>fileSize){
				return true;
			}
		}
		return false;
	}
	private boolean iSExternalStorageAvailable() {  
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}  
	
	
	private BroadcastReceiver receiver;
	/**停止播放音频留言*/
	public static void stopAudioMessagePlay(){
		Log.i(TAG, "=======stopAudioMessagePlay mMediaPlayer.stop()");
		try {
			if(mediaPlayer != null){
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
