package com.obbefen.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obbefen.soho.ipphone.InCallScreen;
import com.obbefen.soho.ipphone.ObbefenCallManagerAgent;
import com.jallevia.R;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

/**
 * Dialer of the outside line: the number typed here is called over the trunk.
 */
public class CallActivity extends Activity
{
	private static final String TAG = "CallActivity";

	// the current call goes over the outside line (its number is ObbefenCallManagerAgent.trunkNumber); cleared on idle
	public static boolean isOutline = false;

	// an outside number was typed and InCallScreen has still to dial it; cleared on idle
	public static boolean isNeedDial = false;

	private EditText callee;
	private Button call;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.call);

		callee = (EditText) findViewById(R.id.callee);
		call = (Button) findViewById(R.id.call);
		call.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String number = callee.getText().toString().trim();
				Log.d(TAG, "call outside number " + number);
				if (number.equals("") || ObbefenCallManagerAgent.Instance().getState() != ObbefenCallManagerAgent.STATE_IDLE)
				{
					return;
				}
				if (!Constant.isSipRegistered)
				{
					Toast.makeText(Constant.ehomeContext, Constant.ehomeContext.getString(R.string.phone_service_not_ready),
							Toast.LENGTH_SHORT).show();
					return;
				}
				isOutline = true;
				isNeedDial = true;
				ObbefenCallManagerAgent.trunkNumber = number;
				startActivity(new Intent(CallActivity.this, InCallScreen.class)
						.putExtra(InCallScreen.CALL_TYPE, InCallScreen.OUTGOINGCALL)
						.putExtra(InCallScreen.NUMBER, number));
				finish();
			}
		});
	}
}
