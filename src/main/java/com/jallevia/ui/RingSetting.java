/*
 * Lets the user pick a door ring file for each of seven ini keys, RING0 to RING6. Each button
 * opens a single-choice list of the files found in the ring folder, with the stored file
 * preselected. Tapping an item sends a ring-service broadcast with ringType 1 and the file name.
 * OK, Cancel and Back each send ringType 3, and only OK stores the chosen path. The default button
 * clears all seven keys, and in demo mode a fixed list is shown and no broadcasts or saves happen.
 */
package com.jallevia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.Toast;

import com.jallevia.R;
import com.jallevia.RegisterActivity;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.utils.FileUtils;

import java.io.File;

public class RingSetting extends SubContent implements OnClickListener {

	/**
	 * Button-to-key mapping is shifted: mOutDoorRing0 sets RING0, mOutDoorRing sets RING1, and
	 * mOutDoorRingN sets RING(N+1), as listed in onClick.
	 */
	private Button mOutDoorRing;
	private Button mOutDoorRing1;
	private Button mOutDoorRing2;
	private Button mOutDoorRing0;
	private Button mOutDoorRing3;
	private Button mOutDoorRing4;
	private Button mOutDoorRing5;
	private Button mDefaultRing;

	/**
	 * Bare file names; when null or empty, every ring button only shows a no-ring toast.
	 */
	private String[] mRingList;

	/**
	 * Ini keys whose values hold a full ring path, or an empty string when the default button was
	 * used.
	 */
	public static final String RING0 = "ring0";
	public static final String RING1 = "ring1";
	public static final String RING2 = "ring2";
	public static final String RING3 = "ring3";
	public static final String RING4 = "ring4";
	public static final String RING5 = "ring5";
	public static final String RING6 = "ring6";

	public RingSetting(Context context, View mView) {
		super(context, mView);
	}

