/*
 * Shows a demo control page in which a five-column grid of device icons with labels sits beside an
 * inflated mode panel inside a ZwaveScrollLayout. Tapping certain grid positions opens a control
 * dialog for that device. Icons and labels come from two parallel arrays that the adapter is given
 * together, and the click listener switches on the same position index. The one dimmable light
 * opens an AlertDialog whose seek bar, through onSbChangeListener, swaps the lamp image held in
 * the activity's imageLight field.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.jallevia.R;
import com.jallevia.adapter.DemoImgAdapter;
import com.jallevia.adapter.ZwaveScrollLayout;
import com.jallevia.dialog.AirConditonDialog;
import com.jallevia.dialog.CurtainControllerDialog;
import com.jallevia.dialog.SoundControllerDialog;
import com.jallevia.dialog.TVControllerDialog;

public class NewZwaveControlDemo extends Activity{
	
	ZwaveScrollLayout myScrollLayout;
	private int mItemImgIdsOne[], mItemImgIdsTwo[], mItemImgIdsThree[];
	private String mItemTextOne[], mItemTextTwo[], mItemTextThree[];
	private GridView gvSceneOne, gvSceneTwo, gvSceneThree;
	private LinearLayout[] myContainer;
	private int TotalSceneNumber = 0;
	private ImageView imageLight;
	private SeekBar seekBar;
	private ProgressDialog m_pDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because requesting a window feature after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_zwave_control);
		TotalSceneNumber = 3;
	
		m_pDialog = new ProgressDialog(this);
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		m_pDialog.setTitle("Load Data");
		m_pDialog.setMessage("Please Wait...");
		m_pDialog.setCancelable(false);
		
		myContainer = new LinearLayout[5];
		
		LinearLayout  ll_ts = (LinearLayout) findViewById(R.id.zwave_bglayout);
		ll_ts.setBackgroundResource(R.drawable.bg_fancy_600);
		
		myScrollLayout = (ZwaveScrollLayout) findViewById(R.id.scrolllayout);
		
		// Each index matches a grid position. With five columns the 15 entries form three rows
		// (0-4, 5-9, 10-14). The transparent icon with an empty label at 9 fills the last cell of
		// row two, so the curtain, TV, air conditioner, DVD and audio items take row three at
		// positions 10 to 14.
		mItemImgIdsOne = new int[] {R.drawable.light_open, R.drawable.light_open,
				R.drawable.light_open, R.drawable.light_open, R.drawable.light_open,
				R.drawable.light_open, R.drawable.light_open, R.drawable.light_open,
				R.drawable.light_open, R.drawable.transparent, R.drawable.zwave_device_icon_curtain_on,R.drawable.zwave_device_icon_tv_on, R.drawable.air_condition, R.drawable.zwave_device_icon_dvd,R.drawable.audioequipment};
		// Keep the same length and order as mItemImgIdsOne, since the click switch reads a
		// position as one icon and its label together.
		mItemTextOne = new String[] {"筒灯", "餐厅T5灯", "射灯", "餐厅吊灯",
				"客厅吊灯", "LED灯带", "电视墙背景灯", "沙发台灯", "激光射灯","","客厅落地窗","客厅电视", "客厅空调", "客厅DVD", "音响设备"};

		mItemImgIdsTwo = new int[] {R.drawable.zwave_device_icon_tv_on, R.drawable.light_open, R.drawable.air_condition};
		mItemTextTwo = new String[] {"主卧电视", "主卧日光灯",
				"主卧空调"};
		
		mItemImgIdsThree = new int[] {R.drawable.zwave_device_icon_tv_on, R.drawable.light_open, R.drawable.air_condition, R.drawable.air_condition, R.drawable.air_condition};
		mItemTextThree = new String[] {"主卧电视", "主卧日光灯",
				"主卧空调", "主卧空调", "主卧空调"};
		
		// Horizontal row that holds the grid on the left and the mode panel on the right.
		LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL); 
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
        
		gvSceneOne = new GridView(this);
		gvSceneOne.setNumColumns(5);

		gvSceneOne.setVerticalSpacing(30); 
		gvSceneOne.setHorizontalSpacing(40);
		
		// When both children are FILL_PARENT in a row of fixed width, LinearLayout shares the
		// overflow by weight. The grid (weight 1) then keeps about 5/6 of the width and the mode
		// panel (weight 5) about 1/6, which is the reverse of what the weights suggest.
		android.widget.LinearLayout.LayoutParams layoutGridview = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 1);
		
		android.widget.LinearLayout.LayoutParams layoutModeview = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, 5);
		
		// Inflated with a null root, so the XML root's layout params are dropped and must be
		// supplied by the next call.
		View view= LayoutInflater.from(this).inflate(R.layout.mode_layout, null);
		view.setLayoutParams(layoutModeview);
				
		gvSceneOne.setLayoutParams(layoutGridview);
		gvSceneOne.setAdapter(new DemoImgAdapter(this, mItemImgIdsOne, mItemTextOne));		
		
		// Added in this order so the grid sits left of the mode panel.
		linearLayout.addView(gvSceneOne);
		linearLayout.addView(view);
		myScrollLayout.addView(linearLayout);
		
		gvSceneOne.setOnItemClickListener(new onGvOneItemListener());
	}
	
	
	/**
	 * Maps a tapped grid position to the dialog for that device; the cases follow the index layout
	 * of mItemImgIdsOne.
	 */
	class onGvOneItemListener implements AdapterView.OnItemClickListener 
	{
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) 
		{		   		     
			// Positions with no case (0 and 2 to 9, including the blank spacer at 9) do nothing,
			// so among the lights only position 1 opens a dimmer.
			switch(position)
			{
			case 1:  //餐厅T5灯
				
				View lightView; 
				// A fresh view is inflated on each tap and imageLight and seekBar are repointed at
				// it, so the seek listener always acts on the most recently opened dialog.
				lightView = LayoutInflater.from(NewZwaveControlDemo.this).inflate(R.layout.zwave_light_control, null);    //获得自定义View对象
				imageLight = (ImageView)lightView.findViewById(R.id.iv_light_control);
				seekBar = (SeekBar)lightView.findViewById(R.id.sb_light_control);
				// A range of 0 to 100 with the secondary mark at 50 shows where the image switches
				// between lit and dark.
				seekBar.setMax(100);
				seekBar.setSecondaryProgress(50);
				seekBar.setOnSeekBarChangeListener(new onSbChangeListener());
				// Both button handlers are empty; AlertDialog dismisses itself after a button
				// press, so either button simply closes the dimmer.
				new AlertDialog.Builder(NewZwaveControlDemo.this)
				.setMessage("可控灯光")
		        .setView(lightView)
		        .setPositiveButton("确定", new DialogInterface.OnClickListener() 
		        {			        
		            public void onClick(DialogInterface dialog, int which) 
		            {
		            }			        
		        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {			
					public void onClick(DialogInterface dialog, int which) 
				    { 
					}			
				}).show();
				break;
				
			case 10:  //客厅落地窗
				// Each tap builds a new dialog, and setCanceledOnTouchOutside(true) lets a tap
				// outside it close it.
				final CurtainControllerDialog CCDialog = new CurtainControllerDialog(NewZwaveControlDemo.this);
				CCDialog.setCanceledOnTouchOutside(true);
				CCDialog.show();
				break;
				
			case 11:  //客厅电视
				TVControllerDialog TVDialog = new TVControllerDialog(NewZwaveControlDemo.this);
				TVDialog.setCanceledOnTouchOutside(true);
				TVDialog.show();
				break;
				
			case 12:  //客厅空调
				AirConditonDialog ACDialog = new AirConditonDialog(NewZwaveControlDemo.this);
				ACDialog.setCanceledOnTouchOutside(true);
				ACDialog.show();
				break;
				
			// Positions 13 and 14 both open a SoundControllerDialog.
			case 13: //客厅DVD
				SoundControllerDialog SCDialog = new SoundControllerDialog(NewZwaveControlDemo.this);
				SCDialog.setCanceledOnTouchOutside(true);
				SCDialog.show();
				break;
				
			case 14: //音响设备
				SoundControllerDialog SCDialog1 = new SoundControllerDialog(NewZwaveControlDemo.this);
				SCDialog1.setCanceledOnTouchOutside(true);
				SCDialog1.show();
				break;	
			} 
		}
	}
	
	/**
	 * Writes to the activity's imageLight, so it needs the dimmer view from the click listener to
	 * have been inflated first.
	 */
	class onSbChangeListener implements SeekBar.OnSeekBarChangeListener
	{
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
		{
			// Progress 51 to 100 shows the lit lamp and 0 to 50 the dark one, so 50 itself counts
			// as off; the two conditions cover every value.
			if(seekBar.getProgress() > 50)
			{
				imageLight.setImageResource(R.drawable.zwave_light_open);
			}
			else if(seekBar.getProgress() <= 50)
			{
				imageLight.setImageResource(R.drawable.zwave_light_close);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}	
	}
}
