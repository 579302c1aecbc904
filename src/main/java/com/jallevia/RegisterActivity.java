/*
 * Shows the sign-in screen where the phone account, password, LAN and internet server addresses
 * and MAC are entered, and drives registration with the server over TCP. sendData validates the
 * input, picks TcpClient.serverIPAddress and sends the register command, and MyHandler arms a
 * 5-second timeout that may retry once on the other address. The local-broadcast receiver turns
 * each register reply into a success or failure message for MyHandler, and success opens
 * EhomeActivity. AutoRegisterTask asks the network for credentials by UDP, fills the fields and
 * then calls sendData. initCallConfig is a static helper that fills the SIP XML template and
 * starts or reconfigures the call manager, keeping isBoot, localIp and localSIPPort as
 * process-wide state; results are shared through static fields of Constant, TcpClient, TcpSendData
 * and the ini store in FileUtils.
 */
package com.jallevia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpClient;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.service.AlarmService;
import com.jallevia.service.BeepService;
import com.jallevia.service.ControlService;
import com.jallevia.service.NotifyService;
import com.jallevia.service.RingService;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;
import com.jallevia.utils.LongToothUtils;

import java.io.StringReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.conn.util.InetAddressUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Implements View.OnClickListener so the register, auto-register and demo buttons share one
 * onClick dispatcher; the activity also owns the handler, the receiver and the progress dialog
 * through which the registration flow reports.
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

    static final String CONFIG = "<Config>" +
            "<System_DTMFType>1</System_DTMFType>" +
            "<System_ForwardTimeOut>voicemail</System_ForwardTimeOut>" +
            "<System_ForwardTimeOutTime>20</System_ForwardTimeOutTime>" +
            "<System_DND>0</System_DND>" +
            "<System_AutoAnswer>0</System_AutoAnswer>" +
            "<System_CallCompletion>0</System_CallCompletion>" +
            "<System_TransferOnHook>0</System_TransferOnHook>" +
            "<System_EnableHoldReminder>0</System_EnableHoldReminder>" +
            "<System_HoldReminderInterval>60</System_HoldReminderInterval>" +
            "<System_SIP_SessionTime>60</System_SIP_SessionTime>" +
            "<System_SIP_MinSE>30</System_SIP_MinSE>" +
            "<System_SIP_RegisterTime>180</System_SIP_RegisterTime>" +
            "<System_SilenceSuppression>0</System_SilenceSuppression>" +
            "<System_RFC2833Payload>101</System_RFC2833Payload>" +
            "<System_CallWaiting>0</System_CallWaiting>" +
            "<System_UserAgent></System_UserAgent>" +
            "<System_MAC>112233445566</System_MAC>" +
            "<System_EGW_KEY></System_EGW_KEY>" +
            "<System_LTID></System_LTID>" +
            "<System_RingingTimeout>90</System_RingingTimeout>" +
            "<NetworkType>1</NetworkType>" +
            "<IPAddress>192.168.1.4</IPAddress>" +
            "<IPAddressV6>::</IPAddressV6>" +
            "<IPSubnetMask>255.255.255.0</IPSubnetMask>" +
            "<IPGateway>192.168.1.1</IPGateway>" +
            "<IPDomainServer1>192.168.1.1</IPDomainServer1>" +
            "<LocalSipPort>7070</LocalSipPort>" +
            "<LocalSecuritySipPort>7071</LocalSecuritySipPort>" +
            "<RTPPortStart>49105</RTPPortStart>" +
            "<RTPTos>0</RTPTos>" +
            "<SIPSingnalTos>0</SIPSingnalTos>" +
            "<Network_NATtype>0</Network_NATtype>" +
            "<Line_Enable>1</Line_Enable>" +
            "<Line_Extention>101</Line_Extention>" +
            "<Line_User>101</Line_User>" +
            "<Line_Password>101</Line_Password>" +
            "<Line_DisplayName>101</Line_DisplayName>" +
            "<Line_SipProxy>192.168.1.10</Line_SipProxy>" +
            "<Line_SipProxyPort>5060</Line_SipProxyPort>" +
            "<Line_SipRegistrar>192.168.1.10</Line_SipRegistrar>" +
            "<Line_SipRegistrarPort>5060</Line_SipRegistrarPort>" +
            "<Line_BKSipRegistrarPort>5060</Line_BKSipRegistrarPort>" +
            "<Line_SipOutboundProxy>0.0.0.0</Line_SipOutboundProxy>" +
            "<Line_SipOutboundPort>5060</Line_SipOutboundPort>" +
            "<Line_MWI_Address>0.0.0.0</Line_MWI_Address>" +
            "<Line_MWI_Port>5060</Line_MWI_Port>" +
            "<Line_VoiceMailAccount>voicemail</Line_VoiceMailAccount>" +
            "<Line_DialPlan>8000</Line_DialPlan>" +
            "<Line_PTime>1</Line_PTime>" +
            "<Line_Codec1>3</Line_Codec1>" +
            "<Line_Codec2>0</Line_Codec2>" +
            "<Line_Codec3>1</Line_Codec3>" +
            "<Line_Codec4>255</Line_Codec4>" +
            "<Line_Codec5>255</Line_Codec5>" +
            "<Line_Codec6>255</Line_Codec6>" +
            "<Line_Codec7>255</Line_Codec7>" +
            "<Line_G723_Bitrate>0</Line_G723_Bitrate>" +
            "<Line_G726_Bitrate>0</Line_G726_Bitrate>" +
            "<Line_CLIP>1</Line_CLIP>" +
            "<Line_CLIR>0</Line_CLIR>" +
            "<Line_SRTP_Type>0</Line_SRTP_Type>" +
            "<Line_PickupKey>**</Line_PickupKey>" +
            "<Line_EnableRTPStatistic>0</Line_EnableRTPStatistic>" +
            "<Line_RTPStatisticServer>0.0.0.0</Line_RTPStatisticServer>" +
            "<Line_RTPStatisticServerPort>10000</Line_RTPStatisticServerPort>" +
            "<Line_NATtype>0</Line_NATtype>" +
            "<Line_STUNServer>stunserver.org</Line_STUNServer>" +
            "<Line_STUNPort>3478</Line_STUNPort>" +
            "<Line_STUNUser/>" +
            "<Line_STUNPasswd/>" +
            "<Line_SipTransport>0</Line_SipTransport>" +
            "<Line_ServiceProvider>4</Line_ServiceProvider>" +
            "<Line_IntercomCode>*80</Line_IntercomCode>" +
            "<Line_SIPRegExpireTime>60</Line_SIPRegExpireTime>" +
            "<Line_EnableVideo>1</Line_EnableVideo>" +
            "<Line_VideoCodec1>6</Line_VideoCodec1>" +
            "<Line_VideoCodec2>255</Line_VideoCodec2>" +
            "<Line_VideoCodec3>255</Line_VideoCodec3>" +
            "<Line_VideoCodec4>255</Line_VideoCodec4>" +
            "<Line_VideoCodec5>255</Line_VideoCodec5>" +
            "<Line_VideoCodec6>255</Line_VideoCodec6>" +
            "</Config>";

    private static final String TAG = "RegisterActivity";

    /**
     * 电话号码校验
     */
    public static final String nameReg = "^10[0-9]$";
    /**
     * 密码校验，只能输入数字和英文字母
     */
    public static final String pwdReg = "^[a-z0-9A-Z]+$";
    /**
     * 服务器校验
     */
    public static final String serverReg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    /**
     * 是否正在注册
     */
    public static boolean isregistering = false;

    /**
     * 测试数据字段
     */
    public static boolean isdemo = false;
    /**
     * 本地ip地址字段
     */
    public static String localIp = "";
    /**
     * 本地SIP Port字段
     */
    public static String localSIPPort = "";
    /**
     * 发送keeplive心跳时间秒
     */
    public static int sendKeepliveTime = 28;//Seconds

    /**
     * 消息：注册超时
     */
    public static final int MESSAGE_REGISTER_TIMEOUT = 0;
    /**
     * 消息：注册失败，账号或密码找不到
     */
    public static final int MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_NOT_FOUND = 2;
    /**
     * 消息：注册失败，账号或密码找错误
     */
    public static final int MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_ERROR = 3;
    /**
     * 消息：注册失败,未知原因
     */
    public static final int MESSAGE_REGISTER_FAILED_UNKNOWN = 4;
    /**
     * 消息：注册成功
     */
    public static final int MESSAGE_REGISTER_SUCCESS = 5;
    /**
     * 消息：自动注册超时
     */
    public static final int MESSAGE_AUTO_REGISTER_TIMEOUT = 6;
    /**
     * 消息：更换服务器类型
     */
    private static final int MESSAGE_UPDATE_INTERNET_SERVER_TYPE = 7;
    /**
     * 自动注册状态
     */
    private static final short PPAUTO_REGISTER = (short) 0x9101;
    /**
     * 自动注册状态返回
     */
    private static final short PPAUTO_REGISTER_ACK = (short) 0x9102;
    /**
     * 注册超时
     */
    public static final int REGISTER_TIMEOUT = 5000;
    /**
     * 呼叫管理器是否已启动
     */
    private static boolean isBoot = false;
    /**
     * 手动注册服务器类型
     */
    private Spinner spiServerType;
    /**
     * 手机账号
     */
    private EditText edtPhoneNumber;
    /**
     * 手机密码
     */
    private EditText edtPassword;
    /**
     * 外网地址
     */
    private EditText edtInternet;
    /**
     * 内网地址
     */
    private EditText edtIntranet;
    /**
     * 版本信息
     */
    private TextView txtVersion;
    /**
     * 注册按钮
     */
    private Button btnRegister;
    /**
     * 自动注册任务
     */
    private AutoRegisterTask autoRegister;
    /**
     * 自动注册按钮
     */
    private Button btnAutoRegister;
    /**
     * 测试按钮
     */
    private Button btnDemo;
    /**
     * 注册的对话框
     */
    private ProgressDialog dlgRegistering;
    /**
     * 广播接收器
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Toast对象
     */
    private Toast toast;
    /**
     * 是否改变标识符
     */
    private boolean isChanged = false;
    /**
     * 内网地址变量
     */
    private String intranet = "";
    /**
     * 外网地址变量
     */
    private String internet = "";
    /**
     * Mac地址变量
     */
    private EditText edtMacAddress;
    /**
     * Message执行类
     */
    private Handler handler;

   
    /**
     * Mac地址正则校验
     */
    String patternMac = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$";

    /**
     * Runs before onStart, so the ini register flag is reset to "0" and the services are started
     * before onStart registers the receiver, which only acts while that flag is not "1".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.register);
        // The handler must exist before initViews, because the spinner listener set there posts
        // MESSAGE_UPDATE_INTERNET_SERVER_TYPE to it, and before the offline-reason check below
        // posts failure messages.
        handler = new MyHandler();
        initViews();

        // Resetting the flag to "0" re-enables the receiver's handling of register replies; the
        // success case in MyHandler sets it back to "1".
        FileUtils.setIniKey("register", "0");
        // isregistering stays true until onDestroy clears it.
        isregistering = true;
        startService(new Intent(this, TcpAcceptData.class));
        startService(new Intent(this, AlarmService.class));
        startService(new Intent(this, NotifyService.class));
        startService(new Intent(this, RingService.class));
        
        // Uses the same mapping as the receiver: 2 shows the not-found toast, 1 the
        // wrong-credentials toast, and any other nonzero value the generic failure. 0, which is
        // also the default when the extra is absent, shows nothing.
        byte offlineReason = getIntent().getByteExtra("offline reason", (byte) 0);
		if (offlineReason == 2) {
			handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_NOT_FOUND);
		}
		else if (offlineReason == 1) {
			handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_ERROR);
		}
		else if (offlineReason != 0) {
			handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_UNKNOWN);
		}
		
        // Keep-alive handling depends on power-save mode: with it on, the two pending alarm
        // intents held by TcpAcceptData are cancelled; otherwise its two Timer objects are
        // cancelled and set to null, so a later null check treats them as stopped.
        if (CommonUitls.isPowerSaveOn())
        {
            if (TcpAcceptData.mAlarmManager != null)
            {
                TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf180s);
                TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf25s);
            }
        }
        else
        {
            if (TcpAcceptData.ppKeepAliveTimer != null)
            {
                TcpAcceptData.ppKeepAliveTimer.cancel();
                TcpAcceptData.ppKeepAliveTimer = null;
            }
            if (TcpAcceptData.sipKeepAliveTimer != null)
            {
                TcpAcceptData.sipKeepAliveTimer.cancel();
                TcpAcceptData.sipKeepAliveTimer = null;
            }
        }
    }

    /**
     * 初始化控件对象
     */
    private void initViews() {
        // Position 1 is preselected before the listener is attached; refreshInternetServerType at
        // the end then moves the spinner to the stored Constant.internetServerType.
        spiServerType = (Spinner) findViewById(R.id.spi_server_type);
        spiServerType.setSelection(1);

        btnRegister = (Button) findViewById(R.id.iv_register_confirm);
        btnRegister.setOnClickListener(this);
        btnDemo = (Button) findViewById(R.id.btn_demo);
        btnDemo.setOnClickListener(this);
        btnDemo.setVisibility(View.INVISIBLE);
        edtPassword = (EditText) findViewById(R.id.et_register_password);
        // Combining the password variation with the text class makes the field mask the typed
        // characters.
        edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        edtPhoneNumber = (EditText) findViewById(R.id.et_register_phone_num);
        edtInternet = (EditText) findViewById(R.id.et_register_ipaddress);
        edtIntranet = (EditText) findViewById(R.id.default_register_ipaddress);
        edtMacAddress = (EditText) findViewById(R.id.et_mac_address);

        txtVersion = (TextView) findViewById(R.id.version_info);
        txtVersion.setText(Constant.SOFTWARE_VERSION);

        btnAutoRegister = (Button) findViewById(R.id.btn_auto_register);
        btnAutoRegister.setOnClickListener(this);

        // One Toast is reused through setText for every message, so a new message replaces the one
        // showing instead of queueing behind it.
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        dlgRegistering = new ProgressDialog(this);
        // Not cancelable, so the user cannot close it while a register or auto-register attempt is
        // pending; it is closed by the timeout, the receiver or onPostExecute.
        dlgRegistering.setCancelable(false);

        // Fields are prefilled from the ini store written by sendData and checkUserEnterMac, so
        // the last values entered reappear. The internet field is filled by
        // refreshInternetServerType instead, because its key depends on the server type.
        edtPhoneNumber.setText(FileUtils.getIniKey("phonenum"));
        edtPassword.setText(FileUtils.getIniKey("registerpassword"));
        edtIntranet.setText(FileUtils.getIniKey("intranet"));
        edtMacAddress.setText(FileUtils.getIniKey("localmac"));

        // 手动注册，服务器类型监听事件
        spiServerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Fires for the selection applied during setup as well as for user choices. The
            // position becomes Constant.internetServerType and is persisted, and the refresh is
            // posted to the handler so the hint and the internet text are swapped after this
            // callback returns.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "positon:" + position);
                Constant.internetServerType = position;
                FileUtils.setIniKey("internet_server_type", Integer.toString(position));
                handler.sendEmptyMessage(MESSAGE_UPDATE_INTERNET_SERVER_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refreshInternetServerType();
    }

    /**
     * 点击注册
     */
    private void onRegisterClicked() {
        // A manual register always leaves demo mode: the persisted flag and the static isdemo are
        // cleared before any check.
        FileUtils.setIniKey("isdemo", "");
        isdemo = false;
        // Without a network, no validation or server selection happens and only the no_network
        // toast is shown.
        if (CommonUitls.isNetWorkAvailable(Constant.ehomeContext)) {
            sendData();
        } else {
            toast.setText(R.string.no_network);
            toast.show();
        }
    }

    /**
     * 自动注册在此处触发
     */
    private void onAutoRegisterClicked() {
        // A new task is created per click because an AsyncTask can be executed only once. The two
        // bytes become the device type and sub type written into the request frame.
        autoRegister = new AutoRegisterTask();
        autoRegister.execute((byte) 0x03, (byte) 0x03);
        // After 5000 ms MESSAGE_AUTO_REGISTER_TIMEOUT calls exit(), which closes the UDP socket.
        // The blocked receive then throws, doInBackground returns null and onPostExecute shows
        // auto_register_failed.
        handler.sendEmptyMessageDelayed(MESSAGE_AUTO_REGISTER_TIMEOUT, REGISTER_TIMEOUT);
    }

    /**
     * 消息执行类，在此直接处理
     */
    private class MyHandler extends Handler {
        /**
         * Runs on the main thread, which is why every case can update toasts and the progress
         * dialog directly.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_REGISTER_TIMEOUT:// 注册超时
                    // On the first timeout of an attempt (isChanged false), the server address is
                    // swapped once between intranet and internet and the register command is
                    // resent with a fresh timeout. A second timeout, or a first one with no usable
                    // alternative address, falls through to the failure toast.
                    boolean isRegisterTimeOut = true;
                    if (!isChanged) {
                        isChanged = true;
                        if (TcpClient.serverIPAddress.equals(intranet) && !"".equals(internet)
                                && !"0.0.0.0".equals(internet)) {
                            TcpClient.serverIPAddress = internet;
                            isRegisterTimeOut = false;
                            // For internet server type 1, the address is also copied into
                            // TcpClient.serverReal and ppLTSwitch becomes 1. Type 0 uses
                            // ppLTSwitch 3, which the log calls WAN mode.
                            if (Constant.internetServerType == 1) {//为 1 则必须走长牙服务器
                                TcpClient.serverReal = internet;
                                Constant.ppLTSwitch = 1;
                                Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                                        + " from location 5, Longtooth Mode.");
                            } else {
                                Constant.ppLTSwitch = 3;
                                Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                                        + " from location 6, WAN Mode.");
                            }
                        } else if (TcpClient.serverIPAddress.equals(internet) && !"".equals(intranet)
                                && !"0.0.0.0".equals(intranet)) {
                            // Reverse direction: a timeout on the internet address retries on the
                            // intranet with ppLTSwitch 2.
                            TcpClient.serverIPAddress = intranet;
                            isRegisterTimeOut = false;
                            Constant.ppLTSwitch = 2;
                            Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                                    + " from location 7, LAN Mode.");
                        }
                        if (!isRegisterTimeOut) {
                            Log.d(TAG, "close TCP socket from location 1.");
                            TcpClient.closeTcpSocket();
                            // The second timeout is queued before the send, and isChanged is
                            // already true, so if this retry also times out the next
                            // MESSAGE_REGISTER_TIMEOUT goes straight to the failure toast.
                            handler.sendMessageDelayed(Message.obtain(handler, MESSAGE_REGISTER_TIMEOUT), REGISTER_TIMEOUT);
                            Log.d(TAG, "send register command from location 2.");
                            // Credentials are read back from the ini store. sendData saved them
                            // there before the first send, so they are the values that passed
                            // validation.
                            TcpSendData.sendRegisterCmd(FileUtils.getIniKey("phonenum"),
                                    FileUtils.getIniKey("registerpassword"),
                                    getDeviceType(),
                                    Constant.SOFTWARE_VERSION);
                        }
                    }
                    if (isRegisterTimeOut) {
                        Log.e(TAG, "MESSAGE_REGISTER_TIMEOUT Register fail");
                        toast.setText(R.string.network_not_good);
                        toast.show();
                        // dismiss is wrapped because it throws IllegalArgumentException when the
                        // dialog's window is no longer attached, for example after the activity
                        // has gone.
                        try {
                            dlgRegistering.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case MESSAGE_REGISTER_SUCCESS:
                    // Marks the global registered state, records the local IP and stores the
                    // answering server address under Constant.CURRENT_IP. It then sends the
                    // function-version, order and public-facilities queries.
                    Constant.isRegistered = true;
                    Log.d(TAG, "register succeed from location 1.");
                    localIp = getLocalIpAddress();
                    // Setting register to "1" before the broadcast below matters: the receiver
                    // ignores "20480" intents once the flag is "1", so rebroadcasting result true
                    // does not post MESSAGE_REGISTER_SUCCESS again.
                    FileUtils.setIniKey("register", "1");
                    FileUtils.setIniKey(Constant.CURRENT_IP, TcpClient.serverIPAddress);//注册成功的ip地址保存
                    TcpSendData.sendQueryFunctionVersionCmd();
                    TcpSendData.sendCheckOrderCmd();
                    TcpSendData.sendRequestPublicFacilitiesCmd();
                    // The success result is rebroadcast locally for any other receivers of this
                    // action. The main screen then starts and this activity finishes; onStop and
                    // onDestroy later unregister the receiver and stop any auto-register task.
                    Intent intent = new Intent("20480");
                    intent.putExtra("result", true);
                    LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(intent);
                    startActivity(new Intent(RegisterActivity.this, EhomeActivity.class));
                    finish();
                    break;
                case MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_NOT_FOUND:
                    toast.setText(R.string.register_fail_1);
                    toast.show();
                    break;
                case MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_ERROR:
                    toast.setText(R.string.register_fail_2);
                    toast.show();
                    break;
                case MESSAGE_REGISTER_FAILED_UNKNOWN:
                    toast.setText(R.string.register_fail);
                    toast.show();
                    break;
                case MESSAGE_AUTO_REGISTER_TIMEOUT:
                    // The task may never have been created or may already be done; exit only
                    // clears isRun and closes the socket if it is still open.
                    if (autoRegister != null) {
                        autoRegister.exit();
                    }
                    break;
                case MESSAGE_UPDATE_INTERNET_SERVER_TYPE:// 更新服务器类型
                    refreshInternetServerType();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Back is intercepted and answered with a confirmation dialog instead of finishing the
     * activity. Returning true marks the key as consumed, and every other key goes to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 当按下返回键
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.monitor_opendoor_dialog_notice);
            builder.setMessage(R.string.ehome_quit);
            builder.setPositiveButton(R.string.hk_yes, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Yes broadcasts the kill-process action and decrements Constant.NOTIFYSTATUS,
                    // which onStart and onStop also move. In demo mode it clears the demo and
                    // register flags, so the next launch starts unregistered.
                    LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(new Intent("com.jallevia.killprocess"));
                    Constant.NOTIFYSTATUS--;
                    if (isdemo) {
                        FileUtils.setIniKey("isdemo", "");
                        FileUtils.setIniKey("register", "0");
                    }
                    // The shutdown runs on a worker thread after a 500 ms pause. It stops the
                    // services, shows the home screen, cancels keep-alives the same way onCreate
                    // does and then kills this process; any exception is swallowed.
                    new Thread() {

                        @Override
                        public void run() {
                            try {
                                sleep(500);
                                stopService();
                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                home.addCategory(Intent.CATEGORY_HOME);
                                startActivity(home);
                                if (CommonUitls.isPowerSaveOn())
                                {
                                    if (TcpAcceptData.mAlarmManager != null)
                                    {
                                        Log.d(TAG, "======RegisterActivity:519---mAlarmManager.cancel 180s and25s");
                                        TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf180s);
                                        TcpAcceptData.mAlarmManager.cancel(TcpAcceptData.pIntentOf25s);
                                    }
                                }
                                else
                                {
                                    if (TcpAcceptData.ppKeepAliveTimer != null)
                                    {
                                        TcpAcceptData.ppKeepAliveTimer.cancel();
                                        TcpAcceptData.ppKeepAliveTimer = null;
                                    }
                                    if (TcpAcceptData.sipKeepAliveTimer != null)
                                    {
                                        TcpAcceptData.sipKeepAliveTimer.cancel();
                                        TcpAcceptData.sipKeepAliveTimer = null;
                                    }
                                }
                                android.os.Process.killProcess( android.os.Process.myPid() );
                                ActivityManager activityMgr = (ActivityManager) RegisterActivity.this .getSystemService( ACTIVITY_SERVICE );
                                activityMgr.killBackgroundProcesses(RegisterActivity.this .getPackageName());

                            } catch (Exception e) {
                            }

                        }
                    }.start();

                }
            });
            // Cancel only closes the dialog; the activity stays on screen.
            builder.setNeutralButton(R.string.hk_cancel, new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            });
            builder.show();
            result=true;
        } else {
            result=super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * 停止服务
     */
    private void stopService() {
        // Stops six services, including ControlService and BeepService, which this activity does
        // not start itself. The private no-argument name sits beside Activity.stopService(Intent),
        // and each call below resolves to the Intent version.
        stopService(new Intent(this, ControlService.class));
        stopService(new Intent(this, TcpAcceptData.class));
        stopService(new Intent(this, NotifyService.class));
        stopService(new Intent(this, RingService.class));
        stopService(new Intent(this, AlarmService.class));
        stopService(new Intent(this, BeepService.class));
    }

    /**
     * 设备类型
     *
     * @return
     */
    public static byte getDeviceType() {
        // Fixed device type 3, the same value onAutoRegisterClicked passes as the device byte of
        // the UDP request.
        byte ret = 3;
        return ret;
    }

    /**
     * IP 转换格式方法，低字节在前
     *
     * @param longIp
     * @return
     */
    public static String longToIP(int longIp) {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((longIp & 0x000000FF)));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x0000FFFF) >>> 8));
        sb.append(".");
        sb.append(String.valueOf((longIp & 0x00FFFFFF) >>> 16));
        sb.append(".");
        sb.append(String.valueOf((longIp >>> 24)));
        return sb.toString();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Dispatches on view id. The demo branch sets isdemo and opens the main screen without any
        // registration.
        switch (v.getId()) {
            case R.id.iv_register_confirm:
                onRegisterClicked();
                break;
            case R.id.btn_auto_register:
                onAutoRegisterClicked();
                break;
            case R.id.btn_demo:
                isdemo = true;
                // finish only schedules the destroy, so startActivity after it still launches from
                // this context.
                finish();
                startActivity(new Intent(RegisterActivity.this, EhomeActivity.class));

                break;
            default:
                break;
        }
    }

    /**
     * 正则表达式校验结果
     *
     * @param name
     * @param reg
     * @return
     */
    public static boolean checkFormat(String name, String reg) {
        return Pattern.matches(reg, name);
    }

    /**
     * ipv4值返回
     *
     * @return
     */
    public static int[] getIpV4Value(String ipOrMask) {
        try {
            // Splits on dots and parses each part, returning one int per part; a part that does
            // not parse yields four zeros instead.
            String[] addrs = ipOrMask.split("\\.");
            int[] ints = new int[addrs.length];
            for (int i = 0; i < addrs.length; i++) {
                ints[i] = Integer.parseInt(addrs[i]);
            }
            return ints;
        } catch (Exception e) {
            return new int[4];
        }
    }

    /**
     * 判断是否在同一网段
     *
     * @param ip1
     * @param ip2
     * @param mask
     * @return
     */
    public static boolean isSameNetworkSegment(String ip1, String ip2, String mask) {
        boolean result = false;
        if (!checkFormat(ip1, RegisterActivity.serverReg)) {
            Log.d(TAG, "isSameNetworkSegment ip1 format invalid " + ip1);
        } else if (!checkFormat(ip2, RegisterActivity.serverReg)) {
            Log.d(TAG, "isSameNetworkSegment ip2 format invalid " + ip2);
        } else if (!checkFormat(mask, RegisterActivity.serverReg)) {
            Log.d(TAG, "isSameNetworkSegment mask format invalid " + mask);
        } else {
            int[] ipValue1 = getIpV4Value(ip1);
            int[] ipValue2 = getIpV4Value(ip2);
            int[] ipMask = getIpV4Value(mask);
            if (ipValue1.length != ipValue2.length || ipValue1.length != ipMask.length
                    || ipValue2.length != ipMask.length) {
                Log.d(TAG, "isSameNetworkSegment format not same ipv4/ipv6");
            } else {
                result = true;
                for (int i = 0; i < ipValue1.length; i++) {
                    if ((ipValue1[i] & ipMask[i]) != (ipValue2[i] & ipMask[i])) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 直接注册，UI处获取值，点击注册按钮触发
     */
    private void sendData() {
        // intranet and internet are kept in instance fields because the timeout case in MyHandler
        // reads them to choose a fallback address.
        String phoneNum = edtPhoneNumber.getText().toString();
        String password = edtPassword.getText().toString();
        intranet = edtIntranet.getText().toString();
        internet = edtInternet.getText().toString();

        if (!checkFormat(phoneNum, RegisterActivity.nameReg)) {
            toast.setText(R.string.format_check_fail_phone_number);
            toast.show();
        } else if (!checkFormat(password, RegisterActivity.pwdReg)) {
            toast.setText(R.string.format_check_fail_password);
            toast.show();
        } else if (!checkFormat(intranet, RegisterActivity.serverReg)) {
            toast.setText(R.string.format_check_fail_intranet);
            toast.show();
        } else if (!checkUserEnterMac(edtMacAddress.getText().toString())) { // only mac format
            toast.setText(R.string.format_check_fail_mac);
            toast.show();
        }
        else {
            FileUtils.setIniKey("intranet", intranet);
            // The internet text is saved under a key chosen by the server type, so
            // refreshInternetServerType shows the address last saved for whichever type is
            // selected.
            if (Constant.internetServerType == 0) {
                FileUtils.setIniKey("internet", internet);
            } else if (Constant.internetServerType == 1) {
                FileUtils.setIniKey("internet_lt", internet);
            }
            FileUtils.setIniKey("phonenum", phoneNum);
            FileUtils.setIniKey("registerpassword", password);

            String mask = CommonUitls.getNetWorkMask(Constant.ehomeContext);
            Log.d(
                    TAG,
                    "intranet = " + intranet + ", internet = " + internet + ", local Ip Address = "
                            + getLocalIpAddress() + ", mask = " + mask);
            if (mask != null && !"".equals(mask)
                    && isSameNetworkSegment(intranet, getLocalIpAddress(), mask)) {
                TcpClient.serverIPAddress = intranet;
                Constant.ppLTSwitch = 2;
                Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                        + " from location 1, LAN Mode.");
            } else if (!"".equals(internet) && !"0.0.0.0".equals(internet)) {
                TcpClient.serverIPAddress = internet;
                // Server type 1 also sets TcpClient.serverReal and ppLTSwitch 1; type 0 uses
                // ppLTSwitch 3.
                if (Constant.internetServerType == 1) {//长牙
                    TcpClient.serverReal = internet;
                    Constant.ppLTSwitch = 1;
                    Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                            + " from location 2, Longtooth Mode.");
                } else {
                    Constant.ppLTSwitch = 3;
                    Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                            + " from location 3, WAN Mode.");
                }
            } else {
                TcpClient.serverIPAddress = intranet;
                Constant.ppLTSwitch = 2;
                Log.d(TAG, "set server IP Address = " + TcpClient.serverIPAddress
                        + " from location 4, LAN Mode.");
            }

            // Calling setContentView after show replaces the layout that ProgressDialog builds on
            // first show, leaving a bare spinning ProgressBar.
            dlgRegistering.show();
            dlgRegistering.setContentView(new ProgressBar(RegisterActivity.this));
            // isChanged is reset for each attempt, so MyHandler may swap addresses once. The
            // timeout is queued before the command is sent, so even an immediate reply finds it
            // and can remove it.
            isChanged = false;
            handler.sendMessageDelayed(Message.obtain(handler, MESSAGE_REGISTER_TIMEOUT), REGISTER_TIMEOUT);
            Log.d(TAG, "send register command from location 1.");
            TcpSendData.sendRegisterCmd(phoneNum, password,// 发送注册命令
                    getDeviceType(), Constant.SOFTWARE_VERSION);
        }
    }

    /**
     * Unregisters the receiver added in onStart, so register replies that arrive while stopped are
     * not handled here. NOTIFYSTATUS is raised before the notification refresh is requested, the
     * reverse of onStart.
     */
    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                broadcastReceiver);
        Constant.ACTIVITYCLASS = getClass();
        Constant.NOTIFYSTATUS++;
        LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(
                new Intent("notification show action"));
        super.onStop();
    }

    @Override
    protected void onStart() {

        // A fresh receiver for the local action "20480" is registered on every start, matching the
        // unregister in onStop. getNetInfo then runs each time the screen becomes visible.
        broadcastReceiver = new receiver();
        IntentFilter intentfilter = new IntentFilter("20480");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentfilter);
        Constant.NOTIFYSTATUS--;
        LocalBroadcastManager.getInstance(RegisterActivity.this).sendBroadcast(
                new Intent("notification show action"));
        getNetInfo();
        super.onStart();
    }

    /**
     * 获取网络信息，在onStart()中触发
     */
    private void getNetInfo() {

        // Does nothing once a MAC is saved under localmac, so detection and the Wi-Fi prompt only
        // repeat until a MAC is stored, here or by checkUserEnterMac.
        Log.d("RegisterActivity", "in getNetInfo " + FileUtils.getIniKey("localmac"));
        if ("".equals(FileUtils.getIniKey("localmac"))) {

            WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
            String mac = mWifiInfo.getMacAddress();
            // Above API 22, WifiInfo.getMacAddress no longer reports the device address, so the
            // value from CommonUitls.getWifiMacAddress replaces it.
            if (Build.VERSION.SDK_INT > 22) {
                mac = CommonUitls.getWifiMacAddress();
                Log.d(TAG, "Android 6.0 get mac =  " + mac);
            }

            Log.d("RegisterActivity", "getNetInfo Mac address: " + mac);
            edtMacAddress.setText(mac == null ? "" : mac);
            // A null or empty MAC leaves the field empty and offers to open the Wi-Fi settings.
            // Nothing is saved, so the check runs again on the next onStart.
            if (mac == null || "".equals(mac)) {
                Log.d(TAG, "getNetInfo get null mac from WIFI Manager!!!");
                TextView txtContent = new TextView(RegisterActivity.this);
                txtContent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                txtContent.setText(getString(R.string.open_wifi_content));
                txtContent.setTextColor(Color.WHITE);
                txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_font_size));
                final EhomeDialog changeDialog = new EhomeDialog(RegisterActivity.this, txtContent);
                changeDialog.setTitle(getString(R.string.open_wifi_title))
                        .setOnPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        android.provider.Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                                changeDialog.dimiss();
                            }
                        }).setOnNegativeButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        changeDialog.dimiss();
                    }
                }).show();
            } else {
                // A detected MAC is saved and shared with TcpSendData, and the field is made
                // non-focusable; checkUserEnterMac still validates the value on register.
                FileUtils.setIniKey("localmac", edtMacAddress.getText().toString());
                TcpSendData.mac = edtMacAddress.getText().toString();
                edtMacAddress.setFocusable(false);
            }
        }
    }

    /**
     * 广播接收器（在onStart()中注册）
     */
    private class receiver extends BroadcastReceiver {
        /**
         * Acts on "20480" broadcasts only while the ini register flag is not "1". Result true
         * posts success. Otherwise TcpProcessAcceptedData.registerFailReason picks the message: 2
         * for not found, 1 for wrong credentials, anything else for unknown.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean res = intent.getBooleanExtra("result", false);
            String action = intent.getAction();
            if ("20480".equals(action)) {
                if (!"1".equals(FileUtils.getIniKey("register"))) {// 尚未注册成功
                    if (res) {
                        handler.sendEmptyMessage(MESSAGE_REGISTER_SUCCESS);
                    } else {
                        Log.d(TAG, "intent extra res is false");
                        if (TcpProcessAcceptedData.registerFailReason == 2) {
                            handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_NOT_FOUND);
                        } else if (TcpProcessAcceptedData.registerFailReason == 1) {
                            handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_USERNAME_OR_PASSWORD_ERROR);
                        } else {
                            handler.sendEmptyMessage(MESSAGE_REGISTER_FAILED_UNKNOWN);
                        }
                    }

                    // Any reply, success or failure, cancels the pending timeout, so MyHandler
                    // neither retries nor shows network_not_good, and then closes the progress
                    // dialog.
                    if (handler.hasMessages(MESSAGE_REGISTER_TIMEOUT)) {
                        handler.removeMessages(MESSAGE_REGISTER_TIMEOUT);
                    }
                    try {
                        dlgRegistering.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 初始化呼叫配置
     *
     * @param user
     * @param pwd
     * @param serverIp
     * @param localIp
     * @param localMac
     */
    public static void initCallConfig(String user, String pwd, String serverIp, String localIp, String localMac) {
        // Chained String.replace calls swap every occurrence of each literal placeholder in
        // CONFIG. Example: user "205" turns "<Line_User>101" into "<Line_User>205", and with
        // sendKeepliveTime 28 the registration expiry becomes 56.
        String tempConf = CONFIG.replace("<IPAddress>192.168.1.4", "<IPAddress>" + localIp).replace("<IPGateway>192.168.1.1", "<IPGateway>" + serverIp)
                .replace("<IPDomainServer1>192.168.1.1", "<IPDomainServer1>" + serverIp)
                .replace("<Line_Extention>101", "<Line_Extention>" + user)
                .replace("<Line_User>101", "<Line_User>" + user)
                .replace("<Line_DisplayName>101", "<Line_DisplayName>" + user)
                .replace("<Line_Password>101", "<Line_Password>" + pwd)
                .replace("<Line_SIPRegExpireTime>60", "<Line_SIPRegExpireTime>" + sendKeepliveTime * 2)
                .replace("<System_MAC>112233445566", "<System_MAC>" + localMac);
        String xml = tempConf;
        Log.d(TAG, "*******RegisterActivity:--->set Line_SIPRegExpireTime=" + sendKeepliveTime * 2);
        Log.d(TAG, "init serverIp ip  ==" + serverIp);

        Log.d(TAG, "init sip egw wan ip length ==" + TcpProcessAcceptedData.egwIpLength);

        if (TcpProcessAcceptedData.egwIpLength > 0) {
            /* 这里条件网络判断方式 */
            String egwip = new String(TcpProcessAcceptedData.egwIp);
            Log.d(TAG, "init sip egw wan ip  ==" + egwip);
            if (!egwip.equalsIgnoreCase(serverIp)) {
                Log.d(TAG, "init sip serverIp  ==" + serverIp);
                if (Constant.currentConnectMode == 0) {
                    xml = xml.replace("<Line_SipOutboundProxy>0.0.0.0", "<Line_SipOutboundProxy>" + serverIp)
                            .replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + egwip)
                            .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + egwip);
                } else if (Constant.currentConnectMode == 1) {
                    xml = xml.replace("<Line_SipOutboundProxy>0.0.0.0", "<Line_SipOutboundProxy>127.0.0.1")
                            .replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + egwip)
                            .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + egwip);
                }
            } else {
                if (Constant.currentConnectMode == 0) {
                    xml = xml.replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + serverIp)
                            .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + serverIp);
                } else if (Constant.currentConnectMode == 1) {
                    xml = xml.replace("<Line_SipOutboundProxy>0.0.0.0", "<Line_SipOutboundProxy>127.0.0.1")
                            .replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + serverIp)
                            .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + serverIp);
                }
            }

        } else {
            if (Constant.currentConnectMode == 0) {
                xml = xml.replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + serverIp)
                        .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + serverIp);
            } else if (Constant.currentConnectMode == 1) {
                xml = xml.replace("<Line_SipOutboundProxy>0.0.0.0", "<Line_SipOutboundProxy>127.0.0.1")
                        .replace("<Line_SipProxy>192.168.1.10", "<Line_SipProxy>" + serverIp)
                        .replace("<Line_SipRegistrar>192.168.1.10", "<Line_SipRegistrar>" + serverIp);
            }
        }

        // Mode 0 uses the proxy port from the register reply for proxy, registrar and outbound.
        // Mode 1 uses it for proxy and registrar but fixes the outbound port at 6070.
        if (Constant.currentConnectMode == 0) {
            xml = xml.replace("<Line_SipProxyPort>5060", "<Line_SipProxyPort>" + TcpProcessAcceptedData.sipProxyPort)
                    .replace("<Line_SipRegistrarPort>5060", "<Line_SipRegistrarPort>" + TcpProcessAcceptedData.sipProxyPort)
                    .replace("<Line_SipOutboundPort>5060", "<Line_SipOutboundPort>" + TcpProcessAcceptedData.sipProxyPort);
        } else if (Constant.currentConnectMode == 1) {
            xml = xml.replace("<Line_SipProxyPort>5060", "<Line_SipProxyPort>" + TcpProcessAcceptedData.sipProxyPort)
                    .replace("<Line_SipRegistrarPort>5060", "<Line_SipRegistrarPort>" + TcpProcessAcceptedData.sipProxyPort)
                    .replace("<Line_SipOutboundPort>5060", "<Line_SipOutboundPort>6070");
        }


        // Local ports: mode 0 keeps 7070/7071/49105 unless Constant.ISM5000 moves them to
        // 7100/7101/49500, and mode 1 uses 5070/5071/49100. The LocalSipPort chosen here is what
        // the parse below compares when deciding between re-registering and restarting.
        if (Constant.currentConnectMode == 0) {
            if (Constant.ISM5000) {
                xml = xml.replace("<LocalSipPort>7070", "<LocalSipPort>7100")
                        .replace("<LocalSecuritySipPort>7071", "<LocalSecuritySipPort>7101")
                        .replace("<RTPPortStart>49105", "<RTPPortStart>49500");
            }
        } else if (Constant.currentConnectMode == 1) {
            xml = xml.replace("<LocalSipPort>7070", "<LocalSipPort>5070")
                    .replace("<LocalSecuritySipPort>7071", "<LocalSecuritySipPort>5071")
                    .replace("<RTPPortStart>49105", "<RTPPortStart>49100");
        }

        if (Constant.currentConnectMode == 1) {
            LongToothUtils ltClient = LongToothUtils.getLongToothClient();
            // System_LTID and System_UserAgent are empty elements in the template, so replacing
            // the opening tag inserts the value as their text.
            xml = xml.replace("<System_LTID>", "<System_LTID>" + ltClient.myLongToothID);
        }
        xml = xml.replace("<System_UserAgent>", "<System_UserAgent>" + Constant.SOFTWARE_VERSION);
        // The logged copy masks the password. The mask only applies when the password text is
        // followed directly by the "<" of the closing tag.
        Log.d(TAG, xml.replace("<Line_Password>" + pwd + "<", "<Line_Password>******<"));
        // isBoot is static, so it persists across activity instances within the process. The first
        // call configures and starts the call manager and records localIp and the parsed
        // LocalSipPort for later comparisons.
        if (!isBoot) {
            ObbefenCallManagerAgent.Instance().ConfigCallManager(xml);
            isBoot = true;
            RegisterActivity.localIp = localIp;
            try {
                StringReader stringReader = new StringReader(xml);
                InputSource input = new InputSource(stringReader);

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder build = factory.newDocumentBuilder();

                // The XML just built is parsed back to read LocalSipPort. If parsing fails,
                // localSIPPort keeps its previous value and the call manager is still started.
                Document doc = build.parse(input);
                localSIPPort = doc.getElementsByTagName("LocalSipPort").item(0).getFirstChild().getNodeValue();
                Log.d(TAG, "localSIPPort is " + localSIPPort);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ObbefenCallManagerAgent.Instance().StartCallManager();
            ObbefenCallManagerAgent.Instance().ConfigITRI();

        } else {
            String currentLocalSIPPort="";
            try {
                StringReader stringReader = new StringReader(xml);
                InputSource input = new InputSource(stringReader);

                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder build = factory.newDocumentBuilder();

                Document doc = build.parse(input);
                // If parsing fails, currentLocalSIPPort stays "", which differs from any stored
                // port, so the restart branch runs.
                currentLocalSIPPort = doc.getElementsByTagName("LocalSipPort").item(0).getFirstChild().getNodeValue();
                Log.d(TAG, "currentLocalSIPPort is " + currentLocalSIPPort);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With the local IP and SIP port unchanged, the call manager is only reconfigured and
            // asked to re-register. Otherwise it is stopped, initialised, configured and started
            // again, and the new IP and port are stored for the next comparison.
            if((localIp).equals(RegisterActivity.localIp) && currentLocalSIPPort.equals(localSIPPort))
            {
                ObbefenCallManagerAgent.Instance().ConfigCallManager(xml);
                ObbefenCallManagerAgent.Instance().Reregister(0);
            }
            else {
                Log.d(TAG, "============Local ip or sip port is change=============");
                isBoot = true;
                RegisterActivity.localIp = localIp;
                localSIPPort = currentLocalSIPPort;
                ObbefenCallManagerAgent.Instance().StopCallManager();
                ObbefenCallManagerAgent.Instance().InitCallManager();
                ObbefenCallManagerAgent.Instance().ConfigCallManager(xml);
                ObbefenCallManagerAgent.Instance().StartCallManager();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the isregistering flag set in onCreate and stops a running auto-register task, so
        // its blocking receive ends with this activity.
        isregistering = false;
        if (autoRegister != null) {
            autoRegister.exit();
        }
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * 自动注册任务类
     */
    private class AutoRegisterTask extends AsyncTask<Byte, Integer, String[]> {
        /**
         * isRun is the loop flag that exit() clears. udpBroadcastSocket is shared with exit() so
         * the main thread can close it while doInBackground blocks in receive. data is a 256-byte
         * buffer reused for every datagram.
         */
        private boolean isRun = true;
        DatagramSocket udpBroadcastSocket = null;
        byte[] data = new byte[256];
        DatagramPacket dataRecvPacket = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown on the main thread before the background work starts;
            // onPostExecute closes it whether or not credentials came back.
            dlgRegistering.show();
            dlgRegistering.setContentView(new ProgressBar(RegisterActivity.this));
        }

        @Override
        protected String[] doInBackground(Byte... arg0) {
            String[] strRegisterInfo = null;
            dataRecvPacket = new DatagramPacket(data, data.length);
            try {
                udpBroadcastSocket = new DatagramSocket();
                Log.d(TAG, "Device type = " + arg0[0] + ",sub type = " + arg0[1]);
                // Bytes 40 and 41 of the shared send buffer carry the device type and sub type.
                // sendFrameHead then writes the header for PPAUTO_REGISTER with a 2-byte payload,
                // so the datagram is the first 42 bytes.
                TcpSendData.sendTcpData[40] = arg0[0];
                TcpSendData.sendTcpData[41] = arg0[1];
                TcpSendData.sendFrameHead(PPAUTO_REGISTER, 2);
                DatagramPacket dataPacket = new DatagramPacket(TcpSendData.sendTcpData,
                        42, InetAddress.getByName("".equals(FileUtils.getIniKey("autoregister_ip")) ? "255.255.255.255" : FileUtils.getIniKey("autoregister_ip")),
                        TcpClient.serverListenPort);
                udpBroadcastSocket.send(dataPacket);
                Log.d(TAG, "Local UDP Port = " + udpBroadcastSocket.getLocalPort());
                // Datagrams are read until a matching ACK arrives or exit() clears isRun. Packets
                // of 42 bytes or fewer, with a protocol version other than 3, or with another
                // message type are skipped.
                do {
                    Log.d(TAG, "Before receive");
                    udpBroadcastSocket.receive(dataRecvPacket);
                    Log.d(TAG, "End receive dataRecvPacket.getLength() = " + dataRecvPacket.getLength());
                    if (dataRecvPacket.getLength() > 42) {
                        // Bytes 0-1 and 34-35 are read as big-endian 16-bit values: the protocol
                        // version and the message type.
                        short tempProtocolVersion = (short) (data[0] << 8 & 0xff00 | data[1] & 0xff);
                        Log.d(TAG, "ProtocolVersion = " + tempProtocolVersion);
                        if (tempProtocolVersion == 3) {
                            short messageType = (short) (data[34] << 8 & 0xff00 | data[35] & 0xff);
                            Log.d(TAG, "MessageType = " + messageType);
                            if (messageType == PPAUTO_REGISTER_ACK) {
                                // From byte 40 the payload is a chain of length-prefixed UTF-8
                                // fields: name, password, URL, key. Example: name length 3 at byte
                                // 40 puts the name at 41-43 and the password length at 44. With
                                // password length 4 the password is at 45-48, the URL length at 49
                                // and the URL from 50.
                                strRegisterInfo = new String[5];
                                byte autoRegisterUseNameLegth = data[40];
                                Log.i(TAG, "Phone number length " + autoRegisterUseNameLegth);
                                byte[] autoUserName = new byte[autoRegisterUseNameLegth];
                                System.arraycopy(data, 41, autoUserName, 0,
                                        autoUserName.length);
                                strRegisterInfo[0] = DataConversion.UTF8ByteToString(autoUserName, 0);
                                Log.i(TAG, "Phone number is " + strRegisterInfo[0]);

                                byte autoRegisterUsePwdLegth = data[autoRegisterUseNameLegth + 41];
                                Log.i(TAG, "Phone Password length " + autoRegisterUsePwdLegth);
                                byte[] autoUserPwd = new byte[autoRegisterUsePwdLegth];
                                System.arraycopy(data, autoRegisterUseNameLegth + 42, autoUserPwd, 0,
                                        autoUserPwd.length);
                                strRegisterInfo[1] = DataConversion.UTF8ByteToString(autoUserPwd, 0);
                                Log.i(TAG, "Phone Password is ******");

                                // The server address is not in the payload; it is the reply's
                                // sender, with the leading "/" of InetAddress.toString removed.
                                strRegisterInfo[2] = dataRecvPacket.getAddress().toString().substring(1);
                                Log.i(TAG, "Server IP is " + strRegisterInfo[2]);
                                byte urlLegth = data[autoRegisterUseNameLegth + 42 + autoRegisterUsePwdLegth];
                                Log.i(TAG, "URL length " + urlLegth);
                                if (urlLegth > 0) {
                                    byte[] url = new byte[urlLegth];
                                    System.arraycopy(data, autoRegisterUseNameLegth + 43 + autoRegisterUsePwdLegth, url, 0,
                                            url.length);
                                    strRegisterInfo[3] = DataConversion.UTF8ByteToString(url, 0);
                                } else {
                                    strRegisterInfo[3] = "";
                                }
                                // The URL is saved as the internet address for server type 0, even
                                // when it is empty.
                                FileUtils.setIniKey("internet", strRegisterInfo[3]);
                                Log.i(TAG, "URL is " + strRegisterInfo[3]);
                                byte keyLength = data[autoRegisterUseNameLegth + 43 + autoRegisterUsePwdLegth + urlLegth];
                                Log.i(TAG, "keyLength is " + keyLength);
                                if (keyLength > 0) {
                                    byte[] key = new byte[keyLength];
                                    System.arraycopy(data, autoRegisterUseNameLegth + 44 + autoRegisterUsePwdLegth + urlLegth, key, 0, key.length);
                                    strRegisterInfo[4] = DataConversion.UTF8ByteToString(key, 0);
                                    // The key is split on ":". With at least two parts, the second
                                    // part, with square brackets removed, is saved as internet_lt;
                                    // for example "x:[abc]" saves "abc". A key without ":" stays
                                    // in the result but leaves internet_lt unchanged.
                                    String[] tempKeyValue = strRegisterInfo[4].split(":"); // read longtooth value
                                    if (tempKeyValue != null && tempKeyValue.length >= 2) {
                                        Log.i(TAG, "Server type is " + tempKeyValue[0]);
                                        Log.i(TAG, "Server value is " + squareBracketFilter(tempKeyValue[1]));
                                        FileUtils.setIniKey("internet_lt", squareBracketFilter(tempKeyValue[1]));
                                    }
                                } else {
                                    strRegisterInfo[4] = "";
                                    FileUtils.setIniKey("internet_lt", strRegisterInfo[4]);
                                }
                                Log.i(TAG, "Key is " + strRegisterInfo[4]);

                                // break leaves the do-while, so only the first matching ACK is
                                // used.
                                break;
                            }
                        }
                    }
                } while (isRun);
            } catch (Exception e) {
                // Any failure makes the result null, including the SocketException thrown when
                // exit() closes the socket during receive. The finally block closes the socket in
                // every case.
                Log.e(TAG, e.toString());
                strRegisterInfo = null;
            } finally {
                if (udpBroadcastSocket != null) {
                    udpBroadcastSocket.close();
                    udpBroadcastSocket = null;
                }
            }
            return strRegisterInfo;
        }

        //filter out square bracket characters
        private String squareBracketFilter(String strOld) {
            // Copies every character except '[' and ']'; for example "[a]b" becomes "ab".
            int nLen = strOld.length();
            StringBuffer strNew = new StringBuffer(nLen);
            char ch;
            for (int i = 0; i < nLen; ++i) {
                ch = strOld.charAt(i);
                if (ch != '[' && ch != ']') {
                    strNew.append(ch);
                }
            }
            return strNew.toString();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
            dlgRegistering.dismiss();
            if (result != null) {
                edtPhoneNumber.setText(result[0]);
                edtPassword.setText(result[1]);
                edtIntranet.setText(result[2]);
                // Both branches of the URL test choose the same way: server type 1 when a key came
                // back and 0 when it is empty. The URL only affects what was stored in the ini
                // file.
                if (result[3].equalsIgnoreCase("")) {
                    if (result[4].equalsIgnoreCase("")) {
                        Constant.internetServerType = 0;
                    } else {
                        Constant.internetServerType = 1;
                    }
                } else {
                    if (result[4].equalsIgnoreCase("")) {
                        Constant.internetServerType = 0;
                    } else {
                        Constant.internetServerType = 1;
                    }
                }
                // The internet field is filled from the key doInBackground just wrote for that
                // type, and the type is persisted. sendData then validates and registers as a
                // manual click would, but without the network-available check and the demo reset
                // done in onRegisterClicked.
                if (Constant.internetServerType == 0) {
                    edtInternet.setText(FileUtils.getIniKey("internet"));
                    FileUtils.setIniKey("internet_server_type", Integer
                            .toString(0));
                } else {
                    edtInternet.setText(FileUtils.getIniKey("internet_lt"));
                    FileUtils.setIniKey("internet_server_type", Integer
                            .toString(1));
                }
                sendData();
            } else {
                toast.setText(R.string.auto_register_failed);
                toast.show();
            }
        }

        /**
         * Called on the main thread by the timeout message and by onDestroy. Closing the socket is
         * what unblocks receive; clearing isRun alone is only seen after another datagram arrives.
         */
        public void exit() {
            isRun = false;
            if (udpBroadcastSocket != null) {
                udpBroadcastSocket.close();
                udpBroadcastSocket = null;
            }
        }
    }

    /**
     * Prefers the Wi-Fi address, which Formatter.formatIpAddress turns from WifiInfo's
     * low-byte-first int into dotted text. hasIP stays true, meaning the interface scan is still
     * needed, unless Wi-Fi is available and reports a nonzero address. Both branches of the mobile
     * test call getLocalIp and differ only in the log.
     */
    public static String getLocalIpAddress() {// 获得本机wifi连接方式和3G数据流连接方式的IP地址
        String localIp = "";
        boolean hasIP = true;
        // Dereferences Constant.ehomeContext, so that context must be set before this static
        // method is called.
        ConnectivityManager connMgr = (ConnectivityManager) Constant.ehomeContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (wifi.isAvailable()) {
            WifiManager myWifiManager = (WifiManager) Constant.ehomeContext
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo myWifiInfo = myWifiManager.getConnectionInfo();
            int ipAddress = myWifiInfo.getIpAddress();
            localIp = Formatter.formatIpAddress(ipAddress);
            if (ipAddress == 0 || localIp.equalsIgnoreCase("0.0.0.0")) {
                hasIP = true;
            } else {
                hasIP = false;
            }
        }
        if (hasIP) {
            if (mobile != null && mobile.isAvailable()) {
                localIp = getLocalIp();
                Log.i(TAG, "Utils,mobile data:" + localIp);
            } else {
                localIp = getLocalIp();
                Log.i(TAG,
                        "Utils, not wifi and 3g, other network or no network."
                                + localIp);
            }
        }
        return localIp;
    }

    /**
     * 遍历网卡获取第一个非回环的IPv4地址
     *
     * @return
     */
    private static String getLocalIp() {
        // Returns the first non-loopback IPv4 address in interface order. If there is none, it
        // returns the last non-loopback address examined, even an IPv6 one, or "" when there were
        // none or enumeration threw.
        String ipv4 = "";
        try {
            List<NetworkInterface> nilist = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (NetworkInterface ni : nilist) {
                List<InetAddress> ialist = Collections.list(ni
                        .getInetAddresses());
                for (InetAddress address : ialist) {
                    if (!address.isLoopbackAddress()) {

                        ipv4 = address.getHostAddress();
                        if (InetAddressUtils
                                .isIPv4Address(ipv4))
                            return ipv4;
                    }
                }
            }

        } catch (Exception ex) {
            Log.e("WifiPreference IpAddress", ex.toString());
        }
        return ipv4;
    }

    //only check format
    private boolean checkMacFormat(String mac) {
        // Because patternMac is anchored with ^ and $, find amounts to a full match: six two-digit
        // hex groups separated by colons, such as "AA:bb:01:23:45:67". Dashes, dots or a missing
        // digit fail.
        Pattern pa = Pattern.compile(patternMac);
        Matcher ma = pa.matcher(mac);
        return ma.find();
    }

    //check mac input by user
    private boolean checkUserEnterMac(String mac) {
        boolean bRet = false;
        // Empty or malformed input returns false and stores nothing.
        if (!"".equals(mac) && checkMacFormat(mac)) { // only mac format

            FileUtils.setIniKey("localmac", mac);
            TcpSendData.mac = mac;
            String[] tempSipMacString = new String[6];
            // A value that passed the format check contains colons, so it splits into six groups
            // that are joined without separators: "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff",
            // stored in Constant.LOCALMACADDRESS and under localmacstring.
            if (mac.contains(":"))
            {
                tempSipMacString = mac.split("\\:");
            } else if (mac.contains("."))
            {
                tempSipMacString = mac.split("\\.");
            }
            Constant.LOCALMACADDRESS = "";
            for (int i = 0; i < tempSipMacString.length; i++) {
                if (tempSipMacString[i] != null) {
                    Constant.LOCALMACADDRESS = Constant.LOCALMACADDRESS + tempSipMacString[i];
                }
            }
            Log.d(TAG, "checkUserEnterMac SIP Mac Bind " + Constant.LOCALMACADDRESS);
            FileUtils.setIniKey("localmacstring", Constant.LOCALMACADDRESS);
            bRet = true;
        }

        return bRet;
    }

    //refresh the internet input according to the chosen server type
    private void refreshInternetServerType() {
        // Type 0 shows the internet hint and the address saved under internet; type 1 shows the
        // other hint and internet_lt. Any other value leaves the spinner and the field as they
        // are.
        if (Constant.internetServerType == 0) {
            spiServerType.setSelection(0, true);
            edtInternet.setHint(R.string.hint_internet);
            edtInternet.setText(FileUtils.getIniKey("internet"));

        } else if (Constant.internetServerType == 1) {
            spiServerType.setSelection(1, true);
            edtInternet.setHint(R.string.hint_longtooth);
            edtInternet.setText(FileUtils.getIniKey("internet_lt"));
        }
    }

}
