/*
 * Relays this activity to a single static ActivityCallback. onCreate hands the activity to
 * onAttach, and onActivityResult passes the result code and data on, finishes, and clears the
 * callback so the next launch needs a new one. If onAttach throws, onClose is called and the
 * activity finishes.
 */
package com.c3733.sdk.core;

import android.content.Intent;
import android.os.Bundle;

public class SelectImageActivity extends BaseActivity {
    private static ActivityCallback imageSelectListener;

    public static void setOnImageSelectListener(ActivityCallback callback) {
        imageSelectListener = callback;
    }

    public static final int REQ_IMAGE = 1, REQ_FILE=2, REQ_VIDEO=3;

    protected void onCreate(Bundle savedInstanceState){
        try {
            if(imageSelectListener != null) {
                imageSelectListener.onAttach(getActivity());
            }
        } catch(Exception ex) {
            if(imageSelectListener != null) imageSelectListener.onClose();
            ex.printStackTrace();
            getActivity().finish();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(imageSelectListener != null) imageSelectListener.onResult(resultCode, data);
        getActivity().finish();
        imageSelectListener = null;
    }
}
