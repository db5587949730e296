package com.elnobex.whatsapfree.Adapter;

import android.content.Context;

import com.elnobex.whatsapfree.Activity.VideoFinalActivity;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;

import java.util.ArrayList;

/**
 * VideoFinalActivity's strip of the other videos: a tap stops the video playing and opens the
 * tapped one in its place.
 */
public class MyVideoSubcatRecyclerViewAdapter2 extends MyVideoSubcatRecyclerViewAdapter {
    public MyVideoSubcatRecyclerViewAdapter2(ArrayList<VideoSubcategoriModel> videos, Context context) {
        super(videos, context);
    }

    @Override
    void openVideo(int position) {
        VideoFinalActivity playing = (VideoFinalActivity) context;
        playing.evp.stop();
        super.openVideo(position);
        playing.finish();
    }
}
