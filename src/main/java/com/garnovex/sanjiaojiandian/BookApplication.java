/*
 * Points BookFiles.root at the app's private files folder when the process starts, so later book
 * paths resolve there.
 */
package com.garnovex.sanjiaojiandian;

import android.app.Application;

/**
 * Sets the root folder of the book files before any part of the app runs.
 */
public final class BookApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BookFiles.root = getFilesDir();
    }
}
