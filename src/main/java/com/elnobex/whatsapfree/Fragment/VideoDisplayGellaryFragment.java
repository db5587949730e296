/*
 * Shows the files kept in a folder named after the app as a grid. onCreateView stores the app name
 * in a static field, then initAllControls picks external storage when it is mounted or the app's
 * internal files directory otherwise, lists the folder, fills two static lists of absolute paths
 * and names in the same order, and binds them to ViewGalleryBaseAdepter. When the folder does not
 * exist, no adapter is set and nothing is reported.
 */
package com.elnobex.whatsapfree.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.Adapter.ViewGalleryBaseAdepter;
import com.elnobex.whatsapfree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ConstantConditions")
public class VideoDisplayGellaryFragment extends Fragment {

    GridView grid;
    ViewGalleryBaseAdepter adapter;
    private static String directoryName;
    /**
     * Parallel static lists: index i in both describes the same file. Each build replaces them,
     * and other classes can read them.
     */
    public static List<String> FilePathStrings;
    public static List<String> FileNameStrings;
    public File[] listFile;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_video_display_gellary, container, false);

        directoryName = getString(R.string.app_name);

        initAllControls(view);

        return view;
    }

    private void initAllControls(View view) {


        // Example: with media mounted the folder is the external storage root plus "/" plus the
        // app name; unmounted, it falls under MainActivity's internal files directory.
        String strDirectory = isSdPresent() ? Environment
                .getExternalStorageDirectory().toString() : MainActivity.getInstance()
                .getFilesDir().toString();
        File file = new File(strDirectory, directoryName);


        // A missing path, or a plain file with that name, skips everything and leaves the grid
        // without an adapter.
        if (file.isDirectory()) {

                listFile = file.listFiles();

                // listFiles returns null only on an I/O failure; an empty folder yields an empty
                // array, so it gets no toast and an empty grid instead.
                if (listFile == null) {
                    Toast.makeText(MainActivity.getInstance(), "No download Found", Toast.LENGTH_LONG).show();
                } else {

                    try {
                        FilePathStrings = new ArrayList<>();
                        FileNameStrings = new ArrayList<>();

                        for (int i = 0; i < listFile.length; i++) {
                            FilePathStrings.add(listFile[i].getAbsolutePath());
                            FileNameStrings.add(listFile[i].getName());
                        }

                        grid = (GridView) view.findViewById(R.id.gridview);
                        adapter = new ViewGalleryBaseAdepter(MainActivity.getInstance(), FilePathStrings, FileNameStrings);
                        grid.setAdapter(adapter);

                    } catch (NullPointerException e) {
                        Log.d("GallaryFragment", "Null Pointer Exception");

                    }
                }

        }

    }

    public static boolean isSdPresent() {
        // MEDIA_MOUNTED means the external storage is present with read and write access.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }


}
