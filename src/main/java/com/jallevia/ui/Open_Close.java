/*
 * Drives a settings page of toggles bound to an existing view. Inner broadcast and log storage are
 * kept as ini keys, power save goes through CommonUitls, and welcome music and anti-duress are
 * written through TcpSendData commands and read back from TcpProcessAcceptedData fields.
 * Construction wires the click handlers, shows a progress dialog and arms a six-second timeout
 * message. registerReceiver then subscribes to four local broadcast actions, sends the two get
 * commands and queues a UI refresh. A get reply closes the dialog and cancels the timeout, while a
 * set reply toasts or logs its result and queries again.
 */
package com.jallevia.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * Overrides the SubContent hooks; bind and onClick are empty, so every button reacts only through
 * the listeners set in the constructor.
 */
public class Open_Close extends SubContent
        implements OnClickListener {
    private static String TAG = "Open_Close";
    Context mContext;
    ToggleButton t_Btn_anti_duress;
    ToggleButton t_Btn_welcome_music;
    ToggleButton t_Btn_inner_broadcast;
    ToggleButton t_Btn_powersave;
    Button btnReport;
    ToggleButton t_Btn_log_storage;
    /**
     * Created once at field setup, so registerReceiver and unregisterReceiver both act on the same
     * instance.
     */
    Receiver myReceiver = new Receiver();
    private static final int UpdateUI = 0x00000065;//101
    private static final int clear_dialog = 0x00000000;//0
    private ProgressDialog progressDialog;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates this object; its messages run on that thread, which is what lets them touch the
     * toggles.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reached only if no get reply arrives within the 6000 ms delay, because the
                // receiver removes this message on either reply; it closes the spinner and reports
                // the fetch as failed.
                case clear_dialog:
                    if (progressDialog != null) {
                        // Dismissing can throw IllegalArgumentException once the dialog's window
                        // is gone; the exception is caught so the toast still shows.
                        try {
                            progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_LONG)
							.show();
                    break;
                // Mirrors the checkInner key into its toggle: an empty value means on (checked)
                // and "1" means off, and any other value leaves the toggle as it is.
                case UpdateUI:
                    String kOpen = FileUtils.getIniKey("checkInner");
                    if ("".equals(kOpen)) {
                        t_Btn_inner_broadcast.setChecked(true);
                    } else if ("1".equals(kOpen)) {
                        t_Btn_inner_broadcast.setChecked(false);
                    }
                    Log.i(TAG, "get****UpdateUI," + FileUtils.getIniKey("checkInner"));
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * mView must contain all five toggles and the report button, since each lookup result is
     * dereferenced straight away.
     */
    public Open_Close(Context c, View mView) {
        super(c, mView);
        mContext = c;//获取主界面上下文
        progressDialog = new ProgressDialog(mContext);
        t_Btn_inner_broadcast = (ToggleButton) mView.findViewById(R.id.t_Btn_inner_broadcast);
        t_Btn_welcome_music = (ToggleButton) mView.findViewById(R.id.t_Btn_welcome_music);
        t_Btn_anti_duress = (ToggleButton) mView.findViewById(R.id.t_Btn_anti_duress);
        // Flips checkInner between "" and "1" while the toggle flips itself on the click; the key
        // is read back into the toggle only by UpdateUI, and any other stored value is left
        // unchanged.
        t_Btn_inner_broadcast.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String kOpen = FileUtils.getIniKey("checkInner");
                if ("".equals(kOpen)) {
                    FileUtils.setIniKey("checkInner", "1");
                    Log.i(TAG, "get****set checkInner=1," + FileUtils.getIniKey("checkInner"));
                } else if ("1".equals(kOpen)) {
                    FileUtils.setIniKey("checkInner", "");
                    Log.i(TAG, "get****set checkInner=null," + FileUtils.getIniKey("checkInner"));
                }
            }
        });
        // Sends the opposite of the last reported state (1 becomes 2, 2 becomes 1) instead of
        // reading the toggle. The set reply triggers a new get, whose answer then sets the toggle;
        // if the state was never 1 or 2, nothing is sent.
        t_Btn_welcome_music.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TcpProcessAcceptedData.welcomeMusicEnable == 1) {
                    TcpSendData.sendSetWelcomeMusicCmd((byte) 2);
                } else if (TcpProcessAcceptedData.welcomeMusicEnable == 2) {
                    TcpSendData.sendSetWelcomeMusicCmd((byte) 1);
                }
            }
        });
        // Same scheme as welcome music: 1 sends 2, 2 sends 1, and the toggle is resynced by the
        // later get reply.
        t_Btn_anti_duress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TcpProcessAcceptedData.antiDuressEnable == 1) {
                    TcpSendData.sendSetAntiDuressCmd((byte) 2);
                } else if (TcpProcessAcceptedData.antiDuressEnable == 2) {
                    TcpSendData.sendSetAntiDuressCmd((byte) 1);
                }
            }
        });
        t_Btn_powersave = (ToggleButton) mView.findViewById(R.id.t_Btn_powersave);
        // Turning power save off needs no confirmation, but turning it on asks first.
        t_Btn_powersave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (CommonUitls.isPowerSaveOn()) {
                    CommonUitls.trunOffPowerSave();
                } else {
                    // The size uses COMPLEX_UNIT_PX because getDimension already returns pixels,
                    // so no second scaling is applied.
                    TextView txtContent = new TextView(mContext);
                    txtContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

                    txtContent.setText(mContext.getString(R.string.sure_to_open));
                    txtContent.setTextColor(Color.RED);
                    txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size));
                    final EhomeDialog changeDialog = new EhomeDialog(mContext,
                            txtContent);
                    changeDialog.setTitle(mContext.getString(R.string.sure_to_open_title))
                            .setOnPositiveClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    CommonUitls.trunOnPowerSave();
                                    changeDialog.dimiss();
                                }
                            }).setOnNegativeButtonClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // The click has already checked the toggle, so cancelling unchecks it
                            // to match the unchanged power-save state.
                            changeDialog.dimiss();
                            t_Btn_powersave.setChecked(false);
                        }
                    }).show();
                }
            }
        });
        // Starts from the actual power-save state, not from the layout default.
        t_Btn_powersave.setChecked(CommonUitls.isPowerSaveOn());
        t_Btn_log_storage = (ToggleButton) mView.findViewById(R.id.t_Btn_log_storage);
        t_Btn_log_storage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty "open log" key means logging to file is on, and the toggle then shows
                // checked. Switching logging off needs confirmation; switching it on does not.
                if ("".equalsIgnoreCase(FileUtils.getIniKey("open log"))) {
                    TextView txtContent = new TextView(mContext);
                    txtContent.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));

                    txtContent.setText(mContext.getString(R.string.sure_to_close));
                    txtContent.setTextColor(Color.RED);
                    txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_font_size));
                    final EhomeDialog changeDialog = new EhomeDialog(mContext,
                            txtContent);
                    changeDialog.setTitle(mContext.getString(R.string.sure_to_close_title))
                            .setOnPositiveClickListener(new android.view.View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Storing "1" marks logging off; OpenLog(0, 0) on the agent
                                    // singleton and clearing Log.Debug stop output at both levels.
                                    FileUtils.setIniKey("open log", "1");
                                    ObbefenCallManagerAgent.Instance().OpenLog(0, 0);
                                    Log.Debug = false;
                                    changeDialog.dimiss();
                                    Toast.makeText(mContext, R.string.setting_success,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }).setOnNegativeButtonClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            changeDialog.dimiss();
                            // The click has already unchecked the toggle, so cancelling re-checks
                            // it because logging stays on.
                            t_Btn_log_storage.setChecked(true);
                        }
                    }).show();

                } else {
                    // Clearing the key marks logging on again, and setupLogToFile restarts the
                    // file output.
                    FileUtils.setIniKey("open log", "");
                    CommonUitls.setupLogToFile();
					Toast.makeText(mContext, R.string.setting_success,
							Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Only the empty key sets the checked state; otherwise the toggle keeps whatever the
        // layout gives it.
        if ("".equalsIgnoreCase(FileUtils.getIniKey("open log"))) {
            t_Btn_log_storage.setChecked(true);
        }
        btnReport = (Button) mView.findViewById(R.id.btn_report);
        btnReport.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Collects at most two logs, tclog1.log and tclog2.log under
				// Constant.sdcardPath/tclog, and skips either one that does not exist.
				ArrayList<Uri> uris = new ArrayList<Uri>();
				String log1 = Constant.sdcardPath + "/tclog" + "/tclog1.log";
				String log2 = Constant.sdcardPath + "/tclog" + "/tclog2.log";
				File f1 = new File(log1); 
				if(f1.exists()){
					Uri u = Uri.fromFile(f1); 
					uris.add(u);
				}
				File f2 = new File(log2); 
				if(f2.exists()) {
					Uri u = Uri.fromFile(f2); 
					uris.add(u);
				}
				
				// ACTION_SEND_MULTIPLE lets EXTRA_STREAM carry a list of URIs. The body fills the
				// report text format with the device model, the Android release and
				// Constant.SOFTWARE_VERSION.
				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@mail.example"});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.suggest_report_subject));
				String str = mContext.getString(R.string.suggest_report_text);
    			emailIntent.putExtra(Intent.EXTRA_TEXT, String.format(str, Build.MODEL, Build.VERSION.RELEASE ,Constant.SOFTWARE_VERSION));
				// Attaches files only when at least one log exists and logging is on (empty key);
				// otherwise the mail carries text only.
				if(uris.size() > 0 && "".equalsIgnoreCase(FileUtils.getIniKey("open log")))
					emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
				emailIntent.setType("text/plain");
				// Goes through a chooser so the user picks the mail app; a ClassCastException is
				// logged rather than thrown.
				try {
					mContext.startActivity(Intent.createChooser(emailIntent,mContext.getString(R.string.suggest_report_title)));
				}
				catch (ClassCastException e){
					com.jallevia.utils.Log.d(TAG,e.getMessage());
				}
			}
		});
        // Shown before any reply can arrive; the delayed clear_dialog message closes it after 6
        // seconds if neither get reply comes back.
        progressDialog.show();
        Message msg = mHandler.obtainMessage(clear_dialog);
        mHandler.sendMessageDelayed(msg, 6000);

    }

    @Override
    public void bind() {
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the spinner if it is still up when the page is torn down; the
        // IllegalArgumentException from a detached window is caught so teardown goes on.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void registerReceiver() {
        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app
        // process reach myReceiver.
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("20527");
        localIntentFilter.addAction("20528");
        localIntentFilter.addAction("20529");
        localIntentFilter.addAction("20530");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver,localIntentFilter);

        // The get commands go out after registration so their replies can be received. UpdateUI is
        // posted rather than run inline, so the inner-broadcast toggle refresh runs on the
        // handler's next turn.
        TcpSendData.sendGetWelcomeMusicCmd();
        TcpSendData.sendGetAntiDuressCmd();
        mHandler.sendEmptyMessage(UpdateUI);
    }

    @Override
    public void unregisterReceiver() {
        // Pairs with registerReceiver; it removes the same myReceiver instance.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
    }

    /**
     * Actions 20527 and 20529 carry the current welcome-music and anti-duress state and end the
     * loading wait. Actions 20528 and 20530 report the result of a set command, after which the
     * state is fetched again so the toggle shows what the other side accepted.
     */
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("20527")) {
                Log.i(TAG, "get****ACK_IDP_TO_MFCB_GET_WELCOME_MUSIC,"
                        + TcpProcessAcceptedData.welcomeMusicEnable);
                // Either get reply is enough to close the spinner and cancel the timeout, so the
                // failure toast does not appear once one of the two answers.
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    mHandler.removeMessages(clear_dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // State 1 shows unchecked and 2 shows checked; any other value leaves the toggle
                // unchanged.
                if (TcpProcessAcceptedData.welcomeMusicEnable == 1) {
                    t_Btn_welcome_music.setChecked(false);
                } else if (TcpProcessAcceptedData.welcomeMusicEnable == 2) {
                    t_Btn_welcome_music.setChecked(true);
                }
            } else if (action.equals("20528")) {
                // Result 1 toasts success and 2 only logs. Whatever the result, a new get is sent
                // so the 20527 branch resyncs the toggle.
                if (TcpProcessAcceptedData.setWelcomeMusicResult == 1) {
                    Toast.makeText(mContext, mContext.getString(R.string.setting_success),
                            Toast.LENGTH_SHORT).show();
                } else if (TcpProcessAcceptedData.setWelcomeMusicResult == 2) {
                    Log.i(TAG, "get****ACK_IDP_TO_MFCB_SET_WELCOME_MUSIC fail");
                }
                TcpSendData.sendGetWelcomeMusicCmd();
            } else if (action.equals("20529")) {
                Log.i(TAG, "get****ACK_IDP_TO_MFCB_GET_ANTI_DURESS,"
                        + TcpProcessAcceptedData.antiDuressEnable);
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    mHandler.removeMessages(clear_dialog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Same mapping as welcome music: 1 shows unchecked, 2 shows checked.
                if (TcpProcessAcceptedData.antiDuressEnable == 1) {
                    t_Btn_anti_duress.setChecked(false);
                } else if (TcpProcessAcceptedData.antiDuressEnable == 2) {
                    t_Btn_anti_duress.setChecked(true);
                }
            } else if (action.equals("20530")) {
                // Result 1 toasts and 2 logs; the following get lets the 20529 branch correct the
                // anti-duress toggle.
                if (TcpProcessAcceptedData.setAntiDuressResult == 1) {
                    Toast.makeText(mContext, mContext.getString(R.string.setting_success),
                            Toast.LENGTH_SHORT).show();
                } else if (TcpProcessAcceptedData.setAntiDuressResult == 2) {
                    Log.i(TAG, "get****ACK_IDP_TO_MFCB_SET_ANTI_DURESS fail");
                }
                TcpSendData.sendGetAntiDuressCmd();
            }
        }
    }
}
