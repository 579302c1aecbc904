/*
 * Lets the user choose one of four security profiles, switch its detection points on or off, edit
 * point attributes, names, types and delay, rename profiles and pick ring groups, then send the
 * profile to the panel. Edits go straight into the static tables of TcpProcessAcceptedData. This
 * instance keeps a snapshot of those tables, taken in the constructor and after each query reply,
 * and copies it back on cancel, on a profile switch and in onDestroy to drop unsaved edits. Local
 * broadcasts reach the receiver, which posts handler messages that refresh the snapshot and the
 * grid or report a timeout.
 */
package com.jallevia.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.adapter.RangeSettingAdapter;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

import java.util.Hashtable;

/**
 * Outside demo mode the profile buttons use click to select and long click to rename. Long click
 * is enabled only on the selected button, so a rename always targets the profile held in
 * currentMode.
 */
public class RangeSetting extends SubContent implements OnClickListener,OnLongClickListener  {
	private static final String TAG = "RangeSetting";
	private LayoutInflater factory;
	private Button mOk, mCancel, mAtHomeModel, mOutgoingModel, mNightModel,
			mTempModel, mRingModel, mRingNum;
	public static Button[] dp;
	private BroadcastReceiver broadcastReceiver;
	private Handler handler;
	/**
	 * A single Toast is reused by showToast, so rapid taps on grid points replace the shown text
	 * rather than creating a new Toast per tap.
	 */
	private Toast toast = null;
	private ProgressDialog progressDialog;
	/**
	 * Profile number, 1 to 4, whose button is highlighted. resetSceneModel reads it to clear that
	 * highlight before another button is highlighted.
	 */
	private int previousModel;
	/**
	 * Row of the shared profile tables being edited, read by the grid and dialog listeners. Value
	 * 0 blocks grid toggling and disables the attribute radios. The handler sets it from the
	 * panel's reported security mode.
	 */
	public static byte currentMode;
	/**
	 * Maps a detection point status, written as a decimal string, to its grid drawable: "1" off,
	 * "2" on, "3" the state controlDPstatus does not toggle. Lookups build the key with status +
	 * "", so byte 2 becomes "2".
	 */
	public static Hashtable<String, Integer> ht;
	private GridView buttonGv;
	/**
	 * Label of the last ring mode row tapped in showList. It and chooseModel keep their earlier
	 * values when the dialog is confirmed without a tap.
	 */
	private String currentRingModel;
	/**
	 * Character limit of the point alias field in showDialog; the rename field in onLongClick uses
	 * the same literal 18.
	 */
	public static final int INPUT_LENGTH = 18;
	private String alram;
	private String[] modelList;
	private String[] numList;
	/**
	 * After setNumText this refers to the same array as TcpProcessAcceptedData.Idp_Group_Toggles,
	 * so toggling a row in showNum changes the shared table at once. 1 marks a selected group; a
	 * tap turns it into 2.
	 */
	private byte[] amount;
	/**
	 * Ring mode code chosen in showList, where rows 0, 1 and 2 map to 3, 1 and 2.
	 */
	private byte chooseModel;
	private byte[] device;
	private String currentRingNum;
	private byte[][] numName;
	private byte currentGroup;
	private static byte odpRingModel;
	/**
	 * Copy of the shared group toggles taken when message 20512 is handled. The negative button in
	 * showNum copies it back to undo taps, and broadcast 20513 overwrites it with the current
	 * selection.
	 */
	private byte[] toggle;
	private boolean open_1, open_2, open_3, open_4, open_5, open_6, open_7,
			open_8;
	private String[] showNum;
	private String s = "";
	private String mDetectionPointOff;
	private String mDetectionPointOn;
	private String text;
	/**
	 * Snapshot of per-profile point status and attributes, sized for at most 12 profiles and 32
	 * points. PROFILE_NUMBER and DPNumber must not exceed these, or the copy loops run out of
	 * bounds.
	 */
	private byte[][] dpStatus = new byte[12][32];
	private byte[][] dpAttr = new byte[12][32];
	/**
	 * Holds references to the shared name arrays, not copies. Old names are still kept, because
	 * showDialog stores a new array reference in DPName instead of writing into the existing one.
	 */
	private byte[][] dpName = new byte[32][];
	private byte[] dpDelay = new byte[32];
	private byte[] typeNum = new byte[32];
	private String[] alramType;
	/**
	 * Raw decoded profile names, written back on restore. tmpProfileName holds the labels shown on
	 * the buttons, with built-in English names replaced by localized strings.
	 */
	private String[] profileName = new String[12];
	private String[] tmpProfileName = new String[12];
	/**
	 * Length limit applied by subString.
	 */
	private static final int MAX_INPUT_STR = 7;
	public RangeSetting(Context context, View mView) {
		super(context, mView);
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		mDetectionPointOff = context.getResources().getString(
				R.string.detection_point_off);
		mDetectionPointOn = context.getResources().getString(
				R.string.detection_point_on);
		// Handler() binds to the constructing thread's looper, so its messages, including the
		// delayed timeout, run there.
		handler = new handler();
		ht = new Hashtable<String, Integer>();
		ht.put("2", R.drawable.light_on);
		ht.put("1", R.drawable.light_off);
		ht.put("3", R.drawable.light_imortal);

		// The snapshot is taken before bind, so cancel and onDestroy always have data to restore,
		// even if no query reply ever arrives.
		storeAllProfilesInfo();

	}
	@Override
	public void onDestroy() {
		Log.d(TAG, "RangeSetting onDestroy");
		// Writing the snapshot back discards edits that were made in the tables but never
		// confirmed and reloaded by a fresh query.
		restoreAllProfilesInfo();
	}

