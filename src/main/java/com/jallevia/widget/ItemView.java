package com.jallevia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallevia.R;

/**
 * 应用图标控件
 * 
 */
public class ItemView extends FrameLayout {
	private TextView mTextView;
	private Button mImageView;
	int resImageId, resTextId;

	/**
	 * Children are looked up in onFinishInflate, so setImage, setText and setTextSize must not be
	 * called before inflation finishes.
	 */
	public ItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item, this, true);
	}

	/*
	 * 得到布局中的两个子控件
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 字体
		mTextView = (TextView) findViewById(R.id.itemText);
		// 图片
		mImageView = (Button) findViewById(R.id.itemImage);
	}
	/*
	 * 设置图片
	 */
	public void setImage(int id) {
		mImageView.setBackgroundResource(id);
	}

	/*
	 * 设置文字
	 */
	public void setText(int id) {
		mTextView.setText(id);
	}
	
	/**
	 * The button would otherwise consume taps on its own area, and the frame's listener would not
	 * fire there.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		mImageView.setOnClickListener(l);
		super.setOnClickListener(l);
	}
	
	public void setTextSize(float size) {
		mTextView.setTextSize(size);
	}
	
}
