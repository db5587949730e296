/*
 * Plain stand-in for the Audience Network ad SDK (the version this app calls is not served): no
 * network, and every load answers no fill.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
