/*
 * Turns download events into DownloadProgress entries, keyed by url in the holder's map, and posts
 * handler messages. Start and progress events post 13, errors 9, failures 12 and completions 10.
 * Start, progress and completion look the url up by download id in DownloadService's urlMap when
 * it is null or empty. Each method reuses the map entry for the url or creates and inserts one, so
 * repeated events update the same object. downloadHolder must be set before any call, because the
 * no-argument constructor leaves it null.
 */
package com.garnovex.sanjiaojiandian;

import android.content.ContentResolver;
import android.os.Message;

import com.garnovex.sanjiaojiandian.service.DownloadService;

/**
 * Records download progress in the holder's progress map and notifies the holder's handler.
 */

public class DownloadProgressUpdater {

    public DownloadHolder downloadHolder;

    public static String getAccountPassport(ContentResolver cr) {
        return ProviderHelper.queryValue(cr, "account", "passport");
    }

    public DownloadProgressUpdater() {
    }

    public DownloadProgressUpdater(DownloadHolder downloadHolder) {
        this.downloadHolder = downloadHolder;
    }

    /**
     * Sets state 1 and the new download id but keeps the byte counts already stored. A restarted
     * download therefore shows its earlier progress until the next update arrives.
     */
    public void setDownloadStarted(int downloadId, String url) {
        if (url == null || url.length() <= 0) {
            url = (String) DownloadService.getInstance().urlMap.get(downloadId);
        }

        DownloadProgress downloadProgress = (DownloadProgress) downloadHolder.downloadProgressMap.get(url);
        boolean notExist = downloadProgress == null;
        if (notExist) {
            downloadProgress = new DownloadProgress();
        }

        downloadProgress.downloadId = downloadId;
        downloadProgress.state = 1;

        if (notExist) {
            downloadHolder.downloadProgressMap.put(url, downloadProgress);
        }
        // mDownloadHandler must be non-null for this call and for updateDownloadProgress.
        downloadHolder.mDownloadHandler.sendEmptyMessage(13);
    }

    public void updateDownloadProgress(int downloadId, String url, long downloadSize, long totalSize) {
        if (url == null || url.length() <= 0) {
            url = (String) DownloadService.getInstance().urlMap.get(downloadId);
        }


        DownloadProgress downloadProgress = (DownloadProgress) downloadHolder.downloadProgressMap.get(url);
        boolean notExist = downloadProgress == null;
        if (notExist) {
            downloadProgress = new DownloadProgress();
        }
        downloadProgress.state = 1;
        downloadProgress.downloaded = downloadSize;
        downloadProgress.total = totalSize;
        downloadProgress.downloadId = downloadId;

        if (notExist) {
            downloadHolder.downloadProgressMap.put(url, downloadProgress);
        }
        downloadHolder.mDownloadHandler.sendEmptyMessage(13);
    }

    /**
     * Only posts message 9 carrying the url. The map entry is not touched; its state changes when
     * markDownloadFailed runs.
     */
    public void notifyDownloadError(int downloadId, String url, Throwable e) {
        if (downloadHolder.mDownloadHandler != null) {
            Message msg = new Message();
            msg.what = 9;
            msg.obj = url;
            downloadHolder.mDownloadHandler.sendMessage(msg);
        }

    }

    /**
     * Uses the url as given, with no urlMap lookup. New and existing entries alike get state 4 and
     * download id -111.
     */
    public void markDownloadFailed(String url) {
        DownloadProgress downloadProgress = (DownloadProgress) downloadHolder.downloadProgressMap.get(url);
        boolean notExist = downloadProgress == null;
        if (notExist) {
            downloadProgress = new DownloadProgress();
            downloadProgress.state = 4;
            downloadProgress.downloadId = -111;
        } else {
            downloadProgress.state = 4;
            downloadProgress.downloadId = -111;
        }

        if (notExist) {
            downloadHolder.downloadProgressMap.put(url, downloadProgress);
        }

        if (downloadHolder.mDownloadHandler != null) {
            Message msg = new Message();
            msg.what = 12;
            msg.obj = url;
            downloadHolder.mDownloadHandler.sendMessage(msg);
        }
    }

    /**
     * An existing entry has downloaded set to total, so its progress reads as complete. A new
     * entry keeps the counts that a fresh DownloadProgress starts with.
     */
    public void markDownloadCompleted(int downloadId, String url) {
        String key = url;
        if (url == null || url.length() <= 0) {
            key = (String) DownloadService.getInstance().urlMap.get(downloadId);
        }

        DownloadProgress downloadProgress = (DownloadProgress) downloadHolder.downloadProgressMap.get(key);
        boolean notExist = downloadProgress == null;
        if (notExist) {
            downloadProgress = new DownloadProgress();
            downloadProgress.state = 3;
            downloadProgress.downloadId = downloadId;
        } else {
            downloadProgress.downloaded = downloadProgress.total;
            downloadProgress.state = 3;
            downloadProgress.downloadId = downloadId;

        }

        if (notExist) {
            downloadHolder.downloadProgressMap.put(key, downloadProgress);
        }

        if (downloadHolder.mDownloadHandler != null) {
            Message msg = new Message();
            msg.what = 10;
            // The message carries the url argument as passed, which can be empty even when the
            // entry was stored under the key found in urlMap.
            msg.obj = url;
            downloadHolder.mDownloadHandler.sendMessage(msg);
        }
    }
}
