/*
 * Stand-in for the ThinDownloadManager library, which no registry serves: a retry policy that
 * allows one attempt with a fixed timeout.
 */
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    final int timeoutMs;

    public DefaultRetryPolicy() {
        this.timeoutMs = 5000;
    }
}
