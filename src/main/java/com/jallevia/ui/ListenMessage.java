/*
 * Lists, plays and deletes audio message files stored in the app's private audio folder. The
 * constructor builds the folder path. bind looks up the views, cancels notification 5678 and,
 * outside demo mode, creates the folder, fills the list through setList and wires the listeners.
 * setList rebuilds data from the folder, sorted by file name. It marks each file read or unread
 * from the activity's preferences, and it also refreshes the shared editor that the play and
 * delete handlers write flags through. All playback uses the one mMediaPlayer, which playAudio
 * resets for each file. The play and stop buttons swap visibility so only one shows at a time.
 */
package com.jallevia.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ListenMessage extends SubContent {
	private ListView listView;
	private Button play;
	private Button stop;
	private Button turnUp;
	private Button turnDown;
	private Button deleteAll;
	/**
	 * The field initializer's player is released and replaced in the constructor.
	 */
	public MediaPlayer mMediaPlayer = new MediaPlayer();
	/**
	 * Index into data; set by an item click and reset to 0 by the play button when deletions leave
	 * it past the end.
	 */
	private int currentItem = 0;
	/**
	 * Rows for the SimpleAdapter, each with the keys "name" and "status".
	 */
	ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	Map<String, Object> item;
	AlertDialog.Builder ad;
	/**
	 * Static, so every instance shares it; each construction reassigns it.
	 */
	private static File folder;
	private String path;
	private AudioManager am;
	/**
	 * Assigned only inside setList when the folder holds at least one file; the handlers that use
	 * it depend on that.
	 */
	SharedPreferences.Editor editor;
	private TextView tvNotice;
	private NotificationManager m_NotificationManager;

	public ListenMessage(Context context, View mView) {
		super(context, mView);
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		mMediaPlayer = new MediaPlayer();
		super.onDestroy();
		// With the usual data directory this builds "/data/data/<package>/audio/", ending in a
		// slash so file names can be appended directly.
		path = Environment.getDataDirectory().toString() + "/data/"
				+ context.getPackageName() + "/audio/";
		folder = new File(path);
	}

	@Override
	public void bind() {
		play = (Button) mView.findViewById(R.id.listen_message);
		stop = (Button) mView.findViewById(R.id.stop_listen);
		stop.setVisibility(View.INVISIBLE);
		turnUp = (Button) mView.findViewById(R.id.turn_up);
		turnDown = (Button) mView.findViewById(R.id.turn_down);
		deleteAll = (Button) mView.findViewById(R.id.delete_all_message);
		listView = (ListView) mView.findViewById(R.id.audio_list);
		tvNotice = (TextView) mView.findViewById(R.id.notice);
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		m_NotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		m_NotificationManager.cancel(5678);// 清除留言的提醒通知
		play.setVisibility(View.VISIBLE);
		if (!RegisterActivity.isdemo) {
			// mkdir creates only the last folder level.
			if (!folder.exists()) {
				folder.mkdir();
			}
			setList();
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, final int position, long id) {
					final EhomeDialog mDialog = new EhomeDialog(mContext,new TextView(mContext));
					mDialog.setTitle(R.string.delete_notice)
						   .setOnPositiveClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Playback is paused before the file is deleted.
									if (mMediaPlayer.isPlaying()) {
										mMediaPlayer.pause();
									}
									// position indexes data directly because the adapter is built
									// from the same list.
									String file = (String) data.get(position).get("name");
									File f = new File(path + file);
									f.delete();
									// The read flag is dropped, so a later file with the same name
									// shows as unread.
									editor.remove(file);
									editor.commit();
									setList();
									mDialog.dimiss();
								}
						   }).setOnNegativeButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dimiss();
							}
						   }).show();
					return true;
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View v,
						int position, long id) {
					// The buttons are swapped even when nothing starts playing.
					play.setVisibility(View.INVISIBLE);
					stop.setVisibility(View.VISIBLE);
					if (!RegisterActivity.isdemo) {
						currentItem = position;
						// Clicks are ignored while something is playing; currentItem is still
						// updated.
						if (!data.isEmpty()&&!mMediaPlayer.isPlaying()) {
							String fileName = (String) data.get(currentItem).get("name");
							playAudio(path + fileName);
							// Marks the file read, and setList then redraws the row with its new
							// status.
							editor.putBoolean(fileName, true);
							editor.commit();
							setList();
						}
					}
				}
			});



			play.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!data.isEmpty()&&!mMediaPlayer.isPlaying()) {
						// Wraps to the newest file, e.g. currentItem 3 with only 2 rows left
						// becomes 0.
						if (currentItem >= data.size()) {
							currentItem = 0;
						}
						String fileName = (String) data.get(currentItem).get(
								"name");
						playAudio(path + fileName);
						editor.putBoolean(fileName, true);
						editor.commit();
						setList();
					}
					play.setVisibility(View.INVISIBLE);
					stop.setVisibility(View.VISIBLE);
				}
			});
			stop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pause rather than stop; the next playAudio resets the player anyway.
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
						setList();
					}
					stop.setVisibility(View.INVISIBLE);
					play.setVisibility(View.VISIBLE);
				}
			});
			turnUp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Raises the music stream by one step and shows the system volume UI; turnDown
					// mirrors it.
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI
									| AudioManager.FLAG_ALLOW_RINGER_MODES
									| AudioManager.FLAG_PLAY_SOUND);
				}
			});
			turnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI
									| AudioManager.FLAG_ALLOW_RINGER_MODES
									| AudioManager.FLAG_PLAY_SOUND);
				}
			});
			deleteAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mMediaPlayer.isPlaying()) {
						mMediaPlayer.pause();
					}
					final EhomeDialog mDialog = new EhomeDialog(mContext,new TextView(mContext));
					mDialog.setTitle(R.string.delete_notice)
						   .setOnPositiveClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Lists the folder twice; each file is deleted, its flag
									// removed and committed, and the list rebuilt after every
									// file.
									if (folder.listFiles(new AudioFilter()).length > 0) {
										for (File file : folder.listFiles(new AudioFilter())) {
											file.delete();
											editor.remove(file.getName());
											editor.commit();
											setList();
										}
									}
									mDialog.dimiss();
								}
						   }).setOnNegativeButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								mDialog.dimiss();
							}
						   }).show();
				}
			});
		}
		// MediaPlayer keeps a single completion listener, so once playAudio sets its own, this one
		// no longer runs.
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer arg0) {
				mMediaPlayer.stop();
				setList();
			}
		});
	}

	/**
	 * Always clears data and reattaches a new adapter; an empty folder shows the no-message notice
	 * instead of rows.
	 */
	private void setList() {
		data.clear();
		File[] fileArray = folder.listFiles(new AudioFilter());
		Arrays.sort(fileArray, new FileSorter());// 按文件名倒序排序
		if(fileArray.length > 0){
			// Activity-level preferences keyed by file name; the editor is refreshed on each
			// rebuild.
			SharedPreferences sp = ((EhomeUIActivity) mContext).getPreferences(Context.MODE_PRIVATE);
			editor = sp.edit();
			Boolean read;
			for (File file : fileArray) {
				String fileName = file.getName();
				// A file with no stored flag counts as unread.
				read = sp.getBoolean(fileName, false);
				item = new HashMap<String, Object>();
				item.put("name", fileName);
				item.put("status", !read ? mContext.getString(R.string.unread)
						: mContext.getString(R.string.read));
				data.add(item);
			}
		}else{
			tvNotice.setVisibility(View.VISIBLE);
			tvNotice.setText(R.string.no_message);
		}
		SimpleAdapter adapter = new SimpleAdapter(mContext, data, android.R.layout.simple_list_item_2, new String[] { "name", "status" }, new int[] { android.R.id.text1, android.R.id.text2 });
		 listView.setAdapter(adapter);
	}

	/**
	 * Collator order for the China locale with the arguments swapped, so names sort descending,
	 * e.g. "b" before "a".
	 */
	public class FileSorter implements Comparator<File>{
		@Override
		public int compare(File object1, File object2) {
			@SuppressWarnings("unchecked")
			Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
			return cmp.compare(object2.getName(), object1.getName());
		}
	}

	private void playAudio(String filePath) {
		try {
			// reset puts the player back in its initial state, so any earlier file or state does
			// not matter.
			mMediaPlayer.reset(); 
			mMediaPlayer.setDataSource(new FileInputStream(new File(filePath)).getFD()); 
			// prepare is synchronous; if it fails, the exception is printed and the player is left
			// unstarted.
			mMediaPlayer.prepare(); 
			mMediaPlayer.start(); 
			// Replaces the bind-time listener; on completion it shows play and hides stop.
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					play.setVisibility(View.VISIBLE);
					stop.setVisibility(View.INVISIBLE);
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Back stops and releases the player, then finishes the activity; any other key is passed to
	 * the activity's own handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			((EhomeUIActivity) mContext).finish();
			return true;
		} else
			return ((EhomeUIActivity) mContext).onKeyDown(keyCode, event);
	}

	/**
	 * The empty body means the base class onDestroy is not called from here.
	 */
	@Override
	public void onDestroy() {
		
	}
	
	@Override
	public void registerReceiver() {
		super.registerReceiver();
		// Recreates the folder if it was removed while unregistered.
		if (!folder.exists()) {
			folder.mkdir();
		}
	}
	
	@Override
	public void unregisterReceiver() {
		super.unregisterReceiver();
		// Stops playback whenever receivers are unregistered, but keeps the player.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

}
