/*
 * Screen for filing a repair order of the type chosen on the earlier selection screen. It shows
 * the current security profile, lets the user pick an optional date and time, takes a
 * length-limited description, and sends the order through TcpSendData. Submitting opens a progress
 * dialog and starts a six-second timer in the handler. An acknowledgement broadcast cancels both
 * and shows the server's result; if the timer fires first, a send failure is reported instead. The
 * picked date and time live in static fields written by the picker callbacks, and the Calendar
 * captured in onCreate serves as 'now' for the check that the pick is not in the past.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jallevia.EhomeActivity;
import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.FileUtils;
import com.jallevia.utils.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * onClick here serves only the home button, which registers it in onCreate; the back button gets
 * its own listener.
 */
public class MaintainRequestSubmitActivity extends Activity implements View.OnClickListener {
    
    private static final String TAG = "MaintainRequestSubmitActivity";
    
    /**
     * Display names of the security profiles, rebuilt by setCurrentMode from the raw bytes and
     * lengths held in TcpProcessAcceptedData.
     */
    private String[] profileName = new String[12];
    private TextView selectDate;
    /**
     * The picked date and time are static, so every instance of this screen shares them, and they
     * keep their values between launches until onCreate resets them to the current moment.
     */
    private static int selectYear;
    private static int selectMonth;
    private static int selectDay;

