/*
 * Lets a seek bar edit the right page padding. While the user drags, the label shows the formatted
 * value. On release the padding is stored and the whole settings object is applied through the
 * activity.
 */
package com.garnovex.sanjiaojiandian;

import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.activity.BookSettingActivity;

public final class BookSettingSeekListener implements SeekBar.OnSeekBarChangeListener {
    final BookSettingActivity settingActivity;
    final TextView txtRight;

    public BookSettingSeekListener(BookSettingActivity activity,
                                   TextView textview) {
        settingActivity = activity;
        txtRight = textview;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        // Progress changes made by code leave the label alone, so whoever sets the bar must also
        // set its text.
        if (fromUser) {
            txtRight.setText(String.format(settingActivity.getString(R.string.padding_right_label), progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        settingActivity.setting.setPaddingRight(seekbar.getProgress());
        settingActivity.applySetting(settingActivity.setting);

    }
}
