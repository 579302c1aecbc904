/*
 * SubContent screen whose bind only writes a fixed debug line under its TAG and wires no views.
 */
package com.jallevia.ui;

import android.content.Context;
import android.view.View;

import com.jallevia.utils.Log;

public class ChangeCameraName extends SubContent {
    private static final String TAG = "ChangeCameraName";

    public ChangeCameraName(Context context, View mView) {
        super(context, mView);
    }

    @Override
    public void bind() {
        Log.d(TAG, "123456789");
    }

}
