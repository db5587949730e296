/*
 * Backs a list or grid of saved video files from two parallel lists, paths and display names,
 * reusing recycled cells. A tap opens the offline player with the file's path and name as extras.
 */
package com.elnobex.whatsapfree.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnobex.whatsapfree.Activity.VideoFinaloffActivity;
import com.elnobex.whatsapfree.R;

import java.util.List;

/**
 * The cells of the saved videos, each with a play placeholder and the file's name. A tap opens
 * VideoFinaloffActivity on that file. The two lists are index-aligned.
 */
public class ViewGalleryBaseAdepter extends BaseAdapter {
    private final Context context;
    private final List<String> paths;
    private final List<String> names;

    public ViewGalleryBaseAdepter(Context context, List<String> paths, List<String> names) {
        this.context = context;
        this.paths = paths;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from paths alone, so names must be at least as long, or binding throws
        // IndexOutOfBoundsException.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell already holds a listener; it is replaced below so taps follow the cell's
        // new position.
        View cell = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        ((TextView) cell.findViewById(R.id.file_name)).setText(names.get(position));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoFinaloffActivity.class);
                // These extra keys, "link" and "videonameeeeeee", match those used by the online
                // player's adapter.
                intent.putExtra("link", paths.get(position));
                intent.putExtra("videonameeeeeee", names.get(position));
                context.startActivity(intent);
            }
        });
        return cell;
    }
}
