/*
 * Returns a fresh ThemeProvider on every call; nothing is cached.
 */
package com.garnovex.sanjiaojiandian;

/**
 * Hands out the ThemeProvider that BookSettings uses.
 */
public final class ThemeProviderFactory {

    public static ThemeProvider create() {
        return new ThemeProvider();
    }
}
