/*
 * Fetches a list of video entries as JSON over HTTP with Volley and shows them in a vertical list,
 * with a spinner for the first load and a tappable retry panel on failure. onCreateView creates
 * the request queue, empties the list, wires the retry panel and starts the first fetch.
 * getDataFromeApi resets the panel and spinner, builds a fresh adapter over the shared field list,
 * and queues a GET request. On success each array element becomes a model row and the adapter is
 * refreshed; a parse or network failure hides the spinner and shows the retry panel. onDestroyView
 * stops the queue created for that view.
 */
package com.elnobex.whatsapfree.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elnobex.whatsapfree.Adapter.MyVideoSubcatRecyclerViewAdapter;
import com.elnobex.whatsapfree.Model.VideoSubcategoriModel;
import com.elnobex.whatsapfree.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ConstantConditions")
public class RandomVideoFragment extends Fragment {
    MyVideoSubcatRecyclerViewAdapter mAdapter;
    String title, id;
    public RequestQueue queue;
    public RelativeLayout rlErrorShow;
    RecyclerView my_recycler_view_sub_cat;
    GoogleProgressBar googleProgressBarFirstTime;

    /**
     * Rows shown by the adapter; this is the same list object across view rebuilds and retries,
     * because it lives as long as the fragment instance.
     */
    ArrayList<VideoSubcategoriModel> videoSubcategoriModelArrayList = new ArrayList<>();

    public GridLayoutManager lLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_random, container, false);

        // A new queue is created for each view and stopped in onDestroyView, so its life matches
        // the view's.
        queue = Volley.newRequestQueue(getContext());
        // The fragment instance, and so this list, can outlive its view, so rows from an earlier
        // view are dropped before the first fetch.
        videoSubcategoriModelArrayList.clear();

        rlErrorShow = (RelativeLayout) view.findViewById(R.id.rlNoInternetConnection);

        // Tapping the error panel reruns the whole fetch against the same root view.
        rlErrorShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromeApi(view);
            }
        });

        getDataFromeApi(view);
        return view;
    }


    private void getDataFromeApi(View view) {


        rlErrorShow = (RelativeLayout) view.findViewById(R.id.rlNoInternetConnection);
        // Hidden at the start of every attempt so the panel only reappears if this attempt fails.
        if (rlErrorShow.getVisibility() == View.VISIBLE) {
            rlErrorShow.setVisibility(View.GONE);
        }

        googleProgressBarFirstTime = (GoogleProgressBar) view.findViewById(R.id.google_progress_for_first_time);

        // The spinner is shown only while no rows are held, so a retry after a partial load runs
        // without it.
        if (videoSubcategoriModelArrayList.isEmpty()) {
            googleProgressBarFirstTime.setVisibility(View.VISIBLE);

        }


        my_recycler_view_sub_cat = (RecyclerView) view.findViewById(R.id.vertical_recycler_view);

        // The adapter wraps the field list itself, so items appended in onResponse appear after
        // notifyDataSetChanged. The list is cleared only when the view is built, so a retry adds
        // to the rows already held.
        mAdapter = new MyVideoSubcatRecyclerViewAdapter(videoSubcategoriModelArrayList, RandomVideoFragment.this.getContext());
        // A LinearLayoutManager with no orientation argument lays rows out vertically.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        my_recycler_view_sub_cat.setLayoutManager(mLayoutManager);
        my_recycler_view_sub_cat.setItemAnimator(new DefaultItemAnimator());
        my_recycler_view_sub_cat.setAdapter(mAdapter);

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "http://statusapp.example/App/DpAndStatus/sub_cat_gory_rand.php",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);

                        try {

                            // The body must be a top-level JSON array; an object, empty text or
                            // HTML throws JSONException and lands in the catch below.
                            JSONArray array = new JSONArray(response);

                            for (int i = 0; i < array.length(); i++) {
                                // Each element must carry all six keys; getString throws on a
                                // missing one, which stops the loop, leaves the rows added so far
                                // in the list, and skips the adapter refresh.
                                JSONObject object = array.getJSONObject(i);
                                VideoSubcategoriModel data = new VideoSubcategoriModel();

                                data.setSub_cat(object.getString("sub_cat"));
                                data.setCat_cat_id(object.getString("cat_cat_id"));
                                data.setVideo_name(object.getString("video_name"));
                                data.setVideo_images(object.getString("video_images"));
                                data.setVide_link(object.getString("vide_link"));
                                data.setVideo_status(object.getString("video_status"));

                                // Rows are appended, never replacing earlier ones.
                                videoSubcategoriModelArrayList.add(data);

                            }

                            Log.d("size", "" + videoSubcategoriModelArrayList.size());
                            mAdapter.notifyDataSetChanged();

                            if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                                googleProgressBarFirstTime.setVisibility(View.GONE);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                            // The spinner is cleared on a parse failure too, so it never stays up
                            // alongside the retry panel.
                            if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                                googleProgressBarFirstTime.setVisibility(View.GONE);

                            }
                            rlErrorShow.setVisibility(View.VISIBLE);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (googleProgressBarFirstTime.getVisibility() == View.VISIBLE) {
                    googleProgressBarFirstTime.setVisibility(View.GONE);

                }

                // The retry panel appears for Volley errors, as it does for a malformed body.
                if (rlErrorShow.getVisibility() == View.GONE) {
                    rlErrorShow.setVisibility(View.VISIBLE);

                }

            }
        });


        // 5000 ms initial timeout, one retry, backoff multiplier 1: Volley grows the timeout by
        // timeout × multiplier, so the first try waits 5 s, the single retry waits 10 s, and then
        // the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));

        queue.add(stringRequest);

    }

    @Override
    public void onDestroyView() {
        // Stopped before the superclass tears the view down.
        queue.stop();
        super.onDestroyView();
    }

}
