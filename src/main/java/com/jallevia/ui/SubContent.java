/*
 * Base for a content section tied to a Context and a root View; subclasses must implement bind,
 * while the lifecycle and receiver hooks do nothing by default.
 */
package com.jallevia.ui;

import android.content.Context;
import android.view.View;

public abstract class SubContent {
	public Context mContext;
	public View mView;
	
	public SubContent(Context context,View view){
		this.mContext=context;
		this.mView=view;
	}
	public  abstract void bind();

	public void  onPause(){
		
	};
	public void onAttachedToWindow(){
		
	};
	
	public void onDestroy(){
		
	};
	public void registerReceiver(){
		
	};
	public void unregisterReceiver(){
		
	};
}
