/*
 * Checks BookSettings against its "booksetting" SharedPreferences, whose keys all start with KEY.
 * Building the first instance writes default values, and setThemeId stores a text colour and
 * background colour that a new instance reads back. The second test compares two instances to tell
 * layout changes, such as padding, from display changes, such as theme or background image.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookSettingsTest {
    private static final String KEY = "com.garnovex.sanjiaojiandian.";
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = app.getSharedPreferences("booksetting", Context.MODE_PRIVATE);

    @Test
    public void firstRunWritesDefaultsAndThemesSetColours() {
        BookSettings settings = new BookSettings(app);
        // A fresh store gets text size 26, theme 3 with that theme's two colours, and left padding
        // 5. No night-mode key is written until it is set.
        assertEquals(Arrays.asList(26, 3, -10935804, -1, 5), Arrays.asList(preferences.getInt(KEY + "textsize", 0),
                preferences.getInt(KEY + "themeid", 0), preferences.getInt(KEY + "textcolor", 0),
                preferences.getInt(KEY + "text.background.color", 0), preferences.getInt(KEY + "padding.left", 0)));
        assertFalse(preferences.contains(KEY + "nightmodel"));

        // Each row holds a theme id, its text colour and its background colour. A new BookSettings
        // built after setThemeId must read all three back, so the theme is persisted, not only
        // held in memory.
        int[][] themes = {{0, -16777216, -1}, {1, -1, -16777216}, {2, -1609, -14022134},
                {3, -10935804, -14022134}, {4, -9474193, -14022134}};
        for (int[] theme : themes) {
            settings.setThemeId(theme[0]);
            BookSettings stored = new BookSettings(app);
            assertEquals(Arrays.asList(theme[0], theme[1], theme[2]),
                    Arrays.asList(stored.getThemeId(), stored.getTextColor(), stored.getTextBackgroundColor()));
        }

        settings.setNightMode(true);
        assertTrue(new BookSettings(app).isNightMode());
        // The static saveScreenMode writes a value that loadScreenMode reads back as 1. The
        // instance built earlier still reports 0.
        BookSettings.saveScreenMode(app, 1);
        assertEquals(1, BookSettings.loadScreenMode(app));
        assertEquals(0, settings.getScreenMode());
    }

    @Test
    public void layoutChangesAreToldFromDisplayChanges() {
        BookSettings shown = new BookSettings(app);
        BookSettings settings = new BookSettings(app);
        assertFalse(settings.isLayoutChanged(shown) || settings.isDisplayChanged(shown));

        // A shadow offset change of 0.00001 is not a layout change, while right padding 7 is one
        // and is not a display change.
        settings.setShadowDx(0.00001f);
        assertFalse(settings.isLayoutChanged(shown));
        settings.setPaddingRight(7);
        assertTrue(settings.isLayoutChanged(shown));
        assertFalse(settings.isDisplayChanged(shown));

        shown = new BookSettings(app);
        settings = new BookSettings(app);
        // A theme change counts as a display change only, and comparing against an object that is
        // not BookSettings gives false.
        settings.setThemeId(1);
        assertTrue(settings.isDisplayChanged(shown));
        assertFalse(settings.isLayoutChanged(shown));
        assertFalse(settings.isLayoutChanged("not settings"));

        shown = new BookSettings(app);
        // The background image is compared by content. Setting null and then a separate String
        // equal to "bg.png" counts as no display change.
        shown.setCustomBgImage("bg.png");
        settings = new BookSettings(app);
        settings.setCustomBgImage(null);
        settings.setCustomBgImage(new String("bg.png"));
        assertFalse(settings.isDisplayChanged(shown));
    }
}
