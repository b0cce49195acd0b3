/*
 * Loads the saved BookSettings, shows the right padding in a label and a seek bar, and previews
 * the text style. The seek and close listeners receive this activity and reach setting,
 * applySetting and setResultFinish through it. The static applySetting is also how the reader
 * styles its page areas, so both screens render settings the same way.
 */
package com.garnovex.sanjiaojiandian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.BookSettingCloseListener;
import com.garnovex.sanjiaojiandian.BookSettingSeekListener;
import com.garnovex.sanjiaojiandian.BookSettings;
import com.garnovex.sanjiaojiandian.R;

/**
 * The reader settings screen: a right padding seek bar, a preview of the page text and a close
 * button.
 */
public class BookSettingActivity extends Activity {
    public BookSettings setting;
    private TextView preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_setting);
        setting = new BookSettings(this);
        preview = findViewById(R.id.preview);
        TextView label = findViewById(R.id.padding_right_label);
        // The label comes from a format string that takes the padding value as its argument.
        label.setText(getString(R.string.padding_right_label, setting.getPaddingRight()));
        SeekBar seekBar = findViewById(R.id.padding_right);
        // The progress is set before the listener is attached, so the initial value does not pass
        // through it.
        seekBar.setProgress(setting.getPaddingRight());
        seekBar.setOnSeekBarChangeListener(new BookSettingSeekListener(this, label));
        findViewById(R.id.close).setOnClickListener(new BookSettingCloseListener(this));
        applySetting(setting);
    }

    public void applySetting(BookSettings setting) {
        applySetting(preview, setting);
    }

    /**
     * Shows the settings that a TextView takes: size, colours, padding, line spacing and shadow.
     */
    public static void applySetting(TextView view, BookSettings setting) {
        // COMPLEX_UNIT_PX makes the size raw pixels, matching the reader's use of it as a pixel
        // width per character.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.getTextSize());
        view.setTextColor(setting.getTextColor());
        view.setBackgroundColor(setting.getTextBackgroundColor());
        view.setPadding(setting.getPaddingLeft(), setting.getPaddingTop(), setting.getPaddingRight(),
                setting.getPaddingBottom());
        view.setLineSpacing(setting.getLineSpacingAdd(), 1.0f);
        view.setShadowLayer(setting.getShadowRadius(), setting.getShadowDx(), setting.getShadowDy(),
                setting.getTextShadowColor());
    }

    public void setResultFinish() {
        setResult(RESULT_OK);
        finish();
    }
}
