/*
 * Runs the in-call screen for a door station or gate call: it places or answers the call through
 * the call manager agent, shows a live stream of image frames from the door camera, and sends
 * open-door commands to the host. Frames come either over direct TCP sockets on a port picked from
 * the caller's station type, where three reader threads fill a sequence-sorted map, or through a
 * relay helper's own map. In both cases a display thread drains the map oldest frame first, at a
 * pace set by how full the map is, and may also save snapshots to external storage. Door opening
 * is a small state machine (checkStep) spread across a button press, a background sender task and
 * local broadcasts that carry the host's replies, falling back to a typed or stored password when
 * the first attempt is refused. Call-manager callbacks switch the buttons between ringing,
 * connected and idle layouts, and the activity finishes when the call goes idle.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.TcCallManagerListener;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpClient;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.NotifyService;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;
import com.jallevia.utils.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class Monitor_homegate extends Activity implements TcCallManagerListener,
        SensorEventListener {

    private static final String TAG = "Monitor_homegate";
    Button monitor_homegate_btn01;
    Button monitor_homegate_btn02;
    Button monitor_homegate_btn03;
    Button monitor_homegate_btn04;
    Button monitor_homegate_btn05;
    Button monitor_homegate_btn06;
    Button monitor_homegate_btn07;
    /**
     * Button that shows the host's current security profile; setCurrentMode fills its text, so it
     * must be looked up before that method runs.
     */
    private Button currentModel;

    AudioManager am;
    Chronometer countTime;
    /**
     * Last status byte for the ODP door selected by Monitor.doorIndex, copied from
     * TcpProcessAcceptedData.doorStatus. For ODP doors, 1 is drawn with the open icon, 2 with the
     * closed icon, and any other value with the closed icon.
     */
    byte doorStatus;
    DisplayMetrics dm;
    /**
     * Static flag that MyTask sets whenever an open request goes out. The RINGINGTOOPEN case
     * consumes it: while the call is still in state 2, it answers the call and then hangs up
     * shortly after. It is cleared there so that a later reply does not repeat this.
     */
    static boolean isClickOpenDoorButton = false;
    private ImageView guestimg;
    /**
     * Message code posted 6 s after the first open request. The "20481" reply removes it, so the
     * "remote no response" toast only appears when the host stays silent.
     */
    private final int REMOTENORESPONSE = 8888;
    /**
     * Keeps the socket reader loops and the direct-stream display loop running. It is set in
     * showImg and showImg_ByLongTooth and cleared in onCallIdle and onDestroy. Readers only check
     * it between reads, so with the 3 s socket timeout they can take several seconds to exit.
     */
    private boolean enableThread;
    /**
     * Static flag that is true while btn01 and btn02 show the confirm/cancel labels. In that mode
     * the next btn01 press sends the open command and a btn02 press reverts the buttons. onCreate
     * resets it because a static value survives from an earlier instance.
     */
    public static boolean secondTimes = false;
    private final int RINGINGTOOPEN = 789;
    /**
     * Set in onStart and cleared in onStop and in the first showConnectUI, so showConnectUI starts
     * the call chronometer only once per start of the activity.
     */
    private boolean isFirstConnected;
    private ImageView mLogo;
    private TextView showVol;
    /**
     * Static. When it is false, connecting mutes the microphone once and then sets it back to
     * true. When it is true, the microphone is left as it is.
     */
    public static boolean firstMute = true;
    /**
     * Static running flag. It is true from onResume until hangup, onCallIdle or onDestroy clears
     * it. This class only writes it and logs it.
     */
    public static boolean isRunning = false;
    /**
     * Open-door step. 0 means idle; 1 means the first request went out with an empty password; 2
     * means a request went out with a password typed in the dialog; 3 means a request went out
     * with the stored password. The "20481" reply handler branches on this value.
     */
    private int checkStep = 0;

    final int WIDTH480 = 96;
    final int WIDTH792 = 120;
    final int WIDTH800 = 240;
    final int WIDTH1024 = 300;
    final int WIDTH1196 = 380;
    int pixWidth = 0;
    int netCamWidth = 0;
    boolean is1024 = false;
    /**
     * Holds the "result" extra of the most recent local broadcast. A missing extra counts as
     * false, which means failure. The OPENDOORSUCCESS handler case also reads it.
     */
    boolean dataFlag = false;

    TextView showconnecting;

    /**
     * Receiver for the host's replies. It is registered with LocalBroadcastManager in onCreate and
     * unregistered in onDestroy, and it runs on the main thread, so it can touch views directly.
     */
    BroadcastReceiver mReceiver;
    BroadcastReceiver mCloseSystemDialogsReceiver;
    private IntentFilter mIntentFilter;
    /**
     * True once the call has been answered or connected. It gates the microphone toggle and
     * chooses between call volume and music volume in the volume buttons.
     */
    boolean callAnswered = false;
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private float mMaxRange;
    /**
     * Records whether this activity has registered itself for proximity events. onStop unregisters
     * only when it is set, and onStart uses it to avoid registering a second time.
     */
    private boolean register = false;
    /**
     * Password sent with the open command: empty on the first attempt, the dialog's text in step
     * 2, and the "openDoorPWD" ini value in step 3.
     */
    private String openDoorPassword = "";
    /**
     * Selects the password form of sendOpenDoorCmd in MyTask. Only the BOP confirm path sets it to
     * false.
     */
    private boolean ifNeedCheck = true;
    ProgressDialog m_pDialog;
    /**
     * Set from the dialog's checkbox. A later successful step-2 reply reads it to decide whether
     * to store the typed password.
     */
    private boolean ifCheckBoxChecked = false;
    private ImageView preview;
    /**
     * Marks an incoming visitor nobody has attended to yet. Connecting or any user interaction
     * clears it; if it is still set in onStop, the "newguest" ini key is written.
     */
    private boolean ifNewGuest = false;
    /**
     * Number of the calling or called station, taken from the intent extra or, failing that, from
     * NotifyService. A leading "B" routes every door action to the BOP branches and to the BOP
     * picture port.
     */
    private String call_number = "";
    /**
     * True for incoming calls. If the call state is already 0 in onCreate or onStart, the activity
     * finishes at once.
     */
    public boolean incomfirst = false;
    boolean outcallfirstMute = false;
    private boolean isConnected;
    private boolean isICMCall;
    /**
     * Gates saving of received frames. Storage or file-count checks clear it; a btn02 press sets
     * it again when storage allows.
     */
    private boolean isSnapshot = true;
    private String[] files;

    /**
     * Picture ports indexed by ODP type minus one: type 1 maps to 49004 and type 4 maps to 49012.
     * onCreate's door query uses the same ports to choose door index 0–3.
     */
    private int[] portPoll = {
            49004, 49006, 49010, 49012
    };
    /**
     * Picture port for this call. It stays 0 until setWanPort finds a match; at 0, onCreate sends
     * no door query.
     */
    private int wan_port = 0;
    /**
     * Sequence number of the frame last taken for display. Reader threads drop any frame whose
     * sequence is not greater than it, so late frames never step the picture backwards.
     */
    private int showingPicSeq;
    /**
     * Number of snapshots saved in the current burst, capped at 5. A btn02 press resets it.
     */
    private byte storedPhotoNum;
    private static final int wan_port_odp1 = 49004;
    private static final int wan_port_odp2 = 49006;
    private static final int wan_port_odp3 = 49010;
    private static final int wan_port_odp4 = 49012;
    /**
     * Port used instead of portPoll whenever call_number starts with "B".
     */
    private static final int wan_port_bop = 49008;
    /**
     * Synchronized TreeMap shared by the three socket readers and the display thread. Ordering by
     * sequence lets firstKey return the oldest pending frame. A sequence that arrives on two
     * sockets is stored once, because the later put overwrites the earlier one.
     */
    private SortedMap<Integer, byte[]> picMap = Collections
            .synchronizedSortedMap(new TreeMap<Integer, byte[]>());
    boolean ringbellMuted = false;
    boolean micMuted = false;
    /**
     * Time of the last saved snapshot. A frame is saved only if more than 1000 ms have passed
     * since then, so bursts are spaced at least a second apart.
     */
    private long startStoreTime;

    /**
     * Posted by TimeOut 6 s after an open request. The reply handlers remove it, so it only fires
     * when no reply arrives, and update() then restores the buttons.
     */
    final private int UPDATEDOORSTATUS = -1;
    final private int OPENDOORSUCCESS = 3;
    final private int OPENDOORFAIL = 2;
    final private int MOBILEOFFLINE = 11;
    final private int SHOWCONNECTING = 4;

    final private int NODISKSPACE = 123;
    final private int NODISKFOUND = 124;
    final private int NOMOREPHOTO = 125;
    boolean doorOpened = false;

    /**
     * Created during construction on the main thread, so handleMessage runs on the UI thread.
     * Background threads such as the storage check and the TimeOut timer post these codes instead
     * of touching views themselves.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATEDOORSTATUS:
                    update();
                    break;

                case OPENDOORFAIL:
                    monitor_homegate_btn01
                            .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                    monitor_homegate_btn01.setEnabled(true);
                    doorOpened = false;
                    break;

                case OPENDOORSUCCESS:
                    // With no break, this case runs on into SHOWCONNECTING and also hides the
                    // connecting label after updating the buttons.
                    if (dataFlag) {
                        monitor_homegate_btn01.setEnabled(true);
                        monitor_homegate_btn02.setEnabled(true);
                        monitor_homegate_btn01
                                .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                        monitor_homegate_btn02
                                .setBackgroundResource(R.drawable.monitor_homegate_icon02);
                    }

                case SHOWCONNECTING:

                    showconnecting.setVisibility(View.GONE);
                    break;
                case MOBILEOFFLINE:
                    // Ends the screen. Demo mode posts it after 60 s from onCreate, or after 3 s
                    // from either show method.
                    finish();
                    break;

                // Posted from onDestroy. The handler belongs to the main looper, so the message is
                // still processed after the activity has begun to be destroyed.
                case 456:
                    // Only sent on releases before 4.4
                    if (Build.VERSION.RELEASE.compareTo("4.4") < 0) {
                        try {
                            // Announces external storage as mounted so that its content, including
                            // saved visitor photos, is rescanned. Any exception thrown by the
                            // platform is swallowed.
                            sendBroadcast(new Intent(
                                    Intent.ACTION_MEDIA_MOUNTED,
                                    Uri.parse("file://"
                                            + Environment
                                            .getExternalStorageDirectory())));
                        } catch (Exception e) {

                        }
                    }

                    break;

                case 10:
                    preview.setVisibility(View.INVISIBLE);
                    break;
                case NODISKSPACE:
                    Toast.makeText(Monitor_homegate.this, R.string.sdcard_not_enough_space,
                            Toast.LENGTH_SHORT).show();
                    break;
                case NODISKFOUND:
                    Toast.makeText(Monitor_homegate.this, R.string.sdcard_not_find,
                            Toast.LENGTH_SHORT).show();
                    break;
                case NOMOREPHOTO:
                    Toast.makeText(Monitor_homegate.this,
                            getString(R.string.guest_photo_too_much),
                            Toast.LENGTH_SHORT).show();
                    break;
                case REMOTENORESPONSE:
                    Toast.makeText(getApplicationContext(), R.string.remote_no_response,
                            Toast.LENGTH_SHORT).show();
                    break;

                case RINGINGTOOPEN:
                    // Runs only when the call is still in state 2 and an open request was just
                    // sent; the door is opened by answering the pending call and then hanging it
                    // up.
                    if (ObbefenCallManagerAgent.Instance().getState() == 2) {
                        if (isClickOpenDoorButton) {
                            NotifyService.acceptCall();
                            Log.d(TAG,
                                    "**************Monitor_homegate:-->opendoor:acceptCall()");

                            callAnswered = true;
                            isClickOpenDoorButton = false;
                            // Waits 1 s off the UI thread so the answer can take effect, then
                            // hangs up only if the state has reached 4. Any other state is just
                            // logged.
                            new Thread() {
                                @Override
                                public void run() {
                                    SystemClock.sleep(1000);

                                    if (ObbefenCallManagerAgent.Instance().getState() == 4) {
                                        Log.d(TAG, "**************Monitor_homegate:-->opendoor:hangup()");
                                        hangup();
                                    } else {
                                        Log.d(TAG, "**************Monitor_homegate:-->opendoor:current state=" + ObbefenCallManagerAgent
                                                .Instance()
                                                .getState());
                                    }
                                }
                            }.start();
                        }

                    }

                    break;

            }
        }
    };

    // Refresh the open door button from the current door status
    private void updateDoorStatus() {
        // Redraws btn01 from the last known status without asking the host. For B calls it reads
        // the shared bodDoorStatus, where 2 draws the open icon, 1 draws the closed icon, and
        // other values leave the icon as it is. For ODP calls it uses the doorStatus field, where
        // 1 draws open and 2 or anything else draws closed; this is the reverse numbering of the
        // BOP case.
        Log.d(TAG, "---ODP door status=" + doorStatus);
        if (call_number.startsWith("B")) {
            // This local copy shadows the doorStatus field, so the BOP branch never changes the
            // ODP value.
            int doorStatus = TcpProcessAcceptedData.bodDoorStatus;
            Log.i("Button 2 ", "---BOP door status=" + doorStatus);
            if (doorStatus == 2) {
                Log.i("Button 2 ", "---BOP Door is opened");
                monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                monitor_homegate_btn01.setText("");
            } else if (doorStatus == 1) {
                Log.i("Button 2 ", "---BOP Door is closed");

                monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                monitor_homegate_btn01.setText("");
            }
        } else {
            if (doorStatus == 2) {
                monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                monitor_homegate_btn01.setText("");
            } else if (doorStatus == 1) {
                monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                monitor_homegate_btn01.setText("");
            } else {
                // Unknown status, show the closed icon
                monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                monitor_homegate_btn01.setText("");
            }
        }
    }

    /**
     * Runs when the 6 s open timeout fires without a reply. It puts both buttons back to their
     * default icons, enables them, clears doorOpened, and then lets updateDoorStatus redraw btn01
     * from the last known status.
     */
    public void update() {
        Log.i("tst", "count finished false");

        monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
        monitor_homegate_btn01.setText("");
        monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
        monitor_homegate_btn02.setText("");
        monitor_homegate_btn01.setEnabled(true);
        monitor_homegate_btn02.setEnabled(true);
        doorOpened = false;

        updateDoorStatus();
    }

    public Monitor_homegate() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before anything else so call callbacks fired during setup reach this
        // activity; onDestroy removes it.
        ObbefenCallManagerAgent.Instance().addUAListener(this);

        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // requestWindowFeature has to come before setContentView, which is why the layout is set
        // only after the window flags.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// No Title Bar
        // Lets the screen appear over the keyguard and stay on for the whole call.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        int widthPixels = dm.widthPixels;
        setContentView(R.layout.monitor_homegate);

        currentModel = (Button) findViewById(R.id.home_outsecurity);
        setCurrentMode();

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Proximity sensor
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        guestimg = (ImageView) findViewById(R.id.guestphoto);
        guestimg.setVisibility(View.INVISIBLE);

        showVol = (TextView) findViewById(R.id.tv_show_vol);

        // After a 100 ms pause, checks storage off the UI thread and sets isSnapshot, which gates
        // the automatic first snapshots. Problems are reported through handler codes so the toasts
        // run on the UI thread. With no storage, isSnapshot keeps its value, but the readers skip
        // saving anyway because they check storage before each save.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100);
                    if (iSExternalStorageAvailable()) {
                        // isEnough measures in kilobytes, so 1024 * 50 asks for more than 50 MB
                        // free.
                        if (isEnough(1024 * 50)) {
                            File file = null;
                            file = new File(Constant.VISITORABLUMDIRECTORY);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            files = new File(Constant.VISITORABLUMDIRECTORY)
                                    .list();
                            // A missing or unreadable directory gives a null list and is treated
                            // like a full album: snapshots are turned off and the "too many
                            // photos" toast is shown. The limit is 1000 files.
                            if (files != null && files.length < 1000) {
                                isSnapshot = true;
                            } else {
                                isSnapshot = false;
                                handler.sendEmptyMessage(NOMOREPHOTO);
                            }
                        } else {
                            isSnapshot = false;
                            handler.sendEmptyMessage(NODISKSPACE);
                        }
                    } else {
                        // 储存卡不可用
                        handler.sendEmptyMessage(NODISKFOUND);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        if (RegisterActivity.isdemo) {
            // Demo mode has no real call, so it closes the screen after 60 s.
            handler.sendMessageDelayed(
                    Message.obtain(handler, MOBILEOFFLINE), 60 * 1000);
        } else {
            Log.d(TAG, "***********MonitorHomegate:----->begin showImg-->this is Run="
                    + isRunning);
            if (!RegisterActivity.isdemo) {
                // Prefers the number passed in the intent and falls back to NotifyService's number
                // when the extra is missing or empty. setWanPort and the door logic depend on this
                // value being set here first.
                call_number = getIntent().getStringExtra(InCallScreen.NUMBER);
                Log.d(TAG, "11111111111****************Shine********SetCallPartner******call_number="
                        + call_number);
                if (call_number == null || call_number.equals("")) {
                    Log.d(TAG, "111111111111111111111" + NotifyService.call_number);
                    call_number = NotifyService.call_number;
                }
                Log.d(TAG, "****************Shine********SetCallPartner******call_number="
                        + call_number);
                ObbefenCallManagerAgent.Instance().SetCallPartner(ObbefenCallManagerAgent.getCallPartner(call_number));
                // Call partner and camera layout are configured before the video path starts.
                ObbefenCallManagerAgent.Instance().setCameraLayoutConfig(100, true);
            }
            // Relay switch value 1 takes frames from the relay helper; any other value opens
            // direct picture sockets.
            if (Constant.ppLTSwitch == 1) {
                Log.d(TAG, "Get camera video by longtooth");
                showImg_ByLongTooth();
            }
            else {
                Log.d(TAG, "Get camera video by ip");
                showImg();
            }
        }

        monitor_homegate_btn01 = (Button) findViewById(R.id.monitor_homegate_btn01);
        monitor_homegate_btn02 = (Button) findViewById(R.id.monitor_homegate_btn02);
        monitor_homegate_btn03 = (Button) findViewById(R.id.monitor_homegate_btn03);
        monitor_homegate_btn04 = (Button) findViewById(R.id.monitor_homegate_btn04);
        monitor_homegate_btn05 = (Button) findViewById(R.id.monitor_homegate_btn05);
        monitor_homegate_btn06 = (Button) findViewById(R.id.monitor_homegate_btn06);
        monitor_homegate_btn06.setBackgroundResource(R.drawable.hangup);
        countTime = (Chronometer) findViewById(R.id.time_count);
        showconnecting = (TextView) findViewById(R.id.showconnecting);
        showconnecting.setTextSize(20);

        monitor_homegate_btn01
                .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
        monitor_homegate_btn02
                .setBackgroundResource(R.drawable.monitor_homegate_icon02);
        // Starts every call with btn01 and btn02 in their normal, non-confirm mode.
        secondTimes = false;
        // The local broadcasts are named by numeric code strings plus "offLine". mReceiver tests
        // each action in turn, so one broadcast can match only its own block.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("20481");
        mIntentFilter.addAction("28676");
        mIntentFilter.addAction("-28670");
        mIntentFilter.addAction("20482");
        mIntentFilter.addAction("28685");
        mIntentFilter.addAction("-28662");
        mIntentFilter.addAction("offLine");

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Read before the action check because almost every block relies on it; a
                // broadcast without "result" counts as failure.
                dataFlag = intent.getBooleanExtra("result", false);

                String action = intent.getAction();
                // When the account goes offline, the call is dropped and the home activity is
                // brought up.
                if (action.equalsIgnoreCase("offLine")) {
                    hangup();
                    startActivity(new Intent(Monitor_homegate.this, EhomeActivity.class));
                }

                // Reply to an open-door request. Both pending timers are removed first, so neither
                // the status reset nor the no-response toast fires after a real answer.
                if (action.equalsIgnoreCase("20481")) {
                    handler.removeMessages(UPDATEDOORSTATUS);
                    handler.removeMessages(REMOTENORESPONSE);
                    if (dataFlag) {
                        if (checkStep == 1) {
                            // Door opened without a password
                            Log.d(TAG, "@@@@@@Open door success in step1");
                            checkStep = 0;
                        } else if (checkStep == 2) {
                            // Door opened with the password typed in the dialog
                            Log.d(TAG, "@@@@@@Open door success in step2");
                            checkStep = 0;
                            // Remembering the password writes doorPWDCheck "0", so a later refused
                            // first attempt goes straight to step 3 with the stored password.
                            // Otherwise "1" is written, so the dialog asks again next time.
                            if (ifCheckBoxChecked) {
                                FileUtils.setIniKey("openDoorPWD", openDoorPassword);
                                Log.d(TAG, "@@@@@@openDoorPassword saved");
                                FileUtils.setIniKey("doorPWDCheck", "0");
                            } else {
                                FileUtils.setIniKey("doorPWDCheck", "1");
                            }
                        } else if (checkStep == 3) {
                            // Door opened with the stored password
                            Log.d(TAG, "@@@@@@Open door success in step3");
                            checkStep = 0;
                        }
                        Log.i(TAG, "Received door validate password cmd only: true");

                        updateDoorStatus();
                        monitor_homegate_btn01.setText("");
                        monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                        monitor_homegate_btn02.setText("");
                        monitor_homegate_btn02.setEnabled(true);
                        monitor_homegate_btn01.setEnabled(true);
                        doorOpened = true;

                        // Lets a call that is still ringing be answered and dropped now that the
                        // door has opened.
                        handler.sendEmptyMessage(RINGINGTOOPEN);
                    } else {
                        // A refusal at step 1 means the host wants a password. Whether the dialog
                        // appears depends on doorPWDCheck: the value "1" asks, and any other
                        // value, including empty, tries the stored password.
                        if (checkStep == 1) {
                            if (FileUtils.getIniKey("doorPWDCheck").equalsIgnoreCase("1")) {
                                Log.d(TAG, "@@@@@@EGW security pwd is not null and need the open door pwd check");
                                checkStep = 2;
                                ifNeedCheck = true;
                                showConfirmOpenDoorDialog();
                            } else {
                                Log.d(TAG, "@@@@@@EGW security pwd is not null and no need the open door pwd check");
                                checkStep = 3;
                                openDoorPassword = FileUtils.getIniKey("openDoorPWD");
                                // With a stored password, btn01 and btn02 switch to
                                // confirm/cancel. The next btn01 press sends MyTask with this
                                // password while checkStep stays 3, so its reply lands in the
                                // step-3 branch.
                                if (!"".equals(openDoorPassword)) {
                                    Log.d(TAG, "@@@@@@Stored open door PWD is set");
                                    monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon);
                                    monitor_homegate_btn01.setText(R.string.confirm_open);
                                    monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon);
                                    monitor_homegate_btn02.setText(R.string.cancel_open);
                                    secondTimes = true;
                                    ifNeedCheck = true;
                                } else {
                                    Log.d(TAG, "@@@@@@Stored open door PWD is null");
                                    ifNeedCheck = true;
                                    // checkStep is set after the dialog is shown, which is still
                                    // in time, because the dialog's button handler can only run
                                    // after this receiver returns.
                                    showConfirmOpenDoorDialog();
                                    checkStep = 2;
                                }
                            }
                        } else if (checkStep == 2) {
                            Log.d(TAG, "@@@@@@Open door fail in step2");
                            checkStep = 0;
                            hint(getString(R.string.hk_opendoor_fail));
                            monitor_homegate_btn02.setEnabled(true);
                            doorOpened = false;
                        } else if (checkStep == 3) {
                            Log.d(TAG, "@@@@@@Open door fail in step3");
                            checkStep = 0;
                            // A refused stored password is wiped, so the next refusal at step 1
                            // falls back to the dialog.
                            FileUtils.setIniKey("openDoorPWD", "");
                            hint(getString(R.string.hk_opendoor_fail));
                            monitor_homegate_btn01.setText("");
                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            monitor_homegate_btn01.setEnabled(true);
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            monitor_homegate_btn02.setText("");
                            monitor_homegate_btn02.setEnabled(true);
                            doorOpened = false;
                        }
                    }
                }

                // BOP open reply, only handled during B calls. On success it writes bodDoorStatus
                // back (2 for opened, 1 for closed) so a later updateDoorStatus draws the same
                // state.
                if (action.equalsIgnoreCase("28676") && call_number.startsWith("B")) {
                    Log.i(TAG, "Receive ACK_***_EVT_IDP_TO_MFCB_OPEN_BOD");
                    handler.removeMessages(UPDATEDOORSTATUS);

                    if (dataFlag) {
                        if (TcpProcessAcceptedData.bodDoorOpened) {
                            Log.i("tst", "Received bod door opened: true");
                            TcpProcessAcceptedData.bodDoorStatus = 0x02;
                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                            monitor_homegate_btn01.setText("");
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            monitor_homegate_btn02.setText("");
                            monitor_homegate_btn02.setEnabled(true);
                            monitor_homegate_btn01.setEnabled(true);
                            doorOpened = true;

                            // Both outcomes post RINGINGTOOPEN, so a call still ringing is
                            // answered and dropped after any successful BOP reply.
                            handler.sendEmptyMessage(RINGINGTOOPEN);
                        } else {
                            Log.i("tst", "Received bod door opened: false");
                            TcpProcessAcceptedData.bodDoorStatus = 0x01;

                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            monitor_homegate_btn01.setText("");
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            monitor_homegate_btn02.setText("");
                            monitor_homegate_btn02.setEnabled(true);
                            monitor_homegate_btn01.setEnabled(true);
                            doorOpened = false;
                            handler.sendEmptyMessage(RINGINGTOOPEN);
                        }
                    } else {
                        // A failed BOP reply shows the last known door state and a toast saying
                        // the community side is offline; bodDoorStatus is left unchanged.
                        if (TcpProcessAcceptedData.bodDoorStatus == 0x02) {
                            Log.i("tst", "not in community bodDoorStatus == 0x02");
                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                            monitor_homegate_btn01.setText("");
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            monitor_homegate_btn02.setText("");
                            monitor_homegate_btn02.setEnabled(true);
                            monitor_homegate_btn01.setEnabled(true);
                            doorOpened = true;
                        } else {
                            Log.i("tst", "not in community bodDoorStatus == 0x01");
                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            monitor_homegate_btn01.setText("");
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            monitor_homegate_btn02.setText("");
                            monitor_homegate_btn02.setEnabled(true);
                            monitor_homegate_btn01.setEnabled(true);
                            doorOpened = false;
                        }
                        Toast.makeText(Monitor_homegate.this,
                                getString(R.string.hk_opendoor_fail) + ":"
                                        + getString(R.string.community_offline),
                                Toast.LENGTH_SHORT).show();

                    }

                }

                // BOP door-status reply. Only status 2 or 1 changes the icon; an error reply is
                // just logged.
                if (action.equalsIgnoreCase("28685")) {
                    Log.i("key", "--------Receive BOP door status ack");
                    if (dataFlag) {
                        int doorStatus = TcpProcessAcceptedData.bodDoorStatus;
                        Log.i("key", "---BOP door status=" + doorStatus);
                        if (doorStatus == 2) {
                            Log.i("key", "---BOP Door is opened");
                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                            doorOpened = true;
                        } else if (doorStatus == 1) {
                            Log.i("key", "---BOP Door is closed");

                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            doorOpened = false;
                        }

                    } else {
                        Log.i("tst", "-------Received BOP door status ack with error");
                    }
                }
                if (action.equalsIgnoreCase("-28670")) {

                    // The profile label is refreshed only on screens exactly 1024 pixels wide.
                    if (dataFlag && (dm.widthPixels == 1024)) {
                        setCurrentMode();
                    }
                }

                if (action.equalsIgnoreCase("20482")) {
                    Log.i("key", "Receive door status ack");
                    if (dataFlag) {
                        // Reads the status slot for the door chosen by Monitor.doorIndex, which
                        // the port-based query below sets for this call.
                        doorStatus = TcpProcessAcceptedData.doorStatus[Monitor.doorIndex];
                        Log.i("key", "door status=" + doorStatus + " index="
                                + Monitor.doorIndex);
                        if (doorStatus == 1) {
                            Log.i("key", "Door is open");
                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                            doorOpened = true;
                        } else if (doorStatus == 2) {
                            Log.i("key", "Door is closed");

                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            doorOpened = false;
                        }
                    } else {
                        Log.i("tst", "Received door status ack with error");
                    }
                }
                if (action.equalsIgnoreCase("-28662")) {
                    Log.i("key", "Receive door status EVT ");
                    // Door-status events are ignored during B calls, which track BOP status
                    // separately.
                    if (call_number.startsWith("B")) {
                        return;
                    }
                    if (dataFlag) {
                        doorStatus = TcpProcessAcceptedData.doorStatus[Monitor.doorIndex];
                        if (doorStatus == 1) {
                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_open);
                            monitor_homegate_btn01.setEnabled(true);
                            monitor_homegate_btn02
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon02);
                            doorOpened = true;
                            // Any real status event also leaves confirm mode, so a pending
                            // stored-password confirm is dropped.
                            secondTimes = false;
                        } else if (doorStatus == 2) {
                            monitor_homegate_btn01
                                    .setBackgroundResource(R.drawable.monitor_homegate_icon01_close);
                            monitor_homegate_btn01.setEnabled(true);
                            doorOpened = false;
                            secondTimes = false;
                        }
                    } else {
                        hint("Door status update fails");
                    }
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);

        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        mCloseSystemDialogsReceiver = new CloseSystemDialogsIntentReceiver();
        // Registered with the context rather than locally because close-system-dialogs is a system
        // broadcast; onDestroy unregisters it.
        registerReceiver(mCloseSystemDialogsReceiver, filter);

        // Send query action status to different doors according to ports
        if (wan_port == 49004) {
            Monitor.doorIndex = 0;
            TcpSendData.sendQueryDoorCmd((byte) 1);
            Log.i(TAG, "Home gate: sendQueryDoorCmd, id= 1");
        } else if (wan_port == 49006) {
            Monitor.doorIndex = 1;
            TcpSendData.sendQueryDoorCmd((byte) 2);
            Log.i(TAG, "Home gate: sendQueryDoorCmd, id= 2");
        } else if (wan_port == 49010) {
            Monitor.doorIndex = 2;
            TcpSendData.sendQueryDoorCmd((byte) 3);
            Log.i(TAG, "Home gate: sendQueryDoorCmd, id= 3");
        } else if (wan_port == 49012) {
            Monitor.doorIndex = 3;
            TcpSendData.sendQueryDoorCmd((byte) 4);
            Log.i(TAG, "Home gate: sendQueryDoorCmd, id= 4");
        } else if (wan_port == 49008) {
            // The BOP query waits 2.5 s on its own thread so the UI is not blocked; its reply
            // arrives as "28685".
            new Thread(){
                public void run(){

                    SystemClock.sleep(2500);
                    TcpSendData.sendQueryBodDoorStatus(call_number);
                    Log.i("key", "Home gate: sendQuery_BOP_Door_Status_Cmd, wan_port="+wan_port + ",Call Number=" + call_number);
                }
            }.start();


        }
        // Progress dialog prepared with the "wait for door" message.
        m_pDialog = new ProgressDialog(this);
        m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_pDialog.setMessage(getString(R.string.wait_open_door));

        monitor_homegate_btn01.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 1 ");
                // Confirm press. It sends with the current openDoorPassword and ifNeedCheck: the
                // stored password for ODP at step 3, or no password for BOP.
                if (secondTimes) {
                    Log.d(TAG, "secondTimes in Button 1");
                    new MyTask().execute();
                    secondTimes = false;
                } else {
                    // First press for an ODP: empty password, request sent, no-response toast
                    // armed for 6 s, step 1. checkStep is set after execute, which still precedes
                    // the reply, because replies are handled on the main thread after this handler
                    // returns.
                    if (call_number != null) {
                        if (!call_number.startsWith("B")) {
                            openDoorPassword = "";
                            ifNeedCheck = true;
                            new MyTask().execute();
                            Message msg = new Message();
                            msg.what = REMOTENORESPONSE;
                            handler.sendMessageDelayed(msg, 6000);
                            checkStep = 1;
                        } else {
                            // For a BOP the first press only asks for confirmation; nothing is
                            // sent until the second press.
                            monitor_homegate_btn01.setBackgroundResource(R.drawable.monitor_homegate_icon);
                            monitor_homegate_btn01.setText(R.string.confirm_open);
                            monitor_homegate_btn02.setBackgroundResource(R.drawable.monitor_homegate_icon);
                            monitor_homegate_btn02.setText(R.string.cancel_open);
                            secondTimes = true;
                            ifNeedCheck = false;
                        }
                    }
                }


                // Blocks double taps: the button is disabled and re-enabled 500 ms later through
                // post, which runs on the UI thread.
                monitor_homegate_btn01.setEnabled(false);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                            monitor_homegate_btn01.post(new Runnable() {
                                @Override
                                public void run() {
                                    monitor_homegate_btn01.setEnabled(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });

        monitor_homegate_btn02.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 2 ");
                // Cancel press. Restores btn01 from the last known status and resets the open-door
                // step to 0.
                if (secondTimes) {
                    Log.d(TAG, "secondTimes in Button 2");
                    updateDoorStatus();

                    monitor_homegate_btn02
                            .setBackgroundResource(R.drawable.monitor_homegate_icon02);
                    monitor_homegate_btn02.setText("");
                    secondTimes = false;
                    checkStep = 0;
                } else {
                    // Starts a snapshot burst after the same storage and file-count checks used at
                    // startup. Resetting storedPhotoNum and startStoreTime makes the next five
                    // frames spaced more than 1 s apart get saved, the first about a second after
                    // the press.
                    if (iSExternalStorageAvailable()) {
                        if (isEnough(1024 * 50)) {
                            File file = new File(Constant.VISITORABLUMDIRECTORY);
                            if (!file.exists()) {
                                file.mkdirs();
                            }

                            files = new File(Constant.VISITORABLUMDIRECTORY)
                                    .list();
                            if (files != null && files.length < 1000) {
                                Toast.makeText(Monitor_homegate.this, R.string.capture_photo, Toast.LENGTH_SHORT).show();
                                storedPhotoNum = 0;
                                isSnapshot = true;
                                startStoreTime = System.currentTimeMillis();
                            } else {
                                isSnapshot = false;
                                handler.sendEmptyMessage(NOMOREPHOTO);
                            }
                        } else {
                            isSnapshot = false;
                            handler.sendEmptyMessage(NODISKSPACE);
                        }
                    } else {
                        // 储存卡不可用
                        handler.sendEmptyMessage(NODISKFOUND);
                    }

                    // Re-enabled after 2.2 s so repeated taps cannot restart the burst
                    // immediately.
                    monitor_homegate_btn02.setEnabled(false);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2200);
                                monitor_homegate_btn02.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        monitor_homegate_btn02.setEnabled(true);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });

        monitor_homegate_btn03.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 3 ");
                if (ringbellMuted == false) {
                    // Toggles muting of the ring stream before the call connects. Once connected,
                    // showConnectUI or onCallConnect rebind this button as the speaker toggle, and
                    // onDestroy always unmutes the ring stream.
                    am.setStreamMute(AudioManager.STREAM_RING, true);
                    ringbellMuted = true;
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.monitor_homegate_icon03_pressed);
                    hint(getString(R.string.monitor_ringbell_mute));
                } else {
                    am.setStreamMute(AudioManager.STREAM_RING, false);
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.monitor_homegate_icon03);
                    hint(getString(R.string.monitor_ringbell_unmute));
                    ringbellMuted = false;
                }

                monitor_homegate_btn03.setEnabled(false);
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2200);
                            monitor_homegate_btn03.post(new Runnable() {
                                @Override
                                public void run() {
                                    monitor_homegate_btn03.setEnabled(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        monitor_homegate_btn04.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 4 ");
                // The microphone toggle does nothing until the call is answered. Its icon and
                // micMuted flip together, and the button is then locked for 2.2 s.
                if (callAnswered) {
                    if (micMuted == false) {
                        ObbefenCallManagerAgent.Instance().MuteOnCall(0);
                        monitor_homegate_btn04
                                .setBackgroundResource(R.drawable.monitor_homegate_icon04);
                        micMuted = true;
                        Log.i("tst", "111111");
                        hint(getString(R.string.monitor_mic_mute));
                    } else {
                        ObbefenCallManagerAgent.Instance().MuteOffCall(0);
                        monitor_homegate_btn04
                                .setBackgroundResource(R.drawable.monitor_homegate_unmutemic);
                        micMuted = false;
                        Log.i("tst", "22222");
                        hint(getString(R.string.monitor_mic_unmute));
                    }

                    monitor_homegate_btn04.setEnabled(false);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2200);
                                monitor_homegate_btn04.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        monitor_homegate_btn04.setEnabled(true);
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });

        monitor_homegate_btn05.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 5 ");
                // Default answer handler. The outgoing and incoming branches below replace it with
                // their own.
                if (!RegisterActivity.isdemo) {
                    NotifyService.acceptCall();
                    callAnswered = true;
                    monitor_homegate_btn05
                            .setBackgroundResource(R.drawable.hangup);
                    Log.i("tst", "Clicked");
                }
            }
        });

        monitor_homegate_btn06.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "Button 6 ");
                if (!RegisterActivity.isdemo) {
                    // On large layouts this button raises volume: call volume, capped at 5, while
                    // in an IDP-to-ODP call or an answered call, and the music stream otherwise.
                    // On other layouts it hangs up.
                    if (is1024) {
                        if (Monitor.IDPcallODP) {
                            if (ObbefenCallManagerAgent.callVolume < 5) {
                                Log.i("tst", "turn up volume");
                                ObbefenCallManagerAgent.callVolume++;
                                ObbefenCallManagerAgent
                                        .setCallVolume(ObbefenCallManagerAgent.callVolume);
                            }
                            showVol.setText(ObbefenCallManagerAgent.callVolume + "");
                        } else {
                            if (callAnswered) {
                                if (ObbefenCallManagerAgent.callVolume < 5) {
                                    Log.i("tst", "turn up volume");
                                    ObbefenCallManagerAgent.callVolume++;
                                    ObbefenCallManagerAgent
                                            .setCallVolume(ObbefenCallManagerAgent.callVolume);
                                }
                                showVol.setText(ObbefenCallManagerAgent.callVolume + "");
                            } else {
                                int cura = am
                                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                                // FLAG_SHOW_UI makes the system volume panel appear. showVol then
                                // shows the level read back from the stream.
                                am.setStreamVolume(AudioManager.STREAM_MUSIC,
                                        cura + 1, AudioManager.FLAG_SHOW_UI);
                                showVol.setText(am
                                        .getStreamVolume(AudioManager.STREAM_MUSIC) + "");
                            }
                        }
                    } else {
                        callAnswered = false;
                        hangup();
                    }

                }
            }
        });
        // btn07 is the volume-down button; it stays hidden unless is1024 is set.
        monitor_homegate_btn07 = (Button) findViewById(R.id.monitor_homegate_btn07);
        monitor_homegate_btn07.setVisibility(View.GONE);

        if (is1024) {
            monitor_homegate_btn07.setVisibility(View.VISIBLE);
            monitor_homegate_btn06
                    .setBackgroundResource(R.drawable.monitor_homegate_up);
            monitor_homegate_btn07
                    .setBackgroundResource(R.drawable.monitor_homegate_down);
            monitor_homegate_btn07.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "Button 7 ");
                    if (!RegisterActivity.isdemo) {
                        if (Monitor.IDPcallODP) {
                            // Lowers call volume, stopping at 0.
                            if (ObbefenCallManagerAgent.callVolume > 0) {
                                Log.i("tst", "turn down volume");
                                ObbefenCallManagerAgent.callVolume--;
                                ObbefenCallManagerAgent
                                        .setCallVolume(ObbefenCallManagerAgent.callVolume);
                            }
                            showVol.setText(ObbefenCallManagerAgent.callVolume + "");
                        } else {
                            if (callAnswered) {
                                if (ObbefenCallManagerAgent.callVolume > 0) {
                                    Log.i("tst", "turn down volume");
                                    ObbefenCallManagerAgent.callVolume--;
                                    ObbefenCallManagerAgent
                                            .setCallVolume(ObbefenCallManagerAgent.callVolume);
                                }
                                showVol.setText(ObbefenCallManagerAgent.callVolume + "");
                            } else {
                                int cura = am
                                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                                // Music volume is lowered only while it is above 0.
                                if (cura > 0) {
                                    Log.i("tst", "turn down volume");
                                    am.setStreamVolume(AudioManager.STREAM_MUSIC,
                                            cura - 1, AudioManager.FLAG_SHOW_UI);
                                }

                                showVol.setText(am
                                        .getStreamVolume(AudioManager.STREAM_MUSIC) + "");
                            }
                        }
                    }
                }
            });
        }

        if (!is1024) {
            monitor_homegate_btn06.setVisibility(View.INVISIBLE);
        }

        isICMCall = false;
        isConnected = false;

        monitor_homegate_btn05
                .setBackgroundResource(R.drawable.monitor_homegate_icon05);

        // Outgoing call. btn01 stays disabled until onCallConnect enables it. A call already in
        // state 2 is hung up before this one is placed, btn05 becomes the hangup button, and
        // MakeCall dials the number taken from the intent.
        if (InCallScreen.OUTGOINGCALL.equals(getIntent().getStringExtra(
                InCallScreen.CALL_TYPE))) {
            monitor_homegate_btn01.setEnabled(false);
            outcallfirstMute = true;
            if (ObbefenCallManagerAgent.Instance().getState() == 2) {
                Log.d(TAG, "***********Have two Monitor ui interfere....");
                hangup();
            }
            monitor_homegate_btn05.setBackgroundResource(R.drawable.hangup);
            monitor_homegate_btn05.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Button 5 ====2");
                    if (!RegisterActivity.isdemo) {
                        hangup();
                        callAnswered = false;
                    }
                }
            });

            call_number = getIntent().getStringExtra(InCallScreen.NUMBER);
            ObbefenCallManagerAgent.Instance().MakeCall(0, call_number);
            Log.d(TAG, System.currentTimeMillis()
                    + "make call call_number is " + call_number);
        } else if (InCallScreen.INCOMINGCALL.equals(getIntent().getStringExtra(
                InCallScreen.CALL_TYPE))) {
            // Incoming call. The camera image is shown at once, and the visitor is marked as new
            // until someone interacts or the call connects.
            incomfirst = true;
            isICMCall = true;
            ifNewGuest = true;
            guestimg.setVisibility(View.VISIBLE);
            call_number = getIntent().getStringExtra(InCallScreen.NUMBER);
            // While the call is in state 2, btn04 acts as a reject button.
            if (ObbefenCallManagerAgent.Instance().getState() == 2) {
                monitor_homegate_btn04.setBackgroundResource(R.drawable.hangup);
                monitor_homegate_btn04.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ObbefenCallManagerAgent.Instance().hangup();
                    }
                });
            }
            Log.d(TAG, System.currentTimeMillis()
                    + "call_number call incoming number is " + call_number);

            monitor_homegate_btn05.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "send notify *59");

                    // Answers, then sleeps 500 ms on the UI thread before swapping btn05 to hangup
                    // and turning btn04 back into the microphone toggle.
                    NotifyService.acceptCall();
                    callAnswered = true;
                    SystemClock.sleep(500);
                    monitor_homegate_btn05.setBackgroundResource(R.drawable.hangup);

                    monitor_homegate_btn04
                            .setBackgroundResource(R.drawable.monitor_homegate_unmutemic);

                    monitor_homegate_btn04.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "Button 4 ");
                            if (callAnswered) {
                                if (micMuted == false) {
                                    ObbefenCallManagerAgent.Instance().MuteOnCall(0);
                                    monitor_homegate_btn04
                                            .setBackgroundResource(R.drawable.monitor_homegate_icon04);
                                    micMuted = true;
                                    Log.i("tst", "111111");
                                    hint(getString(R.string.monitor_mic_mute));

                                } else {
                                    ObbefenCallManagerAgent.Instance().MuteOffCall(0);
                                    monitor_homegate_btn04
                                            .setBackgroundResource(R.drawable.monitor_homegate_unmutemic);
                                    micMuted = false;
                                    Log.i("tst", "22222");
                                    hint(getString(R.string.monitor_mic_unmute));
                                }


                                monitor_homegate_btn04.setEnabled(false);
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2200);
                                            monitor_homegate_btn04.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    monitor_homegate_btn04.setEnabled(true);
                                                }
                                            });
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }
                    });


                }
            });

            // Lets the notify service answer automatically if it is set up to do so.
            NotifyService.autoAnswer();
        }

        boolean z = Monitor.IDPcallODP;
        Message message = new Message();
        message.what = SHOWCONNECTING;
        // Hides the "connecting" label after 2.5 s, whatever the call state is.
        handler.sendMessageDelayed(message, 2500);

        // An incoming call that is already in state 0 has ended before the screen was built, so
        // the activity finishes.
        if (ObbefenCallManagerAgent.Instance().getState() == 0 && incomfirst) {
            finish();
        }
        Log.d(TAG,
                "Monitor_Homegate:onCreate-->call state="
                        + ObbefenCallManagerAgent.Instance().getState());
        // When the call is already in state 4, both connected paths run: showConnectUI sets up the
        // UI, and onCallConnect with options 0 marks the call answered and applies the first-mute
        // rule.
        if (ObbefenCallManagerAgent.Instance().getState() == 4) {
            showConnectUI();
        }

        if (ObbefenCallManagerAgent.Instance().getState() == 4) {
            Log.i("fix bug 35934", "onCreate call State is Connected");
            onCallConnect(0, 0, 0, 0, "", "", 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("Monitor_homegate", "onKeyDown");

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("Monitor_homegate", "--------------------2");
            hangup();
            secondTimes = false;
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
            Log.d("Monitor_homegate", "Monitor_homegate:  keyCode==...............79");
            if (ObbefenCallManagerAgent.Instance().getState() == 2) {
                NotifyService.acceptCall();
                callAnswered = true;
            } else if (ObbefenCallManagerAgent.Instance().getState() == 4) {
                hangup();
                secondTimes = false;
            }
            return true;
        }
        return false;
    }

    /**
     * To show up a hint prompt information
     *
     * @param s The prompt information
     */
    public void hint(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Connects to the picture port of the server and keeps reading sequenced
     * pictures into picMap while enableThread is set; the connection is
     * reopened when the stream ends or fails.
     */

    private void initReceivePhotoSocket() {
        Socket picSocket = null;
        InputStream in = null;
        OutputStream output = null;
        byte[] piclengtharray;
        byte[] picSequencearray;
        // Reused for every frame. A frame longer than 100000 bytes makes read throw, which goes to
        // the catch block, so the socket is closed and reopened.
        byte[] imagebuffer = new byte[100000];
        int result;
        int picSequence;
        int piclength;
        int offset;
        byte[] senddata;
        byte[] tagArray;
        byte i;
        byte[] phonenumArry;
        byte[] photobytes;

        do {
            try {
                piclengtharray = new byte[4];
                picSequencearray = new byte[4];
                // Connects lazily. After any failure the socket is set to null, so the next pass
                // reconnects.
                if (picSocket == null) {
                    picSocket = new Socket();
                    // A 3 s read timeout turns a silent server into an exception, which resets the
                    // connection and lets the loop notice enableThread being cleared.
                    picSocket.setSoTimeout(3000);
                    Log.d(TAG, new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
                            .format(new Date(System.currentTimeMillis()))

                            + "Picture socket connecting server.."
                            + TcpClient.serverIPAddress + ":" + wan_port);

                    picSocket.connect(new InetSocketAddress(TcpClient.serverIPAddress, wan_port),
                            5 * 1000);
                    Log.d(TAG, "Picture socket connected..");

                    // Handshake of 40 bytes: the 12 tag bytes fill positions 0–11, byte 12 holds
                    // the phone number's length, and the number starts at byte 13; the remaining
                    // bytes stay zero. A number longer than 27 bytes overflows the array and
                    // throws.
                    senddata = new byte[40];
                    tagArray = "45484f4d4534".getBytes();
                    Log.d(TAG, "tagArray.length=" + tagArray.length);

                    for (i = 0; i < tagArray.length; i++) {
                        senddata[i] = tagArray[i];
                    }
                    phonenumArry = FileUtils.getIniKey("phonenum").getBytes();
                    senddata[12] = (byte) phonenumArry.length;
                    Log.d(TAG, "phonenum=" + FileUtils.getIniKey("phonenum"));
                    for (i = 0; i < phonenumArry.length; i++) {
                        senddata[i + 13] = phonenumArry[i];
                    }

                    output = picSocket.getOutputStream();
                    if (output != null) {
                        output.write(senddata);
                        output.flush();
                    } else {
                        Log.d(TAG, "output is null!!!");
                    }

                    in = picSocket.getInputStream();
                }
                if (in == null) {
                    continue;
                }
                // Read pictures
                result = readFully(in, picSequencearray);
                // End of stream: the socket is closed and nulled, and the next iteration
                // reconnects.
                if (result == -1) {
                    Log.d(TAG, "read(picSequencearray) result == -1");
                    if (picSocket != null) {
                        try {
                            picSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        picSocket = null;
                    }
                    continue;
                }
                picSequence = DataConversion.hBytesToInt(picSequencearray);
                // Read the picture size
                result = readFully(in, piclengtharray);
                if (result == -1) {
                    Log.d(TAG, "read(piclengtharray) result == -1");
                    if (picSocket != null) {
                        try {
                            picSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        picSocket = null;
                    }
                    continue;
                } else if (result != 4) {
                    continue;
                }
                piclength = DataConversion.hBytesToInt(piclengtharray);
                Log.d(TAG, "piclength is " + piclength);

                // Reads until piclength bytes are in the buffer. For example, a 30000-byte frame
                // that arrives in 8192-byte pieces advances offset through 8192, 16384 and 24576
                // to 30000. A -1 mid-frame abandons the frame and reconnects.
                Arrays.fill(imagebuffer, (byte) 0);
                offset = 0;
                do {
                    result = in
                            .read(imagebuffer, offset, piclength - offset);
                    if (result != -1) {
                        offset = offset + result;
                    }
                }
                while (piclength - offset > 0 && result != -1);
                if (result == -1) {

                    Log.d(TAG, "read(imagebuffer) result == -1");
                    if (picSocket != null) {
                        try {
                            picSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        picSocket = null;
                    }
                    continue;
                }
                // Empty frames, and frames read after shutdown began, are neither saved nor
                // queued.
                if (piclength > 0 && enableThread) {
                    if (iSExternalStorageAvailable()) {
                        // Locks the activity so the three reader threads cannot all save a frame
                        // in the same moment. At most 5 frames, spaced over 1 s apart, are saved
                        // per burst.
                        synchronized (this) {
                            if (storedPhotoNum < 5
                                    && (System.currentTimeMillis() - startStoreTime > 1 * 1000)) {
                                startStoreTime = System.currentTimeMillis();
                                if (isSnapshot) {
                                    storePhotoData(imagebuffer, piclength);
                                }
                                storedPhotoNum++;
                            }
                        }
                    }

                    // Only frames newer than the one being displayed are queued.
                    if (showingPicSeq < picSequence) {
                        // The copy is needed because imagebuffer is overwritten by the next frame.
                        photobytes = new byte[piclength];
                        System.arraycopy(imagebuffer, 0, photobytes, 0, piclength);
                        picMap.put(picSequence, photobytes);
                    }
                    Log.d(TAG, "picMap size=" + picMap.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, System.currentTimeMillis() + "closeReceivePhotoSocket");
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                if (picSocket != null) {
                    try {
                        picSocket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    Log.d(TAG, System.currentTimeMillis() + "Socket closed");
                    picSocket = null;
                }
            }
        } while (enableThread);
        Log.d(TAG, System.currentTimeMillis() + "closeReceivePhotoSocket");
        if (picSocket != null) {
            try {
                picSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.d(TAG, System.currentTimeMillis() + "Socket closed");
        }
    }

    /**
     * Picks the picture port from the ODP type of the calling number
     */


    private void setWanPort() {
        try {
            // Uses the same number source as onCreate: the intent extra first, then NotifyService.
            String odpNumForType = getIntent().getStringExtra(InCallScreen.NUMBER);
            if (odpNumForType == null || odpNumForType.equals("")) {
                odpNumForType = NotifyService.call_number;
            }
            // Finds the ODP whose number matches and uses its type to pick a port; for example,
            // type 3 gives index 2 and port 49010. Types outside 1–4 are only logged. With no
            // match, wan_port keeps its previous value.
            for (int i = 0; i < TcpProcessAcceptedData.ODPNum; i++) {
                if (DataConversion
                        .UTF8ByteToString(
                                TcpProcessAcceptedData.ODPNumber[i], 0)
                        .equalsIgnoreCase(odpNumForType)) {
                    int index = TcpProcessAcceptedData.ODPType[i] - 1;
                    if (index >= 0 && index < 4) {
                        wan_port = portPoll[index];
                    } else {
                        Log.d(TAG, "Wrong index in setWanPort");
                    }
                }
            }
            // According to the call number to determine whether the BOP
            if (call_number.startsWith("B")) {
                wan_port = wan_port_bop;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loops until buf is full because read may return fewer bytes than asked. It returns
     * buf.length on success and -1 if the stream ends first.
     */
    private int readFully(InputStream in, byte[] buf) throws IOException {
        int offset = 0;
        while (offset < buf.length) {
            int n = in.read(buf, offset, buf.length - offset);
            if (n == -1) {
                return -1;
            }
            offset += n;
        }
        return offset;
    }

    /**
     * fileSize is in kilobytes. For example, 4096-byte blocks give a blockSize of 4 KB, and 20000
     * free blocks give 80000 KB, which is more than 51200, so the result is true. Unmounted
     * storage always gives false.
     */
    private boolean isEnough(long fileSize) {
        boolean result = false;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(file.getPath());
            long l = sf.getBlockCount();
            long blockSize = sf.getBlockSize() / 1024;
            long blockLeft = sf.getAvailableBlocks();
            long leftSpace = blockLeft * blockSize;
            if (leftSpace > fileSize) {
                result = true;
            }
        }

        return result;

    }

    /**
     * Connected layout used when the call is already in state 4 at creation. It registers for
     * proximity events, rebinds btn03 as the speaker toggle and btn05 as hangup, and marks the
     * call answered.
     */
    private void showConnectUI() {
        register = true;
        // Rate 2 is the SENSOR_DELAY_UI value. register is set so onStop unregisters.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                2);
        Log.d(TAG, "Register SensorManager 222. . . ");
        // Caches the proximity sensor only to log its maximum range. The nearby test reads the
        // range from each event instead.
        if (mSensorManager != null) {
            if (mSensor == null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                if (mSensor != null) {
                    mMaxRange = mSensor.getMaximumRange();
                    Log.v(TAG, "The Max range is " + mMaxRange);
                }
            }
        }
        // Once connected, show the hangup button
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                guestimg.setVisibility(View.VISIBLE);
                monitor_homegate_btn05
                        .setBackgroundResource(R.drawable.hangup);

                if (isFirstConnected) {
                    isFirstConnected = false;
                    countTime.setVisibility(View.VISIBLE);
                    countTime.setBase(SystemClock.elapsedRealtime());
                    countTime.start();

                }
                isConnected = true;
                ifNewGuest = false;
                // Speakerphone and a Bluetooth headset are kept exclusive: with the speaker on,
                // SCO is closed; otherwise the headset state is refreshed and SCO is opened if a
                // headset is present.
                if (am.isSpeakerphoneOn()) {
                    closeBlueTooth();
                    Log.i(TAG, "In showConnectUI to disable bluetooth headset");
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.speaker);
                } else {
                    if (CommonUitls.apiLevel >= 14) {
                        CommonUitls.handleHeadsetStateChange();
                    }
                    if (CommonUitls.hasBluetoothHeadset) {
                        openBlueTooth();
                        Log.i(TAG, "In showConnectUI to open bluetooth headset");
                    }
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.no_speaker);
                }

                // The icon is chosen from the state before the toggle, then the speaker state is
                // flipped.
                monitor_homegate_btn03.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (am.isSpeakerphoneOn()) {
                            monitor_homegate_btn03
                                    .setBackgroundResource(R.drawable.no_speaker);
                            if (CommonUitls.apiLevel >= 14) {
                                CommonUitls.handleHeadsetStateChange();
                            }
                            if (CommonUitls.hasBluetoothHeadset) {
                                openBlueTooth();
                            }
                        } else {
                            monitor_homegate_btn03
                                    .setBackgroundResource(R.drawable.speaker);
                            closeBlueTooth();
                        }
                        am.setSpeakerphoneOn(!am.isSpeakerphoneOn());
                    }
                });
                callAnswered = true;

                // Mutes the microphone 100 ms later on a worker thread and sets firstMute back to
                // true, so this happens only once.
                if (!firstMute) {
                    monitor_homegate_btn04
                            .setBackgroundResource(R.drawable.monitor_homegate_icon04);
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ObbefenCallManagerAgent.Instance().MuteOnCall(0);
                            Log.i("tst", "Call muted");
                            firstMute = true;
                            micMuted = true;
                        }
                    }.start();
                }
                monitor_homegate_btn05.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RegisterActivity.isdemo) {
                            hangup();
                            callAnswered = false;
                        }
                    }
                });
                // On one device model the speaker state is toggled twice, 100 ms apart. That ends
                // in the starting state but re-applies audio routing.
                if (Build.MODEL.equalsIgnoreCase("ZTE Grand S II LTE")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                                resetSpeakerInSomeDevice();
                                Thread.sleep(100);
                                resetSpeakerInSomeDevice();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });
    }

    @Override
    protected void onStart() {
        isFirstConnected = true;
        // For an outgoing call with firstMute cleared, a call that is still in state 2 after 800
        // ms is hung up.
        if (outcallfirstMute && !firstMute) {
            new Thread() {
                @Override
                public void run() {
                    SystemClock.sleep(800);
                    if (ObbefenCallManagerAgent.Instance().getState() == 2) {
                        Log.d(TAG, "***********Have two Monitor ui interfere....");
                        hangup();
                    }
                }
            }.start();
        }
        // Re-registers for proximity events when returning to a connected call, unless already
        // registered.
        if (4 == ObbefenCallManagerAgent.Instance().getState()) {
            if (!register) {
                register = true;
                mSensorManager.registerListener(this, mSensorManager
                                .getDefaultSensor(Sensor.TYPE_PROXIMITY),
                        2);
                Log.d(TAG, "Register SensorManager 333. . . ");
            }
        }

        if (ObbefenCallManagerAgent.Instance().getState() == 0 && incomfirst) {
            finish();
        }
        if (ObbefenCallManagerAgent.Instance().getState() == 2
                || ObbefenCallManagerAgent.Instance().getState() == 4) {
            guestimg.setVisibility(View.VISIBLE);
        }

        // Paired with the increment in onStop, and broadcast so that the notification can update
        // while this screen is visible.
        Constant.NOTIFYSTATUS--;
        Intent mIntent = new Intent("notification show action");
        LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);

        IntentFilter mediaButtonIntentFilter = new IntentFilter(Intent.ACTION_MEDIA_BUTTON);
        // Priority 10 places this receiver ahead of lower-priority receivers of the ordered
        // media-button broadcast, so it can abort the headset-hook event. onStop unregisters it.
        mediaButtonIntentFilter.setPriority(10);
        registerReceiver(mMediaButtonReceiver, mediaButtonIntentFilter);

        super.onStart();
    }

    /**
     * Direct-socket video: chooses the port, starts three reader threads and one display thread,
     * and returns. In demo mode the screen closes after 3 s instead.
     */
    public void showImg() {
        if (!RegisterActivity.isdemo) {
            setWanPort();
            enableThread = true;
            startStoreTime = System.currentTimeMillis();
            byte i;

            // Three readers each keep their own connection to the same port, and they share picMap
            // and the snapshot counters.
            for (i = 0; i < 3; i++) {
                new Thread() {
                    public void run() {
                        initReceivePhotoSocket();
                    }
                }.start();
            }

            new Thread() {
                boolean wait_for_jb = false;

                public void run() {
                    FileUtils.updatePhotoBufferParameter("/sdcard/photobuffer.ini");
                    while (enableThread) {
                        int picMapSize = picMap.size();
                        // Jitter buffer. When the map empties, display pauses until it holds more
                        // than photoBufferLowLimit frames. At 25 or more frames the backlog is
                        // dropped, and the loop rescans every 20 ms.
                        if (picMapSize == 0) {
                            wait_for_jb = true;
                        } else if (wait_for_jb && picMapSize > FileUtils.photoBufferLowLimit) {
                            wait_for_jb = false;
                        }

                        if (!wait_for_jb && picMapSize < 25) {
                            try {
                                // The pause is computed from the fill level before the frame is
                                // taken, so a fuller map is drained faster.
                                int sleeptime = getSleepTime(picMapSize);

                                // Takes the oldest frame and records its sequence first, so
                                // readers stop queueing anything older from then on.
                                showingPicSeq = picMap.firstKey();
                                Log.d(TAG, "ready to show pic" + "  seq=" + showingPicSeq);
                                // Read by minimum value in the collection
                                final byte[] bmpshow = picMap.get(showingPicSeq);
                                // Decoding and display happen on the UI thread. A frame that fails
                                // to decode leaves the previous image in place.
                                guestimg.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        BitmapFactory.Options options = new BitmapFactory.Options();
                                        options.inSampleSize = 1;
                                        Bitmap bmap = BitmapFactory.decodeByteArray(bmpshow, 0,
                                                bmpshow.length, options);
                                        if (bmap != null) {
                                            guestimg.setImageBitmap(bmap);
                                        }
                                    }
                                });

                                picMap.remove(showingPicSeq);
                                // delay time
                                Thread.sleep(sleeptime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (picMapSize >= 25) {
                                    picMap.clear();
                                }
                                // scan interval
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

            }.start();

            return;
        }
        handler.sendMessageDelayed(
                Message.obtain(handler, MOBILEOFFLINE), 3000);
    }

    /*send request of recieved photo ficture through long tooth*/
    private void initReceivePhotoRequest_ByLongTooth() {
        Log.d(TAG, "initReceivePhotoRequest_ByLongTooth");
        new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "initReceivePhotoRequest_ByLongTooth start thread");
                try {

                    //Send call_type == 1, represents a camera call
                    //Used to send request of recieved photo ficture ,it's different from call request by LT
                    LongToothUtils ltClient = LongToothUtils.getLongToothClient();
                    ltClient.sendRecievePhotoRequestByLongTooth(wan_port, 1);
                    Log.d(TAG, "initReceivePhotoRequest_ByLongTooth send call");
                } catch (Exception e) {
                    Log.d(TAG, "Send longtooth data Exception");
                    e.printStackTrace();
                }
                Log.d(TAG, "initReceivePhotoRequest_ByLongTooth,Constant.ppLTSwitch:"
                        + Constant.ppLTSwitch
                        + ",recvPhotoRelayType:"
                        + LongToothUtils.recvPhotoRelayType);
            }
        }.start();
    }

    /*send exit request of recieved photo ficture through long tooth*/
    private void exitReceivePhotoRequest_ByLongTooth() {
        new Thread() {
            @Override
            public void run() {
                Log.d(TAG, "exitReceivePhotoRequest_ByLongTooth start thread");
                try {
                    //Send call_type == 2, represents exiting the call
                    LongToothUtils ltClient = LongToothUtils.getLongToothClient();
                    ltClient.sendRecievePhotoRequestByLongTooth(wan_port, 2);
                } catch (Exception e) {
                    Log.d(TAG, "Send longtooth data Exception");
                    e.printStackTrace();
                }
                Log.d(TAG, "exitReceivePhotoRequest_ByLongTooth,Constant.ppLTSwitch:"
                        + Constant.ppLTSwitch
                        + ",recvPhotoRelayType:"
                        + LongToothUtils.recvPhotoRelayType);
            }
        }.start();
    }

    //Camera call interface display
    public void showImg_ByLongTooth() {
        // Relay video: resets the relay map and its sequence, sets relay type 2, starts a display
        // loop, and then sends the start request. The loop starts before the request so it is
        // already waiting when frames arrive.
        Log.d(TAG, "showImg_ByLongTooth");
        if (RegisterActivity.isdemo) {
            handler.sendMessageDelayed(
                    Message.obtain(handler, MOBILEOFFLINE), 3000);
            return;
        }
        else {

            setWanPort();
            enableThread = true;
            if(LongToothUtils.recvPhotoRelayType != 2)
                LongToothUtils.recvPhotoRelayType = 2;
            LongToothUtils.showingPicSeq = 0;
            if(LongToothUtils.picMap.size() > 0){
                LongToothUtils.picMap.clear();
            }
            startStoreTime = System.currentTimeMillis();

            Log.d(TAG, "recved photo data and show,Constant.ppLTSwitch:" + Constant.ppLTSwitch
                    + ",recvPhotoRelayType:"
                    + LongToothUtils.recvPhotoRelayType);
            if(Constant.ppLTSwitch == 1
                    && LongToothUtils.recvPhotoRelayType == 2){
                new Thread() {
                    boolean wait_for_jb = false;

                    public void run() {
                        Log.d(TAG, "start recved photo data and show thread");
                        FileUtils.updatePhotoBufferParameter("/sdcard/photobuffer.ini");
                        // Runs while relay type stays 2. onCallIdle sets it to 0, which ends the
                        // loop; a missing frame also breaks out.
                        while (LongToothUtils.recvPhotoRelayType == 2) {
                            int picMapSize = LongToothUtils.picMap.size();
                            if (picMapSize == 0) {
                                wait_for_jb = true;
                            } else if (wait_for_jb && picMapSize > 0) {
                                wait_for_jb = false;
                            }

                            if (!wait_for_jb && picMapSize < 25) {
                                try {
                                    getSleepTime(picMapSize);

                                    LongToothUtils.showingPicSeq = LongToothUtils.picMap.firstKey();
                                    Log.d(TAG, "showImg_ByLongTooth:ready to show pic" + "  seq=" + LongToothUtils.showingPicSeq);
                                    // Read by minimum value in the collection
                                    final byte[] bmpshow = LongToothUtils.picMap.get(LongToothUtils.showingPicSeq);
                                    if(bmpshow != null){
                                        // Snapshots are saved here because this class never reads
                                        // relay frames itself. The same five-frame, one-second
                                        // rule applies.
                                        if (iSExternalStorageAvailable()) {
                                            int piclength = bmpshow.length;
                                            Log.d(TAG, "showImg_ByLongTooth:bmpshow length:"
                                                    + piclength);
                                            synchronized (this) {
                                                if (storedPhotoNum < 5
                                                        && (System.currentTimeMillis() - startStoreTime > 1 * 1000)) {
                                                    startStoreTime = System.currentTimeMillis();
                                                    if (isSnapshot) {
                                                        storePhotoData(bmpshow, piclength);
                                                    }
                                                    storedPhotoNum++;
                                                }
                                            }
                                        }
                                        guestimg.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inSampleSize = 1;
                                                Log.d(TAG, "showImg_ByLongTooth:before display decode photo starting...");
                                                Bitmap bmap = BitmapFactory.decodeByteArray(bmpshow, 0,
                                                        bmpshow.length, options);
                                                Log.d(TAG, "showImg_ByLongTooth:before display decode photo finish...");
                                                if (bmap != null) {
                                                    guestimg.setImageBitmap(bmap);
                                                    Log.d(TAG, "showImg_ByLongTooth:guestimg.setImageBitmap.........");
                                                }
                                            }
                                        });
                                        LongToothUtils.picMap.remove(LongToothUtils.showingPicSeq);
                                    }//end of if(bmpshow != null)
                                    else{
                                        Log.d(TAG, "showImg_ByLongTooth:bmpshow == null exit this thread,recvPhotoRelayType:"
                                                + LongToothUtils.recvPhotoRelayType);
                                        break;
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    if (picMapSize >= 25) {
                                        LongToothUtils.picMap.clear();
                                    }
                                    // scan interval
                                    Thread.sleep(20);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // However the loop ends, the relay is told to stop sending frames.
                        exitReceivePhotoRequest_ByLongTooth();
                    }

                }.start();

            }//end of if(Constant.ppLTSwitch == 1
            initReceivePhotoRequest_ByLongTooth();
            return;
        }
    }

    @Override
    protected void onStop() {
        Log.i("tt", "Monitor_Homegate onStop");
        isFirstConnected = false;
        if (register) {
            mSensorManager.unregisterListener(this);
            Log.d(TAG, "Unregister SensorManager . . . ");
            register = false;
        }
        Constant.ACTIVITYCLASS = this.getClass();
        Constant.NOTIFYSTATUS++;
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("notification show action"));
        unregisterReceiver(mMediaButtonReceiver);

        if (ifNewGuest) {
            FileUtils.setIniKey("newguest", "1");
        }

        super.onStop();
    }

    @Override
    public void onUserInteraction() {
        ifNewGuest = false;
        super.onUserInteraction();

    }

    @Override
    protected void onResume() {
        Log.i("tt", "Monitor_Homegate onResume");
        isRunning = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        Log.i("tt", "Monitor_Homegate onDestroy");
        handler.sendEmptyMessage(456);
        isRunning = false;
        enableThread = false;
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        unregisterReceiver(mCloseSystemDialogsReceiver);
        Constant.ACTIVITYCLASS = EhomeActivity.class;
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                new Intent("notification show action"));
        am.setStreamMute(AudioManager.STREAM_RING, false);
        ObbefenCallManagerAgent.Instance().delUAListener(this);
        closeBlueTooth();
        if (am.isSpeakerphoneOn()) {
            am.setSpeakerphoneOn(false);
        }

        super.onDestroy();
    }

    @Override
    public void onCallConference(int call, int state, int substate, int options,
                                 String number, String name, int statuscode) {

    }

    @Override
    public void onCallConnect(int call, int state, int substate, final int options,
                              String number, String name, int statuscode) {
        // Outgoing calls keep btn01 disabled until the call connects.
        if (InCallScreen.OUTGOINGCALL.equals(getIntent().getStringExtra(
                InCallScreen.CALL_TYPE))) {
            Log.d(TAG, "Monitor_homegate::onCallConnect we can set open door button enable");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    monitor_homegate_btn01.setEnabled(true);
                }
            });
        }
        // Registers proximity events on every connect and sets register so onStop unregisters
        // once.
        register = true;
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                2);
        Log.d(TAG, "Register SensorManager 111. . . ");
        if (mSensorManager != null) {
            if (mSensor == null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                if (mSensor != null) {
                    mMaxRange = mSensor.getMaximumRange();
                    Log.v(TAG, "The Max range is " + mMaxRange);
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!micMuted) {

                    monitor_homegate_btn04
                            .setBackgroundResource(R.drawable.monitor_homegate_unmutemic);
                }
                monitor_homegate_btn04.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "Button 4 ");
                        if (callAnswered) {
                            if (micMuted == false) {
                                ObbefenCallManagerAgent.Instance().MuteOnCall(0);
                                monitor_homegate_btn04
                                        .setBackgroundResource(R.drawable.monitor_homegate_icon04);
                                micMuted = true;
                                Log.i("tst", "111111");
                                hint(getString(R.string.monitor_mic_mute));
                            } else {
                                ObbefenCallManagerAgent.Instance().MuteOffCall(0);
                                monitor_homegate_btn04
                                        .setBackgroundResource(R.drawable.monitor_homegate_unmutemic);
                                micMuted = false;
                                Log.i("tst", "22222");
                                hint(getString(R.string.monitor_mic_unmute));
                            }

                            monitor_homegate_btn04.setEnabled(false);
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2200);
                                        monitor_homegate_btn04.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                monitor_homegate_btn04.setEnabled(true);

                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                });

                Log.i(TAG, System.currentTimeMillis()
                        + "onCallConnect... number is "
                        + "number" + " options is " + options);

                guestimg.setVisibility(View.VISIBLE);

                monitor_homegate_btn05
                        .setBackgroundResource(R.drawable.hangup);


                // The chronometer restarts from zero on each connect event.
                countTime.setVisibility(View.VISIBLE);
                countTime.setBase(SystemClock.elapsedRealtime());
                countTime.start();

                isConnected = true;
                ifNewGuest = false;

                if (am.isSpeakerphoneOn()) {
                    closeBlueTooth();
                    Log.i(TAG, "In setHandFreeVisibility to disable bluetooth headset");
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.speaker);
                } else {
                    if (CommonUitls.apiLevel >= 14) {
                        CommonUitls.handleHeadsetStateChange();
                    }
                    if (CommonUitls.hasBluetoothHeadset) {
                        openBlueTooth();
                        Log.i(TAG, "In setHandFreeVisibility to open bluetooth headset");
                    }
                    monitor_homegate_btn03
                            .setBackgroundResource(R.drawable.no_speaker);
                }

                monitor_homegate_btn03.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG,"Before: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
                        if (am.isSpeakerphoneOn()) {
                            monitor_homegate_btn03
                                    .setBackgroundResource(R.drawable.no_speaker);
                            if (CommonUitls.apiLevel >= 14) {
                                CommonUitls.handleHeadsetStateChange();
                            }
                            if (CommonUitls.hasBluetoothHeadset) {
                                openBlueTooth();
                            }
                        } else {
                            monitor_homegate_btn03
                                    .setBackgroundResource(R.drawable.speaker);
                            closeBlueTooth();
                        }
                        am.setSpeakerphoneOn(!am.isSpeakerphoneOn());

                        Log.d(TAG,"After: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
                    }
                });

                // Options 0 or 8 count as answered. The direct call from onCreate passes 0, so a
                // call found already in state 4 is treated as answered.
                if (options == 0 || 8 == options) {
                    callAnswered = true;
                    if (!firstMute) {
                        monitor_homegate_btn04
                                .setBackgroundResource(R.drawable.monitor_homegate_icon04);
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ObbefenCallManagerAgent.Instance().MuteOnCall(0);
                                Log.i("tst", "Call muted");
                                firstMute = true;
                                micMuted = true;
                            }
                        }.start();
                    }
                }
                monitor_homegate_btn05.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!RegisterActivity.isdemo) {
                            hangup();
                            callAnswered = false;
                        }
                    }
                });
                if (Build.MODEL.equalsIgnoreCase("ZTE Grand S II LTE")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(100);
                                resetSpeakerInSomeDevice();
                                Thread.sleep(100);
                                resetSpeakerInSomeDevice();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();

                }
            }
        });
    }

    @Override
    public void onCallDialing(int call, int state, int substate, int options, String number,
                              String name, int statuscode) {
        Log.d(TAG,
                System.currentTimeMillis()
                        + "onCallDialing");
    }

    @Override
    public void onCallIdle(int call, int state, int substate, int options, String number,
                           String name, int statuscode) {
        // Stops the socket loops and the direct-stream display; threads exit after their current
        // read or sleep.
        enableThread = false;
        // Clearing relay type 2 ends the relay display loop, which then sends the stop request.
        if(LongToothUtils.recvPhotoRelayType == 2){
            LongToothUtils.recvPhotoRelayType = 0;
            LongToothUtils.showingPicSeq = 0;
            LongToothUtils.callPhotoRelayCount = 0;
        }
        Monitor.IDPcallODP = false;
        Monitor.BODcall = false;
        Log.d(TAG,
                System.currentTimeMillis() + "enableThread:"
                        + enableThread);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG,
                        System.currentTimeMillis()
                                + "onCallIdle");
                countTime.stop();
                countTime.setVisibility(View.INVISIBLE);
                isRunning = false;
                // Finishing on the UI thread after stopping the chronometer closes the screen on
                // every idle callback.
                finish();
            }
        });
    }

    @Override
    public void onCallIncomingAndRinging(int call, int state, int substate,
                                         int options, String number, String name,
                                         int statuscode) {
        Log.d(TAG,
                System.currentTimeMillis()
                        + "onCallIncomingAndRinging");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A ringing call hides the connecting label and shows the camera image right away.
                showconnecting.setVisibility(View.GONE);
                guestimg.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onCallLocalHold(int call, int state, int substate, int options, String number,
                                String name, int statuscode) {

    }

    @Override
    public void onCallLocalRemoteHold(int call, int state, int substate, int options,
                                      String number, String name, int statuscode) {

    }

    @Override
    public void onCallRemoteHold(int call, int state, int substate, int options, String number,
                                 String name, int statuscode) {

    }

    @Override
    public void onCallStateChanged(int call, int state, int substate, int options, String number,
                                   String name, int statuscode) {

    }

    @Override
    public void onCallWaitAnswer(int call, int state, int substate, int options, String number,
                                 String name, int statuscode) {

    }


    /**
     * Busy partner reported by onReportBusyCallPartnerInfo. The next onCallWaitOnHook uses it and
     * then clears it.
     */
    String strTemp = "";

    @Override
    public void onCallWaitOnHook(int call, int state, int substate, int options,
                                 String number, String name, final int statuscode) {
        Log.d(TAG, "Monitor_homegate-----" + "**************************************"
                + "onCallWaitOnHook" + "*****************User busy");
        // Without a reported partner, the message is chosen by status code: 487 uses the "no
        // answer" text, 404 the "busy or no user" text, and any other code the plain "busy" text.
        if (strTemp.equals("")) {
            String strPhoneState;
            if (statuscode == 487) {
                strPhoneState = getString(R.string.community_call_user_no_answer);
            } else if (statuscode == 404) {
                strPhoneState = getString(R.string.community_call_user_busy_no_user);
            } else {
                strPhoneState = getString(R.string.community_call_user_busy);
            }
            final String s = strPhoneState;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showconnecting.setVisibility(View.VISIBLE);
                    showconnecting.setText(s);
                }
            });
        } else {
            // With a reported partner, the label names it between the system-busy prefix and
            // suffix. strTemp is cleared afterwards so the next hang-up does not reuse it.
            final String strConnectText = getString(R.string.monitor_homegate_system_busy) + ","
                    + strTemp
                    + getString(R.string.monitor_homegate_system_busy_end);
            runOnUiThread(new Runnable() {
                public void run() {
                    showconnecting.setVisibility(View.VISIBLE);
                    showconnecting.setText(strConnectText);
                }
            });
            strTemp = "";
        }
    }

    @Override
    public void onNewSessionCreated(int line, int sessionid, int options) {

    }

    @Override
    public void onReportTrunkInfo(int call, int state, String trunkline,
                                  String trunkgroup, String trunkcid) {

    }


    @Override
    public void onReportJPEGInfo(String remoteaddress, int port) {

    }

    @Override
    public void onPlayTone(int sessionid, int toneid) {

    }

    @Override
    public void onReportIPCameraInfo(String address, String name, String password, String port,
                                     String type) {

    }

    @Override
    public void onReportBusyCallPartnerInfo(String partner) {
        strTemp = partner;
        Log.d(TAG, "Monitor_homegate-----" + "onReportBusyCallPartnerInfo" + "**********************" + "partner=" + partner);
    }

    @Override
    public void onReportInbandDTMFInfo(int num) {

    }

    @Override
    public void onReportOutbandDTMFInfo(int num) {

    }

    @Override
    public void onReportVideoStatus(int status) {

    }

    @Override
    public void onAttachedToWindow() {
        Log.i("tt", "Monitor_Homegate onAttachedToWindow");
        super.onAttachedToWindow();
    }

    /**
     * Sets fullscreen and no-title. requestWindowFeature only takes effect if it runs before
     * content is set.
     */
    private void showFullScreen() {
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Copies src into a new ARGB bitmap and stamps str at the bottom right in blue. The text size
     * is width / 18 with integer division, so a 640-pixel frame gets size 35.
     */
    private Bitmap createBitmap(Bitmap src, String str) {
        Time t = new Time();
        t.setToNow(); // Take the time

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap bmpTemp = Bitmap.createBitmap(w, h, Config.ARGB_8888);
        Canvas canvas = new Canvas(bmpTemp);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.RIGHT);
        p.setTextSize(w / 18);
        Typeface font = Typeface.create("宋体", Typeface.NORMAL);
        p.setColor(Color.BLUE);
        p.setTypeface(font);

        canvas.drawBitmap(src, 0, 0, p);
        // Stamp the text at the bottom right corner
        canvas.drawText(str, w - 10, h - 10, p);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmpTemp;
    }

    /**
     * Like storePhotoData, but for a decoded bitmap. Appending the milliseconds keeps file names
     * unique, and the stamp is the raw millisecond value.
     */
    private void storePhotos(Bitmap bmap) {
        Log.d(TAG, "Monitor_homegatego into storePhotos");

        long time = System.currentTimeMillis();
        try {
            String dirname = Constant.VISITORABLUMDIRECTORY;
            String photoname = dirname + "/" + DateFormat.format("yyyy-MM-dd", time) + "-"
                    + DateFormat.format("kk_mm_ss", time) + time + ".jpg";
            Log.d(TAG, "photoname is : " + photoname);
            File newdir = new File(dirname);
            File newfile = new File(photoname);
            if (!newdir.exists()) {
                newdir.mkdirs();
            }
            Bitmap newBmap = createBitmap(bmap, time + "");
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(newfile));
            newBmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Store a digital photo as a local file
     *
     * @param imagebuffer
     * @param length
     */
    private void storePhotoData(byte[] imagebuffer, int length) {
        Log.d(TAG, "Monitor_homegatego into storePhotos");

        long time = System.currentTimeMillis();
        try {
            String dirname = Constant.VISITORABLUMDIRECTORY;
            // Names have one-second resolution, so two saves in the same second would share a
            // name. The store rule of more than 1 s between saves keeps them apart.
            String photoname = dirname + "/" + DateFormat.format("yyyy-MM-dd", time) + "-"
                    + DateFormat.format("kk_mm_ss", time) + ".jpg";
            Log.d(TAG, "photoname is : " + photoname);
            File newdir = new File(dirname);
            File newfile = new File(photoname);
            if (!newdir.exists()) {
                newdir.mkdirs();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // A frame that does not decode gives null, and createBitmap then throws. The generic
            // catch swallows it, so nothing is saved for that frame.
            Bitmap bmap = BitmapFactory.decodeByteArray(imagebuffer, 0, length, options);

            Bitmap newBmap = createBitmap(bmap, DateFormat.format("yyyy-MM-dd", time) + "-"
                    + DateFormat.format("kk_mm_ss", time));
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(newfile));
            newBmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException ioe) {

            // A write failure raises the no-space or no-disk toast, depending on whether storage
            // is still mounted, and turns snapshots off until the next btn02 press.
            if (iSExternalStorageAvailable()) {
                handler.sendEmptyMessage(NODISKSPACE);
            } else {
                // 储存卡不可用
                handler.sendEmptyMessage(NODISKFOUND);
            }

            isSnapshot = false;
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Frame pause from the buffer fill level. Above the high limit it shortens by timeDecreaseBand
     * per extra frame, never below timeLowerBound; below the low limit it lengthens by
     * timeIncreaseBand per missing frame, never above timeUpperBound; otherwise it is
     * baseIntervalTime. For instance, with base 100, low limit 5, band 10 and 2 frames queued, the
     * result is 100 + 3 * 10 = 130 unless the upper bound is lower.
     */
    private int getSleepTime(int picMapSize) {
        int sleeptime = 0;

        int increTime = FileUtils.baseIntervalTime + (FileUtils.photoBufferLowLimit - picMapSize)
                * FileUtils.timeIncreaseBand;
        int decreTime = FileUtils.baseIntervalTime - (picMapSize - FileUtils.photoBufferHighLimit)
                * FileUtils.timeDecreaseBand;

        if (picMapSize > FileUtils.photoBufferHighLimit) {
            if (decreTime > FileUtils.timeLowerBound) {
                sleeptime = decreTime;
            } else {
                sleeptime = FileUtils.timeLowerBound;
            }

        } else if (picMapSize < FileUtils.photoBufferLowLimit) {
            if (increTime < FileUtils.timeUpperBound) {
                sleeptime = increTime;
            } else {
                sleeptime = FileUtils.timeUpperBound;
            }
        } else {
            sleeptime = FileUtils.baseIntervalTime;
        }

        return sleeptime;
    }

    /**
     * Determine if local storage is available
     *
     * @return
     */
    public static boolean iSExternalStorageAvailable() {
        boolean mExternalStorageAvailable = false;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;

        } else {
            // Any other state means we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    // for proximity sensor
    private static boolean sLastProximitySensorValueNearby = false;

    private Boolean isProximitySensorNearby(final SensorEvent event) {
        // A distance below the threshold counts as near; sensors whose
        // maximum range is at or below the threshold use that range instead.
        float threshold = 4.001f; // <= 4 cm is near

        // A distance is near when it is below 4.001 cm, or below the sensor's maximum range when
        // that range is smaller. For example, a sensor with maximum range 1.0 that reports 0 is
        // near, while one that reports 1 is not, because 1 < 1 is false. A 5 cm sensor reporting 3
        // is near.
        final float distanceInCm = event.values[0];
        final float maxDistance = event.sensor.getMaximumRange();
        Log.i(TAG, "Proximity sensor report [" + distanceInCm + "] , for max range [" + maxDistance
                + "]");

        if (maxDistance <= threshold) {
            // Case binary 0/1 and short sensors
            threshold = maxDistance;
        }
        return distanceInCm < threshold ? true : false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events with a zero timestamp are ignored.
        if (event.timestamp == 0) {
            return;
        }

        sLastProximitySensorValueNearby = isProximitySensorNearby(event);

        // Near switches the screen view only while the speaker is off, so holding the phone to the
        // ear affects the screen but speakerphone use does not. Far always restores the view.
        if (sLastProximitySensorValueNearby) {
            if (!am.isSpeakerphoneOn()) {
                ScreenUtils.onProxSensorChangeView(this, true);
            }
        } else {
            ScreenUtils.onProxSensorChangeView(this, false);
        }
    }

    /**
     * Returns false when the brightness-mode setting is missing.
     */
    public boolean isAutoBrightness() {
        boolean automicBrightness = false;
        try {
            automicBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    /**
     * Returns 0 if the system brightness cannot be read.
     */
    public int getScreenBrightness() {
        int nowBrightnessValue = 0;
        ContentResolver resolver = getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nowBrightnessValue;
    }

    /**
     * Affects only this window. The value is a fraction from 0 to 1, and a negative value falls
     * back to the system setting.
     */
    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Writes the global brightness mode. Writing system settings needs the WRITE_SETTINGS
     * permission.
     */
    public void stopAutoBrightness() {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void startAutoBrightness() {
        Settings.System.putInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * Writes the system brightness and notifies observers of that setting's URI so the change is
     * picked up.
     */
    public void saveBrightness(int brightness) {
        Uri uri = android.provider.Settings.System
                .getUriFor("screen_brightness");
        android.provider.Settings.System.putInt(getContentResolver(),
                "screen_brightness", brightness);

        getContentResolver().notifyChange(uri, null);
    }


    /**
     * Disable all buttons
     */
    private void disableAllButton() {
        monitor_homegate_btn01.setEnabled(false);
        monitor_homegate_btn02.setEnabled(false);
        monitor_homegate_btn03.setEnabled(false);
        monitor_homegate_btn04.setEnabled(false);
        monitor_homegate_btn05.setEnabled(false);
        monitor_homegate_btn06.setEnabled(false);
        monitor_homegate_btn07.setEnabled(false);
    }

    /**
     * Enable all buttons
     */
    private void enableAllButton() {
        monitor_homegate_btn01.setEnabled(true);
        monitor_homegate_btn02.setEnabled(true);
        monitor_homegate_btn03.setEnabled(true);
        monitor_homegate_btn04.setEnabled(true);
        monitor_homegate_btn05.setEnabled(true);
        monitor_homegate_btn06.setEnabled(true);
        monitor_homegate_btn07.setEnabled(true);
    }

    /**
     * Ensures the voice-call stream mute and unmute happen in pairs, so repeated open or close
     * calls do not stack.
     */
    private boolean voiceCallMuted = false;

    /**
     * Mutes the voice-call stream once and routes audio to the Bluetooth headset over SCO.
     * closeBlueTooth reverses both steps.
     */
    private void openBlueTooth() {
        Log.i(TAG, "openBlueTooth");
        if (!voiceCallMuted) {
            am.setStreamMute(AudioManager.STREAM_VOICE_CALL, true);
            voiceCallMuted = true;
        }
        am.setBluetoothScoOn(true);
        am.startBluetoothSco();
    }

    private void closeBlueTooth() {
        Log.i(TAG, "closeBlueTooth");
        if (voiceCallMuted) {
            am.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
            voiceCallMuted = false;
        }
        am.setBluetoothScoOn(false);
        am.stopBluetoothSco();
    }

    /**
     * Toggles speakerphone and matches Bluetooth to the state it is leaving: SCO opens when the
     * speaker goes off and closes when it goes on.
     */
    private void resetSpeakerInSomeDevice() {
        Log.d(TAG,"Before: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
        if (am.isSpeakerphoneOn()) {
            if (CommonUitls.apiLevel >= 14) {
                CommonUitls.handleHeadsetStateChange();
            }
            if (CommonUitls.hasBluetoothHeadset) {
                openBlueTooth();
            }
        } else {
            closeBlueTooth();
        }
        am.setSpeakerphoneOn(!am.isSpeakerphoneOn());

        Log.d(TAG,"After: am.isSpeakerphoneOn() is " + am.isSpeakerphoneOn());
    }

    /**
     * TCP send data to open the door of the host machine
     */
    class MyTask extends AsyncTask<String, Integer, String> {
        public MyTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(final String... params) {
            Log.i("tst", "ready to open door");
            Timer timer = new Timer();
            // The timer task runs after 1 ms and itself posts the 6 s delay, so the timeout is
            // measured through the handler.
            timer.schedule(new TimeOut(), 1);
            isClickOpenDoorButton = true;
            // Reads the first four ODP number slots, so TcpProcessAcceptedData.ODPNumber must hold
            // at least four entries.
            String odpn0 = DataConversion
                    .UTF8ByteToString(
                            TcpProcessAcceptedData.ODPNumber[0], 0);
            String odpn1 = DataConversion
                    .UTF8ByteToString(
                            TcpProcessAcceptedData.ODPNumber[1], 0);
            String odpn2 = DataConversion
                    .UTF8ByteToString(
                            TcpProcessAcceptedData.ODPNumber[2], 0);
            String odpn3 = DataConversion
                    .UTF8ByteToString(
                            TcpProcessAcceptedData.ODPNumber[3], 0);

            String odpNumForType = ObbefenCallManagerAgent.odpNum;
            if (Monitor.IDPcallODP) {
                Log.i("tst", "idp call odp");

                if (call_number.startsWith("B")) {
                    TcpSendData.sendOpenBodCmd(call_number);
                } else {
                    // A door type of 0 means no door is known for this call, and nothing is sent.
                    if (Monitor.doorType != 0) {
                        if (ifNeedCheck) {
                            TcpSendData.sendOpenDoorCmd(Monitor.doorType, openDoorPassword);
                        } else {
                            TcpSendData.sendOpenDoorCmd(Monitor.doorType);
                        }
                    }
                }
            } else if (odpn0.equalsIgnoreCase(odpNumForType)) {
                if (ifNeedCheck) {
                    TcpSendData.sendOpenDoorCmd(
                            TcpProcessAcceptedData.ODPType[0], openDoorPassword);
                } else {
                    TcpSendData.sendOpenDoorCmd(TcpProcessAcceptedData.ODPType[0]);
                }
                Log.i("tst", "odp call idp, odp=" + TcpProcessAcceptedData.ODPType[0]);
            } else if (odpn1.equalsIgnoreCase(odpNumForType)) {
                if (ifNeedCheck) {
                    TcpSendData.sendOpenDoorCmd(
                            TcpProcessAcceptedData.ODPType[1], openDoorPassword);
                } else {
                    TcpSendData.sendOpenDoorCmd(TcpProcessAcceptedData.ODPType[1]);
                }
                Log.i("tst", "odp call idp, odp=" + TcpProcessAcceptedData.ODPType[1]);
            } else if (odpn2.equalsIgnoreCase(odpNumForType)) {
                if (ifNeedCheck) {
                    TcpSendData.sendOpenDoorCmd(
                            TcpProcessAcceptedData.ODPType[2], openDoorPassword);
                } else {
                    TcpSendData.sendOpenDoorCmd(TcpProcessAcceptedData.ODPType[2]);
                }
                Log.i("tst", "odp call idp, odp=" + TcpProcessAcceptedData.ODPType[2]);
            } else if (odpn3.equalsIgnoreCase(odpNumForType)) {
                if (ifNeedCheck) {
                    TcpSendData.sendOpenDoorCmd(
                            TcpProcessAcceptedData.ODPType[3], openDoorPassword);
                } else {
                    TcpSendData.sendOpenDoorCmd(TcpProcessAcceptedData.ODPType[3]);
                }
                Log.i("tst", "odp call idp, odp=" + TcpProcessAcceptedData.ODPType[3]);
            } else if (call_number.startsWith("B")) {
                TcpSendData.sendOpenBodCmd(call_number);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
        }

    }

    /**
     * Runs on the Timer's thread and posts UPDATEDOORSTATUS to the UI handler 6 s later. Reply
     * handlers remove it when the host answers.
     */
    class TimeOut extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = UPDATEDOORSTATUS;
            Log.i("tst", "count 6 secs");
            handler.sendMessageDelayed(message, 6000);

        }
    }


    BroadcastReceiver mMediaButtonReceiver = new MediaButtonBroadcastReceiver();

    private class MediaButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            KeyEvent event = (KeyEvent) intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            // Aborting stops lower-priority receivers of the ordered broadcast from also acting on
            // the headset hook. Other media keys pass through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
                Log.d(TAG, "get Broadcast : " + "KeyEvent.KEYCODE_HEADSETHOOK");
                abortBroadcast();
            }
        }
    }

    private class CloseSystemDialogsIntentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            Log.d(TAG, "CloseSystemDialogsIntentReceiver reason is " + reason);
            // Pressing Home or opening recent apps ends the call, because the system sends these
            // reasons when it closes its dialogs.
            if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                hangup();
            }
        }
    }

    /**
     * The agent's hangup runs on a worker thread so the UI thread never waits on it. isRunning is
     * cleared at once.
     */
    private void hangup() {
        Log.i("Monitor_Homegate", "hangup========");
        isRunning = false;
        new Thread() {
            @Override
            public void run() {

                ObbefenCallManagerAgent.Instance().hangup();
            }
        }.start();

    }

    /**
     * Twelve slots; a PROFILE_NUMBER above 12 would overflow them.
     */
    private String[] profileName = new String[12];

    /**
     * Show the current security profile of the host
     */
    private void setCurrentMode() {
        // Known profile names, compared case-insensitively, are replaced with localized strings;
        // other names are shown as received. The label then shows the entry at
        // currentSecurityMode.
        for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
            profileName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.profileName[i], TcpProcessAcceptedData.profileNameLength[i]);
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
        currentModel.setText(getString(R.string.security_profile_model_start) + profileName[TcpProcessAcceptedData.currentSecurityMode]);
    }

    /**
     * Password dialog for step 2. Callers set checkStep to 2 and ifNeedCheck to true around it,
     * and the checkbox starts unchecked each time.
     */
    private void showConfirmOpenDoorDialog() {
        View modifyView = LayoutInflater.from(this).inflate(
                R.layout.opendoor_confirm, null);
        ((TextView) modifyView.findViewById(R.id.opendoor_notice))
                .setText(R.string.monitor_opendoor_dialog_input);
        final EditText etpwd = (EditText) modifyView.findViewById(R.id.opendoor_pwd);
        final CheckBox cbifpwd = (CheckBox) modifyView.findViewById(R.id.ifneedpwdnexttime);
        cbifpwd.setText(R.string.monitor_opendoor_dialog_check);
        ifCheckBoxChecked = false;
        final EhomeDialog setPasswordDialog = new EhomeDialog(this,
                modifyView);
        setPasswordDialog.setTitle(R.string.monitor_opendoor_dialog_notice)
                .setOnPositiveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends the typed password, which may be empty, and remembers the checkbox
                        // so a successful reply can store the password.
                        openDoorPassword = etpwd.getText().toString();
                        if (cbifpwd.isChecked()) {
                            ifCheckBoxChecked = true;
                        }
                        new MyTask().execute();
                        setPasswordDialog.dimiss();
                    }
                })
                .setOnNegativeButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setPasswordDialog.dimiss();
                        // Cancel returns the open-door flow to idle, so the next btn01 press
                        // starts again from step 1.
                        checkStep = 0;
                    }
                }).show();
    }
}
