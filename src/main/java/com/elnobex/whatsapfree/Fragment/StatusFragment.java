/*
 * Builds the app's home menu: seven tappable panels, each starting another activity or asking
 * MainActivity to switch its displayed fragment. onCreateView inflates the layout and hands it to
 * getData, which publishes the static instance, creates a Volley queue, loads shared preferences,
 * records whether the device is below API 18, colours the status bar on API 21 and up, opens a
 * DataBaseHandler, and attaches one click listener per panel. onDestroyView undoes the per-view
 * state: it stops the queue, closes the database and clears the static handle only if it still
 * points at this fragment.
 */
package com.elnobex.whatsapfree.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elnobex.whatsapfree.Activity.AuteursActivity;
import com.elnobex.whatsapfree.Activity.CategoryActivity;
import com.elnobex.whatsapfree.Activity.FavoriteActivity;
import com.elnobex.whatsapfree.Activity.MainActivity;
import com.elnobex.whatsapfree.Activity.QuoteActivity;
import com.elnobex.whatsapfree.Activity.QuotesActivity;
import com.elnobex.whatsapfree.DataBase.DataBaseHandler;
import com.elnobex.whatsapfree.R;
import com.elnobex.whatsapfree.utility.Global;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

@SuppressWarnings("ConstantConditions")
public class StatusFragment extends Fragment {
    public static StatusFragment instance;
    /**
     * Set to true only when running below API 18; nothing here ever resets it to false, so once
     * true it stays true for the process.
     */
    public static boolean isLowVersion;
    public static final String PREFS_NAME = Global.sharedPreferences;
    final StatusFragment context = this;

    private AlertDialog dialog;
    GoogleSignInOptions gso;
    private static final int RC_SIGN_IN = 116;
    SharedPreferences preferences;
    /**
     * Fallback quote id sent when the default preferences hold no "id" entry.
     */
    public static final int IntialQteOfDayId = 2300;

    private LinearLayout btn_quotes, btn_authors, btn_favorites, btn_categories, btn_qteday, btn_dp, btn_video;
    DataBaseHandler db;

    public SharedPreferences pref;
    SharedPreferences.Editor editor;
    private static final int RESULT_SETTINGS = 1;
    private GoogleApiClient mGoogleApiClient;
    public RequestQueue queue;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        getData(view);
        return view;
    }

    private void getData(View view) {
        // Static handle to the most recently created view's fragment. Each onCreateView overwrites
        // it, and onDestroyView clears it.
        instance = this;


        // One queue per built view; onDestroyView stops it.
        queue = Volley.newRequestQueue(getActivity());

        pref = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        editor = pref.edit(); // Getting a editor



        // JELLY_BEAN_MR2 is API 18, so this flags API 17 and lower.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

            isLowVersion = true;

        }


        // Replaces the preferences and editor from above with a lookup under the same name through
        // the application context.
        pref = getActivity().getApplicationContext().getSharedPreferences(Global.sharedPreferences, Context.MODE_PRIVATE);
        editor = pref.edit();

        // Notification Bar Color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag is set first.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // A new handler is created and opened every time the view is built, and closed with it.
        db = new DataBaseHandler(getActivity());
        db.openDataBase();

        // Creating button link to layout button
        btn_quotes = (LinearLayout) view.findViewById(R.id.btn_quotes);
        btn_authors = (LinearLayout) view.findViewById(R.id.btn_authors);
        btn_favorites = (LinearLayout) view.findViewById(R.id.btn_favorites);
        btn_categories = (LinearLayout) view.findViewById(R.id.btn_categories);
        btn_qteday = (LinearLayout) view.findViewById(R.id.btn_qteday);
        btn_dp = (LinearLayout) view.findViewById(R.id.btn_dp);
        btn_video = (LinearLayout) view.findViewById(R.id.btn_video);

        // Listening event on button link
        btn_quotes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent w = new Intent(getActivity(), QuotesActivity.class);
                // The "mode" extra tells QuotesActivity which list to show; this panel asks for
                // "allQuotes".
                w.putExtra("mode", "allQuotes");
                StatusFragment.this.getContext().startActivity(w);
            }
        });


        btn_dp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Relies on MainActivity.getInstance() returning a live activity; a null there
                // throws on tap.
                MainActivity.getInstance().displalyFragment(1);
            }
        });

        btn_video.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MainActivity.getInstance().displalyFragment(2);
            }
        });

        btn_authors.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent w = new Intent(getActivity(), AuteursActivity.class);
                getActivity().startActivity(w);
            }
        });

        btn_favorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent w = new Intent(getActivity(), FavoriteActivity.class);
                // Same activity-plus-mode pattern as the quotes panel, here with "isFavorite".
                w.putExtra("mode", "isFavorite");
                getActivity().startActivity(w);
            }
        });

        btn_categories.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent w = new Intent(getActivity(), CategoryActivity.class);
                getActivity().startActivity(w);
            }
        });

        btn_qteday.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the default shared preferences, not the named file held in pref, so the
                // quote id comes from a different store.
                preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

                Intent w = new Intent(getActivity(), QuoteActivity.class);
                // With no stored "id", the activity receives 2300.
                w.putExtra("id", preferences.getInt("id", IntialQteOfDayId));
                w.putExtra("mode", "qteday");
                getActivity().startActivity(w);
            }
        });
    }

    @Override
    public void onDestroyView() {
        queue.stop();
        db.close();
        // A newer view may already have replaced the static handle; clearing it only when it still
        // refers to this fragment keeps that newer handle intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroyView();
    }
}
