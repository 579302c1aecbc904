/*
 * Supplies grid cells that pair a drawable resource with a caption from two parallel arrays, and
 * reuses recycled cell views through a holder kept in each view's tag.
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

public class ImgAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private int[] mItemImgIds = null;
	private String[] mItemTexts = null;
	
	public ImgAdapter(Context context,int[] itemImgIds,String[] itemTexts){
		super();
		this.mContext = context;
		this.mItemImgIds = itemImgIds;
		this.mItemTexts = itemTexts;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
			// The image array sets the item count, so it must be non-null and the text array at
			// least as long.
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
		ViewHolder vHolder = null;
		// A new cell is inflated and its child views are looked up once, while a recycled cell
		// returns the same holder from its tag and skips the lookups.
		if(contentView == null){
			contentView = mInflater.inflate(R.layout.home_grid_item, null);
			vHolder = new ViewHolder();
			vHolder.mImageView = (ImageView)contentView.findViewById(R.id.itemImage);
			vHolder.mTextView = (TextView)contentView.findViewById(R.id.itemText);
			vHolder.mTextView.setGravity(Gravity.CENTER);
			contentView.setTag(vHolder);
		}else 
		{
			vHolder = (ViewHolder)contentView.getTag();
		}
		
		// Image and text are set on every call because a recycled cell still shows the content of
		// its previous position.
		if(mItemImgIds != null){
			vHolder.mImageView.setImageResource(mItemImgIds[position]);
		}
		if(mItemTexts != null){
			vHolder.mTextView.setText(mItemTexts[position]);
		}
		return contentView;
	}

}
