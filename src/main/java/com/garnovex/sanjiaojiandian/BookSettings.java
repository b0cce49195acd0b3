/*
 * Holds the reader's text, color, padding and page-turn preferences, loaded in the constructor
 * from the private SharedPreferences file "booksetting". Each setter updates its field and at once
 * commits only its own key. Most setters skip the write when the value is unchanged, but the text
 * size, brightness, tutorial, slide-turn and night-mode setters write every time. Theme ids 0 to 4
 * pass through applyTheme, which resets the text colors and then commits all fields but night
 * mode. isLayoutChanged and isDisplayChanged split the fields into two groups for comparing this
 * instance with an older one.
 */
package com.garnovex.sanjiaojiandian;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

public final class BookSettings {

    /**
     * Used only by setThemeId, to log a message for theme ids -2 and -1.
     */
    private ThemeProvider themeProvider = ThemeProviderFactory.create();

    private int screenMode;
    private int textSize;
    /**
     * Text size used when none has been saved. It is static and not final, so a change here
     * applies to every instance built afterwards.
     */
    private static int DEFAULT_TEXT_SIZE = 26;
    private int specialEffect;
    private boolean closeTutorial;
    private boolean slidePageTurn;

    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int textShadowColor;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private float lineSpacingAdd;

    // for custom theme
    private int customBgColor;
    private int customTextColor;
    private int customImageTextColor;
    private String customBgImage;

    private int brightness;
    private int textColor;
    private int textBackgroundColor;
    private int themeId;
    /**
     * Stored under the key ending in "nightmodel". It is the only loaded field that applyTheme
     * does not write back.
     */
    private boolean nightMode = false;

    /**
     * With a null context every field keeps its Java default and applyTheme is skipped. The
     * setters and applyTheme dereference this context, so they need a non-null one.
     */
    private Context context = null;

    public BookSettings(Context context) {
        this.context = context;
        if (this.context != null) {
            // Reads the same keys that the setters write. The defaults given here apply only when
            // a key has never been saved.
            SharedPreferences sp = this.context.getSharedPreferences("booksetting", Context.MODE_PRIVATE);
            screenMode = sp.getInt("com.garnovex.sanjiaojiandian.screen", 0);
            textSize = sp.getInt("com.garnovex.sanjiaojiandian.textsize", DEFAULT_TEXT_SIZE);
            specialEffect = sp.getInt("com.garnovex.sanjiaojiandian.specialeffect", 2);
            closeTutorial = sp.getBoolean("com.garnovex.sanjiaojiandian.closetutorial", true);
            slidePageTurn = sp.getBoolean("com.garnovex.sanjiaojiandian.slidepageturn", true);

            paddingLeft = sp.getInt("com.garnovex.sanjiaojiandian.padding.left", 5);
            paddingRight = sp.getInt("com.garnovex.sanjiaojiandian.padding.right", 0);
            paddingTop = sp.getInt("com.garnovex.sanjiaojiandian.padding.top", 0);
            paddingBottom = sp.getInt("com.garnovex.sanjiaojiandian.padding.bottom", 0);
            textShadowColor = sp.getInt("com.garnovex.sanjiaojiandian.text.shadowcolor", 0xff000000);
            shadowDx = sp.getFloat("com.garnovex.sanjiaojiandian.shadowdx", 0.0f);
            shadowDy = sp.getFloat("com.garnovex.sanjiaojiandian.shadowdy", 0.0f);
            shadowRadius = sp.getFloat("com.garnovex.sanjiaojiandian.shadowradius", 0.0f);
            lineSpacingAdd = sp.getFloat("com.garnovex.sanjiaojiandian.text.line.spacing.add", 5.0f);

            customBgColor = sp.getInt("com.garnovex.sanjiaojiandian.customcolor.bgcolor", 0xffffffff);
            customTextColor = sp.getInt("com.garnovex.sanjiaojiandian.customcolor.textcolor", 0xff000000);
            customImageTextColor = sp.getInt("com.garnovex.sanjiaojiandian.customimage.textcolor", 0xff000000);
            customBgImage = sp.getString("com.garnovex.sanjiaojiandian.customimage.bgimage", null);

            brightness = sp.getInt("com.garnovex.sanjiaojiandian.brightness", 0xff);
            // Both color defaults can be replaced right away by applyTheme. Themes 0 to 2 set both
            // colors; themes 3 and 4 set only the text color.
            textColor = sp.getInt("com.garnovex.sanjiaojiandian.textcolor", -1);
            textBackgroundColor = sp.getInt("com.garnovex.sanjiaojiandian.text.background.color", -1);
            // With nothing saved, the theme is 3. A first run therefore takes the text color from
            // case 3 and keeps the background default of -1.
            themeId = sp.getInt("com.garnovex.sanjiaojiandian.themeid", 3);
            nightMode = sp.getBoolean("com.garnovex.sanjiaojiandian.nightmodel", false);
            // Applying the theme here also commits every loaded value, so the first construction
            // writes all the defaults to the file.
            applyTheme(themeId);
        }
    }

