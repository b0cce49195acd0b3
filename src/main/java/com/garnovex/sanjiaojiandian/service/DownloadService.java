/*
 * One shared instance hands out increasing download ids and runs each fetch on its own named
 * thread, so download returns at once. That thread tells the DownloadProgressUpdater it was given
 * about the start and each chunk's progress. It then reports either completion, or an error
 * followed by failure. urlMap records each id's url.
 */
package com.garnovex.sanjiaojiandian.service;

import com.garnovex.sanjiaojiandian.DownloadProgressUpdater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches urls into files, each on a thread of its own, and reports through a
 * DownloadProgressUpdater.
 */
public final class DownloadService {
    private static DownloadService instance;

    /**
     * Download id to url.
     */
    public Map urlMap = new ConcurrentHashMap();

    /**
     * Only the synchronized download method changes this, so ids stay unique across binder
     * threads.
     */
    private int nextId = 1;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized DownloadService getInstance() {
        if (instance == null) {
            instance = new DownloadService();
        }
        return instance;
    }

    /**
     * Starts fetching url into the file at path and returns the download's id.
     */
    public synchronized int download(final String url, final String path,
                                     final DownloadProgressUpdater updater) {
        final int downloadId = nextId++;
        urlMap.put(downloadId, url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(downloadId, url, new File(path), updater);
            }
        }, "download-" + downloadId).start();
        return downloadId;
    }

    /**
     * A failed download leaves no file behind.
     */
    private static void fetch(int downloadId, String url, File file, DownloadProgressUpdater updater) {
        updater.setDownloadStarted(downloadId, url);
        try {
            URLConnection connection = new URL(url).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                // With no length given, the total grows with what has arrived.
                int total = connection.getContentLength();
                byte[] buffer = new byte[8192];
                long downloaded = 0;
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                    downloaded += count;
                    // Progress is reported after every chunk of at most 8192 bytes, on this
                    // download thread.
                    updater.updateDownloadProgress(downloadId, url, downloaded, total < 0 ? downloaded : total);
                }
            }
            // Completion is reached only after both streams have closed, so the file is fully
            // written.
            updater.markDownloadCompleted(downloadId, url);
        } catch (IOException e) {
            // The partial file is deleted before the updater hears anything. The error is always
            // reported before the failure.
            file.delete();
            updater.notifyDownloadError(downloadId, url, e);
            updater.markDownloadFailed(url);
        }
    }
}
