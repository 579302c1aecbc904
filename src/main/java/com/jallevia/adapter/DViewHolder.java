/*
 * Groups a row's text view and image view so they can be kept in a view tag.
 */
package com.jallevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DViewHolder {
	TextView mTextView;
	ImageView mImageView;
}
