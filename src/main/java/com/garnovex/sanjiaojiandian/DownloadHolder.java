/*
 * Shared between BkService, which owns the handler and reads the map, and the download threads
 * that record progress, which is why the map is concurrent.
 */
package com.garnovex.sanjiaojiandian;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Where a DownloadProgressUpdater records progress (url to DownloadProgress), and the handler it
 * tells: 13 started or progress, 10 completed, 9 error, 12 failed.
 */
public class DownloadHolder {
    public Map downloadProgressMap = new ConcurrentHashMap();
    public Handler mDownloadHandler;
}
