/*
 * Shows a screen with back and OK buttons. Back, either the button or the key, closes it through
 * the default back handling; the OK listener returns without doing anything.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.jallevia.R;

public class Security_relievealarm extends Activity {
	Button relieve_back;
	Button relieve_ok;
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relievealarm);
		setTitle(R.string.relievealarm_title);
		relieve_back=(Button)findViewById(R.id.relievealarm_back);
		relieve_ok=(Button)findViewById(R.id.relievealarm_ok);
		relieve_back.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		relieve_ok.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				
				return;
			}
		});
	}
	/**
	 * The back key is routed through onBackPressed, which keeps the default behaviour. Other keys
	 * return false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rst = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			onBackPressed();
			rst = true;
		}
		return rst;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
