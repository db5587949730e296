/*
 * Plays a remote video whose link and title arrive as intent extras, and lets the user open it in
 * another app or share it. WhatsApp, Instagram and Hike buttons pass the remote link straight to a
 * share intent. The Facebook, Messenger and share-all buttons go through startDownload, which
 * saves the video with ThinDownloadManager into a folder named after the app and then shares the
 * local file according to a mode string. The latest instance, progress bar, folder name, mode and
 * download manager are kept in static fields, so onCreate must have run before startDownload is
 * called. Orientation changes resize the player.
 */
package com.elnobex.whatsapfree.Activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.elnobex.whatsapfree.Adapter.ViewGalleryBaseAdepter;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.Global;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import nz.co.delacour.exposurevideoplayer.ExposureVideoPlayer;
import nz.co.delacour.exposurevideoplayer.VideoListeners;

public class VideoFinaloffActivity extends AppCompatActivity implements VideoListeners {
    /**
     * Container hidden in landscape so the player can fill the screen, and shown again in
     * portrait.
     */
    LinearLayout linearlayout;
    /**
     * Read from the "link" and "videonameeeeeee" extras; videoName also becomes the saved file's
     * name in startDownloadAfterPermission.
     */
    String videoLink, videoName;
    /**
     * Read-only title box that shows videoName; it is hidden while a download is running.
     */
    EditText ivinvarking;
    ListView grid;
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    ViewGalleryBaseAdepter adapter;
    public static final int progress_bar_type = 0;
    private ProgressDialog pDialog;
    ExposureVideoPlayer evp;
    public static final String MESSAGE_PROGRESS = "message_progress";
    private ProgressDialog mProgressDialog;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Filled by initAllControls from the download folder's listing.
     */
    public File[] listFile;
    public String videoFileName;
    /**
     * Set in onCreate; the static helpers reach the activity through this reference, so it points
     * at whichever instance was created last.
     */
    public static VideoFinaloffActivity videoFinaloffActivity;
    private static String directoryName;
    /**
     * Static, so the download listener and cancel button reach the same bar. It is hidden until a
     * download starts and shows progress from 0 to 100.
     */
    private static NumberProgressBar progressDialog;
    /**
     * Share mode read when a download completes rather than when it starts, so a second
     * startDownload call before the first finishes changes which share runs.
     */
    private static String isDownload;
    /**
     * Replaced on each new download; the cancel button calls cancelAll on whichever manager was
     * created last.
     */
    private static ThinDownloadManager downloadManager;
    ImageView btndownload;
    ImageView btncancel;
    ImageView btnwhats, iv_whats, iv_instagram, iv_facbook, iv_facebokmessanger, iv_hike, iv_allshare;
    LinearLayout btn_quotes, btn_categories12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_finaloff);

        videoFinaloffActivity = this;

        // The Facebook SDK is initialised before the ShareDialog and CallbackManager are built,
        // and those are used later by getSharefacebook.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);


        try {

            linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

            // If either extra is missing, the value is null and the Log.d calls below end setup.
            videoLink = getIntent().getStringExtra("link");
            videoName = getIntent().getStringExtra("videonameeeeeee");

            ivinvarking = (EditText) findViewById(R.id.ivinvarking);
            ivinvarking.setText(videoName);
            ivinvarking.setEnabled(false);
            ivinvarking.setFocusable(false);
            ivinvarking.setTextColor(Color.parseColor("#000000"));
            ivinvarking.setTextSize(15);

            // Log.d throws on a null message, so a missing extra ends setup here. The catch below
            // then closes the screen, whose later views and listeners were never set.
            Log.d("link", videoLink);
            Log.d("videonameeeeeee", videoName);

            // The player streams the remote link directly, starts on its own and reports events
            // back to this activity through VideoListeners.
            evp = (ExposureVideoPlayer) findViewById(R.id.evp);
            evp.init(this);
            evp.setSource(videoLink);
            evp.isPlaying();
            evp.setAutoPlay(true);
            evp.setFullScreen(false);
            evp.setOnVideoListeners(this);

            // Holds the NumberProgressBar, despite the field's name.
            progressDialog = (NumberProgressBar) findViewById(R.id.number_progress_bar);
            progressDialog.setVisibility(View.GONE);

            // Folder name under the storage root for downloads, the gallery listing and the
            // Messenger share.
            directoryName = this.getString(R.string.app_name);
            btndownload = (ImageView) findViewById(R.id.btndownload);
            btndownload.setImageResource(R.drawable.ic_play);
            btncancel = (ImageView) findViewById(R.id.btncancel);
            btnwhats = (ImageView) findViewById(R.id.btnwhats);
            iv_whats = (ImageView) findViewById(R.id.iv_whats);
            iv_instagram = (ImageView) findViewById(R.id.iv_instagram);
            iv_facbook = (ImageView) findViewById(R.id.iv_facbook);
            iv_facebokmessanger = (ImageView) findViewById(R.id.iv_facebokmessanger);
            iv_hike = (ImageView) findViewById(R.id.iv_hike);
            iv_allshare = (ImageView) findViewById(R.id.iv_allshare);
            btn_quotes = (LinearLayout) findViewById(R.id.btn_quotes);
            btn_quotes = (LinearLayout) findViewById(R.id.btn_quotes12);

            btn_categories12 = (LinearLayout) findViewById(R.id.btn_categories12);


            // Opens the remote link in any app that handles video/mp4; nothing is downloaded. If
            // no app matches, startActivity throws ActivityNotFoundException inside this listener,
            // outside the onCreate try block.
            btndownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    videoFileName = videoLink;
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(videoLink));
                    i.setDataAndType(Uri.parse(videoLink), "video/mp4");
                    startActivity(i);
                }
            });

            // WhatsApp, Instagram and Hike get the remote http link as EXTRA_STREAM, not a local
            // file.
            btnwhats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoName;
                    shareWhatsApp(Uri.parse(videoLink));
                }
            });

            iv_whats.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoName;
                    shareWhatsApp(Uri.parse(videoLink));
                }
            });
            iv_instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoName;
                    getShareInstagram(Uri.parse(videoLink));
                }
            });
            // Facebook, Messenger and share-all first need a local copy, so they go through
            // startDownload with a mode that picks the share after the file exists.
            iv_facbook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoLink;
                    startDownload("abc", "facebook");
                }
            });
            iv_facebokmessanger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoLink;
                    startDownload("abc", "messangerfb");

                }
            });

            iv_hike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videoFileName = videoName;
                    getShareHike(Uri.parse(videoLink));
                }
            });
            iv_allshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    videoFileName = videoName;
                    startDownload("abc", "allshare");
                }
            });

            // Both navigation buttons stop playback before starting MainActivity and finishing, so
            // audio does not continue after the screen closes.
            btn_quotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evp.stop();

                    Intent i_quotes = new Intent(VideoFinaloffActivity.this, MainActivity.class);
                    startActivity(i_quotes);
                    finish();
                }
            });

            btn_categories12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evp.stop();

                    Intent i_quotes = new Intent(VideoFinaloffActivity.this, MainActivity.class);
                    // MainActivity receives extra "postion" = 1; the other navigation button sends
                    // no extra.
                    i_quotes.putExtra("postion", 1);
                    startActivity(i_quotes);
                    finish();

                }
            });




        } catch (Exception e) {
            // A view missing from the layout also ends here, because findViewById returns null and
            // the next call on it throws.
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Lists the app folder under external storage, or under MainActivity's files dir when storage
     * is not mounted. It adds each file's path and name to the shared Global lists and binds them
     * to the ListView found inside the given view. The lists are not cleared first, so each call
     * appends the whole listing again.
     */
    private void initAllControls(View view) {
        String path;
        if (isSdPresent()) {
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = MainActivity.getInstance().getFilesDir().toString();
        }
        File dir = new File(path, directoryName);
        if (dir.isDirectory()) {
            listFile = dir.listFiles();
            // listFiles returns null when the folder cannot be read. An empty folder gives a
            // zero-length array instead, and the adapter is still set.
            if (listFile == null) {

                Toast.makeText(MainActivity.getInstance(), "No download Found", Toast.LENGTH_LONG).show();
            } else {
                try {
                    for (int i = 0; i < listFile.length; i++) {
                        Global.filepathStringList.add(listFile[i].getAbsolutePath());
                        Global.FileNameStringsList.add(listFile[i].getName());
                    }
                    grid = (ListView) view.findViewById(R.id.mylist);
                    adapter = new ViewGalleryBaseAdepter(MainActivity.getInstance(),
                            Global.filepathStringList, Global.FileNameStringsList);
                    grid.setAdapter(adapter);
                } catch (NullPointerException e) {
                    Log.d("GallaryFragment", "Null Pointer Exception");
                }
            }
        }
    }


    public static VideoFinaloffActivity getVideoFinaloffActivity() {
        return videoFinaloffActivity;
    }

    /**
     * Queues the link with the system DownloadManager. The file goes to the public external folder
     * named after the app, under the link's last path segment; for example, a link ending in
     * /v/clip.mp4 saves as <external>/<app_name>/clip.mp4. A notification is shown when the
     * download finishes.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void downloadFile() {

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(videoLink));
        request.setTitle(videoLink);
        // The media-scanner and completion-notification settings need Honeycomb or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        String nameOfFolder = "/"+this.getString(R.string.app_name)+"/";

        File direct = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + nameOfFolder);
        direct.mkdirs();
        request.setDestinationInExternalPublicDir(this.getString(R.string.app_name), Uri.parse(videoLink).getLastPathSegment());
        final File file = new File(direct, Uri.parse(videoLink).getLastPathSegment());
        System.err.print("Path of saved image." + file.getAbsolutePath());
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

        MediaScannerConnection.scanFile(this, new String[]{request.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
        try {
            FileOutputStream out = new FileOutputStream(String.valueOf(request));
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        isSdPresent();
        //*** Reload the Local media storage directory so that downloaded file can be visible.
        mountDisk(videoLink);
        // enqueue comes last, so every setting on the request above is already applied when the
        // system takes it.
        DownloadManager manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }

    /**
     * The result depends only on the SDK level: false below Gingerbread, true otherwise.
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return false;
            }
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Android calls this only for changes the activity declares it handles in the manifest;
     * otherwise the activity is recreated and onCreate runs again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            linearlayout.setVisibility(View.VISIBLE);
            // In portrait, the player takes the full screen width and a fixed height of 380
            // pixels. The negative top margin pulls it up by 10 pixels, and 10 pixels are left
            // below it.
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) evp.getLayoutParams();
            vp.width = metrics.widthPixels;
            vp.height = 380;
            vp.leftMargin = 0;
            vp.bottomMargin = 10;
            vp.topMargin = -10;

            evp.setLayoutParams(vp);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // In landscape, the controls are hidden and the player is sized to the full display
            // metrics. The margins set for portrait are left as they were, except the left margin.
            linearlayout.setVisibility(View.GONE);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            LinearLayout.LayoutParams vp = (LinearLayout.LayoutParams) evp.getLayoutParams();
            vp.width = metrics.widthPixels;
            vp.height = metrics.heightPixels;
            vp.leftMargin = 0;

            evp.setLayoutParams(vp);

        }
    }

    /**
     * Playback is stopped before finishing so the player does not keep running while the activity
     * is torn down.
     */
    @Override
    public void onBackPressed() {
        evp.stop();
        VideoFinaloffActivity.this.finish();
    }

    /**
     * VideoListeners requires these player callbacks; none of them reacts to playback events here.
     */
    @Override
    public void OnVideoStarted(ExposureVideoPlayer player) {

    }

    @Override
    public void OnVideoBuffering(ExposureVideoPlayer player, int percent) {

    }

    @Override
    public void OnVideoRestart(ExposureVideoPlayer player) {

    }

    @Override
    public void OnVideoStopped(ExposureVideoPlayer player) {

    }

    @Override
    public void OnVideoFinished(ExposureVideoPlayer player) {

    }

    @Override
    public void OnVideoError(Exception err) {

    }

    @Override
    public void OnVideoPaused(ExposureVideoPlayer player) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is consumed by returning true; only the home/up button does anything,
        // stopping playback and closing the screen like back.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            evp.stop();
            VideoFinaloffActivity.this.finish();
        }


        return true;
    }

    /**
     * Static entry point that records the share mode and then downloads or shares through the
     * current instance. If permission has to be requested, this call does nothing more, and the
     * user must trigger it again after granting.
     */
    public static void startDownload(String message, String isDownloadStr) {
        getVideoFinaloffActivity();
        isDownload = isDownloadStr;
        if (getVideoFinaloffActivity().isStoragePermissionGranted()) {
            getVideoFinaloffActivity().startDownloadAfterPermission();
        }
    }

    /**
     * Runtime permissions apply from API 23. Below that, the install grants them. When this
     * returns false, a request has been started with PERMISSION_REQUEST_CODE.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage", "Permission is granted");
                return true;
            } else {

                Log.v("Storage", "Permission is revoked");
                // requestPermissions is asynchronous; the user's answer arrives later in
                // onRequestPermissionsResult with this request code, so this method returns false
                // at once.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Storeage", "Permission is granted");
            return true;
        }
    }

    /**
     * Identifies the storage permission request when its result comes back.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Builds the target file <root>/<app_name>/<videoName>, where root is external storage if
     * mounted, else this activity's files dir. For example, videoName "Funny clip" gives
     * .../<app_name>/Funny clip, with no extension added. If the file exists, it is shared at
     * once; otherwise it is downloaded and shared from the completion callback.
     */
    public void startDownloadAfterPermission() {
        String fileName = videoName;
        Uri downloadUri = Uri.parse(videoLink);
        String path;
        if (isSdPresent()) {
            path = Environment.getExternalStorageDirectory().toString();
        } else {
            path = VideoFinaloffActivity.getVideoFinaloffActivity().getFilesDir().toString();
        }
        File dir = new File(path, directoryName);
        boolean isDirectoryCreated = dir.exists();
        if (!isDirectoryCreated) {
            // mkdir creates only the last folder level, relying on the storage root already
            // existing. A failure is only logged, and the flow goes on.
            isDirectoryCreated = dir.mkdir();
            if (isDirectoryCreated) {
                Log.d("Directory Create ", "successfully created");
            } else {
                Log.d("directory", "Not created");
            }
        }

        final File videoFile = new File(dir, fileName);
        // Rejects names that resolve outside the folder, such as "../x.mp4", and shows the same
        // toast as a failed download.
        if (!isInsideDirectory(dir, videoFile)) {
            Toast.makeText(VideoFinaloffActivity.this, "download failed", Toast.LENGTH_LONG).show();
            return;
        }
        if (!videoFile.exists()) {
            downloadManager = new ThinDownloadManager();
            // Cancelling stops every request on this manager and puts the controls back as they
            // were before the download started.
            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadManager.cancelAll();
                    progressDialog.setVisibility(View.GONE);
                    btncancel.setVisibility(View.GONE);
                    btndownload.setVisibility(View.VISIBLE);
                    btnwhats.setVisibility(View.VISIBLE);
                    ivinvarking.setVisibility(View.VISIBLE);
                }
            });
            // Download and WhatsApp buttons and the title give way to the progress bar and cancel
            // button until the request completes, fails or is cancelled.
            progressDialog.setVisibility(View.VISIBLE);
            btncancel.setVisibility(View.VISIBLE);
            btnwhats.setVisibility(View.GONE);
            btndownload.setVisibility(View.GONE);
            ivinvarking.setVisibility(View.GONE);
            // The destination is given as a bare absolute path with no scheme.
            Uri destinationUri = Uri.parse(videoFile.getAbsolutePath());
            // High priority with the library's default retry policy. The listener below drives the
            // UI, restoring the controls on both completion and failure.
            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(destinationUri)
                    .setPriority(DownloadRequest.Priority.HIGH)
                    .setDownloadListener(new DownloadStatusListener() {
                        @Override
                        public void onDownloadComplete(int id) {

                            Log.d("download Successfully", "done");
                            progressDialog.setVisibility(View.GONE);
                            btncancel.setVisibility(View.GONE);
                            btnwhats.setVisibility(View.VISIBLE);
                            btndownload.setVisibility(View.VISIBLE);
                            ivinvarking.setVisibility(View.VISIBLE);
                            // Asks the media system to pick up the new file so gallery apps can
                            // see it.
                            getVideoFinaloffActivity()
                                    .mountDisk(videoFile.getAbsolutePath());

                            // Picks the share target from the mode stored at the time the download
                            // completes. An unknown mode just reports success.
                            if (isDownload.equals("share")) {
                                shareWhatsApp(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("whatsup")) {
                                getWhatsupappShare(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("facebook")) {
                                getSharefacebook(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("messangerfb")) {
                                getShareMessgenger(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("instagram")) {
                                getShareInstagram(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("hike")) {
                                getShareHike(Uri.fromFile(videoFile));
                            } else if (isDownload.equals("allshare")) {
                                getVideoShare(Uri.fromFile(videoFile));
                            } else {
                                Toast.makeText(VideoFinaloffActivity.this, "Download successfully", Toast.LENGTH_LONG).show();
                            }

                        }

                        @Override
                        public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                            Log.d("download failed", "failed");
                            progressDialog.setVisibility(View.GONE);
                            btncancel.setVisibility(View.GONE);
                            btnwhats.setVisibility(View.VISIBLE);
                            btndownload.setVisibility(View.VISIBLE);
                            ivinvarking.setVisibility(View.VISIBLE);
                            Toast.makeText(VideoFinaloffActivity.this, "download failed", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                            progressDialog.setProgress(progress);
                            Log.d("Progress", "id: " + id + " totalBytes:" + totalBytes + " downloadedBytes:" + downloadedBytes + " progress:" + progress);
                        }

                    });

            // add queues the request and returns its id; the download runs in the background and
            // reports only through the listener.
            int downloadId = downloadManager.add(downloadRequest);
            Log.d("download id", "" + downloadId);
        } else {

            // The file already exists, so the same mode dispatch runs without downloading again.
            // An unknown mode shows an already-downloaded toast and restores the controls.
            if (isDownload.equals("share")) {
                shareWhatsApp(Uri.fromFile(videoFile));
            } else if (isDownload.equals("whatsup")) {
                getWhatsupappShare(Uri.fromFile(videoFile));
            } else if (isDownload.equals("facebook")) {
                getSharefacebook(Uri.fromFile(videoFile));
            } else if (isDownload.equals("messangerfb")) {
                getShareMessgenger(Uri.fromFile(videoFile));
            } else if (isDownload.equals("instagram")) {
                getShareInstagram(Uri.fromFile(videoFile));
            } else if (isDownload.equals("hike")) {
                getShareHike(Uri.fromFile(videoFile));
            } else if (isDownload.equals("allshare")) {
                getVideoShare(Uri.fromFile(videoFile));
            } else {
                Toast.makeText(getVideoFinaloffActivity(), "Wallpaper is already Downloaded", Toast.LENGTH_LONG).show();
                progressDialog.setVisibility(View.GONE);
                btncancel.setVisibility(View.GONE);
                btndownload.setVisibility(View.VISIBLE);
                btnwhats.setVisibility(View.VISIBLE);
                ivinvarking.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check. For
     * dir /sdcard/App and name "../x", the canonical path /sdcard/x does not start with
     * "/sdcard/App/". The appended separator also stops /sdcard/AppOther/x from matching. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the video Uri to the Instagram package through a chooser, with read permission granted
     * on the Uri.
     */
    private void getShareInstagram(Uri urifile) {
        final PackageManager pm = getPackageManager();
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, urifile);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

            pm.getPackageInfo("com.instagram.android", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Toast.makeText(this, "Instagram not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent as getShareInstagram, aimed at the Hike package.
     */
    private void getShareHike(Uri urifile) {
        final PackageManager pm = getPackageManager();
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.bsb.hike");
            shareIntent.putExtra(Intent.EXTRA_STREAM, urifile);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

            pm.getPackageInfo("com.bsb.hike", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Toast.makeText(this, "Hike not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same intent as getShareInstagram, aimed at the Messenger package; the Uri passed in is the
     * downloaded file.
     */
    private void getShareMessgenger(Uri urifile) {
        final PackageManager pm = getPackageManager();
        try {

            String path;
            if (isSdPresent()) {
                path = Environment.getExternalStorageDirectory().toString();
            } else {
                path = VideoFinaloffActivity.getVideoFinaloffActivity().getFilesDir().toString();
            }
            File dir = new File(path, directoryName);
            boolean isDirectoryCreated = dir.exists();
            if (!isDirectoryCreated) {
                isDirectoryCreated = dir.mkdir();
                if (isDirectoryCreated) {
                    Log.d("Directory Create ", "successfully created");
                } else {
                    Log.d("directory", "Not created");
                }
            }

            new File(dir, videoName);


            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setPackage("com.facebook.orca");
            shareIntent.putExtra(Intent.EXTRA_STREAM, urifile);
            shareIntent.setType("video/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

            pm.getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
            Toast.makeText(this, "Facebook Messanger not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A read-only mount does not equal MEDIA_MOUNTED, so it counts as absent, and callers fall
     * back to internal storage.
     */
    public static boolean isSdPresent() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

    }

    /**
     * Announces the whole external storage root as newly mounted so media apps rescan it. Where
     * the platform refuses this broadcast by throwing, the catch falls back to scanning the single
     * path given.
     */
    public void mountDisk(String file) {
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception ex) {
            scanFile(file);
        }
    }

    /**
     * With null MIME types, MediaScannerConnection infers the type from the file's extension; the
     * result is only logged.
     */
    private void scanFile(String filePath) {
        MediaScannerConnection.scanFile(this, new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });
    }

    /**
     * The package lookup comes before the intent is aimed and started, so a missing WhatsApp skips
     * the chooser and shows the toast instead. Callers pass either the remote link or a downloaded
     * file Uri.
     */
    private void shareWhatsApp(Uri fileUri) {
        final PackageManager pm = getPackageManager();
        try {
            Log.d("ViewImageActivity", "shareWallpaperCalled");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } catch (PackageManager.NameNotFoundException nnfe) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void getWhatsupappShare(Uri fileUri) {
        final PackageManager pm = getPackageManager();
        try {
            Log.d("ViewImageActivity", "shareWallpaperCalled");
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // Same order as shareWhatsApp: if the package is missing, the chooser is never
            // started.
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
            shareIntent.setPackage("com.whatsapp");
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        } catch (PackageManager.NameNotFoundException nnfe) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    public void getVideoShare(Uri fileUri) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/*");

        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        startActivity(Intent.createChooser(shareIntent, "Share via"));

    }

    /**
     * Shares a local video through the Facebook ShareDialog. When canShow reports that video
     * content cannot be shown, nothing appears and no message is given. The callback is registered
     * on each call, after the dialog is shown, and its handlers do nothing.
     */
    public void getSharefacebook(Uri fileUri) {
        try {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(fileUri)
                    .build();
            if (ShareDialog.canShow(ShareVideoContent.class)) {
                ShareVideoContent share = new ShareVideoContent.Builder().setVideo(shareVideo).build();
                shareDialog.show(share);
            }

            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result results) {


                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(FacebookException e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the result to the superclass and does nothing else.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
