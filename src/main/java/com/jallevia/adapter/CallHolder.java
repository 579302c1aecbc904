/*
 * Caches the views of one call-log row for CallLogAdapter.
 */
package com.jallevia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CallHolder {
	TextView date;
	ImageView icon;
	TextView labe1;
	TextView number;
	TextView line1;
}
