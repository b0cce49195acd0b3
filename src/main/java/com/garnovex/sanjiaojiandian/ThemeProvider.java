/*
 * Writes debug messages under the tag ThemeProvider and holds no state.
 */
package com.garnovex.sanjiaojiandian;

import android.util.Log;

/**
 * Theme helper of the reader settings; it only logs.
 */
public class ThemeProvider {

    public void log(String message) {
        Log.d("ThemeProvider", message);
    }
}
