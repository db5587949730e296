/*
 * Lists the videos of one category, chosen by the "id" and "title" intent extras, in a vertical
 * RecyclerView filled from a JSON array fetched with Volley. onCreate stores the instance in a
 * static field, wires the error panel to retry, and starts the first fetch. Each fetch rebinds the
 * list to the same backing field and appends the parsed rows. The callbacks switch the progress
 * bar and error panel, and onDestroy stops the queue and clears the static handle if it still
 * points here.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elnobex.whatsapfree.Adapter.MyVideoSubcatRecyclerViewAdapter1;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;
import com.elnobex.whatsapfree.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSubcategorisActivity extends AppCompatActivity {
    public RequestQueue queue;
    /**
     * Backing list reused across fetches; parsed rows are appended, so rows from earlier attempts
     * survive a retry.
     */
    ArrayList<VideoSubcategoriModel> videoSubcategoriModelArrayList = new ArrayList<VideoSubcategoriModel>();
    public RelativeLayout rlErrorShow;
    GoogleProgressBar googleProgressBarFirstTime;
    String id;
    String title;
    RecyclerView my_recycler_view_sub_cat;
    MyVideoSubcatRecyclerViewAdapter1 mAdapter;

    /**
     * Static handle to the most recently created instance. It is null until the first onCreate and
     * is reset when that instance is destroyed.
     */
    public static VideoSubcategorisActivity videoSubcategorisActivity ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_subcategoris);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        queue = Volley.newRequestQueue(this);
        videoSubcategorisActivity = this;
        rlErrorShow = (RelativeLayout) findViewById(R.id.rlNoInternetConnection);
        // Tapping the error panel repeats the whole fetch. The panel only becomes visible after a
        // network or HTTP failure, or a reply that can't be read.
        rlErrorShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromeApi();
            }
        });
        getDataFromeApi();
    }

    /**
     * Returns whatever instance the static field holds. Because each onCreate overwrites it, a
     * second open copy of this screen replaces the first here.
     */
    public static VideoSubcategorisActivity getVideoSubcategorisActivity() {
        return videoSubcategorisActivity;
    }

    /**
     * Rebuilds the list view with a fresh adapter and layout manager, hides the error panel, then
     * queues one GET. Parsing happens later, on the main thread, in the listeners.
     */
    private void getDataFromeApi() {
        my_recycler_view_sub_cat=(RecyclerView) findViewById(R.id.my_recycler_view_sub_cat);
        mAdapter = new MyVideoSubcatRecyclerViewAdapter1(videoSubcategoriModelArrayList,VideoSubcategorisActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        my_recycler_view_sub_cat.setLayoutManager(mLayoutManager);
        my_recycler_view_sub_cat.setItemAnimator(new DefaultItemAnimator());
        my_recycler_view_sub_cat.setAdapter(mAdapter);

        rlErrorShow = (RelativeLayout) findViewById(R.id.rlNoInternetConnection);
        if (rlErrorShow.getVisibility() == View.VISIBLE) {
            rlErrorShow.setVisibility(View.GONE);
        }
        googleProgressBarFirstTime = (GoogleProgressBar) findViewById(R.id.google_progress_for_first_time);
        // The spinner shows only while no rows are loaded, so a retry after a partial load keeps
        // the existing rows on screen.
        if (videoSubcategoriModelArrayList.isEmpty()) {
            googleProgressBarFirstTime.setVisibility(View.VISIBLE);
        }
        // The id extra is appended unencoded to the query, so a missing extra sends the text
        // "null".
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://backend.example/App/DpAndStatus/sub_cat_gory.php?cat_cat_id="+id,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        try {
                            JSONArray mJsonArray = new JSONArray(response);
                            // Each element needs sub_cat, cat_cat_id, video_name, video_images,
                            // vide_link and video_status; one missing key throws JSONException and
                            // jumps to the catch, with earlier rows already added. For "[]" the
                            // loop runs zero times, the spinner hides and no error shows.
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                VideoSubcategoriModel data = new VideoSubcategoriModel();
                                data.setSub_cat(mJsonObject.getString("sub_cat"));
                                data.setCat_cat_id(mJsonObject.getString("cat_cat_id"));
                                data.setVideo_name(mJsonObject.getString("video_name"));
                                data.setVideo_images(mJsonObject.getString("video_images"));
                                data.setVide_link(mJsonObject.getString("vide_link"));
                                data.setVideo_status(mJsonObject.getString("video_status"));
                                videoSubcategoriModelArrayList.add(data);
                            }
                            Log.d("size",""+videoSubcategoriModelArrayList.size());
                            mAdapter.notifyDataSetChanged();
                            if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                                googleProgressBarFirstTime.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                                googleProgressBarFirstTime.setVisibility(View.GONE);
                            }
                            rlErrorShow.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                            googleProgressBarFirstTime.setVisibility(View.GONE);
                        }
                        // Volley errors reach this point; it exposes the retry panel, as an
                        // unreadable reply does.
                        if (rlErrorShow.getVisibility() == View.GONE) {
                            rlErrorShow.setVisibility(View.VISIBLE);
                        }

                    }
                }
        );
        // The first attempt gets 5000 ms; timed-out attempts are retried up to Volley's default
        // count, each timeout grown by the default backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        // The handle is cleared only if it still refers to this instance, so destroying an older
        // copy does not wipe a newer one that onCreate has since stored.
        if (videoSubcategorisActivity == this) {
            videoSubcategorisActivity = null;
        }
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
}
