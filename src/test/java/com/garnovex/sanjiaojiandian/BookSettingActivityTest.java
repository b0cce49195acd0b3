/*
 * Drives the right-padding SeekBar of BookSettingActivity by calling its listener the way a drag
 * would. It then checks the label, the stored preference, the preview's padding, and that the
 * close button finishes the activity with RESULT_OK.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.activity.BookSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookSettingActivityTest {

    @Test
    public void draggingSavesRightPaddingAndCloseFinishesOk() {
        BookSettingActivity activity = Robolectric.buildActivity(BookSettingActivity.class).setup().get();
        SeekBar seekBar = activity.findViewById(R.id.padding_right);
        TextView label = activity.findViewById(R.id.padding_right_label);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();

        // setProgress changes only the bar, so the test calls onProgressChanged with fromUser true
        // itself. The label then shows the string resource 0x7f0700a9 formatted with 40.
        seekBar.setProgress(40);
        listener.onProgressChanged(seekBar, 40, true);
        assertEquals(activity.getString(0x7f0700a9, 40), label.getText().toString());
        // The preference under the "booksetting" file reads 40 after onStopTrackingTouch, and the
        // preview's right padding follows it.
        listener.onStopTrackingTouch(seekBar);
        assertEquals(40, activity.getSharedPreferences("booksetting", Context.MODE_PRIVATE)
                .getInt("com.garnovex.sanjiaojiandian.padding.right", 0));
        assertEquals(40, ((TextView) activity.findViewById(R.id.preview)).getPaddingRight());

        activity.findViewById(R.id.close).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
