/*
 * Edits the gateway's scenes through five scene buttons, a name field and two spinners, one for
 * the linked profile and one for show or hide. A progress dialog opens on creation, and bind()
 * sends a current-scene query and arms a six-second timeout. When a broadcast answers the query,
 * the handler cancels the timeout, rebuilds the views and fills them from the static arrays in
 * TcpProcessAcceptedData through setCurrentMode(). Save writes the edited values back into those
 * same static arrays at index setSceneID - 1 and sends the set command. The 20487 broadcast then
 * starts a new query, so the form reloads.
 */
package com.jallevia.ui;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class SceneSetting extends SubContent implements View.OnClickListener {

	private Button currentModel;
	private Button btnSave;
	private EditText editSceneName;
	private Spinner spLinkProfile;
	private Spinner spShowOrHide;
	ArrayAdapter<String> adapter;
	ArrayAdapter<String> adapterShow;
	/**
	 * Labels for the link-profile spinner. Positions 0-4 match profile IDs 0-4 and
	 * setCurrentMode() overwrites them with profile names. Position 5 stays Disable and stands for
	 * any other ID.
	 */
	private String[] mStrings = { "Demo", "Clear", "Away", "Profile1",
			"Profile2", "Disable" };
	/**
	 * This initializer and proBar's run after super(context, view) returns, so they use the
	 * mContext the superclass holds. Position 0 is Show (status 1) and position 1 is Hide (status
	 * 2).
	 */
	private String[] mStringsShow = { mContext.getString(R.string.ehome_scene_show),
			mContext.getString(R.string.ehome_scene_hide) };
	private receiver broadcastReceiver = new receiver();
	private Button[] btnProfiles = new Button[5];
	private ProgressDialog proBar = new ProgressDialog(mContext);
	/**
	 * Created without a Looper argument, so its messages run on the thread that builds this
	 * screen.
	 */
	private handlerPro handData = new handlerPro();
	/**
	 * 1-based ID of the scene being edited. The save handler writes to array index setSceneID - 1.
	 */
	private byte setSceneID = TcpProcessAcceptedData.currentSceneID;
	/**
	 * Scene names as the gateway sent them, indexed by button. setCurrentMode() fills them, and a
	 * button click copies one into the name field, while the button labels may show localized text
	 * instead.
	 */
	String[] realSceneName = new String[5];

	public SceneSetting(Context context, View view) {
		super(context, view);
		// The dialog stays up until the handler dismisses it, either on an answer or on the
		// timeout.
		proBar.show();
		proBar.setContentView(new ProgressBar(mContext));
	}

	@Override
	public void bind() {
		setupViews();
		TcpSendData.sendQueryCurrentSceneCmd();
		// Give up and close the screen if the gateway does not answer in time
		Message msg = new Message();
		msg.what = 0;
		// An answering broadcast removes this pending what=0 message and posts what=1, so the
		// timeout path does not run once data arrives.
		handData.sendMessageDelayed(msg, 6000);
	}

	@Override
	public void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		// 20486 and -28667 are both handled as the answer to the current-scene query. 20487 shows
		// the save-success toast.
		filter.addAction("20486");
		filter.addAction("-28667");
		filter.addAction("20487");
		LocalBroadcastManager.getInstance(mContext).registerReceiver(
				broadcastReceiver, filter);
		super.registerReceiver();
	}

	@Override
	public void unregisterReceiver() {
		LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
				broadcastReceiver);
		super.unregisterReceiver();
	}

	/**
	 * Required by the interface but empty. Each button gets its own anonymous listener in
	 * setupViews().
	 */
	@Override
	public void onClick(View v) {
	}

	private void setupViews() {
		LayoutInflater factory = LayoutInflater.from(mContext);
		// currentModel is looked up in a freshly inflated header layout, not in mView.
		View layout = factory.inflate(R.layout.header_community, null);
		currentModel = (Button) layout.findViewById(R.id.home_outsecurity);
		btnSave = (Button) mView.findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Save is refused in two cases: an empty name, and Hide (position 1, status 2)
				// chosen for the scene that is active on the gateway.
				if(editSceneName.getText().toString().equals("")){
					Toast.makeText(mContext, mContext.getString(R.string.name_can_not_be_null), Toast.LENGTH_SHORT).show();
					return;
				}
				
				else if(setSceneID == TcpProcessAcceptedData.currentSceneID && (byte)(spShowOrHide.getSelectedItemPosition()+1) == 2){
					Toast.makeText(mContext, mContext.getString(R.string.can_not_hide_current_scene), Toast.LENGTH_SHORT).show();
					return;
				}
				// Each write targets the 0-based slot for setSceneID. For example, after clicking
				// the third button setSceneID is 3 and slot 2 is overwritten.
				TcpProcessAcceptedData.sceneIDs[setSceneID - 1] = setSceneID;
					
				// The UTF-8 byte count is stored as a byte, so only names up to 127 bytes keep a
				// positive length.
				TcpProcessAcceptedData.sceneNameLength[setSceneID - 1] = (byte) DataConversion.StringToUTF8Byte(editSceneName.getText().toString()).length;
				TcpProcessAcceptedData.sceneName[setSceneID - 1] = new byte[TcpProcessAcceptedData.sceneNameLength[setSceneID - 1]];
				TcpProcessAcceptedData.sceneName[setSceneID - 1] = DataConversion.StringToUTF8Byte(editSceneName.getText().toString());
				
				// The spinner position is stored directly as the profile ID, so Disable at
				// position 5 is saved as 5 and reads back through the default branch as row 5.
				TcpProcessAcceptedData.linkageProfileID[setSceneID - 1] = (byte) spLinkProfile.getSelectedItemPosition();
				TcpProcessAcceptedData.sceneStatus[setSceneID - 1] = (byte) (spShowOrHide.getSelectedItemPosition()+1);

				// The form is not refreshed here. It reloads when the 20487 broadcast arrives and
				// its new query is answered.
				TcpSendData.sendSetSceneInfoCmd((byte) 5);
				
			}
		});

		editSceneName = (EditText) mView.findViewById(R.id.edit_scene_name);
		spLinkProfile = (Spinner) mView.findViewById(R.id.spinner_link_profile);
		spShowOrHide = (Spinner) mView.findViewById(R.id.spinner_show_or_hide);
		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mStrings);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter添加到spinner中
		spLinkProfile.setAdapter(adapter);
		spLinkProfile
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Log.d("SceneSetting", "spLinkProfile positon ="+ position);
						// The chosen row is read only when Save is clicked.
						spLinkProfile.setSelection(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});
		adapterShow = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, mStringsShow);
		// 设置下拉列表的风格
		adapterShow.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter添加到spinner中
		spShowOrHide.setAdapter(adapterShow);
		spShowOrHide
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

						Log.d("SceneSetting", "spShowOrHide positon ="+ position);
						spShowOrHide.setSelection(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		btnProfiles[0] = (Button) mView.findViewById(R.id.security_model01);
		btnProfiles[1] = (Button) mView.findViewById(R.id.security_model02);
		btnProfiles[2] = (Button) mView.findViewById(R.id.security_model03);
		btnProfiles[3] = (Button) mView.findViewById(R.id.security_model04);
		btnProfiles[4] = (Button) mView.findViewById(R.id.security_model05);
		// Each listener captures its own 0-based index. A click highlights only that button and
		// loads that scene's stored values into the form.
		for (byte i = 0; i < 5; i++) {
			final byte selectSceneId = i;
			btnProfiles[selectSceneId].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v1) {
					for (int m = 0; m < 5; m++) {
						btnProfiles[m]
								.setBackgroundResource(R.drawable.corner_view);
					}
					btnProfiles[selectSceneId]
							.setBackgroundResource(R.drawable.corner_view_select);
					editSceneName.setText(realSceneName[selectSceneId]);
					// Scene IDs are 1-based, one above the button index.
					setSceneID = (byte) (selectSceneId+1);

					// IDs 0-4 select the matching spinner row. -1 and any other value select row
					// 5, Disable.
					switch (TcpProcessAcceptedData.linkageProfileID[selectSceneId]) {
					case 0:
						spLinkProfile.setSelection(0);
						break;
					case 1:
						spLinkProfile.setSelection(1);
						break;
					case 2:
						spLinkProfile.setSelection(2);
						break;
					case 3:
						spLinkProfile.setSelection(3);
						break;
					case 4:
						spLinkProfile.setSelection(4);
						break;
					case (byte)(-1):
						spLinkProfile.setSelection(5);
						break;
					default:
						spLinkProfile.setSelection(5);
						break;
					}

					// Status 1 selects Show. Status 2 and any unknown status select Hide.
					switch (TcpProcessAcceptedData.sceneStatus[selectSceneId]) {
					case (byte)(1):
						spShowOrHide.setSelection(0);
						break;
					case (byte)(2):
						spShowOrHide.setSelection(1);
						break;
					default:
						spShowOrHide.setSelection(1);
						break;
					}

				}

			});
		}

	}

	/**
	 * Fills the buttons and the form for the first sceneNumber scenes, so sceneNumber must not
	 * exceed 5, the size of btnProfiles and realSceneName. The scene whose ID equals
	 * currentSceneID is highlighted, shown in currentModel and loaded into the name field and
	 * spinners, and it becomes the save target. Every other listed button gets the plain
	 * background.
	 */
	public void setCurrentMode() {//当前EGW对应的场景 
		int i = 0;
		for (i = 0; i < TcpProcessAcceptedData.sceneNumber; i++) {

			String sceneName = DataConversion.UTF8ByteToString(
					TcpProcessAcceptedData.sceneName[i],
					TcpProcessAcceptedData.sceneNameLength[i]);
			// The raw name is kept before the localizing below, so editing and saving work with
			// the gateway's own text.
			realSceneName[i] = sceneName;

			// Only the button label changes for these default names, and the match ignores case.
			// For example, a scene named AWAY is labelled with reception_model.
			if (sceneName.equalsIgnoreCase("away")) {
				sceneName = mContext.getString(R.string.reception_model);
			}
			if (sceneName.equalsIgnoreCase("home")) {
				sceneName = mContext.getString(R.string.repast_model);
			}
			if (sceneName.equalsIgnoreCase("scene 3")) {
				sceneName = mContext.getString(R.string.entertainment_model);
			}
			if (sceneName.equalsIgnoreCase("scene 4")) {
				sceneName = mContext.getString(R.string.sleep_model);
			}
			if (sceneName.equalsIgnoreCase("scene 5")) {
				sceneName = mContext.getString(R.string.outside_model);
			}
			
			byte sceneStatus = TcpProcessAcceptedData.sceneStatus[i];
			byte sceneId = TcpProcessAcceptedData.sceneIDs[i];
			byte linkProfileID = TcpProcessAcceptedData.linkageProfileID[i];
			// Rebuilds spinner labels 0-4 from the five profile names. The result is the same on
			// every scene pass, and slot 5 is left as it is.
			for (int s = 0; s < 5; s++) {
				mStrings[s] = DataConversion.UTF8ByteToString(
						TcpProcessAcceptedData.profileName[s],
						TcpProcessAcceptedData.profileNameLength[s]);
				Log.i("SceneSetting", "**********profile value is " + s
						+ mStrings[s].toString());
			}
			btnProfiles[i].setText(sceneName);
			btnProfiles[i].setVisibility(View.VISIBLE);

			if (sceneId == TcpProcessAcceptedData.currentSceneID) {
				Log.i("SceneSetting", "**********currentSceneID=sceneId"
						+ ",sceneName=" + sceneName);
				currentModel.setText(sceneName);
				editSceneName.setText(realSceneName[i]);
				btnProfiles[i]
						.setBackgroundResource(R.drawable.corner_view_select);
				// The active scene becomes the default target for Save.
				setSceneID = TcpProcessAcceptedData.currentSceneID;
				// Same status and profile mappings as the button click listener.
				switch (sceneStatus) {
				case 1:
					spShowOrHide.setSelection(0);
					break;
				case 2:
					spShowOrHide.setSelection(1);
					break;
				default:
					spShowOrHide.setSelection(1);
					break;
				}
				Log.d("SceneSetting", "*******SceneSetting:setCurrentMode()--->linkProfileID="
						+ linkProfileID);
				switch (linkProfileID) {
				case 0:
					spLinkProfile.setSelection(0);
					break;
				case 1:
					spLinkProfile.setSelection(1);
					break;
				case 2:
					spLinkProfile.setSelection(2);
					break;
				case 3:
					spLinkProfile.setSelection(3);
					break;
				case 4:
					spLinkProfile.setSelection(4);
					break;
				case (byte)(-1):
					spLinkProfile.setSelection(5);
					break;
				default:
					spLinkProfile.setSelection(5);
					break;
				}
			}else{
				btnProfiles[i].setBackgroundResource(R.drawable.corner_view);
			}
		}

	}

	/**
	 * Sends query answers to the handler. For 20487 it confirms the save and starts a new query
	 * with the dialog shown again.
	 */
	private class receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			intent.getBooleanExtra("result", false);
			Log.d("SceneSetting", "*********Test110*****"
					+ "onReceive intent action is " + intent.getAction());
			String action = intent.getAction();
			if (action.equalsIgnoreCase("20486")) {
				Log.i("SceneSetting", "******get****ACK_IDP_TO_MFCB_QUERY_CURRENT_SCENE");
				// Cancelling the pending timeout keeps the handler from closing the screen after
				// data has arrived.
				if(handData.hasMessages(0))
					handData.removeMessages(0);
				handData.sendEmptyMessage(1);

			} else if (action.equals("-28667")) {
				if(handData.hasMessages(0))
					handData.removeMessages(0);
				handData.sendEmptyMessage(1);

			} else if (action.equals("20487")) {
				Toast.makeText(mContext, mContext.getString(R.string.setting_success), Toast.LENGTH_SHORT).show();
				// Re-querying means the next 20486 or -28667 broadcast reloads the form with the
				// saved values.
				TcpSendData.sendQueryCurrentSceneCmd();
				proBar.show();
				proBar.setContentView(new ProgressBar(mContext));
			}

		}

	}

	/**
	 * what=0 is the six-second timeout and closes the hosting activity, which requires mContext to
	 * be an Activity. what=1 means the query was answered and rebuilds the form.
	 */
	private class handlerPro extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				Log.e("SceneSetting", "get data fail from EGW.....");
				// dismiss() can throw IllegalArgumentException when the dialog's window is no
				// longer attached. Catching it lets the next steps still run.
				try {
					proBar.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				((Activity) mContext).finish();
				break;

			case 1:
				Log.e("SceneSetting", "get ACK from EGW.....");
				try {
					proBar.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				// setupViews() runs first so the view fields and adapters exist before
				// setCurrentMode() writes into them.
				setupViews();
				setCurrentMode();
				break;
			}
			super.handleMessage(msg);
		}
	}

}
