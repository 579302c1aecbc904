/*
 * Package-private holder for one row's text view and image view.
 */
package com.jallevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
	TextView mTextView;
	ImageView mImageView;
}
