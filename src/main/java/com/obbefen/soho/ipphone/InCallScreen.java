/*
 * Shows and drives one audio call. It registers with ObbefenCallManagerAgent as a listener, then
 * starts or resumes the call described by the launching intent. Each state callback from the agent
 * is posted to the UI thread and mapped onto the state label, accept and mute buttons and the
 * timer. onCallIdle closes the screen. isRun is set in onCreate and cleared here only when there
 * turns out to be no call to show. Accept, mute, hang-up and the back key are passed on to
 * NotifyService and the agent.
 */
package com.obbefen.soho.ipphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.ui.CallActivity;
import com.jallevia.R;
import com.jallevia.service.NotifyService;
import com.jallevia.utils.Log;

/**
 * The call screen of the audio calls (extensions, management centre, outside line, paging).
 * Door station calls go to Monitor_homegate instead.
 */
public class InCallScreen extends Activity implements TcCallManagerListener
{
	private static final String TAG = "InCallScreen";

	/**
	 * Intent extras read by startCall: CALL_TYPE holds one of the call type strings below, and
	 * NUMBER the number to dial or show.
	 */
	public static final String CALL_TYPE = "call_type";
	public static final String NUMBER = "number";
	public static final String OUTGOINGCALL = "outgoingcall";
	public static final String INCOMINGCALL = "incomingcall";
	public static final String BROADCAST_CALL = "broadcastcall";

	// a call screen is up (or comes up) for the current call; the agent clears it on idle
	public static boolean isRun = false;

	// set by the camera Preview once its picture is taken: the next one may be taken
	public static boolean takableflag = true;

	private TextView phoneNumber;
	private TextView phoneState;
	private Chronometer elapsedTime;
	private Button accept;
	private Button mute;
	private Button hangup;

