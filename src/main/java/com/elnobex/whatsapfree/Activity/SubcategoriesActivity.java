/*
 * Shows a two-column grid of subcategories for the category whose id comes in the launching
 * intent, fetched as a JSON array over HTTP with Volley. onCreate reads the "id" and "title"
 * extras, builds the request queue, wires the error panel to retry, and makes the first fetch.
 * Each fetch rebinds the grid to the same list field and appends the parsed rows to it. The
 * response and error callbacks switch the progress bar and error panel, and onDestroy stops the
 * queue.
 */
package com.elnobex.whatsapfree.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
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
import com.elnobex.whatsapfree.Adapter.RecyclerViewGridAdapter;
import com.elnobex.whatsapfree.Model.CategoriesModel;
import com.elnobex.whatsapfree.R;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubcategoriesActivity extends AppCompatActivity {
    public RequestQueue queue;
    RecyclerViewGridAdapter rcAdapter;
    /**
     * Backing list shared by every adapter that getDataFromeApi builds; rows are only appended
     * here and never cleared, so the list outlives retries.
     */
    ArrayList<CategoriesModel> categoriesModelArrayList = new ArrayList<CategoriesModel>();
    public RelativeLayout rlErrorShow;
    GoogleProgressBar googleProgressBarFirstTime;
    public GridLayoutManager lLayout;
    /**
     * Category id from the "id" extra; it is concatenated unencoded into the request URL, so a
     * missing extra sends the text "null" in the query.
     */
    String id;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subcategories);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(title);
        queue = Volley.newRequestQueue(this);
        rlErrorShow = (RelativeLayout) findViewById(R.id.rlNoInternetConnection);
        // Tapping the error panel runs the whole fetch again. The panel only becomes visible after
        // a network or HTTP failure, or a reply that can't be read.
        rlErrorShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromeApi();
            }
        });
        getDataFromeApi();
    }

    /**
     * Rebuilds the grid, hides the error panel, then queues one GET and returns at once. Parsing
     * happens later, on the main thread, in one of the two listeners.
     */
    private void getDataFromeApi() {
        Log.d("id:",""+id);
        lLayout = new GridLayoutManager(SubcategoriesActivity.this, 2);
        RecyclerView rView = (RecyclerView) findViewById(R.id.my_recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // A new adapter is built on every call but wraps the same list, so rows loaded earlier
        // stay visible after a retry.
        rcAdapter = new RecyclerViewGridAdapter(SubcategoriesActivity.this, categoriesModelArrayList);
        rView.setAdapter(rcAdapter);
        rlErrorShow = (RelativeLayout) findViewById(R.id.rlNoInternetConnection);
        if (rlErrorShow.getVisibility() == View.VISIBLE) {
            rlErrorShow.setVisibility(View.GONE);
        }
        googleProgressBarFirstTime = (GoogleProgressBar) findViewById(R.id.google_progress_for_first_time);
        // The spinner appears only while nothing has been loaded yet; a retry after rows exist
        // keeps showing the grid instead.
        if (categoriesModelArrayList.isEmpty()) {
            googleProgressBarFirstTime.setVisibility(View.VISIBLE);
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://backend.example/App/DpAndStatus/dpandstatus/subcategory.php?catid="+id,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.d("response", response);
                        try {
                            JSONArray mJsonArray = new JSONArray(response);
                            // Each element must be an object with subid, catid, subcatname and
                            // subcatimg; a missing key throws JSONException, and rows parsed
                            // before it stay in the list. A reply of "[]" runs the loop zero
                            // times, hides the spinner and shows no error, which leaves a blank
                            // grid.
                            for (int i = 0; i < mJsonArray.length(); i++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                                CategoriesModel data = new CategoriesModel();
                                data.setSub_id(mJsonObject.getString("subid"));
                                data.setId(mJsonObject.getString("catid"));
                                data.setCategoris_Name(mJsonObject.getString("subcatname"));
                                data.setCategoris_images(mJsonObject.getString("subcatimg"));
                                categoriesModelArrayList.add(data);
                            }
                            Log.d("size",""+categoriesModelArrayList.size());
                            rcAdapter.notifyDataSetChanged();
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
                        // Volley errors reach this point; like an unreadable reply, they make the
                        // retry panel tappable again.
                        if (rlErrorShow.getVisibility() == View.GONE) {
                            rlErrorShow.setVisibility(View.VISIBLE);
                        }

                    }
                }
        );
        // The first attempt times out after 5000 ms; timed-out attempts are retried up to Volley's
        // default count, each with a timeout grown by the default backoff multiplier.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatchers of the queue created in onCreate, so they end with this activity.
        queue.stop();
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