	@Override
	public void bind() {
		mOutDoorRing = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring);
		mOutDoorRing1 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring1);
		mOutDoorRing2 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring2);
		mOutDoorRing0 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring0);
		mOutDoorRing3 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring3);
		mOutDoorRing4 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring4);
		mOutDoorRing5 = (Button) mView.findViewById(R.id.ibtn_ring_setting_door_ring5);
		mDefaultRing = (Button) mView.findViewById(R.id.ibtn_ring_setting_default_ring);

		mOutDoorRing.setOnClickListener(this);
		mOutDoorRing1.setOnClickListener(this);
		mOutDoorRing2.setOnClickListener(this);
		mOutDoorRing0.setOnClickListener(this);
		mOutDoorRing3.setOnClickListener(this);
		mOutDoorRing4.setOnClickListener(this);
		mOutDoorRing5.setOnClickListener(this);

		mDefaultRing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All seven keys are blanked, not just one.
				FileUtils.setIniKey(RING0, "");
				FileUtils.setIniKey(RING1, "");
				FileUtils.setIniKey(RING2, "");
				FileUtils.setIniKey(RING3, "");
				FileUtils.setIniKey(RING4, "");
				FileUtils.setIniKey(RING5, "");
				FileUtils.setIniKey(RING6, "");
				showToast(mContext.getString(R.string.toast_ring_success));
			}
		});

		// Demo mode discards the directory listing and uses four fixed names.
		mRingList = FileUtils.getRingList("/sdcard/ring");
		if (RegisterActivity.isdemo) {
			mRingList = new String[] { "ring1.mp3", "ring2.mp3", "ring3.mp3", "ring4.mp3" };
		}

	}

	public void showToast(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClick(View v) {
		// This guard runs before the switch, so a missing list blocks every ring button.
		if (null == mRingList || mRingList.length == 0) {
			Toast.makeText(mContext, mContext.getResources().getString(R.string.no_ring), Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {
		case R.id.ibtn_ring_setting_door_ring0:
			setRing(RING0);
			break;
		case R.id.ibtn_ring_setting_door_ring:
			setRing(RING1);
			break;
		case R.id.ibtn_ring_setting_door_ring1:
			setRing(RING2);
			break;
		case R.id.ibtn_ring_setting_door_ring2:
			setRing(RING3);
			break;
		case R.id.ibtn_ring_setting_door_ring3:
			setRing(RING4);
			break;
		case R.id.ibtn_ring_setting_door_ring4:
			setRing(RING5);
			break;
		case R.id.ibtn_ring_setting_door_ring5:
			setRing(RING6);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so shared by all instances; ringName carries the item picked in the list over to the
	 * OK handler.
	 */
	private static String checked;
	private static String ringName;

	private void setRing(final String ringType) {

		// The stored path is reduced to its last "/" segment, so "/sdcard/ring/ring2.mp3" becomes
		// "ring2.mp3" for matching against mRingList.
		ringName = FileUtils.getIniKey(ringType);
		if (!"".equalsIgnoreCase(ringType)) {
			String[] s = ringName.trim().split("/");
			int i = s.length;
			// keep only the file name, the directory is prepended again when saving
			ringName = s[i - 1];
			// Holds the list index as a string, or null when the stored name is not in the current
			// list.
			checked = getRingIndex(mRingList, s[i - 1]);
		}

		final ListView lv = new ListView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lv.setLayoutParams(params);
		lv.setItemsCanFocus(false);
		lv.setBackgroundColor(Color.TRANSPARENT);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setCacheColorHint(Color.TRANSPARENT);
		lv.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_single_choice, mRingList));
		if (null != checked) {
			// The string index is parsed back so the stored ring appears preselected.
			lv.setItemChecked(Integer.parseInt(checked), true);
		}
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!RegisterActivity.isdemo) {
					// The preview broadcast carries only the file name, not the full path.
					ringName = mRingList[position];
					Intent mIntent = new Intent("ring.service.action");
					mIntent.putExtra("ringPath", ringName);
					mIntent.putExtra("ringType", 1);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
				}
			}
		});
		final EhomeDialog dialog = new EhomeDialog(mContext, lv);
		dialog.setOnKeyListener(new backListener());
		dialog.setTitle(R.string.ring_setting_choice).setOnPositiveClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RegisterActivity.isdemo) {
					Intent mIntent = new Intent("ring.service.action");
					mIntent.putExtra("ringType", 3);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
					// Saving rebuilds the full path, e.g. "ring2.mp3" becomes
					// "/sdcard/ring/ring2.mp3". If no item was tapped, the name taken from the
					// stored value is written back.
					if (!"".equals(ringName)) {
						FileUtils.setIniKey(ringType, "/sdcard/ring" + File.separator + ringName);
					}
				}
				dialog.dimiss();
			}
		}).setOnNegativeButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!RegisterActivity.isdemo) {
					// Cancel stops playback but saves nothing; ringName keeps the last tapped
					// item.
					Intent mIntent = new Intent("ring.service.action");
					mIntent.putExtra("ringType", 3);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
				}
				dialog.dimiss();
			}
		}).show();
	}

	/**
	 * Returns the first exact, case-sensitive match as a decimal string, e.g. "2" for the third
	 * entry, or null when nothing matches.
	 */
	private String getRingIndex(String[] ringList, String ringName) {
		String s = null;
		int i = 0;
		for (; i < ringList.length; i++) {
			if (ringList[i].equals(ringName)) {
				s = i + "";
				break;
			}
		}
		return s;
	}

	/**
	 * No receivers are registered here, so there is nothing to release.
	 */
	@Override
	public void unregisterReceiver() {

	}

	/**
	 * Back stops playback, dismisses the dialog and consumes the key; any other key returns false
	 * so the dialog handles it normally.
	 */
	class backListener implements DialogInterface.OnKeyListener {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			boolean b = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!RegisterActivity.isdemo) {
					Intent mIntent = new Intent("ring.service.action");
					mIntent.putExtra("ringType", 3);
					LocalBroadcastManager.getInstance(mContext).sendBroadcast(mIntent);
				}
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				b = true;
			}
			return b;
		}
	}

}
