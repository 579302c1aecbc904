/*
 * Shows the static offlinehint layout as a full activity with no behavior of its own.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.os.Bundle;

import com.jallevia.R;

public class OfflineHint extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.offlinehint);
	}
}
