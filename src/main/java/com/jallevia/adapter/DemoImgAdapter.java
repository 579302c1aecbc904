/*
 * Supplies grid cells that pair a drawable resource with a caption, indexed by position into two
 * parallel arrays from the caller. Each getView call inflates a fresh cell and does not reuse the
 * recycled one, so a visibility change made for one position never carries over to another.
 */
package com.jallevia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevia.R;
import com.jallevia.utils.Log;

public class DemoImgAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int[] mItemImgIds = null;
	private String[] mItemTexts = null;
	private static final String TAG = "DemoImgAdapter";
	
	public DemoImgAdapter(Context context,int[] itemImgIds,String[] itemTexts){
		super();
		this.mContext = context;
		this.mItemImgIds = itemImgIds;
		this.mItemTexts = itemTexts;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
			// The image array sets the item count, so the text array must be at least as long or
			// getView will index past its end.
			return mItemImgIds.length;
	}

	@Override
	public Object getItem(int position) {
		    return mItemImgIds[position];
	}

	@Override
	public long getItemId(int position) {
			return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		Log.d(TAG, "this is if"+position);
		DViewHolder vHolder = null;
		View view = mInflater.inflate(R.layout.zwave_grid_item, null);
		vHolder = new DViewHolder();
		vHolder.mImageView = (ImageView)view.findViewById(R.id.grid_image_item);
		vHolder.mTextView = (TextView)view.findViewById(R.id.grid_text_item);
		vHolder.mTextView.setGravity(Gravity.CENTER);
		vHolder.mTextView.setWidth(120);
		view.setTag(vHolder);
		if(mItemImgIds != null){
			// A transparent drawable marks a placeholder slot: the whole cell is hidden but keeps
			// its grid position, so later items stay in place.
			if(mItemImgIds[position]==R.drawable.transparent){
				view.setVisibility(view.INVISIBLE);
			}
			else 
				vHolder.mImageView.setVisibility(ImageView.VISIBLE);
			vHolder.mImageView.setImageResource(mItemImgIds[position]);
		}
		if(mItemTexts != null){
			// An empty caption hides only the text view and leaves the image shown.
			if(mItemTexts[position].equals("")){
				vHolder.mTextView.setVisibility(vHolder.mTextView.INVISIBLE);
			}
			vHolder.mTextView.setText(mItemTexts[position]);
		}
		return view;
	}


}
