/*
 * Handles Firebase token refresh callbacks. Each refresh opens this app's private preferences,
 * keeps an editor and a static reference to the service, then fetches the current token and logs
 * it.
 */
package com.elnobex.whatsapfree.services;

import android.content.SharedPreferences;
import android.util.Log;

import com.elnobex.whatsapfree.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";
    SharedPreferences.Editor editor;
    public SharedPreferences pref;
    public static MyFirebaseInstanceIDService instanceIDService;
    @Override
    public void onTokenRefresh() {
        // The preferences file is named by the app_name string resource.
        pref = getApplicationContext().getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        editor = pref.edit();
        // The static reference stays null until the first refresh callback has run.
        instanceIDService = this;
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }
}
