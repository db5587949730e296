/*
 * Shows a picture grid built from CategoriesModel entries, loading each picture over the network
 * with Volley. It also provides the shared thumbnail machinery. newImageLoader creates one
 * application-wide request queue on its first call and a fresh memory cache for each loader.
 * ViewHolder resolves a picture view and a name view by ids the caller passes, so the video
 * adapter reuses both.
 */
package com.elnobex.whatsapfree.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.elnobex.whatsapfree.Model.CategoriesModel;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.ApiConstanst;

import java.util.ArrayList;

/**
 * The two-column cells of SubcategoriesActivity, each with its picture and name.
 */
public class RecyclerViewGridAdapter extends RecyclerView.Adapter<RecyclerViewGridAdapter.ViewHolder> {
    private final ImageLoader imageLoader;
    private final ArrayList<CategoriesModel> pictures;
    /**
     * Created lazily by the first newImageLoader call and kept for the life of the process. It is
     * not synchronized, so calls are expected on the main thread, where adapters are built.
     */
    private static RequestQueue imageQueue;

    public RecyclerViewGridAdapter(Context context, ArrayList<CategoriesModel> pictures) {
        this.pictures = pictures;
        this.imageLoader = newImageLoader(context);
    }

    /**
     * A Volley image loader for thumbnails, with a small memory cache, over the one request queue
     * that all thumbnails share.
     */
    static ImageLoader newImageLoader(Context context) {
        if (imageQueue == null) {
            // The application context keeps the queue from holding on to whichever activity
            // happened to create it.
            imageQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // Because sizeOf is not overridden, this LruCache counts entries rather than bytes. It
        // keeps up to 40 bitmaps of any size and drops the least recently used one when a 41st is
        // put.
        final LruCache<String, Bitmap> cache = new LruCache<>(40);
        return new ImageLoader(imageQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                // Returning null on a cache miss makes ImageLoader fetch the bitmap from the
                // network.
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Grid cells use item_picture with its own picture and name ids.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false), R.id.picture, R.id.picture_name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoriesModel picture = pictures.get(position);
        holder.name.setText(picture.getCategoris_Name());
        // The picture path is relative and is joined to the category picture base URL.
        holder.image.setImageUrl(ApiConstanst.IMAGESCATEGORISPhOTO + picture.getCategoris_images(), imageLoader);
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * A cell of a picture and a name, used by the video rows too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView image;
        final TextView name;

        /**
         * The views are looked up once here rather than on every bind.
         */
        ViewHolder(View itemView, int imageId, int nameId) {
            super(itemView);
            image = (NetworkImageView) itemView.findViewById(imageId);
            name = (TextView) itemView.findViewById(nameId);
        }
    }
}
