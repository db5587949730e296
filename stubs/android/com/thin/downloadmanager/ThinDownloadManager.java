/*
 * Stand-in for the ThinDownloadManager library, which no registry serves. Each added request is
 * fetched with an HTTP GET on its own worker thread and written to the destination path (a partial
 * file is removed); progress and the outcome are reported on the main thread. cancelAll stops the
 * transfers and removes their files, and a cancelled request reports nothing more.
 */
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1;

    private static int nextId = 1;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Thread> running = new ArrayList<>();
    private final List<File> unfinished = new ArrayList<>();
    /**
     * cancelled is never cleared, so a request added after cancelAll stops as soon as data arrives
     * and reports nothing; the library's cancelAll cancels only the requests it holds at that
     * time.
     */
    private volatile boolean cancelled;

    public int add(final DownloadRequest request) {
        final int id;
        synchronized (ThinDownloadManager.class) {
            id = nextId++;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                transfer(id, request);
            }
        }, "download-" + id);
        synchronized (running) {
            running.add(worker);
            unfinished.add(new File(request.destination.getPath()));
        }
        worker.start();
        return id;
    }

    public void cancelAll() {
        cancelled = true;
        synchronized (running) {
            for (Thread worker : running) {
                worker.interrupt();
            }
            running.clear();
            for (File file : unfinished) {
                file.delete();
            }
        }
    }

    /**
     * Each request gets a single attempt, with its policy's timeout used for both connect and
     * read; the library's retry policy can try a request again after a timeout.
     */
    private void transfer(final int id, DownloadRequest request) {
        File target = new File(request.destination.getPath());
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(request.retryPolicy.timeoutMs);
            connection.setReadTimeout(request.retryPolicy.timeoutMs);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + code);
            }
            final long total = connection.getContentLengthLong();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        throw new InterruptedException();
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                int progress = total > 0 ? (int) (downloaded * 100 / total) : 0;
                                request.listener.onProgress(id, total, downloaded, progress);
                            }
                        }
                    });
                }
            }
            deliver(target, new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadComplete(id);
                }
            });
        } catch (final Exception e) {
            target.delete();
            deliver(target, new Runnable() {
                @Override
                public void run() {
                    request.listener.onDownloadFailed(id, ERROR_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
                }
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void deliver(final File target, final Runnable outcome) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    if (cancelled) {
                        return;
                    }
                    unfinished.remove(target);
                }
                outcome.run();
            }
        });
    }
}
