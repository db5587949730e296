package com.elnobex.whatsapfree.Adapter;

import android.content.Context;

import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;

import java.util.ArrayList;

/**
 * The video rows of VideoSubcategorisActivity: the same rows and tap as MyVideoSubcatRecyclerViewAdapter.
 */
public class MyVideoSubcatRecyclerViewAdapter1 extends MyVideoSubcatRecyclerViewAdapter {
    public MyVideoSubcatRecyclerViewAdapter1(ArrayList<VideoSubcategoriModel> videos, Context context) {
        super(videos, context);
    }
}
