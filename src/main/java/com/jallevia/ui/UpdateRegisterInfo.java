/*
 * Shows the registration form, fills it from saved ini keys, then validates and saves edits and
 * starts a registration attempt. A click runs isRegisterInfoChanged and then sendData, which
 * checks the fields with checkFormat, writes them back with FileUtils.setIniKey and calls
 * TcpAcceptData.doNextPPKeepAlive. The static isRegisterClicked flag is set by sendData and
 * cleared by onDestroy or by a closing broadcast, and it gates the local broadcast receiver so
 * progress appears only after the user asked to register. The server-type spinner writes
 * Constant.internetServerType and, through the handler, switches which saved internet address and
 * hint the internet field shows.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.network.TcpClient;
import com.jallevia.service.TcpAcceptData;
import com.jallevia.utils.CommonUitls;
import com.jallevia.utils.Constant;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.util.regex.Pattern;

public class UpdateRegisterInfo extends SubContent implements View.OnClickListener {

    // ---------------------constant or static-----------------------//

    private final static String TAG = "UpdateRegisterInfo";

    /**
     * 是否点击了 “注册”按钮
     */
    public static boolean isRegisterClicked = false;

    /**
     * Accepts exactly three digits from 100 to 109, so "105" passes while "1050" and "110" fail.
     */
    public final static String nameReg = "^10[0-9]$";
    /**
     * One or more ASCII letters or digits; an empty string or any other character fails.
     */
    public final static String pwdReg = "^[a-z0-9A-Z]+$";
    public final static String serverReg = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";

    /**
     * Message code that MyHandler handles by redrawing the internet field after a spinner change.
     */
    private static final int MESSAGE_UPDATE_INTERNET_SERVER_TYPE = 0;

    // ---------------------field-----------------------//

    private Button btnRegister, btnAutoRegister;
    private BroadcastReceiver broadcastReceiver = new receiver();
    private EditText edtPassword, edtPhoneNumber, edtInternet, edtIntranet, edtMac;
    private Button btnDemo;
    private TextView txtVersion;
    private ProgressDialog dlgRegistering;
    private Toast toast;
    private Handler handler;
    private Spinner spiServerType;

    /**
     * 上一个 Internet server类型
     */
    private int currentInternetServerType;

    /**
     * The receiver is registered here, not in the empty registerReceiver, so broadcasts arrive
     * from construction until unregisterReceiver; these three actions are the only ones the
     * receiver reacts to.
     */
    public UpdateRegisterInfo(Context context, View mView) {
        super(context, mView);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("is registering");
        intentFilter.addAction("register timeout");
        intentFilter.addAction("20480");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, intentFilter);

        spiServerType = (Spinner) mView.findViewById(R.id.spi_server_type);
        btnRegister = (Button) mView.findViewById(R.id.iv_register_confirm);
        btnAutoRegister = (Button) mView.findViewById(R.id.btn_auto_register);
        edtPassword = (EditText) mView.findViewById(R.id.et_register_password);
        edtPhoneNumber = (EditText) mView.findViewById(R.id.et_register_phone_num);
        edtInternet = (EditText) mView.findViewById(R.id.et_register_ipaddress);
        edtIntranet = (EditText) mView.findViewById(R.id.default_register_ipaddress);
        btnDemo = (Button) mView.findViewById(R.id.btn_demo);
        edtMac = (EditText) mView.findViewById(R.id.et_mac_address);
        ((View) edtMac.getParent()).setVisibility(View.GONE);
        txtVersion = (TextView) mView.findViewById(R.id.version_info);
        ((View) txtVersion.getParent()).setVisibility(View.GONE);
        // The MAC row, the version row and this button are hidden, and the auto button is removed
        // below, so only phone, password and the two address fields stay visible, though the
        // hidden fields are still filled.
        btnDemo.setVisibility(View.INVISIBLE);

        edtPhoneNumber.setText(FileUtils.getIniKey("phonenum"));
        edtPassword.setText(FileUtils.getIniKey("registerpassword"));
        edtIntranet.setText(FileUtils.getIniKey("intranet"));
        edtMac.setText(FileUtils.getIniKey("localmac"));
        txtVersion.setText(Constant.SOFTWARE_VERSION);

        btnRegister.setOnClickListener(this);
        btnAutoRegister.setVisibility(View.GONE);

        dlgRegistering = new ProgressDialog(context);
        dlgRegistering.setCancelable(false);
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        handler = new MyHandler();
        spiServerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "positon:"+position);
                // The shared type is updated at once so isRegisterInfoChanged and sendData see it,
                // and it is persisted so it survives a restart.
                Constant.internetServerType = position;
                FileUtils.setIniKey("internet_server_type", Integer.toString(position));
                // The refresh is posted rather than called, so the field swap runs after this
                // listener returns.
                handler.sendEmptyMessage(MESSAGE_UPDATE_INTERNET_SERVER_TYPE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
            
        });
        // The snapshot below is taken after this initial refresh, and isRegisterInfoChanged
        // compares against it to detect a later switch in the spinner.
        refreshInternetServerType();
        
        currentInternetServerType = Constant.internetServerType;
    }

    @Override
    public void bind() {}
    
    /**
     * Handles only types 0 and 1, and any other value leaves the spinner and field untouched; type
     * 0 reads key "internet" and type 1 reads "internet_lt", so each type keeps its own saved
     * address.
     */
    private void refreshInternetServerType(){
        if(Constant.internetServerType == 0){
            spiServerType.setSelection(0, true);
            edtInternet.setHint(R.string.hint_internet);
            edtInternet.setText(FileUtils.getIniKey("internet"));
        }else if(Constant.internetServerType == 1){
            spiServerType.setSelection(1, true);
            edtInternet.setHint(R.string.hint_longtooth);
            edtInternet.setText(FileUtils.getIniKey("internet_lt"));
        }
    }
    

    @Override
    public void registerReceiver() {

    }

    @Override
    public void unregisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
    }

    /**
     * Checks the fields in order and stops at the first difference. The comparisons ignore case,
     * so changing only letter case counts as unchanged. Example: switching the type from 0 to 1
     * returns true even when the text equals the saved internet_lt value. For types other than 0
     * and 1 the internet text is never compared.
     */
    private boolean isRegisterInfoChanged() {
        boolean ret = false;
        if (!edtPhoneNumber.getText().toString().equalsIgnoreCase(FileUtils.getIniKey("phonenum"))) {
            ret = true;
        } else if (!edtPassword.getText().toString().equalsIgnoreCase(FileUtils.getIniKey("registerpassword"))) {
            ret = true;
        } else if (!edtIntranet.getText().toString().equalsIgnoreCase(FileUtils.getIniKey("intranet"))) {
            ret = true;
        }else if(currentInternetServerType != Constant.internetServerType){
            ret = true;
        }else if(currentInternetServerType == Constant.internetServerType){
            
            if(Constant.internetServerType == 0&& !edtInternet.getText().toString()
                    .equalsIgnoreCase(FileUtils.getIniKey("internet"))){
                ret = true;
            }else if(Constant.internetServerType == 1&& !edtInternet.getText().toString()
                    .equalsIgnoreCase(FileUtils.getIniKey("internet_lt"))){
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // When nothing differs from the saved values and the device is already registered, no
        // network work is done and the success message is shown instead.
        if (!isRegisterInfoChanged() && Constant.isRegistered) {
            toast.setText(R.string.register_success);
            toast.show();
        } else {
            if (CommonUitls.isNetWorkAvailable(Constant.ehomeContext)) {
                sendData();
            } else {
                toast.setText(R.string.no_network);
                toast.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the static flag keeps the receiver from showing the dialog for broadcasts that
        // arrive after this page is gone.
        isRegisterClicked = false;
    }

    /**
     * 格式检查
     * 
     * @param data：准备检查的数据
     * @param format
     *            ：数据的合法格式
     * @return
     */
    public static boolean checkFormat(String data, String format) {
        // Pattern.matches compiles the format on each call and requires the whole string to match.
        return Pattern.matches(format, data);
    }

    /**
     * Only phone, password and intranet are validated, and the first failing one shows its toast
     * with nothing saved. The internet text is saved without validation under the key for the
     * current server type.
     */
    private void sendData() {
        String phoneNum = edtPhoneNumber.getText().toString();
        String password = edtPassword.getText().toString();
        String intranet = edtIntranet.getText().toString();
        
        String internet = edtInternet.getText().toString();

        if (!checkFormat(phoneNum, nameReg)) {
            toast.setText(R.string.format_check_fail_phone_number);
            toast.show();
        } else if (!checkFormat(password, pwdReg)) {
            toast.setText(R.string.format_check_fail_password);
            toast.show();
        } else if (!checkFormat(intranet, serverReg)) {
            toast.setText(R.string.format_check_fail_intranet);
            toast.show();
        }  else {
            Log.d(TAG, "sendData intranet is " + intranet);
            Log.d(TAG, "sendData internet is " + internet);
            FileUtils.setIniKey("intranet", intranet);//随时保存
            if(Constant.internetServerType == 0){
                FileUtils.setIniKey("internet", internet);//随时保存
            }else if(Constant.internetServerType == 1){
                FileUtils.setIniKey("internet_lt", internet);//随时保存
            }
            FileUtils.setIniKey("phonenum", phoneNum);
            FileUtils.setIniKey("registerpassword", password);
            // Set before the attempt starts so the receiver reacts to the registration broadcasts
            // that follow.
            isRegisterClicked = true;
            // When already registered, the TCP socket is closed before the keep-alive is scheduled
            // with 1000; otherwise only the keep-alive is scheduled.
            if (Constant.isRegistered) {
                Log.d(TAG, "close TCP socket from location 13.");
                TcpClient.closeTcpSocket();
                TcpAcceptData.doNextPPKeepAlive(1000);
            } else {
                Log.d(TAG, "VDebug start alarm of 180s right now to launch register");
                TcpAcceptData.doNextPPKeepAlive(1000);
            }
        }
    }

    private class MyHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
            case MESSAGE_UPDATE_INTERNET_SERVER_TYPE:
                refreshInternetServerType();
                break;
            }
            super.handleMessage(msg);
        }
    }

    private class receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive intent action is " + intent.getAction());

            // Because isRegisterClicked is static, a click on any instance enables this branch;
            // broadcasts that arrive without a click are only logged.
            if (isRegisterClicked) {
            	String action=intent.getAction();
				if (action.equals("is registering")) {
					dlgRegistering.show();
					// The dialog's content is replaced with a bare ProgressBar after show, so no
					// message text appears.
					dlgRegistering.setContentView(new ProgressBar(mContext));
				} else if (action.equals("register timeout")) {
					// Timeout and "20480" both end the attempt: the flag clears so later
					// broadcasts are ignored until the next click, and dismiss is guarded against
					// IllegalArgumentException.
					isRegisterClicked = false;
					try {
						dlgRegistering.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				} else if (action.equals("20480")) {
					isRegisterClicked = false;
					try {
						dlgRegistering.dismiss();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
            } else {
                Log.i(TAG, "No need to do anything,user haven't click register");
            }
        }
    }

}
