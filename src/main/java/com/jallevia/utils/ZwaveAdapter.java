package com.jallevia.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallevia.R;

import java.util.ArrayList;
import java.util.List;

public class ZwaveAdapter extends ArrayAdapter<Device> {
    private List<Device> mList;
    private final LayoutInflater mInflater;

    private Context mContext;
    public ZwaveAdapter(Context context,List<Device> list) {
        super(context, 0,list);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }
    
    public void updateDeviceList(List<Device> list){
    	// copied first: the list may be the one the adapter holds, which clear() empties
    	mList = new ArrayList<Device>(list);
    	clear();
    	addAll(mList);
    }

    public class ViewerHolder {
        ImageView imageView;
        TextView textView;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // inflate the GridView item layout
            convertView = mInflater.inflate(R.layout.zwave_grid_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.grid_text_item);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.grid_image_item);

        convertView.setBackgroundResource(R.drawable.item_background);
        convertView.setEnabled(true);

        textView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        convertView.setVisibility(View.VISIBLE);
        textView.setText(mList.get(position).getDeviceName().toString());
        textView.setTextColor(Color.WHITE);
        imageView.setBackgroundResource(0);
        imageView.setBackgroundResource(mList.get(position).getCurrentImageId());
        
        return convertView;
    }

}
