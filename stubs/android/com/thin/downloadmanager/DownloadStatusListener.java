/*
 * Stand-in for the ThinDownloadManager library, which no registry serves: the members this app
 * calls, doing the real transfer (see ThinDownloadManager).
 */
package com.thin.downloadmanager;

public interface DownloadStatusListener {
    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
