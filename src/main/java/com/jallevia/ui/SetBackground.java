/*
 * Binds two buttons in mView: one opens a system chooser for any image, and the other stores an
 * empty background setting and shows a success toast. bind() must run after construction and
 * before any clicks, because it finds the buttons and attaches their listeners.
 */
package com.jallevia.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.utils.FileUtils;

public class SetBackground extends SubContent implements OnClickListener {
    private Button mButton = null;
    private Button dButton = null;
    
    public SetBackground(Context context, View mView) {
	super(context, mView);
    }
    
    public void bind() {
	mButton = (Button) mView.findViewById(R.id.btn_custom_background);
	dButton = (Button) mView.findViewById(R.id.btn_default_background);
	mButton.setOnClickListener(this);
	dButton.setOnClickListener(new OnClickListener(){
	    @Override
	    public void onClick(View v) {
		// Writes an empty value under the background key, then reports success without checking
		// the write.
		FileUtils.setIniKey("background", "");
		showToast(mContext.getString(R.string.toast_show_success));
	    }
	});
    }
    
    public void showToast(String msg) {
	Toast tst = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
	tst.show();
    }

    @Override
    public void onClick(View v) {
	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
        intent.setType("image/*");  
        ((EhomeUIActivity)mContext).startActivityForResult(Intent.createChooser(intent, "Select image"), 1);  
    }

}
