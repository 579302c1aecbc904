/*
 * Lists the files of a fixed audio-message folder and plays one at a time through a shared static
 * MediaPlayer. It marks each file read or unread with a per-file boolean in this activity's
 * private preferences, and lets the user delete one file or all of them. onCreate builds the
 * player, views and receiver filter. onStart creates the folder, rebuilds the list, attaches
 * listeners and registers a local receiver that refreshes the security-profile label; onStop
 * undoes that registration and stops playback. After every play, delete or completion, setList
 * rescans the folder and replaces the adapter, and it also sets the shared preferences editor the
 * handlers write through.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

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

public class ListenMessageNew extends Activity {

    private static final String TAG = "ListenMessageNew";
    private Button play, stop, deleteAll, goBack, goHome, turnUp, turnDown,
            currentModel;
    private ListView listView;
    private TextView tvNotice;
    private RelativeLayout ll;
    /**
     * Static and public so stopAudioMessagePlay can release it without an activity instance; each
     * onCreate overwrites it with a new player.
     */
    public static MediaPlayer mMediaPlayer;
    private String path;
    /**
     * Built from path in onCreate and shared by setList, the delete-all handler and the
     * folder-creation checks.
     */
    private static File folder;
    /**
     * Index into data of the file the play button starts next; set by an item click and reset to 0
     * by the play button when it falls outside the list.
     */
    private int currentItem = 0;
    /**
     * One map per listed file, with keys "name" and "status", backing the SimpleAdapter built in
     * setList.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    Map<String, Object> item;
    private AudioManager am;
    private NotificationManager m_NotificationManager;
    BroadcastReceiver mReceiver;
    private IntentFilter mIntentFilter;
    /**
     * Holds the "result" extra of the last broadcast the receiver handled.
     */
    boolean dataFlag = false;
    /**
     * Filled by setCurrentMode with display names indexed like TcpProcessAcceptedData.profileName.
     */
    private String[] profileName = new String[12];
    AlertDialog.Builder ad;
    /**
     * Assigned only inside setList when the folder has at least one file; the click handlers write
     * read flags and removals through it.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.listen_message);
        // A fresh player per creation; onDestroy releases whichever player the static field holds
        // then.
        mMediaPlayer = new MediaPlayer();
        path = Constant.AUDIOMESSAGEDIRECTORY;

        folder = new File(path);
        play = (Button) findViewById(R.id.listen_message);
        stop = (Button) findViewById(R.id.stop_listen);
        // The stop button starts hidden; play and stop swap visibility so only the valid action
        // shows.
        stop.setVisibility(View.INVISIBLE);
        turnUp = (Button) findViewById(R.id.turn_up);
        turnDown = (Button) findViewById(R.id.turn_down);
        deleteAll = (Button) findViewById(R.id.delete_all_message);
        goBack = (Button) findViewById(R.id.lm_btn_goback);
        goHome = (Button) findViewById(R.id.lm_btn_home_gohome);
        currentModel = (Button) findViewById(R.id.home_outsecurity);
        listView = (ListView) findViewById(R.id.audio_list);

        tvNotice = (TextView) findViewById(R.id.notice);
        ll = (RelativeLayout) findViewById(R.id.lmll);
        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mIntentFilter = new IntentFilter();
        // The receiver listens for this single action; it is registered in onStart and
        // unregistered in onStop, so updates arrive only while the activity is started.
        mIntentFilter.addAction("-28670");
        mReceiver = new Receiver();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the decrement in onStart: stopping records this class, bumps the counter and
        // broadcasts so the notification side can react.
        Constant.ACTIVITYCLASS = getClass();
        Constant.NOTIFYSTATUS++;
        LocalBroadcastManager.getInstance(ListenMessageNew.this)
                .sendBroadcast(new Intent("notification show action"));
        LocalBroadcastManager.getInstance(ListenMessageNew.this)
                .unregisterReceiver(mReceiver);

        // stop rather than pause; playAudio calls reset before each new file, so the stopped
        // player can still be reused.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying())
            mMediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Pausing then rescanning keeps the read/unread column current; player state errors
            // are printed and ignored so the button reset below still runs.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                setList();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        // Restores the idle layout: play and delete-all shown, stop hidden.
        stop.setVisibility(View.INVISIBLE);
        play.setVisibility(View.VISIBLE);
        deleteAll.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onStart() {
        super.onStart();
        setCurrentMode();
        FileUtils.setBackground(ll);
        // Counterpart of the increment in onStop, announced through the same local broadcast.
        Constant.NOTIFYSTATUS--;
        LocalBroadcastManager.getInstance(ListenMessageNew.this)
                .sendBroadcast(new Intent("notification show action"));
        // In demo mode no list is loaded and none of the list or button listeners below are
        // attached.
        if (!RegisterActivity.isdemo) {
            if (!folder.exists()) {
                folder.mkdirs();
            }

            setList();
            // Listeners are attached on every onStart, replacing the previous ones.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               android.view.View view, final int position, long id) {
                    // Confirms before deleting the long-pressed row; the positive action removes
                    // the file and its read flag, then rescans.
                    final EhomeDialog mDialog = new EhomeDialog(
                            ListenMessageNew.this, new TextView(
                            ListenMessageNew.this));
                    mDialog.setTitle(R.string.delete_notice)
                            .setOnPositiveClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Pausing first stops playback of a file that is about
                                            // to be removed.
                                            if (mMediaPlayer.isPlaying()) {
                                                mMediaPlayer.pause();
                                            }
                                            // position indexes data as it stood when the dialog
                                            // opened; setList later rebuilds data from the folder.
                                            String file = (String) data.get(
                                                    position).get("name");
                                            // The file path is the directory string and the name
                                            // concatenated directly, the same way the play
                                            // handlers build it.
                                            new File(path + file).delete();
                                            editor.remove(file);
                                            editor.commit();
                                            setList();
                                            mDialog.dimiss();
                                        }
                                    }).setOnNegativeButtonClickListener(
                            new View.OnClickListener() {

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
                    // The buttons switch to the playing layout even when playback is not started
                    // because something is already playing.
                    play.setVisibility(View.INVISIBLE);
                    stop.setVisibility(View.VISIBLE);
                    deleteAll.setVisibility(View.INVISIBLE);
                    if (!RegisterActivity.isdemo) {
                        // 记录点击的currentItem，当要播放时，从这个位置开始播放

                        currentItem = position;
                        // Starts the clicked file only if nothing is playing; it is then stored as
                        // read under its name, and setList shows it with the read string.
                        if (!data.isEmpty() && !mMediaPlayer.isPlaying()) {
                            String fileName = (String) data.get(currentItem)
                                    .get("name");
                            playAudio(path + fileName);
                            editor.putBoolean(fileName, true);
                            editor.commit();
                            setList();
                        }
                    }
                }
            });

            goBack.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    startActivity(new Intent(ListenMessageNew.this,
                            AudioMessage.class));
                    finish();
                }
            });
            goHome.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ListenMessageNew.this,
                            EhomeActivity.class));
                    finish();

                }
            });
            play.setOnClickListener(new View.OnClickListener() {// 播放按钮

                @Override
                public void onClick(View v) {
                    // 当不播放时
                    if (!data.isEmpty() && !mMediaPlayer.isPlaying()) {
                        // Deletions can shrink the list below the remembered index: with
                        // currentItem 2 and one file left, 2 >= 1, so playback starts from index
                        // 0.
                        if (currentItem >= data.size()) {
                            currentItem = 0;
                        }
                        String fileName = (String) data.get(currentItem)
                                .get("name");
                        // playAudio resets the player, so pressing play after stop restarts the
                        // current file from its beginning.
                        playAudio(path + fileName);
                        editor.putBoolean(fileName, true);
                        editor.commit();
                        setList();
                        play.setVisibility(View.INVISIBLE);
                        stop.setVisibility(View.VISIBLE);
                        deleteAll.setVisibility(View.INVISIBLE);

                    } else {
                        // Shown both when the list is empty and when a file is already playing.
                        Toast.makeText(ListenMessageNew.this,
                                R.string.record_first, Toast.LENGTH_LONG).show();
                    }
                }
            });

            stop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 当正在播放时
                    if (mMediaPlayer.isPlaying()) {
                        // Pauses only an active playback, then rescans so any new read flags show.
                        mMediaPlayer.pause();
                        setList();
                    }
                    stop.setVisibility(View.INVISIBLE);
                    play.setVisibility(View.VISIBLE);
                    deleteAll.setVisibility(View.VISIBLE);
                }
            });

            turnUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each press moves the music stream volume one step up, the stream the player
                    // uses by default.
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_RAISE, 7);
                }
            });

            turnDown.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each press moves the music stream volume one step down.
                    am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                            AudioManager.ADJUST_LOWER, 7);
                }
            });

            deleteAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                    }
                    // A visible notice means the last setList found no files, so there is nothing
                    // to delete.
                    if (tvNotice.isShown()) {
                        Toast.makeText(ListenMessageNew.this,
                                R.string.record_first, Toast.LENGTH_LONG)
                                .show();
                    } else {
                        final EhomeDialog mDialog = new EhomeDialog(
                                ListenMessageNew.this, new TextView(
                                ListenMessageNew.this));
                        mDialog.setTitle(R.string.delete_notice)
                                .setOnPositiveClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // listFiles returns null when the folder is missing
                                                // or cannot be read; the check skips the loop then.
                                                File[] files = folder.listFiles(new AudioFilter());
                                                if (files != null && files.length > 0) {
                                                    // Each file is deleted and its read flag removed,
                                                    // with the list rescanned after every deletion.
                                                    for (File file : files) {
                                                        file.delete();
                                                        editor.remove(file
                                                                .getName());
                                                        editor.commit();
                                                        setList();
                                                    }
                                                }
                                                mDialog.dimiss();
                                            }
                                        })
                                .setOnNegativeButtonClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                mDialog.dimiss();
                                            }
                                        }).show();
                    }
                }
            });
        }

        // Runs in demo mode too, so the folder exists whichever branch was taken.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Stops the player and rescans when playback ends; once playAudio has run, its own
        // listener replaces this one and completion only swaps the buttons back.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer arg0) {
                mMediaPlayer.stop();
                setList();
            }
        });
        m_NotificationManager = (NotificationManager) this
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Clears the notification posted under this id now that the messages are on screen.
        m_NotificationManager.cancel(5001);
        play.setVisibility(View.VISIBLE);
        stop.setVisibility(View.INVISIBLE);
        deleteAll.setVisibility(View.VISIBLE);
        // Registered last, after the view state is set, so an incoming update can already refresh
        // the label.
        LocalBroadcastManager.getInstance(ListenMessageNew.this)
                .registerReceiver(mReceiver, mIntentFilter);
    }

    /**
     * Releases and clears the shared player from anywhere in the app; state errors during release
     * are printed and ignored.
     */
    public static void stopAudioMessagePlay() {
        Log.i(TAG, "=======stopAudioMessagePlay mMediaPlayer.stop()");
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds data from the folder contents: files accepted by AudioFilter, sorted by FileSorter,
     * each labelled read or unread from this activity's preferences, where a missing key counts as
     * unread.
     */
    private void setList() {

        data.clear();
        File[] fileArray = folder.listFiles(new AudioFilter());
        // Treating a null listing as empty lets a missing or unreadable folder show the no-message
        // notice instead of failing.
        if (fileArray == null) {
            fileArray = new File[0];
        }
        Arrays.sort(fileArray, new FileSorter());
        if (fileArray.length > 0) {
            tvNotice.setVisibility(View.INVISIBLE);
            // getPreferences uses a file private to this activity class, keyed here by file name
            // with boolean values.
            SharedPreferences sp = getPreferences(MODE_PRIVATE);
            editor = sp.edit();
            for (File file : fileArray) {
                String fileName = file.getName();
                Boolean read = sp.getBoolean(fileName, false);
                item = new HashMap<String, Object>();
                item.put("name", fileName);
                item.put("status",
                        read == false ? getString(R.string.unread)
                                : getString(R.string.read));
                data.add(item);
            }
        } else {
            tvNotice.setVisibility(View.VISIBLE);
            tvNotice.setText(R.string.no_message);
        }
        // A new adapter on each call; "name" fills the first line and "status" the second line of
        // the built-in two-line row.
        SimpleAdapter adapter = new SimpleAdapter(this, data,
                android.R.layout.simple_list_item_2, new String[]{"name",
                "status"}, new int[]{android.R.id.text1,
                android.R.id.text2});
        listView.setAdapter(adapter);

    }


    /**
     * Orders files by name in reverse collation order under the Chinese locale: given "msg1" and
     * "msg2", compare("msg1", "msg2") collates "msg2" against "msg1", so "msg2" is listed first.
     */
    public class FileSorter implements Comparator<File> {

        @Override
        public int compare(File object1, File object2) {
            Collator cmp = Collator.getInstance(java.util.Locale.CHINA);

            return cmp.compare(object2.getName(), object1.getName());

        }

    }

    /**
     * Decodes every profile name from its UTF-8 bytes and stored length, and swaps the five
     * built-in English names (matched ignoring case) for localized strings; others are shown as
     * decoded. For example, bytes decoding to "HOME" become R.string.home. The label then shows
     * the entry at currentSecurityMode.
     */
    private void setCurrentMode() {
        for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
            profileName[i] = DataConversion.UTF8ByteToString(
                    TcpProcessAcceptedData.profileName[i],
                    TcpProcessAcceptedData.profileNameLength[i]);

            if (profileName[i].equalsIgnoreCase("away")) {
                profileName[i] = getString(R.string.away);
            } else if (profileName[i].equalsIgnoreCase("home")) {
                profileName[i] = getString(R.string.home);
            } else if (profileName[i].equalsIgnoreCase("profile 3")) {
                profileName[i] = getString(R.string.profile_3);
            } else if (profileName[i].equalsIgnoreCase("profile 4")) {
                profileName[i] = getString(R.string.profile_4);
            } else if (profileName[i].equalsIgnoreCase("clear")) {
                profileName[i] = getString(R.string.disarmed);
            }
        }
        // currentSecurityMode is used directly as an index into profileName.
        currentModel.setText(getString(R.string.security_profile_model_start)
                + profileName[TcpProcessAcceptedData.currentSecurityMode]);

    }

    /**
     * Opens the file, hands its descriptor to the player and prepares synchronously before
     * starting; any exception is printed and leaves the buttons as the caller set them.
     */
    private void playAudio(String filePath) {
        try {
            // reset returns the player to its idle state, which setDataSource requires, whether it
            // was playing, paused or stopped.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(new FileInputStream(
                    new File(filePath)).getFD());
            mMediaPlayer.prepare();
            mMediaPlayer.start();

            // Replaces the completion listener set in onStart; from here on, finishing a file only
            // restores the idle buttons.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {// 当播放完毕让停止按钮更换为播放按钮

                @Override
                public void onCompletion(MediaPlayer mp) {
                    play.setVisibility(View.VISIBLE);
                    stop.setVisibility(View.INVISIBLE);
                    deleteAll.setVisibility(View.VISIBLE);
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
     * Handles the local broadcast registered in onStart.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, which leaves the label unchanged.
            dataFlag = intent.getBooleanExtra("result", false);
            String action = intent.getAction();
            Log.d(TAG, "ListenMessageNew-------------" + action + "-------------");
            if (action.equalsIgnoreCase("-28670")) {
                Log.i(TAG, "update model in Monitor");
                // The label is refreshed only when the action matches and the broadcast reports
                // success.
                if (dataFlag) {
                    setCurrentMode();

                }
            }
        }

    }
}
