/*
 * Shows the controller's network cameras as a column of buttons and lets the user add, edit or
 * auto-detect them over the TCP link. bind sends a camera query and starts a polling timeout on
 * CameraHandler. CameraReceiver turns local broadcasts into handler messages, and a successful
 * reply makes the handler rebuild cameraList from the static arrays in TcpProcessAcceptedData and
 * redraw the table. Each request path shows the progress dialog, sets flag to false and posts
 * message 9999, so a reply must set flag before about ten seconds pass or the screen closes.
 * Button ids are indexes into cameraList, and clicks use them to find their camera.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * @see 网络监控
 */

public class NetworkCamera extends SubContent implements OnClickListener {

    /**
     * Created in registerReceiver and passed again to unregisterReceiver, so both calls must see
     * the same instance.
     */
    private BroadcastReceiver broadcastReceiver;
    /**
     * Holds the text last confirmed in showDialog. It is static, so every instance shares it.
     */
    private static String data = null;

    private static final String TAG = "NetworkCamera";
    private TextView title;
    /**
     * Rebuilt from the static reply arrays after each successful query. The order of its entries
     * matches the ids of the table's buttons.
     */
    private ArrayList<CameraInfo> cameraList = new ArrayList<CameraInfo>();

    /**
     * Two spaces, followed by the ip_setting string that the constructor appends. showDialog adds
     * it to the end of a title.
     */
    private String ipSetting = "  ";

    private int textSize = 0;
    /**
     * Counts the 500 ms polls of the timeout loop. At 20 the handler gives up, and the receiver
     * jumps it straight to 20 to fail at once.
     */
    private int count = 0;
    /**
     * Set to true once a reply has been handled. While it is true, message 9999 neither reposts
     * nor fails.
     */
    private boolean flag = false;

    private Button btnAdd;
    /**
     * Tracks whether auto-detection is running, as reported by the last 20523 reply. It picks the
     * start (1) or stop (2) command, and unregisterReceiver sends stop while it is true.
     */
    private boolean isChecking = false;
    private Button btnCheck;
    private TableLayout mTableLayout;

    /**
     * List size at the last table build. Click handlers use it to map button and item ids back to
     * list indexes. Because it is static, it is shared across instances.
     */
    private static int rowCount;

    /**
     * Built without a looper argument, so it runs its messages on the looper of the thread that
     * calls the constructor.
     */
    private Handler handler;
    /**
     * Created in bind. Every click path calls show on it, so bind must run before any button is
     * used.
     */
    private ProgressDialog progressDialog;

    /**
     * Kept as fields so that the -28633 message can close whichever form is open. Each stays null
     * until its form is first opened.
     */
    EhomeDialog dialogAdd;
    EhomeDialog dialogList;
    EhomeDialog dialogEdit;

    /**
     * Spinner labels for the add and edit forms. Position p is sent as type code p + 1, and the
     * last three positions (9 to 11) also need the URL row.
     */
    String[] value = {"normal", "Apexis", "Acumen", "Avtech", "HIKVISION", "SPORCH", "OBBEFEN", "Inviewtech", "Uniview", "Customer", "HIKNVR", "Stream Camera"};
    /**
     * Compared with CameraInfo.cameraSubTpye. Home cameras open the operation list, and community
     * cameras only show a toast.
     */
    public static final int HOME_IPCAMERA = 1;
    public static final int COMMUNITY_IPCAMERA = 2;
    /**
     * Written by the spinner listener of both forms as position + 1, then cast to a byte when a
     * form is confirmed. For example, picking position 4 sends type 5.
     */
    private int typeSelect = 0;


    /**
     * Finds the table and the two buttons and creates the handler. Outside demo mode the table is
     * emptied, so it only ever shows rows built from query replies.
     */
    public NetworkCamera(Context context, View view) {
        super(context, view);
        mTableLayout = (TableLayout) mView.findViewById(R.id.tl_network_camera);
        // In demo mode the rows from the layout stay. bind then sends no query either.
        if (!RegisterActivity.isdemo)
            mTableLayout.removeAllViews();
        btnAdd = (Button) mView.findViewById(R.id.btn_network_camera_add);
        btnCheck = (Button) mView.findViewById(R.id.btn_network_camera_check);
        btnAdd.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        handler = new CameraHandler();
        cameraList = new ArrayList<CameraInfo>();
        // Done once per instance, so the suffix never repeats inside ipSetting.
        ipSetting += mContext.getResources().getString(R.string.ip_setting);

    }