    /**
     * Handler message codes: SHOW_DIALOG starts the acknowledgement timeout, and CLEAR_DIALOG is
     * the timeout itself firing.
     */
    private static final int SHOW_DIALOG = 1;
    private static final int CLEAR_DIALOG = 0;
    /**
     * Listens for the repair-order acknowledgement; it is registered in onCreate and unregistered
     * in onDestroy, so it lives as long as the screen.
     */
    MiantainRequestAckReceiver myReceiver = new MiantainRequestAckReceiver();
    private ProgressDialog dialog;
    private TextView headText;
    private TextView selectTime;
    private static int selectHour;
    private static int selectMinute = 0;
    /**
     * Moment captured once in onCreate; it is used both as the picker start values and as 'now' in
     * the not-in-the-past check, and it is not refreshed while the screen stays open.
     */
    Calendar c;
    private Button gohome;
    private Button goback;
    private RelativeLayout relativeLayout;
    private Button currentModel;
    /**
     * Refreshes the profile label when one of the actions registered in onStart arrives; it is
     * registered only between onStart and onStop.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            setCurrentMode();
        }
    };
    private EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.maintain_request_submit);
        String[] mItemText = {
                getString(R.string.door_window_repair_order),
                getString(R.string.wall_repair_order),
                getString(R.string.water_electricity_repair_order),
                getString(R.string.security_function_repair_order),
                getString(R.string.call_function_repair_order),
                getString(R.string.network_function_repair_order),
                getString(R.string.electrical_equipment_repair_order),
                getString(R.string.door_lock_repair_order),
                getString(R.string.others_repair_order)
                };
        headText = (TextView)findViewById(R.id.maintainTypeHeadText);
        // The type index from the previous screen selects one of nine headings, matching the codes
        // 1 to 9 that submit sends.
        headText.setText(mItemText[MaintainTypeSelectActivity.maintianTypeSelected] + getString(R.string.maintain) + ":");
        selectDate = (TextView) findViewById(R.id.maintain_show_date);
        
        selectTime = (TextView) findViewById(R.id.maintain_show_time);
        c = Calendar.getInstance();
        // Seeds the picked values with the current moment; the isselect flags still record that
        // nothing was chosen, and those flags are what getTime and submit check.
        selectYear = c.get(Calendar.YEAR);
        selectMonth = c.get(Calendar.MONTH) + 1; // for Calendar the range of the
                                                 // month is 0 ~ 11
        selectDay = c.get(Calendar.DAY_OF_MONTH);
        selectHour = c.get(Calendar.HOUR_OF_DAY);
        selectMinute = c.get(Calendar.MINUTE);
        
        gohome = (Button)findViewById(R.id.maintain_request_select_gohome);
        gohome.setOnClickListener(this);
        
        goback = (Button)findViewById(R.id.maintain_request_select_goback);
        goback.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        relativeLayout = (RelativeLayout)findViewById(R.id.maintain_request_submit_l);
        currentModel = (Button)findViewById(R.id.home_outsecurity);
        // Action of the repair-order acknowledgement, matched again inside the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("28688");
        
        LocalBroadcastManager.getInstance(this).registerReceiver(myReceiver, filter);
        
        description = (EditText)findViewById(R.id.maintain_input_description);
        // Caps the description at a weight of 150, where each Chinese character counts three; see
        // NameLengthFilter.
        InputFilter[] filters = {new NameLengthFilter(150)};  
        description.setFilters(filters);  
    }
    
    @Override
    public void onClick(View v) {
        // Opens the main screen and closes this one, so it is not left behind on the back stack.
        Intent intent = new Intent(this, EhomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);
        // Also removes a pending timeout, so the failure toast cannot appear after the screen is
        // gone.
        cancelDialog();
    }
    @Override
    protected void onPause()
    {
        super.onPause();
    }    

    @Override
    protected void onResume() {
        super.onResume();
        FileUtils.setBackground(relativeLayout);
    }

    @Override
    public void finish() {
        super.finish();
        
    }
    private class MiantainRequestAckReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result is read from a static field of TcpProcessAcceptedData: 1 is success, 2
            // and 3 have their own failure messages, and any other value gets a generic one.
            if (intent.getAction().equalsIgnoreCase("28688")) {
                // Dismissing first also removes the pending timeout, so no send-failure toast
                // follows this result.
                cancelDialog();
                if (TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 1) {
                    Toast.makeText(
                            MaintainRequestSubmitActivity.this
                                    .getApplicationContext(), R.string.submit_repair_order_success,
                            Toast.LENGTH_SHORT).show();
                    
                } else if(TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 2){
                    Toast.makeText(
                            MaintainRequestSubmitActivity.this
                                    .getApplicationContext(), R.string.community_request_fail_ccp,
                            Toast.LENGTH_SHORT).show();
                } else if(TcpProcessAcceptedData.submit_Repair_Order_MSG_EGW_IDP_Result == 3){
                    Toast.makeText(
                            MaintainRequestSubmitActivity.this
                                    .getApplicationContext(), R.string.community_request_fail_cms,
                            Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(
                            MaintainRequestSubmitActivity.this
                                    .getApplicationContext(), R.string.community_request_fail_other,
                            Toast.LENGTH_SHORT).show();
                }
                // The screen closes whatever the result was.
                MaintainRequestSubmitActivity.this.finish();
            }
            
        }
    }

    /**
     * Opens the wait dialog and, through SHOW_DIALOG, queues a CLEAR_DIALOG six seconds later;
     * only cancelDialog removes that timeout again.
     */
    private void showDialog(String MSG) {
        dialog = new ProgressDialog(this);
        dialog.setTitle(getString(R.string.community_msg_network_connect_title));
        dialog.setMessage(MSG);
        dialog.show();
        // Cancelling with the back key closes only the dialog; the queued timeout still fires and
        // shows its toast.
        dialog.setCancelable(true); // allow cancel dialog by clicking back
        // key
        mProgressHandler.sendEmptyMessage(SHOW_DIALOG);
    }

    /**
     * Decodes each profile name using its stored byte length and swaps the built-in English names,
     * matched ignoring case, for localized text. Any other name is kept as is, and the entry
     * chosen by currentSecurityMode is shown.
     */
    private void setCurrentMode() {
        int i;
        for (i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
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
             } else if(profileName[i].equalsIgnoreCase("clear")){
                 profileName[i] = getString(R.string.disarmed);
             }
        }
        // currentSecurityMode is used directly as an index into profileName.
        currentModel.setText(getString(R.string.security_profile_model_start) + profileName[(TcpProcessAcceptedData.currentSecurityMode)]);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("20501");
        filter.addAction("-28670");
        // Demo mode skips the network query, but the receiver is still registered below.
        if (!RegisterActivity.isdemo) {
            TcpSendData.sendQueryCurrentSecurityProfileCmd();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
                filter);
        
