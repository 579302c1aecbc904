/*
 * Shows the photos in a visitor album directory as a thumbnail strip with a large preview above
 * it, and lets the user open the shown photo, delete it, or delete all photos. A background thread
 * lists the directory and posts a sorted path list to mHandler, which swaps it into pathsrcs and
 * refreshes the adapter. The adapter decodes thumbnails from those paths and fills the preview for
 * the first item. Selecting a thumbnail sets chosenPicFile, which the click handler and single
 * delete read. Bulk deletion walks pathsrcs one file per posted runnable, and each deletion ends
 * with a rescan.
 */
package com.jallevia.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.jallevia.R;
import com.jallevia.adapter.EhomeDialog;
import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 访客相册
 */
public class PhotoPicker extends Activity implements
		AdapterView.OnItemSelectedListener, View.OnLongClickListener,
		ViewSwitcher.ViewFactory, View.OnClickListener {

	private ImageSwitcher mSwitcher;
	private Gallery gallery;
	private String chosenPicFile;
	private Toast sdToast;
	private ImageAdapter mImageAdapter;
	private ArrayList<String> pathsrcs;
	private String[] files;
	/**
	 * Index into pathsrcs of the next file the bulk delete removes; reset to 0 on stop and when
	 * the progress dialog is dismissed.
	 */
	private int photoDelIndex;
	private ProgressDialog mProgressDialog;
	/**
	 * Order matches the positions handled in onLongClick: 0 deletes all, 1 deletes the chosen
	 * photo.
	 */
	private String[] deleteMenu = new String[2];

	private final int startthread = 0x000;

	/**
	 * Posted once per file, so bulk deletion runs as a chain of short main-thread steps rather
	 * than one long loop.
	 */
	private final Runnable mDeleteNextRunnable = new Runnable() {
		@Override
		public void run() {
			deleteNextPhoto();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photopick);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		pathsrcs = new ArrayList<String>();
		// 更改相册menu
		deleteMenu[0] = this.getString(R.string.delete_all_photo);
		deleteMenu[1] = this.getString(R.string.delete_one_photo);
		mSwitcher = (ImageSwitcher) this.findViewById(R.id.switcher);
		LayoutParams layoutParams = (LayoutParams) mSwitcher.getLayoutParams();
		// On a 1080-pixel-tall display the top margin is 1080 / 4.5 = 240 pixels.
		layoutParams.topMargin = (int) (dm.heightPixels / 4.5);
		mSwitcher.setLayoutParams(layoutParams);
		mSwitcher.setFactory(this);
		mSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		mSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		mSwitcher.setOnClickListener(this);

		mSwitcher.setOnLongClickListener(this);

		gallery = (Gallery) findViewById(R.id.gallery);
		// The strip is a fifth of the display height, e.g. 216 pixels on a 1080-pixel-tall screen.
		gallery.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, dm.heightPixels / 5));
		gallery.setOnItemSelectedListener(this);
		mImageAdapter = new ImageAdapter(this);
		gallery.setAdapter(mImageAdapter);
		sdToast = Toast.makeText(this, R.string.sdcard_no_pictures,
				Toast.LENGTH_LONG);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// onStop undoes this decrement with a matching increment and the same local broadcast.
		--Constant.NOTIFYSTATUS;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			new scanPhotosThread().start();
		}
	}

	@Override
	protected void onStop() {
		Constant.ACTIVITYCLASS = PhotoPicker.class;
		++Constant.NOTIFYSTATUS;
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("notification show action"));
		// Release strings are compared lexicographically, so the broadcast is sent only for
		// versions that sort before "4.4"; any failure sending it is ignored.
		if (Build.VERSION.RELEASE.compareTo("4.4") < 0) {
			try {
				this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			} catch (Exception e) {

			}
		}
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
		}
		// Resets and cancels any bulk delete in progress so no more files are removed while the
		// activity is stopped.
		photoDelIndex = 0;
		mHandler.removeCallbacks(mDeleteNextRunnable);
		super.onStop();
	}

	public View makeView() {
		ImageView v = new ImageView(this);
		v.setBackgroundColor(Color.BLACK);
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);
		v.setLayoutParams(new ImageSwitcher.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return v;
	}

	/**
	 * inSampleSize divides both dimensions, so 1 decodes at full size and 2 at half width and
	 * height.
	 */
	private Bitmap getBitmapfromfile(String file, int scale) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(file, options);
		return bitmap;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes pathsrcs directly because the adapter's count and views come from
		// the same list.
		chosenPicFile = pathsrcs.get(position);
		mSwitcher.setImageDrawable(new BitmapDrawable(getBitmapfromfile(
				chosenPicFile, 1)));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * getItem and getItemId return placeholders, so callers index pathsrcs themselves.
	 */
	class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return pathsrcs.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_grid_item, null);
				holder = new ViewHolder();
				holder.mImageView = (ImageView) convertView
						.findViewById(R.id.itemImage);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.itemText);
				holder.mTextView.setGravity(Gravity.CENTER);
				holder.mTextView.setVisibility(View.INVISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String path = pathsrcs.get(position);
			Bitmap bm = getBitmapfromfile(path, 2);
			if (bm != null) {
				holder.mImageView.setImageBitmap(bm);
				// Takes the fifth path segment, e.g. "/a/b/c/d.jpg" splits into "", "a", "b", "c",
				// "d.jpg" and yields "d.jpg".
				String name = path.split("/")[4];
				holder.mTextView.setText(name);
			}

			// When the first item is bound while the selection is still 0, the preview shows that
			// bitmap and becomes clickable, so a fresh list shows its first photo without a
			// selection event.
			if (position == 0 && gallery.getSelectedItemPosition() == 0) {
				chosenPicFile = path;
				mSwitcher.setClickable(true);
				mSwitcher.setImageDrawable(new BitmapDrawable(bm));
			}

			return convertView;
		}
	}

	class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Both message codes carry a list, so pathsrcs is replaced before the branch; code 0
			// is a finished scan, and code 1 means the directory could not be listed and skips the
			// adapter refresh.
			pathsrcs = (ArrayList<String>) msg.obj;
			if (msg.what == 0) {
				if (pathsrcs.isEmpty()) {
					mSwitcher.setClickable(false);
					mSwitcher.setImageResource(R.drawable.ic_gallery_empty2);
				}
				mImageAdapter.notifyDataSetChanged();
			} else if (msg.what == 1) {
				mSwitcher.setClickable(false);
				mSwitcher.setImageResource(R.drawable.ic_gallery_empty2);
			}
		}
	};

	private class scanPhotosThread extends Thread {
		@Override
		public void run() {
			Log.v("thread", Environment.getExternalStorageState());
			try {
				// File.list gives null when the path cannot be listed and an empty array when it
				// has no entries; these send codes 1 and 0.
				files = new File(Constant.VISITORABLUMDIRECTORY).list();
				// the list is built here and handed to the UI thread, which alone reads it
				ArrayList<String> paths = new ArrayList<String>();
				if (files == null) {
					// no pictures
					sdToast.show();
					mHandler.obtainMessage(1, paths).sendToTarget();
				} else if (files.length == 0) {
					mHandler.obtainMessage(0, paths).sendToTarget();
				} else {
					int i = files.length;
					// Sorting ascending and then filling from the last index gives descending
					// order, e.g. "b.jpg", "A.jpg", "c.jpg" becomes c.jpg, b.jpg, A.jpg.
					Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
					for (; i > 0;) {
						i--;
						paths.add(Constant.VISITORABLUMDIRECTORY + "/"
								+ files[i]);
					}
					mHandler.obtainMessage(0, paths).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean onLongClick(View v) {
		if (pathsrcs.size() == 0) {
			Toast.makeText(Constant.ehomeContext,
					Constant.ehomeContext.getString(R.string.ehome_photos_is_null),
					Toast.LENGTH_SHORT).show();
		} else {
			ListView lv = new ListView(this);
			lv.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lv.setCacheColorHint(0);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					PhotoPicker.this, android.R.layout.simple_list_item_1,
					deleteMenu);
			lv.setAdapter(adapter);
			final EhomeDialog mDialog = new EhomeDialog(PhotoPicker.this, lv);
			mDialog.show();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mDialog.dimiss();
					switch (position) {
					case 0:
						deleteAllPhotos();
						break;
					case 1:
						deleteOnePhoto(chosenPicFile);
						break;
					default:
						break;
					}
				}

			});
		}

		// Returning true consumes the long press so it is not also handled as a click.
		return true;
	}

	private void deleteAllPhotos() {
		mProgressDialog = ProgressDialog.show(PhotoPicker.this, "", "");
		// Cancelling dismisses the dialog, and the dismiss listener then stops the chain, resets
		// the index and rescans.
		mProgressDialog.setCancelable(true);
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				try {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
				} catch (Exception e) {
				}
				photoDelIndex = 0;
				mHandler.removeCallbacks(mDeleteNextRunnable);
				new scanPhotosThread().start();
			}

		});
		// Each step deletes pathsrcs[photoDelIndex] and posts itself again until the index reaches
		// the list size.
		mHandler.post(mDeleteNextRunnable);
	}

	private void deleteNextPhoto() {
		// Dismissing the dialog here also runs the dismiss listener set in deleteAllPhotos, and a
		// scan is started here as well.
		if (photoDelIndex >= pathsrcs.size()) {
			if (mProgressDialog != null) {
				try {
					mProgressDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
			new scanPhotosThread().start();
		} else {
			String deleteFileName = pathsrcs.get(photoDelIndex);
			photoDelIndex++;
			File deleteFile = new File(deleteFileName);
			deleteFile.delete();
			mHandler.post(mDeleteNextRunnable);
		}
	}

	private void deleteOnePhoto(String chosenPicFile) {
		// A null path means nothing is selected, so neither a delete nor a rescan happens.
		if (chosenPicFile != null) {
			File deleteFile = new File(chosenPicFile);
			if (deleteFile.exists()) {
				deleteFile.delete();
			}
			new scanPhotosThread().start();
		}
	}

	@Override
	public void onClick(View v) {
		if (chosenPicFile != null && !chosenPicFile.equals("")) {
			startImageEdit();
		}
	}

	private void startImageEdit() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Hands the file to an installed viewer through a file URI; if none is found the exception
		// is logged and nothing else happens.
		intent.setDataAndType(Uri.parse("file://" + chosenPicFile), "image/*");
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
