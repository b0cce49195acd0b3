/*
 * Click handler that closes the book settings screen by calling setResultFinish on the activity
 * given to its constructor.
 */
package com.garnovex.sanjiaojiandian;

import android.view.View;

import com.garnovex.sanjiaojiandian.activity.BookSettingActivity;

public final class BookSettingCloseListener implements View.OnClickListener {
    final BookSettingActivity settingActivity;

    public BookSettingCloseListener(BookSettingActivity activity) {
        this.settingActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.settingActivity.setResultFinish();
    }
}