        // NOTIFYSTATUS goes down by one here and back up by one in onStop, and each change is
        // announced with the ordered broadcast.
        Constant.NOTIFYSTATUS -= 1;
        sendOrderedBroadcast(new Intent("notification show action"), null);
    }
   
    @Override
    protected void onStop() {
      super.onStop();
      LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

      // Records this class as the last stopped screen before the status count is raised.
      Constant.ACTIVITYCLASS = this.getClass();
      
      Constant.NOTIFYSTATUS = Constant.NOTIFYSTATUS +1;
      sendOrderedBroadcast(new Intent("notification show action"), null);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onAttachedToWindow() {
        // Applied only below Ice Cream Sandwich, and before the superclass call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.getWindow().
                setType(
                        WindowManager.LayoutParams.TYPE_KEYGUARD
                        );
        }
        super.onAttachedToWindow();
    }
    private void cancelDialog() {
        // Removing CLEAR_DIALOG first keeps the timeout from showing its failure toast when the
        // dialog is closed on purpose; exceptions from dismiss are ignored.
        mProgressHandler.removeMessages(CLEAR_DIALOG);
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
        
    }

    public void hint(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }
    private Handler mProgressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No acknowledgement came within six seconds, so the dialog is closed and a send
            // failure reported; unlike the acknowledgement path, the screen stays open.
            if (msg.what == CLEAR_DIALOG) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                }

                Toast.makeText(getApplicationContext(), R.string.send_data_fail,
                        Toast.LENGTH_SHORT).show();

            } else if (msg.what == SHOW_DIALOG) {
                // give up waiting for the acknowledgement after six seconds
                Message message = obtainMessage(CLEAR_DIALOG);
                sendMessageDelayed(message, 1000 * 6);
            }
        }

    };
    /**
     * Set by the picker callbacks and never reset here, so once a date or time is chosen it counts
     * for every later submit on this screen.
     */
    boolean isselectDate = false;
    boolean isselectTime = false;
    
    private void showMaintainDate() {
        // The month is already 1-based here; the year, month and day units come from the alarm
        // history strings.
        String s = selectYear + getString(R.string.alarmhistory_year) + selectMonth
                + getString(R.string.alarmhistory_month) + selectDay
                + getString(R.string.alarmhistory_day);
        selectDate.setText(s);
    }
    
    private void showMaintainTime() {
        String s;
        // Only the minute is padded: hour 9 with minute 5 gives 9:05, and hour 14 with minute 30
        // gives 14:30.
        if (selectMinute < 10) {
            s = selectHour + ":0" + selectMinute;
        } else {
            s = selectHour + ":" + selectMinute;
        }
        selectTime.setText(s);
    }
    
    private void showCurrentDate() {
            showMaintainDate();
    }
    
    private void showCurrentTime() {
            showMaintainTime();
    }
    public void clickSelectMaintainDate(View v) {
        // The picker opens at c, the moment captured in onCreate, not at an earlier pick; the
        // listener turns its 0-based month into a 1-based one before storing it.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
                selectYear = year;
                selectMonth = monthOfYear + 1;
                selectDay = dayOfMonth;
                System.out.println("select maintain date:" + "year:" + selectYear
                        + ";" + "month:" + selectMonth + ";" + "day:"
                        + selectDay);
                showMaintainDate();
                isselectDate = true;
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void clickSelectMaintainTime(View v) {
        // 24-hour picker, also opened at c's time; hour and minute are stored as given.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                selectHour = hourOfDay;
                selectMinute = minute;
                System.out.println("select maintain time:" + "hour:" + selectHour
                        + ";" + "minute:" + selectMinute);
                showMaintainTime();
                isselectTime = true;
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
    }

    // year (high byte, low byte), month, day, hour, minute; all zero when no date was chosen
    private byte[] getTime() {
        // The year is split high byte first, so a year value of 1000 gives 3 and 232, stored as
        // the signed byte -24. A date without a time sends 00:00, and a time without a date is
        // sent as all zeros, the same as no choice.
        byte[] m = new byte[6];
        if (isselectDate && isselectTime) {
            m[0] = (byte)(selectYear/256);
            m[1] = (byte)(selectYear%256);
            m[2] = (byte)(selectMonth);
            m[3] = (byte)(selectDay);
            m[4] = (byte)(selectHour);
            m[5] = (byte)(selectMinute);
        } else if(isselectDate && !isselectTime){
            m[0] = (byte)(selectYear/256);
            m[1] = (byte)(selectYear%256);
            m[2] = (byte)(selectMonth);
            m[3] = (byte)(selectDay);
            m[4] = (byte)(0);
            m[5] = (byte)(0);
        }else if(!isselectDate && isselectTime){
            m[0] =0;
            m[1] =0;
            m[2] =0;
            m[3] =0;
            m[4] =0;
            m[5] =0;
        }else if(!isselectDate && !isselectTime){
            m[0] =0;
            m[1] =0;
            m[2] =0;
            m[3] =0;
            m[4] =0;
            m[5] =0;
        }
        
        return m;
    }
    
    private String getDescription() {
        // Looks the field up again by id; it is the same EditText that carries the length filter.
        EditText inputDescript = (EditText) findViewById(R.id.maintain_input_description);
        String des = inputDescript.getText().toString();

        return des;
    }

    public void clickSubmitMaintainRequest(View v) {
        // Turns the 0-based type index into the 1-based code 1 to 9; a value outside that range
        // stops with a message before any date check.
        int selItem = MaintainTypeSelectActivity.maintianTypeSelected +1;
        if (selItem < 1 || selItem > 9) {
            Toast.makeText(this.getApplicationContext(),
                    R.string.maintain_type_wrong, Toast.LENGTH_SHORT).show();
            return;
        }
        if(isselectDate && isselectTime){
            // Both strings use compare_date's pattern. A result of 0 or 1 means the pick is not
            // before c, so the order is sent and the wait dialog shown, while -1 is rejected. A
            // time picked without a date is always rejected further down.
            int i = compare_date(String.format("%04d-%02d-%02d %02d:%02d", selectYear, selectMonth, selectDay, selectHour, selectMinute), 
                    String.format("%04d-%02d-%02d %02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),  c.get(Calendar.MINUTE)));
            Log.d(TAG, "selectYear="+selectYear);
            Log.d(TAG, "selectMonth="+selectMonth);
            Log.d(TAG, "selectDay="+selectDay);
            Log.d(TAG, "selectHour="+selectHour);
            Log.d(TAG, "selectMinute="+selectMinute);
            Log.d(TAG, "c.get(Calendar.YEAR)="+c.get(Calendar.YEAR));
            Log.d(TAG, "c.get(Calendar.MONTH)="+(c.get(Calendar.MONTH)+1));
            Log.d(TAG, "c.get(Calendar.DAY_OF_MONTH)="+c.get(Calendar.DAY_OF_MONTH));
            Log.d(TAG, "c.get(Calendar.HOUR_OF_DAY)"+c.get(Calendar.HOUR_OF_DAY));
            Log.d(TAG, "c.get(Calendar.MINUTE)="+c.get(Calendar.MINUTE));
            Log.d(TAG, "i="+i);
            if(i ==1 || i==0){
              //success
                TcpSendData.sendRepairOrderCmd((byte) selItem, getTime(), getDescription());
                showDialog(this
                        .getString(R.string.submit_repair_order_waiting));
            }else if(i == -1){
                //fail
                Toast.makeText(
                        this, R.string.submit_repair_fail,
                        Toast.LENGTH_SHORT).show();
            }
            
            
        }else if(isselectDate && !isselectTime){
            // With only a date, both sides are set to midnight, so any day equal to or after c's
            // day is accepted.
            int j = compare_date(String.format("%04d-%02d-%02d %02d:%02d", selectYear, selectMonth, selectDay, 0, 0), 
                    String.format("%04d-%02d-%02d %02d:%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH)+1, c.get(Calendar.DAY_OF_MONTH), 0,  0));
            if(j==1||j==0){
         // success
            TcpSendData.sendRepairOrderCmd((byte) selItem, getTime(), getDescription());
            showDialog(this
                    .getString(R.string.submit_repair_order_waiting));
            }
            else if (j== -1 ){
              //fail
                Toast.makeText(
                        this, R.string.submit_repair_fail,
                        Toast.LENGTH_SHORT).show();
            }
        }else if(!isselectDate && !isselectTime){
            // success
            TcpSendData.sendRepairOrderCmd((byte) selItem, getTime(), getDescription());
            // Neither picked: the order goes out with getTime's all-zero bytes and no date check.
            showDialog(this
                    .getString(R.string.submit_repair_order_waiting));
        }else if(!isselectDate && isselectTime){
            //fail
            Toast.makeText(
                    this, R.string.submit_repair_fail,
                    Toast.LENGTH_SHORT).show();
        } 

    }
    
    // 1 if DATE1 is later than DATE2, -1 if earlier, 0 if equal or unparsable
    private int compare_date(String DATE1, String DATE2) {
        // Starts at 0, so a parse failure, caught and printed below, reads as equal and lets the
        // caller submit.
        int resultInt = 0;
        android.util.Log.d(TAG, "DATE1 = "+DATE1+",DATE2 = "+DATE2);
        // Both strings are parsed with the same formatter and default time zone, so the comparison
        // depends only on the written fields.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2后");
                resultInt = 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2前");
                resultInt = -1;
            } 
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return resultInt;
        
    }
    
    // limits the text length, counting each Chinese character as three
    private class NameLengthFilter    
    implements InputFilter {  
         int MAX_EN;
         /**
          * Matches a single character in the range U+4E00 to U+9FA5.
          */
         String regEx  =  "[\\u4e00-\\u9fa5]";
         public NameLengthFilter(int mAX_EN){
             MAX_EN =  mAX_EN;
         }

        @Override  
        public CharSequence filter(CharSequence source, int start, int end,  
                Spanned dest, int dstart, int dend) {  
        android.util.Log.d(TAG, "source = "+source+",start = "+start+",end = "+
                end+",dest = "+dest.toString()+
                ",dstart = "+dstart+",dend = "+dend);
        // The weight covers the text already in the field plus the incoming source.
        int destCount = dest.toString().length();
        int destCountChinese = getChineseCount(dest.toString());
        int destNoChineseCount = destCount - destCountChinese;
        android.util.Log.d(TAG, "dest.toString().length() = "+dest.toString().length());
        android.util.Log.d(TAG, "getChineseCount(dest.toString()"+getChineseCount(dest.toString()));
        int sourceCount = source.toString().length();
        int sourceCountChinese = getChineseCount(source.toString());
        int noChineseCount = sourceCount - sourceCountChinese;
        android.util.Log.d(TAG, "source.toString().length() = "+source.toString().length());
        android.util.Log.d(TAG, "getChineseCount(source.toString()"+getChineseCount(source.toString()));
        // Chinese characters weigh three and others one. With 40 Chinese and 20 other characters
        // present (140), typing four Latin letters makes 144 and is kept, while four Chinese
        // characters make 152 and are rejected.
        int allCount = destCountChinese*3 + destNoChineseCount + sourceCountChinese*3 + noChineseCount ; 
        if (allCount > MAX_EN){  
                Toast.makeText(getApplicationContext(), R.string.maintain_input_description_hint,Toast.LENGTH_SHORT).show();  
                // An empty result makes the EditText insert nothing of this input; returning
                // source below keeps the input unchanged.
                return  "";  
            }      
        return  source;  
        }  
        private int getChineseCount(String str){
            int count = 0;
            // The pattern has no groups, so groupCount is 0 and the inner loop adds exactly one
            // per match, which means one per matching character.
            Pattern p = Pattern.compile(regEx);      
            Matcher m = p.matcher(str);
            while (m.find()) {      
                for (int i = 0; i <= m.groupCount(); i++) {      
                    count++;      
                }      
            }
            return count;
        }
}  

}
