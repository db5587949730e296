/*
 * Binds each video to a cell built from RecyclerViewGridAdapter.ViewHolder, loading the thumbnail
 * through a Volley loader that shares the grid adapter's request queue. The click listener is
 * attached on every bind and reads the holder's adapter position when tapped, so recycled cells
 * open the video they currently show. openVideo is package-visible so subclasses can wrap it, as
 * the player's strip does.
 */
package com.elnobex.whatsapfree.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.elnobex.whatsapfree.Activity.VideoFinalActivity;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.ApiConstanst;
import com.elnobex.whatsapfree.utility.Global;

import java.util.ArrayList;

/**
 * Rows of videos, each with its thumbnail and name. A tap hands this list to
 * Global.videoSubcategoriModelArrayList and opens VideoFinalActivity on the tapped video.
 */
public class MyVideoSubcatRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.ViewHolder> {
    final ArrayList<VideoSubcategoriModel> videos;
    final Context context;
    private final ImageLoader imageLoader;

    public MyVideoSubcatRecyclerViewAdapter(ArrayList<VideoSubcategoriModel> videos, Context context) {
        this.videos = videos;
        this.context = context;
        // Each adapter gets its own small bitmap cache but reuses the one shared request queue.
        this.imageLoader = RecyclerViewGridAdapter.newImageLoader(context);
    }

    @Override
    public RecyclerViewGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same holder class is reused with the video layout's ids, so in item_video the image
        // must be a NetworkImageView and the name must be a TextView.
        return new RecyclerViewGridAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false),
                R.id.video_thumbnail, R.id.video_name);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewGridAdapter.ViewHolder holder, int position) {
        VideoSubcategoriModel video = videos.get(position);
        holder.name.setText(video.getVideo_name());
        holder.image.setImageUrl(ApiConstanst.VIDEOPHOTO + video.getVideo_images(), imageLoader);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, because the bind-time
                // position can be stale after items move.
                openVideo(holder.getAdapterPosition());
            }
        });
    }

    void openVideo(int position) {
        // This is a copy, so later changes to this adapter's list don't alter what the player
        // sees; the "position" extra indexes into this copy.
        Global.videoSubcategoriModelArrayList = new ArrayList<>(videos);
        VideoSubcategoriModel video = videos.get(position);
        Intent intent = new Intent(context, VideoFinalActivity.class);
        intent.putExtra("position", position);
        // Thumbnail and video paths come from the backend as relative names, which are joined to
        // fixed base URLs.
        intent.putExtra("link", ApiConstanst.VIDEOVIDEO + video.getVide_link());
        intent.putExtra("videonameeeeeee", video.getVideo_name());
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}