    /**
     * Reads the screen mode without building a full instance. It uses the same file, key and
     * default as the constructor, so both give the same value.
     */
    public static int loadScreenMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences("booksetting", Context.MODE_PRIVATE);
        return sp.getInt("com.garnovex.sanjiaojiandian.screen", 0);
    }

    /**
     * commit() writes synchronously, so a BookSettings built right after this call sees the new
     * mode.
     */
    public static void saveScreenMode(Context context, int screenMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putInt("com.garnovex.sanjiaojiandian.screen", screenMode);
        editor.commit();
    }

    // Sets the theme's text colors, then saves all settings.
    private void applyTheme(int themeId) {
        // Themes 3 and 4 set only the text color and leave the background as loaded. Any other id
        // changes no color, but everything is still saved below.
        switch (themeId) {
            case 0:
                this.textColor = Color.BLACK;
                this.textBackgroundColor = Color.WHITE;
                break;
            case 1:
                this.textColor = Color.WHITE;
                this.textBackgroundColor = Color.BLACK;
                break;
            case 2:
                this.textColor = -1609;
                this.textBackgroundColor = -14022134;
                break;
            case 3:
                this.textColor = -10935804;
                break;
            case 4:
                this.textColor = -9474193;
                break;
            default:
        }

        // One commit covers all keys, so afterwards the file matches this instance, except for
        // night mode, which keeps its stored value.
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putInt("com.garnovex.sanjiaojiandian.specialeffect", this.specialEffect);
        editor.putInt("com.garnovex.sanjiaojiandian.screen", this.screenMode);
        editor.putInt("com.garnovex.sanjiaojiandian.textsize", this.textSize);
        editor.putInt("com.garnovex.sanjiaojiandian.brightness", this.brightness);
        editor.putBoolean("com.garnovex.sanjiaojiandian.closetutorial", this.closeTutorial);
        editor.putInt("com.garnovex.sanjiaojiandian.themeid", this.themeId);
        editor.putBoolean("com.garnovex.sanjiaojiandian.slidepageturn", this.slidePageTurn);

        editor.putInt("com.garnovex.sanjiaojiandian.padding.left", this.paddingLeft);
        editor.putInt("com.garnovex.sanjiaojiandian.padding.right", this.paddingRight);
        editor.putInt("com.garnovex.sanjiaojiandian.padding.bottom", this.paddingBottom);
        editor.putInt("com.garnovex.sanjiaojiandian.padding.top", this.paddingTop);
        editor.putInt("com.garnovex.sanjiaojiandian.text.shadowcolor", this.textShadowColor);
        editor.putFloat("com.garnovex.sanjiaojiandian.shadowdx", this.shadowDx);
        editor.putFloat("com.garnovex.sanjiaojiandian.shadowdy", this.shadowDy);
        editor.putFloat("com.garnovex.sanjiaojiandian.shadowradius", this.shadowRadius);
        editor.putFloat("com.garnovex.sanjiaojiandian.text.line.spacing.add", this.lineSpacingAdd);

        editor.putInt("com.garnovex.sanjiaojiandian.textcolor", this.textColor);
        editor.putInt("com.garnovex.sanjiaojiandian.text.background.color", this.textBackgroundColor);

        editor.putInt("com.garnovex.sanjiaojiandian.customcolor.bgcolor", this.customBgColor);
        editor.putInt("com.garnovex.sanjiaojiandian.customcolor.textcolor", this.customTextColor);
        editor.putInt("com.garnovex.sanjiaojiandian.customimage.textcolor", this.customImageTextColor);
        editor.putString("com.garnovex.sanjiaojiandian.customimage.bgimage", this.customBgImage);

        editor.commit();
    }

    public static boolean isFeatureDisabled() {
        return false;
    }

    public static float getUnitScale() {
        return 1.0f;
    }

    public final int getScreenMode() {
        return screenMode;
    }

    /**
     * Compared with !=, so any different float value is committed. The same holds for setShadowDy,
     * setShadowRadius and setLineSpacingAdd.
     */
    public final void setShadowDx(float dx) {
        if (shadowDx != dx) {
            shadowDx = dx;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putFloat("com.garnovex.sanjiaojiandian.shadowdx", this.shadowDx);
            editor.commit();
        }
    }

    public final void setSpecialEffect(int specialEffect) {
        if (this.specialEffect != specialEffect) {
            this.specialEffect = specialEffect;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.specialeffect", this.specialEffect);
            editor.commit();
        }
    }

    /**
     * Two non-null names are compared ignoring case, so "Bg.PNG" replacing "bg.png" is not saved
     * and the old spelling stays. If either side is null the value counts as changed, so setting
     * null over null still commits.
     */
    public final void setCustomBgImage(String bgImage) {
        boolean changed = false;
        if (this.customBgImage != null && bgImage != null) {
            if (!this.customBgImage.equalsIgnoreCase(bgImage)) {
                changed = true;
            }
        } else {
            changed = true;
        }

        if (changed) {
            this.customBgImage = bgImage;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putString("com.garnovex.sanjiaojiandian.customimage.bgimage", this.customBgImage);
            editor.commit();
        }
    }

    /**
     * Commits even when the value is unchanged. Night mode is compared by neither isLayoutChanged
     * nor isDisplayChanged.
     */
    public final void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("com.garnovex.sanjiaojiandian.nightmodel", this.nightMode);
        editor.commit();
    }

    /**
     * Returns true if any field that moves text differs: text size, the three shadow values, the
     * four paddings or line spacing. The shadow floats are compared through
     * ScreenUtils.isFloatDifferent, while line spacing uses exact !=. A null or non-BookSettings
     * argument gives false.
     */
    public final boolean isLayoutChanged(Object other) {
        if (other instanceof BookSettings) {
            BookSettings old = (BookSettings) other;
            if (old.textSize != this.textSize ||
                    ScreenUtils.isFloatDifferent(old.shadowDx, this.shadowDx) ||
                    ScreenUtils.isFloatDifferent(old.shadowDy, this.shadowDy) ||
                    ScreenUtils.isFloatDifferent(old.shadowRadius, this.shadowRadius) ||
                    old.paddingLeft != this.paddingLeft ||
                    old.paddingTop != this.paddingTop ||
                    old.paddingBottom != this.paddingBottom ||
                    old.paddingRight != this.paddingRight ||
                    old.lineSpacingAdd != this.lineSpacingAdd) {
                return true;
            }
        }
        return false;
    }

    public final int getTextSize() {
        return textSize;
    }

    public final void setShadowDy(float dy) {
        if (shadowDy != dy) {
            shadowDy = dy;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putFloat("com.garnovex.sanjiaojiandian.shadowdy", this.shadowDy);
            editor.commit();
        }
    }

    public final void setTextSize(int textSize) {
        this.textSize = textSize;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putInt("com.garnovex.sanjiaojiandian.textsize", this.textSize);
        editor.commit();
    }

    public final void setCloseTutorial(boolean closeTutorial) {
        this.closeTutorial = closeTutorial;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("com.garnovex.sanjiaojiandian.closetutorial", this.closeTutorial);
        editor.commit();
    }

    /**
     * Covers the theme, the colors, brightness, tutorial, page-turn and effect fields.
     * customBgImage is compared with TextUtils.equals, so two nulls count as equal. Neither this
     * method nor isLayoutChanged compares screen mode, night mode or textBackgroundColor, so a
     * change to only those makes both return false.
     */
    public final boolean isDisplayChanged(Object other) {
        if (other instanceof BookSettings) {
            BookSettings old = (BookSettings) other;
            if (old.themeId != this.themeId ||
                    old.textShadowColor != this.textShadowColor ||
                    old.brightness != this.brightness ||
                    old.closeTutorial != this.closeTutorial ||
                    old.slidePageTurn != this.slidePageTurn ||
                    old.specialEffect != this.specialEffect ||
                    old.textColor != this.textColor ||
                    !TextUtils.equals(old.customBgImage, this.customBgImage) ||
                    old.customImageTextColor != this.customImageTextColor ||
                    old.customTextColor != this.customTextColor ||
                    old.customBgColor != this.customBgColor) {
                return true;
            }
        }
        return false;
    }

    public final int getBrightness() {
        return brightness;
    }

    public final void setShadowRadius(float radius) {
        if (shadowRadius != radius) {
            shadowRadius = radius;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putFloat("com.garnovex.sanjiaojiandian.shadowradius", this.shadowRadius);
            editor.commit();
        }
    }

    /**
     * Brightness is compared in isDisplayChanged, not in isLayoutChanged.
     */
    public final void setBrightness(int brightness) {
        this.brightness = brightness;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putInt("com.garnovex.sanjiaojiandian.brightness", this.brightness);
        editor.commit();
    }

    public final void setSlidePageTurn(boolean slidePageTurn) {
        this.slidePageTurn = slidePageTurn;
        SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("com.garnovex.sanjiaojiandian.slidepageturn", this.slidePageTurn);
        editor.commit();
    }

    public final void setLineSpacingAdd(float lineSpacingAdd) {
        if (this.lineSpacingAdd != lineSpacingAdd) {
            this.lineSpacingAdd = lineSpacingAdd;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putFloat("com.garnovex.sanjiaojiandian.text.line.spacing.add", this.lineSpacingAdd);
            editor.commit();
        }
    }

    /**
     * Does nothing when the id is already current, so picking the same theme again does not reset
     * its colors. Example: going from 3 to 1 runs applyTheme, which sets white text on black and
     * commits every field, the theme id included.
     */
    public final void setThemeId(int id) {
        if (this.themeId != id) {
            this.themeId = id;
            switch (id) {
                case -2:
                case -1:
                    // For -2 and -1 only this log line is written; the colors stay as they are.
                    themeProvider.log("not yet implemented");
                    break;
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    applyTheme(this.themeId);
                    break;
                // Ids outside -2 to 4 are stored with no color change.
                default:
            }

            // Runs for every changed id, including ids that applyTheme does not handle, so the
            // stored theme id follows this field. For 0 to 4 it writes the id a second time.
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.themeid", this.themeId);
            editor.commit();
        }
    }

    public final boolean isNightMode() {
        return nightMode;
    }

    public final int getThemeId() {
        return themeId;
    }

    /**
     * Each of the four padding setters writes only when the value changes. BookSettingSeekListener
     * calls setPaddingRight and then passes the whole object to applySetting.
     */
    public final void setPaddingLeft(int paddingLeft) {
        if (this.paddingLeft != paddingLeft) {
            this.paddingLeft = paddingLeft;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.padding.left", this.paddingLeft);
            editor.commit();
        }
    }

    public final void setPaddingRight(int paddingRight) {
        if (this.paddingRight != paddingRight) {
            this.paddingRight = paddingRight;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.padding.right", this.paddingRight);
            editor.commit();
        }
    }

    public final boolean isCloseTutorial() {
        return closeTutorial;
    }

    public final int getSpecialEffect() {
        return this.specialEffect;
    }

    public final void setPaddingTop(int paddingTop) {
        if (this.paddingTop != paddingTop) {
            this.paddingTop = paddingTop;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.padding.top", this.paddingTop);
            editor.commit();
        }
    }

    public final void setPaddingBottom(int paddingBottom) {
        if (this.paddingBottom != paddingBottom) {
            this.paddingBottom = paddingBottom;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.padding.bottom", this.paddingBottom);
            editor.commit();
        }
    }

    public final boolean isSlidePageTurn() {
        return slidePageTurn;
    }

    public final int getPaddingLeft() {
        return paddingLeft;
    }

    /**
     * The shadow color is compared by isDisplayChanged, while the shadow offsets and radius are
     * compared by isLayoutChanged.
     */
    public final void setTextShadowColor(int color) {
        if (textShadowColor != color) {
            textShadowColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.text.shadowcolor", this.textShadowColor);
            editor.commit();
        }
    }

    public final int getPaddingRight() {
        return paddingRight;
    }

    /**
     * Writes only the text color key. Because the constructor runs applyTheme on each load, a
     * saved theme from 0 to 4 replaces this color the next time an instance is built.
     */
    public final void setTextColor(int color) {
        if (this.textColor != color) {
            this.textColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.textcolor", this.textColor);
            editor.commit();
        }
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    /**
     * On the next construction only themes 0 to 2 replace this color; with theme 3 or 4 it is
     * kept.
     */
    public final void setTextBackgroundColor(int color) {
        if (this.textBackgroundColor != color) {
            textBackgroundColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.text.background.color", this.textBackgroundColor);
            editor.commit();
        }
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * The three custom color setters write only their own key. applyTheme never changes these
     * fields, so they keep their values across theme changes.
     */
    public final void setCustomTextColor(int color) {
        if (this.customTextColor != color) {
            this.customTextColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.customcolor.textcolor", this.customTextColor);
            editor.commit();
        }
    }

    public final int getTextShadowColor() {
        return textShadowColor;
    }

    public final void setCustomBgColor(int color) {
        if (this.customBgColor != color) {
            this.customBgColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.customcolor.bgcolor", this.customBgColor);
            editor.commit();
        }
    }

    public final float getShadowDx() {
        return shadowDx;
    }

    public final void setCustomImageTextColor(int color) {
        if (this.customImageTextColor != color) {
            this.customImageTextColor = color;
            SharedPreferences.Editor editor = this.context.getSharedPreferences("booksetting",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("com.garnovex.sanjiaojiandian.customimage.textcolor", this.customImageTextColor);
            editor.commit();
        }
    }

    public final float getShadowDy() {
        return shadowDy;
    }

    public final float getShadowRadius() {
        return shadowRadius;
    }

    public final int getTextColor() {
        return textColor;
    }

    public final float getLineSpacingAdd() {
        return lineSpacingAdd;
    }

    public final int getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public final int getCustomTextColor() {
        return customTextColor;
    }

    public final int getCustomBgColor() {
        return customBgColor;
    }

    public final int getCustomImageTextColor() {
        return customImageTextColor;
    }

    public final String getCustomBgImage() {
        return customBgImage;
    }


}
