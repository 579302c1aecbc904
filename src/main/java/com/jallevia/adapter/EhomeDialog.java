/*
 * Wraps a title-less platform Dialog whose content is the dialog layout, with the caller's view
 * placed in its content area. Builder-style setters attach the icon, title and button listeners
 * and record whether a title row or a button row is used. show then removes any unused row before
 * the dialog appears, so all setters must be called before show.
 */
package com.jallevia.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallevia.R;

public class EhomeDialog {
		
		private LinearLayout	dialog;
		private LinearLayout	content;
		private LinearLayout	bottom;
		private LinearLayout	title;
		private Button	  mPositiveButton;
		private Button	  mNegativeButton;
		private ImageView iconView;
		private TextView titleView;
		private LayoutInflater inflater;
		private Dialog  alertDialog;
		/**
		 * Both flags start false and only the setters below set them; show reads them to decide
		 * which rows to drop.
		 */
		private boolean hasButton = false;
		private boolean hasTitle = false;
		
		public EhomeDialog(Context context, View customerLayout) {
			
			inflater = LayoutInflater.from(context);
			dialog = (LinearLayout) inflater.inflate(R.layout.dialog, null);
	
			content = (LinearLayout) dialog.findViewById(R.id.dialog_content);
			bottom = (LinearLayout) dialog.findViewById(R.id.ll_3);
			title = (LinearLayout) dialog.findViewById(R.id.ll_1);
			
			// -1 is MATCH_PARENT, so the caller's view fills the content area in both directions.
			content.addView(customerLayout, -1, -1);
			mPositiveButton = (Button) dialog.findViewById(R.id.btn_dialog_ok);
			mNegativeButton = (Button) dialog.findViewById(R.id.btn_dialog_cancel) ;
			iconView        = (ImageView)dialog.findViewById(R.id.dialog_icon);
			titleView       = (TextView)dialog.findViewById(R.id.dialog_title);

			alertDialog = new Dialog(context);
			// The no-title feature must be requested before setContentView, so these two calls
			// cannot be swapped.
			alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(dialog);
			
			
		}
		/**
		 * Constructor with a given content width.
		 * @param context
		 * @param customerLayout
		 * @param width the width of the content view.
		 */
		public EhomeDialog(Context context, View customerLayout, int width) {
			inflater = LayoutInflater.from(context);
			dialog = (LinearLayout) inflater.inflate(R.layout.dialog, null);
			
			content = (LinearLayout) dialog.findViewById(R.id.dialog_content);
			// Only the content area's width changes; the other layout values stay as inflated.
			ViewGroup.LayoutParams params = content.getLayoutParams();
			params.width = width;
			content.setLayoutParams(params);
			
			bottom = (LinearLayout) dialog.findViewById(R.id.ll_3);
			title = (LinearLayout) dialog.findViewById(R.id.ll_1);
			content.addView(customerLayout, -1, -1);
			mPositiveButton = (Button) dialog.findViewById(R.id.btn_dialog_ok);
			mNegativeButton = (Button) dialog.findViewById(R.id.btn_dialog_cancel) ;
			iconView        = (ImageView)dialog.findViewById(R.id.dialog_icon);
			titleView       = (TextView)dialog.findViewById(R.id.dialog_title);
            alertDialog = new Dialog(context);
            alertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			alertDialog.setContentView(dialog);
		}
		
		public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener){
			alertDialog.setOnKeyListener(onKeyListener);
		}
		
		public EhomeDialog show(){
			if(!hasButton) {
				// A removed row is never added back, so a button or title set after show has no
				// visible row to appear in.
				this.dialog.removeView(bottom);
			}
			if(!hasTitle) {
				this.dialog.removeView(title);
			}
			alertDialog.show();
			return this;
		}
		
		public void dimiss(){
			// Cancels rather than dismisses, so a cancel listener on the wrapped dialog would also
			// run.
			if(alertDialog != null)
			alertDialog.cancel();
		}
		
		
		public EhomeDialog setOnPositiveClickListener(View.OnClickListener listener){
			hasButton = true;
			mPositiveButton.setOnClickListener(listener);
			return this;
		}

		
		public EhomeDialog setOnNegativeButtonClickListener(View.OnClickListener listener){
			hasButton = true;
			mNegativeButton.setOnClickListener(listener);
			return this;
		}
		
		public EhomeDialog setIcon(int resId){
			hasTitle = true;
			iconView.setImageResource(resId);
			return this;
		}
		
		public EhomeDialog setTitle(int resId){
			hasTitle = true;
			titleView.setText(resId);
			return this;
		}
		/**
		 * Takes literal text, whereas the overload above takes a string resource id.
		 */
		public EhomeDialog setTitle(String title){
			hasTitle = true;
			titleView.setText(title);
			return this;
		}
}
