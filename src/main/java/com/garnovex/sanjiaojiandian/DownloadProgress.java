/*
 * Mutable counters for one url, which BkService copies into the book's row.
 */
package com.garnovex.sanjiaojiandian;

/**
 * Progress of one download. State 1 running, 3 completed, 4 failed.
 */
public class DownloadProgress {
    public int downloadId;
    public int state;
    public long downloaded;
    public long total;
}