	/**
	 * Kept across intents: when a later intent has no NUMBER and the line is idle, the previous
	 * number is used.
	 */
	private String number = "";
	private boolean micMuted = false;
	/**
	 * Makes sure the timer base is set only at the first connect, so a later connect or conference
	 * state, for example after a hold, does not restart the count.
	 */
	private boolean timing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the call screen show over the keyguard and keeps the display on for the whole call.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.incall_screen);
		isRun = true;

		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		phoneState = (TextView) findViewById(R.id.phone_state);
		elapsedTime = (Chronometer) findViewById(R.id.elapsedTime);
		accept = (Button) findViewById(R.id.accept);
		mute = (Button) findViewById(R.id.mute);
		hangup = (Button) findViewById(R.id.hangup);

		accept.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d(TAG, "accept call");
				// The button is hidden at once so a second tap does not answer again; a later
				// ringing state shows it again.
				accept.setVisibility(View.GONE);
				NotifyService.acceptCall();
			}
		});
		mute.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (micMuted)
				{
					// The button icon and the toast always show the new state after the toggle.
					ObbefenCallManagerAgent.Instance().MuteOffCall(0);
					mute.setBackgroundResource(R.drawable.monitor_homegate_unmutemic);
					micMuted = false;
					hint(getString(R.string.monitor_mic_unmute));
				}
				else
				{
					ObbefenCallManagerAgent.Instance().MuteOnCall(0);
					mute.setBackgroundResource(R.drawable.monitor_homegate_icon04);
					micMuted = true;
					hint(getString(R.string.monitor_mic_mute));
				}
			}
		});
		hangup.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hangup();
			}
		});

		// Registered before startCall so the state callbacks caused by the call it starts reach
		// this screen.
		ObbefenCallManagerAgent.Instance().addUAListener(this);
		startCall(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return the newest one.
		setIntent(intent);
		startCall(intent);
	}

	// dials an outgoing call when the line is idle, otherwise shows the call in progress
	private void startCall(Intent intent)
	{
		String callType = intent.getStringExtra(CALL_TYPE);
		if (intent.getStringExtra(NUMBER) != null)
		{
			number = intent.getStringExtra(NUMBER);
		}
		else if (ObbefenCallManagerAgent.Instance().getState() != ObbefenCallManagerAgent.STATE_IDLE)
		{
			number = ObbefenCallManagerAgent.odpNum;		// brought back to the front: the running call
		}
		phoneNumber.setText(number);
		Log.d(TAG, "startCall type=" + callType + " number=" + number + " state=" + ObbefenCallManagerAgent.Instance().getState());

		// On an idle line only an outgoing intent with a number dials; anything else means the
		// call ended before the screen came up, so the screen closes.
		if (ObbefenCallManagerAgent.Instance().getState() == ObbefenCallManagerAgent.STATE_IDLE)
		{
			if (OUTGOINGCALL.equals(callType) && !"".equals(number))
			{
				ObbefenCallManagerAgent.Instance().SetCallPartner(ObbefenCallManagerAgent.getCallPartner(number));
				ObbefenCallManagerAgent.Instance().MakeCall(0, number);
				CallActivity.isNeedDial = false;
			}
			else
			{
				Log.d(TAG, "no call any more");
				isRun = false;
				finish();
				// Returns early so the finishing screen does not go on to update its views.
				return;
			}
		}
		else if (INCOMINGCALL.equals(callType))
		{
			// A call is already in progress, and the intent marks it as incoming, so NotifyService
			// decides whether to answer it.
			NotifyService.autoAnswer();
		}
		// Shows the agent's current state with status code 0, so a wait-on-hook state at this
		// point shows the plain busy text.
		showState(ObbefenCallManagerAgent.Instance().getState(), 0);
	}

	private void hangup()
	{
		Log.d(TAG, "hangup state=" + ObbefenCallManagerAgent.Instance().getState());
		// Only asks the agent to hang up; the screen closes later, when onCallIdle arrives.
		ObbefenCallManagerAgent.Instance().hangup();
	}

	private void hint(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps an agent state to the views. statuscode matters only for wait-on-hook: 487 shows "no
	 * answer", 404 "busy or no such user", and any other code, for example 486, shows plain busy.
	 */
	private void showState(int state, int statuscode)
	{
		switch (state)
		{
		case ObbefenCallManagerAgent.STATE_IDLE:
			phoneState.setText(R.string.card_title_call_ended);
			accept.setVisibility(View.GONE);
			mute.setVisibility(View.GONE);
			elapsedTime.stop();
			break;
		case ObbefenCallManagerAgent.STATE_DIALING:
			phoneState.setText(R.string.card_title_dialing);
			accept.setVisibility(View.GONE);
			break;
		case ObbefenCallManagerAgent.STATE_RINGING:
			phoneState.setText(R.string.call_offering);
			accept.setVisibility(View.VISIBLE);
			break;
		case ObbefenCallManagerAgent.STATE_WAITANSWER:
			phoneState.setText(R.string.call_proceeding);
			accept.setVisibility(View.GONE);
			break;
		case ObbefenCallManagerAgent.STATE_CONNECT:
		case ObbefenCallManagerAgent.STATE_CONFERENCE:
			phoneState.setText(R.string.call_connected);
			accept.setVisibility(View.GONE);
			mute.setVisibility(View.VISIBLE);
			// The first connected state starts the timer from zero; later ones leave it running.
			if (!timing)
			{
				timing = true;
				elapsedTime.setBase(SystemClock.elapsedRealtime());
				elapsedTime.setVisibility(View.VISIBLE);
				elapsedTime.start();
			}
			break;
		case ObbefenCallManagerAgent.STATE_LOCAL_HOLD:
		case ObbefenCallManagerAgent.STATE_REMOTE_HOLD:
		case ObbefenCallManagerAgent.STATE_LOCAL_REMOTE_HOLD:
			phoneState.setText(R.string.call_hold);
			break;
		// The screen stays up with the reason shown until the agent reports idle.
		case ObbefenCallManagerAgent.STATE_WAITONHOOK:
			if (statuscode == 487)
			{
				phoneState.setText(R.string.community_call_user_no_answer);
			}
			else if (statuscode == 404)
			{
				phoneState.setText(R.string.community_call_user_busy_no_user);
			}
			else
			{
				phoneState.setText(R.string.community_call_user_busy);
			}
			accept.setVisibility(View.GONE);
			mute.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void postState(final int state, final int statuscode)
	{
		// Views may only be changed on the UI thread, so each callback state is posted there.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showState(state, statuscode);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back hangs up instead of closing the screen, which then closes through onCallIdle.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			hangup();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		Log.d(TAG, "onDestroy");
		// Unregisters so the agent no longer calls into this destroyed activity.
		ObbefenCallManagerAgent.Instance().delUAListener(this);
		elapsedTime.stop();
		super.onDestroy();
	}

	/**
	 * Only the specific per-state callbacks below drive this screen; this general one does
	 * nothing.
	 */
	@Override
	public void onCallStateChanged(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
	}

	@Override
	public void onCallIdle(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		Log.d(TAG, "onCallIdle");
		// Shows the ended state and then closes the screen, both on the UI thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showState(ObbefenCallManagerAgent.STATE_IDLE, 0);
				finish();
			}
		});
	}

	@Override
	public void onCallDialing(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallIncomingAndRinging(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallWaitAnswer(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallConnect(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		Log.d(TAG, "onCallConnect number=" + number + " options=" + options);
		postState(state, statuscode);
	}

	@Override
	public void onCallLocalHold(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallRemoteHold(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallLocalRemoteHold(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallConference(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		postState(state, statuscode);
	}

	@Override
	public void onCallWaitOnHook(int call, int state, int substate, int options, String number, String name, int statuscode)
	{
		// The status code logged here is the one showState uses to pick the reason text.
		Log.d(TAG, "onCallWaitOnHook statuscode=" + statuscode);
		postState(state, statuscode);
	}

	/**
	 * The session, trunk, camera, tone, DTMF and video reports that follow are not used by this
	 * screen.
	 */
	@Override
	public void onNewSessionCreated(int line, int sessionid, int options)
	{
	}

	@Override
	public void onReportTrunkInfo(int call, int state, String trunkline, String trunkgroup, String trunkcid)
	{
	}

	@Override
	public void onReportJPEGInfo(String remoteaddress, int port)
	{
	}

	@Override
	public void onPlayTone(int sessionid, int toneid)
	{
	}

	@Override
	public void onReportIPCameraInfo(String address, String name, String password, String port, String type)
	{
	}

	@Override
	public void onReportBusyCallPartnerInfo(String partner)
	{
	}

	@Override
	public void onReportInbandDTMFInfo(int num)
	{
	}

	@Override
	public void onReportOutbandDTMFInfo(int num)
	{
	}

	@Override
	public void onReportVideoStatus(int status)
	{
	}
}
