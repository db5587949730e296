/*
 * Plain stand-in for the Audience Network ad SDK (the version this app calls is not served): no
 * network, and every load answers no fill.
 */
package com.facebook.ads;

public interface Ad {
}
