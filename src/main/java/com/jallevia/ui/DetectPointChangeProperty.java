/*
 * A SubContent wrapper holding a context and view; its bind step leaves everything unchanged.
 */
package com.jallevia.ui;

import android.content.Context;
import android.view.View;

public class DetectPointChangeProperty extends SubContent{
	
	public DetectPointChangeProperty(Context mContext ,View mView){
		super(mContext,mView);
	}

	@Override
	public void bind() {
		
	}

}
