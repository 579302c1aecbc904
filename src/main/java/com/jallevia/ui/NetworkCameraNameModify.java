/*
 * Empty SubContent: bind() does nothing, so only the base constructor's setup runs.
 */
package com.jallevia.ui;

import android.content.Context;
import android.view.View;

public class NetworkCameraNameModify extends SubContent{

	public NetworkCameraNameModify(Context context, View view) {
		super(context, view);
	}

	@Override
	public void bind() {

	}

}
