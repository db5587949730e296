/*
 * Shows one video from the shared Global.videoSubcategoriModelArrayList, chosen by the "position"
 * extra, streams it in an ExposureVideoPlayer, and lets the user save or share it. onCreate wires
 * a native ad, a horizontal list over the same global list, and click handlers. Each save or share
 * handler stores the item's link in videoFileName and calls the static startDownload with a mode
 * string. startDownload keeps the mode in static state, checks storage permission on the most
 * recently created instance, then either downloads the file with a progress bar or hands an
 * existing file straight to the share method for that mode. The completion handler reads the
 * static mode only when it fires, so a later click changes which share path a running download
 * ends in.
 */
package com.elnobex.whatsapfree.Activity;

import android.Manifest;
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.elnobex.whatsapfree.Adapter.MyVideoSubcatRecyclerViewAdapter2;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.Global;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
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
import java.util.ArrayList;
import java.util.List;

import nz.co.delacour.exposurevideoplayer.ExposureVideoPlayer;
import nz.co.delacour.exposurevideoplayer.VideoListeners;

/**
 * Implements VideoListeners so the player reports its events here. Several fields are static and
 * shared by every instance, so the instance created last owns the download state and the progress
 * bar.
 */
public class VideoFinalActivity extends AppCompatActivity implements VideoListeners {
    ImageView iv_whats, iv_instagram, iv_facbook, iv_facebokmessanger, iv_hike, iv_allshare, btnwhats, btndownload, btncancel;
    public ExposureVideoPlayer evp;
    /**
     * Index into Global.videoSubcategoriModelArrayList taken from the "position" extra, default 0;
     * every handler looks up the current item with it, so the list must still hold that index when
     * a button is clicked.
     */
    public int position = 0;
    /**
     * Request code sent with the storage permission request in isStoragePermissionGranted.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    String videoName, videoLink;
    public LayoutInflater inflater;
    public NativeAd nativeAd;
    RecyclerView my_recycler_view_sub_cat;
    EditText ivinvarking;
    MyVideoSubcatRecyclerViewAdapter2 mAdapter;
    public LinearLayout nativeAdContainer, adView;
    public AdChoicesView adChoicesView;
    LinearLayout linearlayout, btn_quotes;
    public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
    /**
     * Link of the item chosen by the last clicked handler; startDownloadAfterPermission reads it
     * for both the remote URL and the local file name.
     */
    public String videoFileName;
    public static final String MESSAGE_PROGRESS = "message_progress";
    /**
     * Static progress bar bound in onCreate, hidden until a download starts and hidden again when
     * the download completes, fails or is cancelled.
     */
    private static NumberProgressBar progressDialog;
    public static final int progress_bar_type = 0;
    /**
     * App name string from resources, used as the folder name under the chosen storage root.
     */
    private static String directoryName;
    LinearLayout btn_categories12;
    /**
     * Replaced by a new manager on each download, and the cancel button reads this static field
     * when clicked, so cancelling acts on the manager of the newest download.
     */
    private static ThinDownloadManager downloadManager;
    /**
     * Mode string set by startDownload ("share", "whatsup", "facebook", "messangerfb",
     * "instagram", "hike", "allshare" or "download"); any value not matched in the dispatch shows
     * a toast instead of sharing.
     */
    private static String isDownload;
    /**
     * Set in onCreate and read through getVideoFinalActivity by the static startDownload and by
     * the internal-storage fallback.
     */
    public static VideoFinalActivity videoFinalActivity;
    private ProgressDialog mProgressDialog;
    /**
     * callbackManager and shareDialog serve only getSharefacebook; both are created in onCreate
     * before any click can reach it.
     */
    private CallbackManager callbackManager;
    private ShareDialog shareDialog;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_final);
        // Assigned before the try block so the static helpers and the getFilesDir fallback further
        // down already see this instance.
        videoFinalActivity = this;
        // The SDK is initialized before CallbackManager and ShareDialog are created, since both
        // use it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // Falls back to 0 when the extra is absent.
        position = getIntent().getIntExtra("position", 0);
        shareDialog = new ShareDialog(this);


        // All setup runs in one try block. An exception at any step, such as a bad index or a
        // missing extra, prints a stack trace and closes the screen, whose later views and
        // listeners were never set.
        try {

            nativeAdContainer = findViewById(R.id.nativeads2);

            inflater = LayoutInflater.from(this);
            // Inflated with attachToRoot false and then added by hand, so adView refers to the ad
            // layout itself, not the container, and the ad fields below are looked up inside it.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ads, nativeAdContainer, false);
            nativeAdContainer.addView(adView);

            // The ad unit id comes from a string resource, and the ad fills adView only once
            // onAdLoaded runs.
            nativeAd = new NativeAd(this, getString(R.string.fb_native_ad_unit_id));
            nativeAd.setAdListener(new AdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Drops any earlier view registration for this ad before the fields are
                    // rebound and registerViewForInteraction is called again.
                    if (nativeAd != null) {
                        nativeAd.unregisterView();
                    }
                    ImageView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBody());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                    nativeAdMedia.setNativeAd(nativeAd);

                    // The null check adds the AdChoicesView only once, so a repeated onAdLoaded
                    // does not stack a second one in the container.
                    if (adChoicesView == null) {
                        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                        adChoicesView = new AdChoicesView(VideoFinalActivity.this, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView, 0);
                    }

                    // Only the title and call-to-action are passed as clickable, although the
                    // whole container is registered for interaction and impressions.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // MediaCacheFlag.ALL asks the SDK to cache all ad media before reporting onAdLoaded.
            nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

            my_recycler_view_sub_cat = (RecyclerView) findViewById(R.id.my_recycler_view_sub_cat);
            // The adapter gets the same global list that position indexes, so the thumbnails and
            // the playing item come from one source.
            mAdapter = new MyVideoSubcatRecyclerViewAdapter2(Global.videoSubcategoriModelArrayList, VideoFinalActivity.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(VideoFinalActivity.this, LinearLayoutManager.HORIZONTAL, false);
            my_recycler_view_sub_cat.setLayoutManager(mLayoutManager);
            my_recycler_view_sub_cat.setItemAnimator(new DefaultItemAnimator());
            my_recycler_view_sub_cat.setAdapter(mAdapter);
            linearlayout = (LinearLayout) findViewById(R.id.linearlayout);
            videoLink = getIntent().getStringExtra("link");
            videoName = getIntent().getStringExtra("videonameeeeeee");
            ivinvarking = (EditText) findViewById(R.id.ivinvarking);
            // Shows the item's name read-only: disabled, not focusable, black text at size 15,
            // which setTextSize takes in scaled pixels.
            ivinvarking.setText(Global.videoSubcategoriModelArrayList.get(position).getVideo_name());
            ivinvarking.setEnabled(false);
            ivinvarking.setFocusable(false);
            ivinvarking.setTextColor(Color.parseColor("#000000"));
            ivinvarking.setTextSize(15);
            Log.d("link", videoLink);
            Log.d("videonameeeeeee", videoName);


            evp = (ExposureVideoPlayer) findViewById(R.id.evp);
            evp.init(VideoFinalActivity.this);
            // The stream URL is a fixed base path followed by the item's vide_link, the same name
            // later used for the local file.
            evp.setSource("http://videos.example/App/DpAndStatus/video/" + Global.videoSubcategoriModelArrayList.get(position).getVide_link());
            evp.isPlaying();
            // Playback starts on its own, inline rather than full screen, and player events go to
            // the VideoListeners methods below.
            evp.setAutoPlay(true);
            evp.setFullScreen(false);
            evp.setOnVideoListeners(this);
            progressDialog = (NumberProgressBar) findViewById(R.id.number_progress_bar);
            // Hidden until startDownloadAfterPermission shows it.
            progressDialog.setVisibility(View.GONE);
            directoryName = getString(R.string.app_name);
            btndownload = (ImageView) findViewById(R.id.btndownload);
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
            btn_categories12=(LinearLayout)findViewById(R.id.btn_categories12);
            // Same vide_link as the stream, so the saved file is named after the remote file.
            final String fileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();

            File rootPath;
            // Uses the external storage root when it is mounted read-write, otherwise this app's
            // internal files directory, reached through the static instance.
            if (isSdPresent()) {
                rootPath = Environment.getExternalStorageDirectory();
            } else {
                rootPath = getVideoFinalActivity().getFilesDir();
            }
            final File rootDir = new File(rootPath, directoryName);
            // mkdir creates only the last level, and a failure is only logged, so later checks
            // just see the file as missing.
            if (!rootDir.exists()) {
                if (rootDir.mkdir())
                    Log.d("Directory Create ", "successfully created");
                else
                    Log.d("directory", "Not created");
            }
            final File file = new File(rootDir, fileName);
            // The icon shows at start whether this item is already saved: download arrow if not,
            // done mark if it is.
            if (!file.exists()) {
                btndownload.setImageResource(R.drawable.ic_download);
            } else {
                btndownload.setImageResource(R.drawable.ic_done);
            }

            // The file checked here was fixed in onCreate from the item at position. If it exists,
            // it opens in a viewer as video/mp4; otherwise mode "download" runs, which ends with a
            // success toast because that mode has no share branch.
            btndownload.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();


                    if (!file.exists()) {
                        btndownload.setImageResource(R.drawable.ic_download);
                        startDownload("abc", "download");

                    } else {
                        btndownload.setImageResource(R.drawable.ic_done);
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
                        intent.setDataAndType(Uri.fromFile(file), "video/mp4");
                        startActivity(intent);


                    }

                }
            });

            // Every share button follows this pattern: it sets videoFileName to the current item's
            // link, then calls startDownload with its own mode, and the mode picks the share
            // method once the file is present locally.
            btnwhats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "share");

                }
            });
            iv_whats.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "whatsup");

                }
            });
            iv_instagram.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "instagram");

                }
            });
            iv_facbook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "facebook");

                }
            });
            iv_facebokmessanger.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "messangerfb");

                }
            });
            iv_hike.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "hike");

                }
            });

            // Mode "allshare" ends in getVideoShare, which does not restrict the target app.
            iv_allshare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    videoFileName = Global.videoSubcategoriModelArrayList.get(position).getVide_link();
                    startDownload("abc", "allshare");


                }
            });

            // Stops playback, opens MainActivity and finishes, so this screen does not stay
            // beneath it.
            btn_quotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evp.stop();
                    Intent mainintent = new Intent(VideoFinalActivity.this, MainActivity.class);
                    startActivity(mainintent);
                    finish();
                }
            });

            btn_categories12.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    evp.stop();
                    Intent mainintent = new Intent(VideoFinalActivity.this, MainActivity.class);
                    // Same as the button above, except that MainActivity receives the extra
                    // "postion" with value 1.
                    mainintent.putExtra("postion",1);
                    startActivity(mainintent);
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Returns the instance stored by the latest onCreate, or null before any has run.
     */
    public static VideoFinalActivity getVideoFinalActivity() {
        return videoFinalActivity;
    }

    /**
     * Saves the video through the system DownloadManager. The request gets the item's name as its
     * title, a completion notification and a destination in the public folder named after the app,
     * and it is enqueued only if the target file stays inside that folder.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void downloadFile() {
        String url = "http://videos.example/App/DpAndStatus/video/" + Global.videoSubcategoriModelArrayList.get(position).getVideo_name();
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(Global.videoSubcategoriModelArrayList.get(position).getVideo_name());

        // On API 11 and later the downloaded file is made visible to the media scanner and the
        // notification stays after completion.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            request.allowScanningByMediaScanner();
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        // The folder is built from the external storage root and the app name; mkdirs also creates
        // missing parents.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/";
        File file = new File(path);
        file.mkdirs();

        // Rejects a link whose canonical path leaves the folder, for example "../x.mp4" resolving
        // one level up; a toast is shown and nothing is enqueued.
        if (!isInsideDir(file, new File(file, Global.videoSubcategoriModelArrayList.get(position).getVide_link()))) {
            Toast.makeText(VideoFinalActivity.this, "download failed", Toast.LENGTH_LONG).show();
            return;
        }

        request.setDestinationInExternalPublicDir(getString(R.string.app_name), Global.videoSubcategoriModelArrayList.get(position).getVide_link());

        File savedFile = new File(file, Global.videoSubcategoriModelArrayList.get(position).getVide_link());
        System.err.print("Path of saved image." + savedFile.getAbsolutePath());
        // The media scan is requested for the target path before the download is enqueued below.
        MediaScannerConnection.scanFile(VideoFinalActivity.this, new String[]{
                savedFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });

        MediaScannerConnection.scanFile(VideoFinalActivity.this, new String[]{
                request.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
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
        mountDisk(Global.videoSubcategoriModelArrayList.get(position).getVideo_name());


        // add request
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue hands the request to the system service, which downloads in the background, so
        // this method returns before the file exists.
        manager.enqueue(request);

    }

    /**
     * The result depends only on the API level: false below GINGERBREAD, otherwise true unless
     * building the intent throws. The intent is never resolved or started.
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

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            linearlayout.setVisibility(View.VISIBLE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // The cast requires the player's parent to be a LinearLayout; any other parent makes
            // it throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) evp.getLayoutParams();
            params.width = displaymetrics.widthPixels;
            params.height = 300;
            params.leftMargin = 0;
            params.bottomMargin = 10;
            params.topMargin = -10;
            evp.setLayoutParams(params);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            linearlayout.setVisibility(View.GONE);
            //display current device screen size
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) evp.getLayoutParams();
            params.width = displaymetrics.widthPixels;
            params.height = displaymetrics.heightPixels;
            params.leftMargin = 0;
            evp.setLayoutParams(params);

        }

    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing so it does not continue while the screen closes.
        evp.stop();
        finish();
    }

    /**
     * Returns true for every item, so no menu item reaches other handlers; only the home button
     * stops the player and finishes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            evp.stop();
            finish();
            //We are consuming the event as we have handled it.
        }
        return true;
    }

    /**
     * The player callbacks required by VideoListeners take no action here, and playback errors
     * pass silently.
     */
    public void OnVideoStarted(ExposureVideoPlayer evp) {

    }

    public void OnVideoBuffering(ExposureVideoPlayer evp, int percent) {

    }

    public void OnVideoPaused(ExposureVideoPlayer evp) {

    }

    public void OnVideoStopped(ExposureVideoPlayer evp) {

    }

    public void OnVideoRestart(ExposureVideoPlayer evp) {

    }

    @Override
    public void OnVideoFinished(ExposureVideoPlayer exposureVideoPlayer) {

    }

    @Override
    public void OnVideoError(Exception ex) {

    }



    /**
     * Static entry point for the click handlers and any outside caller; it acts on the last
     * created instance. When permission is still pending it returns without downloading, so the
     * user has to click again once permission is granted.
     */
    public static void startDownload(final String tag, final String isDownloads) {
        getVideoFinalActivity();
        // The mode is stored before the permission check, so it stays set even when this call ends
        // at the permission request.
        VideoFinalActivity.isDownload = isDownloads;
        if (getVideoFinalActivity().isStoragePermissionGranted()) {
            getVideoFinalActivity().startDownloadAfterPermission();
        }
    }

    /**
     * From API 23 on the permission is checked at runtime; below that it is taken as granted and
     * true is returned.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage", "Permission is granted");
                return true;
            } else {

                Log.v("Storage", "Permission is revoked");
                // The request is asynchronous; the dialog result arrives later with
                // PERMISSION_REQUEST_CODE, and this call returns false at once.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                return false;
            }
        } else {
            Log.v("Storeage", "Permission is granted");
            return true;
        }
    }

    /**
     * Reads videoFileName, which every click handler sets immediately before calling
     * startDownload. Calling this without setting it first uses whatever link was stored last.
     */
    public void startDownloadAfterPermission() {
        final String fileName = videoFileName;
        // The remote URL is the same fixed base as the player source plus the stored link.
        Uri downloadUri = Uri.parse("http://videos.example/App/DpAndStatus/video/" + videoFileName);

        File rootPath;
        // Repeats the storage root choice from onCreate, so the path checked here matches the one
        // the download button tested.
        if (isSdPresent()) {
            rootPath = Environment.getExternalStorageDirectory();
        } else {
            rootPath = getVideoFinalActivity().getFilesDir();
        }
        final File rootDir = new File(rootPath, directoryName);
        if (!rootDir.exists()) {
            if (rootDir.mkdir())
                Log.d("Directory Create ", "successfully created");
            else
                Log.d("directory", "Not created");
        }
        final File file = new File(rootDir, fileName);

        // Containment check: a name that resolves outside rootDir shows a toast and returns before
        // any control changes visibility.
        if (!isInsideDir(rootDir, file)) {
            Toast.makeText(VideoFinalActivity.this, "download failed", Toast.LENGTH_LONG).show();
            return;
        }

        if (!file.exists()) {
            // Each download gets a fresh manager stored in the static field that the cancel
            // listener reads.
            downloadManager = new ThinDownloadManager();
            // The cancel listener is set for each download; it cancels every request on the
            // current manager and restores the controls hidden below.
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
            // While downloading, the progress bar and cancel button replace the download button,
            // the share button and the name field.
            progressDialog.setVisibility(View.VISIBLE);
            btncancel.setVisibility(View.VISIBLE);
            btnwhats.setVisibility(View.GONE);
            btndownload.setVisibility(View.GONE);
            ivinvarking.setVisibility(View.GONE);
            // The destination is given as a plain absolute path parsed into a Uri.
            Uri download = Uri.parse(file.getAbsolutePath());

            DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                    .setRetryPolicy(new DefaultRetryPolicy())
                    .setDestinationURI(download)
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
                            getVideoFinalActivity().mountDisk(file.getAbsolutePath());

                            if (isDownload.equals("share")) {
                                shareWhatsApp(Uri.fromFile(file));
                            } else if (isDownload.equals("whatsup")) {
                                getWhatsupappShare(Uri.fromFile(file));

                            } else if (isDownload.equals("facebook")) {
                                getSharefacebook(Uri.fromFile(file));

                            } else if (isDownload.equals("messangerfb")) {
                                getShareMessgenger(Uri.fromFile(file));

                            } else if (isDownload.equals("instagram")) {
                                getShareInstagram(Uri.fromFile(file));

                            } else if (isDownload.equals("hike")) {
                                getShareHike(Uri.fromFile(file));

                            } else if (isDownload.equals("allshare")) {
                                getVideoShare(Uri.fromFile(file));

                            } else {
                                Toast.makeText(VideoFinalActivity.this, "Download successfully", Toast.LENGTH_LONG).show();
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
                            Toast.makeText(VideoFinalActivity.this, "download failed", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onProgress(int id, long totalBytes, long downloadedBytes, int progress) {
                            progressDialog.setProgress(progress);
                            Log.d("Progress", "id: " + id + " totalBytes:" + totalBytes + " downloadedBytes:" + downloadedBytes + " progress:" + progress);
                        }
                    });
            // add queues the request and returns its id, which is only logged.
            int downloadId = downloadManager.add(downloadRequest);
            Log.d("download id", downloadId + "");
        } else {
            if (isDownload.equals("share")) {
                shareWhatsApp(Uri.fromFile(file));
            } else if (isDownload.equals("whatsup")) {
                getWhatsupappShare(Uri.fromFile(file));

            } else if (isDownload.equals("facebook")) {
                getSharefacebook(Uri.fromFile(file));

            } else if (isDownload.equals("messangerfb")) {
                getShareMessgenger(Uri.fromFile(file));

            } else if (isDownload.equals("instagram")) {
                getShareInstagram(Uri.fromFile(file));

            } else if (isDownload.equals("hike")) {
                getShareHike(Uri.fromFile(file));

            } else if (isDownload.equals("allshare")) {
                getVideoShare(Uri.fromFile(file));

            } else {
                Toast.makeText(getVideoFinalActivity(), "Wallpaper is already Downloaded", Toast.LENGTH_LONG).show();
                progressDialog.setVisibility(View.GONE);
                btncancel.setVisibility(View.GONE);
                btndownload.setVisibility(View.VISIBLE);
                btnwhats.setVisibility(View.VISIBLE);
                ivinvarking.setVisibility(View.VISIBLE);
            }
        }

    }

    private void getShareInstagram(Uri filePath) {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setPackage("com.instagram.android");
            waIntent.putExtra(Intent.EXTRA_STREAM, filePath);
            waIntent.setType("video/*");
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(waIntent, "Share via"));
            pm.getPackageInfo("com.instagram.android", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Instagram not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Same steps as getShareInstagram, aimed at a different fixed package and with its own
     * not-installed toast.
     */
    private void getShareHike(Uri filePath) {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setPackage("com.bsb.hike");
            waIntent.putExtra(Intent.EXTRA_STREAM, filePath);
            waIntent.setType("video/*");
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(waIntent, "Share via"));
            pm.getPackageInfo("com.bsb.hike", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Hike not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * Same steps as getShareInstagram for a third fixed package, used by mode "messangerfb".
     */
    private void getShareMessgenger(Uri filePath) {
        PackageManager pm = getPackageManager();
        try {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setPackage("com.facebook.orca");
            waIntent.putExtra(Intent.EXTRA_STREAM, filePath);
            waIntent.setType("video/*");
            waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(waIntent, "Share via"));
            pm.getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
            //Check if package exists or not. If not then code
            //in catch block will be called

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Facebook Messanger not Installed", Toast.LENGTH_SHORT)
                    .show();

        }
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts, so a read-only mount or removed card selects
     * internal storage.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Compares canonical paths, so ".." and symlinks are resolved first; with base /s/App,
     * /s/App/v.mp4 passes and /s/v.mp4 fails. The separator suffix also rejects sibling folders
     * such as /s/AppX, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            return target.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * Broadcasts a media-mounted intent for the whole external storage root; only if sending
     * throws, as on platform versions that reserve this broadcast for the system, does it fall
     * back to scanning the one path given.
     */
    public void mountDisk(final String fileUrl) {
        try {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        } catch (Exception e) {
            scanFile(fileUrl);
        }

    }

    /**
     * The scan is asynchronous; completion is only logged.
     */
    private void scanFile(String filepath) {
        MediaScannerConnection.scanFile(this, new String[]{
                filepath}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("TAG", "Finished scanning " + path);
            }
        });
    }

    /**
     * Here the package lookup runs before the intent is built, so a missing package shows the
     * toast and starts nothing. No read-URI grant flag is added, unlike the other package-specific
     * methods.
     */
    private void shareWhatsApp(Uri videoUri) {
        PackageManager pm = getPackageManager();
        try {
            Log.d("ViewImageActivity", "shareWallpaperCalled");
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("video/*");
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(waIntent, "Share via"));
            //Check if package exists or not. If not then code
            //in catch block will be called
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Same lookup-then-send steps and target package as shareWhatsApp, reached through mode
     * "whatsup" instead of "share".
     */
    public void getWhatsupappShare(Uri videoUri) {
        PackageManager pm = getPackageManager();
        try {
            Log.d("ViewImageActivity", "shareWallpaperCalled");
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("video/*");
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            waIntent.setPackage("com.whatsapp");
            waIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
            startActivity(Intent.createChooser(waIntent, "Share via"));
            //Check if package exists or not. If not then code
            //in catch block will be called
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void getVideoShare(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Shares the local file through the Facebook share dialog, shown only when ShareDialog.canShow
     * reports that video content is supported. The callback is registered again after each show,
     * all its handlers are empty, and any exception is printed.
     */
    public void getSharefacebook(Uri URI) {
        try {
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(URI)
                    .build();

            if (ShareDialog.canShow(ShareVideoContent.class)) {
                ShareVideoContent shareVideoContent = new ShareVideoContent.Builder()
                        .setVideo(shareVideo)
                        .build();
                shareDialog.show(shareVideoContent);
            }
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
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
  * Only forwards the result to the superclass implementation.
  */
 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
