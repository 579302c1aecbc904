/*
 * Builds one editable settings row per digital output, reading each output's name, type, delay and
 * id by row position from the static arrays in TcpProcessAcceptedData. User edits go out at once
 * through TcpSendData: a long press on the name opens an EhomeDialog for renaming, the radio group
 * switches between normal and pulse type, and the spinner picks a pulse delay. Each row is
 * inflated fresh, and its starting widget state is set so that drawing a row sends no commands.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.beans.DoDelayTimeSpinner;
import com.jallevia.network.TcpProcessAcceptedData;
import com.jallevia.ui.TcpSendData;
import com.jallevia.utils.DataConversion;
import com.jallevia.utils.Log;

public class DoSettingAdaptor extends BaseAdapter{
	private LayoutInflater myinflater;
	private Context context;
	private static final String TAG = "DoSettingAdaptor";
	private String do_type_normal;
	private String do_type_pulse;
	private ArrayAdapter<DoDelayTimeSpinner> spinnerAdapter;
	private String do_delaytime;
	private String control_device;
	/**
	 * Every row's spinner shares this flag. A touch sets it, and a sent selection or an empty
	 * selection clears it, which separates user choices from programmatic ones.
	 */
	boolean touched = false;
	
	public  DoSettingAdaptor(Context context) {  
        this.context=context; 
        myinflater=LayoutInflater.from(context);
        // All rows share one spinner adapter built from the fixed delay list, so every spinner
        // offers the same choices in the same order.
        spinnerAdapter = new ArrayAdapter<DoDelayTimeSpinner>(context,  
                android.R.layout.simple_spinner_item, 
                DoDelayTimeSpinner.getDoDelayTimeList());
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        control_device = context.getString(R.string.control_device);
        do_delaytime   = context.getString(R.string.do_delaytime);
        do_type_normal = context.getString(R.string.do_control_type_normal);
        do_type_pulse  = context.getString(R.string.do_control_type_pulse);
    } 

	@Override
	public int getCount() {
		// The row count follows the output count in TcpProcessAcceptedData, whose per-output
		// arrays must hold at least this many entries.
		return TcpProcessAcceptedData.DONumber;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view1 = myinflater.inflate(R.layout.do_setting_item, null);
		Log.d(TAG, "+++++++++++++++++++++++=getView.......");
		/* Set DO Number*/
		TextView tvtitle = (TextView)view1.findViewById(R.id.tv_do_setting_info);
		
		final TextView tvname = (TextView)view1.findViewById(R.id.tv_do_setting_name);
		String doname =  DataConversion.UTF8ByteToString(
				TcpProcessAcceptedData.DOName[position],TcpProcessAcceptedData.DONameLength[position]);
		// Labels are one-based, so position 0 shows "#1 ".
		tvtitle.setText("#" + (position+1) + " ");      
		tvname.setText(doname);
		/********* Modify DO Name ********************/
		tvname.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				final EditText mEditText = new EditText(context);
				mEditText.setText("");
				// The field starts empty, not with the current name, and accepts at most 18
				// characters.
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });;
				final EhomeDialog dialog = new EhomeDialog(context, mEditText);
				mEditText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				mEditText.setHint(R.string.new_name);
				dialog.setIcon(android.R.drawable.ic_dialog_info)
				  .setTitle(context.getString(R.string.new_profile_name))
				  .setOnPositiveClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									final String newName = mEditText.getText().toString();
									// An empty name only shows a toast and leaves the dialog open
									// so the user can try again.
									if("".equals(newName))
										Toast.makeText(context, 
												context.getString(R.string.name_can_not_be_null),
												Toast.LENGTH_SHORT).show();
										else {
										tvname.setText(newName); 
										// The label changes locally at once, and the command
										// addresses the output by its id, not by its row position.
										TcpSendData.sendChangeDONameCmd(TcpProcessAcceptedData.DOId[position], newName); 
										dialog.dimiss();
									}

								}
						}).setOnNegativeButtonClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									dialog.dimiss();
								}
								}).show();

				return false;
			}
		});
		
		/***************Set DO Type*******************/
		final RadioGroup rg1=(RadioGroup)view1.findViewById(R.id.rg_do_setting_type);
		final RadioButton rbnormal=(RadioButton)view1.findViewById(R.id.type_radio1);
		rbnormal.setText(do_type_normal);
		final RadioButton rbpulse=(RadioButton)view1.findViewById(R.id.type_radio2);
		rbpulse.setText(do_type_pulse);
		
		/**************Set DO Delay Time **************/
		final TextView delaytime = (TextView)view1.findViewById(R.id.tv_do_setting_delaytime);
		delaytime.setText(do_delaytime + " ");
		
		final Spinner delaytimeValue = (Spinner)view1.findViewById(R.id.ev_do_setting_delaytime);
		delaytimeValue.setAdapter(spinnerAdapter);
		// The stored delay maps one-based onto the spinner list, so a stored 3 selects index 2.
		// The listener below sends only after a touch, so this programmatic selection sends no
		// command.
		delaytimeValue.setSelection(TcpProcessAcceptedData.DODelayTime[position]-1);
		
		delaytimeValue.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Log.d(TAG, "delaytimeValue on touch!");
				touched = true;
				// Returning false lets the spinner still handle the touch and open its drop-down.
				return false;
			}            
		});
		delaytimeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				 // Only send when the selection came from the user touching the spinner
				 if(touched){
					 // The value sent is the chosen entry's delay value, not its list index.
					 TcpSendData.sendChangeDODelayTimeCmd(TcpProcessAcceptedData.DOId[position], 
							 ((DoDelayTimeSpinner)delaytimeValue.getSelectedItem()).getDelaytimeValue());
					 touched = false;
				 }
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				touched = false;
			}
		});
		
		// Type 1 means normal, and any other value shows as pulse. This runs before the
		// checked-change listener is attached, so restoring the state sends no command.
		if(TcpProcessAcceptedData.DOType[position] == 1)
			rbnormal.setChecked(true);
		else
			rbpulse.setChecked(true);
		// Normal outputs take no delay, so the delay label and spinner are hidden but keep their
		// space in the row.
		if(rbnormal.isChecked()){
			delaytime.setVisibility(delaytime.INVISIBLE); 
			delaytimeValue.setVisibility(delaytimeValue.INVISIBLE);
		}
		
		/**************Do DO Type Click**********************/
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==rbpulse.getId()){
					// The codes sent match the stored DOType values, 2 for pulse and 1 for normal,
					// and the delay controls are shown or hidden to match.
					TcpSendData.sendChangeDOTypeCmd(TcpProcessAcceptedData.DOId[position], (byte)2);
					delaytime.setVisibility(delaytime.VISIBLE);
					delaytimeValue.setVisibility(delaytimeValue.VISIBLE);
				}
				else{
					TcpSendData.sendChangeDOTypeCmd(TcpProcessAcceptedData.DOId[position], (byte)1);
					delaytime.setVisibility(delaytime.INVISIBLE);
					delaytimeValue.setVisibility(delaytimeValue.INVISIBLE);
				}
			}
			
		});
		
		
		return view1;
	}

}
