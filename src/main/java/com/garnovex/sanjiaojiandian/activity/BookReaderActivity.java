/*
 * Loads a book's whole text file into memory and cuts it into fixed-size character pages derived
 * from the current BookSettings. onCreate and onResume compare fresh settings with the ones shown.
 * A layout change recomputes the page size and keeps the reading position. A display-only change
 * just restyles both areas. Taps call turnPage, which fills both areas and animates ebookArea.
 */
package com.garnovex.sanjiaojiandian.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.garnovex.sanjiaojiandian.BookFiles;
import com.garnovex.sanjiaojiandian.BookSettings;
import com.garnovex.sanjiaojiandian.PageTurnBackListener;
import com.garnovex.sanjiaojiandian.PageTurnFrontListener;
import com.garnovex.sanjiaojiandian.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Shows the downloaded text of the book named by the extra "bookId", a page at a time. ebookArea
 * lies above ebookArea2; frontArea says which of them shows the page: -1 before any turn, 0
 * ebookArea, 1 ebookArea2.
 */
public class BookReaderActivity extends Activity {
    public TextView ebookArea;
    public TextView ebookArea2;
    public int frontArea = -1;

    private BookContentTouchLayout touchLayout;
    /**
     * The settings that the page areas show.
     */
    private BookSettings shown;
    private String text;
    /**
     * Characters per page, never below 1, so page * pageSize and start / pageSize always stay
     * defined.
     */
    private int pageSize = 1;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader);
        touchLayout = findViewById(R.id.touch_layout);
        touchLayout.mViewText = this;
        ebookArea = findViewById(R.id.ebook_area);
        ebookArea2 = findViewById(R.id.ebook_area2);
        // A missing or unreadable file gives an empty text, which shows as a blank page and blocks
        // every turn.
        text = readText(BookFiles.mkBookFilePath(getIntent().getStringExtra("bookId"), "txt"));
        shown = new BookSettings(this);
        layoutPages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BookSettings setting = new BookSettings(this);
        // Layout is checked first because layoutPages restyles as well; a display-only change
        // needs no repagination.
        if (setting.isLayoutChanged(shown)) {
            shown = setting;
            layoutPages();
        } else if (setting.isDisplayChanged(shown)) {
            shown = setting;
            showSettings();
        }
    }

    /**
     * A page holds as many characters as the screen fits at the text size, padding and line
     * spacing shown. The page being read stays in front.
     */
    private void layoutPages() {
        // The offset of the current page's first character, kept so the same text stays in view
        // after the page size changes.
        int start = page * pageSize;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The text size is treated as the pixel width and height of one character. It is held at 1
        // or more so it never divides by zero.
        int size = Math.max(1, shown.getTextSize());
        int perLine = (metrics.widthPixels - shown.getPaddingLeft() - shown.getPaddingRight()) / size;
        // For example, a 1080 by 1920 screen with 40 px text, padding 20 on every side and spacing
        // 10 gives (1080-40)/40 = 26 per line. Lines are 1880/50 = 37, so a page holds 962
        // characters.
        int lines = (int) ((metrics.heightPixels - shown.getPaddingTop() - shown.getPaddingBottom())
                / (size + shown.getLineSpacingAdd()));
        pageSize = Math.max(1, perLine * lines);
        // For example, with start 2000 and a new pageSize of 962, the reader lands on page 2,
        // which begins at 1924.
        page = start / pageSize;
        showSettings();
        (frontArea == 1 ? ebookArea2 : ebookArea).setText(pageText(page));
    }

    private void showSettings() {
        BookSettingActivity.applySetting(ebookArea, shown);
        BookSettingActivity.applySetting(ebookArea2, shown);
    }

    private String pageText(int index) {
        // The end is clipped to the text length, so the last page may be short.
        return text.substring(index * pageSize, Math.min(text.length(), (index + 1) * pageSize));
    }

    /**
     * Slides ebookArea out over the next page, or in with the page before. Nothing happens past
     * the first or last page.
     */
    void turnPage(boolean forward) {
        int next = forward ? page + 1 : page - 1;
        // A page exists only if its first character lies inside the text. For example, 1000
        // characters at 962 per page give pages 0 and 1 only.
        if (next < 0 || next * pageSize >= text.length()) {
            return;
        }
        Animation animation;
        if (forward) {
            // Forward: ebookArea keeps the old page and slides left, uncovering the next page in
            // ebookArea2 beneath it.
            ebookArea.setText(pageText(page));
            ebookArea2.setText(pageText(next));
            frontArea = 0;
            animation = new TranslateAnimation(0, -touchLayout.getWidth(), 0, 0);
            animation.setAnimationListener(new PageTurnFrontListener(touchLayout));
        } else {
            // Back: the earlier page enters ebookArea from the left, over the old page held in
            // ebookArea2.
            ebookArea.setText(pageText(next));
            ebookArea2.setText(pageText(page));
            frontArea = 1;
            animation = new TranslateAnimation(-touchLayout.getWidth(), 0, 0, 0);
            animation.setAnimationListener(new PageTurnBackListener(touchLayout));
        }
        page = next;
        ebookArea.setVisibility(View.VISIBLE);
        ebookArea2.setVisibility(View.VISIBLE);
        animation.setDuration(300);
        ebookArea.startAnimation(animation);
    }

    /**
     * The file's text, or an empty text when it cannot be read.
     */
    private static String readText(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Bytes are decoded only after the whole file is read, so a UTF-8 character split
            // across two buffers stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
