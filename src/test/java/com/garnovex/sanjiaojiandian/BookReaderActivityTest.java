/*
 * Writes a text of about 500 characters as book b1's file, opens BookReaderActivity on it, and
 * turns pages by tapping the touch layout. The page texts in ebookArea and ebookArea2 are checked
 * against the file's start and end. frontArea is -1 before any turn, 1 after turning forward and 0
 * after turning back. The second test changes settings while the reader is paused and checks that
 * the reader shows them after resuming.
 */
package com.garnovex.sanjiaojiandian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.garnovex.sanjiaojiandian.activity.BookReaderActivity;
import com.garnovex.sanjiaojiandian.activity.BookSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BookReaderActivityTest {
    private String text;
    private ActivityController<BookReaderActivity> controller;
    private BookReaderActivity reader;

    @Before
    public void setUp() throws Exception {
        StringBuilder builder = new StringBuilder();
        // Appends "0 1 2 …" until the text reaches at least 500 characters. Because the numbers
        // are all different, startsWith and endsWith can tell which part of the book a page shows.
        for (int i = 0; builder.length() < 500; i++) {
            builder.append(i).append(' ');
        }
        text = builder.toString();
        Files.write(new File(BookFiles.mkBookFilePath("b1", "txt")).toPath(), text.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class).putExtra("bookId", "b1");
        controller = Robolectric.buildActivity(BookReaderActivity.class, intent).setup();
        reader = controller.get();
    }

    @Test
    public void tapsTurnPagesAndStopAtTheEnds() {
        String first = reader.ebookArea.getText().toString();
        // The first page must be non-empty, shorter than half the text and the text's start, so
        // the book spans several pages.
        assertTrue(first.length() > 0 && first.length() < text.length() / 2 && text.startsWith(first));
        // A tap on the left quarter of the first page does nothing: frontArea stays -1 and the
        // same text is shown.
        tap(0.25f);
        assertEquals(Arrays.asList(-1, first), Arrays.asList(reader.frontArea, reader.ebookArea.getText().toString()));

        // A right-side tap turns forward. ebookArea2 now shows the page that follows the first,
        // and ebookArea is hidden.
        tap(0.75f);
        assertEquals(1, reader.frontArea);
        assertEquals(View.INVISIBLE, reader.ebookArea.getVisibility());
        assertTrue(text.startsWith(first + reader.ebookArea2.getText()));

        // Turning back makes ebookArea visible again with the first page and hides ebookArea2.
        tap(0.25f);
        assertEquals(0, reader.frontArea);
        assertEquals(View.INVISIBLE, reader.ebookArea2.getVisibility());
        assertEquals(View.VISIBLE, reader.ebookArea.getVisibility());
        assertEquals(first, reader.ebookArea.getText().toString());

        // Turns forward at most 20 times until ebookArea2 holds the text's end. One more forward
        // tap then leaves the last page and frontArea 1 in place.
        for (int i = 0; i < 20 && !text.endsWith(reader.ebookArea2.getText().toString()); i++) {
            tap(0.75f);
        }
        String last = reader.ebookArea2.getText().toString();
        tap(0.75f);
        assertEquals(Arrays.asList(1, last), Arrays.asList(reader.frontArea, reader.ebookArea2.getText().toString()));
    }

    @Test
    public void changedSettingsShowAfterReturning() {
        // The reader is paused while the settings screen writes padding 40 on stop-tracking, and
        // resume makes the reader apply it.
        controller.pause();
        BookSettingActivity settings = Robolectric.buildActivity(BookSettingActivity.class).setup().get();
        SeekBar seekBar = settings.findViewById(R.id.padding_right);
        seekBar.setProgress(40);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        controller.resume();
        assertEquals(40, reader.ebookArea.getPaddingRight());

        controller.pause();
        // Theme 1 is stored through a new BookSettings, and after resume the reader's text colour
        // is white.
        new BookSettings(reader).setThemeId(1);
        controller.resume();
        assertEquals(Color.WHITE, reader.ebookArea.getCurrentTextColor());
    }

    /**
     * A tap at that fraction of the page's width, and the turn's animation run to its end.
     */
    private void tap(float fraction) {
        View layout = reader.findViewById(R.id.touch_layout);
        // 0.25 of the width lands on the left side, which turns back, and 0.75 on the right side,
        // which turns forward. The touch's y is fixed at 10.
        float x = layout.getWidth() * fraction;
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
        // Moving the looper's clock one second ahead lets any animation that was posted complete
        // before the test reads the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
