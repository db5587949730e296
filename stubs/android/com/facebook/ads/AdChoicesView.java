/*
 * Plain stand-in for the Audience Network ad SDK (the version this app calls is not served): no
 * network, and every load answers no fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
