/*
 * Shows the security settings grid and sends each tapped item either to another screen or to a
 * dialog built in place, talking to the controller through TcpSendData commands whose replies
 * arrive as local broadcasts. onCreate builds the grid and its click handling. onResume registers
 * SettingReceiver and asks for the current security profile, and onPause unregisters it, so
 * replies are handled only between those two calls. Requests that wait for a reply show
 * progressDialog; through showProcessDialog, mProgressHandler hides it with a failure toast ten
 * seconds later unless a reply cancels that. The door speaker volume dialog is built on click but,
 * outside demo mode, is shown by the receiver once the volume reply arrives.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.ImgAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

/**
 * 安防设置类
 */
public class SecuritySetting extends Activity {
    /**
     * Content of the door speaker volume dialog, kept in a field along with sp1 to sp4 so
     * SettingReceiver can preset the spinners when the volume reply comes.
     */
    private View view1;
    private Spinner sp1, sp2, sp3, sp4;
    /**
     * Spinner choices "0" to "9" for the volume dialog; a spinner position maps straight to its
     * digit, so position 7 stores "7".
     */
    private String[] value;
    /**
     * Volume dialog from grid item 7. Outside demo mode it is shown by the receiver on action
     * "20515", not at click time.
     */
    private EhomeDialog dialog;
    /**
     * Last selected volume for door speakers 1 to 4, as digit strings that are parsed back to
     * bytes on confirm.
     */
    private String s1, s2, s3, s4;
    private static final String TAG = "SecuritySetting";
    /**
     * Static flag set in onResume and cleared only in onDestroy, so it stays true while the screen
     * is paused or stopped.
     */
    public static boolean isRunning = false;
    /**
     * Icons for the ten grid items, index-aligned with mItemTexts in onCreate; the clicked
     * position picks the same index in the click switch.
     */
    private int[] mItemImgIds = {R.drawable.img1055, R.drawable.img1056,
            R.drawable.ipcam, R.drawable.img1053,
            R.drawable.img1086, R.drawable.alarmreleated,
            R.drawable.img1391, R.drawable.img1060,
            R.drawable.updateregisterversion, R.drawable.img1055};
    private GridView mGridView;
    private Toast mToast = null;
    private ProgressDialog progressDialog = null;
    /**
     * Message codes for mProgressHandler: show_dialog arms the timeout, clear_dialog fires it.
     */
    private static final int clear_dialog = 0;
    private static final int show_dialog = 1;
    /*因为系统返回时间较长，显示ProgressDialog，10秒后自动隐藏并提示获取数据失败。
	 */
    private Handler mProgressHandler = new Handler() {
        // A show_dialog message falls to the default branch, which posts clear_dialog to this same
        // handler ten seconds later. When clear_dialog is handled, the dialog is dismissed and the
        // failure toast shown. A password reply removes the pending clear_dialog, so neither
        // happens.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case clear_dialog:
                    if (progressDialog != null) {
                        // dismiss can throw IllegalArgumentException when the dialog's window is
                        // no longer attached; it is caught and only printed.
                        try {
                            progressDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    Toast.makeText(getApplicationContext(), R.string.get_data_fail, Toast.LENGTH_LONG).show();
                    break;

                default:
                    Message message = obtainMessage(clear_dialog);
                    mProgressHandler.sendMessageDelayed(message, 10 * 1000);
                    break;
            }
        }
    };
    /**
     * Registered in onResume and unregistered in onPause through LocalBroadcastManager.
     */
    SettingReceiver myReceiver = new SettingReceiver();
    private Button currentModel, goback, mBSGohome;
    private RelativeLayout relativeLayout;
    /*安防模式名称*/
    private String[] profileName = new String[12];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.security_setting);
        // One Toast reused by showToast, so a new message replaces the text of the shown one
        // instead of queueing another toast.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        progressDialog = new ProgressDialog(this);
        // Labels in grid order. Entry i pairs with mItemImgIds[i], and both hold ten items, so
        // positions run 0 to 9.
        String[] mItemTexts = {getString(R.string.setting_item0),
                getString(R.string.setting_item1), getString(R.string.setting_item3),
                getString(R.string.alarm_param), getString(R.string.outer_setting),
                getString(R.string.alarm_do_action), getString(R.string.setting_item5),
                getString(R.string.odp_ring), getString(R.string.setting_item8),
                getString(R.string.enable_open_door_password)};
        relativeLayout = (RelativeLayout) findViewById(R.id.s_s);
        currentModel = (Button) findViewById(R.id.home_outsecurity);
        mBSGohome = (Button) findViewById(R.id.ss_setting_gohome);
        mBSGohome.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens EhomeActivity and then finishes this screen, so it is not left underneath.
                startActivity(new Intent(SecuritySetting.this, EhomeActivity.class));
                SecuritySetting.this.finish();
            }

        });
        goback = (Button) findViewById(R.id.ss_goback);
        goback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SecuritySetting.this.finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.sec_setting);
        // ImgAdapter gets both arrays; the position passed to the click listener indexes into
        // them.
        mGridView.setAdapter(new ImgAdapter(this, mItemImgIds, mItemTexts));
        // 监听GirdView的Item单击事件
        mGridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d(TAG, "position" + position);
                // Starts as a SettingActivity intent, but every case that uses it calls setClass
                // to point at EhomeUIActivity. That activity receives the layout to inflate and
                // the class name as extras.
                Intent mIntent = new Intent(SecuritySetting.this, SettingActivity.class);
                switch (position) {
                    case 0:
                        // Item 0: change the security password. Each of the three fields is capped
                        // at 18 characters by LengthFilter.
                        LayoutInflater inflater = LayoutInflater.from(SecuritySetting.this);
                        final View contentView = inflater.inflate(R.layout.security_password, null);
                        final EditText oldPassword = (EditText) contentView.findViewById(R.id.security_password_old);
                        final EditText newPassword = (EditText) contentView.findViewById(R.id.security_password_new);
                        final EditText confirmPassword = (EditText) contentView.findViewById(R.id.security_password_confirm);
                        final EhomeDialog dialog = new EhomeDialog(SecuritySetting.this, contentView);
                        oldPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        newPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        confirmPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                        dialog.setIcon(android.R.drawable.ic_dialog_info).setTitle(R.string.change_password)
                                .setOnPositiveClickListener(
                                        new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // In demo mode nothing is sent; the dialog closes
                                                // either way.
                                                if (!RegisterActivity.isdemo) {
                                                    updatePassword(oldPassword.getText().toString(),
                                                            newPassword.getText().toString(), confirmPassword.getText().toString());
                                                }
                                                dialog.dimiss();
                                            }
                                        }
                                ).setOnNegativeButtonClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dimiss();
                                    }
                                }
                        ).show();
                        break;

                    // Items 1, 2, 4, 5, 6 and 8 all open EhomeUIActivity in the same way; only the
                    // layoutId and className extras differ.
                    case 1:
                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        mIntent.putExtra("layoutId", R.layout.range_setting);
                        mIntent.putExtra("className", RangeSetting.class.getName());
                        startActivity(mIntent);
                        break;

                    case 2:
                        mIntent.putExtra("layoutId", R.layout.network_camera);
                        mIntent.putExtra("className", NetworkCamera.class.getName());
                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        startActivity(mIntent);
                        break;

                    case 3:
                        // Item 3 opens AlarmParametersSetting directly rather than through
                        // EhomeUIActivity.
                        Intent myIntent1 = new Intent(SecuritySetting.this, AlarmParametersSetting.class);
                        startActivity(myIntent1);//报警参数

                        break;

                    case 4:
                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        mIntent.putExtra("layoutId", R.layout.outer_num_setting);
                        mIntent.putExtra("className", OuterNumSetting.class.getName());
                        startActivity(mIntent);
                        break;

                    case 5:

                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        mIntent.putExtra("layoutId", R.layout.alarmdopage);
                        mIntent.putExtra("className", AlarmDoPage.class.getName());
                        startActivity(mIntent);
                        break;

                    case 6:
                        //doorcard_set
                        mIntent.putExtra("layoutId", R.layout.card_reader);
                        mIntent.putExtra("className", CardReader.class.getName());
                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        startActivity(mIntent);
                        break;

                    case 7:
                        // Asks for the volume of door speakers 1 to 4 and shows the progress
                        // dialog. The reply arrives as action "20515", where the receiver sets the
                        // spinners and shows the dialog built below.
                        if (!RegisterActivity.isdemo) {

                            TcpSendData.sendQueryDoorSpeakerCmd((byte) 1);
                            TcpSendData.sendQueryDoorSpeakerCmd((byte) 2);
                            TcpSendData.sendQueryDoorSpeakerCmd((byte) 3);
                            TcpSendData.sendQueryDoorSpeakerCmd((byte) 4);
                            progressDialog.show();
                        }
                        // Rebuilt on each tap; value[i] holds the digit i.
                        value = new String[10];
                        for (int i = 0; i < 10; i++) {
                            value[i] = "" + i;
                        }
                        LinearLayout ll = new LinearLayout(SecuritySetting.this);
                        ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ll.setBackgroundColor(Color.TRANSPARENT);
                        ll.setOrientation(LinearLayout.VERTICAL);
                        // One adapter serves all four spinners, since they offer the same ten
                        // values.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(SecuritySetting.this, android.R.layout.simple_spinner_item, value);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        LayoutInflater layoutInflater = LayoutInflater.from(SecuritySetting.this);
                        view1 = layoutInflater.inflate(R.layout.odp_vol, null);
                        sp1 = (Spinner) view1.findViewById(R.id.sp1);
                        sp2 = (Spinner) view1.findViewById(R.id.sp2);
                        sp3 = (Spinner) view1.findViewById(R.id.sp3);
                        sp4 = (Spinner) view1.findViewById(R.id.sp4);
                        sp1.setAdapter(adapter);
                        // Each listener copies the chosen digit into its own field, s1 to s4 for
                        // sp1 to sp4, so confirming sends what each spinner currently shows.
                        sp1.setOnItemSelectedListener(new OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> spinner, View itemView, int itemPosition, long itemId) {
                                s1 = value[itemPosition];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> spinner) {

                            }
                        });
                        sp2.setAdapter(adapter);
                        sp2.setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> spinner, View itemView, int itemPosition, long itemId) {
                                s2 = value[itemPosition];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> spinner) {

                            }
                        });
                        sp3.setAdapter(adapter);
                        sp3.setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> spinner, View itemView, int itemPosition, long itemId) {
                                s3 = value[itemPosition];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> spinner) {

                            }
                        });
                        sp4.setAdapter(adapter);
                        sp4.setOnItemSelectedListener(new OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> spinner, View itemView, int itemPosition, long itemId) {
                                s4 = value[itemPosition];
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> spinner) {

                            }
                        });


                        // Stored in the field rather than a local, so SettingReceiver can show it
                        // after the volume reply.
                        SecuritySetting.this.dialog = new EhomeDialog(SecuritySetting.this, view1);
                        SecuritySetting.this.dialog.setTitle(R.string.odp_ring).setOnPositiveClickListener(
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (!RegisterActivity.isdemo) {
						   		
							   		// Each digit string is parsed and cast to a byte; for example,
							   		// "7" on sp1 sends volume 7 for speaker 1.
							   		TcpSendData.sendAdjustDoorSpeakerCmd((byte) 1, (byte)Integer.parseInt(s1));
							   		TcpSendData.sendAdjustDoorSpeakerCmd((byte) 2, (byte)Integer.parseInt(s2));
							   		TcpSendData.sendAdjustDoorSpeakerCmd((byte) 3, (byte)Integer.parseInt(s3));
							   		TcpSendData.sendAdjustDoorSpeakerCmd((byte) 4, (byte)Integer.parseInt(s4));
                                        }
                                        SecuritySetting.this.dialog.dimiss();
                                    }
                                })
                                .setOnNegativeButtonClickListener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        SecuritySetting.this.dialog.dimiss();
                                    }
                                });
                        // In demo mode no reply will come, so the dialog is shown at once with the
                        // spinners at their starting positions.
                        if (RegisterActivity.isdemo) {
                            SecuritySetting.this.dialog.show();
                        }
                        break;

                    case 8: // 升级信息
                        mIntent.setClass(SecuritySetting.this, EhomeUIActivity.class);
                        mIntent.putExtra("layoutId", R.layout.register);
                        mIntent.putExtra("className", UpdateRegisterInfo.class.getName());
                        startActivity(mIntent);
                        break;
                    case 9:
                        // Item 9 toggles the door password check stored under the ini key
                        // doorPWDCheck. The value is read once, when the dialog opens, and the
                        // confirm button writes its opposite.
                        final String openDoorStatus = FileUtils.getIniKey("doorPWDCheck");
                        TextView tv = new TextView(SecuritySetting.this);
                        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // Any value other than "1" or "0" leaves the text empty and makes the
                        // confirm button do nothing, so only the negative button closes the
                        // dialog.
                        if ("1".equals(openDoorStatus)) {
                            tv.setText(getString(R.string.door_password_on));
                        } else if ("0".equals(openDoorStatus)) {
                            tv.setText(getString(R.string.door_password_off));
                        }
                        tv.setTextColor(Color.WHITE);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
                        final EhomeDialog dialog1 = new EhomeDialog(SecuritySetting.this, tv);
                        dialog1.setTitle(R.string.enable_open_door_password).setOnPositiveClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Example: if "0" was stored when the dialog opened,
                                        // confirm writes "1", closes the dialog and logs the value
                                        // read back.
                                        if ("0".equals(openDoorStatus)) {
                                            FileUtils.setIniKey("doorPWDCheck", "1");
                                            dialog1.dimiss();
                                            Log.d(TAG, FileUtils.getIniKey("doorPWDCheck"));
                                        } else if ("1".equals(openDoorStatus)) {
                                            FileUtils.setIniKey("doorPWDCheck", "0");
                                            dialog1.dimiss();
                                            Log.d(TAG, FileUtils.getIniKey("doorPWDCheck"));
                                        }
                                    }
                                }).setOnNegativeButtonClickListener(
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dimiss();
                                    }
                                }
                        ).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void setView() {


    }

    private void showToast(int resourceId) {
        mToast.setText(resourceId);
        mToast.show();
    }

    @Override
    protected void onStart() {
        // NOTIFYSTATUS goes down by one here and up by one in onStop, so each start and stop pair
        // leaves it unchanged. Each change is announced with the "notification show action"
        // broadcast.
        Constant.NOTIFYSTATUS--;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Dismissed so no progress window is left showing once the screen is hidden.
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Records this class as the one last stopped, together with the counter change.
        Constant.ACTIVITYCLASS = this.getClass();
        Constant.NOTIFYSTATUS++;
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("notification show action"));
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pairs with the registration in onResume, so no replies reach this screen while it is
        // paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each action matches a branch in SettingReceiver.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("20505");
        intentFilter.addAction("20501");
        intentFilter.addAction("-28670");
        intentFilter.addAction("20515");
        intentFilter.addAction("obbefen.broadcast.finishsetting");
        intentFilter.addAction("SIP has Register");
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver,
                intentFilter);
        // Asks for the current security profile each time the screen comes forward; the header
        // button is refreshed by setCurrentMode when the profile broadcast arrives.
        if (!RegisterActivity.isdemo) {
            TcpSendData.sendQueryCurrentSecurityProfileCmd();
        }
        FileUtils.setBackground(relativeLayout);
        // Set here and cleared in onDestroy.
        isRunning = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        isRunning = false;
        Log.i("clo", "SettingActivity destroyed");
        super.onDestroy();
    }

    /**
     * Only checks locally that the new password and its confirmation match; the old password is
     * not checked here, and a false result on action "20505" shows setting_old_wrong. Example: new
     * "1234" and confirm "1243" show setting_new_wrong and send nothing.
     */
    private void updatePassword(String old, String newPwd, String confirm) {
        if (!newPwd.equals(confirm)) {
            showToast(R.string.setting_new_wrong);
        } else {
            showProcessDialog();
            TcpSendData.sendChangeSecurityPasswordCmd(old, newPwd);
        }
    }

    /**
     * setContentView runs after show because ProgressDialog builds its own layout when first
     * shown, which would otherwise replace the bare ProgressBar. The show_dialog message then arms
     * the ten-second timeout in mProgressHandler.
     */
    private void showProcessDialog() {
        progressDialog.show();
        progressDialog.setContentView(new ProgressBar(this));
        mProgressHandler.sendEmptyMessage(show_dialog);
    }

    /**
     * 设置当前安防模式
     */
    private void setCurrentMode() {
        // Each name is decoded from UTF-8 bytes using its stored length. The five default English
        // names, matched ignoring case, are replaced by localized strings, and other names are
        // shown as received. Example: "HOME" becomes the R.string.home text, while "Garage" stays
        // "Garage".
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
        // The header reads the start string followed by the name at currentSecurityMode, which
        // must index an entry filled by the loop above.
        currentModel.setText(new StringBuilder(
                getString(R.string.security_profile_model_start)).append(
                profileName[TcpProcessAcceptedData.currentSecurityMode])
                .toString());
    }

    private class SettingReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Door volume reply. Outside demo mode it hides the progress dialog, presets the
            // spinners from the stored volumes and shows the dialog from item 7. This relies on
            // item 7 having been tapped first, since that builds sp1 to sp4 and dialog, and each
            // volume must be a valid spinner position from 0 to 9.
            if (action.equals("20515")) {
                if (!RegisterActivity.isdemo) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    sp1.setSelection(TcpProcessAcceptedData.front_Door_Volume);
                    sp2.setSelection(TcpProcessAcceptedData.back_Door_Volume);
                    sp3.setSelection(TcpProcessAcceptedData.three_Door_Volume);
                    sp4.setSelection(TcpProcessAcceptedData.four_Door_Volume);
                    dialog.show();
                }
            } else if (action.equals("20505")) {
                // Password change result; a missing "result" extra counts as failure. Either way
                // the pending clear_dialog is removed, so the timeout's failure toast does not
                // follow.
                boolean success = intent.getBooleanExtra("result", false);
                if (success) {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    mProgressHandler.removeMessages(clear_dialog);
                    showToast(R.string.setting_update_pwd);
                } else {
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    mProgressHandler.removeMessages(clear_dialog);
                    showToast(R.string.setting_old_wrong);
                }
            } else if (action.equals("20501")) {
                setCurrentMode();
            } else if (action.equals("-28670")) {
                // If any DP entry in the current profile has setting status 2 or 3 while its alarm
                // status is not 1, the screen closes, and break stops the scan at the first match.
                // finish does not end this method, so setCurrentMode still runs. Example: setting
                // status 3 with alarm status 0 closes the screen.
                for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {

                    byte mCurrentSecurityProfileDPStatus = TcpProcessAcceptedData.DPSettingStatus[TcpProcessAcceptedData.currentSecurityMode][i];
                    byte mDPAlarmStatus = TcpProcessAcceptedData.DPAlarmStatus[i];
                    if ((mCurrentSecurityProfileDPStatus == 2 || mCurrentSecurityProfileDPStatus == 3)
                            && mDPAlarmStatus != 1) {// 当前模式下设防状态为2或3且报警状态不为1时关闭界面
                        finish();
                        break;
                    }
                }
                setCurrentMode();
            } else if (action.equals("obbefen.broadcast.finishsetting")) {
                Log.i("clo", "closing SettingActivity");
                finish();
            } else if (action.equalsIgnoreCase("20480")) {
            } else if ("SIP has Register".equals(action)) {
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 3 is KeyEvent.KEYCODE_HOME. The home launcher is started, and the key is still passed on
        // to the default handling.
        if (3 == keyCode) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAttachedToWindow() {
        // Only on versions before API 14 (Ice Cream Sandwich) is the window given the keyguard
        // type; newer versions skip this.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
        }
        super.onAttachedToWindow();
    }
}