	/**
	 * Refreshes the snapshot from the shared tables. It decodes each profile name and maps the
	 * panel's default names, case-insensitively, to localized labels, so "HOME" shows
	 * R.string.home; any other name is shown as stored. It then copies status and attributes per
	 * profile, and name, type and delay per point.
	 */
	private void storeAllProfilesInfo() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			profileName[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.profileName[i],
					TcpProcessAcceptedData.profileNameLength[i]);
			if (profileName[i].equalsIgnoreCase("away")) {
				tmpProfileName[i] = mContext.getString(R.string.away);
			} else if (profileName[i].equalsIgnoreCase("home")) {
				tmpProfileName[i] = mContext.getString(R.string.home);
			} else if (profileName[i].equalsIgnoreCase("profile 3")) {
				tmpProfileName[i] = mContext.getString(R.string.profile_3);
			} else if (profileName[i].equalsIgnoreCase("profile 4")) {
				tmpProfileName[i] = mContext.getString(R.string.profile_4);
			} else if (profileName[i].equalsIgnoreCase("clear")) {
				tmpProfileName[i] = mContext.getString(R.string.disarmed);
			} else {
				tmpProfileName[i] = profileName[i];
			}

			for (int j = 0; j < TcpProcessAcceptedData.DPNumber; j++) {
				dpStatus[i][j] = TcpProcessAcceptedData.DPSettingStatus[i][j];
				dpAttr[i][j] = TcpProcessAcceptedData.DPAttribute[i][j];
			}
		}
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			dpName[i] = TcpProcessAcceptedData.DPName[i];
			typeNum[i] = TcpProcessAcceptedData.DPType[i];
			dpDelay[i] = TcpProcessAcceptedData.DPDelaySwitch[i];
		}
	}

	/**
	 * Same as storeAllProfilesInfo but for one profile row. The per-point name, type and delay are
	 * still copied for every point.
	 */
	private void storeOneProfileInfo(int profileID) {
		
		profileName[profileID] = DataConversion.UTF8ByteToString(
				TcpProcessAcceptedData.profileName[profileID],
				TcpProcessAcceptedData.profileNameLength[profileID]);
		if(profileName[profileID].equalsIgnoreCase("away")){
			tmpProfileName[profileID] = mContext.getString(R.string.away);
		}else if (profileName[profileID].equalsIgnoreCase("home")) {
			tmpProfileName[profileID] = mContext.getString(R.string.home);
		}else if(profileName[profileID].equalsIgnoreCase("profile 3")){
			tmpProfileName[profileID] = mContext.getString(R.string.profile_3);
		}else if(profileName[profileID].equalsIgnoreCase("profile 4")){
			tmpProfileName[profileID] = mContext.getString(R.string.profile_4);
		}else if(profileName[profileID].equalsIgnoreCase("clear")){
			tmpProfileName[profileID] = mContext.getString(R.string.disarmed);
		}else{
			tmpProfileName[profileID] = profileName[profileID];
		}
		
			for (int j = 0; j < TcpProcessAcceptedData.DPNumber; j++) {
				dpStatus[profileID][j] = TcpProcessAcceptedData.DPSettingStatus[profileID][j];
				dpAttr[profileID][j] = TcpProcessAcceptedData.DPAttribute[profileID][j];
			}
		
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			dpName[i] = TcpProcessAcceptedData.DPName[i];
			typeNum[i] = TcpProcessAcceptedData.DPType[i];
			dpDelay[i] = TcpProcessAcceptedData.DPDelaySwitch[i];
		}
	}
	
	/**
	 * Writes the snapshot back into the shared tables. Each name is re-encoded to UTF-8 into a
	 * fresh array whose length is stored as a byte; the 18-character input limit keeps names well
	 * below 127 bytes.
	 */
	private void restoreAllProfilesInfo() {
		for (int i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
			byte[] proNa = DataConversion.StringToUTF8Byte(profileName[i]);
			TcpProcessAcceptedData.profileNameLength[i] = (byte) (proNa.length);
			TcpProcessAcceptedData.profileName[i] = new byte[TcpProcessAcceptedData.profileNameLength[i]];
			for(int ii=0;ii<proNa.length;ii++){
				TcpProcessAcceptedData.profileName[i][ii]=proNa[ii];
			}
			for (int j = 0; j < TcpProcessAcceptedData.DPNumber; j++) {
				TcpProcessAcceptedData.DPSettingStatus[i][j] = dpStatus[i][j];
				TcpProcessAcceptedData.DPAttribute[i][j] = dpAttr[i][j];
			}
		}
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			TcpProcessAcceptedData.DPName[i] = dpName[i];
			// DPNameLength is recomputed from the array rather than taken from the snapshot, so it
			// always matches the restored name.
			TcpProcessAcceptedData.DPNameLength[i] = (byte) (dpName[i].length);
			TcpProcessAcceptedData.DPType[i] = typeNum[i];
			TcpProcessAcceptedData.DPDelaySwitch[i] = dpDelay[i];
		}
	}

	/**
	 * Restores one profile, but its name is first decoded from the shared table, not the snapshot.
	 * A rename made through onLongClick therefore survives, while statuses and attributes revert;
	 * per-point fields revert for all points.
	 */
	private void restoreOneProfileInfo(int profileID) {
		profileName[profileID] = DataConversion.UTF8ByteToString(
				TcpProcessAcceptedData.profileName[profileID],
				TcpProcessAcceptedData.profileNameLength[profileID]);
		byte[] proNa = DataConversion.StringToUTF8Byte(profileName[profileID]);
		TcpProcessAcceptedData.profileNameLength[profileID] = (byte) (proNa.length);
		TcpProcessAcceptedData.profileName[profileID] = new byte[TcpProcessAcceptedData.profileNameLength[profileID]];
		for(int i=0;i<proNa.length;i++){
			TcpProcessAcceptedData.profileName[profileID][i]=proNa[i];
		}
		
			for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
				TcpProcessAcceptedData.DPSettingStatus[profileID][i] = dpStatus[profileID][i];
				TcpProcessAcceptedData.DPAttribute[profileID][i] = dpAttr[profileID][i];
			}
		
		for (int i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
			TcpProcessAcceptedData.DPName[i] = dpName[i];
			TcpProcessAcceptedData.DPNameLength[i] = (byte) (dpName[i].length);
			TcpProcessAcceptedData.DPType[i] = typeNum[i];
			TcpProcessAcceptedData.DPDelaySwitch[i] = dpDelay[i];
		}
	}

	@Override
	public void bind() {
		// Needs mView to hold the grid and all eight buttons. The inflater is kept for showDialog.
		factory = LayoutInflater.from(mContext);
		buttonGv = (GridView) mView.findViewById(R.id.gv_range_button);

		// Demo mode shows nine fixed points whose taps do nothing. Long press still opens the
		// attribute dialog, which then edits the shared tables.
		if (RegisterActivity.isdemo) {
			buttonGv.setAdapter(new RangeSettingAdapter(mContext, 9));
			buttonGv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
				}
			});
			buttonGv.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					Button btn = (Button) view
							.findViewById(R.id.range_item_button);
					showDialog(btn, position);
					return true;
				}
			});
		} else {

			buttonGv.setAdapter(new RangeSettingAdapter(mContext, TcpProcessAcceptedData.DPNumber));
			buttonGv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Profile row 0 cannot be toggled from the grid; the buttons only select rows
					// 1 to 4.
					if(currentMode!=0){
						Log.d(TAG, "buttonGv  onItemClick with position"+position);
						Button btn = (Button) view
								.findViewById(R.id.range_item_button);
						controlDPstatus(btn, position);
					}
				}

			});
			buttonGv.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.d(TAG, "buttonGv  onItemClick with position"+position);
					Button btn = (Button) view
							.findViewById(R.id.range_item_button);
					showDialog(btn, position);
					return true;
				}
			});
			

		}
		mAtHomeModel = (Button) mView.findViewById(R.id.btn_at_home_model);
		mOutgoingModel = (Button) mView.findViewById(R.id.btn_outgoing_model);
		mNightModel = (Button) mView.findViewById(R.id.btn_night_model);
		mTempModel = (Button) mView.findViewById(R.id.btn_temp_model);

		// Buttons show profiles 1 to 4; row 0 has no button.
		mAtHomeModel.setText(tmpProfileName[1]);
		mAtHomeModel.setBackgroundResource(R.drawable.corner_view);
		mOutgoingModel.setText(tmpProfileName[2]);
		mOutgoingModel.setBackgroundResource(R.drawable.corner_view);
		mNightModel.setText(tmpProfileName[3]);
		mNightModel.setBackgroundResource(R.drawable.corner_view);
		mTempModel.setText(tmpProfileName[4]);
		mTempModel.setBackgroundResource(R.drawable.corner_view);
		mOk = (Button) mView.findViewById(R.id.btn_range_setting_confirm);
		mCancel = (Button) mView.findViewById(R.id.btn_range_setting_cancel);
		mRingModel = (Button) mView.findViewById(R.id.ring_model_choose);
		mRingNum = (Button) mView.findViewById(R.id.ring_num_choose);

		mAtHomeModel.setOnClickListener(this);
		mOutgoingModel.setOnClickListener(this);
		mNightModel.setOnClickListener(this);
		mTempModel.setOnClickListener(this);
		mOk.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		mRingModel.setOnClickListener(this);
		mRingNum.setOnClickListener(this);
		
		mAtHomeModel.setOnLongClickListener(this);
		mOutgoingModel.setOnLongClickListener(this);
		mNightModel.setOnLongClickListener(this);
		mTempModel.setOnLongClickListener(this);
		
		// Long press stays off until a profile is selected in onClick.
		mAtHomeModel.setLongClickable(false);
		mOutgoingModel.setLongClickable(false);
		mNightModel.setLongClickable(false);
		mTempModel.setLongClickable(false);

		// Not cancelable, so the user waits for either the reply (message 20489) or the timeout
		// (message 9999); each one dismisses it.
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setCancelable(false);
		if (!RegisterActivity.isdemo) {
			progressDialog.show();
			// The content view is replaced after show(), so the dialog displays only a bare
			// spinning bar.
			progressDialog.setContentView(new ProgressBar(mContext));
			// Timeout after 10 s. The 20489 handler removes this message when the query reply
			// comes in first.
			handler.sendMessageDelayed(Message.obtain(handler, 9999), 10000);
			TcpSendData.sendQueryDetectPointCmd();
		}

	}
	public boolean onLongClick(View v) {
		// A fresh EditText and dialog are built on every long press, limited to 18 characters like
		// INPUT_LENGTH.
		final EditText mEditText = new EditText(mContext);
		mEditText.setText("");
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				18) });
		
		final EhomeDialog dialog = new EhomeDialog(mContext, mEditText);
		
		mEditText.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// In demo mode a long press on the first profile opens a rename dialog whose buttons only
		// close it. The other profile buttons are selected as in onClick.
		if (RegisterActivity.isdemo) {
			switch (v.getId()) {
			case R.id.ring_model_choose:
				showList(mContext.getString(R.string.odp_ring_no));
				break;
			case R.id.ring_num_choose:
				showNum(mContext.getString(R.string.ring_num_all));
				break;
			case R.id.btn_at_home_model:
				dialog.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(mContext.getString(R.string.new_profile_name))
						.setOnPositiveClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dimiss();
							}
						})
						.setOnNegativeButtonClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dimiss();
									}
								});
				dialog.show();

				break;
			case R.id.btn_outgoing_model:
				resetSceneModel();
				mOutgoingModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 2;
				previousModel = 2;

				break;
			case R.id.btn_night_model:
				resetSceneModel();
				mNightModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 3;
				previousModel = 3;

				break;
			case R.id.btn_temp_model:
				resetSceneModel();
				mTempModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 4;
				previousModel = 4;

				break;
			}
		} else {
			
			switch (v.getId()) {
			// The first profile cannot be renamed.
			case R.id.btn_at_home_model:
				Toast.makeText(
						mContext,
						mContext.getString(R.string.name_can_not_edit),
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_outgoing_model:
				resetSceneModel();
				mOutgoingModel
						.setBackgroundResource(R.drawable.corner_view_select);
				mEditText.setHint(R.string.new_name);
			
				dialog.setIcon(android.R.drawable.ic_dialog_info)
						.setTitle(mContext.getString(R.string.new_profile_name))
						.setOnPositiveClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// An empty name is refused with a toast, and the dialog stays
								// open.
								String name = mEditText.getText().toString();
								if (!"".equals(name)) {
									mOutgoingModel.setText(name);
									// The new name goes into the shared table for profile 2 only
									// and reaches the panel when Confirm sends that profile.
									// restoreAllProfilesInfo, run on a profile switch or cancel,
									// puts back the snapshot name instead.
									byte[] proNa = DataConversion.StringToUTF8Byte(name);
									TcpProcessAcceptedData.profileNameLength[2] = (byte) (proNa.length);
									TcpProcessAcceptedData.profileName[2] = new byte[TcpProcessAcceptedData.profileNameLength[2]];
									for(int i=0;i<proNa.length;i++){
										TcpProcessAcceptedData.profileName[2][i]=proNa[i];
									}
									dialog.dimiss();
								} else {
									Toast.makeText(
											mContext,
											mContext.getString(R.string.name_can_not_be_null),
											Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setOnNegativeButtonClickListener(
								new OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dimiss();
									}
								});
				dialog.show();

				break;
			// Same rename flow as above, for profile 3.
			case R.id.btn_night_model:
				resetSceneModel();
				mNightModel.setBackgroundResource(R.drawable.corner_view_select);
				mEditText.setHint(R.string.new_name);
				dialog.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(mContext.getString(R.string.new_profile_name))
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = mEditText.getText().toString();
						if (!"".equals(name)) {
							mNightModel.setText(name);
							byte[] proNa = DataConversion.StringToUTF8Byte(name);
							TcpProcessAcceptedData.profileNameLength[3] = (byte) (proNa.length);
							TcpProcessAcceptedData.profileName[3] = new byte[TcpProcessAcceptedData.profileNameLength[3]];
							for(int i=0;i<proNa.length;i++){
								TcpProcessAcceptedData.profileName[3][i]=proNa[i];
							}
							dialog.dimiss();
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.name_can_not_be_null),
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setOnNegativeButtonClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dimiss();
							}
						});
		dialog.show();

				break;
			// Same rename flow as above, for profile 4.
			case R.id.btn_temp_model:
				resetSceneModel();
				mTempModel.setBackgroundResource(R.drawable.corner_view_select);
				mEditText.setHint(R.string.new_name);
				dialog.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(mContext.getString(R.string.new_profile_name))
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = mEditText.getText().toString();
						if (!"".equals(name)) {
							mTempModel.setText(name);
							byte[] proNa = DataConversion.StringToUTF8Byte(name);
							TcpProcessAcceptedData.profileNameLength[4] = (byte) (proNa.length);
							TcpProcessAcceptedData.profileName[4] = new byte[TcpProcessAcceptedData.profileNameLength[4]];
							for(int i=0;i<proNa.length;i++){
								TcpProcessAcceptedData.profileName[4][i]=proNa[i];
							}
							dialog.dimiss();
						} else {
							Toast.makeText(
									mContext,
									mContext.getString(R.string.name_can_not_be_null),
									Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setOnNegativeButtonClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dimiss();
							}
						});
		dialog.show();

				break;
			}
		}
		return true;
	}
	@Override
	public void onClick(View v) {
		// Demo mode only moves the highlight and currentMode; nothing is restored or sent.
		if (RegisterActivity.isdemo) {
			switch (v.getId()) {
			case R.id.ring_model_choose:
				showList(mContext.getString(R.string.odp_ring_no));
				break;
			case R.id.ring_num_choose:
				showNum(mContext.getString(R.string.ring_num_all));
				break;
			case R.id.btn_at_home_model:

				resetSceneModel();
				mAtHomeModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 1;
				previousModel = 1;

				break;
			case R.id.btn_outgoing_model:

				resetSceneModel();
				mOutgoingModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 2;
				previousModel = 2;

				break;
			case R.id.btn_night_model:

				resetSceneModel();
				mNightModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 3;
				previousModel = 3;

				break;
			case R.id.btn_temp_model:

				resetSceneModel();
				mTempModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 4;
				previousModel = 4;

				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.ring_model_choose:
				// The current label preselects the matching row in showList.
				String text = mRingModel.getText().toString();
				showList(text);
				break;
			case R.id.ring_num_choose:
				String text2 = mRingNum.getText().toString();
				showNum(text2);
				break;
			case R.id.btn_at_home_model:
				// Long press is enabled only on the newly selected button.
				mAtHomeModel.setLongClickable(true);
				mOutgoingModel.setLongClickable(false);
				mNightModel.setLongClickable(false);
				mTempModel.setLongClickable(false);
				resetSceneModel();
				mAtHomeModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 1;
				// Restoring before the switch drops unsaved edits to every profile, including
				// renames. The button labels and the grid are then redrawn for the new row.
				restoreAllProfilesInfo();
				resetSceneModelName();
				reSetModeInfo();

				// previousModel is updated only after resetSceneModel, so the old highlight is
				// cleared first.
				previousModel = 1;

				break;
			case R.id.btn_outgoing_model:
				mAtHomeModel.setLongClickable(false);
				mOutgoingModel.setLongClickable(true);
				mNightModel.setLongClickable(false);
				mTempModel.setLongClickable(false);
				resetSceneModel();
				mOutgoingModel
						.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 2;
				restoreAllProfilesInfo();
				resetSceneModelName();
				reSetModeInfo();
				previousModel = 2;

				break;
			case R.id.btn_night_model:
				mAtHomeModel.setLongClickable(false);
				mOutgoingModel.setLongClickable(false);
				mNightModel.setLongClickable(true);
				mTempModel.setLongClickable(false);
				resetSceneModel();
				mNightModel.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 3;
				restoreAllProfilesInfo();
				resetSceneModelName();
				reSetModeInfo();
				previousModel = 3;

				break;
			case R.id.btn_temp_model:
				mAtHomeModel.setLongClickable(false);
				mOutgoingModel.setLongClickable(false);
				mNightModel.setLongClickable(false);
				mTempModel.setLongClickable(true);
				resetSceneModel();
				mTempModel.setBackgroundResource(R.drawable.corner_view_select);
				currentMode = 4;
				restoreAllProfilesInfo();
				resetSceneModelName();
				reSetModeInfo();
				previousModel = 4;
				break;
			case R.id.btn_range_setting_confirm:
				// The progress dialog and timeout are set in saveModeInfo. The query that follows
				// makes the panel reply, so the 20489 handler can reload the snapshot.
				saveModeInfo();
				TcpSendData.sendQueryDetectPointCmd();
				break;
			case R.id.btn_range_setting_cancel:
				
				// Cancel reverts the tables and redraws, but currentMode and the highlighted
				// button stay as they are.
				restoreAllProfilesInfo();
				resetSceneModelName();
				reSetModeInfo();
				break;
			}
		}
	}

	/**
	 * Toggles a detection point of the current profile between switched off
	 * (1) and switched on (2). Points in state 3, and points 6 and 7 with
	 * attribute 3 or 4, are not controlled.
	 */
	private void controlDPstatus(Button dp, int dpId) {
		final String show;
		if((dpId == 6 || dpId == 7)&&(TcpProcessAcceptedData.DPAttribute[currentMode][dpId] == 3||TcpProcessAcceptedData.DPAttribute[currentMode][dpId] == 4)){
			return;
		}
		if (TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId] == 3) {
			/* not controllable */
			return;
		} else if (TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId] == 2) {
			TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId] = 1;
			show = mDetectionPointOff;
		} else if (TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId] == 1) {
			TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId] = 2;
			show = mDetectionPointOn;
		} else {
			return;
		}
		// The background follows the new status through ht: status 1 gives key "1" and light_off.
		// The toast reads the button text followed by the on or off label.
		dp.setBackgroundResource(ht.get(TcpProcessAcceptedData.DPSettingStatus[currentMode][dpId]
				+ ""));
		showToast(dp.getText() + show);
	}

	/**
	 * While the panel is alarming nothing is sent. Otherwise the selected profile is sent with its
	 * current shared name, and a 15 s timeout is posted, which the 20489 reply clears just like
	 * the bind query.
	 */
	private void saveModeInfo() {
		if (!TcpProcessAcceptedData.alarming) {
			TcpSendData.sendUpdateOneSecurityProfileCmd(
					currentMode, TcpProcessAcceptedData.profileName[currentMode]);
			progressDialog.show();
			progressDialog.setContentView(new ProgressBar(mContext));
			handler.sendMessageDelayed(Message.obtain(handler, 9999), 15000);
		} else {
			Toast.makeText(mContext, "It's alarming, please relief it first",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void reSetModeInfo() {
		
		setDetectionPointstatus(currentMode);
	}

	/**
	 * Clears the highlight of the button in previousModel. Any value outside 1 to 4 leaves all
	 * buttons as they are.
	 */
	private void resetSceneModel() {
		switch (previousModel) {
		case 1:
			mAtHomeModel.setBackgroundResource(R.drawable.corner_view);
			break;
		case 2:
			mOutgoingModel.setBackgroundResource(R.drawable.corner_view);
			break;
		case 3:
			mNightModel.setBackgroundResource(R.drawable.corner_view);
			break;
		case 4:
			mTempModel.setBackgroundResource(R.drawable.corner_view);
			break;

		}
	}

	/**
	 * Uses the localized labels from the snapshot, so renames not yet reloaded from the panel
	 * disappear from the buttons.
	 */
	private void resetSceneModelName() {
		mAtHomeModel.setText(tmpProfileName[1]);
		mOutgoingModel.setText(tmpProfileName[2]);
		mNightModel.setText(tmpProfileName[3]);
		mTempModel.setText(tmpProfileName[4]);
	}

	/**
	 * Rebuilds the detection point grid and refreshes the ring group text.
	 */
	private void setDetectionPointstatus(int modeType) {
		if (!RegisterActivity.isdemo) {
			// Setting a new adapter redraws the grid for the current row. Demo mode leaves the
			// grid untouched.
			buttonGv.setAdapter(new RangeSettingAdapter(mContext, TcpProcessAcceptedData.DPNumber));
			// The ring group arrays are dropped and rebuilt from the shared group tables by
			// setNumText.
			numList = null;
			amount = null;
			device = null;
			numName = null;
			showNum = null;
			mRingNum.setText(setNumText((byte) 1));
		}
	}

	/* toast info for a detection point */
	private void showToast(String text) {
		toast.setText(text);
		toast.show();
	}

	private void showDialog(final Button b, final int detectIndex) {
		
		// Builds the attribute dialog for point detectIndex of the current profile. Radio, delay
		// and type choices are written into the shared tables as soon as they are picked, so the
		// negative button only closes the dialog; those edits are undone by the next restore.
		View mAttributeSetting = factory.inflate(
				R.layout.detect_point_attribute_setting, null);
		final EditText mAlias = (EditText) mAttributeSetting
				.findViewById(R.id.et_detect_point_name);
		RadioGroup mModeGroup = (RadioGroup) mAttributeSetting
				.findViewById(R.id.rg_detect_point_mode);
		final RadioButton rMode_1 = (RadioButton) mAttributeSetting
				.findViewById(R.id.rb_detect_point_1);
		final RadioButton rMode_2 = (RadioButton) mAttributeSetting
				.findViewById(R.id.rb_detect_point_2);
		final RadioButton rMode_3 = (RadioButton) mAttributeSetting
		.findViewById(R.id.rb_detect_point_3);
		// For point 7 the third option is labelled as a doorbell.
		if(detectIndex==7){
			rMode_3.setText(R.string.detect_point_attribute_setting_doorbell);
		}

		RadioGroup delayGroup = (RadioGroup) mAttributeSetting
				.findViewById(R.id.rg_delay_setting);
		final RadioButton rDelay_1 = (RadioButton) mAttributeSetting
				.findViewById(R.id.rb_delay_setting_1);
		final RadioButton rDelay_2 = (RadioButton) mAttributeSetting
				.findViewById(R.id.rb_delay_setting_2);
		ListView lv = (ListView) mAttributeSetting.findViewById(R.id.list_view);

		mModeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Points 6 and 7: the first option stores 2, the second stores 1, and the third
				// stores 4 for point 7 and 3 for point 6. Other points store 2 for the first
				// option and 1 otherwise.
				if((detectIndex == 6||detectIndex == 7)){
					if(checkedId==R.id.rb_detect_point_1){
					TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] = 2;
					}else if(checkedId==R.id.rb_detect_point_3){
						if(detectIndex == 7){
							TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] = 4;
						}else{
							TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] = 3;
						}
					}else{
						TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] = 1;
					}
				} else {
				TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] = (checkedId == R.id.rb_detect_point_1) ? (byte) 2
						: (byte) 1;
				}
			}
		});

		if(detectIndex ==6||detectIndex== 7){
			rMode_3.setVisibility(View.VISIBLE);
			if (TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] == 2) {
				rMode_1.setChecked(true);
			}else if(TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] == 3||TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] == 4){
				rMode_3.setChecked(true);
			}else{
				rMode_2.setChecked(true);
			}
			// Attributes of profile 0 are shown but cannot be changed.
			if (currentMode == 0) {
				rMode_1.setEnabled(false);
				rMode_2.setEnabled(false);
				rMode_3.setEnabled(false);
			} else {
				rMode_1.setEnabled(true);
				rMode_2.setEnabled(true);
				rMode_3.setEnabled(true);
			}
		
		}else{
		rMode_3.setVisibility(View.GONE);
		(TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] == 2 ? rMode_1 : rMode_2)
				.setChecked(true);
		if (currentMode == 0) {
			rMode_1.setEnabled(false);
			rMode_2.setEnabled(false);
		} else {
			rMode_1.setEnabled(true);
			rMode_2.setEnabled(true);
		}
		}

		
		delayGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Delay is indexed only by point, not by profile, so the choice applies to every
				// profile.
				TcpProcessAcceptedData.DPDelaySwitch[detectIndex] = (checkedId == R.id.rb_delay_setting_1) ? (byte) 2
						: (byte) 1;
			}
		});
		Log.d(TAG, "11111111111" + TcpProcessAcceptedData.DPDelaySwitch[detectIndex] + "-----------");
		(TcpProcessAcceptedData.DPDelaySwitch[detectIndex] == 2 ? rDelay_1 : rDelay_2).setChecked(true);
		text = (String) b.getText();
		mAlias.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				INPUT_LENGTH) });
		mAlias.setText(text);
		
		alramType = new String[] {mContext.getString(R.string.type1),
				mContext.getString(R.string.type2),
				mContext.getString(R.string.type3),
				mContext.getString(R.string.type4),
				mContext.getString(R.string.type5) };

		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lv.setItemsCanFocus(false);
		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setCacheColorHint(Color.TRANSPARENT);

		lv.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_single_choice, alramType));
		// Types are stored 1-based while list rows are 0-based, so type 3 checks row 2. The list
		// offers five types.
		lv.setItemChecked(TcpProcessAcceptedData.DPType[detectIndex] - 1, true);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				alram = alramType[position];
				TcpProcessAcceptedData.DPType[detectIndex] = (byte) (position + 1);
			}
		});
		final EhomeDialog dialog = new EhomeDialog(mContext, mAttributeSetting);
		dialog.setTitle(R.string.attribute_setting)
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG,
								TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] + "=");
						
						// Attribute 2 forces status 3, which controlDPstatus never toggles.
						if (TcpProcessAcceptedData.DPAttribute[currentMode][detectIndex] == 2){
							TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] = 3;
							b.setBackgroundResource(ht.get("3").intValue());
						}else {
							// Profile 0 is always set off. In other profiles on and off are kept,
							// and any other status, such as the 3 left by a former attribute 2,
							// becomes on (2).
							if (currentMode == 0)
								TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] = 1;
							else
								if (TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] == 2) {
									TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] = 2;
								} else if (TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] == 1) {
									TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] = 1;
								} else {
									TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex] = 2;
								}
							b.setBackgroundResource(ht.get(TcpProcessAcceptedData.DPSettingStatus[currentMode][detectIndex]
									+ ""));
						}
						// An empty alias keeps the button's current text.
						if (!TextUtils.isEmpty(mAlias.getText().toString())) {
							b.setText(mAlias.getText().toString());
						}
						// The table entry is replaced rather than written into, so dpName still
						// refers to the previous array.
						TcpProcessAcceptedData.DPName[detectIndex]= DataConversion.StringToUTF8Byte(b.getText().toString());
						TcpProcessAcceptedData.DPNameLength[detectIndex]= (byte) DataConversion.StringToUTF8Byte(b.getText().toString()).length;
						dialog.dimiss();

					}
				}).setOnNegativeButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dimiss();
					}
				});
		dialog.show();
		
	}

	/**
	 * Offers three ring modes and preselects the row whose label equals text. An unknown label
	 * leaves no row checked.
	 */
	private void showList(String text) {
		modelList = new String[] { mContext.getString(R.string.odp_ring_no),
				mContext.getString(R.string.odp_ring_IDP),
				mContext.getString(R.string.odp_ring_SMP) };
		ListView lv = new ListView(mContext);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lv.setItemsCanFocus(false);
		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setCacheColorHint(Color.TRANSPARENT);

		lv.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_single_choice, modelList));

		if (mContext.getString(R.string.odp_ring_no).equals(text)) {
			lv.setItemChecked(0, true);
		} else if (mContext.getString(R.string.odp_ring_IDP).equals(text)) {
			lv.setItemChecked(1, true);
		} else if (mContext.getString(R.string.odp_ring_SMP).equals(text)) {
			lv.setItemChecked(2, true);
		}

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentRingModel = modelList[position];
				switch (position) {
				case 0:
					chooseModel = 3;
					break;
				case 1:
					chooseModel = 1;
					break;
				case 2:
					chooseModel = 2;
					break;
				}
			}
		});
		final EhomeDialog dialog = new EhomeDialog(mContext, lv);
		dialog.setTitle(R.string.odp_ring_model_choise)
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming sets the label and then rebuilds the group arrays and the
						// group text through setNumText.
						mRingModel.setText(currentRingModel);
						numList = null;
						amount = null;
						device = null;
						numName = null;
						showNum = null;
						mRingNum.setText(setNumText(chooseModel));
						dialog.dimiss();
					}
				}).setOnNegativeButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dimiss();
					}
				});
		dialog.show();
	}

	private void showNum(String text) {
		
		// Outside demo mode the list relies on numList and amount already built by setNumText.
		// Rows whose amount is 1 start checked.
		if (!RegisterActivity.isdemo) {
			ListView lv = new ListView(mContext);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			lv.setItemsCanFocus(false);
			lv.setBackgroundColor(Color.TRANSPARENT);
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lv.setCacheColorHint(Color.TRANSPARENT);
			lv.setAdapter(new ArrayAdapter<String>(mContext,
					android.R.layout.simple_list_item_multiple_choice, numList));

			for (int i = 0; i < numList.length; i++) {
				if (amount[i] == 1) {
					lv.setItemChecked(i, true);
				}
			}
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each tap flips the entry between 1 and 2. Because amount is the shared
					// toggle array, this changes the table immediately.
					if (amount[position] == 1) {
						amount[position] = 2;
					} else {
						amount[position] = 1;
					}
				}
			});
			final EhomeDialog dialog = new EhomeDialog(mContext, lv);
			dialog.setTitle(R.string.ring_group)
					.setOnPositiveClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Confirm keeps the flipped toggles and rebuilds the label from them.
							mRingNum.setText(setNumText((byte) 1));
							dialog.dimiss();
						}
					})
					.setOnNegativeButtonClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Cancel copies back the snapshot taken on message 20512 or broadcast
							// 20513, undoing taps made since then.
							for (byte i = 0; i < TcpProcessAcceptedData.Idp_Group_Amount; i++) {
								TcpProcessAcceptedData.Idp_Group_Toggles[i] = toggle[i];
							}
							mRingNum.setText(setNumText((byte) 1));
							dialog.dimiss();
						}
					});
			dialog.show();
			return;

		}

		// Demo mode shows three fixed groups with no stored selection.
		numList = new String[] { "100", "101", "102" };
		ListView lv = new ListView(mContext);
		lv.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		lv.setItemsCanFocus(false);
		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setAdapter(new ArrayAdapter<String>(mContext,
				android.R.layout.simple_list_item_multiple_choice, numList));
		final EhomeDialog dialog = new EhomeDialog(mContext, lv);
		dialog.setTitle(R.string.ring_group)
				.setOnPositiveClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dimiss();
					}
				}).setOnNegativeButtonClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dimiss();
					}
				});
		dialog.show();
	}

	/**
	 * Returns the label for ring mode odpRingModel 1, 2 or 3, and null for any other value.
	 * chooseModel ends equal to odpRingModel whichever branch runs.
	 */
	private String getModelText(int modeType) {
		String model = null;
		Log.d(TAG, "odpRingModel" + odpRingModel);
		switch (odpRingModel) {
		case 1:
			model = mContext.getString(R.string.odp_ring_IDP);
			chooseModel = 1;
			break;
		case 2:
			model = mContext.getString(R.string.odp_ring_SMP);
			chooseModel = 2;
			break;
		case 3:
			model = mContext.getString(R.string.odp_ring_no);
			chooseModel = 3;
			break;
		}
		chooseModel = odpRingModel;
		return model;
	}
	/**
	 * Runs the messages posted by the receiver and the delayed timeout; the message codes match
	 * the broadcast actions that cause them.
	 */
	private class handler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 20512:
				// Snapshot taken before any taps in showNum, sized to the current group count.
				toggle = new byte[TcpProcessAcceptedData.Idp_Group_Amount];
				for (byte i = 0; i < TcpProcessAcceptedData.Idp_Group_Amount; i++) {
					toggle[i] = TcpProcessAcceptedData.Idp_Group_Toggles[i];
				}
				break;
			case 20489:
				// The reply has arrived, so the pending timeout must not fire afterward.
				handler.removeMessages(9999);
				resetSceneModel();
				// Reloading the snapshot here makes the freshly received tables the new restore
				// point.
				storeAllProfilesInfo();
				resetSceneModelName();

				// Only modes 1 to 4 get a highlight. currentMode is still set to the reported mode
				// even when that is 0.
				switch (TcpProcessAcceptedData.currentSecurityMode) {
				case 1:
					previousModel = 1;
					mAtHomeModel
							.setBackgroundResource(R.drawable.corner_view_select);
					break;
				case 2:
					previousModel = 2;
					mOutgoingModel
							.setBackgroundResource(R.drawable.corner_view_select);
					break;
				case 3:
					previousModel = 3;
					mNightModel
							.setBackgroundResource(R.drawable.corner_view_select);
					break;
				case 4:
					previousModel = 4;
					mTempModel
							.setBackgroundResource(R.drawable.corner_view_select);
					break;

				}

				currentMode = TcpProcessAcceptedData.currentSecurityMode;

				setDetectionPointstatus(currentMode);
				// dismiss can throw IllegalArgumentException when the dialog's window is no longer
				// attached; the exception is logged and ignored.
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				break;

			// Reached when no reply removed the message within 10 s or 15 s, or when a result
			// broadcast reports false.
			case 9999:
				Log.e(TAG, "get data fail");
				Toast.makeText(mContext, R.string.get_data_fail,
						Toast.LENGTH_LONG).show();
				try {
					progressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private class receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing "result" extra counts as false, which leads to the timeout message.
			boolean res = intent.getBooleanExtra("result", false);
			String action = intent.getAction();
			Log.i(TAG, "onReceive intent action is " + intent.getAction());
			// A successful 20491 shows a toast. The chain below is separate, so the same broadcast
			// then also falls into the final else and posts 20489 or 9999.
			if ("20491".equals(action)) {
				if (res) {
					Toast.makeText(mContext,
							mContext.getString(R.string.setting_success),
							Toast.LENGTH_SHORT).show();
				}
			}
			if ("SIP has Register".equals(action)) {

			} else if ("20512".equals(action)) {

				handler.sendEmptyMessage(20512);
			} else if ("20513".equals(action)) {
				// Makes the current selection, held in amount, the new undo point for showNum.
				// This assumes message 20512 and setNumText have already created toggle and
				// amount.
				for (byte i = 0; i < TcpProcessAcceptedData.Idp_Group_Amount; i++) {
					toggle[i] = amount[i];
				}
			} else {
				// Every other registered action, that is 20489, 20491 and -28670, posts 20489 on
				// success and 9999 on failure.
				if (res) {
					Log.i(TAG, "intent extra res is ture");
					handler.sendEmptyMessage(20489);
				} else {
					Log.d(TAG, "intent extra res is false");
					handler.sendEmptyMessage(9999);
				}
			}

		}
	}

	@Override
	public void registerReceiver() {
		// Registers for local broadcasts only; each action is matched by string in the receiver.
		broadcastReceiver = new receiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("20489");
		filter.addAction("20491");
		filter.addAction("-28670");
		filter.addAction("20512");
		filter.addAction("20513");
		filter.addAction("SIP has Register");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(broadcastReceiver,
				filter);
		super.registerReceiver();
	}

	@Override
	public void unregisterReceiver() {
		// The progress dialog is dismissed first, so it is not left open once replies stop
		// arriving.
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(broadcastReceiver);
		super.unregisterReceiver();
	}

	/**
	 * With true, fills the snapshot arrays from the shared tables like the loops of
	 * storeAllProfilesInfo, leaving profile names untouched. With false, it copies statuses, point
	 * names, types and delay flags back to the shared tables.
	 */
	private void copyData(boolean type) {
		int i, j;
		if (type) {
			for (i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
				for (j = 0; j < TcpProcessAcceptedData.DPNumber; j++) {
					dpStatus[i][j] = TcpProcessAcceptedData.DPSettingStatus[i][j];
					dpAttr[i][j] = TcpProcessAcceptedData.DPAttribute[i][j];
				}
			}
			for (i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
				dpName[i] = TcpProcessAcceptedData.DPName[i];
				typeNum[i] = TcpProcessAcceptedData.DPType[i];
				dpDelay[i] = TcpProcessAcceptedData.DPDelaySwitch[i];
			}

		} else {
			for (i = 0; i < TcpProcessAcceptedData.PROFILE_NUMBER; i++) {
				for (j = 0; j < TcpProcessAcceptedData.DPNumber; j++) {
					TcpProcessAcceptedData.DPSettingStatus[i][j] = dpStatus[i][j];
					TcpProcessAcceptedData.DPAttribute[i][j] = dpAttr[currentMode][j];
				}
			}
			for (i = 0; i < TcpProcessAcceptedData.DPNumber; i++) {
				TcpProcessAcceptedData.DPName[i] = dpName[i];
				TcpProcessAcceptedData.DPNameLength[i] = (byte) (dpName[i].length);
				TcpProcessAcceptedData.DPType[i] = typeNum[i];
				TcpProcessAcceptedData.DPDelaySwitch[i] = dpDelay[i];
			}

		}
	}

	/**
	 * Rebuilds the ring group lists from the shared group tables. It returns the numbers of the
	 * groups whose toggle is 1, each followed by a space: numbers 100, 101, 102 with toggles 1, 2,
	 * 1 give "100 102 ".
	 */
	private String setNumText(byte chooseModel) {
	
		numList = new String[TcpProcessAcceptedData.Idp_Group_Amount];
		amount = new byte[TcpProcessAcceptedData.Idp_Group_Amount];
		device = new byte[TcpProcessAcceptedData.Idp_Group_Amount];
		numName = new byte[TcpProcessAcceptedData.Idp_Group_Amount][];
		showNum = new String[TcpProcessAcceptedData.Idp_Group_Amount];
		
		for (byte i = 0; i < TcpProcessAcceptedData.Idp_Group_Amount; i++) {
			// Each row reads as the decoded group name followed by its number in parentheses.
			numList[i] = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.Idp_Group_NumberName[i],
					TcpProcessAcceptedData.Idp_Group_NumberNameLength[i])+"(" + TcpProcessAcceptedData.Idp_Group_Numbers[i]
					+ ")";
			showNum[i] = TcpProcessAcceptedData.Idp_Group_Numbers[i] + "";
			// This replaces the array allocated above with the shared toggle array, which is why
			// taps in showNum change the table directly. With zero groups the loop never runs,
			// amount stays empty, and the result is "".
			amount = TcpProcessAcceptedData.Idp_Group_Toggles;
			device = TcpProcessAcceptedData.Idp_Group_Numbers;
			currentGroup = 1;
		}
		s = "";
		for (int i = 0; i < amount.length; i++) {
			if (amount[i] == 1) {
				s = s + showNum[i] + " ";
			}
		}
		return s;
	}

	/**
	 * Null or empty input becomes "", and longer text is cut to MAX_INPUT_STR characters, so
	 * "Backdoor1" becomes "Backdoo".
	 */
	public static String subString(String str) {
		if(TextUtils.isEmpty(str)){
			str="";
		}else if(str.length()>MAX_INPUT_STR){
			str=str.substring(0, MAX_INPUT_STR);
		}
		
		return str;

	}
	

}
