/*
 * Manages alarm linkage rules, each tying a DI/DP point and its trigger status to a DO output, a
 * home camera or a scene with an on or off action. bind finds the four spinners, fills them and
 * attaches the rule list, then either loads fixed demo rows or shows a progress dialog and
 * requests DI and DO data over TCP. Replies arrive as local broadcasts whose action string selects
 * the next step: refill a spinner, send a follow-up query, or rebuild the rows from the static
 * arrays of TcpProcessAcceptedData. Adding (button) and deleting (long press) both call
 * sendAddDelLinkageInfoCmd, with op code 1 or 2. A 6 s handler timeout closes the dialog with a
 * failure toast if no reply clears it.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.AlarmDoAdaptor;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.beans.AlarmLinkDoBean;
import com.jallevia.beans.NameAndIdHelper;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.Constant;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.ArrayList;

public class AlarmDoSetting extends SubContent implements View.OnClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Message codes for mProgressHandler: clear_dialog closes the dialog and shows a failure
	 * toast, and show_dialog schedules that close 6000 ms later.
	 */
	private final int clear_dialog = 0;
	private final int show_dialog = 1;
	private ProgressDialog progressDialog;
	private Handler mProgressHandler;
	private BroadcastReceiver myReceiver;
	private NameAndIdHelper myHelper = new NameAndIdHelper();

	private AlarmDoAdaptor listAdapter;
	private Spinner s1;
	private Spinner s2;
	private Spinner s3;
	private Spinner s4;

	/**
	 * Demo defaults. Outside demo mode, getAdapter overwrites both arrays with names from
	 * NameAndIdHelper.
	 */
	private String[] doStrings = { "do1", "do2", "do3" };
	private String[] diStrings = { "di1", "di2", "di3" };

	/**
	 * onClick maps the chosen label back to a code by comparing it with the "on" string: a match
	 * gives 1, anything else gives 2.
	 */
	private String[] actionStrings = {
			Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_action_on),
			Constant.ehomeContext.getString(R.string.ehome_alarm_dosetting_title_action_off) };

	/**
	 * onClick maps these the same way: the alarm label gives trigger status 1, the abnormal label
	 * gives 2.
	 */
	private String[] dpStatusStrings = {
			mContext.getString(R.string.ehome_alarm_dosetting_title_di_status_alarm),
			mContext.getString(R.string.ehome_alarm_dosetting_title_di_status_abnormal) };

	enum adaptortype {
		diap, dodp, actiondp, dpstatusdp
	};

	/**
	 * Backing list of AlarmDoAdaptor. Rows are cleared and refilled in place, so the adapter keeps
	 * the same list object and a list position equals the row index.
	 */
	private ArrayList<AlarmLinkDoBean> didolist = new ArrayList<AlarmLinkDoBean>();

	public AlarmDoSetting(Context context, View mView) {
		super(context, mView);
		// what 1 posts what 0 after 6000 ms, and what 0 closes the dialog and shows get_data_fail.
		// dismissDialog removes pending what-0 messages, so a reply within 6 s cancels the failure
		// toast.
		mProgressHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					if (progressDialog != null) {
						try {
							progressDialog.dismiss();
							progressDialog = null;
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
					Toast.makeText(mContext.getApplicationContext(),
							R.string.get_data_fail, Toast.LENGTH_LONG).show();
				} else if (msg.what == 1) {
					// For example, showDialog at t=0 sends what 1 at once, which queues what 0 for
					// t=6000 ms unless it is removed earlier.
					Message message = obtainMessage(0);
					mProgressHandler.sendMessageDelayed(message, 6000);
				}
			}
		};

		myReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// result defaults to false when the extra is absent, which the 20532 branch treats
				// as a failure.
				boolean flag = intent.getBooleanExtra("result", false);
				Log.i("action=", action);
				// 20531 rebuilds the rows from the static linkage arrays, then closes the dialog
				// and cancels the timeout.
				if (action.equalsIgnoreCase("20531")) {
					updateListData();
					dismissDialog();
				} else if (action.equalsIgnoreCase("20532")) {
					// On failure, setAddDeleteLinkageRuleFailCode picks the toast: 2
					// add_delete_rule_fail, 3 add_rule_full, 4 same_rule_exist, 5
					// can_not_support_this_config. Other codes show nothing. Linkage info is
					// requested again whether or not the command succeeded.
					if (flag == false) {
						if (TcpProcessAcceptedData.setAddDeleteLinkageRuleFailCode == 2) {
							Toast.makeText(mContext.getApplicationContext(),
									mContext.getString(R.string.add_delete_rule_fail),
									Toast.LENGTH_LONG).show();
						} else if (TcpProcessAcceptedData.setAddDeleteLinkageRuleFailCode
								== 3) {
							Toast.makeText(mContext.getApplicationContext(),
									mContext.getString(R.string.add_rule_full),
									Toast.LENGTH_LONG).show();
						} else if (TcpProcessAcceptedData.setAddDeleteLinkageRuleFailCode
								== 4) {
							Toast.makeText(mContext.getApplicationContext(),
									mContext.getString(R.string.same_rule_exist),
									Toast.LENGTH_LONG).show();
						} else if (TcpProcessAcceptedData.setAddDeleteLinkageRuleFailCode
								== 5) {
							Toast.makeText(mContext.getApplicationContext(),
									mContext.getString(R.string.can_not_support_this_config),
									Toast.LENGTH_LONG).show();
						}
					}
					TcpSendData.sendGetLinkageInfoCmd();
				} else if (action.equalsIgnoreCase("20504")) {
					// functionVersion 3 or higher uses the ADV camera query, and lower versions
					// use the plain one.
					if (TcpProcessAcceptedData.functionVersion >= 3) {
						TcpSendData.sendQueryCameraADVCmd();
					}else {
						TcpSendData.sendQueryCameraCmd();
					}
				} else if (action.equalsIgnoreCase("20497") ||
						action.equalsIgnoreCase("20544")) {
					TcpSendData.sendQueryCurrentSceneCmd();
				} else if (action.equalsIgnoreCase("20486")) {
					// Refills the output spinner from freshly loaded names, then requests linkage
					// info.
					s2.setAdapter(getAdapter(adaptortype.dodp));
					TcpSendData.sendGetLinkageInfoCmd();
				} else if (action.equalsIgnoreCase("20492")) {
					s1.setAdapter(getAdapter(adaptortype.diap));
				} else if ("SIP has Register".equals(action)) {

				}
			}

		};
	}

	@Override
	public void bind() {
		// showDialog reuses this dialog and only creates a new one when the field is null.
		progressDialog = new ProgressDialog(mContext);

		s1 = (Spinner) mView.findViewById(R.id.spinnerdi);
		s2 = (Spinner) mView.findViewById(R.id.spinnerdo);
		s3 = (Spinner) mView.findViewById(R.id.spinneraction);
		s4 = (Spinner) mView.findViewById(R.id.spinnerdistatus);

		setSpinnerAdapter();

		Button btnadd = (Button) mView.findViewById(R.id.btnadd);
		btnadd.setOnClickListener(this);
		ListView lv1 = (ListView) mView.findViewById(R.id.didolist);

		listAdapter = new AlarmDoAdaptor(didolist, mContext);
		lv1.setOnItemLongClickListener(this);
		lv1.setAdapter(listAdapter);

		// Demo mode skips the network and fills twenty placeholder rows. Otherwise the dialog
		// stays up until a reply dismisses it or the 6 s timeout fires.
		if (RegisterActivity.isdemo == true) {
			updateDemoListData();
		} else {
			showDialog();
			TcpSendData.sendGetLinkageDICmd();
			TcpSendData.sendQueryDOCmd();
		}
	}

	/**
	 * 设置spinner的adapter
	 */
	private void setSpinnerAdapter() {
		s1.setAdapter(getAdapter(adaptortype.diap));
		s2.setAdapter(getAdapter(adaptortype.dodp));
		s3.setAdapter(getAdapter(adaptortype.actiondp));
		s4.setAdapter(getAdapter(adaptortype.dpstatusdp));
	}

	/**
	 * 更新名称活id
	 *
	 * @param diap
	 */
	private ArrayAdapter<String> getAdapter(adaptortype diap) {
		String[] adaptorstrings = null;

		// Outside demo mode, the DI and DO cases overwrite their field arrays, so later adapters
		// and demo checks see the loaded names. DO names come from the function-code-3 list when
		// functionVersion is 3 or higher.
		switch (diap) {
			case diap:

				if (RegisterActivity.isdemo == false)
					diStrings = myHelper.getdpNameList();
				adaptorstrings = diStrings;
				break;

			case actiondp:
				adaptorstrings = actionStrings;
				break;

			case dpstatusdp:
				adaptorstrings = dpStatusStrings;
				break;
			case dodp:
				if (!RegisterActivity.isdemo) {
					if (TcpProcessAcceptedData.functionVersion >= 3) {
						doStrings = myHelper.getdoNameListForFunctionCode3();
					}
					else {
						doStrings = myHelper.getdoNameList();
					}
				}
				adaptorstrings = doStrings;
				break;

			default:

				break;
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, adaptorstrings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;

	}

	/**
	 * Builds one row per rule, for indexes 0 to alarmLinkageNumber-1, from parallel static arrays.
	 * A count of 0 leaves the list empty.
	 */
	private void updateListData() {
		didolist.clear();
		AlarmLinkDoBean linkBean;
		for (int i = 0; i < TcpProcessAcceptedData.alarmLinkageNumber; i++) {
			linkBean = new AlarmLinkDoBean();
			linkBean.setSrcType(TcpProcessAcceptedData.alarmLinkageDPType[i]);
			linkBean.setDpId(TcpProcessAcceptedData.alarmLinkageDPId[i]);
			linkBean.setTrigStatus(TcpProcessAcceptedData.alarmLinkageTrigStatus[i]);
			linkBean.setGearType(TcpProcessAcceptedData.alarmLinkageType[i]);
			linkBean.setDpName(myHelper.getDpName(TcpProcessAcceptedData.alarmLinkageDPId[i]));
			linkBean.setDoId(TcpProcessAcceptedData.alarmLinkageDOId[i]);
			linkBean.setAction(TcpProcessAcceptedData.alarmLinkageControl[i]);
			// The output name lookup depends on the linkage type: 1 is a DO output, 2 is a camera
			// (source chosen by functionVersion), and any other value is resolved as a scene id.
			if (TcpProcessAcceptedData.alarmLinkageType[i] == 1) {
				linkBean.setDoName(myHelper.getDoName(TcpProcessAcceptedData.alarmLinkageDOId[i]));
			} else if (TcpProcessAcceptedData.alarmLinkageType[i] == 2) {
				if (TcpProcessAcceptedData.functionVersion >= 3) {
					linkBean.setDoName(
							myHelper.getIpcamNameForFunctionCode3(TcpProcessAcceptedData.alarmLinkageDOId[i]));
				}else {
					linkBean.setDoName(myHelper.getIpcamName(TcpProcessAcceptedData.alarmLinkageDOId[i]));
				}
			} else {
				linkBean.setDoName(getCurrentScene(TcpProcessAcceptedData.alarmLinkageDOId[i]));
			}
			didolist.add(linkBean);
		}
		listAdapter.notifyDataSetChanged();
	}

	private void updateDemoListData() {
		didolist.clear();
		AlarmLinkDoBean linkBean;
		// Demo rows set display names only, with no ids or codes.
		for (int i = 0; i < 20; i++) {
			linkBean = new AlarmLinkDoBean();
			linkBean.setDpName("dppp");
			linkBean.setDoName("dooo");
			linkBean.setActionName("off");
			linkBean.setTrigStatusName("Alarm");
			didolist.add(linkBean);
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// Confirming sends op code 2 with the row's source type, DP id, trigger status, gear type,
		// DO id and action. position is read again at confirm time, so the list must still hold
		// that row when the button is pressed.
		final EhomeDialog mDialog = new EhomeDialog(mContext, new TextView(mContext));
		mDialog.setTitle(R.string.delete_notice)
				.setOnPositiveClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dimiss();
						showDialog();
						TcpSendData.sendAddDelLinkageInfoCmd((byte) 2, didolist.get(position).getSrcType(),
								didolist.get(position).getDpId(), didolist.get(position).getTrigStatus(),
								didolist.get(position).getGearType(), didolist.get(position).getDoId(),
								didolist.get(position).getAction());
					}
				})
				.setOnNegativeButtonClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dimiss();
					}
				}).show();
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onClick(View v) {
		byte action;
		if (actionStrings[s3.getSelectedItemPosition()]
				.equalsIgnoreCase(mContext.getString(R.string.ehome_alarm_dosetting_title_action_on))) {
			action = 1;
		} else {
			action = 2;
		}
		byte dpStatus;
		if (dpStatusStrings[s4.getSelectedItemPosition()]
				.equalsIgnoreCase(mContext.getString(
						R.string.ehome_alarm_dosetting_title_di_status_alarm))) {
			dpStatus = 1;
		} else {
			dpStatus = 2;
		}

		// getSelectedItemPosition returns -1 when a spinner has no selection, for example when it
		// is empty. In that case nothing is sent and no dialog is shown.
		if (s1.getSelectedItemPosition() < 0 || s2.getSelectedItemPosition() < 0) {
			return;
		}
		showDialog();
		// The output spinner lists DO outputs first, then home cameras, then scenes. For example,
		// with DONumber 4 and home_cam_num 2: index 3 is DOId[3] (type 1), index 5 is home camera
		// 1 (type 2), and index 6 is visible scene 0 (type 4).
		if (s2.getSelectedItemPosition() < TcpProcessAcceptedData.DONumber) {
			// do
			TcpSendData.sendAddDelLinkageInfoCmd((byte) 1, (byte) 1,
					TcpProcessAcceptedData.linkageDIId[s1.getSelectedItemPosition()], dpStatus,
					(byte) 1, TcpProcessAcceptedData.DOId[s2.getSelectedItemPosition()], action);
		}
		// IP摄像机和NVR
		else if ((s2.getSelectedItemPosition() >= TcpProcessAcceptedData.DONumber) &&
				(s2.getSelectedItemPosition() < (TcpProcessAcceptedData.DONumber +
						NameAndIdHelper.home_cam_num))) {
			// the list holds the home cameras only
			ArrayList<Byte> homeCameraId = new ArrayList<>();
			// Home cameras are those with sub type 1. The source is the DVR list for
			// functionVersion 3 or higher and the IP camera list otherwise, and the spinner offset
			// indexes this filtered list.
			if (TcpProcessAcceptedData.functionVersion >= 3) {
				for (int k = 0; k < TcpProcessAcceptedData.DvrCameraNumber; k++) {
					if (TcpProcessAcceptedData.DvrCameraSubType[k] == 1) {
						homeCameraId.add(TcpProcessAcceptedData.DvrCameraId[k]);
					}
				}
				TcpSendData.sendAddDelLinkageInfoCmd((byte) 1, (byte) 1,
						TcpProcessAcceptedData.linkageDIId[s1.getSelectedItemPosition()], dpStatus,
						(byte) 2,
						homeCameraId.get(s2.getSelectedItemPosition() - TcpProcessAcceptedData.DONumber),
						action);
			} else {
				for (int k = 0; k < TcpProcessAcceptedData.IpCameraNumber; k++) {
					if (TcpProcessAcceptedData.IpCameraSubType[k] == 1) {
						homeCameraId.add(TcpProcessAcceptedData.IpCameraId[k]);
					}
				}
				TcpSendData.sendAddDelLinkageInfoCmd((byte) 1, (byte) 1,
						TcpProcessAcceptedData.linkageDIId[s1.getSelectedItemPosition()], dpStatus,
						(byte) 2,
						homeCameraId.get(s2.getSelectedItemPosition() - TcpProcessAcceptedData.DONumber),
						action);
			}
		} else {
			//scene
			ArrayList<Byte> displaySceneId = new ArrayList<>();
			// Only scenes with status 1 are offered, so the offset indexes this filtered list
			// rather than sceneIDs.
			final int size = TcpProcessAcceptedData.sceneNumber;
			for (int k = 0; k < size; k++) {
				if (TcpProcessAcceptedData.sceneStatus[k] == 1) {
					displaySceneId.add(TcpProcessAcceptedData.sceneIDs[k]);
				}
			}
			TcpSendData.sendAddDelLinkageInfoCmd((byte) 1, (byte) 1,
					TcpProcessAcceptedData.linkageDIId[s1.getSelectedItemPosition()], dpStatus,
					(byte) 4,
					displaySceneId.get(s2.getSelectedItemPosition() - TcpProcessAcceptedData.DONumber
							- NameAndIdHelper.home_cam_num),
					action);
		}
	}

	@Override
	public void registerReceiver() {
		IntentFilter myfilter = new IntentFilter();
		myfilter.addAction("20531");
		myfilter.addAction("20532");
		myfilter.addAction("20486");
		myfilter.addAction("20497");
		myfilter.addAction("20544");
		myfilter.addAction("20504");
		myfilter.addAction("20492");
		myfilter.addAction("SIP has Register");
		// Only broadcasts sent through LocalBroadcastManager in this process arrive, and
		// unregisterReceiver must use the same manager.
		LocalBroadcastManager.getInstance(mContext).registerReceiver(myReceiver, myfilter);
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myReceiver);
		// Also removes a pending timeout while the dialog is open, so no failure toast appears
		// after the page leaves.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mProgressHandler.removeMessages(clear_dialog);
		}
	}

	/**
	 * Each call shows the dialog and restarts the 6 s timeout through show_dialog. setContentView
	 * after show replaces the default layout with a bare ProgressBar.
	 */
	private void showDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(mContext);
		}
		progressDialog.show();
		progressDialog.setContentView(new ProgressBar(mContext));
		mProgressHandler.sendEmptyMessage(show_dialog);
	}

	private void dismissDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
				progressDialog = null;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			mProgressHandler.removeMessages(clear_dialog);
		}
	}

	/**
	 * Holds translated scene names. getCurrentScene writes entries 0 to sceneNumber-1, so
	 * sceneNumber must stay at or below 12.
	 */
	private String[] sceneName = new String[12];

	/**
	 * Decodes each scene name from UTF-8 bytes, replaces five default English names with string
	 * resources, and returns the entry for a 1-based id. For example, sceneId 1 reads index 0.
	 * sceneId must lie between 1 and sceneNumber.
	 */
	public String getCurrentScene(int sceneId) {
		for (int i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {
			sceneName[i] = DataConversion.UTF8ByteToString(TcpProcessAcceptedData.sceneName[i],
					TcpProcessAcceptedData.sceneNameLength[i]);
			if (sceneName[i].equalsIgnoreCase("away")) {
				sceneName[i] = mContext.getString(R.string.reception_model);
			} else if (sceneName[i].equalsIgnoreCase("home")) {
				sceneName[i] = mContext.getString(R.string.repast_model);
			} else if (sceneName[i].equalsIgnoreCase("scene 3")) {
				sceneName[i] = mContext.getString(R.string.entertainment_model);
			} else if (sceneName[i].equalsIgnoreCase("scene 4")) {
				sceneName[i] = mContext.getString(R.string.sleep_model);
			} else if (sceneName[i].equalsIgnoreCase("scene 5")) {
				sceneName[i] = mContext.getString(R.string.outside_model);
			}
		}
		return sceneName[sceneId - 1];
	}
}