    /**
     * Looks up the title, which getTableRow needs for sizing, and creates the progress dialog.
     * Outside demo mode it then shows the dialog, resets the timeout state, starts polling and
     * sends the query that fits the protocol version.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void bind() {
        title = (TextView) mView.findViewById(R.id.tv_network_camera_title);
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        if (!RegisterActivity.isdemo) {
            progressDialog.show();
            // Set after show so a bare progress bar replaces the dialog's own layout.
            progressDialog.setContentView(new ProgressBar(mContext));
            // count and flag are reset before 9999 is posted. A leftover count could end the new
            // wait early, and a leftover true flag would stop the loop entirely.
            count = 0;
            flag = false;
            handler.sendEmptyMessage(9999);
            // Versions 3 and up use the ADV command. The reply is parsed by
            // setCameraInfoForFunctionCode3 instead of setCameraInfo.
            if (TcpProcessAcceptedData.functionVersion >= 3) {
                TcpSendData.sendQueryCameraADVCmd();
            } else {
                TcpSendData.sendQueryCameraCmd();
            }
        }
    }


    // 根据摄像头列表创建TableRow的ArrayList
    @SuppressWarnings("deprecation")
    private ArrayList<TableRow> getTableRow(ArrayList<CameraInfo> cameraInfo) {
        // Builds one centred row per camera in list order. The title must already be laid out,
        // because getHeight returns 0 before layout.
        textSize = title.getHeight() / 2;
        ArrayList<TableRow> tableRows = new ArrayList<TableRow>();
        TableRow mTableRow;
        // Stored so that later clicks can turn button ids back into list indexes.
        rowCount = cameraInfo.size();
        for (int i = 0; i < rowCount; i++) {
            Button bt = new Button(mContext);
            Log.d(TAG, "i=" + i);
            // The id is the camera's list index. onClick treats any id other than the add and
            // check button ids as a camera index.
            bt.setId(i);
            bt.setGravity(Gravity.CENTER);
            bt.setWidth(500);
            Log.d(TAG, "rowCount+i=" + (rowCount + i));
            bt.setText(cameraInfo.get(i).cameraName);
            bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimension(R.dimen.text_font_size));
            // Only these two subtypes get a listener. A button of any other subtype does nothing
            // when clicked.
            if (cameraInfo.get(i).cameraSubTpye == HOME_IPCAMERA) {
                bt.setOnClickListener(NetworkCamera.this);
            } else if (cameraInfo.get(i).cameraSubTpye == COMMUNITY_IPCAMERA) {
                bt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Toast.makeText(mContext, R.string.community_camera_noedit,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
            mTableRow = new TableRow(mContext);
            // 添加属性
            mTableRow.setGravity(Gravity.CENTER);
            mTableRow.setPadding(20, 5, 0, 0);
            mTableRow.addView(bt);
            // 将组织好的数据行加入预先定义的数据行集合
            tableRows.add(mTableRow);
        }
        return tableRows;
    }


    // 添加Table
    private void add2TableLayout() {
        // Rebuilds the whole table. The old rows are removed first, so repeated replies replace
        // rows instead of stacking them.
        ArrayList<TableRow> tableRows = getTableRow(cameraList);
        if (tableRows != null) {
            mTableLayout.removeAllViews();
            for (int i = 0; i < tableRows.size(); i++) {
                mTableLayout.addView(tableRows.get(i));
            }
        } else {
            return;
        }
    }


    // 点击事件
    @Override
    public void onClick(final View v) {
        // The add and check buttons are matched by resource id. Any other view reaching here is a
        // camera button from getTableRow.
        if (v.getId() == R.id.btn_network_camera_add) {
            addDialog();
        } else if (v.getId() == R.id.btn_network_camera_check) {
            // Sends 2 while detection runs and 1 otherwise. isChecking and the button text only
            // change when the 20523 reply arrives.
            if (isChecking) {
                TcpSendData.sendAutoDetectCameraCmd((byte) 2);
            } else {
                TcpSendData.sendAutoDetectCameraCmd((byte) 1);
            }
            // The 20523 success path removes pending 9999 messages, which ends this wait without
            // relying on flag.
            flag = false;
            progressDialog.show();
            progressDialog.setContentView(new ProgressBar(mContext));
            handler.sendEmptyMessage(9999);
        } else {
            // / listview 加载
            ListView lv = new ListView(mContext);
            // Offers the operations from the camera_operate array in a list dialog for the clicked
            // camera.
            lv.setLayoutParams(new LayoutParams((300), LayoutParams.WRAP_CONTENT));
            lv.setAdapter(new ArrayAdapter<String>(mContext,
                    android.R.layout.simple_list_item_1, this.mContext
                    .getResources().getStringArray(R.array.camera_operate)));
            // add 将listview 加入dialog
            dialogList = new EhomeDialog(mContext, lv);
            dialogList.show();
            lv.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 resends the camera's stored fields with operation byte 1.
                    // Position 1 opens the edit form.
                    switch (position) {
                        case 0:
                            CameraInfo camera;
                            // ArrayAdapter's item id equals the position, so id is 0 here. With at
                            // least one row the first branch is taken, and the camera is found at
                            // the clicked button's index.
                            if (id < rowCount) {
                                camera = cameraList.get(v.getId());
                            } else {
                                camera = cameraList.get(v.getId() - rowCount);
                            }
                            progressDialog.show();
                            progressDialog.setContentView(new ProgressBar(mContext));
                            count = 0;
                            flag = false;
                            handler.sendEmptyMessage(9999);

                            // Only the ADV command carries the URL field.
                            if (TcpProcessAcceptedData.functionVersion >= 3) {
                                TcpSendData.sendEditCameraADVCmd((byte) camera.cameraId,
                                        (byte) 1, (byte) camera.cameraType, camera.cameraName, camera.cameraIp,
                                        camera.cameraPort,
                                        camera.cameraAuthName,
                                        camera.cameraAuthPWD,
                                        camera.cameraUrl);
                            } else {
                                TcpSendData.sendEditCameraCmd((byte) camera.cameraId, (byte) 1,
                                        (byte) camera.cameraType,
                                        camera.cameraName, camera.cameraIp, camera.cameraPort,
                                        camera.cameraAuthName,
                                        camera.cameraAuthPWD);
                            }


                            break;
                        case 1:
                            CameraInfo mCameraInfo;
                            // For position 1 the id is 1, so id - 1 is 0. As above, the button id
                            // is used directly whenever rows exist.
                            if ((id - 1) < rowCount) {
                                mCameraInfo = cameraList.get(v.getId());
                            } else {
                                mCameraInfo = cameraList.get(v.getId() - rowCount);
                            }
                            showEditDialog(mCameraInfo);
                            break;
                        default:
                            break;
                    }
                    // The list closes after any choice, including positions beyond 1.
                    dialogList.dimiss();
                }
            });
        }
    }

    /**
     * Opens the network_camera_add form. On confirm it validates the input, shows progress with
     * the timeout, sends the add command and then a query, so the reply rebuilds the list with the
     * new camera.
     */
    private void addDialog() {
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.network_camera_add, null);
        final TableRow row_cameraURL = (TableRow) view.findViewById(R.id.row_camera_url);
        final EditText cameraName = (EditText) view.findViewById(R.id.et_camera_name);
        cameraName.setHint(R.string.tv_network_camera_name);
        final Spinner cameraType = (Spinner) view.findViewById(R.id.spi_camera_type);
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, value);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cameraType.setAdapter(adapter);
        cameraType.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Turns the position into the 1-based type code. Only the last three positions
                // show the URL row.
                typeSelect = arg2 + 1;
                if (arg2 == 9 || arg2 == 10 || arg2 == 11)
                    row_cameraURL.setVisibility(View.VISIBLE);
                else
                    row_cameraURL.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        final EditText cameraIP = (EditText) view.findViewById(R.id.et_camera_ip);
        cameraIP.setHint(R.string.tv_network_camera_ip);
        final EditText cameraPort = (EditText) view.findViewById(R.id.et_camera_port);
        cameraPort.setHint(R.string.tv_network_camera_port);
        final EditText cameraUsername = (EditText) view.findViewById(R.id.et_camera_username);
        cameraUsername.setHint(R.string.tv_network_camera_username);
        final EditText cameraPassword = (EditText) view.findViewById(R.id.et_camera_password);
        cameraPassword.setHint(R.string.tv_network_camera_password);
        final EditText cameraUrl = (EditText) view.findViewById(R.id.et_camera_url);


        // EhomeDialog setters return the dialog, so title, both buttons and show are chained.
        dialogAdd = new EhomeDialog(mContext, view);
        dialogAdd.setTitle(R.string.btn_network_camera_add).setOnPositiveClickListener
                (
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String mCameraName = cameraName.getText().toString();
                                String mCameraIP = cameraIP.getText().toString();
                                String mCameraPort = cameraPort.getText().toString();
                                String mCameraUsername = cameraUsername.getText().toString();
                                String mCameraPassword = cameraPassword.getText().toString();
                                String mCameraUrl = cameraUrl.getText().toString();
                                // Read at confirm time, so it holds whatever the spinner listener
                                // last wrote.
                                byte userType = (byte) typeSelect;
                                //判断用户是否已填入信息
                                if (mCameraName.length() != 0 && mCameraIP.length() != 0 && mCameraPort.length() != 0) {
                                    //用正则表达式判断IP和端口号
                                    String ipRegex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
                                    String portRegex = "\\d+";
                                    if (mCameraPort.length() <= 5 && Pattern.matches(ipRegex, mCameraIP) && Pattern.matches(portRegex, mCameraPort) && Integer.valueOf(mCameraPort) < 65535) {
                                        progressDialog.show();
                                        progressDialog.setContentView(new ProgressBar(mContext));
                                        count = 0;
                                        flag = false;
                                        handler.sendEmptyMessage(9999);
                                        if (TcpProcessAcceptedData.functionVersion >= 3) {
                                            // The add and the follow-up query go out back to back,
                                            // and the 20497 or 20544 reply to the query refreshes
                                            // the table.
                                            TcpSendData.sendAddCameraADVCmd(userType, mCameraName, mCameraIP, mCameraPort,
                                                    mCameraUsername, mCameraPassword, mCameraUrl);
                                        } else {
                                            TcpSendData.sendAddCameraCmd(userType, mCameraName, mCameraIP, mCameraPort, mCameraUsername, mCameraPassword);
                                        }


                                        if (TcpProcessAcceptedData.functionVersion >= 3) {
                                            TcpSendData.sendQueryCameraADVCmd();
                                        } else {
                                            TcpSendData.sendQueryCameraCmd();
                                        }
                                        // The form closes only after valid input. Invalid input
                                        // leaves it open behind a toast.
                                        dialogAdd.dimiss();
                                    } else if (Pattern.matches(ipRegex, mCameraIP)) {
                                        Toast.makeText(mContext, R.string.networkcamera_invalid_port, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, R.string.networkcamera_invalid_address, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // Name, IP and port are all required. Any one of them left
                                    // empty stops the request.
                                    Toast.makeText(mContext, R.string.networkcamera_empty_input, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                ).

                setOnNegativeButtonClickListener(
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogAdd.dimiss();
                            }
                        }
                ).

                show();

    }

    //编辑Dialog
    private void showEditDialog(final CameraInfo mCameraInfo) {

        // Same form as addDialog, filled from the chosen camera. On confirm it sends the edit
        // command with operation byte 2 and the camera's id, and here it sends no query
        // afterwards.
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.network_camera_add, null);
        final TableRow row_cameraURL = (TableRow) view.findViewById(R.id.row_camera_url);
        final EditText cameraName = (EditText) view.findViewById(R.id.et_camera_name);
        cameraName.setHint(R.string.tv_network_camera_name);
        cameraName.setText(mCameraInfo.cameraName);
        final Spinner cameraType = (Spinner) view.findViewById(R.id.spi_camera_type);
        ArrayAdapter adapter = new ArrayAdapter<String>(mContext,
                android.R.layout.simple_spinner_item, value);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        cameraType.setAdapter(adapter);
        // Stored types are 1-based, so subtracting one gives the spinner position. For example,
        // type 5 selects position 4.
        cameraType.setSelection(mCameraInfo.cameraType - 1);
        // Sets the URL row from the preselected position by the same rule the listener uses.
        if (cameraType.getSelectedItemPosition() == 9 || cameraType.getSelectedItemPosition() == 10 || cameraType.getSelectedItemPosition() == 11)
            row_cameraURL.setVisibility(View.VISIBLE);
        else
            row_cameraURL.setVisibility(View.GONE);

        cameraType.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // typeSelect is shared with the add form, so the last selection made in either
                // form is what gets sent.
                typeSelect = arg2 + 1;
                if (arg2 == 9 || arg2 == 10 || arg2 == 11)
                    row_cameraURL.setVisibility(View.VISIBLE);
                else
                    row_cameraURL.setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        final EditText cameraIP = (EditText) view.findViewById(R.id.et_camera_ip);
        cameraIP.setHint(R.string.tv_network_camera_ip);
        cameraIP.setText(mCameraInfo.cameraIp);
        final EditText cameraPort = (EditText) view.findViewById(R.id.et_camera_port);
        cameraPort.setHint(R.string.tv_network_camera_port);
        cameraPort.setText(mCameraInfo.cameraPort);
        final EditText cameraUsername = (EditText) view.findViewById(R.id.et_camera_username);
        cameraUsername.setHint(R.string.tv_network_camera_username);
        cameraUsername.setText(mCameraInfo.cameraAuthName);
        final EditText cameraPassword = (EditText) view.findViewById(R.id.et_camera_password);
        cameraPassword.setHint(R.string.tv_network_camera_password);
        cameraPassword.setText(mCameraInfo.cameraAuthPWD);
        final EditText cameraUrl = (EditText) view.findViewById(R.id.et_camera_url);
        cameraUrl.setText(mCameraInfo.cameraUrl);

        dialogEdit = new EhomeDialog(mContext, view);
        dialogEdit.setTitle(R.string.btn_network_camera_edit).setOnPositiveClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String mCameraName = cameraName.getText().toString();
                        String mCameraIP = cameraIP.getText().toString();
                        String mCameraPort = cameraPort.getText().toString();
                        String mCameraUsername = cameraUsername.getText().toString();
                        String mCameraPassword = cameraPassword.getText().toString();
                        String mCameraUrl = cameraUrl.getText().toString();
                        byte userType = (byte) typeSelect;
                        //判断用户是否已填入信息
                        if (mCameraName.length() != 0 && mCameraIP.length() != 0 && mCameraPort.length() != 0) {
                            //用正则表达式判断IP和端口号
                            String ipRegex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
                            String portRegex = "\\d+";
                            // Same validation rules as addDialog.
                            if (mCameraPort.length() <= 5 && Pattern.matches(ipRegex, mCameraIP) && Pattern.matches(portRegex, mCameraPort) && Integer.valueOf(mCameraPort) < 65535) {
                                progressDialog.show();
                                progressDialog.setContentView(new ProgressBar(mContext));
                                count = 0;
                                flag = false;
                                handler.sendEmptyMessage(9999);
                                if (TcpProcessAcceptedData.functionVersion >= 3) {

                                    // The camera id and type are narrowed to bytes for the
                                    // command.
                                    TcpSendData.sendEditCameraADVCmd((byte) mCameraInfo.cameraId, (byte) 2,
                                            userType, mCameraName, mCameraIP, mCameraPort, mCameraUsername, mCameraPassword,
                                            mCameraUrl);
                                } else {

                                    TcpSendData.sendEditCameraCmd((byte) mCameraInfo.cameraId, (byte) 2,
                                            userType, mCameraName, mCameraIP, mCameraPort, mCameraUsername, mCameraPassword);
                                }

                                // Closes the form only after a valid edit has been sent.
                                dialogEdit.dimiss();

                            } else if (Pattern.matches(ipRegex, mCameraIP)) {
                                Toast.makeText(mContext, R.string.networkcamera_invalid_port, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, R.string.networkcamera_invalid_address, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.networkcamera_empty_input, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ).setOnNegativeButtonClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogEdit.dimiss();
                    }
                }
        ).show();

    }

    /**
     * Opens a one-field dialog filled with the text view's text. On confirm it stores the text in
     * data and passes the view's id to sendData.
     */
    private void showDialog(TextView tv) {
        final EditText mEditText = new EditText(mContext);
        final TextView tV = tv;
        final int id = tv.getId();
        Log.d(TAG, "id=" + id);
        mEditText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        String mTitle;
        // Ids up to rowCount take the title from the view itself. Larger ids take the text of the
        // view with id - rowCount plus ipSetting. For example, with rowCount 3, id 5 uses view 2's
        // text.
        if (id <= rowCount) {
            mTitle = tv.getText().toString();
        } else {
            mTitle = ((TextView) mView.findViewById(id - rowCount)).getText()
                    .toString()
                    + ipSetting;
        }
        mEditText.setText(tv.getText());
        final EhomeDialog dialog = new EhomeDialog(mContext, mEditText);
        dialog.setTitle(mTitle).setOnPositiveClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored or sent when the text view holds no text object, but the
                // dialog closes either way.
                if (tV.getText() == null) {
                } else {
                    data = mEditText.getText().toString();
                    sendData(id);
                }
                dialog.dimiss();
            }
        }).setOnNegativeButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dimiss();
            }
        }).show();

    }

    /**
     * Maps the id to a list index: ids below rowCount are used as they are, and larger ones have
     * rowCount subtracted, so with rowCount 3 id 4 becomes index 1. It then resets count and flag,
     * shows progress and starts the timeout.
     */
    private void sendData(int id) {
        Log.d(TAG, "id=" + id);
        CameraInfo mCameraInfo;
        if (id < rowCount) {
            mCameraInfo = cameraList.get(id);
        } else {
            mCameraInfo = cameraList.get(id - rowCount);
        }
        Log.d(TAG, "data=" + data);

        progressDialog.show();
        progressDialog.setContentView(new ProgressBar(mContext));
        count = 0;
        flag = false;
        handler.sendEmptyMessage(9999);
    }

    /**
     * Rebuilds cameraList from the pre-version-3 reply arrays: IP cameras first, then DVR slots,
     * then NVR slots. The table is redrawn at the end.
     */
    private void setCameraInfo() {
        // A non-empty list is replaced with a new one, so the rebuild always starts from an empty
        // list.
        if (cameraList.size() != 0) {
            cameraList = new ArrayList<CameraInfo>();
            cameraList.clear();
        }
        Log.d(TAG, "cameraList.size()=" + cameraList.size());
        // Reads IpCameraNumber entries. An id of 0 marks an empty slot, which is skipped.
        for (int i = 0; i < TcpProcessAcceptedData.IpCameraNumber; i++) {
            CameraInfo mCameraInfo = new CameraInfo();
            mCameraInfo.cameraId = TcpProcessAcceptedData.IpCameraId[i];
            if (mCameraInfo.cameraId != 0) {
                mCameraInfo.cameraName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraName[i],
                        TcpProcessAcceptedData.IpCameraNameLength[i]);
                mCameraInfo.cameraIp = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraIp[i],
                        TcpProcessAcceptedData.IpCameraIpLength[i]);
                mCameraInfo.cameraType = TcpProcessAcceptedData.IpCameraType[i];
                mCameraInfo.cameraPort = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraPort[i],
                        TcpProcessAcceptedData.IpCameraPortLength[i]);
                mCameraInfo.cameraAuthName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraAuthName[i],
                        TcpProcessAcceptedData.IpCameraAuthNameLength[i]);
                mCameraInfo.cameraAuthPWD = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraAuthPWD[i],
                        TcpProcessAcceptedData.IpCameraAuthPWDLength[i]);
                mCameraInfo.cameraPort = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.IpCameraPort[i],
                        TcpProcessAcceptedData.IpCameraPortLength[i]);
                // Decides whether the table button opens the operation list or only shows a toast.
                mCameraInfo.cameraSubTpye = TcpProcessAcceptedData.IpCameraSubType[i];
                Log.d(TAG, "IP_CAMERA c.cameraIp=" + mCameraInfo.cameraIp);
                cameraList.add(mCameraInfo);
            }
        }
        // Scans a fixed 32 slots, so the Dvr arrays must hold at least 32 entries. These entries
        // get type 2 and no port, credentials or URL.
        for (int i = 0; i < 32; i++) {
            CameraInfo mCameraInfo = new CameraInfo();
            mCameraInfo.cameraId = TcpProcessAcceptedData.DvrCameraId[i];
            if (mCameraInfo.cameraId != 0) {
                mCameraInfo.cameraName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraName[i],
                        TcpProcessAcceptedData.DvrCameraNameLength[i]);
                mCameraInfo.cameraIp = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraIp[i],
                        TcpProcessAcceptedData.DvrCameraIpLength[i]);
                mCameraInfo.cameraType = 2;
                mCameraInfo.cameraSubTpye = TcpProcessAcceptedData.DvrCameraSubType[i];
                Log.d(TAG, "DVR_CAMERA c.cameraIp=" + mCameraInfo.cameraIp);
                cameraList.add(mCameraInfo);
            }
        }
        // Same fixed 32 slots for the Nvr arrays, with type 3.
        for (int i = 0; i < 32; i++) {
            CameraInfo mCameraInfo = new CameraInfo();
            mCameraInfo.cameraId = TcpProcessAcceptedData.NvrCameraId[i];
            if (mCameraInfo.cameraId != 0) {
                mCameraInfo.cameraName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.NvrCameraName[i],
                        TcpProcessAcceptedData.NvrCameraNameLength[i]);
                mCameraInfo.cameraIp = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.NvrCameraIp[i],
                        TcpProcessAcceptedData.NvrCameraIpLength[i]);
                mCameraInfo.cameraType = 3;
                mCameraInfo.cameraSubTpye = TcpProcessAcceptedData.NvrCameraSubType[i];
                Log.d(TAG, "NVR_CAMERA c.cameraIp=" + mCameraInfo.cameraIp);
                cameraList.add(mCameraInfo);
            }
        }
        // Redrawing after the list is complete keeps button ids equal to list indexes.
        add2TableLayout();
    }

    /**
     * Rebuilds cameraList for protocol version 3 and up. Only the Dvr arrays are read, up to
     * DvrCameraNumber entries, and each entry carries its own type, port, credentials and URL.
     */
    private void setCameraInfoForFunctionCode3() {
        if (cameraList.size() != 0) {
            cameraList = new ArrayList<CameraInfo>();
            cameraList.clear();
        }
        Log.d(TAG, "cameraList.size()=" + cameraList.size());
        for (int i = 0; i < TcpProcessAcceptedData.DvrCameraNumber; i++) {
            CameraInfo mCameraInfo = new CameraInfo();
            mCameraInfo.cameraId = TcpProcessAcceptedData.DvrCameraId[i];
            // Entries with id 0 are empty slots and are skipped, so list indexes can differ from
            // slot numbers.
            if (mCameraInfo.cameraId != 0) {
                mCameraInfo.cameraName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraName[i],
                        TcpProcessAcceptedData.DvrCameraNameLength[i]);
                mCameraInfo.cameraIp = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraIp[i],
                        TcpProcessAcceptedData.DvrCameraIpLength[i]);
                mCameraInfo.cameraType = TcpProcessAcceptedData.DvrCameraType[i];
                mCameraInfo.cameraPort = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraPort[i],
                        TcpProcessAcceptedData.DvrCameraPortLength[i]);
                mCameraInfo.cameraAuthName = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraAuthName[i],
                        TcpProcessAcceptedData.DvrCameraAuthNameLength[i]);
                mCameraInfo.cameraAuthPWD = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraAuthPWD[i],
                        TcpProcessAcceptedData.DvrCameraAuthPWDLength[i]);
                mCameraInfo.cameraPort = DataConversion.UTF8ByteToString(
                        TcpProcessAcceptedData.DvrCameraPort[i],
                        TcpProcessAcceptedData.DvrCameraPortLength[i]);
                mCameraInfo.cameraSubTpye = TcpProcessAcceptedData.DvrCameraSubType[i];
                mCameraInfo.cameraUrl = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.DvrCameraURL[i],
                        TcpProcessAcceptedData.DvrCameraURLLength[i]);
                Log.d(TAG, "IP_CAMERA c.cameraIp=" + mCameraInfo.cameraIp);
                cameraList.add(mCameraInfo);
            }
        }

        // Replaces the table rows with the new list.
        add2TableLayout();
    }

    @Override
    public void registerReceiver() {
        // Listens through LocalBroadcastManager, so only broadcasts sent inside this app arrive.
        // The action names are the codes that CameraReceiver compares against.
        broadcastReceiver = new CameraReceiver();
        IntentFilter filters = new IntentFilter();
        filters.addAction("20497");
        filters.addAction("20499");
        filters.addAction("20498");

        filters.addAction("20544");
        filters.addAction("20546");
        filters.addAction("20545");
        filters.addAction("-28633");
        filters.addAction("20523");
        filters.addAction("SIP has Register");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver, filters);


        super.registerReceiver();
    }

    @Override
    public void unregisterReceiver() {
        // Pending 9999 messages are removed first, so the timeout cannot finish the activity after
        // this screen is left.
        handler.removeMessages(9999);
        if (progressDialog != null) {
            try {
                // Dismissing a dialog whose window is already detached throws
                // IllegalArgumentException. The exception is caught and only logged.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }
        }
        // Stops a running detection, since no receiver will be listening for its reply.
        if (isChecking) {
            TcpSendData.sendAutoDetectCameraCmd((byte) 2);
        }
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
        super.unregisterReceiver();

    }

    /**
     * Runs all screen updates. Receiver callbacks post here instead of touching views themselves.
     */
    private class CameraHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // While no reply has arrived, this reposts itself every 500 ms and counts up. The
                // first pass runs at count 0, so the pass that sees 20 comes after 20 delays,
                // about 10 seconds. That pass shows a toast, dismisses the dialog and finishes the
                // activity, which must be an EhomeUIActivity.
                case 9999:
                    if (!flag) {
                        if (count == 20) {
                            Log.e(TAG, "get data fail");
                            Toast.makeText(mContext, R.string.get_data_fail, Toast.LENGTH_LONG)
                                    .show();
                            ;
                            try {
                                progressDialog.dismiss();
                            } catch (IllegalArgumentException e1) {
                                e1.printStackTrace();
                            }
                            ((EhomeUIActivity) mContext).finish();
                        } else {
                            handler.sendEmptyMessageDelayed(9999, 500);
                            count++;
                        }
                    }
                    break;

                // Reached for both the 20497 and 20544 broadcasts. The list is rebuilt with the
                // parser that matches the protocol version, and setting flag stops the timeout
                // loop.
                case 20497://成功收到回应
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    if (TcpProcessAcceptedData.functionVersion >= 3) {
                        setCameraInfoForFunctionCode3();
                    } else {
                        setCameraInfo();
                    }
                    flag = true;
                    break;
                case 20523:
                    try {
                        progressDialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    // arg1 comes from autoDetectOperaType. 1 means detection is running and the
                    // button offers cancel, 2 means stopped, and any other value leaves both
                    // unchanged.
                    if (msg.arg1 == 1) {
                        isChecking = true;
                        btnCheck.setText(mContext
                                .getString(R.string.card_reader_cancel));
                    } else if (msg.arg1 == 2) {
                        isChecking = false;
                        btnCheck.setText(mContext
                                .getString(R.string.net_camera_check));
                    }
                    flag = true;
                    break;
                // Closes every form that may be open. The catch-all also absorbs forms that were
                // never created and are still null.
                case -28633:
                    try {
                        dialogList.dimiss();
                    } catch (Exception e) {
                    }
                    try {
                        dialogAdd.dimiss();
                    } catch (Exception e) {
                    }
                    try {
                        dialogEdit.dimiss();
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }

    }

    private class CameraReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the result extra reads as false and is treated as a failure.
            boolean res = intent.getBooleanExtra("result", false);
            String action = intent.getAction();
            Log.i(TAG, "get action is " + intent.getAction());

            // On failure count jumps to 20 and 9999 is posted, so the next handler pass ends the
            // screen at once, unless flag is already true.
            if ("20497".equals(action) || "20544".equals(action)) {
                if (res == true) {
                    Log.i(TAG, "intent extra res is true");

                    handler.sendEmptyMessage(20497);

                } else {
                    Log.d(TAG, "intent extra res is false");
                    count = 20;
                    handler.sendEmptyMessage(9999);
                }

            } else if ("20499".equals(action)) {

            } else if ("20498".equals(action)) {

            } else if (action.equals("-28633")) {
                // Re-queries the list and then closes open forms. No progress dialog or timeout is
                // started for this query.
                if (TcpProcessAcceptedData.functionVersion >= 3) {

                    TcpSendData.sendQueryCameraADVCmd();
                } else {
                    TcpSendData.sendQueryCameraCmd();
                }
                handler.sendEmptyMessage(-28633);

            } else if (action.equals("SIP has Register")) {

            } else if (action.equals("20523")) {
                if (res == true) {
                    // On success the detection state goes to the handler as arg1, and pending
                    // timeout messages are removed.
                    Message msg = new Message();
                    msg.what = 20523;
                    msg.arg1 = TcpProcessAcceptedData.autoDetectOperaType;
                    handler.sendMessage(msg);

                    if (handler.hasMessages(9999)) {
                        handler.removeMessages(9999);
                    }
                } else {
                    Log.d(TAG, "intent extra res is false");
                    count = 20;
                    handler.sendEmptyMessage(9999);
                }

            }


        }
    }

    /**
     * Plain holder for one table entry. cameraType is the 1-based code from the spinner, or the
     * fixed 2 or 3 for older DVR and NVR entries. cameraSubTpye is compared with HOME_IPCAMERA and
     * COMMUNITY_IPCAMERA, and the port is kept as text exactly as entered or received.
     */
    class CameraInfo {
        int cameraId;
        String cameraName;
        int cameraType;
        String cameraIp;
        int cameraSubTpye;
        String cameraUrl;
        String cameraPort;
        String cameraAuthName;
        String cameraAuthPWD;
    }

}
