/*
 * Lists reader cards from the static arrays in TcpProcessAcceptedData. It lets the user start or
 * stop card adding and edit a card's name, mode and status. bind wires the views and, outside demo
 * mode, sends a list query. Replies arrive as local broadcasts once registerReceiver has run, and
 * CardReceiver rebuilds mCardReaderInfos from the shared arrays and closes the progress dialog.
 * Each command is preceded by showDialog, so a reply that never arrives is caught by
 * mProgressHandler's ten-second timeout. unregisterReceiver closes the dialog and sends the
 * stop-adding byte if adding is still reported active.
 */
package com.jallevia.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.CardReaderAdapter;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.beans.CardReaderInfo;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.ArrayList;

public class CardReader extends SubContent implements OnClickListener,
        OnItemLongClickListener {

    private Button mAddCard;
    private Button mCancelAdd;
    private ProgressDialog dialog;
    /**
     * Message codes for mProgressHandler; 111 and 112 are handled there as literals for showing
     * and hiding tvStatus.
     */
    private static final int clear_dialog = 0;
    private static final int show_dialog = 1;
    /**
     * Cleared and refilled in place by synCardListData rather than replaced, so the list object
     * handed to mAdapter in bind is the one that gets updated.
     */
    private ArrayList<CardReaderInfo> mCardReaderInfos = new ArrayList<CardReaderInfo>();
    private CardReaderAdapter mAdapter;
    private ListView mCardList;
    /**
     * Starts invisible; made visible by message 111 when adding is reported started and hidden
     * again by 112 when it is reported stopped.
     */
    private TextView tvStatus;

    public CardReader(Context context, View mView) {
        super(context, mView);
    }

    /**
     * synCardListData and mProgressHandler use mAdapter and tvStatus, which are assigned only
     * here, so this must run before any reply broadcast is handled.
     */
    @Override
    public void bind() {
        mCardList = (ListView) mView.findViewById(R.id.lv_card_reader_card_list);
        // Demo mode fills the list with twenty sample cards and sends no query; in network mode
        // the list starts empty until a reply arrives.
        if (RegisterActivity.isdemo) {
            initCardReaderInfos();
        }
        mAdapter = new CardReaderAdapter(mContext, mCardReaderInfos);
        mCardList.setAdapter(mAdapter);
        mCardList.setOnItemLongClickListener(this);
        tvStatus = (TextView) mView.findViewById(R.id.tv_card_reader_status);
        tvStatus.setVisibility(View.INVISIBLE);

        mAddCard = (Button) mView.findViewById(R.id.iv_card_reader_add_card);
        mAddCard.setOnClickListener(this);

        mCancelAdd = (Button) mView.findViewById(R.id.iv_card_reader_cancel_add_card);
        // Sends 0x02, the same byte unregisterReceiver sends to stop adding, then ignores further
        // taps for about one second.
        mCancelAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mContext.getString(R.string.card_reader_waiting_stop));
                TcpSendData.sendAddCardCmd((byte) 0x02);
                mCancelAdd.setClickable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mCancelAdd.setClickable(true);
                    }
                }).start();
            }
        });

        // The reply is expected as a broadcast that CardReceiver turns into synCardListData and
        // dissmissDialog; if none arrives, the timeout closes the dialog.
        if (!RegisterActivity.isdemo) {
            showDialog(mContext.getString(R.string.card_reader_waiting_query));
            TcpSendData.sendQueryCardCmd();
        }
    }

    /**
     * Stores the new indeterminate dialog in the shared field and posts show_dialog, whose
     * handling arms the ten-second clear_dialog timeout.
     */
    private void showDialog(String MSG) {
        dialog = ProgressDialog.show(mContext, "", MSG, true);
        mProgressHandler.sendEmptyMessage(show_dialog);
    }

    /**
     * Removing the pending clear_dialog is what stops the get_data_fail toast when a reply arrives
     * in time; it happens only if a dialog has been shown.
     */
    private void dissmissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            mProgressHandler.removeMessages(clear_dialog);
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the thread that created this
     * object. Any code other than clear_dialog, 111 or 112 (in practice show_dialog) schedules
     * clear_dialog. Example: showDialog at t=0 posts show_dialog; at about t=10s clear_dialog
     * closes the dialog and toasts get_data_fail, unless dissmissDialog removed it first.
     */
    @SuppressLint("HandlerLeak")
    private Handler mProgressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == clear_dialog) {
                if (dialog != null) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                Toast.makeText(mContext.getApplicationContext(),
                        R.string.get_data_fail,
                        Toast.LENGTH_LONG).show();
            } else if (msg.what == 111) {
                tvStatus.setVisibility(View.VISIBLE);
            } else if (msg.what == 112) {
                tvStatus.setVisibility(View.INVISIBLE);
            } else {
                // 超时后关闭进度框
                Message message = obtainMessage(clear_dialog);
                mProgressHandler.sendMessageDelayed(message, 10 * 1000);
            }
        }
    };

    /**
     * Twenty cards with ids 0 to 19 and names EhomeUser1 to EhomeUser20, each with attribute and
     * status 0x01.
     */
    private void initCardReaderInfos() {
        CardReaderInfo cardReader = null;
        for (int i = 0; i < 20; i++) {
            cardReader = new CardReaderInfo();
            cardReader.setCardid(String.valueOf(i));
            cardReader.setName("EhomeUser" + (i + 1));
            cardReader.setCardAttribute((byte) 0x01);
            cardReader.setStatus((byte) 0x01);
            mCardReaderInfos.add(cardReader);
        }

    }

    /**
     * Working values for the edit dialog: seeded from the card in showEditCardDialog, changed by
     * its radio groups and sent by its positive button. They are fields because anonymous
     * listeners cannot assign local variables.
     */
    private byte SafeMode = 0x00;
    private byte cardStatus = 0x01;

    /**
     * Shows a chooser built from card_reader_choice. Only the first entry does anything: it closes
     * the chooser and opens the edit dialog for the long-pressed row, while other entries leave
     * the chooser open. Returning true marks the long press as consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            final int position, long id) {
        // Keeps the outer row index, because the inner listener's own position parameter hides the
        // outer one.
        final int pos = position;
        ListView lv = new ListView(mContext);
        LayoutParams params = new LayoutParams(300, LayoutParams.WRAP_CONTENT);
        lv.setLayoutParams(params);
        lv.setCacheColorHint(0x00000000);
        lv.setAdapter(new ArrayAdapter<String>(mContext,
                android.R.layout.simple_list_item_1, mContext.getResources()
                        .getStringArray(R.array.card_reader_choice)));
        final EhomeDialog choice = new EhomeDialog(mContext, lv);
        choice.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.card_reader_choice).show();

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                switch (position) {
                    case 0:
                        choice.dimiss();
                        CardReaderInfo temp = mCardReaderInfos.get(pos);
                        showEditCardDialog(temp);
                        break;
                    default:
                        break;
                }
            }
        });

        return true;
    }

    /**
     * Attribute 0x02 selects radio2 and 0x03 selects radio3. Any other value selects radio1 and
     * sets SafeMode to 0x01, so saving unchanged sends 0x01 for such a card. Status works the same
     * way: 0x02 selects statradio2, and anything else selects statradio1 with 0x01.
     */
    private void showEditCardDialog(final CardReaderInfo temp) {

        View modifyView = LayoutInflater.from(mContext).inflate(
                R.layout.card_reader_modify, null);
        final EditText name = (EditText) modifyView
                .findViewById(R.id.et_card_reader_modify_name);
        name.setText(temp.getName());
        TextView cardid = (TextView) modifyView
                .findViewById(R.id.et_card_reader_modify_id);
        cardid.setText(temp.getCardid());

        RadioGroup isSafeMode = (RadioGroup) modifyView
                .findViewById(R.id.et_card_reader_modify_mode);
        final RadioButton rbnomal = (RadioButton) modifyView
                .findViewById(R.id.radio1);
        final RadioButton rbsecurity = (RadioButton) modifyView
                .findViewById(R.id.radio2);
        final RadioButton rbadmin = (RadioButton) modifyView
                .findViewById(R.id.radio3);
        if (temp.getCardAttribute() == 0x02) {
            this.SafeMode = 0x02;
            rbsecurity.setChecked(true);
        } else if (temp.getCardAttribute() == 0x03) {
            this.SafeMode = 0x03;
            rbadmin.setChecked(true);
        } else {
            this.SafeMode = 0x01;
            rbnomal.setChecked(true);
        }
        // Attached after the initial setChecked, so seeding is done by the branches above; the
        // listener then maps radio3 to 0x03, radio2 to 0x02 and anything else to 0x01.
        isSafeMode
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                            int checkedId) {
                        if (checkedId == rbadmin.getId()) {
                            SafeMode = 0x03;
                        } else if (checkedId == rbsecurity.getId()) {
                            SafeMode = 0x02;
                        } else {
                            SafeMode = 0x01;
                        }
                    }
                });

        RadioGroup cardStatusRadio = (RadioGroup) modifyView
                .findViewById(R.id.et_card_reader_modify_status);
        final RadioButton rblost = (RadioButton) modifyView
                .findViewById(R.id.statradio2);
        RadioButton rbavailable = (RadioButton) modifyView
                .findViewById(R.id.statradio1);
        if (temp.getStatus() == 0x02) {
            cardStatus = 0x02;
            rblost.setChecked(true);
        } else {
            cardStatus = 0x01;
            rbavailable.setChecked(true);
        }
        cardStatusRadio
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == rblost.getId()) {
                            cardStatus = 0x02;
                        } else {
                            cardStatus = 0x01;
                        }
                    }
                });

        final EhomeDialog mDialog = new EhomeDialog(mContext, modifyView);
        mDialog.setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.card_reader_modify)
                .setOnPositiveClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A blank or all-space name is refused with a toast and the dialog stays
                        // open. Otherwise the untrimmed text is sent with the card id, SafeMode
                        // and cardStatus. The local list is not changed here and only updates when
                        // a reply broadcast triggers synCardListData.
                        if (name.getText().toString().trim().equals("")) {
                            Toast.makeText(mContext.getApplicationContext(),
                                    R.string.card_reader_name_warn,
                                    Toast.LENGTH_LONG).show();
                        } else {
                            mDialog.dimiss();
                            showDialog(mContext.getString(R.string.card_reader_waiting_update));
                            TcpSendData.sendEditCardCmd(temp.getCardid(), name
                                    .getText().toString(), SafeMode, cardStatus);
                        }
                    }
                }).setOnNegativeButtonClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dimiss();
                    }
                }).show();

    }

    /**
     * Only mAddCard is registered with this listener; it sends 0x01 to start adding and, like the
     * cancel button, ignores repeat taps for about one second.
     */
    @Override
    public void onClick(View v) {
        showDialog(mContext.getString(R.string.card_reader_waiting_start));
        TcpSendData.sendAddCardCmd((byte) 0x01);
        mAddCard.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAddCard.setClickable(true);// 设置可点击
            }
        }).start();

    }

    /**
     * Actions are compared case-insensitively. 20483 and 20485 rebuild the list and close the
     * dialog. 20484 closes the dialog and reports the adding state. -28672 and -28661 only rebuild
     * the list, leaving any dialog and its timeout in place.
     */
    private class CardReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("action=", action);
            if (action.equalsIgnoreCase("20483")) {
                synCardListData();
                dissmissDialog();
            } else if (action.equalsIgnoreCase("20485")) {
                synCardListData();
                dissmissDialog();
            } else if (action.equalsIgnoreCase("20484")) {
                dissmissDialog();
                // 0x02 is reported as stopped and hides tvStatus; every other value is reported as
                // started and shows it.
                if (TcpProcessAcceptedData.addCardStatus == 0x02) {
                    Toast.makeText(mContext.getApplicationContext(),
                            R.string.card_reader_stopped,
                            Toast.LENGTH_LONG).show();
                    mProgressHandler.sendEmptyMessage(112);
                } else {
                    Toast.makeText(mContext.getApplicationContext(),
                            R.string.card_reader_started,
                            Toast.LENGTH_LONG).show();
                    mProgressHandler.sendEmptyMessage(111);
                }
            } else if (action.equalsIgnoreCase("-28672")
                    || action.equalsIgnoreCase("-28661")) {
                synCardListData();
            }
        }
    }

    CardReceiver myReceiver = new CardReceiver();

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent through that manager inside
     * this process reach CardReceiver.
     */
    @Override
    public void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("20483");
        filter.addAction("20485");
        filter.addAction("20484");
        filter.addAction("-28672");
        filter.addAction("-28661");
        filter.addAction("SIP has Register");
        // 注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, filter);

    }

    @Override
    public void unregisterReceiver() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // 注销广播
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
        // The receiver is already removed at this point, so no reply to this stop command is
        // handled by this screen.
        if (TcpProcessAcceptedData.addCardStatus == 0x01) {
            TcpSendData.sendAddCardCmd((byte) 0x02);
            Toast.makeText(mContext.getApplicationContext(),
                    R.string.card_reader_stopped,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the first cardNumber entries of TcpProcessAcceptedData's parallel arrays and decodes
     * each name and id from UTF-8 bytes with its own length entry. Every array must hold at least
     * cardNumber entries. Example: cardNumber 3 builds rows from indexes 0, 1 and 2; cardNumber 0
     * leaves the list empty.
     */
    private void synCardListData() {
        mCardReaderInfos.clear();
        CardReaderInfo cardReader = null;
        for (int i = 0; i < TcpProcessAcceptedData.cardNumber; i++) {
            cardReader = new CardReaderInfo();
            Log.v("cardName" + i,
                    DataConversion.UTF8ByteToString(
                            TcpProcessAcceptedData.cardName[i],
                            TcpProcessAcceptedData.cardNameLength[i]));
            Log.v("cardId" + i,
                    DataConversion.UTF8ByteToString(
                            TcpProcessAcceptedData.cardId[i],
                            TcpProcessAcceptedData.cardIdLength[i]));
            cardReader.setName(DataConversion.UTF8ByteToString(
                    TcpProcessAcceptedData.cardName[i],
                    TcpProcessAcceptedData.cardNameLength[i]));// 卡名称
            cardReader.setCardid(DataConversion.UTF8ByteToString(
                    TcpProcessAcceptedData.cardId[i],
                    TcpProcessAcceptedData.cardIdLength[i]));// 卡ID
            cardReader
                    .setCardAttribute(TcpProcessAcceptedData.cardAttribute[i]);// 卡属性
            cardReader.setStatus(TcpProcessAcceptedData.cardStatus[i]);
            mCardReaderInfos.add(cardReader);
        }
        // Called once after the whole list is rebuilt, so the adapter refreshes a complete list.
        mAdapter.adapterChanged();
    }

}
