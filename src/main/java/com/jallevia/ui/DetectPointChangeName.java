/*
 * A SubContent wrapper for a context and view whose bind step performs no work.
 */
package com.jallevia.ui;

import android.content.Context;
import android.view.View;

public class DetectPointChangeName extends SubContent {
	
	public DetectPointChangeName(Context mContext, View mView){
		super(mContext,mView);
	}

	@Override
	public void bind() {
		
	}

}
