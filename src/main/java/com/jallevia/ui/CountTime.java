/*
 * Shows a full-screen countdown list that scrolls one number per second while looping beep sounds
 * play, then closes itself. setTime builds the labels, and a worker thread posts one tick per
 * second to a Handler that advances the list on the UI thread. The beeps switch from the long
 * sound to the short one once five or fewer seconds remain. The static isBusy flag and static
 * player are shared across instances, so a second instance starts no countdown of its own, and
 * pausePlay and resumePlay can control the sound from elsewhere.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;

import java.util.ArrayList;
import java.util.List;

public class CountTime extends Activity{
	MyAdapter adapter;
	ListView mTimeList;
	int mChildViewHeight;
	int mChildViewNum;
	int mPos = 0;
	/**
	 * Set when a countdown thread starts and cleared when it ends. A new instance created in
	 * between shows its list but starts no thread.
	 */
	static boolean isBusy;
	static boolean isPause = false;
	int mSecond;
	List<String> listSecond = new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.count_time);
		mTimeList = (ListView)findViewById(R.id.time_list);
		// A starting value of 0 gives the list "00" and a blank, so the loop makes no ticks and
		// the screen closes at once.
		setTime(0);
		adapter = new MyAdapter(this, listSecond);
		mTimeList.setAdapter(adapter);
		mTimeList.setDivider(null);
		mTimeList.setEnabled(false);
		if(!isBusy){
			countAndPlayBeep();
		}
		
	}
	/**
	 * Fills labels from data down to 0, padded to two digits below 10, then adds one blank entry.
	 * For example, 7 yields "07","06",...,"00"," ", which is nine entries in all.
	 */
	private void setTime(int data) {
		mSecond = data;
		for (int i = data; i >= 0; i--) {
			String tmpString;
			if(i<10){
				tmpString = "0" + String.valueOf(i);
				listSecond.add(tmpString);
			}else{
				tmpString = String.valueOf(i);
				listSecond.add(tmpString);
			}
		}
		listSecond.add(" ");
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only what 0 is handled: scroll to mPos, then advance both counters. This is the only
			// place mPos and mSecond change.
			if(msg.what == 0){
				mTimeList.setSelection(mPos);
				adapter.setSelectItem(mPos);
				adapter.notifyDataSetInvalidated();
				mSecond--;
				mPos++;
			}
		}
		
	};
	public class MyAdapter extends BaseAdapter{

		Context mContext;
		List<String> mValues = new ArrayList<String>();
		private int selectItem = -1;
		public MyAdapter(Context context, List<String> value){
			this.mContext = context;
			this.mValues = value;
		}
		@Override
		public int getCount() {
			return mValues.size();
		}

		@Override
		public Object getItem(int position) {
			return mValues.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Views views;
			// View holder: the TextView is found once per inflated row and reached through the tag
			// when a row is recycled.
			if (convertView == null) {
				views = new Views();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.sharp_list_view, null);
				views.time = (TextView)convertView.findViewById(R.id.time);
				convertView.setTag(views);
			} else {
				views = (Views) convertView.getTag();
			}
			views.time.setText(mValues.get(position));

			return convertView;
		}
		public void setSelectItem(int select){
			this.selectItem = select;
		}
	}
	
	
	class Views{
		TextView time;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both keys are consumed with a toast, so the user cannot leave before the thread
		// finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode ==KeyEvent.KEYCODE_HOME){
			Toast.makeText(this, "Waiting ...", Toast.LENGTH_SHORT).show();
		    return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	private static MediaPlayer player;
	public void countAndPlayBeep(){
		isBusy = true;
		mChildViewNum = adapter.getCount();
		Thread thread = new Thread(){
			boolean startPlayedShort = false;
			boolean startPlayedLong = false;
			@Override
			public void run() {
				// The loop stops two entries short of the list size. For example, setTime(7) gives
				// 9 entries, so the loop runs while mPos is below 7.
				while(mPos< mChildViewNum - 2){
					handler.sendEmptyMessage(0);	
					if(!startPlayedLong && mSecond>5){
						playLongBeep();
						startPlayedLong = true;
					}else if(!startPlayedShort && mSecond<=5){
						if(player!=null){
							player.setLooping(false);
					        player.release();						     
					        player = null;
						}
					}
					if(!startPlayedShort && mSecond<=5){
						playShortBeep();
						startPlayedShort = true;
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}			
				}
				// Releasing the player and clearing isBusy lets a later countdown start, and
				// finish then closes the screen.
				if(player!=null){
					player.setLooping(false);
			        player.release();				     
			        player = null;
				}
				                    
				isBusy = false;
				finish();
			}
		};
		thread.start();
	}
	private void playLongBeep() {
		player = MediaPlayer.create(this, R.raw.long_beep);
		player.setLooping(true);
		player.start();
	}
	private void playShortBeep() {
		player = MediaPlayer.create(this, R.raw.short_beep);
		player.setLooping(true);
		player.start();
	}
	//暂停播放声音时
	public static void pausePlay(){
		// Pauses only when the player is actually playing; isPause lets resumePlay restart only
		// what was paused here.
		if(player!=null && player.isPlaying()){
			player.pause();
			isPause = true;
		}
	}
	//恢复播放时
	public static void resumePlay(){
		if(player!=null && isPause){
			player.start();
			isPause = false;
		}
	}
	
}
