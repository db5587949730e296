/*
 * Each view creation makes its own Volley queue, resets the in-memory list and starts a GET of the
 * category JSON. The URL is picked once from the videos argument and reused by the retry panel.
 * The reply is parsed into two parallel stores, categories for the models and the adapter for the
 * names. These stay index-aligned so a tap's position finds the right id and title. The queue is
 * stopped when the view goes away.
 */
package com.elnobex.whatsapfree.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.elnobex.whatsapfree.Activity.SubcategoriesActivity;
import com.elnobex.whatsapfree.Activity.VideoSubcategorisActivity;
import com.elnobex.whatsapfree.Model.CategoriesModel;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.ApiConstanst;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A page of categories fetched from the backend, picture categories (opening SubcategoriesActivity)
 * or video categories (opening VideoSubcategorisActivity), each with the "id" and "title" extras.
 * The spinner shows while the list is empty; a failed request or an unreadable reply shows the
 * panel, and a tap on it retries.
 */
public class CategoriesFragment extends Fragment {
    /**
     * Key of the boolean argument set by newInstance; true selects video categories.
     */
    private static final String ARG_VIDEOS = "videos";
    /**
     * Final, so the click listener and the response handler share one list; it holds the models in
     * the same order as the adapter's rows.
     */
    final ArrayList<CategoriesModel> categories = new ArrayList<>();
    ArrayAdapter<String> adapter;
    RelativeLayout rlErrorShow;
    GoogleProgressBar googleProgressBarFirstTime;
    RequestQueue queue;

    /**
     * The flag is stored in the arguments because they survive recreation by the fragment manager,
     * unlike constructor parameters.
     */
    public static CategoriesFragment newInstance(boolean videos) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_VIDEOS, videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        queue = Volley.newRequestQueue(getContext());
        // The fragment instance can outlive its view in a pager, so the list is emptied to stay
        // aligned with the fresh, empty adapter.
        categories.clear();
        final boolean videos = getArguments().getBoolean(ARG_VIDEOS);
        // A mutable list is needed because the response handler calls clear and add on the
        // adapter.
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) view.findViewById(R.id.category_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), videos ? VideoSubcategorisActivity.class : SubcategoriesActivity.class);
                // position matches the categories index because both stores are filled in the same
                // loop.
                intent.putExtra("id", categories.get(position).getId());
                intent.putExtra("title", categories.get(position).getCategoris_Name());
                startActivity(intent);
            }
        });
        rlErrorShow = (RelativeLayout) view.findViewById(R.id.rlNoInternetConnection);
        googleProgressBarFirstTime = (GoogleProgressBar) view.findViewById(R.id.google_progress_for_first_time);
        // Picked once here and captured, so a retry fetches the same endpoint.
        final String url = videos ? ApiConstanst.VIDEOCATEGORIS : ApiConstanst.IMAGESCATEGORIS;
        rlErrorShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(url);
            }
        });
        load(url);
        return view;
    }

    private void load(String url) {
        rlErrorShow.setVisibility(View.GONE);
        // The spinner shows only while nothing is listed, so a reload over existing rows does not
        // cover them.
        if (categories.isEmpty()) {
            googleProgressBarFirstTime.setVisibility(View.VISIBLE);
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Hidden before parsing, so the spinner goes away on both success and a parse
                // failure.
                googleProgressBarFirstTime.setVisibility(View.GONE);
                try {
                    JSONArray array = new JSONArray(response);
                    // Both stores are cleared together before refilling so their indexes stay
                    // aligned; after a JSON error midway, they hold the entries read so far.
                    categories.clear();
                    adapter.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        CategoriesModel model = new CategoriesModel();
                        // getString throws JSONException if cat_id or cat_name is absent, which
                        // lands in the catch and shows the panel.
                        model.setId(object.getString("cat_id"));
                        model.setCategoris_Name(object.getString("cat_name"));
                        categories.add(model);
                        adapter.add(model.getCategoris_Name());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rlErrorShow.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                googleProgressBarFirstTime.setVisibility(View.GONE);
                rlErrorShow.setVisibility(View.VISIBLE);
            }
        });
        // Sets a 5000 ms initial timeout with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    public void onDestroyView() {
        // Stops this view's queue and its dispatcher threads, since the next view creates a new
        // queue.
        queue.stop();
        super.onDestroyView();
    }
}
